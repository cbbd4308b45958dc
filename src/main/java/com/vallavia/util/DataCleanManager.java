/*
 * Measures and empties the app's internal and external cache directories. getTotalCacheSize adds
 * up file lengths recursively with getFolderSize, then turns the byte count into text with
 * getFormatSize and format. clearAllCache walks the same two directories with deleteDir. The
 * external directory is used only while external storage is mounted.
 */
package com.vallavia.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/**
 * 缓存统计与清理：内部缓存目录getCacheDir()和外部缓存目录getExternalCacheDir()
 */
public class DataCleanManager {

	/**
	 * 缓存总大小，格式如"0K"、"12.5KB"、"1.2MB"
	 */
	public static String getTotalCacheSize(Context context) throws Exception {
		long cacheSize = getFolderSize(context.getCacheDir());
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			cacheSize += getFolderSize(context.getExternalCacheDir());
		}
		return getFormatSize(cacheSize);
	}

	/**
	 * 清除全部缓存（目录本身保留）
	 */
	public static void clearAllCache(Context context) {
		deleteDir(context.getCacheDir());
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			deleteDir(context.getExternalCacheDir());
		}
	}

	/** 删除目录下的全部内容 */
	private static void deleteDir(File dir) {
		// A null directory (getExternalCacheDir can return null) or a plain file leaves nothing to
		// delete.
		if (dir == null || !dir.isDirectory()) {
			return;
		}
		File[] children = dir.listFiles();
		if (children == null) {
			return;
		}
		for (File child : children) {
			if (child.isDirectory()) {
				deleteDir(child);
			}
			// A directory can only be deleted once it is empty, so its contents are removed first
			// by the recursive call.
			child.delete();
		}
	}

	private static long getFolderSize(File file) throws Exception {
		long size = 0;
		if (file == null || !file.exists()) {
			return 0;
		}
		if (!file.isDirectory()) {
			return file.length();
		}
		File[] fileList = file.listFiles();
		if (fileList == null) {
			return 0;
		}
		for (File f : fileList) {
			size += getFolderSize(f);
		}
		return size;
	}

	private static String getFormatSize(double size) {
		// Units step by 1024. For example, 1,300,000 bytes is 1269.53 KB, which is 1.2398 MB, so
		// the result is "1.24MB"; anything under 1024 bytes shows as "0K".
		double kiloByte = size / 1024;
		if (kiloByte < 1) {
			return "0K";
		}
		double megaByte = kiloByte / 1024;
		if (megaByte < 1) {
			return format(kiloByte) + "KB";
		}
		double gigaByte = megaByte / 1024;
		if (gigaByte < 1) {
			return format(megaByte) + "MB";
		}
		double teraBytes = gigaByte / 1024;
		if (teraBytes < 1) {
			return format(gigaByte) + "GB";
		}
		return format(teraBytes) + "TB";
	}

	private static String format(double value) {
		// new BigDecimal(double) takes the exact binary value before rounding to two places.
		// stripTrailingZeros turns 12.50 into 12.5, and toPlainString keeps 100 from printing as
		// "1E+2".
		return new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP)
				.stripTrailingZeros().toPlainString();
	}
}
