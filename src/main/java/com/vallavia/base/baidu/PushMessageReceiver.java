/*
 * Handles three broadcast actions from the Baidu push service. For a bind result, it parses the
 * JSON bytes in the "content" extra for channel_id and user_id. When a user id is found and the
 * device reports a login, it saves both ids to the static userInfo preferences, and it registers
 * them through Prasevmsm.getLoginUUid. For a notification click, it appends the title and content
 * to PushInfoActivity.mlist and sets isINFO. When isOPENAPP is false, it also launches
 * MainActivity with the same title and content. This class only reads userInfo, so the preference
 * writes need it to be non-null.
 */
package com.vallavia.base.baidu;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.vallavia.comm.HandlerUtils;
import com.vallavia.pad.ui.activity.MainActivity;
import com.vallavia.pad.menu.PushInfoActivity;
import com.vallavia.parse.MyLog;
import com.vallavia.parse.Prasevmsm;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理百度推送的广播：绑定结果用于登记推送账号，通知点击用于展示推送消息。
 */
public class PushMessageReceiver extends BroadcastReceiver {
    /** TAG to Log */
    public static final String TAG = PushMessageReceiver.class.getSimpleName();
    /**
     * Chooses how a notification click is handled: when true, the message is only queued; when
     * false, MainActivity is also started.
     */
    public static boolean isOPENAPP = false;
	/**
	 * Set to true on every notification click, in both branches.
	 */
	public static boolean isINFO = false;
	public static SharedPreferences userInfo;
	AlertDialog.Builder builder;

    @Override
	public void onReceive(Context context, Intent intent) {
        Log.d(TAG, ">>> Receive intent: \r\n" + intent);

        if (intent.getAction().equals("com.baidu.android.pushservice.action.MESSAGE")) {
            String message = intent.getExtras().getString("message_string");
        }else if(intent.getAction().equals("com.baidu.android.pushservice.action.RECEIVE")) {
            String action = intent.getStringExtra("method");
            int errorCode = intent.getIntExtra("error_msg", 0);
            byte[] buff = intent.getByteArrayExtra("content");
            // content stays empty when there is no "content" byte array, and the whole
            // registration block is then skipped. The bytes are decoded with the platform default
            // charset.
            String content = "";
            if (buff != null) {
                content = new String(buff);
            }
            // These keep their empty defaults when parsing fails. For example, if channel_id is
            // present but user_id is missing, getString throws, the exception is swallowed, and
            // userid stays "".
            String channelid = "";
            String userid = "";

            if (!"".equals(content)) {
                JSONObject json = null;
                try {
                    json = new JSONObject(content);
                    JSONObject toBeBooked = json.getJSONObject("response_params");
                    String apiKey = toBeBooked.getString("appid");
                    // 应用 api_key
                    channelid = toBeBooked.getString("channel_id");
                    // 百度推送Channel ID
                    userid = toBeBooked.getString("user_id");
                    // 百度推送User ID
                } catch (JSONException e) {
                }
                // Registration runs only when user_id was actually parsed.
                if (!userid.equals("")) {
                    Prasevmsm pv = new Prasevmsm();
                    try {
                        // The three values are written with separate commits, and only when
                        // getLoginFlag is true. An exception here is printed and does not stop the
                        // registration below.
                        if (pv.getLoginFlag(HandlerUtils.DeviceId)) {
                            userInfo.edit().putInt("loginNum", 1).commit();
                            userInfo.edit().putString("baiduuserid", userid).commit();
                            userInfo.edit().putString("baiduchannelid", channelid).commit();
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }

                    try {
                        // The result of registration is only logged; nothing is retried.
                        if (pv.getLoginUUid(HandlerUtils.DeviceId, userid, channelid, "")) {
                            MyLog.i("推送注册", "注册推送成功");
                        } else {
                            MyLog.i("推送注册", "失败");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

            }

        } else if (intent.getAction().equals("com.baidu.android.pushservice.action.notification.CLICK")) {
			if (isOPENAPP) {
				
				String title = intent.getStringExtra("notification_title");
				String content = intent.getStringExtra("notification_content");
				
				Map<String, String> map = new HashMap<String, String>();
				map.put("title", title);
				// The key is "context", not "content", so readers of mlist must use the same key.
				map.put("context", content);
				PushInfoActivity.mlist.add(map);
				isINFO=true;
			} else {
				isINFO = true;
				Intent aIntent = new Intent();
				// A receiver's Context is not an Activity, so starting an activity from it needs
				// FLAG_ACTIVITY_NEW_TASK.
				aIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				aIntent.setClass(context, MainActivity.class);
				String title = intent.getStringExtra("notification_title");
				aIntent.putExtra("notification_title", title);
				String content = intent.getStringExtra("notification_content");
				aIntent.putExtra("notification_content", content);
				
				Map<String, String> map = new HashMap<String, String>();
				map.put("title", title);
				map.put("context", content);
				PushInfoActivity.mlist.add(map);
				
				context.startActivity(aIntent);
			}
		}
    }
  
}
