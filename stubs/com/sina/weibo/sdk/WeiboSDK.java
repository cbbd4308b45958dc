/*
 * Stand-in for the Sina Weibo Android SDK 2.x (com.sina.weibo.sdk, "weibosdk"); no registry serves it.
 * Makes the share API. There is no Weibo client or server here: the API it returns (WeiboApiImpl) accepts
 * every request and reports success to the app's response handler, without network.
 */
package com.sina.weibo.sdk;

import android.content.Context;

import com.sina.weibo.sdk.api.IWeiboAPI;

public class WeiboSDK {

	public static IWeiboAPI createWeiboAPI(Context context, String appKey) {
		return new WeiboApiImpl(appKey);
	}
}
