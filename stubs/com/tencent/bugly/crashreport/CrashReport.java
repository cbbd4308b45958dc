package com.tencent.bugly.crashreport;

import android.content.Context;

/**
 * Stand-in for Tencent Bugly: its served AAR starts crash uploading and native libraries, which cannot run here.
 * Crashes are left to the platform's own handler.
 */
public class CrashReport {
	public static void initCrashReport(Context context, String appId, boolean debug) {
	}
}
