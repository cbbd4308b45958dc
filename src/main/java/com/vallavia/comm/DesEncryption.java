/*
 * A new Cipher is made on every call, so instances share no state. Any failure, including a null
 * text or key, comes out as an unchecked SecurityException.
 */
package com.vallavia.comm;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * its2.*请求参数加密：DES（默认ECB/PKCS5Padding，与GPStoString相同），结果为Base64ZXZ编码的密文
 */
public class DesEncryption {

	/**
	 * @param plain 明文（按UTF-8编码）
	 * @param key 密钥，取其UTF-8字节的前8个字节（不足8字节时补0）
	 * @return Base64编码的密文
	 */
	public String encrypt(String plain, String key) {
		try {
			byte[] keyBytes = Arrays.copyOf(key.getBytes("utf-8"), 8);
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "DES"));
			byte[] result = cipher.doFinal(plain.getBytes("utf-8"));
			return Base64ZXZ.encode(result);
		} catch (Exception e) {
			throw new SecurityException(e);
		}
	}
}
