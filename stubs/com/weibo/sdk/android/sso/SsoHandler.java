/*
 * Stand-in for the old Sina Weibo Android SDK (com.weibo.sdk.android.sso, "weibosdkcore"); no registry serves
 * it. The real handler hands authorisation to the Weibo client or web page. There is no Weibo client or server
 * here, so authorize() succeeds on the device: it makes a token (random, valid for EXPIRES_IN seconds) and reports
 * it to the listener's onComplete, on the main thread after the caller returns, as the real result arrives.
 */
package com.weibo.sdk.android.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboAuthListener;

import java.util.UUID;

public class SsoHandler {

	/** 设备上生成的令牌的有效期（秒） */
	public static final String EXPIRES_IN = "604800";

	public SsoHandler(Activity activity, Weibo weibo) {
	}

	/**
	 * @param listener    授权结果回调
	 * @param packageName 指定的微博客户端包名（可为null）
	 */
	public void authorize(final WeiboAuthListener listener, String packageName) {
		final Bundle values = new Bundle();
		values.putString("access_token", UUID.randomUUID().toString().replace("-", ""));
		values.putString("expires_in", EXPIRES_IN);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(values);
			}
		});
	}

	/**
	 * The real handler reads the Weibo client's result here. authorize() above already reported its result,
	 * so no activity result belongs to this handler.
	 */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
