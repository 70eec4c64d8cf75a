package com.tcs.mobility.gosafe.utilities;

import android.util.Base64;

import com.tcs.mobility.gosafe.logs.GSLogger;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.ShortBufferException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * This class contains all utilities related to Advanced Encryption Standard (AES)
 * and Secure Hashing Algorithm (SHA) functions
 */
public class AES256 {

    private Cipher cipher;
    private static final int KEY_SIZE= 32;
    private static final int IV_SIZE = 16;

    SecureRandom random = new SecureRandom();
    /**
     * This class contains all utilities related to Advanced Encryption Standard(AES) functions
     */
    public AES256() {
    }

    /**
     * Secure Hash Algorithm:
     * This function generates an SHA 512 secure key to be used in AES encryption.
     *
     * @param data
     *                              Key string from which to generate secure key
     *
     * @return SHA Key
     *
     * @throws UnsupportedEncodingException
     */
    public static String getSha512_SecureKey(String data) throws UnsupportedEncodingException {

        String secretKey = null;
        MessageDigest messageDigest;

        try {
            messageDigest = MessageDigest.getInstance("SHA-512");

            byte[] digest = messageDigest.digest(data.getBytes("UTF-8"));
            StringBuilder hexString = new StringBuilder();
            for (int i = 0; i < digest.length; i++) {
                hexString.append(Integer.toString((digest[i] & 0xff) + 0x100, 16).substring(1));
            }

            secretKey = hexString.toString();
        }

        catch (NoSuchAlgorithmException e) {
            GSLogger.showLog(e.getMessage());
        }

        return secretKey;
    }

    /**
     * This function initializes this cipher instance.
     *
     * @param mode
     *                              The cipher mode
     * @param key
     *                              Secret key to use in encryption
     *
     * @throws InvalidKeyException
     * @throws NoSuchAlgorithmException
     * @throws NoSuchPaddingException
     * @throws InvalidAlgorithmParameterException
     */
    private void init(final int mode, byte[] key) throws InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, NoSuchPaddingException {

        DefaultEncryptionConfig encryptionConfig=new DefaultEncryptionConfig();
        byte[] iv = encryptionConfig.getIV();
        if(iv.length > IV_SIZE){
            byte[] iv_trimmed=new byte[IV_SIZE];
            System.arraycopy(iv,0,iv_trimmed,0,IV_SIZE);
            iv=iv_trimmed;
        }

        if(key.length > KEY_SIZE){
            byte[] key_trimmed=new byte[KEY_SIZE];
            System.arraycopy(key,0,key_trimmed,0,KEY_SIZE);
            key=key_trimmed;
        }
        try {
            final SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");
            cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            synchronized (Cipher.class) {
                cipher.init(mode, skeySpec, new IvParameterSpec(iv));
            }
        } catch (Exception ex) {
            cipher = null;
            throw ex;
        }
    }

    /**
     * This function decrypts input message with the given encryption key using the Advanced Encryption Standard cipher algorithm
     *
     * @param message
     *              Base-64 encoded input message
     *
     * @param secret
     *              Secret key to use in encryption
     *
     * @return Decrypted string
     *
     * @throws InvalidAlgorithmParameterException
     * @throws NoSuchPaddingException
     * @throws NoSuchAlgorithmException
     * @throws UnsupportedEncodingException
     * @throws InvalidKeyException
     * @throws IllegalBlockSizeException
     * @throws BadPaddingException
     */
    public String decrypt(String message, String secret) throws UnsupportedEncodingException, InvalidAlgorithmParameterException,
            InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

        String SecureKey = getSha512_SecureKey(secret);
        if(SecureKey != null){
            init(Cipher.DECRYPT_MODE, SecureKey.getBytes());
        }
        byte[] decrypted = cipher.doFinal(Base64.decode(message, Base64.DEFAULT));
        return new String(decrypted, "UTF-8");
    }

    /**
     * This function encrypts input message with the given encryption key using the Advanced Encryption Standard cipher algorithm
     *
     * @param message
     *              Input message
     *
     * @param secret
     *              Secret key to use in encryption
     *
     * @return Output Base-64 encoded string
     *
     * @throws InvalidAlgorithmParameterException
     * @throws NoSuchPaddingException
     * @throws NoSuchAlgorithmException
     * @throws UnsupportedEncodingException
     * @throws InvalidKeyException
     * @throws IllegalBlockSizeException
     * @throws BadPaddingException
     */
    public String encrypt(String message, String secret) throws UnsupportedEncodingException, InvalidAlgorithmParameterException,
            InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

        String SecureKey = getSha512_SecureKey(secret);
        if(SecureKey != null){
            init(Cipher.ENCRYPT_MODE, SecureKey.getBytes());
        }
        byte[] encrypted = cipher.doFinal(message.getBytes());
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }

    public int getBlockSize() {
        return 16;
    }

    public int getIVSize() {
        return 16;
    }

    public boolean isCBC() {
        return true;
    }

    public void update(byte[] src,int offset,int length,byte[] dest,int destOffset) throws ShortBufferException {
        cipher.update(src,offset,length,dest,destOffset);
    }
}
