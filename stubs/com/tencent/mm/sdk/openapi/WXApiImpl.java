/*
 * Stand-in for the old WeChat Open SDK (com.tencent.mm.sdk.openapi, "libammsdk"); no registry serves it.
 * The API behind WXAPIFactory.createWXAPI. There is no WeChat app or server here, so it plays the app:
 * sendReq records the request (WXAPIFactory.getLastReq) and answers it with a success response (errCode 0)
 * to the handler given to handleIntent, on the main thread after the caller returns, as WeChat's answer
 * arrives. Nothing goes over the network.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

class WXApiImpl implements IWXAPI {

	private String mAppId;
	private IWXAPIEventHandler mHandler;

	WXApiImpl(String appId) {
		mAppId = appId;
	}

	@Override
	public boolean registerApp(String appId) {
		mAppId = appId;
		return appId != null;
	}

	/**
	 * Keeps the handler for the answers to later requests. An intent never carries a request or answer
	 * from WeChat here (there is no WeChat app), so nothing is handled now and false is returned.
	 */
	@Override
	public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
		mHandler = handler;
		return false;
	}

	@Override
	public boolean sendReq(BaseReq req) {
		// Only nulls are refused here; WeChat's sendReq also refuses a request that fails its
		// argument checks, such as a thumbnail over its size limit.
		if (mAppId == null || req == null) {
			return false;
		}
		WXAPIFactory.setLastReq(req);
		final IWXAPIEventHandler handler = mHandler;
		if (handler != null) {
			final BaseResp resp = new BaseResp();
			resp.errCode = 0;
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					handler.onResp(resp);
				}
			});
		}
		return true;
	}
}
