/*
 * Stand-in for the Sina Weibo Android SDK 2.x (com.sina.weibo.sdk.api, "weibosdk"); no registry serves it.
 * The app's handler for the answers to its share requests (the stand-in API answers each with success).
 */
package com.sina.weibo.sdk.api;

public interface IWeiboHandler {

	interface Response {
		void onResponse(BaseResponse baseResp);
	}
}
