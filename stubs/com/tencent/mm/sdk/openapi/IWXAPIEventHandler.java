/*
 * Stand-in for the old WeChat Open SDK (com.tencent.mm.sdk.openapi, "libammsdk"); no registry serves it.
 * The app's handler for WeChat's requests and for the answers to its own requests (the stand-in API answers
 * each request with success).
 */
package com.tencent.mm.sdk.openapi;

public interface IWXAPIEventHandler {

	void onReq(BaseReq req);

	void onResp(BaseResp resp);
}
