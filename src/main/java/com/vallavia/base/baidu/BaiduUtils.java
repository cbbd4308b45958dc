/*
 * Reads one string from the app's own manifest meta-data, turning a missing context, key, bundle
 * or package into null rather than an exception.
 */
package com.vallavia.base.baidu;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 百度推送工具：读取AndroidManifest中application的meta-data
 */
public class BaiduUtils {

	/**
	 * @return meta-data的值，没有时为null
	 */
	public static String getMetaValue(Context context, String metaKey) {
		if (context == null || metaKey == null) {
			return null;
		}
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle metaData = ai.metaData;
			// ai.metaData is null when the application declares no meta-data at all.
			return metaData == null ? null : metaData.getString(metaKey);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
