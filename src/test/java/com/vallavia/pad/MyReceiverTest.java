/*
 * Robolectric tests that hand MyReceiver a custom-message broadcast directly and follow its
 * effects: the message row in DataBaseManager, the posted notification and the activity its
 * PendingIntent targets, and MainActivity's notification tab, whose long-press dialog deletes the
 * row. Both tests begin with the same receivePush call, so the stored message is known in advance.
 */
package com.vallavia.pad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.vallavia.pad.bean.AppMessage;
import com.vallavia.pad.R;
import com.vallavia.pad.database.DataBaseManager;
import com.vallavia.pad.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/** A JPush custom message: stored, notified, and the notification opens the notification tab. */
@RunWith(RobolectricTestRunner.class)
public class MyReceiverTest {

    /**
     * Calls onReceive directly on a new receiver, so no broadcast registration or delivery is
     * involved.
     */
    private static void receivePush(Context app) {
        Intent push = new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED");
        push.putExtra("cn.jpush.android.TITLE", "道路施工");
        push.putExtra("cn.jpush.android.MESSAGE", "漕溪北路今晚22点起封闭一条车道");
        // EXTRA is a JSON string, and the assertions expect the stored title to be 交通事件 rather
        // than the TITLE extra sent here.
        push.putExtra("cn.jpush.android.EXTRA", "{\"id\":\"17\",\"type\":\"2\"}");
        new MyReceiver().onReceive(app, push);
    }

    @Test
    public void aPushMessageIsStoredAndItsNotificationOpensTheNotificationTab() {
        Context app = RuntimeEnvironment.getApplication();
        receivePush(app);

        ArrayList<AppMessage> messages = new DataBaseManager(app).getAppMessageList();
        // Exactly one row, because Robolectric gives each test a fresh application with its own
        // database.
        assertEquals(1, messages.size());
        assertEquals("交通事件", messages.get(0).title);
        assertEquals("漕溪北路今晚22点起封闭一条车道", messages.get(0).content);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> notifications = shadowOf(manager).getAllNotifications();
        assertEquals(1, notifications.size());
        // A non-null channel id is required for a notification to be shown on Android 8 and later.
        assertNotNull(notifications.get(0).getChannelId());
        // The shadow of the PendingIntent exposes the Intent it was built from.
        Intent opened = shadowOf(notifications.get(0).contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        // The default of 0 makes a missing extra fail this check.
        assertEquals(3, opened.getIntExtra("tab", 0));
    }

    @Test
    public void theStoredMessageIsListedInTheNotificationTabAndALongPressDeletesIt() {
        Context app = RuntimeEnvironment.getApplication();
        receivePush(app);

        Intent open = new Intent(app, MainActivity.class).putExtra("tab", 3);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, open).setup().get();
        // Runs whatever the activity posted to the main looper before the list is read.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) main.findViewById(R.id.lv_message);
        assertEquals(1, list.getAdapter().getCount());
        // With no view to recycle, getView inflates a fresh row from the adapter without any
        // layout pass.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("交通事件", ((TextView) row.findViewById(R.id.tx_title)).getText().toString());
        assertEquals("漕溪北路今晚22点起封闭一条车道", ((TextView) row.findViewById(R.id.tx_content)).getText().toString());

        // The listener is called directly, and position 0 selects the only message.
        list.getOnItemLongClickListener().onItemLongClick(list, row, 0, 0);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("删除", ask.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs what the positive click posted before the counts are checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, list.getAdapter().getCount());
        assertNull(new DataBaseManager(app).getAppMessageList()); // an empty table gives null
    }
}
