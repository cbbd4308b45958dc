/*
 * Stand-in for the Sina Weibo Android SDK 2.x (com.sina.weibo.sdk.api, "weibosdk"); no registry serves it.
 * A share message: its text and image. There is no Weibo server here.
 */
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {

	public TextObject textObject;

	public ImageObject imageObject;
}
