/*
 * Packs a device id and a list of GPS fixes into a fixed binary layout, encrypts it with DES under
 * a key built from Prasevmsm.key, and returns it Base64-encoded. getGPStoStrin assembles the
 * bytes, and longToByte and getDoubleBytes supply the 8-byte least-significant-first fields.
 */
package com.vallavia.parse;

import com.vallavia.comm.Base64ZXZ;
import com.vallavia.comm.HandlerUtils;

import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class GPStoString {
  
	public static String getGPStoStrin(List<Jtxc_gps> list) {
		List<Byte> tem = new ArrayList<Byte>();
		// The device id fills a 64-byte slot, zero-padded after it; its bytes in the platform
		// default charset must not exceed 64.
		byte[] id = new byte[64];
		char[] deviceid = HandlerUtils.DeviceId.toCharArray();
		byte[] bs = new String(deviceid).getBytes();
		
		for (int i = 0; i < bs.length; i++) {
			id[i] = bs[i];
		}
		for (int i = 0; i < id.length; i++) {
			tem.add(id[i]);
		}
		// GPS信息个数
		tem.add((byte) list.size());

		// Each fix takes 28 bytes (8 time, 8 lon, 8 lat, 2 dir, 1 speed, 1 flag), so the plaintext
		// is 65 + 28n bytes.
		for (int i1 = 0; i1 < list.size(); i1++) {
			Jtxc_gps jt = list.get(i1);
			// 8
			byte b[] = longToByte(jt.getTimestamp());
			for (byte tt : b) {
				tem.add(tt);
			}
			// 8
			byte b1[] = getDoubleBytes(jt.getLon());
			for (byte tt1 : b1) {
				tem.add(tt1);
			}
			//8
			byte b2[] = getDoubleBytes(jt.getLat());
			for (byte tt2 : b2) {
				tem.add(tt2);
			}
			byte[] b3 = new byte[2];
			b3 = ByteTransform.get2Bytes(jt.getDir(),b3);
			//2
			tem.add(b3[0]);
			tem.add(b3[1]);
			//1
			tem.add((byte) jt.getSpeed());
			//1
			tem.add(jt.getFlag());
		}
		byte[] st1 = new byte[tem.size()];
		for (int it = 0; it < tem.size(); it++) {
			st1[it] = tem.get(it);
		}
		try {
			Cipher cipher = Cipher.getInstance("DES");
			// The key is the UTF-8 key string cut or zero-padded to the 8 bytes DES needs. Any
			// failure is rethrown as SecurityException.
			SecretKeySpec key1 = new SecretKeySpec(java.util.Arrays.copyOf(Prasevmsm.key.getBytes("utf-8"), 8), "DES");
			cipher.init(Cipher.ENCRYPT_MODE, key1);
			byte[] result11 = cipher.doFinal(st1);
		
			return Base64ZXZ.encode(result11);
		} catch (Exception e) {
			throw new SecurityException(e);
		}

	}

	public static byte[] longToByte(long number) {
		long temp = number;
		byte[] b = new byte[8];
		for (int i = 0; i < b.length; i++) {
			// Least-significant byte first: 0x0102 becomes 02 01 00 00 00 00 00 00.
			b[i] = new Long(temp & 0xff).byteValue();
			// 将最低位保存在最低位
			temp = temp >> 8;
			// 向右移8位
		}
		return b;
	}

	public static byte[] getDoubleBytes(double data) {
		// A double is sent as its IEEE 754 bit pattern in the same byte order.
		long intBits = Double.doubleToLongBits(data);
		return longToByte(intBits);
	}
}
