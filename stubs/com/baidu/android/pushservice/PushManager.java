package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Baidu push SDK (no registry serves it). There is no push server: startWork binds at once and
 * delivers the bind result to the app's receiver as the SDK's RECEIVE broadcast, with a channel id and user id
 * derived from the api key and the device.
 */
public class PushManager {

	/**
	 * loginType is ignored here; the Baidu SDK uses it to tell how apiKey authenticates the bind.
	 */
	public static void startWork(Context context, int loginType, String apiKey) {
		String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		JSONObject params = new JSONObject();
		try {
			params.put("appid", String.valueOf(apiKey));
			params.put("channel_id", String.valueOf(Math.abs((apiKey + device).hashCode())));
			params.put("user_id", String.valueOf(Math.abs(String.valueOf(device).hashCode())));
			Intent intent = new Intent("com.baidu.android.pushservice.action.RECEIVE");
			intent.setPackage(context.getPackageName());
			intent.putExtra("method", "method_bind");
			intent.putExtra("error_msg", 0);
			intent.putExtra("content", new JSONObject().put("response_params", params).toString().getBytes());
			context.sendBroadcast(intent);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}
