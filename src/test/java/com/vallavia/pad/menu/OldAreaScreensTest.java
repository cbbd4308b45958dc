/*
 * Robolectric tests that build the old area-picture activities one at a time, each from an intent
 * or from preferences set in the test, and drive them with clicks and looper time against the
 * StandInServer. Helpers come from OldHomeListTest (preferences, layout, clicks, rows, started
 * intents) and OldIndexScreensTest (waiting, text, the server). This class therefore stores its
 * server in OldIndexScreensTest.server. Before each test, static home state is cleared and two
 * areas are stored, and the test then waits for the map manager's permission check.
 */
package com.vallavia.pad.menu;

import static com.vallavia.pad.menu.OldHomeListTest.click;
import static com.vallavia.pad.menu.OldHomeListTest.delivered;
import static com.vallavia.pad.menu.OldHomeListTest.idle;
import static com.vallavia.pad.menu.OldHomeListTest.layout;
import static com.vallavia.pad.menu.OldHomeListTest.nextStarted;
import static com.vallavia.pad.menu.OldHomeListTest.prefs;
import static com.vallavia.pad.menu.OldHomeListTest.row;
import static com.vallavia.pad.menu.OldIndexScreensTest.server;
import static com.vallavia.pad.menu.OldIndexScreensTest.text;
import static com.vallavia.pad.menu.OldIndexScreensTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.vallavia.comm.HandlerUtils;
import com.vallavia.pad.R;
import com.vallavia.pad.SHTrafficApp;
import com.vallavia.pad.menu.share.ShareMenuPopupWindow;
import com.vallavia.pad.menu.share.SinaShare;
import com.vallavia.parse.Prasevmsm;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Map;

import standin.StandInServer;

/**
 * The old area-picture screens started on their own, against the stand-in ITS service: the history list and a
 * picture (refresh, home and pop-up toggles, share), the area pop-up's own closing, the highway list and a highway
 * picture, and the small voice, review and push-text screens.
 */
@RunWith(RobolectricTestRunner.class)
public class OldAreaScreensTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Assigned to the other class's static field because requestsWith below, and any imported
        // helper that uses the server, reads it there.
        OldIndexScreensTest.server = StandInServer.start();
    }

    @Before
    public void areas() throws Exception {
        // Static state survives between tests in the one JVM, so the home list and its handler are
        // reset here.
        HomeActivity.homeCustomList.clear();
        HandlerUtils.handler_HomeActivity = null;
        // Uses the same eight-field, semicolon-separated format as OldHomeListTest.TYPES.
        prefs("list_HomeCustomInfo").edit().putString("homeCustomType",
                "102_0101_L,延安高架路,延安高架路_东向西,2,yagj,yananGaojia,1,快速道路;"
                        + "203_0101_L,黄浦区地面道路,黄浦区地面道路_双向,2,hpq,huangpuqu,1,地面道路").commit();
        // Every test starts only after the map manager reports the permission as granted.
        waitFor(() -> SHTrafficApp.getInstance().mCNMKAPImgr.isPermissionOk());
    }

    static long requestsWith(String part) {
        // Counts the recorded requests that contain part as a substring, so comparing counts
        // before and after a click shows whether the click caused a new request.
        return server.requests().stream().filter(r -> r.contains(part)).count();
    }

    @Test
    public void areaListFiltersAndOpensAPictureThatRefreshesTogglesAndShares() throws Exception {
        // History entries are picName,time pairs separated by semicolons, and list_popflag starts
        // empty for the pop-up toggle checked later.
        prefs("user_info").edit().putString("history", "102_0101_L,12-15 08:00;203_0101_L,12-15 08:05")
                .putString("list_popflag", "").commit();
        AreapicList history = Robolectric.buildActivity(AreapicList.class).setup().get();
        ListView list = (ListView) history.findViewById(R.id.route_li);
        assertEquals(2, list.getAdapter().getCount());
        ((EditText) history.findViewById(R.id.tv_search)).setText("黄浦");
        assertEquals(1, list.getAdapter().getCount());
        // Removing the title prefix leaves only the direction part of the row's text.
        assertEquals("双向", text(row(history, list, 0), R.id.routeplan_list_road_l).replace("黄浦区地面道路_", ""));
        list.performItemClick(row(history, list, 0), 0, 0);
        Intent open = nextStarted();
        assertEquals("203_0101_L", open.getStringExtra("picname"));
        assertEquals("1", open.getStringExtra("popcheck"));

        // The activity receives the parcelled copy, not the intent the list built.
        AreapicActivity picture = Robolectric.buildActivity(AreapicActivity.class, delivered(open)).setup().get();
        View root = picture.getWindow().getDecorView();
        // The time stamp is filled once a picture has come back, so it marks that loading
        // finished.
        waitFor(() -> text(root, R.id.time_stamp_area).length() > 0);
        assertNotNull(((ImageView) picture.findViewById(R.id.im)).getDrawable());
        long asked = requestsWith("its2.sxml");
        click(picture.findViewById(R.id.share_refresh));
        // A refresh must send another its2.sxml request, seen as the count rising above the
        // earlier one.
        waitFor(() -> requestsWith("its2.sxml") > asked);

        click(picture.findViewById(R.id.homecustom_btn));
        // The home toggle puts the area at the front of HomeActivity.homeCustomList.
        assertEquals("203_0101_L", HomeActivity.homeCustomList.get(0).getPicName());
        click(picture.findViewById(R.id.areapic_btn));
        // The pop-up toggle stores the area's code in list_popflag.
        assertEquals("203_0101_L", prefs("user_info").getString("list_popflag", ""));

        layout(picture);
        click(picture.findViewById(R.id.share_win));
        // menuWindow is private, so reflection reaches the shown share sheet in order to click one
        // of its choices.
        Field sheet = AreapicActivity.class.getDeclaredField("menuWindow");
        sheet.setAccessible(true);
        click(((ShareMenuPopupWindow) sheet.get(picture)).getContentView().findViewById(R.id.sina_weibo));
        assertEquals(SinaShare.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void theCustomPictureScreenLaysOutAndShowsItsPicture() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CurhomeActivity.class)
                .putExtra("picname", "203_0101_L").putExtra("title", "黄浦区地面道路")
                .putExtra("title_l", "黄浦区地面道路_人民广场周边").putExtra("check", "1").putExtra("from", "list");
        CurhomeActivity picture = Robolectric.buildActivity(CurhomeActivity.class, open).setup().get();
        layout(picture);
        View root = picture.getWindow().getDecorView();
        assertEquals("黄浦区地面道路_人民广场周边", text(root, R.id.pic_name));
        waitFor(() -> text(root, R.id.time_stamp_area).length() > 0);
        assertNotNull(((ImageView) picture.findViewById(R.id.im)).getDrawable());
    }

    @Test
    public void areaPopupClosesItselfAfterItsTime() {
        // With both positions at 0, the pop-up is still open after 58 s of looper time and is
        // finishing by 61 s.
        prefs("user_info").edit().putInt("picStayPos", 0).putInt("autoRefPos", 0).commit();
        // The bitmap and time are preset in the screen's static fields before the screen is built.
        AreapicDialogActivity.homeBitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        AreapicDialogActivity.realTime = "08:00";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AreapicDialogActivity.class)
                .putExtra("picname", "102_0101_L").putExtra("title", "延安高架路").putExtra("title_l", "延安高架路_东向西")
                .putExtra("from", "trust");
        AreapicDialogActivity popup = Robolectric.buildActivity(AreapicDialogActivity.class, intent).setup().get();
        assertEquals("延安高架路", text(popup.getWindow().getDecorView(), R.id.pic_name));
        // Each idle call also sleeps 1.1 s of real time, besides advancing the looper.
        idle(58);
        assertFalse(popup.isFinishing());
        idle(3);
        assertTrue(popup.isFinishing());
    }

    @Test
    public void highwayListOpensAHighwayPicture() throws Exception {
        // The highway list reads what the parser produced from the shipped vmhw asset, stored
        // under list_highwayInfo.
        prefs("list_highwayInfo").edit().putString("highwayAllinfo", new Prasevmsm().prase_initHighWay(
                RuntimeEnvironment.getApplication().getAssets().open("vmhw/highway.vmhw"))).commit();
        HighWayList highways = Robolectric.buildActivity(HighWayList.class).setup().get();
        ListView list = (ListView) highways.findViewById(R.id.highway_list);
        assertEquals(5, list.getAdapter().getCount());
        View first = row(highways, list, 0);
        assertEquals("G2京沪高速", text(first, R.id.routeplan_list_road));
        assertNotNull(((ImageView) first.findViewById(R.id.highwaypic)).getDrawable());
        idle(1);
        list.performItemClick(first, 0, 0);
        Intent open = nextStarted();
        // The first of the five rows opens 101_G2_L.
        assertEquals("101_G2_L", open.getStringExtra("picname"));

        HighWay highway = Robolectric.buildActivity(HighWay.class, delivered(open)).setup().get();
        assertEquals("G2京沪高速", text(highway.getWindow().getDecorView(), R.id.base_title_tv));
        waitFor(() -> text(highway.getWindow().getDecorView(), R.id.time_stamp_area).length() > 0);
        assertNotNull(((ImageView) highway.findViewById(R.id.im)).getDrawable());
    }

    @Test
    public void voiceSwitchesReviewAndPushTextScreensShow() {
        SimapleVoiceOnMgr voice = Robolectric.buildActivity(SimapleVoiceOnMgr.class).setup().get();
        assertEquals("首页语音播报开启", text(voice.getWindow().getDecorView(), R.id.homevoice_on));
        click(voice.findViewById(R.id.home_slipButton));
        assertEquals("the one is closed!", ShadowToast.getTextOfLatestToast());

        UserReviewActivity review = Robolectric.buildActivity(UserReviewActivity.class).setup().get();
        assertEquals("反馈邮箱", text(review.getWindow().getDecorView(), R.id.base_title_tv));

        // SimplePush takes its title and content from these two notification extras.
        Intent push = new Intent(RuntimeEnvironment.getApplication(), SimplePush.class)
                .putExtra("notification_title", "交通提示").putExtra("notification_content", "延安高架东向西施工");
        SimplePush text = Robolectric.buildActivity(SimplePush.class, push).setup().get();
        assertEquals("交通提示", text(text.getWindow().getDecorView(), R.id.simple_push_title));
        assertEquals("延安高架东向西施工", text(text.getWindow().getDecorView(), R.id.simple_push_content));
    }
}
