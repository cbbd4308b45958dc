/*
 * Thin static wrapper over android.util.Base64; DesEncryption uses it for its ciphertext.
 */
package com.vallavia.comm;

import android.util.Base64;

/**
 * 标准Base64编码（不换行）
 */
public class Base64ZXZ {

	public static String encode(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}
}
