/*
 * Stand-in for the Sina Weibo Android SDK 2.x (com.sina.weibo.sdk, "weibosdk"); no registry serves it.
 * The share API behind WeiboSDK.createWeiboAPI. There is no Weibo client or server here, so it plays the
 * client: it says the API is supported, and sendRequest answers each request with a success response
 * (errCode 0) to the handler given to responseListener (or to the sending activity when that is a handler),
 * on the main thread after the caller returns, as the client's answer arrives. Nothing goes over the network.
 */
package com.sina.weibo.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.api.BaseResponse;
import com.sina.weibo.sdk.api.IWeiboAPI;
import com.sina.weibo.sdk.api.IWeiboHandler;
import com.sina.weibo.sdk.api.SendMultiMessageToWeiboRequest;

class WeiboApiImpl implements IWeiboAPI {

	private final String mAppKey;
	private boolean mRegistered = false;
	private IWeiboHandler.Response mResponseHandler;

	WeiboApiImpl(String appKey) {
		mAppKey = appKey;
	}

	@Override
	public boolean registerApp() {
		mRegistered = mAppKey != null;
		return mRegistered;
	}

	@Override
	public boolean isWeiboAppSupportAPI() {
		// Always true in this stub, while the Weibo SDK reports true only when an installed Weibo
		// client supports the API.
		return true;
	}

	/**
	 * Keeps the handler for the answers to later requests. An intent never carries a client's answer here
	 * (there is no client), so nothing is handled now and false is returned.
	 */
	@Override
	public boolean responseListener(Intent intent, IWeiboHandler.Response handler) {
		mResponseHandler = handler;
		return false;
	}

	@Override
	public boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request) {
		if (!mRegistered || request == null || request.multiMessage == null) {
			return false;
		}
		final IWeiboHandler.Response handler = mResponseHandler != null ? mResponseHandler
				: activity instanceof IWeiboHandler.Response ? (IWeiboHandler.Response) activity : null;
		if (handler == null) {
			return true;
		}
		final BaseResponse response = new BaseResponse();
		response.errCode = 0;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				handler.onResponse(response);
			}
		});
		return true;
	}

	/** There is no Weibo client here to open. */
	@Override
	public boolean startWeibo() {
		return false;
	}
}
