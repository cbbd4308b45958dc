/*
 * Exercises the older settings activity and the help, about and picture-browser screens it leads
 * to, all in Robolectric with no server. Small helpers start an activity from an explicit intent,
 * click and then drain the main looper, send raw touch events, read which drawable resource a
 * background came from, and pick an item in the latest alert dialog. Settings are checked twice:
 * in the user_info shared preferences the clicks write, and in a fresh activity that must read
 * them back.
 */
package com.vallavia.pad.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.vallavia.pad.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The old settings screen and what it opens: switches and times, help, about; the picture browser. */
@RunWith(RobolectricTestRunner.class)
public class OldSettingsTest {

    /**
     * Builds the activity from an explicit intent under the application context and runs it
     * through setup to the resumed, visible state.
     */
    static <T extends Activity> T start(Class<T> screen) {
        return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    static void click(View view) {
        view.performClick();
        // Idling afterwards runs whatever the click posted to the main looper before the test
        // reads any result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same instant and the meta state is 0; each call sends
        // one event, so a gesture is a sequence of calls on the same view.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    static int background(View view) {
        // Returns the resource id the background drawable was created from, so tests compare it
        // with R.drawable ids rather than with drawable objects.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    static void choose(View opener, int item) {
        click(opener);
        // Takes whichever alert dialog was shown last, so opener must be the view that shows it.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void settingsKeepTheirSwitchesAndTimes() {
        SettingActivity settings = start(SettingActivity.class);
        click(settings.findViewById(R.id.pushinfo_sliptravle));
        click(settings.findViewById(R.id.pushinfo_slipsound));
        choose(settings.findViewById(R.id.tv_autoRefresh), 3);
        choose(settings.findViewById(R.id.tv_autoCloseStr), 2);

        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("user_info", Context.MODE_PRIVATE);
        // A default of 1 makes a missing key fail, so the toggled switch must really have written
        // 0.
        assertEquals(0, prefs.getInt("sysPushInfo", 1));
        assertEquals(0, prefs.getInt("soundPos", 1));
        assertEquals(3, prefs.getInt("autoRefPos", 1));

        // A second activity reads the saved values back: the two toggled switches show off, the
        // untouched picture switch stays on, and the chosen items show their texts.
        SettingActivity again = start(SettingActivity.class);
        assertEquals(R.drawable.off_btn, background(again.findViewById(R.id.pushinfo_sliptravle)));
        assertEquals(R.drawable.on_btn, background(again.findViewById(R.id.pushinfo_slippic)));
        assertEquals(R.drawable.off_btn, background(again.findViewById(R.id.pushinfo_slipsound)));
        assertEquals("4分钟", ((TextView) again.findViewById(R.id.tv_autoRefreshStr)).getText().toString());
        assertEquals("3分钟", ((TextView) again.findViewById(R.id.tv_autoCloseStr)).getText().toString());
    }

    @Test
    public void helpPagesThroughAndClosesPastTheLastPage() {
        SettingActivity settings = start(SettingActivity.class);
        click(settings.findViewById(R.id.tv_help));
        Intent toHelp = shadowOf(settings).getNextStartedActivity();
        Help help = Robolectric.buildActivity(Help.class, toHelp).setup().get();
        ViewPager pager = (ViewPager) help.findViewById(R.id.navi_viewpager);
        assertEquals(6, pager.getAdapter().getCount());
        // Pages 1 to 5 are shown without animation; reaching the last page alone must not close
        // help.
        for (int page = 1; page < 6; page++) {
            pager.setCurrentItem(page, false);
            assertFalse(help.isFinishing());
        }
        // A 200-pixel leftward drag on the last page goes past its end, and only that closes help.
        touch(pager, MotionEvent.ACTION_DOWN, 400, 300);
        touch(pager, MotionEvent.ACTION_MOVE, 200, 300);
        assertTrue(help.isFinishing());
    }

    @Test
    public void aboutOpensWithTheVersion() {
        SettingActivity settings = start(SettingActivity.class);
        click(settings.findViewById(R.id.tv_about));
        Intent toAbout = shadowOf(settings).getNextStartedActivity();
        About about = Robolectric.buildActivity(About.class, toAbout).setup().get();
        assertEquals("关于", ((TextView) about.findViewById(R.id.base_title_tv)).getText().toString());
        assertEquals("版本 V2.2.5", ((TextView) about.findViewById(R.id.about_version)).getText().toString());
    }

    @Test
    public void thePictureBrowserDragsThePictureAndATapClosesIt() {
        // The static homeBitmap is filled before the activity starts; a 200 by 200 bitmap gives
        // the picture a real size to drag.
        PicBrowser.homeBitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        PicBrowser browser = start(PicBrowser.class);
        View picture = browser.findViewById(R.id.pic_div);
        touch(picture, MotionEvent.ACTION_DOWN, 100, 100);
        touch(picture, MotionEvent.ACTION_MOVE, 160, 140);
        touch(picture, MotionEvent.ACTION_UP, 160, 140);
        // Down at (100,100) and a move to (160,140) shift the picture by the finger's offset:
        // 160-100 = 60 across and 140-100 = 40 down. The following up after a move does not close
        // the browser.
        assertEquals(60f, picture.getTranslationX(), 0.01);
        assertEquals(40f, picture.getTranslationY(), 0.01);
        assertFalse(browser.isFinishing());

        // A down and up at the same spot with no move between them count as a tap, which finishes
        // the browser.
        touch(picture, MotionEvent.ACTION_DOWN, 160, 140);
        touch(picture, MotionEvent.ACTION_UP, 160, 140);
        assertTrue(browser.isFinishing());
    }
}
