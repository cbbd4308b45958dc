/*
 * Converts a bitmap to PNG bytes, optionally recycling it afterwards. Recycling happens only after
 * compression, and PNG, being lossless, ignores the quality value 100.
 */
package com.vallavia.pad.share;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * 微信分享的工具方法
 */
public class ShareUtil {

	/**
	 * 图片转为PNG字节数组（微信缩略图thumbData）
	 * @param bmp         图片
	 * @param needRecycle 转换后是否回收图片
	 */
	public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		if (needRecycle) {
			bmp.recycle();
		}
		return output.toByteArray();
	}
}
