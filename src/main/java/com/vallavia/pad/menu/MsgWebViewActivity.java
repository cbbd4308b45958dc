/*
 * In-app browser for the page in the static weburl, titled with the static webcontext; both are
 * read when the activity is created. It keeps weburl updated to the current page and exposes two
 * JavaScript bridges: this activity as javatojs and a RemoteInvokeService as js_invoke. getObject
 * parses a query-style string from the page and saves username, password and authcode into the
 * user_info preferences, and getObjectStr returns the current URL. Both act only while the current
 * page's origin matches that of the first URL loaded.
 */
package com.vallavia.pad.menu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.vallavia.pad.R;

/**
 * 控制MsgWebView的基本功能
 * 
 */
@SuppressLint("SetJavaScriptEnabled")
public class MsgWebViewActivity extends Activity {

	/**
	 * Static, so the caller sets it before starting this activity; it is overwritten on every page
	 * start and holds the latest navigated URL.
	 */
	public static String weburl = "";
	public static String webcontext = "";
	private WebView webView;
	SharedPreferences userInfo = null; 
	private String browserUrl = "file:///android_asset/cnqq1.html";
	private String startOrigin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		userInfo= getSharedPreferences("user_info", Context.MODE_PRIVATE);
		// Must come before setContentView, which Android requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 不带标题栏

		setContentView(R.layout.browser_layout_webview);
	 
		initWebView();
	}

	private void initWebView() {
		webView = (WebView) findViewById(R.id.browser_layout_webview);
		TextView titleView = ((TextView) findViewById(R.id.base_title_tv));
		titleView.setText(webcontext);

		Button btnReturn = (Button) findViewById(R.id.leftTBV);
		btnReturn.setVisibility(View.VISIBLE);
		btnReturn.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				int MotionEventCode = event.getAction();

				switch (v.getId()) {
				case R.id.leftTBV:
					switch (MotionEventCode) {
					case MotionEvent.ACTION_UP:
						MsgWebViewActivity.this.finish();
						return true;

					}

				}

				return true;
			}
		});

		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDefaultFontSize(30);
		webView.getSettings().setSaveFormData(false);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setBuiltInZoomControls(true);

		// Makes this activity's @JavascriptInterface methods callable from page scripts as
		// javatojs.
		webView.addJavascriptInterface(this, "javatojs");
		// Clearing cache and history means back navigation begins from this page.
		webView.clearCache(true);
		webView.clearHistory();
		// Captured before the first load from weburl's value on entry; later pages are compared
		// against this origin.
		startOrigin = originOf(weburl);
		webView.loadUrl(weburl);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url,
					android.graphics.Bitmap favicon) {
				setProgressBarIndeterminateVisibility(true);
				// Updates the static field that isStartOrigin and getObjectStr read, so origin
				// checks follow each new navigation.
				weburl = url;
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
			    // Every link loads in this same WebView instead of leaving the app. Returns true
			    // because the load has already been issued.
			    webView.loadUrl(url); 
				return true;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				setProgressBarIndeterminateVisibility(false);
				super.onPageFinished(view, url);
			}
		}); // end setWebViewClient
		webView.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int progress) {
				// WebView progress runs from 0 to 100, while the window progress scale runs to
				// 10000, hence the factor of 100.
				MsgWebViewActivity.this.getWindow().setFeatureInt(
						Window.FEATURE_PROGRESS, progress * 100);
				super.onProgressChanged(view, progress);
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				MsgWebViewActivity.this.setTitle(title);
				super.onReceivedTitle(view, title);
			} // end onReceivedTitle

		});

		// 供JS调用的接口
		webView.addJavascriptInterface(new RemoteInvokeService(this, webView,
				"http://www.traveler-info.example/"), "js_invoke");
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first steps through the page history; only when none is left does the activity
		// handle the key normally.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {

			webView.goBack();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	/* 获取是否登录状态
	 * 
	 * */
	@JavascriptInterface
	public void getObject( String content){
		// Calls are ignored when the page has left the starting origin or when content is null.
		if (!isStartOrigin() || content == null) {
			return;
		}
		// Every "?" is removed, then the string is split into key=value pairs. Pairs without a
		// value are skipped, and only the first part after '=' is kept. Example:
		// "?username=a&password=b&r=success" stores username a and password b, then opens a new
		// instance because "success" appears.
		content=content.replace("?", "");
		String[] strs=content.split("&"); //分割字符串
		for(int i=0;i<strs.length;i++){
			String[] str_content=strs[i].split("=");
			if(str_content.length<2){
				continue;
			}
			// Each matching key is committed on its own, so a key repeated in the string ends with
			// its last value.
			if(str_content[0].equals("username")){
				userInfo.edit().putString("username", str_content[1]).commit();
			}
			if(str_content[0].equals("password")){
				userInfo.edit().putString("password", str_content[1]).commit();
			}
			if(str_content[0].equals("authcode")){
				userInfo.edit().putString("authcode", str_content[1]).commit();
			}
		}
		//登录成功，重新打开MsgWebView页面
		if(content.indexOf("success")!=-1){
			Intent intentttweixiShare = new Intent();
			intentttweixiShare.setClass(this, MsgWebViewActivity.class);
			startActivity(intentttweixiShare);
		}
		
	}
	@JavascriptInterface
	public String getObjectStr(){
		if (!isStartOrigin()) {
			return "";
		}
		// Returns an empty string when the origin check fails.
		return weburl;
	}

	private static String originOf(String url) {
		if (url == null) {
			return null;
		}
		Uri uri = Uri.parse(url);
		return uri.getScheme() + "://" + uri.getHost() + ":" + uri.getPort();
	}

	private boolean isStartOrigin() {
		String current = originOf(weburl);
		return current != null && current.equalsIgnoreCase(startOrigin);
	}
}
