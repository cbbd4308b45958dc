/*
 * Device identity, connectivity and status-bar colour helpers that keep no state between calls.
 * getDeviceID uses the system ANDROID_ID when it is usable. Otherwise it falls back to a random
 * UUID that is created once and stored in the "device_info" preferences, so later calls return the
 * same value until the app's data is cleared.
 */
package com.vallavia.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import java.util.UUID;

/**
 * 设备相关工具
 */
public class DeviceUtil {

	private static final String PREFS_NAME = "device_info";
	private static final String KEY_UUID = "device_uuid";
	/** 部分Android 2.2设备共用的错误ANDROID_ID */
	private static final String BAD_ANDROID_ID = "9774d56d682e549c";

	/**
	 * 设备唯一标识：优先ANDROID_ID；取不到时用首次生成并保存在SharedPreferences中的UUID
	 */
	public static String getDeviceID(Context context) {
		String androidId = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		if (!TextUtils.isEmpty(androidId) && !BAD_ANDROID_ID.equals(androidId)) {
			return androidId;
		}
		// Locking on the class makes two threads that both find no stored value agree on a single
		// UUID. commit writes synchronously, so the value is saved before the lock is released.
		synchronized (DeviceUtil.class) {
			SharedPreferences sp = context.getSharedPreferences(PREFS_NAME,
					Context.MODE_PRIVATE);
			String uuid = sp.getString(KEY_UUID, null);
			if (TextUtils.isEmpty(uuid)) {
				uuid = UUID.randomUUID().toString();
				sp.edit().putString(KEY_UUID, uuid).commit();
			}
			return uuid;
		}
	}

	/**
	 * 当前是否有可用（已连接）的网络
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		// A network that is active but still connecting reports false.
		return info != null && info.isConnected();
	}

	/**
	 * 设置状态栏颜色（API 21及以上），colorRes为颜色资源id
	 */
	public static void setStatusBarTransitation(Activity activity, int colorRes) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = activity.getWindow();
			// The status-bar colour is drawn only while this flag is set, so it is added before
			// the colour; below API 21 the method does nothing.
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(activity.getResources().getColor(colorRes));
		}
	}
}
