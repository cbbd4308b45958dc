/*
 * Stand-in for the old WeChat Open SDK (com.tencent.mm.sdk.openapi, "libammsdk"); no registry serves it.
 * WeChat's answer to a request: errCode 0 is success. The stand-in API always answers 0.
 */
package com.tencent.mm.sdk.openapi;

public class BaseResp {

	public int errCode;
}
