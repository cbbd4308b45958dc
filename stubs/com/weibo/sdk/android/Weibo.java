/*
 * Stand-in for the old Sina Weibo Android SDK (com.weibo.sdk.android, "weibosdkcore"); no registry serves it.
 * There is no Weibo server or client here: this only keeps the app key, redirect URL and scope that
 * SsoHandler authorises with.
 */
package com.weibo.sdk.android;

public class Weibo {

	private static Weibo mWeiboInstance = null;

	private String mAppKey;
	private String mRedirectUrl;
	private String mScope;

	/** Like the SDK: one instance; later calls update its key, redirect URL and scope. */
	public static synchronized Weibo getInstance(String appKey, String redirectUrl, String scope) {
		if (mWeiboInstance == null) {
			mWeiboInstance = new Weibo();
		}
		mWeiboInstance.mAppKey = appKey;
		mWeiboInstance.mRedirectUrl = redirectUrl;
		mWeiboInstance.mScope = scope;
		return mWeiboInstance;
	}
}
