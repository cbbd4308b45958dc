/*
 * Static helpers for an Android app: coordinate conversion forwarded to the map SDK, a foreground
 * check over the running-process list, hex digests, capturing the window as a bitmap and saving it
 * as PNG on external storage, a character check for passwords, version-name lookup,
 * screen-fraction pixel sizes, directory creation and copying an asset to a path. The methods
 * share no state and can be called in any order. The file helpers print IO failures instead of
 * throwing, so a caller learns of a failure only from the missing or unchanged file.
 */
package com.vallavia.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import vallavia.cenmapsdk.android.CNMKCommon;

/**
 * 通用工具
 */
public class BaseUtil {

	/**
	 * wgs84坐标单位转E6，同CNMKCommon.wgs84ToE6
	 */
	public static int wgs84ToE6(int a) {
		return CNMKCommon.wgs84ToE6(a);
	}

	/**
	 * 应用是否在后台：本进程的重要性不是IMPORTANCE_FOREGROUND时为true。找不到本进程时按前台处理。
	 */
	public static boolean isBackground(Context context) {
		// A missing service or process list also counts as foreground, so every path that cannot
		// decide returns false.
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		if (activityManager == null) {
			return false;
		}
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
				.getRunningAppProcesses();
		if (appProcesses == null) {
			return false;
		}
		String packageName = context.getPackageName();
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			// Matching the process name against the package name finds only the process named
			// exactly after the package; a process with a ":name" suffix never matches.
			if (appProcess.processName.equals(packageName)) {
				return appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
			}
		}
		return false;
	}

	/**
	 * MD5，32位小写十六进制
	 */
	public static String MD5(String str) {
		return digest("MD5", str);
	}

	/**
	 * SHA1，40位小写十六进制
	 */
	public static String SHA1(String str) {
		return digest("SHA-1", str);
	}

	private static String digest(String algorithm, String str) {
		try {
			MessageDigest md = MessageDigest.getInstance(algorithm);
			// A null str throws NullPointerException here. UTF-8 is always supported, so the
			// encoding IOException caught below is not expected in practice.
			byte[] bytes = md.digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder(bytes.length * 2);
			for (byte b : bytes) {
				// Masking turns the signed byte into 0..255: byte -1 becomes 255 and gives "ff",
				// while 0x0a gives only "a", so a leading '0' is added to keep two digits per byte
				// ("0a").
				int v = b & 0xff;
				if (v < 0x10) {
					sb.append('0');
				}
				sb.append(Integer.toHexString(v));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * 截取当前界面（DecorView）
	 */
	public static Bitmap getScreenShot(Activity activity) {
		View view = activity.getWindow().getDecorView();
		// A view that has not been laid out yet has width or height 0, and createBitmap then
		// throws IllegalArgumentException, so call this only after layout.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
				Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	/**
	 * 保存图片到外部存储根目录：/sdcard/name.png，分享时按此路径读取
	 */
	public static void saveBitmapFile(Bitmap bitmap, String name) {
		File file = new File(Environment.getExternalStorageDirectory().getPath()
				+ "/" + name + ".png");
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// PNG is lossless, so the quality value is ignored; the method returns normally even
			// when the write failed.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 密码只能为数字或字母（长度由调用方另行判断）
	 */
	public static boolean isPWDNO(String pwd) {
		// matches must cover the whole string, and "+" rejects the empty string: "abc123" gives
		// true, while "abc_1" and "" give false.
		return pwd != null && pwd.matches("[A-Za-z0-9]+");
	}

	/**
	 * 应用版本名，取不到时返回""
	 */
	public static String getAppVersionName(Context context) {
		try {
			String versionName = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0).versionName;
			return versionName == null ? "" : versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * 按屏幕百分比取像素：type为0时按屏幕宽，否则按屏幕高
	 */
	public static int getPixbyPercent(double percent, Activity activity, int type) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// For example, percent 0.5 with type 0 on a 1080-pixel-wide screen gives 540; the cast
		// truncates, so 0.333 × 1080 = 359.64 gives 359.
		int base = (type == 0) ? dm.widthPixels : dm.heightPixels;
		return (int) (base * percent);
	}

	/**
	 * 创建文件夹（含父目录）
	 */
	public static void makeDir(String dirPath) {
		File file = new File(dirPath);
		if (!file.exists()) {
			// The result of mkdirs is ignored, so a directory that cannot be created leaves no
			// trace.
			file.mkdirs();
		}
	}

	/**
	 * 将assets中的文件复制到dest；isCover为false且dest已存在时不复制
	 */
	public static void copyFromAssetsToSdcard(Context context, boolean isCover,
			String source, String dest) {
		File file = new File(dest);
		// When isCover is true, an existing file is truncated and rewritten from the start by
		// FileOutputStream.
		if (!isCover && file.exists()) {
			return;
		}
		InputStream is = null;
		FileOutputStream fos = null;
		boolean ok = false;
		try {
			is = context.getResources().getAssets().open(source);
			fos = new FileOutputStream(dest);
			byte[] buffer = new byte[1024];
			int size;
			// read returns -1 at the end of the stream; a 0 read writes nothing and the loop goes
			// on.
			while ((size = is.read(buffer, 0, buffer.length)) >= 0) {
				fos.write(buffer, 0, size);
			}
			ok = true;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// 复制中途失败时删除不完整的文件，下次可重新复制
			if (fos != null && !ok) {
				// Requiring fos to be non-null means a missing asset, which fails before dest is
				// opened, never deletes a dest file that already exists.
				file.delete();
			}
		}
	}
}
