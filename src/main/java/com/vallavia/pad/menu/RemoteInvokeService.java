package com.vallavia.pad.menu;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

/**
 * <b>ClassName</b>: RemoteInvokeService<br/>
 */
public class RemoteInvokeService {

    private Activity context;
	private WebView webView;
	private String url;

	public RemoteInvokeService(Activity context, WebView webView, String url) {
		this.context = context;
		this.webView = webView;
		this.url = url;
	}

	@JavascriptInterface
	public void goNetSetting() {
		// Opens the system wireless settings. Request code 0 returns to the activity's
		// onActivityResult.
		Intent intent = new Intent("android.settings.WIRELESS_SETTINGS");
		context.startActivityForResult(intent, 0);
	}

	@JavascriptInterface
	public void reload() {
		// Reloads the URL given at construction. The bridge runs on its own thread, and the
		// WebView may only be used on the UI thread.
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				webView.loadUrl(url);
			}
		});
	}
}
