/*
 * Stand-in for the old Sina Weibo Android SDK (com.weibo.sdk.android, "weibosdkcore"); no registry serves it.
 * The SDK's exception type. Nothing here raises it: there is no Weibo server to answer with an error.
 */
package com.weibo.sdk.android;

public class WeiboException extends Exception {

	private static final long serialVersionUID = 1L;

	public WeiboException(String message) {
		super(message);
	}
}
