/*
 * Stand-in for the Sina Weibo Android SDK 2.x (com.sina.weibo.sdk.api, "weibosdk"); no registry serves it.
 * The answer to a share request: errCode 0 success, 1 cancelled, 2 failed. The stand-in API answers 0.
 */
package com.sina.weibo.sdk.api;

public class BaseResponse {

	public int errCode;
}
