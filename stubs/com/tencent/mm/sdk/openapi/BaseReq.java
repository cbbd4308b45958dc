/*
 * Stand-in for the old WeChat Open SDK (com.tencent.mm.sdk.openapi, "libammsdk"); no registry serves it.
 * A request to WeChat, named by its transaction. There is no WeChat app here; the stand-in API records it.
 */
package com.tencent.mm.sdk.openapi;

public abstract class BaseReq {

	public String transaction;
}
