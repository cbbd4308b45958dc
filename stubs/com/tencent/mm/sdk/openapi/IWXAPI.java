/*
 * Stand-in for the old WeChat Open SDK (com.tencent.mm.sdk.openapi, "libammsdk"); no registry serves it.
 * The API the app calls; WXAPIFactory.createWXAPI returns the stand-in implementation (WXApiImpl). There is
 * no WeChat app or server here: each request is recorded and answered with success through the event handler.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public interface IWXAPI {

	boolean registerApp(String appId);

	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);

	boolean sendReq(BaseReq req);
}
