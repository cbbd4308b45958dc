/*
 * Checks the WeChat share activity for both values of the weixin extra, reading what it sent from
 * WXAPIFactory.getLastReq. Before each test a 480 by 320 bitmap is put in
 * ShareInfoStatic.SHARE_BMP. Tests that share first register the WeChat package so the package
 * manager reports it installed; the last test leaves it out and expects the download prompt
 * instead. A send is detected by the last request object changing across the click.
 */
package com.vallavia.pad.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.vallavia.comm.ShareInfoStatic;
import com.vallavia.pad.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The WeChat share screen: "weixin" 0 sends to a chat, 1 to the timeline, through the WeChat API. */
@RunWith(RobolectricTestRunner.class)
public class TTweixinShareTest {

    @Before
    public void aScreenshotToShare() {
        // the screens that open the share menu set it first (CNCommon.saveimg)
        ShareInfoStatic.SHARE_BMP = Bitmap.createBitmap(480, 320, Bitmap.Config.ARGB_8888);
    }

    /**
     * Registers a PackageInfo carrying only the package name; Robolectric's package manager starts
     * empty in each test, so every test that needs it calls this itself.
     */
    private static void installWeChat() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
    }

    /** As PushInfoActivity.startWeixinShare does. */
    private static TTweixinShare open(int weixin) {
        Bundle b = new Bundle();
        b.putInt("weixin", weixin);
        // The weixin value travels inside a Bundle stored under ttweixin, not as a direct int
        // extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TTweixinShare.class).putExtra("ttweixin", b);
        return Robolectric.buildActivity(TTweixinShare.class, intent).setup().get();
    }

    private static SendMessageToWX.Req share(TTweixinShare screen) {
        // Compared by identity after the click: a new request object means the click sent one,
        // even if its fields equal an earlier request's.
        BaseReq before = WXAPIFactory.getLastReq();
        screen.findViewById(R.id.sharedBtn).performClick();
        // Idling runs whatever the click posted to the main looper, so the request is sent before
        // it is read.
        shadowOf(Looper.getMainLooper()).idle();
        BaseReq sent = WXAPIFactory.getLastReq();
        assertNotSame(before, sent);
        return (SendMessageToWX.Req) sent;
    }

    @Test
    public void chatShareSendsTheScreenshotToAChat() {
        installWeChat();
        TTweixinShare screen = open(0);
        assertEquals("腾讯微信分享", ((TextView) screen.findViewById(R.id.share_title)).getText().toString());
        SendMessageToWX.Req req = share(screen);
        // A weixin value of 0 must give the chat scene.
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals("智行者", req.message.title);
        // Only the prefix of the transaction id is fixed, so startsWith is used.
        assertTrue(req.transaction.startsWith("img"));
    }

    @Test
    public void timelineShareSendsTheEditedTextToTheTimeline() {
        installWeChat();
        TTweixinShare screen = open(1);
        assertEquals("腾讯朋友圈分享", ((TextView) screen.findViewById(R.id.share_title)).getText().toString());
        SendMessageToWX.Req req = share(screen);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        // The timeline description is compared whole, exactly as the screen sends the edited text.
        assertEquals("智行者智行者分享至腾讯朋友圈#", req.message.description);
    }

    @Test
    public void withoutWeChatTheScreenOffersTheDownloadAndSendsNothing() {
        BaseReq before = WXAPIFactory.getLastReq();
        TTweixinShare screen = open(0);
        screen.findViewById(R.id.sharedBtn).performClick();
        // No idle is needed here: the dialog is already the latest one once performClick returns.
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您没有安装微信，请下载安装微信", shadowOf(offer).getMessage().toString());
        // assertSame proves no request went out at all, not merely that an equal one did.
        assertSame(before, WXAPIFactory.getLastReq());
    }
}
