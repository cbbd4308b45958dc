/*
 * A single static slot; each new screenshot replaces the previous bitmap.
 */
package com.vallavia.comm;

import android.graphics.Bitmap;

/**
 * 待分享的图片，打开分享界面前设置（CNCommon.saveimg截图时设置）
 */
public class ShareInfoStatic {
	public static Bitmap SHARE_BMP;
}
