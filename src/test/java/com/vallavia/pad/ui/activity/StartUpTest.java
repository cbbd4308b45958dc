/*
 * Robolectric tests of the app as the launcher starts it: the splash screen, first-run guide,
 * silent renewal of a stored login, the main screen's tabs, the voice toggle and the loss of
 * network. The StandInServer is started once and its state is then read through Store. waitFor and
 * waitForText advance the main looper's clock by 50 ms per round, so timed posts such as the
 * splash delay come due. shows and collect walk only views that are themselves VISIBLE.
 */
package com.vallavia.pad.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.vallavia.base.SharedPreferencesManager;
import com.vallavia.pad.R;
import com.vallavia.pad.SHTrafficApp;
import com.vallavia.pad.bean.User;
import com.vallavia.util.BaseUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Comparator;
import java.util.function.BooleanSupplier;

import standin.StandInServer;
import standin.Store;

/** The app started as the launcher starts it: splash, guide, main screen and its tabs, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class StartUpTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            // 300 rounds of 50 ms give up to 15 s of simulated time, plus 20 ms of real sleep per
            // round for background threads.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    static void waitForText(Activity activity, String text) throws InterruptedException {
        for (int i = 0; i < 300 && !shows(activity, text); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        // On failure, every visible text is listed, separated by "|", to show what the screen held
        // instead.
        StringBuilder texts = new StringBuilder();
        collect(activity.getWindow().getDecorView(), texts);
        assertTrue(text + " not in " + texts, shows(activity, text));
    }

    /**
     * A view that is not VISIBLE is skipped together with its whole subtree.
     */
    static void collect(View view, StringBuilder texts) {
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView) {
            texts.append(((TextView) view).getText()).append('|');
        }
        if (view.getVisibility() == View.VISIBLE && view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Runs the splash screen for its three seconds and returns the screen it starts. */
    static Intent splash() throws InterruptedException {
        // Built with no intent, as the launcher would open it.
        Robolectric.buildActivity(SplashActivity.class).setup();
        final Intent[] next = new Intent[1];
        // The first non-null intent is kept in the array. The || short-circuits afterwards, so
        // later rounds do not consume a second intent.
        waitFor(() -> next[0] != null || (next[0] = nextStarted()) != null);
        return next[0];
    }

    /** A tap, then the main thread runs (ButterKnife takes the next tap only after that). */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static boolean shows(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        // Matches on contains, not equality, so a row holding more text than the target still
        // counts.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    static boolean shows(Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }

    @Test
    public void firstRunShowsTheGuideThenTheMainScreenAndLaterRunsSkipIt() throws Exception {
        Intent guide = splash();
        assertEquals(WelcomeGuideActivity.class.getName(), guide.getComponent().getClassName());
        ActivityController<WelcomeGuideActivity> controller = Robolectric.buildActivity(WelcomeGuideActivity.class, guide).setup();
        // The guide must survive a pause and resume without finishing itself.
        controller.pause().resume(); // Home pressed and the app brought back: the guide is still there
        WelcomeGuideActivity activity = controller.get();
        assertFalse(activity.isFinishing());
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
        assertEquals(4, pager.getAdapter().getCount());
        // The last of four pages. Idling lets the pager build it before its "enter"-tagged view is
        // looked up.
        pager.setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        pager.findViewWithTag("enter").performClick();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());

        // On the second run the guide has been seen, so the splash goes straight to the main
        // screen.
        assertEquals(MainActivity.class.getName(), splash().getComponent().getClassName());
        assertFalse(Store.devices().isEmpty()); // the splash screen reported the device
    }

    @Test
    public void aStoredLoginIsRenewedSilentlyAndTheUserTabShowsIt() throws Exception {
        SHTrafficApp app = (SHTrafficApp) RuntimeEnvironment.getApplication();
        User old = new User();
        old.userid = 10001;
        old.username = "演示用户";
        old.token = "expired";
        app.saveUser(old);
        SharedPreferencesManager prefs = new SharedPreferencesManager(app);
        prefs.saveString("key_mobile", "13800000000");
        // The stored password is SHA1 of MD5("123456") followed by "#" and the mobile number.
        prefs.saveString("key_password", BaseUtil.SHA1(BaseUtil.MD5("123456") + "#13800000000"));

        assertEquals(MainActivity.class.getName(), splash().getComponent().getClassName());
        // Renewal is proved when the expired token has been replaced and the server holds a
        // session for the new one.
        waitFor(() -> !"expired".equals(app.getUser_2().token));
        assertNotNull(Store.session(app.getUser_2().token));

        // Tab 4 opens the user tab, which must show the renewed user's name.
        Intent userTab = new Intent(app, MainActivity.class).putExtra("tab", 4);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, userTab).setup().get();
        waitForText(main, app.getUser_2().username);
    }

    @Test
    public void eachTabShowsItsContentFromTheServer() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(shows(main, "智行者"));

        click(main.findViewById(R.id.layout_trip));
        // the newest item of the news list (category 2) is the list's first row
        String firstNews = Store.news().stream().filter(n -> n.get("categoryid").getAsInt() == 2)
                .max(Comparator.comparing(n -> n.get("newstime").getAsString())).get().get("newstitle").getAsString();
        waitForText(main, firstNews);

        click(main.findViewById(R.id.layout_notification));
        waitForText(main, "系统通知");

        click(main.findViewById(R.id.layout_user));
        waitForText(main, "个人中心");

        click(main.findViewById(R.id.layout_map));
        waitFor(() -> main.searchView.isShown());
        for (android.support.v4.app.Fragment tab : main.getSupportFragmentManager().getFragments()) {
            if (tab instanceof com.vallavia.pad.ui.fragment.MapFragment) {
                assertTrue(tab.getView().findViewById(R.id.cnmapView).isShown());
            }
        }
    }

    @Test
    public void theVoiceItemTogglesAndIsRemembered() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SharedPreferencesManager prefs = new SharedPreferencesManager(main);
        boolean before = prefs.getBoolean("voice_is_close");
        // One tap flips the stored flag.
        main.onOptionsItemSelected(shadowOf(main).getOptionsMenu().findItem(R.id.menu_volume_item));
        assertNotEquals(before, prefs.getBoolean("voice_is_close"));

        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The second tap, on the menu of a freshly built screen, must restore the flag to its
        // starting value.
        main.onOptionsItemSelected(shadowOf(again).getOptionsMenu().findItem(R.id.menu_volume_item));
        assertEquals(before, prefs.getBoolean("voice_is_close"));
    }

    @Test
    public void losingTheNetworkShowsAToast() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the connectivity broadcast must end in the network-failure toast
        // once the main looper has run.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("网络连接失败,请检查网络!", ShadowToast.getTextOfLatestToast());
    }
}
