/*
 * Encrypts and decrypts strings with AES under one fixed key built once in a static field; encrypt
 * turns UTF-8 text into Base64 ciphertext and decrypt reverses it, so a string round-trips through
 * the pair unchanged.
 */
package com.lorvato.ss.view.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 密码加解密，与服务器约定：AES/ECB/PKCS5Padding，密钥为 "lorvatoSSkey2016" 的 16 个 ASCII 字节，
 * 密文用标准 Base64（不换行）。
 */
public class CryptoUtils {

	private static final SecretKeySpec KEY = new SecretKeySpec("lorvatoSSkey2016".getBytes(), "AES");

	public static String encrypt(String text) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, KEY);
		// NO_WRAP keeps the Base64 output on one line, and decrypt decodes with the same flag.
		return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
	}

	public static String decrypt(String text) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, KEY);
		return new String(cipher.doFinal(Base64.decode(text, Base64.NO_WRAP)), "UTF-8");
	}
}
