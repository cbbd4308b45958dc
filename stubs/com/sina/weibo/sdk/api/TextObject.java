/*
 * Stand-in for the Sina Weibo Android SDK 2.x (com.sina.weibo.sdk.api, "weibosdk"); no registry serves it.
 * The text of a share message. There is no Weibo server here.
 */
package com.sina.weibo.sdk.api;

public class TextObject {

	public String text;
}
