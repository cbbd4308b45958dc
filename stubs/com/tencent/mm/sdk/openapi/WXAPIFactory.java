/*
 * Stand-in for the old WeChat Open SDK (com.tencent.mm.sdk.openapi, "libammsdk"); no registry serves it.
 * Makes the API. There is no WeChat app or server here: the API records each request (the last one stays
 * readable through getLastReq) and answers it with success to the event handler, without network.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {

	/**
	 * WeChat's WXAPIFactory keeps no such record; it only creates APIs.
	 */
	private static BaseReq sLastReq;

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new WXApiImpl(appId);
	}

	/** The last request any API sent (null before the first); for tests. */
	public static BaseReq getLastReq() {
		return sLastReq;
	}

	static void setLastReq(BaseReq req) {
		sLastReq = req;
	}
}
