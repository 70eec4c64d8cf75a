/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, and returns the input
 * unchanged whenever it cannot. The key is built lazily on first use: generateUniqueId asks
 * generateDeviceId for an identifier (telephony device ID, then Wi-Fi MAC, then Android ID), and
 * setAESKey seeds a SHA1PRNG with that identifier to make a 256-bit key. The identifier and key
 * live in static fields shared by all calls, and once set nothing in this class clears them. The
 * IV is built from the same identifier on every call, so encrypt and decrypt line up only while
 * deviceId stays the same. Most failure paths set the "encryption_lockout" preference.
 */
package com.tcs.mobility.gosafe.utilities;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;

import androidx.core.content.ContextCompat;

import com.tcs.mobility.gosafe.logs.GSLogger;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Every member is static, so callers use the class without an instance.
 */
public class FrameworkEncryption {
    /**
     * @apiNote : Related Variables
     */
    private static final String ENCRYPTION_TYPE = "AES";
    /**
     * Log tag passed to GSLogger.showLog when generateDeviceId picks an identifier source.
     */
    private static String TAG = "DwEncryption";
    /**
     * Cached identifier written by generateUniqueId and read for both the IV and the key seed;
     * whenever key is non-null this is non-null, because setAESKey dereferences it before key is
     * set.
     */
    private static String deviceId;
    /**
     * Raw 32-byte AES key; null means it has not been generated yet or generation failed, and then
     * both encrypt and decrypt pass text through.
     */
    private static byte[] key;

    /**
     * @param plainText Data to be encrypted.
     * @return Encrypted data.
     * @apiNote : Encrypts data using KEY and IV generated on the basis of Device ID.
     */
    public static String encrypt(Context context, String plainText) {
        // Kept as the return value for every path that does not encrypt.
        String textData = plainText;
        // Generation is retried on each call while key is null, so a permission granted later
        // still takes effect.
        if (key == null)
            generateUniqueId(context);
        /*If key is not generated*/
        if (key == null) {
            // Without a key the plaintext comes back as is, so the result alone does not tell
            // whether it was encrypted.
            return textData;
        }
        // Null or empty text skips the cipher and falls to the final return, so "" maps to "".
        if (!TextUtils.isEmpty(textData))
            try {
                // The IV is the first 16 characters of the encoded identifier; substring(0, 16)
                // throws if the encoded text is shorter, and the catch-all below handles that.
                String iv = Base64Codec.encode(deviceId.getBytes()).substring(0, 16);
                // AES-CBC needs exactly 16 IV bytes; with single-byte characters these 16
                // characters give that, and any other length makes init throw
                // InvalidAlgorithmParameterException.
                IvParameterSpec ivParams = new IvParameterSpec(iv.getBytes());
                SecretKeySpec secretKeySpec = new SecretKeySpec(key, ENCRYPTION_TYPE);
                // A new Cipher is made per call, so no cipher state is carried between calls or
                // threads.
                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, ivParams);
                // Encodes with the platform default charset, which is UTF-8 on Android and matches
                // the UTF-8 decoding in decrypt.
                byte[] encrypted = cipher.doFinal((textData.getBytes()));
                // NO_WRAP keeps the output on one line; the DEFAULT decode in decrypt accepts it.
                return Base64.encodeToString(encrypted, Base64.NO_WRAP);
            } catch (InvalidKeyException e) {
                // Every catch here does the same thing: it flags encryption_lockout and returns
                // the plaintext, so a failure is not seen by the caller.
                PreferencesManager.getInstance().setBooleanValue("encryption_lockout", true);
                return textData;
            } catch (NoSuchAlgorithmException e) {
                PreferencesManager.getInstance().setBooleanValue("encryption_lockout", true);
                return textData;
            } catch (NoSuchPaddingException e) {
                PreferencesManager.getInstance().setBooleanValue("encryption_lockout", true);
                return textData;
            } catch (IllegalBlockSizeException e) {
                PreferencesManager.getInstance().setBooleanValue("encryption_lockout", true);
                return textData;
            } catch (BadPaddingException e) {
                PreferencesManager.getInstance().setBooleanValue("encryption_lockout", true);
                return textData;
            } catch (InvalidAlgorithmParameterException e) {
                PreferencesManager.getInstance().setBooleanValue("encryption_lockout", true);
                return textData;
            } catch (Exception e) {
                // The catch-all takes runtime failures, such as the substring bounds error or a
                // null context.
                PreferencesManager.getInstance().setBooleanValue("encryption_lockout", true);
                return textData;
            }
        // Reached only for null or empty input.
        return textData;
    }

    /**
     * @param value boolean data to be encrypted.
     * @return Encrypts data using KEY and IV generated on the basis of Device ID.
     */

    public static String encrypt(Context context, boolean value) {
        // The boolean becomes the text "true" or "false" before encryption; decrypt gives that
        // text back, and the caller must parse it.
        return encrypt(context, String.valueOf(value));
    }

    /**
     * @param value character to be encrypted.
     * @return Encrypts data using KEY and IV generated on the basis of Device ID.
     */

    public static String encrypt(Context context, char value) {
        // A char becomes a one-character string, e.g. 'x' becomes "x".
        return encrypt(context, String.valueOf(value));
    }

    /**
     * @param value long data to be encrypted.
     * @return Encrypts data using KEY and IV generated on the basis of Device ID.
     */
    public static String encrypt(Context context, long value) {
        // A long becomes its decimal text, e.g. 42L becomes "42".
        return encrypt(context, String.valueOf(value));
    }

    /**
     * @param value float data to be encrypted.
     * @return Encrypts data using KEY and IV generated on the basis of Device ID.
     */
    public static String encrypt(Context context, float value) {
        // A float becomes Float.toString text, e.g. 1.5f becomes "1.5".
        return encrypt(context, String.valueOf(value));
    }

    /**
     * @param value double data to be encrypted.
     * @return Encrypts data using KEY and IV generated on the basis of Device ID.
     */
    public static String encrypt(Context context, double value) {
        // A double becomes Double.toString text, e.g. 0.1 becomes "0.1".
        return encrypt(context, String.valueOf(value));
    }

    /**
     * @param encryptedText data to be decrypted.
     * @return Decrypted data.
     * @apiNote : Decrypts data using KEY and IV generated on the basis of Device ID.
     */

    public static String decrypt(Context context, String encryptedText) {
        // Returned unchanged on every path that does not decrypt.
        String textData = encryptedText;
        // The outer try catches runtime errors that the inner checked-exception catches miss, such
        // as a bad Base64 input or the substring bounds error.
        try {
            if (key == null)
                generateUniqueId(context);
            /*If key is not generated*/
            if (key == null) {
                // Without a key the text is returned as given, which matches what encrypt returns
                // when it had no key.
                return textData;
            }
            // Null or empty text skips the cipher and goes to the return below.
            if (!TextUtils.isEmpty(textData))
                try {
                    // Must build the IV exactly as encrypt does; a different IV would garble the
                    // first block.
                    String iv = Base64Codec.encode(deviceId.getBytes()).substring(0, 16);
                    IvParameterSpec ivParams = new IvParameterSpec(iv.getBytes());
                    SecretKeySpec secretKeySpec = new SecretKeySpec(key, ENCRYPTION_TYPE);
                    Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                    cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, ivParams);
                    // Input that is not ciphertext from encrypt normally fails here, through
                    // IllegalBlockSizeException, BadPaddingException or the outer catch, and is
                    // then returned as given.
                    byte[] decrypted = cipher.doFinal(Base64.decode(textData, Base64.DEFAULT));
                    return new String(decrypted, "UTF-8");
                } catch (InvalidKeyException e) {
                    // Each checked failure flags lockout and logs the exception name with its
                    // message, or a fixed text when the message is null, then falls through to
                    // return the input.
                    PreferencesManager.getInstance().setBooleanValue("encryption_lockout", true);
                    if (e.getMessage() != null) {
                        GSLogger.savePseudoLog("FrameworkEncryption", "decrypt", "InvalidKeyException -" + e.getMessage(), true);
                    } else {
                        GSLogger.savePseudoLog("FrameworkEncryption", "decrypt", "InvalidKeyException - error Message is null", true);
                    }
                } catch (NoSuchAlgorithmException e) {
                    PreferencesManager.getInstance().setBooleanValue("encryption_lockout", true);
                    if (e.getMessage() != null) {
                        GSLogger.savePseudoLog("FrameworkEncryption", "decrypt", "NoSuchAlgorithmException -" + e.getMessage(), true);
                    } else {
                        GSLogger.savePseudoLog("FrameworkEncryption", "decrypt", "NoSuchAlgorithmException - error Message is null", true);
                    }
                } catch (NoSuchPaddingException e) {
                    PreferencesManager.getInstance().setBooleanValue("encryption_lockout", true);
                    if (e.getMessage() != null) {
                        GSLogger.savePseudoLog("FrameworkEncryption", "decrypt", "NoSuchPaddingException -" + e.getMessage(), true);
                    } else {
                        GSLogger.savePseudoLog("FrameworkEncryption", "decrypt", "NoSuchPaddingException - error Message is null", true);
                    }
                } catch (IllegalBlockSizeException e) {
                    PreferencesManager.getInstance().setBooleanValue("encryption_lockout", true);
                    if (e.getMessage() != null) {
                        GSLogger.savePseudoLog("FrameworkEncryption", "decrypt", "IllegalBlockSizeException -" + e.getMessage(), true);
                    } else {
                        GSLogger.savePseudoLog("FrameworkEncryption", "decrypt", "IllegalBlockSizeException - error Message is null", true);
                    }
                } catch (BadPaddingException e) {
                    PreferencesManager.getInstance().setBooleanValue("encryption_lockout", true);
                    if (e.getMessage() != null) {
                        GSLogger.savePseudoLog("FrameworkEncryption", "decrypt", "BadPaddingException -" + e.getMessage(), true);
                    } else {
                        GSLogger.savePseudoLog("FrameworkEncryption", "decrypt", "BadPaddingException - error Message is null", true);
                    }
                } catch (InvalidAlgorithmParameterException e) {
                    PreferencesManager.getInstance().setBooleanValue("encryption_lockout", true);
                    if (e.getMessage() != null) {
                        GSLogger.savePseudoLog("FrameworkEncryption", "decrypt", "InvalidAlgorithmParameterException -" + e.getMessage(), true);
                    } else {
                        GSLogger.savePseudoLog("FrameworkEncryption", "decrypt", "InvalidAlgorithmParameterException - error Message is null", true);
                    }
                } catch (UnsupportedEncodingException e) {
                    PreferencesManager.getInstance().setBooleanValue("encryption_lockout", true);
                    if (e.getMessage() != null) {
                        GSLogger.savePseudoLog("FrameworkEncryption", "decrypt", "UnsupportedEncodingException -" + e.getMessage(), true);
                    } else {
                        GSLogger.savePseudoLog("FrameworkEncryption", "decrypt", "UnsupportedEncodingException - error Message is null", true);
                    }
                }
            // Reached for empty input or after any inner catch.
            return textData;
        } catch (Exception e) {
            // Unlike the inner catches, this one logs without setting encryption_lockout.
            if (e.getMessage() != null) {
                GSLogger.savePseudoLog("FrameworkEncryption", "decrypt", "Exception -" + e.getMessage(), true);
            } else {
                GSLogger.savePseudoLog("FrameworkEncryption", "decrypt", "Exception - error Message is null", true);
            }
        }
        // Reached only after the outer catch.
        return textData;
    }

    /**
     * @param context Application Context.
     * @return Generated Device ID.
     * @apiNote : Generates Device Id.
     */
    private static String generateDeviceId(Context context) {
        // The local variable hides the static field; generateUniqueId stores the returned value
        // into the field.
        String deviceId = null;
        try {
            // getSystemService may return null, which is checked before getDeviceId is called.
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            /*Checks whether permission has been granted.*/
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                // Without READ_PHONE_STATE no identifier is produced; generateUniqueId checks this
                // permission before it calls here.
                return null;
            }
            // getDeviceId can throw SecurityException on some platform levels; the catch then
            // tries the MAC and Android ID sources.
            try {
                /*Device ID*/
                if (telephonyManager != null && telephonyManager.getDeviceId() != null) {
                    // getDeviceId is called a second time and that result is the one kept.
                    deviceId = telephonyManager.getDeviceId();
                    GSLogger.showLog(TAG, "Device ID is Selected");
                }
            } catch (Exception e) {
                /*Falls back to MAC ID, then Android ID*/
                if (deviceId == null) {
                    // The MAC loses its colons, e.g. "02:00:00:00:00:00" becomes "020000000000";
                    // when the MAC is null the Android ID is read instead.
                    WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                    if (wifiMgr != null) {
                        String mac = wifiMgr.getConnectionInfo().getMacAddress();
                        if (mac != null)
                            deviceId = mac.replaceAll(":", "");
                        else {
                            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                            if (androidId != null)
                                deviceId += androidId;
                        }
                    }
                    GSLogger.showLog(TAG, "MAC ID is Selected");
                }
            }
            // The same fallback for when getDeviceId returned null without throwing; if the catch
            // path already set deviceId this block is skipped.
            if (deviceId == null) {
                /*MAC ID*/
                WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                if (wifiMgr != null) {
                    String mac = wifiMgr.getConnectionInfo().getMacAddress();
                    if (mac != null)
                        deviceId = mac.replaceAll(":", "");
                    else {
                        /*Android ID*/
                        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                        if (androidId != null)
                            deviceId += androidId;
                    }
                }
                GSLogger.showLog(TAG, "MAC ID is Selected");
            }
            // May be null when no source gave a value; setAESKey then fails and key stays null.
            return deviceId;
        } catch (Exception e) {
            // A failure from any system service is logged, lockout is flagged, and whatever
            // identifier was found so far is returned.
            if (e.getMessage() != null) {
                GSLogger.savePseudoLog("FrameworkEncryption", "setAESKey", "Exception -" + e.getMessage(), true);
            } else {
                GSLogger.savePseudoLog("FrameworkEncryption", "setAESKey", "Exception - error Message is null", true);
            }
            PreferencesManager.getInstance().setBooleanValue("encryption_lockout", true);
            return deviceId;
        }
    }

    /**
     * @param context Application Context.
     * @return Returns boolean indicating whether Key has been generated.
     * @apiNote : Generates unique id on the basis of Device Id to encrypt the data.
     */
    private static boolean generateUniqueId(Context context) {

        /*Checks whether permission has been granted.*/
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            /*If Key has not been generated*/
            if (key == null) {
                // The identifier is fetched once and cached; a null result is fetched again on the
                // next call.
                if (deviceId == null)
                    deviceId = generateDeviceId(context);
                /*Generate Key on the basis of Device ID*/
                return setAESKey(context);
            }
        } else
            PreferencesManager.getInstance().setBooleanValue("encryption_lockout", true);
        // False when permission is denied or a key already exists; encrypt and decrypt ignore this
        // and check key again instead.
        return false;
    }

    /**
     * @param context Application Context.
     * @return Returns boolean indicating whether Key has been generated.
     * @apiNote : Generates KEY on the basis of Device ID.
     */
    private static boolean setAESKey(Context context) {
        // Key creation: an AES KeyGenerator is driven by a SecureRandom seeded from the
        // identifier.
        try {
            KeyGenerator kgen = KeyGenerator.getInstance(ENCRYPTION_TYPE);
            // A SHA1PRNG instance from CryptoProvider supplies the random bytes for the key.
            SecureRandom sr = SecureRandom.getInstance("SHA1PRNG", new CryptoProvider());
            // The seed is applied before kgen.init, so the key is drawn only after it; a null
            // deviceId throws here and the generic catch handles it.
            sr.setSeed(Base64Codec.encode(deviceId.getBytes()).getBytes());
            // 256 bits gives the 32-byte key used for AES-256.
            kgen.init(256, sr);
            // Once stored, later encrypt and decrypt calls skip generation entirely.
            key = kgen.generateKey().getEncoded();
            return true;
        } catch (IllegalStateException e) {
            if (e.getMessage() != null) {
                GSLogger.savePseudoLog("FrameworkEncryption", "setAESKey", "Exception -" + e.getMessage(), true);
            } else {
                GSLogger.savePseudoLog("FrameworkEncryption", "setAESKey", "Exception - error Message is null", true);
            }
            PreferencesManager.getInstance().setBooleanValue("encryption_lockout", true);
        } catch (Exception e) {
            if (e.getMessage() != null) {
                GSLogger.savePseudoLog("FrameworkEncryption", "setAESKey", "Exception -" + e.getMessage(), true);
            } else {
                GSLogger.savePseudoLog("FrameworkEncryption", "setAESKey", "Exception - error Message is null", true);
            }
            PreferencesManager.getInstance().setBooleanValue("encryption_lockout", true);
        }
        // Failure leaves key null, so callers keep passing text through unchanged.
        return false;
    }
}
