package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.sdk.openapi.WXAppExtendObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;

/**
 * Stand-in for ShareSDK's WeChat callback activity (ShareSDK is not served by any registry). There is no WeChat
 * app here: whatever starts this activity with WeChat's request extras (a test, adb) gets them turned into the
 * callbacks WeChat's requests lead to. Command type 3 (get message) calls onGetMessageFromWXReq, type 4 (show
 * message) calls onShowMessageFromWXReq, each with the message rebuilt from the extras (title, description and an
 * app-extend object when extInfo is given); then the activity finishes.
 */
public class WechatHandlerActivity extends Activity {

	private static final int COMMAND_GETMESSAGE_FROM_WX = 3;
	private static final int COMMAND_SHOWMESSAGE_FROM_WX = 4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			int command = extras.getInt("_wxapi_command_type");
			if (command == COMMAND_GETMESSAGE_FROM_WX) {
				onGetMessageFromWXReq(message(extras));
			} else if (command == COMMAND_SHOWMESSAGE_FROM_WX) {
				onShowMessageFromWXReq(message(extras));
			}
		}
		finish();
	}

	private static WXMediaMessage message(Bundle extras) {
		WXMediaMessage msg = new WXMediaMessage();
		msg.title = extras.getString("_wxobject_title");
		msg.description = extras.getString("_wxobject_description");
		if (extras.containsKey("_wxappextendobject_extInfo")) {
			WXAppExtendObject obj = new WXAppExtendObject();
			obj.extInfo = extras.getString("_wxappextendobject_extInfo");
			msg.mediaObject = obj;
		}
		return msg;
	}

	public void onGetMessageFromWXReq(WXMediaMessage msg) {
	}

	public void onShowMessageFromWXReq(WXMediaMessage msg) {
	}
}
