/*
 * Encrypts and decrypts strings with a shared string key. Both directions build the key through
 * getKey, so text decrypts only with the same key string that encrypted it.
 */
package com.mellabex.youmai.utils;

import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * 与服务器交换数据用的 DES 加解密: DES/ECB/PKCS5Padding, 密钥取 UTF-8 的前8字节, 密文为 Base64.
 */
public class DES {

	/**
	 * 加密
	 */
	public static String encryptDES_ECB(String data, String key) throws Exception {
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		// Checked exceptions go to the caller here, while decodeValue wraps them; note the
		// argument order also differs, (data, key) here and (key, data) there.
		cipher.init(Cipher.ENCRYPT_MODE, getKey(key));
		return Base64.getEncoder().encodeToString(cipher.doFinal(data.getBytes("UTF-8")));
	}

	/**
	 * 解密, encryptDES_ECB 的逆运算
	 */
	public static String decodeValue(String key, String data) {
		try {
			Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, getKey(key));
			return new String(cipher.doFinal(Base64.getDecoder().decode(data)), "UTF-8");
		} catch (Exception e) {
			// Any failure, such as bad Base64, a wrong key or bad padding, becomes an unchecked
			// exception instead of a return value.
			throw new RuntimeException(e);
		}
	}

	private static SecretKey getKey(String key) throws Exception {
		// DESKeySpec throws InvalidKeyException when the key has fewer than 8 UTF-8 bytes.
		return SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes("UTF-8")));
	}
}
