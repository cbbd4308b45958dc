/*
 * Static screen state and helpers shared by activities. ScreenBrightSetting keeps the screen on,
 * refreshes width and height through getWH, and copies a manual system brightness to the window.
 * Both bitmap savers write through writeBitmap. width and height stay 0 until an activity calls
 * getWH or ScreenBrightSetting.
 */
package com.vallavia.comm;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import vallavia.cenmapsdk.android.control.CNMKAPImgr;

/**
 * 界面公共方法：屏幕常亮与宽高、dp换算、图片保存
 */
public class CNCommon {

	/** 屏幕宽高（像素），由getWH刷新 */
	public static int width = 0;
	public static int height = 0;

	/** 本地资源目录，由CNMKIndex_downUpdateMsg设置 */
	public static String locResPath;

	/** 首页定制界面（CurhomeActivity） */
	public static Activity customhomeActivity;

	/** 分享截图的文件名，SinaShare按 目录+shareimg.jpg 读取 */
	private static final String SHARE_IMG = "shareimg.jpg";

	/**
	 * 屏幕常亮，并刷新屏幕宽高。系统亮度为手动模式时，把系统亮度应用到本窗口。
	 */
	public static void ScreenBrightSetting(Activity activity) {
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWH(activity);
		try {
			int mode = Settings.System.getInt(activity.getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS_MODE);
			if (mode == Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL) {
				int bright = Settings.System.getInt(activity.getContentResolver(),
						Settings.System.SCREEN_BRIGHTNESS);
				WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
				// System brightness runs 0 to 255 and the window wants 0 to 1, so the clamp keeps
				// it within 1/255 to 1, e.g. 128 becomes about 0.502.
				lp.screenBrightness = Math.max(1, Math.min(255, bright)) / 255f;
				activity.getWindow().setAttributes(lp);
			}
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 按当前显示取屏幕宽高到width、height
	 */
	public static void getWH(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		width = dm.widthPixels;
		height = dm.heightPixels;
	}

	/**
	 * dp转px（四舍五入）
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncation rounds positive results to nearest, e.g. 11 dp at density
		// 1.5 is 16.5, giving 17.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 保存图片到 CNMKAPImgr.mStrAbsolutePathassets/tmppng/name.png，下次打开时getImage从这里读取
	 */
	public static void saveMyBitmap(Bitmap bitmap, String name) throws IOException {
		// The prefix is joined as plain text, so mStrAbsolutePathassets must end with a separator.
		File dir = new File(CNMKAPImgr.mStrAbsolutePathassets + "tmppng/");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		writeBitmap(bitmap, new File(dir, name + ".png"), Bitmap.CompressFormat.PNG);
	}

	/**
	 * 截取view为分享图片：存为 dir+shareimg.jpg，并设置ShareInfoStatic.SHARE_BMP。
	 * 失败时抛出运行时异常，调用方据此不打开分享菜单。
	 */
	public static void saveimg(View view, String dir) {
		// The view must already be laid out, since a zero width or height makes createBitmap
		// throw.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
				Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		File folder = new File(dir);
		if (!folder.exists()) {
			folder.mkdirs();
		}
		try {
			writeBitmap(bitmap, new File(folder, SHARE_IMG), Bitmap.CompressFormat.JPEG);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		// SHARE_BMP is set only after the file is written, so a failed write leaves the previous
		// share image in place.
		ShareInfoStatic.SHARE_BMP = bitmap;
	}

	private static void writeBitmap(Bitmap bitmap, File file, Bitmap.CompressFormat format)
			throws IOException {
		FileOutputStream out = new FileOutputStream(file);
		try {
			bitmap.compress(format, 100, out);
			out.flush();
		} finally {
			// Closing in finally releases the file even when compress or flush throws.
			out.close();
		}
	}
}
