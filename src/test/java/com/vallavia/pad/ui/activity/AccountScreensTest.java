/*
 * Walks the user tab's account screens through their real activities under Robolectric, with the
 * StandInServer started once per class and its Store reset before each test. Each test first gets
 * an anonymous token through ApiClient.getStoken and saves it on the application. Tests then type,
 * click, and poll with waitFor until the Store, a toast or a started intent shows the outcome. The
 * login helper signs the demo user in through LoginSecondActivity for tests that need a session.
 * Many assertions read the Store directly (codes, users, sessions, feedback, points, reports,
 * cars), so server state is checked as well as screens.
 */
package com.vallavia.pad.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.android.volley.Response;
import com.vallavia.base.SharedPreferencesManager;
import com.vallavia.pad.R;
import com.vallavia.pad.SHTrafficApp;
import com.vallavia.pad.base.SettingManager;
import com.vallavia.pad.bean.HistoryTrack;
import com.vallavia.pad.bean.Loc;
import com.vallavia.pad.database.DataBaseManager;
import com.vallavia.pad.network.ErrorResponseListener;
import com.vallavia.pad.network.api.ApiClient;
import com.vallavia.pad.network.request.RequestGetStoken;
import com.vallavia.pad.network.request.RequestReportIncident;
import com.vallavia.pad.network.response.BaseResponse;
import com.vallavia.pad.network.response.ResponseGetStoken;
import com.vallavia.pad.ui.ISLoadMoreFooterView;
import com.vallavia.util.BaseUtil;
import com.vallavia.util.DeviceUtil;
import com.vallavia.util.TimeUtil;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.StandInServer;
import standin.Store;

/**
 * The user tab's account screens against the stand-in server: login, register, forgot password (both flows),
 * change password, settings and logout, feedback, report history, today's history track, add car, about.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    /**
     * Credentials that log in successfully against a freshly reset Store; login() and several
     * tests rely on both.
     */
    private static final String DEMO_MOBILE = "13800000000";
    private static final String DEMO_PASSWORD = "123456";

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once; Store.reset before each test clears its data instead of restarting it.
        StandInServer.start();
    }

    /** A fresh server, and an anonymous token fetched as the splash screen fetches it. */
    @Before
    public void resetServer() throws Exception {
        // Reset first so users, codes and sessions from an earlier test cannot leak into this one.
        Store.reset();
        // BaseActivity prepares the notification sound with MediaPlayer
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
        // Uses the same device id that DeviceUtil gives the app elsewhere, including the report
        // tests.
        RequestGetStoken request = new RequestGetStoken();
        request.deviceid = DeviceUtil.getDeviceID(app());
        ApiClient.getStoken(request, new Response.Listener<BaseResponse<ResponseGetStoken>>() {
            @Override
            public void onResponse(BaseResponse<ResponseGetStoken> response) {
                // Saving the token on the application is what the wait below looks for.
                app().saveStoken(response.result.stoken);
            }
        }, new ErrorResponseListener());
        // Both null and an empty string count as not yet saved.
        waitFor(() -> app().getStoken() != null && !app().getStoken().isEmpty());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (asked once per turn: it may consume what it reads). */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The condition is read once before the loop and once per turn, never twice in a row, so a
        // condition that removes what it reads (as nextStarted does) loses nothing.
        boolean met = condition.getAsBoolean();
        for (int i = 0; i < 300 && !met; i++) {
            // Each turn advances the looper clock by 50 ms so delayed posts run, then sleeps 20 ms
            // for request threads; 300 turns allow up to 6 seconds of sleep and 15 seconds of
            // looper time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
            met = condition.getAsBoolean();
        }
        assertTrue(met);
    }

    private static Intent nextStarted() {
        // Removes and returns the next started intent, or null when none is queued, so each intent
        // can be seen only once.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static Intent waitForStart(Class<?> type) throws InterruptedException {
        final Intent[] next = new Intent[1];
        // The intent is kept in the array because reading the queue removes it; a second call
        // would return the following intent or null.
        waitFor(() -> (next[0] = nextStarted()) != null);
        // Fails if the first intent started was for another class, even if the wanted one comes
        // later.
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** The shown view with exactly this text, or null. */
    private static View find(View view, String text) {
        // Hidden views and everything under them are skipped, so a closed dialog or sheet still in
        // the tree is never matched.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The whole text must match, and the first hit in depth-first child order wins.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Same visible-only, depth-first search as find, returning the first NumberPicker met.
     */
    private static NumberPicker wheel(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof NumberPicker) {
            return (NumberPicker) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                NumberPicker found = wheel(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Fails with the missing text in the message rather than a NullPointerException on the click.
     */
    private static void tap(Activity activity, String text) {
        View v = find(activity.getWindow().getDecorView(), text);
        assertNotNull("no view shows " + text, v);
        v.performClick();
        idle();
    }

    private static String toast() {
        // Text of the latest toast shown; waits compare it with the expected message until it
        // matches.
        return ShadowToast.getTextOfLatestToast();
    }

    private static SHTrafficApp app() {
        return (SHTrafficApp) RuntimeEnvironment.getApplication();
    }

    /** Logs the demo user in through the login screen with the title bar. */
    private static void login() throws InterruptedException {
        // The mobile number goes into txt_pwd and the password into txt_password; these field ids
        // are used as they stand.
        LoginSecondActivity login = Robolectric.buildActivity(LoginSecondActivity.class).setup().get();
        type(login, R.id.txt_pwd, DEMO_MOBILE);
        type(login, R.id.txt_password, DEMO_PASSWORD);
        click(login, R.id.btn_login);
        // Waiting for MainActivity also takes its intent off the queue, so callers continue with
        // an empty queue.
        waitForStart(MainActivity.class);
        assertTrue(app().isLogin());
    }

    @Test
    public void loginRefusesAWrongPasswordAndLogsInWithTheRightOne() throws Exception {
        LoginSecondActivity login = Robolectric.buildActivity(LoginSecondActivity.class).setup().get();
        type(login, R.id.txt_pwd, DEMO_MOBILE);
        type(login, R.id.txt_password, "654321");
        click(login, R.id.btn_login);
        // A wrong password brings the refusal toast and leaves the app logged out; the same screen
        // is then reused with the right password.
        waitFor(() -> "密码错误".equals(toast()));
        assertFalse(app().isLogin());

        type(login, R.id.txt_password, DEMO_PASSWORD);
        click(login, R.id.btn_login);
        Intent main = waitForStart(MainActivity.class);
        // The login result opens MainActivity with a tab extra of 4; the default of 0 makes a
        // missing extra fail.
        assertEquals(4, main.getIntExtra("tab", 0));
        assertEquals(10001, app().getUser_2().userid);
        // The saved token must be a live session in the Store, not just a stored string.
        assertNotNull(Store.session(app().getUser_2().token));

        // After logging in, the same login activity's register and forgot-password buttons still
        // start their second-style screens.
        click(login, R.id.btn_register);
        assertEquals(RegisterSecondActivity.class.getName(), nextStarted().getComponent().getClassName());
        click(login, R.id.btn_forgetPWD);
        assertEquals(ForgetPWDSecondActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void theFullScreenLoginLeadsToRegisterForgotPasswordAndTheAppWithoutLogin() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.btn_register);
        assertEquals(RegisterActivity.class.getName(), nextStarted().getComponent().getClassName());
        click(login, R.id.btn_forgetPWD);
        assertEquals(ForgetPWDActivity.class.getName(), nextStarted().getComponent().getClassName());
        click(login, R.id.btn_enter);
        // Entering without logging in starts MainActivity while isLogin stays false.
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertFalse(app().isLogin());
    }

    @Test
    public void registeringNeedsTheSmsCodeThenLogsTheNewUserIn() throws Exception {
        String mobile = "13700000009";
        RegisterSecondActivity register = Robolectric.buildActivity(RegisterSecondActivity.class).setup().get();
        type(register, R.id.txt_mobile, mobile);
        click(register, R.id.btn_getYzm);
        // The code appears in the Store once the request has been answered.
        waitFor(() -> Store.verifyCode(mobile) != null);
        assertFalse(register.findViewById(R.id.btn_getYzm).isEnabled()); // counting down to the next code

        String code = Store.verifyCode(mobile);
        // Picks a code sure to differ from the real one: 111111 if the real code is 000000,
        // otherwise 000000.
        type(register, R.id.txt_yzm, code.equals("000000") ? "111111" : "000000");
        type(register, R.id.txt_pwd, "pass1234");
        click(register, R.id.btn_register);
        waitFor(() -> "验证码错误".equals(toast()));
        // A refused code must not create the user.
        assertNull(Store.user(mobile));

        type(register, R.id.txt_yzm, code);
        click(register, R.id.btn_register);
        Intent main = waitForStart(MainActivity.class);
        assertEquals(4, main.getIntExtra("tab", 0));
        Store.User user = Store.user(mobile);
        assertNotNull(user);
        assertEquals(user.userid, app().getUser_2().userid);
        // The Store keeps Store.appPassword of the mobile and password, and the app saves the same
        // value in its preferences, so both are compared with it.
        assertEquals(Store.appPassword(mobile, "pass1234"), user.password);
        assertEquals(Store.appPassword(mobile, "pass1234"),
                new SharedPreferencesManager(app()).getString(SharedPreferencesManager.KEY_PASSWORD));
        // A successful registration removes the code from the Store.
        assertNull(Store.verifyCode(mobile)); // used up

        // a registered number cannot register again
        RegisterActivity again = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // A fresh code is still issued for the registered number; the refusal only comes at
        // registration, as the toast awaited below.
        type(again, R.id.txt_mobile, mobile);
        click(again, R.id.btn_getYzm);
        waitFor(() -> Store.verifyCode(mobile) != null);
        type(again, R.id.txt_yzm, Store.verifyCode(mobile));
        type(again, R.id.txt_pwd, "other123");
        click(again, R.id.btn_register);
        waitFor(() -> "该手机号已注册".equals(toast()));
    }

    @Test
    public void forgottenPasswordIsResetWithTheSmsCodeAndTheUserLoggedIn() throws Exception {
        String mobile = "13900000001";
        ForgetPWDSecondActivity step1 = Robolectric.buildActivity(ForgetPWDSecondActivity.class).setup().get();
        type(step1, R.id.txt_mobile, mobile);
        click(step1, R.id.btn_getYzm);
        waitFor(() -> Store.verifyCode(mobile) != null);
        String code = Store.verifyCode(mobile);
        // Same differing-code choice as in registration, so the first attempt is always refused.
        type(step1, R.id.txt_yzm, code.equals("000000") ? "111111" : "000000");
        click(step1, R.id.btn_next);
        waitFor(() -> "验证码错误".equals(toast()));
        // A wrong code starts nothing, so the queue is still empty.
        assertNull(nextStarted());

        type(step1, R.id.txt_yzm, code);
        click(step1, R.id.btn_next);
        Intent next = waitForStart(ForgetPWDVerifySecondActivity.class);
        // Step 2 receives the mobile and the code as extras, and shows the mobile in its own
        // field.
        assertEquals(mobile, next.getStringExtra("mobile"));
        assertEquals(code, next.getStringExtra("yzm"));

        ForgetPWDVerifySecondActivity step2 = Robolectric.buildActivity(ForgetPWDVerifySecondActivity.class, next).setup().get();
        assertEquals(mobile, ((TextView) step2.findViewById(R.id.txt_mobile)).getText().toString());
        type(step2, R.id.txt_pwd, "newpass1");
        click(step2, R.id.btn_login);
        Intent main = waitForStart(MainActivity.class);
        assertEquals(4, main.getIntExtra("tab", 0));
        assertEquals(Store.appPassword(mobile, "newpass1"), Store.user(mobile).password);
        // The reset also logs this number in, with the userid the Store gave it.
        assertEquals(10002, app().getUser_2().userid);
    }

    @Test
    public void theFullScreenForgotPasswordFlowSendsTheCodeToo() throws Exception {
        ForgetPWDActivity step1 = Robolectric.buildActivity(ForgetPWDActivity.class).setup().get();
        type(step1, R.id.txt_mobile, DEMO_MOBILE);
        click(step1, R.id.btn_getYzm);
        waitFor(() -> Store.verifyCode(DEMO_MOBILE) != null);
        type(step1, R.id.txt_yzm, Store.verifyCode(DEMO_MOBILE));
        click(step1, R.id.btn_next);
        Intent next = waitForStart(ForgetPWDVerifyActivity.class);

        ForgetPWDVerifyActivity step2 = Robolectric.buildActivity(ForgetPWDVerifyActivity.class, next).setup().get();
        type(step2, R.id.txt_pwd, "abc456");
        click(step2, R.id.btn_login);
        waitForStart(MainActivity.class);
        assertEquals(Store.appPassword(DEMO_MOBILE, "abc456"), Store.user(DEMO_MOBILE).password);
    }

    @Test
    public void anUnregisteredNumberCannotResetAPassword() throws Exception {
        String mobile = "13600000000";
        ForgetPWDSecondActivity step1 = Robolectric.buildActivity(ForgetPWDSecondActivity.class).setup().get();
        type(step1, R.id.txt_mobile, mobile);
        click(step1, R.id.btn_getYzm);
        // A code is sent even for a number with no user; the refusal comes only at step 2.
        waitFor(() -> Store.verifyCode(mobile) != null);
        type(step1, R.id.txt_yzm, Store.verifyCode(mobile));
        click(step1, R.id.btn_next);
        Intent next = waitForStart(ForgetPWDVerifySecondActivity.class);
        ForgetPWDVerifySecondActivity step2 = Robolectric.buildActivity(ForgetPWDVerifySecondActivity.class, next).setup().get();
        type(step2, R.id.txt_pwd, "newpass1");
        click(step2, R.id.btn_login);
        waitFor(() -> "当前手机号未注册".equals(toast()));
        // The refused reset must not create a user either.
        assertNull(Store.user(mobile));
    }

    @Test
    public void changingThePasswordWithTheSmsCodeRetiresTheOldOne() throws Exception {
        login();
        MotifyPWDActivity motify = Robolectric.buildActivity(MotifyPWDActivity.class).setup().get();
        // The change screen fills in the logged-in user's mobile by itself.
        assertEquals(DEMO_MOBILE, ((TextView) motify.findViewById(R.id.txt_mobile)).getText().toString());
        click(motify, R.id.btn_getYzm);
        waitFor(() -> Store.verifyCode(DEMO_MOBILE) != null);
        type(motify, R.id.txt_yzm, Store.verifyCode(DEMO_MOBILE));
        type(motify, R.id.txt_newPwd, "newpw789");
        type(motify, R.id.txt_confirmPwd, "newpw789");
        click(motify, R.id.btn_commit);
        // The screen finishing marks success; the toast and the Store are read after it.
        waitFor(motify::isFinishing);
        assertEquals("密码修改成功", toast());
        assertEquals(Store.appPassword(DEMO_MOBILE, "newpw789"), Store.user(DEMO_MOBILE).password);

        // The old password must now be refused and the new one accepted, for the same userid as
        // before.
        LoginSecondActivity login = Robolectric.buildActivity(LoginSecondActivity.class).setup().get();
        type(login, R.id.txt_pwd, DEMO_MOBILE);
        type(login, R.id.txt_password, DEMO_PASSWORD);
        click(login, R.id.btn_login);
        waitFor(() -> "密码错误".equals(toast()));
        type(login, R.id.txt_password, "newpw789");
        click(login, R.id.btn_login);
        waitForStart(MainActivity.class);
        assertEquals(10001, app().getUser_2().userid);
    }

    @Test
    public void historyTrackListsTodaysDiagramsAndShowsTheTappedOne() throws Exception {
        DataBaseManager db = new DataBaseManager(app());
        // Rows are written straight to the database: one stamped now and one 2 * 86400000 ms (two
        // days) earlier, so only the first belongs to today.
        db.insertHistoryTrack(track("D100", "延安高架", TimeUtil.getDateWithSecond(System.currentTimeMillis())));
        db.insertHistoryTrack(track("D200", "南北高架", TimeUtil.getDateWithSecond(System.currentTimeMillis() - 2 * 86400000L)));

        HistoryTrackActivity history = Robolectric.buildActivity(HistoryTrackActivity.class).setup().get();
        ListView list = (ListView) history.findViewById(R.id.lv);
        // Read right after setup with no waiting, so the list must already be filled from the
        // database during setup.
        assertEquals(1, list.getAdapter().getCount());
        assertFalse(history.findViewById(R.id.txt_hint).isShown());
        assertNotNull(find(list.getAdapter().getView(0, null, list), "延安高架"));

        // The clicked view is a freshly built row for position 0; the dialog it opens shows that
        // track's name.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        idle();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("延安高架", ((TextView) dialog.findViewById(R.id.txt_name)).getText().toString());
    }

    /** A row as LocationUploadService writes it. */
    private static HistoryTrack track(String code, String name, String time) {
        // updatetime decides which day the row belongs to; the other fields are fixed values.
        HistoryTrack track = new HistoryTrack();
        track.setType("1");
        track.setFilename(code);
        track.setName(name);
        track.setDirection("由东向西");
        track.setUpdatetime(time);
        return track;
    }

    @Test
    public void settingsSwitchesAndIntervalsAreSavedAndLogoutEndsTheSession() throws Exception {
        login();
        String token = app().getUser_2().token;
        // 4096 bytes in the cache directory show as 4096 / 1024 = 4KB, and after clearing the size
        // text must read 0K.
        java.io.File cached = new java.io.File(app().getCacheDir(), "tiles.bin");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(cached)) {
            out.write(new byte[4096]);
        }
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        TextView cacheSize = (TextView) setting.findViewById(R.id.txt_cache);
        assertEquals("4KB", cacheSize.getText().toString());
        click(setting, R.id.btn_cleanCache);
        // The clean-cache click opens a confirmation dialog; only confirming deletes the file.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_confrim).performClick();
        idle();
        assertFalse(cached.exists());
        assertEquals("0K", cacheSize.getText().toString());

        SettingManager settings = new SettingManager(setting);
        TextView push = (TextView) setting.findViewById(R.id.txt_push);
        TextView pop = (TextView) setting.findViewById(R.id.txt_pop_diagram);
        // Each label is chosen by its SettingManager flag, read through a new SettingManager on
        // the same activity; a click then flips both the flag and the label.
        assertEquals(settings.getPushMessageFlag() ? "关" : "开", push.getText().toString());
        assertEquals(settings.getPopDiagramFlag() ? "关" : "开", pop.getText().toString());

        boolean pushClosed = settings.getPushMessageFlag();
        click(setting, R.id.btn_push);
        assertEquals(!pushClosed, settings.getPushMessageFlag());
        assertEquals(pushClosed ? "开" : "关", push.getText().toString());
        boolean popClosed = settings.getPopDiagramFlag();
        click(setting, R.id.btn_pop_diagram);
        assertEquals(!popClosed, settings.getPopDiagramFlag());

        click(setting, R.id.btn_refreshB);
        // Item 2 is picked through the alert's list view, and the same position is saved as the
        // diagram refresh setting.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 2, 2);
        idle();
        assertEquals("2分钟", ((TextView) setting.findViewById(R.id.txt_refreshB)).getText().toString());
        assertEquals(2, settings.getDiagramRefreshPosition());
        click(setting, R.id.btn_refreshC);
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 4, 4);
        idle();
        assertEquals(300, settings.getIncidentRefreshTime()); // 5分钟, in seconds

        click(setting, R.id.btn_about);
        assertEquals(AboutActivity.class.getName(), nextStarted().getComponent().getClassName());

        click(setting, R.id.btn_logout);
        // The positive button confirms logout: the user's session is gone from the Store while the
        // anonymous token's session stays.
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitForStart(MainActivity.class);
        assertFalse(app().isLogin());
        assertNull(Store.session(token));
        assertNotNull(Store.session(app().getStoken()));
    }

    @Test
    public void feedbackIsStoredWithTheGenderPickedAndEarnsPoints() throws Exception {
        login();
        AdviceFeedBackActivity advice = Robolectric.buildActivity(AdviceFeedBackActivity.class).setup().get();
        // An empty advice is refused with a toast right away, so no waiting is needed.
        click(advice, R.id.btn_commit);
        assertEquals("输入不能为空", toast());

        type(advice, R.id.txt_advice, "希望增加夜间模式");
        // The counter shows typed characters over 200: the 8 characters typed give 8/200.
        assertEquals("8/200", ((TextView) advice.findViewById(R.id.txt_num)).getText().toString());
        type(advice, R.id.txt_qq, "12345");
        type(advice, R.id.txt_name, "王");
        click(advice, R.id.btn_sex);
        // The option in the gender sheet is tapped by its text, and that choice is stored as
        // gender 2.
        tap(advice, "女士");
        assertEquals("女", ((TextView) advice.findViewById(R.id.txt_sex)).getText().toString());
        // Once chosen, the sheet's options are gone from the visible tree.
        assertNull(find(advice.getWindow().getDecorView(), "先生")); // the sheet has closed

        click(advice, R.id.btn_commit);
        waitFor(advice::isFinishing);
        Store.Feedback f = Store.feedback().get(0);
        assertEquals("希望增加夜间模式", f.advice);
        assertEquals(2, f.gender);
        assertEquals(10001, f.userid);
        // One feedback earns the demo user 2 points.
        assertEquals(2, Store.points(10001));
    }

    @Test
    public void myPointsShowTheLoggedInUsersTotal() throws Exception {
        login();
        AdviceFeedBackActivity advice = Robolectric.buildActivity(AdviceFeedBackActivity.class).setup().get();
        type(advice, R.id.txt_advice, "很好用");
        click(advice, R.id.btn_commit);
        waitFor(advice::isFinishing);

        MyPointActivity points = Robolectric.buildActivity(MyPointActivity.class).setup().get();
        TextView total = (TextView) points.findViewById(R.id.txt_point);
        // The total is polled because it arrives through a request.
        waitFor(() -> "2".equals(total.getText().toString()));
    }

    @Test
    public void reportHistoryListsThisDevicesReportsNewestFirstTenAPage() throws Exception {
        String deviceid = DeviceUtil.getDeviceID(app());
        for (int i = 0; i < 12; i++) {
            RequestReportIncident r = new RequestReportIncident();
            // Types cycle through 0, 1 and 2, and each report gets its own place name and a
            // longitude 0.01 further east.
            r.type = i % 3;
            r.deviceid = deviceid;
            r.location = new Loc(121.4 + i / 100.0, 31.2, "路口" + i);
            ApiClient.reportIncident(r, new Response.Listener<BaseResponse>() {
                @Override
                public void onResponse(BaseResponse response) {
                }
            }, new ErrorResponseListener());
            // Each report is awaited before the next is sent, so the Store holds them in sending
            // order and the newest-first check below is fixed.
            final int sent = i + 1;
            waitFor(() -> Store.reports().size() == sent);
        }
        ReportHistoryActivity history = Robolectric.buildActivity(ReportHistoryActivity.class).setup().get();
        ListView list = (ListView) history.findViewById(R.id.lv);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 10);
        // First page: 10 reports plus the footer views the adapter counts.
        assertEquals(10 + list.getFooterViewsCount(), list.getAdapter().getCount());
        // Newest first, so the last report sent, index 11, is row 0.
        assertEquals("路口11", ((com.vallavia.pad.bean.ReportHistory) list.getAdapter().getItem(0)).getPoi());

        // The last adapter position is the load-more footer, which must have a non-zero height to
        // be shown.
        View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        assertTrue(footer instanceof ISLoadMoreFooterView);
        assertTrue(footer.getLayoutParams().height > 0);
        footer.performClick();
        // Clicking it loads the remaining 2 reports, giving 12 rows, with the oldest report, index
        // 0, last at position 11.
        waitFor(() -> list.getAdapter().getCount() == 12 + list.getFooterViewsCount());
        assertEquals("路口0", ((com.vallavia.pad.bean.ReportHistory) list.getAdapter().getItem(11)).getPoi());
        assertFalse(history.findViewById(R.id.txt_hint).isShown());
    }

    @Test
    public void aDeviceWithoutReportsSeesTheHint() throws Exception {
        ReportHistoryActivity history = Robolectric.buildActivity(ReportHistoryActivity.class).setup().get();
        // After Store.reset this device has no reports, so the hint must become visible.
        waitFor(() -> history.findViewById(R.id.txt_hint).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aCarIsAddedWithThePickedPlaceAndType() throws Exception {
        login();
        AddIllegalCarActivity add = Robolectric.buildActivity(AddIllegalCarActivity.class).setup().get();
        click(add, R.id.btn_address);
        // The address picker shows NumberPickers; confirming without turning them keeps their
        // starting values.
        NumberPicker province = wheel(add.getWindow().getDecorView());
        assertNotNull(province);
        tap(add, "确定");
        assertEquals("上海上海浦东", ((TextView) add.findViewById(R.id.txt_address)).getText().toString());

        click(add, R.id.btn_type);
        // Value 1 on the type wheel is saved as car type 1.
        wheel(add.getWindow().getDecorView()).setValue(1);
        tap(add, "确定");
        assertEquals("小型汽车(蓝牌照)", ((TextView) add.findViewById(R.id.txt_type)).getText().toString());

        type(add, R.id.txt_carnum, "沪A12345");
        type(add, R.id.txt_enginenum, "654321");
        click(add, R.id.btn_save);
        waitFor(add::isFinishing);
        Store.Car car = Store.cars(10001).get(0);
        assertEquals("沪A12345", car.carnum);
        assertEquals(1, car.type);
        assertEquals("上海上海浦东", car.address);

        // A second save of the same plate and engine number is refused, and the Store keeps only
        // one car.
        AddIllegalCarActivity again = Robolectric.buildActivity(AddIllegalCarActivity.class).setup().get();
        type(again, R.id.txt_carnum, "沪A12345");
        type(again, R.id.txt_enginenum, "654321");
        click(again, R.id.btn_save);
        waitFor(() -> "该车辆已添加".equals(toast()));
        assertEquals(1, Store.cars(10001).size());
    }

    @Test
    public void theUsersCarsAreListedWithTheirViolationsAddedAndDeleted() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.layout_user);
        // The user layout is opened first; as a guest, the query button leads to the login screen.
        click(main, R.id.img_illegalquery); // a guest logs in first
        assertEquals(LoginSecondActivity.class.getName(), nextStarted().getComponent().getClassName());
        login();
        // After login() the same MainActivity starts the query screen, whose hint shows because
        // the user has no cars yet.
        click(main, R.id.img_illegalquery);
        IllegalQueryActivity query = Robolectric.buildActivity(IllegalQueryActivity.class, waitForStart(IllegalQueryActivity.class))
                .setup().get();
        waitFor(() -> query.findViewById(R.id.txt_hint).getVisibility() == View.VISIBLE);

        // illegals.tsv: 沪A12345 has three violations, 沪B67890 one
        String[][] cars = {{"沪A12345", "654321"}, {"沪B67890", "123456"}};
        // Each car is added through the query screen's add button and the AddIllegalCarActivity it
        // starts, waiting for that activity to finish.
        for (String[] car : cars) {
            click(query, R.id.btn_add);
            AddIllegalCarActivity add = Robolectric.buildActivity(AddIllegalCarActivity.class,
                    waitForStart(AddIllegalCarActivity.class)).setup().get();
            type(add, R.id.txt_carnum, car[0]);
            type(add, R.id.txt_enginenum, car[1]);
            click(add, R.id.btn_save);
            waitFor(add::isFinishing);
        }
        ListView list = (ListView) query.findViewById(R.id.lv);
        // The list refreshes to two rows, and the violation counts come from the server's data.
        waitFor(() -> list.getAdapter().getCount() == 2);
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("沪A12345", ((TextView) first.findViewById(R.id.txt_carnum)).getText().toString());
        assertEquals("大型汽车(黄牌照)", ((TextView) first.findViewById(R.id.txt_type)).getText().toString());
        assertEquals("违章3条", ((TextView) first.findViewById(R.id.txt_illegals)).getText().toString());
        View second = list.getAdapter().getView(1, null, list);
        assertEquals("违章1条", ((TextView) second.findViewById(R.id.txt_illegals)).getText().toString());

        // Deleting the first row removes that car from both the Store and the list, leaving only
        // the second car.
        first.findViewById(R.id.btn_delete).performClick();
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("沪B67890", Store.cars(10001).get(0).carnum);
        assertEquals("沪B67890", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.txt_carnum))
                .getText().toString());
    }

    @Test
    public void aboutShowsTheVersion() throws Exception {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The label is V followed by the app's version name, so it follows whatever the build's
        // version name is.
        assertEquals("V" + BaseUtil.getAppVersionName(about),
                ((TextView) about.findViewById(R.id.txt_version)).getText().toString());
    }
}
