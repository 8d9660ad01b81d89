package com.tornevik.wificonsole.util;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.security.spec.KeySpec;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Password-based cipher for the texts the app and its server exchange. The key is derived with
 * PBKDF2 from a shared passphrase and salt; each text is encrypted with AES/CBC under a fresh IV.
 * The cipher text is Base64 (no line breaks) of IV followed by the encrypted UTF-8 bytes.
 */
public class PbeCipher {
	private static final char[] PASSPHRASE = "wificonsole-exchange".toCharArray();
	private static final byte[] SALT = "tornevik.salt.v1".getBytes(Charset.forName("UTF-8"));
	private static final int ITERATIONS = 1000;
	private static final int KEY_BITS = 128;
	private static final int IV_LENGTH = 16;
	private static final Charset UTF8 = Charset.forName("UTF-8");

	private static SecretKey key;

	private static synchronized SecretKey getKey() throws GeneralSecurityException {
		if (key == null) {
			SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
			KeySpec spec = new PBEKeySpec(PASSPHRASE, SALT, ITERATIONS, KEY_BITS);
			key = new SecretKeySpec(factory.generateSecret(spec).getEncoded(), "AES");
		}
		return key;
	}

	public static String encrypt(String plainText) throws GeneralSecurityException {
		if (plainText == null) {
			return null;
		}
		byte[] iv = new byte[IV_LENGTH];
		new SecureRandom().nextBytes(iv);
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, getKey(), new IvParameterSpec(iv));
		byte[] encrypted = cipher.doFinal(plainText.getBytes(UTF8));
		byte[] out = new byte[IV_LENGTH + encrypted.length];
		System.arraycopy(iv, 0, out, 0, IV_LENGTH);
		System.arraycopy(encrypted, 0, out, IV_LENGTH, encrypted.length);
		return Base64.encodeToString(out, Base64.NO_WRAP);
	}

	/**
	 * Line breaks and other white space in the Base64 text are ignored.
	 */
	public static String decrypt(String cipherText) throws GeneralSecurityException {
		if (cipherText == null) {
			return null;
		}
		byte[] in;
		try {
			in = Base64.decode(cipherText.trim(), Base64.DEFAULT);
		} catch (IllegalArgumentException e) {
			throw new GeneralSecurityException("not a Base64 text", e);
		}
		if (in.length <= IV_LENGTH) {
			throw new GeneralSecurityException("cipher text too short");
		}
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, getKey(), new IvParameterSpec(in, 0, IV_LENGTH));
		return new String(cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH), UTF8);
	}
}
