/*
 * Stand-in for the old WeChat Open SDK (com.tencent.mm.sdk.openapi, "libammsdk"); no registry serves it.
 * App-extend message content: extra information WeChat hands back to the app that shared it. There is no
 * WeChat app or server here.
 */
package com.tencent.mm.sdk.openapi;

public class WXAppExtendObject implements WXMediaMessage.IMediaObject {

	public String extInfo;
}
