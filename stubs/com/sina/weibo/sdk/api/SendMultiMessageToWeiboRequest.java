/*
 * Stand-in for the Sina Weibo Android SDK 2.x (com.sina.weibo.sdk.api, "weibosdk"); no registry serves it.
 * A share request: its transaction id and message. The stand-in API answers it with success.
 */
package com.sina.weibo.sdk.api;

public class SendMultiMessageToWeiboRequest {

	public String transaction;

	public WeiboMultiMessage multiMessage;
}
