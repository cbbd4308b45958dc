/*
 * Robolectric tests that drive the old launcher, terms, intro, home, settings and update screens
 * against a StandInServer started once for the class. Each test follows the app's own flow: it
 * takes the intent one screen started through next() and builds the following screen from it.
 * waitFor runs the main looper in rounds until work posted by background threads has landed.
 * requestsWith counts the server's recorded requests that contain a fragment, so an action is
 * proved by a rise in that count. The homes list keeps every HomeActivity a test built so that
 * @After can pause them.
 */
package com.vallavia.pad.menu;

import static com.vallavia.pad.menu.OldSettingsTest.click;
import static com.vallavia.pad.menu.OldSettingsTest.start;
import static com.vallavia.pad.menu.OldSettingsTest.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.vallavia.pad.R;
import com.vallavia.pad.menu.share.SinaShare;
import com.vallavia.pad.menu.share.TTweiboShare;
import com.vallavia.pad.share.TTweixinShare;
import com.vallavia.parse.SysSetting;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/** The old launcher, terms and intro screens, and the old home: its pictures, sharing and notice. */
@RunWith(RobolectricTestRunner.class)
public class OldHomeTest {

    /**
     * Shared by every test in the class. Its request log grows across tests, which is why most
     * checks compare a count taken before an action with one taken after.
     */
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start();
    }

    /**
     * JUnit makes a new test instance for each test, so this list starts empty every time and
     * holds only that test's homes.
     */
    private final java.util.List<ActivityController<HomeActivity>> homes = new java.util.ArrayList<>();

    /** The old home as Android starts it; left (paused) after the test, as the user leaves it. */
    HomeActivity home() {
        // setup() takes the activity through create, start and resume, so its views exist and its
        // first requests have been sent when this returns.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)).setup();
        homes.add(home);
        return home.get();
    }

    @After
    public void leaveHome() {
        // Only paused, not destroyed, matching a user leaving the home screen.
        for (ActivityController<HomeActivity> home : homes) {
            home.pause();
        }
    }

    /**
     * Polls up to 300 times; each round runs pending main-thread work, then sleeps 20 ms, which is
     * roughly 6 s of real time. The condition is checked once more after the loop. A failure
     * prints every request the server saw.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("gave up waiting; requests: " + server.requests(), condition.getAsBoolean());
    }

    static Intent next(Activity from, Class<?> expected) {
        // getNextStartedActivity removes the intent it returns. Repeated calls therefore walk the
        // started activities in order, and a missing start fails assertNotNull.
        Intent started = shadowOf(from).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(expected.getName(), started.getComponent().getClassName());
        return started;
    }

    static SharedPreferences userInfo() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("user_info", Context.MODE_PRIVATE);
    }

    @Test
    public void theLauncherOpensTheTermsFirstAndAgreeingOpensHomeAndTheIntro() throws Exception {
        MainContainerActivity launcher = start(MainContainerActivity.class);
        // Both must hold: the launcher has started a screen, and the first-run login count has
        // been stored as 1.
        waitFor(() -> shadowOf(launcher).peekNextStartedActivity() != null && userInfo().getInt("loginNum", 0) == 1);
        Intent toTerms = next(launcher, Mianzesm.class);
        // the ITS data version (2.3) is newer than the app's (2.2): the resource update is due
        waitFor(() -> "1".equals(userInfo().getString("dataversion_state", "")));

        Mianzesm terms = Robolectric.buildActivity(Mianzesm.class, toTerms).setup().get();
        assertEquals("file:///android_asset/fuwu.html",
                shadowOf((android.webkit.WebView) terms.findViewById(R.id.webView1)).getLastLoadedUrl());
        // An ACTION_UP at (10, 10) on the right title view is the agree gesture. Agreeing stores
        // agree = 1, then starts Navi and HomeActivity in that order.
        touch(terms.findViewById(R.id.rightTBV), MotionEvent.ACTION_UP, 10, 10);
        assertEquals(1, userInfo().getInt("agree", 0));
        Navi navi = Robolectric.buildActivity(Navi.class, next(terms, Navi.class)).setup().get();
        next(terms, HomeActivity.class);
        ViewPager pager = (ViewPager) navi.findViewById(R.id.navi_viewpager);
        // Three intro pages. Jumping straight to the last one (index 2) without animation is where
        // the go-to-menu view must be visible.
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2, false);
        View goMenu = navi.findViewById(R.id.gomenu);
        assertEquals(View.VISIBLE, goMenu.getVisibility());
        click(goMenu);
        assertTrue(navi.isFinishing());

        // registered by the ITS server on the first run: the next start goes straight home
        MainContainerActivity again = start(MainContainerActivity.class);
        next(again, HomeActivity.class);
    }

    @Test
    public void theShareSheetOpensAndEachChoiceReachesItsStandIn() throws Exception {
        HomeActivity home = home();
        // shared once the pictures have come, as a user would
        waitFor(() -> ((TextView) home.findViewById(R.id.flush_time)).getText().length() > 0);
        // Measures and lays out the whole window at 480×800 before any share popup is shown from
        // it.
        View root = home.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);

        // Registers the package name the chat share screens look for, so those screens treat the
        // client as installed.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        // Parallel arrays: choices[i] must open screens[i]. The last two choices open the same
        // screen and differ only in the scene of the request they send.
        int[] choices = {R.id.sina_weibo, R.id.tt_weibo, R.id.tt_weixin, R.id.tt_pengyou};
        Class<?>[] screens = {SinaShare.class, TTweiboShare.class, TTweixinShare.class, TTweixinShare.class};
        for (int i = 0; i < choices.length; i++) {
            click(home.findViewById(R.id.share_win));
            // The popup is a private field read by reflection. It is fetched again each round
            // because every tap on share_win opens it afresh.
            PopupWindow sheet = (PopupWindow) field(home, "menuWindow");
            assertTrue(sheet.isShowing());
            click(sheet.getContentView().findViewById(choices[i]));
            @SuppressWarnings("unchecked")
            Activity share = Robolectric.buildActivity((Class<Activity>) screens[i], next(home, screens[i])).setup().get();
            // The first choice needs no button tap. The screen sends its request on opening and
            // finishes after the success toast.
            if (i == 0) {
                // the Weibo SDK stand-in answers the request the screen sends on opening
                waitFor(() -> "成功！！".equals(ShadowToast.getTextOfLatestToast()));
                assertTrue(share.isFinishing());
            } else {
                click(share.findViewById(R.id.sharedBtn));
            }
            if (i == 1) {
                // no Tencent Weibo client: the system's share chooser
                assertEquals(Intent.ACTION_CHOOSER, shadowOf(share).getNextStartedActivity().getAction());
                assertTrue(share.isFinishing());
            } else if (i >= 2) {
                // i = 2 must send the session scene, and i = 3 the timeline scene.
                assertEquals(i == 2 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline,
                        ((SendMessageToWX.Req) WXAPIFactory.getLastReq()).scene);
            }
        }
    }

    static long requestsWith(String part) {
        return server.requests().stream().filter(r -> r.contains(part)).count();
    }

    @Test
    public void homeShowsItsPicturesFromTheSimpleImageRequestsAndRefreshesThem() throws Exception {
        // the map SDK's key check, started with the app, has passed
        waitFor(() -> ((com.vallavia.pad.SHTrafficApp) RuntimeEnvironment.getApplication()).mCNMKAPImgr.isPermissionOk());
        HomeActivity home = home();
        ViewPager pager = (ViewPager) home.findViewById(R.id.viewpager);
        android.widget.ImageView first = (android.widget.ImageView) pager.getChildAt(0);
        TextView time = (TextView) home.findViewById(R.id.flush_time);
        waitFor(() -> requestsWith("its2.sxml") > 0 && time.getText().length() > 0);
        assertEquals("城市快速路概览图", ((TextView) home.findViewById(R.id.home_title)).getText().toString());
        // The drawable is kept so that the refresh can be detected by identity: a new object must
        // replace it.
        android.graphics.drawable.Drawable shown = first.getDrawable();
        assertNotNull(shown);

        click(first);
        next(home, PicBrowser.class);
        // Tapping the first picture must leave the bitmap in the static PicBrowser.homeBitmap for
        // the browser screen.
        assertNotNull(PicBrowser.homeBitmap);

        long before = requestsWith("its2.sxml");
        click(home.findViewById(R.id.share_refresh));
        // A refresh counts only when both hold: a new its2.sxml request has been sent and the
        // first page shows a different drawable.
        waitFor(() -> requestsWith("its2.sxml") > before && first.getDrawable() != shown);
        assertNotNull(first.getDrawable());
    }

    @Test
    public void theNoticeOpensItsPageInTheWebView() throws Exception {
        HomeActivity home = home();
        TextView notice = (TextView) home.findViewById(R.id.jtcxnotice);
        waitFor(() -> notice.getText().length() > 0);
        click(notice);
        MsgWebViewActivity web = Robolectric.buildActivity(MsgWebViewActivity.class, next(home, MsgWebViewActivity.class)).setup().get();
        // The web screen's title must be the exact notice text that was tapped.
        assertEquals(notice.getText().toString(), ((TextView) web.findViewById(R.id.base_title_tv)).getText().toString());
        String url = shadowOf((android.webkit.WebView) web.findViewById(R.id.browser_layout_webview)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://www.traffic-portal.example/jtcximg/news/"));
    }

    @Test
    public void theOldSettingsVersionCheckAsksTheItsServer() throws Exception {
        SettingActivity settings = start(SettingActivity.class);
        click(settings.findViewById(R.id.app_version));
        // the stand-in offers version 1.0 (update.json), older than this one (2.2.5)
        waitFor(() -> requestsWith("its2.ver") > 0 && "此版本已经最新版本".equals(ShadowToast.getTextOfLatestToast()));

        // 2.10.0 is newer than 2.2.5, part by part; a reply that comes after the screen has closed shows nothing
        Path data = Files.createTempDirectory("standin");
        Files.copy(Paths.get("stubs/server/data/its_resources.tsv"), data.resolve("its_resources.tsv"));
        Files.write(data.resolve("update.json"), "{\"versionName\": \"2.10.0\"}".getBytes(StandardCharsets.UTF_8));
        System.setProperty("standin.data", data.toString());
        try {
            click(settings.findViewById(R.id.app_version));
            waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            assertEquals("发现新版本,建议立即更新使用.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

            // Cleared so that the null check below sees only dialogs raised after the closed
            // screen's request.
            ShadowAlertDialog.reset();
            SettingActivity closed = start(SettingActivity.class);
            long asked = requestsWith("its2.ver");
            click(closed.findViewById(R.id.app_version));
            // Finished right after the tap, before the reply can arrive.
            closed.finish();
            waitFor(() -> requestsWith("its2.ver") > asked);
            // After the request is seen, 25 further rounds (about 0.5 s) give any late reply time
            // to run before asserting that it showed no dialog.
            for (int i = 0; i < 25; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
        } finally {
            // Cleared in finally so that later tests never see this folder, even if an assertion
            // fails.
            System.clearProperty("standin.data");
        }
    }

    @Test
    public void theUpdateDialogDownloadsTheAppAndStartsItsInstall() throws Exception {
        SettingActivity settings = start(SettingActivity.class);
        settings.checkVersion(true);
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        // The positive button starts UpdateService. Robolectric records that intent instead of
        // running the service, so the test builds the service itself with start id 1.
        Intent download = shadowOf(settings).getNextStartedService();
        Robolectric.buildService(UpdateService.class, download).create().startCommand(0, 1);
        // The installer intent is started from the service's context, so it is read from the
        // application's record of started activities.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // the installer gets the package as content://, as Android 7 and later require
        assertEquals("content", install.getData().getScheme());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Opening the content URI through the resolver proves that the FileProvider maps it to the
        // downloaded file and that the file is not empty.
        try (InputStream apk = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(install.getData())) {
            assertTrue(apk.read() != -1);
        }
        // Exactly one request for the package: the tap started one download.
        assertEquals(1, requestsWith("/download/app/SHTraffic.apk"));
    }

    @Test
    public void drivingIntoAShippedAreaPopsItsPicture() throws Exception {
        // not the first run: terms agreed, registered, this version's data in place
        userInfo().edit().putInt("agree", 1).putInt("loginNum", 1).putString("version", SysSetting.sysVERSION).commit();
        MainContainerActivity launcher = start(MainContainerActivity.class);
        waitFor(() -> shadowOf(launcher).peekNextStartedActivity() != null);
        shadowOf(launcher).getNextStartedActivity(); // home
        LocationManager gps = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // east of the 延安高架-南北高架 interchange (vmsgp/102_0101_L.vmsgp): 900 m off, in its outer ring, then 300 m
        // off, in its inner circle
        for (double lon : new double[] {121.4785, 121.4722}) {
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLongitude(lon);
            fix.setLatitude(31.2262);
            fix.setTime(System.currentTimeMillis());
            fix.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
            shadowOf(gps).simulateLocation(fix);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // driving on
        }
        waitFor(() -> shadowOf(launcher).peekNextStartedActivity() != null);
        Intent popup = next(launcher, AreapicDialogActivity.class);
        // The popup names the area by the file's base name.
        assertEquals("102_0101_L", popup.getStringExtra("picname"));
    }

    static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the runtime class, so a field declared in a superclass
        // throws NoSuchFieldException here.
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }
}
