/*
 * Vibrates the device for a given number of milliseconds through the system Vibrator service, and
 * does nothing when the service is unavailable.
 */
package com.vallavia.util;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;

/**
 * 震动工具（需要VIBRATE权限）
 */
public class VibratorUtil {

	/**
	 * 震动milliseconds毫秒
	 */
	public static void Vibrate(Activity activity, long milliseconds) {
		Vibrator vib = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
		if (vib != null) {
			vib.vibrate(milliseconds);
		}
	}
}
