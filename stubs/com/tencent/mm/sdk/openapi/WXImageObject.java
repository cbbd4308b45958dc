/*
 * Stand-in for the old WeChat Open SDK (com.tencent.mm.sdk.openapi, "libammsdk"); no registry serves it.
 * An image message content, kept as the JPEG bytes the SDK sends. There is no WeChat app or server here.
 */
package com.tencent.mm.sdk.openapi;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class WXImageObject implements WXMediaMessage.IMediaObject {

	public byte[] imageData;

	public WXImageObject(Bitmap bmp) {
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.JPEG, 85, os);
		imageData = os.toByteArray();
	}
}
