/*
 * Handles push broadcasts, but only while the push setting flag reads false. For a custom message
 * it reads id and type from the JSON extra and stores an AppMessage with a title chosen by type
 * and a notification id. It then posts a receive event on EventBus and shows a notification.
 * onReceive must fill txtTitle, txtContent and spManager before sendNotification reads them.
 */
package com.vallavia.pad;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.vallavia.base.SharedPreferencesManager;
import com.vallavia.pad.base.EventBusMessage;
import com.vallavia.pad.base.SettingManager;
import com.vallavia.pad.bean.AppMessage;
import com.vallavia.pad.database.DataBaseManager;
import com.vallavia.pad.ui.activity.MainActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import de.greenrobot.event.EventBus;

public class MyReceiver extends BroadcastReceiver {
    private static final String TAG = "JPush";
    private static final String CHANNEL_ID = "jpush_message";
    /**
     * These fields carry the message text from onReceive to sendNotification within one broadcast.
     */
    private String txtTitle;
    private String txtContent;
    private String txtExtra;

    private static int requestCode;
    private static int NOTIFY_ID;
    private Intent intent;
    private SharedPreferencesManager spManager;
    @Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();

		// 消息推送接收状态标识
		SettingManager settingManager = new SettingManager(context);
		boolean pushMessageFlag = settingManager.getPushMessageFlag();
		if (pushMessageFlag == false) {
			if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
				String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
			}
			else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {

                txtTitle  = bundle.getString("cn.jpush.android.TITLE");
                txtContent  = bundle.getString("cn.jpush.android.MESSAGE");
                txtExtra  = bundle.getString("cn.jpush.android.EXTRA");
                JsonParser parser = new JsonParser();
                // The extra must be a JSON object with numeric id and type; a missing or malformed
                // value throws out of onReceive before anything is stored.
                JsonObject object = parser.parse(txtExtra).getAsJsonObject();
                String id = object.get("id").getAsString();
                String type = object.get("type").getAsString();
                AppMessage message = new AppMessage();
                message.setNid(Integer.parseInt(id));
                message.setType(Integer.parseInt(type));
                
                // Types other than 0, 1 and 2 leave the title unset, though the numeric type is
                // still stored.
                switch (type) {
					case "0":
						message.setTitle("通知");
						break;
					case "1":
						message.setTitle("新闻");
						break;
					case "2":
						message.setTitle("交通事件");
						break;
					default:
						break;
				}
                spManager = new SharedPreferencesManager(context);
				// The message and its notification share this id; sendNotification later saves id
				// + 1, so if 5 is read here, the next message gets 6.
				NOTIFY_ID = spManager.getIntNotifyID("key_notify_id");
                message.setContent(txtContent);
                message.setNotifyid(NOTIFY_ID);
                new DataBaseManager(context).insertAppMessage(message);
                EventBus.getDefault().post(new EventBusMessage(EventBusMessage.TAG_RECEIVE_MESSAGE));
                // Runs after the database insert and the event, so the message is already stored
                // if showing the notification fails.
                sendNotification(context,id,type);
			} else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {

                String notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID")+"";

			} else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction()) ||
					"cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {

			} else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
			}
		}
	}

    private void sendNotification(Context context,String id,String type) {

        intent = new Intent(context, MainActivity.class);
        intent.putExtra("tab",3);
        // requestCode grows by one per notification so that each PendingIntent differs; it is
        // static and not saved, so it restarts at 0 in a new process.
        PendingIntent contentIntent = PendingIntent.getActivity(context, requestCode,
                intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);//提示音

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.mipmap.app_icon)
                .setContentTitle(txtTitle)
                .setSound(uri)
                .setContentText(txtContent);
        // 设置通知栏的标题内容
        mBuilder.setTicker(txtTitle);
        mBuilder.setContentIntent(contentIntent);
        Notification notification = mBuilder.build();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Since Android 8 a notification is shown only on a channel.
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "消息通知",
                    NotificationManager.IMPORTANCE_DEFAULT));
            // Rebuilds the notification with the channel id attached, since the compat builder
            // above was created without one.
            notification = Notification.Builder.recoverBuilder(context, notification).setChannelId(CHANNEL_ID).build();
        }
        notification.flags |= Notification.FLAG_AUTO_CANCEL; // 点击通知后自动从通知栏移除
        notificationManager.notify(NOTIFY_ID,notification);

        // Saved after notify so that the next message, even in a new process, continues from the
        // next id.
        NOTIFY_ID++;
		spManager.saveInt("key_notify_id", NOTIFY_ID);
		requestCode++;
    }
}
