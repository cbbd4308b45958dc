/*
 * Stand-in for the old WeChat Open SDK (com.tencent.mm.sdk.openapi, "libammsdk"); no registry serves it.
 * The send-message request: a media message and the scene (chat or Moments). There is no WeChat app or
 * server here; the stand-in API records the request and answers it with success.
 */
package com.tencent.mm.sdk.openapi;

public final class SendMessageToWX {

	private SendMessageToWX() {
	}

	public static class Req extends BaseReq {
		/** 发送给微信好友 */
		public static final int WXSceneSession = 0;
		/** 发送到朋友圈 */
		public static final int WXSceneTimeline = 1;

		public WXMediaMessage message;
		public int scene;
	}
}
