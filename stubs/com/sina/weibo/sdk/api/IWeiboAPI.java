/*
 * Stand-in for the Sina Weibo Android SDK 2.x (com.sina.weibo.sdk.api, "weibosdk"); no registry serves it.
 * The share API the app calls; WeiboSDK.createWeiboAPI returns the stand-in implementation, which answers
 * every request with success (there is no Weibo client or server here).
 */
package com.sina.weibo.sdk.api;

import android.app.Activity;
import android.content.Intent;

public interface IWeiboAPI {

	boolean registerApp();

	boolean isWeiboAppSupportAPI();

	boolean responseListener(Intent intent, IWeiboHandler.Response handler);

	boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request);

	boolean startWeibo();
}
