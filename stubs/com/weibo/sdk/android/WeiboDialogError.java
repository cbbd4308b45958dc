/*
 * Stand-in for the old Sina Weibo Android SDK (com.weibo.sdk.android, "weibosdkcore"); no registry serves it.
 * The error the SDK's web authorisation dialog reports. Nothing here raises it: authorising has no server
 * that could fail.
 */
package com.weibo.sdk.android;

public class WeiboDialogError extends Throwable {

	private static final long serialVersionUID = 1L;

	public WeiboDialogError(String message) {
		super(message);
	}
}
