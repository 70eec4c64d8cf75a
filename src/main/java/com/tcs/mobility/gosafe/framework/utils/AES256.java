/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, using a key derived from
 * a password string. Each encrypt or decrypt call hashes the password with getSha512_SecureKey,
 * then init cuts the hash bytes to a 32-byte key and rebuilds this instance's cipher with the
 * class-wide IV. doFinal then runs on the input, and the output is Base64-encoded without line
 * wrapping. update works on the same cipher field, so it continues in whatever mode the last
 * encrypt or decrypt set.
 */
package com.tcs.mobility.gosafe.framework.utils;

import android.util.Base64;

import com.tcs.mobility.gosafe.logs.GSLogger;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.ShortBufferException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AES256 {
	/**
	 * Shared by every instance, and init uses these 16 bytes as the CBC IV in both directions, so
	 * encrypting and decrypting must agree on it.
	 */
	private static byte[] IV = {
			0x41, 0x01, 0x02, 0x17, 0x04, 0x05, 0x06, 0x07,
			0x20, 0x15, 0x0A, 0x0B, 0x0C, 0x0D, 0x54, 0x2D
	};

	/**
	 * Caps the key length in bytes: 32 bytes makes an AES-256 key; it is not the 16-byte AES block
	 * that getBlockSize reports.
	 */
	private static final int BLOCK_SIZE = 32;
	private static final int IV_SIZE = 16;
	private Cipher cipher;

	/**
	 * Initialises the AES/CBC cipher for the given mode, truncating the IV and the key to their maximum sizes.
	 */
	private void init(int mode, byte[] keyBytes) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException
	{
		if(IV.length > IV_SIZE) {
			byte[] newIV = new byte[IV_SIZE];
			System.arraycopy(IV, 0, newIV, 0, IV_SIZE);
			IV = newIV;
		}

		if(keyBytes.length > BLOCK_SIZE) {
			byte[] newKey = new byte[BLOCK_SIZE];
			System.arraycopy(keyBytes, 0, newKey, 0, BLOCK_SIZE);
			keyBytes = newKey;
		}

		try {
			SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");
			cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			// Locks on the Cipher class, so init calls from all instances run one at a time.
			synchronized (Cipher.class) {
				cipher.init(mode, keySpec, new IvParameterSpec(IV));
			}
		} catch (Exception e) {
			// Clears cipher so that update cannot carry on with an earlier call's cipher, then
			// rethrows the original exception.
			cipher = null;
			throw e;
		}
	}
	/**
	 * AES Decrypt function.
	 */
	public String decrypt(String valueToDecrypt, String key) throws UnsupportedEncodingException,
	InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		// The key is the hex text of the SHA-512 digest: 64 digest bytes become 128 hex
		// characters, and init keeps the bytes of the first 32 of them, which gives a 256-bit key.
		init(Cipher.DECRYPT_MODE, getSha512_SecureKey(key).getBytes());
		String decodedString = Base64.encodeToString(cipher.doFinal(valueToDecrypt.getBytes()), Base64.NO_WRAP);
		return decodedString;
	}

	/**
	 * AES Encrypt function.
	 */
	public String encrypt(String valueToEncrypt, String key) throws UnsupportedEncodingException,
	InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		init(Cipher.ENCRYPT_MODE, getSha512_SecureKey(key).getBytes());
		// Base64 encoding of the cipher output
		String encodedString = Base64.encodeToString(cipher.doFinal(valueToEncrypt.getBytes()), Base64.NO_WRAP);
		return encodedString;
	}

	/**
	 * <p>
	 * Hashes the given password with SHA-512 and returns the digest as a
	 * lowercase hex string, or null if SHA-512 is not available.
	 * </p>
	 */
	@SuppressWarnings("deprecation")
	public String getSha512_SecureKey(String passwordToHash) throws UnsupportedEncodingException {
		String generatedPassword = null;
		try {
			String key = passwordToHash;
			MessageDigest md = MessageDigest.getInstance("SHA-512");
			byte[] bytes = md.digest(key.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < bytes.length; i++) {
				// Adding 0x100 forces three hex digits, and substring(1) drops the leading 1, so
				// each byte becomes two zero-padded digits: 0x0a gives 0x10a, then the text 10a,
				// then 0a.
				sb.append(Integer.toString((bytes[i] & 0xff) + 0x100, 16).substring(1));
			}
			generatedPassword = sb.toString();
		} catch (NoSuchAlgorithmException e) {
			if (e.getMessage() != null) {
				GSLogger.savePseudoLog(AES256.class.getSimpleName(), "getSha512_SecureKey", "Inside Catch : " + e.getMessage(), false);
			} else {
				GSLogger.savePseudoLog(AES256.class.getSimpleName(), "getSha512_SecureKey", "Inside Catch : " + "null", false);
			}
		}
		return generatedPassword;
	}

	public int getBlockSize() {
		return 16;
	}

	public int getIVSize() {
		return IV_SIZE;
	}

	public boolean isCBC() {
		return true;
	}

	/**
	 * Needs an earlier encrypt or decrypt to have set cipher; the bytes go through in that call's
	 * mode.
	 */
	public void update(byte[] in, int pos, int length, byte[] chunk, int at) throws ShortBufferException {
		cipher.update(in, pos, length, chunk, at);
	}
}
