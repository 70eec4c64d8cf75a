/*
 * Turns strings into Base64 AES/CBC ciphertext and back, with all cipher material derived from the
 * device's ANDROID_ID. Both encrypt and decrypt first make sure the shared static state is ready:
 * generateUniqueId reads the ID once into deviceId, and setAESKey then fills key. A non-null key
 * is what lets either method run the cipher. The cipher takes both its IV and its key bytes from
 * the first 16 characters of the Base64Codec encoding of deviceId, so text encrypted on one device
 * needs the same ID to decrypt. On empty input or on a caught failure, both methods return the
 * value they received.
 */
package com.tcs.mobility.gosafe.utilities;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;

import com.tcs.mobility.gosafe.logs.GSLogger;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES key generation util
 */
public class FrameworkKeyGenerator {
    private static String TAG = "DwEncryption";
    /**
     * Holds ANDROID_ID after the first generateUniqueId call and is never cleared here, so later
     * calls reuse the same ID.
     */
    private static String deviceId;
    /**
     * Serves both as the SecretKeySpec algorithm and as the prefix of the transformation
     * "AES/CBC/PKCS5Padding", so changing it changes both.
     */
    private final static String ENCRYPTION_TYPE = "AES";
    /**
     * Filled by setAESKey. Encrypt and decrypt check it for null, retry setup first, and return
     * their input untouched if it is still null.
     */
    private static byte[] key = null;

    /**
     * Reverses encrypt in three steps. It Base64-decodes value with DEFAULT flags, which also
     * accept the NO_WRAP text that encrypt produces. It then runs AES/CBC/PKCS5Padding decryption
     * and reads the bytes as UTF-8. Every failure ends in an inner catch or the outer catch and
     * returns value unchanged, so a caller cannot tell a failed decryption from passthrough.
     */
    public static String decrypt(Context context, String value) {
        try {
            if (key == null) {
                // Setup runs inside the outer try, so a runtime error while reading the ID or
                // building the key is caught here rather than thrown to the caller.
                generateUniqueId(context);
            }
            // handle the empty auth key.
            if (key != null) {
                // Null or empty text is returned as it is, before any cipher work; for example, ""
                // comes back as "".
                if(TextUtils.isEmpty(value))
                    return value;
                try {
                    // generate the IV from device id
                    String iv = Base64Codec.encode(deviceId.getBytes()).substring(0,16);
                    // generate the IV Param and SecreKey to the cipher instance.
                    IvParameterSpec ivParameterSpec = new IvParameterSpec(iv.getBytes());
                    // Key and IV come from the same 16-character string, so both depend only on
                    // deviceId. If the Base64Codec output is shorter than 16 characters,
                    // substring(0,16) throws, and the outer catch handles it.
                    SecretKeySpec secretKeySpec = new SecretKeySpec(iv.getBytes(), ENCRYPTION_TYPE);
                    // CBC needs a 16-byte IV; any other length makes init throw
                    // InvalidAlgorithmParameterException, which is caught below.
                    Cipher cipher = Cipher.getInstance(ENCRYPTION_TYPE+"/CBC/PKCS5Padding");
                    // Cipher is initialized to use for decryption
                    cipher.init(Cipher.DECRYPT_MODE,secretKeySpec,ivParameterSpec);
                    // decode the Auth Token
                    byte[] decodedAuthKey = Base64.decode(value, Base64.DEFAULT);
                    // decrypt and return auth key
                    return new String(cipher.doFinal(decodedAuthKey),"UTF-8");
                } catch (InvalidKeyException e) {
                    // Each crypto exception is logged under tag "FrameworkEncryption" with the
                    // last flag true, with a note when the exception carries no message, and then
                    // falls through to return value.
                    if (e.getMessage() != null) {
                        GSLogger.savePseudoLog("FrameworkEncryption", "decrypt",  "InvalidKeyException -"+e.getMessage(), true);
                    }
                    else
                    {
                        GSLogger.savePseudoLog("FrameworkEncryption", "decrypt",  "InvalidKeyException - error Message is null", true);
                    }
                } catch (NoSuchAlgorithmException e) {
                    if (e.getMessage() != null) {
                        GSLogger.savePseudoLog("FrameworkEncryption", "decrypt", "NoSuchAlgorithmException -"+e.getMessage(), true);
                    }
                    else
                    {
                        GSLogger.savePseudoLog("FrameworkEncryption", "decrypt", "NoSuchAlgorithmException - error Message is null", true);
                    }
                } catch (NoSuchPaddingException e) {
                    if (e.getMessage() != null) {
                        GSLogger.savePseudoLog("FrameworkEncryption", "decrypt",  "NoSuchPaddingException -"+e.getMessage(), true);
                    }
                    else
                    {
                        GSLogger.savePseudoLog("FrameworkEncryption", "decrypt",  "NoSuchPaddingException - error Message is null", true);
                    }
                } catch (IllegalBlockSizeException e) {
                    // Raised when the decoded input length is not a multiple of the 16-byte AES
                    // block, such as truncated ciphertext.
                    if (e.getMessage() != null) {
                        GSLogger.savePseudoLog("FrameworkEncryption", "decrypt", "IllegalBlockSizeException -"+e.getMessage(), true);
                    }
                    else
                    {
                        GSLogger.savePseudoLog("FrameworkEncryption", "decrypt", "IllegalBlockSizeException - error Message is null", true);
                    }
                } catch (BadPaddingException e) {
                    // Typically means the text was encrypted with a different key and IV, for
                    // example one derived from another device ID, or that the text is corrupted.
                    if (e.getMessage() != null) {
                        GSLogger.savePseudoLog("FrameworkEncryption", "decrypt", "BadPaddingException -"+e.getMessage(), true);
                    }
                    else
                    {
                        GSLogger.savePseudoLog("FrameworkEncryption", "decrypt", "BadPaddingException - error Message is null", true);
                    }
                } catch (InvalidAlgorithmParameterException e) {
                    if (e.getMessage() != null) {
                        GSLogger.savePseudoLog("FrameworkEncryption", "decrypt", "InvalidAlgorithmParameterException -"+e.getMessage(), true);
                    }
                    else
                    {
                        GSLogger.savePseudoLog("FrameworkEncryption", "decrypt", "InvalidAlgorithmParameterException - error Message is null", true);
                    }
                } catch (UnsupportedEncodingException e) {
                    if (e.getMessage() != null) {
                        GSLogger.savePseudoLog("FrameworkEncryption", "decrypt", "UnsupportedEncodingException -"+e.getMessage(), true);
                    }
                    else
                    {
                        GSLogger.savePseudoLog("FrameworkEncryption", "decrypt", "UnsupportedEncodingException - error Message is null", true);
                    }
                }
            }
        } catch (Exception e) {
            // Catch-all for runtime errors such as a null deviceId, a short IV string, or input
            // that is not valid Base64.
            if (e.getMessage() != null) {
                GSLogger.savePseudoLog("FrameworkEncryption", "decrypt", "Exception -"+e.getMessage(), true);
            }
            else
            {
                GSLogger.savePseudoLog("FrameworkEncryption", "decrypt", "Exception - error Message is null", true);
            }
        }
        // return the received value in case of error
        return value;
    }

    /**
     * AES encryption
     *
     * @param value
     * @return encrypted value w.r.t AES encryption algorithm
     */
    public static String encrypt(Context context, String value) {
        // generate key
        if (key == null) {
            // Unlike decrypt, setup here is not wrapped in a try.
            generateUniqueId(context);
        }
        // handle the empty value
        if (key != null) {
            // Null or empty input is returned as it is, so "" is never encrypted; the primitive
            // overloads below never produce an empty string.
            if(TextUtils.isEmpty(value))
                return value;
            // Only the checked crypto exceptions are caught. A runtime error, such as a null
            // deviceId or a Base64Codec result shorter than 16 characters, propagates out of
            // encrypt, unlike in decrypt.
            try {
                // generate the IV from device id
                String iv = Base64Codec.encode(deviceId.getBytes()).substring(0,16);
                // generate the IV Param and SecreKey to the cipher instance.
                IvParameterSpec ivParameterSpec = new IvParameterSpec(iv.getBytes());
                // Uses the same 16-character derivation as decrypt; the two must stay identical or
                // earlier ciphertext will no longer decrypt.
                SecretKeySpec secretKeySpec = new SecretKeySpec(iv.getBytes(), ENCRYPTION_TYPE);
                // PKCS5 padding adds 1 to 16 bytes. A 5-byte plaintext becomes one 16-byte block
                // (24 Base64 characters), and a 16-byte plaintext becomes 32 bytes (44
                // characters). Plaintext bytes use the platform default charset, UTF-8 on Android,
                // which matches the UTF-8 read in decrypt.
                Cipher cipher = Cipher.getInstance(ENCRYPTION_TYPE + "/CBC/PKCS5Padding");
                // Cipher is initialized to use for encryption
                cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, ivParameterSpec);
                // encrypted using the cipher instance
                byte[] encrypted = cipher.doFinal(value.getBytes());
                // return the base64 encoded value.
                return Base64.encodeToString(encrypted, Base64.NO_WRAP);
            } catch (InvalidKeyException e) {
                // Failures are logged under tag "FrameworkKeyGenerator" with flag false, and then
                // value itself is returned unencrypted.
                if (e.getLocalizedMessage() != null) {
                    GSLogger.savePseudoLog("FrameworkKeyGenerator", "encrypt", "Exception = " + e.getLocalizedMessage(), false);
                } else {
                    GSLogger.savePseudoLog("FrameworkKeyGenerator", "encrypt", "Exception = null message", false);
                }
            } catch (NoSuchAlgorithmException e) {
                if (e.getLocalizedMessage() != null) {
                    GSLogger.savePseudoLog("FrameworkKeyGenerator", "encrypt", "Exception = " + e.getLocalizedMessage(), false);
                } else {
                    GSLogger.savePseudoLog("FrameworkKeyGenerator", "encrypt", "Exception = null message", false);
                }
            } catch (NoSuchPaddingException e) {
                if (e.getLocalizedMessage() != null) {
                    GSLogger.savePseudoLog("FrameworkKeyGenerator", "encrypt", "Exception = " + e.getLocalizedMessage(), false);
                } else {
                    GSLogger.savePseudoLog("FrameworkKeyGenerator", "encrypt", "Exception = null message", false);
                }
            } catch (IllegalBlockSizeException e) {
                if (e.getLocalizedMessage() != null) {
                    GSLogger.savePseudoLog("FrameworkKeyGenerator", "encrypt", "Exception = " + e.getLocalizedMessage(), false);
                } else {
                    GSLogger.savePseudoLog("FrameworkKeyGenerator", "encrypt", "Exception = null message", false);
                }
            } catch (BadPaddingException e) {
                if (e.getLocalizedMessage() != null) {
                    GSLogger.savePseudoLog("FrameworkKeyGenerator", "encrypt", "Exception = " + e.getLocalizedMessage(), false);
                } else {
                    GSLogger.savePseudoLog("FrameworkKeyGenerator", "encrypt", "Exception = null message", false);
                }
            } catch (InvalidAlgorithmParameterException e) {
                if (e.getLocalizedMessage() != null) {
                    GSLogger.savePseudoLog("FrameworkKeyGenerator", "encrypt", "Exception = " + e.getLocalizedMessage(), false);
                } else {
                    GSLogger.savePseudoLog("FrameworkKeyGenerator", "encrypt", "Exception = null message", false);
                }
            }
        }
        // return the same value in case of exception
        return value;
    }

    /**
     * Generating the User specific or device specific identifier
     *
     * @param context
     * @return
     */
    private static String generateDeviceId(Context context) {
        // Settings.Secure.getString returns null when the setting is absent; the initial "" is
        // always overwritten before it is returned.
        String id = "";
        // Device ANDROID ID
        id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

        return id;
    }

    /**
     * Map device uuid
     *
     * @param context
     * @return
     */
    private static boolean generateUniqueId(Context context) {
        // Does work only while key is null. deviceId is read once and reused, so if setAESKey
        // fails, the next encrypt or decrypt call retries it with the same ID. The callers here
        // ignore the boolean and check key again instead.
        if (key == null) {
            if (deviceId == null) {
                // generate unique identifier.
                deviceId = generateDeviceId(context);
            }
            return setAESKey();
        }
        return false;
    }

    /**
     * AES Key generation
     *
     * @return
     */
    private static boolean setAESKey() {
        // Stores the bytes of AES256.getSha512_SecureKey(deviceId) in key and returns true. On
        // failure, key keeps its old value (null when reached from generateUniqueId) and false is
        // returned.
        try {
            key = AES256.getSha512_SecureKey(deviceId).getBytes();
            return true;
        } catch (NoSuchMethodError ex) {
            if (ex.getLocalizedMessage() != null) {
                GSLogger.savePseudoLog("FrameworkKeyGenerator", "setAESKey", "Exception = " + ex.getLocalizedMessage(), false);
            } else {
                GSLogger.savePseudoLog("FrameworkKeyGenerator", "setAESKey", "Exception = null message", false);
            }
        } catch (Exception e) {
            if (e.getLocalizedMessage() != null) {
                GSLogger.savePseudoLog("FrameworkKeyGenerator", "setAESKey", "Exception = " + e.getLocalizedMessage(), false);
            } else {
                GSLogger.savePseudoLog("FrameworkKeyGenerator", "setAESKey", "Exception = null message", false);
            }
        }
        return false;
    }

    /**
     * Boolean value encryption
     *
     * @param value
     * @return
     */
    public static String encrypt(Context context, boolean value) {
        // Each primitive overload formats its value with String.valueOf and reuses the String
        // path, so true becomes "true". The text is never empty, so these calls never take the
        // empty-input shortcut.
        return encrypt(context, String.valueOf(value));
    }

    /**
     * Character value encryption
     *
     * @param value
     * @return
     */
    public static String encrypt(Context context, char value) {
        // A char becomes a one-character string, for example 'x' becomes "x".
        return encrypt(context, String.valueOf(value));
    }

    /**
     * Long value encryption
     *
     * @param value
     * @return
     */
    public static String encrypt(Context context, long value) {
        // Formats in decimal with a leading minus when negative, for example -42L becomes "-42".
        return encrypt(context, String.valueOf(value));
    }

    /**
     * Float value encryption
     *
     * @param value
     * @return
     */
    public static String encrypt(Context context, float value) {
        // The text follows Float.toString, for example 0.1f gives "0.1" and 1e10f gives "1.0E10".
        return encrypt(context, String.valueOf(value));
    }

    /**
     * Double value encryption
     *
     * @param value
     * @return
     */
    public static String encrypt(Context context, double value) {
        // For example, 1.0 gives "1.0". Decrypting returns that text, and callers must parse it
        // back themselves.
        return encrypt(context, String.valueOf(value));
    }
}
