/*
 * Stand-in for the old Sina Weibo Android SDK (com.weibo.sdk.android, "weibosdkcore"); no registry serves it.
 * The authorisation callback. SsoHandler here always ends in onComplete with a token made on the device,
 * since there is no Weibo server to refuse it.
 */
package com.weibo.sdk.android;

import android.os.Bundle;

public interface WeiboAuthListener {

	void onComplete(Bundle values);

	void onError(WeiboDialogError e);

	void onCancel();

	void onWeiboException(WeiboException e);
}
