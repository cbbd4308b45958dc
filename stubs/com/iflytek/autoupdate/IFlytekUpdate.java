package com.iflytek.autoupdate;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the iFlytek update SDK (no registry serves it). autoUpdate asks the update server (answered here
 * by the stand-in server) for the newest version of this package, compares its version code with the installed
 * one and reports the result on the main thread; showUpdateInfo shows the offer in a dialog.
 */
public class IFlytekUpdate {

	static final String SERVER = "http://update.iflytek.example/autoupdate";

	private static IFlytekUpdate instance;
	private final Map<String, String> parameters = new HashMap<String, String>();

	private IFlytekUpdate() {
	}

	public static synchronized IFlytekUpdate getInstance(Context context) {
		if (instance == null) {
			instance = new IFlytekUpdate();
		}
		return instance;
	}

	public void setDebugMode(boolean debug) {
	}

	/**
	 * Kept but never read here, so settings that the iFlytek SDK honours through setParameter have
	 * no effect.
	 */
	public void setParameter(String key, String value) {
		parameters.put(key, value);
	}

	public void autoUpdate(final Context context, final IFlytekUpdateListener listener) {
		final String packageName = context.getPackageName();
		new Thread(new Runnable() {
			@Override
			public void run() {
				int code = 0;
				UpdateInfo info = null;
				try {
					PackageInfo installed = context.getPackageManager().getPackageInfo(packageName, 0);
					HttpURLConnection connection = (HttpURLConnection) new URL(SERVER + "?package=" + packageName).openConnection();
					InputStream in = connection.getInputStream();
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					byte[] buf = new byte[4096];
					for (int n; (n = in.read(buf)) > 0; ) {
						out.write(buf, 0, n);
					}
					in.close();
					JSONObject latest = new JSONObject(out.toString("UTF-8"));
					UpdateType type = latest.getInt("versionCode") <= installed.versionCode ? UpdateType.NoNeed
							: latest.optBoolean("force") ? UpdateType.Force : UpdateType.Normal;
					info = new UpdateInfo(type, latest.getString("versionName"), latest.optString("detail"),
							latest.optString("url"));
				} catch (Exception e) {
					code = 20001;
				}
				final int result = code;
				final UpdateInfo found = info;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						listener.onResult(result, found);
					}
				});
			}
		}).start();
	}

	/**
	 * Nothing downloads getDownloadUrl() here, and the dialog's button only closes it, while the
	 * iFlytek SDK offers to download and install the update.
	 */
	public void showUpdateInfo(Context context, UpdateInfo info) {
		new AlertDialog.Builder(context)
				.setTitle("发现新版本 " + info.getUpdateVersion())
				.setMessage(info.getUpdateDetail())
				.setPositiveButton("确定", null)
				.show();
	}
}
