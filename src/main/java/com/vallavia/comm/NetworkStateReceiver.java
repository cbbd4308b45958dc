/*
 * Turns each connectivity broadcast into one MSG_NETYES or MSG_NETNO message for the home screen's
 * handler, and drops it when that handler is not registered.
 */
package com.vallavia.comm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Message;

import com.vallavia.pad.menu.HomeActivity;

/**
 * 网络状态变化（CONNECTIVITY_ACTION）：通知首页显示网络图标，网络恢复时首页重新下载
 */
public class NetworkStateReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network and a network that is still connecting both count as disconnected.
		boolean connected = info != null && info.isConnected();
		if (HandlerUtils.handler_GPSNETHomeActivity != null) {
			Message message = HandlerUtils.handler_GPSNETHomeActivity.obtainMessage();
			message.what = connected ? HomeActivity.MSG_NETYES : HomeActivity.MSG_NETNO;
			HandlerUtils.handler_GPSNETHomeActivity.sendMessage(message);
		}
	}
}
