/*
 * Downloads an app package from the URL in the start intent on a worker thread into the app's
 * external files folder. The result is handed back through a main-thread Handler, which opens the
 * package installer or shows a failure toast and then stops the service for that start. The
 * service is only started, never bound.
 */
package com.vallavia.pad.menu;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本安装包：按Key_Down_Url下载到应用的下载目录（Key_App_Name.apk），完成后打开安装界面。
 */
public class UpdateService extends Service {
	/**
	 * Bound to the main looper, so the toast, the installer start and stopSelf after a download
	 * run on the main thread, not on the worker.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		final String appName = intent.getStringExtra("Key_App_Name");
		final String downUrl = intent.getStringExtra("Key_Down_Url");
		Toast.makeText(this, appName + "开始下载", Toast.LENGTH_SHORT).show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The file is named after the app name extra, so a second download of the same app
				// overwrites the first.
				final File apk = new File(getExternalFilesDir(null), appName + ".apk");
				boolean ok = download(downUrl, apk);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (ok) {
							Intent install = new Intent(Intent.ACTION_VIEW);
							// Android 7起不能把file:// URI交给别的应用，安装包经FileProvider以content:// URI给出
							install.setDataAndType(FileProvider.getUriForFile(UpdateService.this,
									getPackageName() + ".fileprovider", apk),
									"application/vnd.android.package-archive");
							// NEW_TASK is needed because the activity is started from a Service,
							// not from an Activity. The read grant lets the installer open the
							// content URI.
							install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
							startActivity(install);
						} else {
							Toast.makeText(UpdateService.this, appName + "下载失败",
									Toast.LENGTH_LONG).show();
						}
						stopSelf(startId);
					}
				});
			}
		}).start();
		// If the process is killed, the service is not restarted and the unfinished download is
		// dropped.
		return START_NOT_STICKY;
	}

	/**
	 * Returns true only after a 200 reply has been copied to the end. A non-200 reply returns
	 * false before any file is written, and any exception is printed and also returns false.
	 */
	private static boolean download(String downUrl, File apk) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(downUrl).openConnection();
			// Both limits are 25 s: one for connecting and one for each single read, not for the
			// whole transfer.
			conn.setConnectTimeout(25000);
			conn.setReadTimeout(25000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			apk.getParentFile().mkdirs();
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(apk);
			try {
				byte[] buf = new byte[8192];
				int n;
				// read gives up to 8192 bytes per pass, and only the n bytes actually read are
				// written. It returns -1 at end of stream.
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
				}
			} finally {
				out.close();
				in.close();
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
