/*
 * Static helpers that convert between big-endian byte arrays, ints and longs, and binary or hex
 * digit strings. They also pack a six-digit Mesh number into three bytes and unpack it again.
 * getRticIdBytes builds a two-byte RTIC id by running the link id through get2Bytes and ORing type
 * bits into the high byte. Methods taking an output array write into it when it is non-null, so
 * callers can reuse a buffer.
 */
package com.vallavia.parse;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 转换
 * 
 */
public class ByteTransform {
	private static final Log LOG = LogFactory.getLog(ByteTransform.class);
	private static String[] hexStr = { "0", "1", "2", "3", "4", "5", "6", "7",
			"8", "9", "A", "B", "C", "D", "E", "F" };

	/**
	 * 将一个byte变为一个无符号int类型
	 * 
	 * @param b
	 *            byte
	 * @return int
	 */
	public static int byteOne2int(byte b) {
		return b & 0xff;
	}

	/**
	 * Reads bytes[0] as the high byte and bytes[1] as the low byte, giving 0..65535; the mask
	 * drops the sign bits that the shift of a negative byte brings in, e.g. {0x12, 0x34} gives
	 * 0x1234 = 4660.
	 */
	public static int bytesTwo2int(byte[] bytes) {
		int addr = bytes[1] & 0xFF;
		addr |= ((bytes[0] << 8) & 0xFF00);
		return addr;
	}

	/**
	 * 将四个byte变为一个int类型（大端模式）
	 * 
	 * @param bytes
	 *            byte[]
	 * @return int
	 */
	public static int bytesFour2int(byte[] bytes) {
		int addr = bytes[3] & 0xFF;
		addr |= ((bytes[2] << 8) & 0xFF00);
		addr |= ((bytes[1] << 16) & 0xFF0000);
		// The result is an int, so a first byte of 0x80 or more yields a negative value.
		addr |= ((bytes[0] << 24) & 0xFF000000);
		return addr;
	}

	/**
	 * 将四个byte变为一个long类型（这里是大端模式，注意高低位得移位位数）
	 * 
	 * @param bytes
	 *            byte[]
	 * @return long
	 */
	public static long bytesFour2Long(byte[] bytes) {
		long addr = bytes[3] & 0xFF;
		addr |= ((bytes[2] << 8) & 0xFF00);
		addr |= ((bytes[1] << 16) & 0xFF0000);
		// The long mask keeps only bits 24..31 of the sign-extended shift, so the result is always
		// in 0..4294967295, unlike bytesFour2int.
		addr |= ((bytes[0] << 24) & 0xFF000000L);
		return addr;
	}

	/**
	 * 将一个整数变成两个byte（大端模式）
	 * 
	 * @param i
	 *            int
	 * @param two2byte
	 *            byte[]
	 * @return byte[]
	 */
	public static byte[] get2Bytes(int i, byte[] two2byte) {
		byte[] bytes = (two2byte != null) ? two2byte : new byte[2];
		// Low byte first, then the high byte from what remains; for i = 300 this gives bytes[1] =
		// 44 and bytes[0] = (300 - 44) / 256 = 1, that is {0x01, 0x2C}.
		bytes[1] = (byte) (i % 256);
		// getPositiveInt undoes the byte cast, so for i = 200 the low byte -56 counts as 200 and
		// the high byte is 0.
		bytes[0] = (byte) ((i - getPositiveInt((int) bytes[1])) / 256);

		return bytes;
	}

	/**
	 * 将一个整数变成四个byte（大端模式）
	 * 
	 * @param i
	 *            int
	 * @param four2byte
	 *            byte[]
	 * @return byte[]
	 */
	public static byte[] get4Bytes(int i, byte[] four2byte) {
		byte[] bytes = (four2byte != null) ? four2byte : new byte[4];

		// Shifts out each byte from most to least significant, so 0x01020304 gives {1, 2, 3, 4}.
		bytes[0] = (byte) ((i >> 24) & 0xFF);
		bytes[1] = (byte) ((i >> 16) & 0xFF);
		bytes[2] = (byte) ((i >> 8) & 0xFF);
		bytes[3] = (byte) (i & 0xFF);

		return bytes;
	}

	/**
	 * Only the low 32 bits of the long are written; higher bits are dropped.
	 */
	public static byte[] get4Bytes(long i, byte[] four2byte) {
		byte[] bytes = (four2byte != null) ? four2byte : new byte[4];

		bytes[0] = (byte) ((i >> 24) & 0xFF);
		bytes[1] = (byte) ((i >> 16) & 0xFF);
		bytes[2] = (byte) ((i >> 8) & 0xFF);
		bytes[3] = (byte) (i & 0xFF);

		return bytes;
	}

	/**
	 * 二进制字符串转换成十六进制字符串
	 * 
	 * @param byteStr
	 *            String
	 * @return String
	 */
	public static String byteStrToHex(String byteStr) {
		int len = byteStr.length();
		int mod = len % 4;
		// Left-pads with '0' to a multiple of four digits, so "101" becomes "0101" and "110001"
		// becomes "00110001"; an empty string yields "".
		if (mod != 0) {
			String str = byteStr;
			for (int b = 0; b < 4 - mod; b++) {
				str = "0" + str;
			}
			byteStr = str;
		}

		len = byteStr.length();
		int times = len / 4;
		StringBuilder basStr = new StringBuilder();
		int sum = 0;
		for (int b = 0; b < times; b++) {
			int mark = 4 * b;
			sum = 0;
			for (int c = mark; c < mark + 4; c++) {
				sum = sum << 1;
				// Subtracting 48 turns the character '0' or '1' into 0 or 1, which is shifted into
				// the four-bit nibble; "00110001" gives nibbles 3 and 1, so "31".
				sum = sum | (byteStr.charAt(c) - 48);
			}
			basStr.append(hexStr[sum]);
		}
		return basStr.toString();
	}

	/**
	 * 二进制字符串转成int
	 * 
	 * @param byteStr
	 *            String
	 * @return int
	 */
	public static int byteStrToDecimal(String byteStr) {
		int sum = 0;
		int len = byteStr.length();
		int cSum = 0;
		while (len > 0) {
			String str = byteStr.substring(len - 1, len);
			// Walks from the last character, weighting each digit by 2 to the power of its
			// distance from the end, so "1011" gives 1 + 2 + 0 + 8 = 11; an empty string gives 0.
			sum = (int) (sum + Integer.parseInt(str) * (Math.pow(2, cSum)));
			cSum += 1;
			len -= 1;
		}
		return sum;
	}

	/**
	 * 取正 （byte 取大于0 ）
	 * 
	 * @param num
	 *            int
	 * @return int
	 */
	private static int getPositiveInt(int num) {
		// Maps the byte range -128..-1 onto 128..255 and leaves other values unchanged.
		if (num < 0)
			return 256 + num;
		else
			return num;
	}

	/**
	 * 将byte-list转换为byte数组类型
	 * 
	 * @param list
	 *            List
	 * @return byte[]
	 */
	public static byte[] list2ByteArray(List<Byte> list) {
		int size = list.size();
		byte[] bs = new byte[size];
		for (int i = 0; i < list.size(); i++) {
			bs[i] = list.get(i);
		}
		return bs;
	}

	/**
	 * 将Mesh号码转换为十六进制byte数组
	 * 
	 * @param Mesh
	 *            int 格式为101102
	 * @return byte[]；返回的字节数组长度为3。
	 */
	public static byte[] getMeshBytes(int Mesh) {
		try {
			// Splits the number into two-digit a, two-digit b and single digits c and d; 101102
			// gives a = 10, b = 11, c = 0, d = 2.
			if (Mesh > 0 && Mesh < 1000000) {// 取值范围：1~999999
				byte[] byteMesh = new byte[3];
				int a = Mesh / 10000;
				int b = Mesh / 100 - a * 100;
				int c = Mesh / 10 - a * 1000 - b * 10;
				int d = Mesh % 10;

				// Low five bits of b and three bits of d go into byte 0, low five bits of a and
				// three bits of c go into byte 1, and byte 2 holds bits 5..7 of a in its bits 0..2
				// and bits 5..7 of b in its bits 4..6; 101102 packs to {0x5A, 0x50, 0x00}.
				byteMesh[0] = (byte) ((byte) ((b & 31) << 3) | (d & 7)); // 00000 000
				byteMesh[1] = (byte) ((byte) ((a & 31) << 3) | (c & 7)); // 00000 000
				byteMesh[2] = (byte) (((a & 224) >> 5) | ((b & 224) >> 1));

				return byteMesh;
			} else {
				LOG.error("Mesh号:" + Mesh + "格式不正确。");
				// Out-of-range input is logged and answered with three zero bytes rather than an
				// exception.
				return new byte[3];
			}
		} catch (Exception ex) {
			LOG.error("Mesh号:" + Mesh + "转换时出现异常");
			return new byte[3];
		}
	}

	/**
	 * 将Mesh号码转换为十六进制byte数组
	 * 
	 * @param Mesh
	 *            String 格式为"101102"，字符串长度为6
	 * @return byte[]；返回的字节数组长度为3。
	 */
	public static byte[] getMeshBytes(String Mesh) {
		try {
			// Uses the same digit split and bit layout as the int overload; non-numeric text or a
			// null argument throws inside the try and also ends in three zero bytes.
			if (Mesh.length() == 6) {
				// 转换编码：
				byte[] byteMesh = new byte[3];
				int a = Integer.parseInt(Mesh.substring(0, 2));
				int b = Integer.parseInt(Mesh.substring(2, 4));
				int c = Integer.parseInt(Mesh.substring(4, 5));
				int d = Integer.parseInt(Mesh.substring(5, 6));

				byteMesh[0] = (byte) ((byte) ((b & 31) << 3) | (d & 7)); // 00000 000
				byteMesh[1] = (byte) ((byte) ((a & 31) << 3) | (c & 7)); // 00000 000
				byteMesh[2] = (byte) (((a & 224) >> 5) | ((b & 224) >> 1));

				return byteMesh;
			} else {
				LOG.error("Mesh号:" + Mesh + "格式不正确。");
				return new byte[3];
			}
		} catch (Exception ex) {
			LOG.error("Mesh号:" + Mesh + "转换时出现异常");
			return new byte[3];
		}
	}

	/**
	 * 将Mesh十六进制byte数组转换为Mesh字符串
	 * 
	 * @param Mesh
	 *            byte[] 长度为3
	 * @return String
	 */
	public static String getMeshString(byte[] Mesh) {
		String stringMesh = "";
		try {
			if (Mesh.length == 3) {
				// Reverses getMeshBytes: the nibbles of byte 2 are shifted back above the five low
				// bits from bytes 0 and 1, so {0x5A, 0x50, 0x00} gives a = 10, b = 11, c = 0, d =
				// 2.
				int b = ((Mesh[2] & 240) << 1) | ((Mesh[0] & 248) >> 3);
				int a = ((Mesh[2] & 15) << 5) | ((Mesh[1] & 248) >> 3);
				int c = (Mesh[1] & 7);
				int d = (Mesh[0] & 7);
				// Zero-pads a and b to two digits, producing "101102" for the example above.
				stringMesh = String.format("%02d%02d%d%d", a, b, c, d);
				return stringMesh;
			} else {
				LOG.error("十六进制Mesh数组长度不合法。");
				return "";
			}
		} catch (Exception ex) {
			LOG.error("Mesh号:" + stringMesh + "转换时出现异常，M");
			return "";
		}
	}

	/***
	 * 构造RticId，二进制转十六进制
	 * 
	 * @param type
	 *            1为小型 2为大型 4为MESH 5多MESH 6高速小型 7高速大型
	 * @param meshType
	 *            mesh属性
	 * @param roadType
	 *            道路属性
	 * @param linkId
	 *            linkid
	 * @param rticId
	 *            如果rticid不为null，则添加到rticId中
	 * @return
	 */
	public static byte[] getRticIdBytes(int type, byte meshType,
			byte roadType, int linkId, byte[] rticId) {
		// A non-null rticId is filled in place, otherwise a fresh two-byte array is used.
		rticId = (rticId != null) ? rticId : new byte[2];
		if (type == 1 || type == 4 || type == 5) {
			byte type_mesh = 0;
			type_mesh |= roadType;
			type_mesh = (byte) (type_mesh << 4);
			rticId = get2Bytes(linkId, rticId);
			// Road type lands in the top nibble of the high byte, ORed over the link-id bits; type
			// 1, roadType 3 and linkId 300 give {0x31, 0x2C}.
			rticId[0] |= type_mesh;
		} else if (type == 2 || type == 6 || type == 7) {
			byte type_mesh = 0;
			type_mesh |= roadType;
			type_mesh = (byte) (type_mesh << 4);
			// Types 2, 6 and 7 compute exactly the same bytes as types 1, 4 and 5.
			rticId = get2Bytes(linkId, rticId);
			rticId[0] |= type_mesh;
		} else {
			byte type_mesh = 0;
			type_mesh |= meshType;
			type_mesh = (byte) (type_mesh << 2);
			type_mesh |= roadType;
			// For all other types mesh type sits two bits above the road type before both move up
			// four bits, so meshType 1 and roadType 2 OR 0x60 into the high byte.
			type_mesh = (byte) (type_mesh << 4);
			rticId = get2Bytes(linkId, rticId);
			rticId[0] |= type_mesh;
		}
		return rticId;
	}
}
