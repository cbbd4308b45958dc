/*
 * Drives CNMKSimpleImage under Robolectric against the server that StandInServer starts once for
 * the class. Each test calls a download method, which returns a request id, then pumps the main
 * looper until the registered Recorder holds a callback for that id. startSdk starts the app's
 * CNMKAPImgr and waits for its permission check before it registers the listener, and stop
 * unregisters it. result() fails the test on an error callback and casts the payload to the type
 * the caller expects, while reply() hands back the raw callback for the error case. The checks
 * cover drawn pixels against the asset templates, the index lists, notices and plans, a data
 * update written to preferences and files, cancellation, and an unknown picture.
 */
package vallavia.cenmapsdk.android.search.simpleimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.vallavia.comm.HandlerUtils;
import com.vallavia.pad.SHTrafficApp;
import com.vallavia.parse.Prasevmsm;
import com.vallavia.parse.SysSetting;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.StandInServer;
import vallavia.cenmapsdk.android.control.CNMKAPImgr;

/** The simple-image and traffic-index requests of CNMKSimpleImage as the old screens make them, answered by the ITS stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CNMKSimpleImageTest {

    /** What one callback delivered. */
    static class Reply {
        Object result;
        boolean isError;
        String message;
    }

    /** A listener that records every callback by request id. */
    static class Recorder implements ICNMKSimpleImageListener {
        /**
         * Keyed by request id: a second callback for the same id replaces the first, so only the
         * last one is kept.
         */
        final Map<Integer, Reply> replies = new HashMap<Integer, Reply>();

        void record(Object result, int id, boolean isError, String message) {
            Reply reply = new Reply();
            reply.result = result;
            reply.isError = isError;
            reply.message = message;
            replies.put(id, reply);
        }

        /**
         * All seven callback kinds go through record(), so the tests tell them apart only by id
         * and by the type that result() casts the payload to.
         */
        public void onGetSimpleImageResult(CNMKSimpleImageResult r, int id, boolean e, String m) { record(r, id, e, m); }
        public void onGetIndex_TOPResult(ArrayList<V_INDEX_TOP> r, int id, boolean e, String m) { record(r, id, e, m); }
        public void onGetIndex_LINEResult(ZhiShuDisplayInfo r, int id, boolean e, String m) { record(r, id, e, m); }
        public void onGetIndex_PushAndNoticeResult(ArrayList<PushAndNotice> r, int id, boolean e, String m) { record(r, id, e, m); }
        public void onGetIndex_RotutePlanResult(ArrayList<ZhiShuRoutePlan> r, int id, boolean e, String m) { record(r, id, e, m); }
        public void onGetDataUpdateRes(DataUpdateResulit r, int id, boolean e, String m) { record(r, id, e, m); }
        public void onGetInitHomeImageResult(CNMKSimpleImageResult r, int id, boolean e, String m) { record(r, id, e, m); }
    }

    private final Recorder recorder = new Recorder();
    private SHTrafficApp app;
    private CNMKSimpleImage simpleImage;

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once for the whole class, before any test sends a request.
        StandInServer.start();
    }

    @Before
    public void startSdk() {
        // SHTrafficApp.onCreate has created and initialised the SDK's manager and handed out the assets
        app = (SHTrafficApp) RuntimeEnvironment.getApplication();
        CNMKAPImgr mgr = app.mCNMKAPImgr;
        mgr.start();
        // Waits at most 100 rounds, about 2 s of sleeps, for the permission check. If the check
        // never passes, the loop just ends and the failure shows up later as a missing reply.
        for (int i = 0; i < 100 && !mgr.isPermissionOk(); i++) {
            idle();
        }
        simpleImage = mgr.getSimpleImage();
        // Registered before any test sends a request; a callback that arrives before registration
        // would never reach replies.
        simpleImage.regListener(recorder);
    }

    @After
    public void stop() {
        simpleImage.unregListener(recorder);
    }

    static void idle() {
        // Runs every task now queued on the main looper. The sleep then gives work on other
        // threads time to queue more.
        shadowOf(Looper.getMainLooper()).idle();
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            // Turns an interrupt into a test failure rather than carrying on with a shortened
            // wait.
            throw new AssertionError(e);
        }
    }

    Reply reply(int id) {
        // An id of 100 or less is taken as a request that was never sent, so the test fails at
        // once instead of polling.
        assertTrue("request not sent: " + id, id > 100);
        // Polls for up to 1000 rounds, at least 20 s of sleeping, before giving up.
        for (int i = 0; i < 1000 && !recorder.replies.containsKey(id); i++) {
            idle();
        }
        assertTrue("no reply to " + id, recorder.replies.containsKey(id));
        return recorder.replies.get(id);
    }

    /**
     * Because T is erased, a wrong expected type surfaces as a ClassCastException at the caller's
     * assignment, not in this method.
     */
    @SuppressWarnings("unchecked")
    <T> T result(int id) {
        Reply reply = reply(id);
        // The callback's message becomes the assertion text, so a failure shows what the SDK
        // reported.
        assertFalse(reply.message, reply.isError);
        return (T) reply.result;
    }

    /** The picture's template, as HomeActivity loads it. */
    Bitmap template(String picName) throws Exception {
        // Reads png/<picName>.png from the assets, for example png/102_0101_L.png.
        return BitmapFactory.decodeStream(app.getAssets().open("png/" + picName + ".png"));
    }

    static boolean isRoadState(int color) {
        // Compares the whole ARGB value, so only fully opaque pure green, yellow or red count; a
        // shaded or translucent colour fails.
        return color == Color.GREEN || color == Color.YELLOW || color == Color.RED;
    }

    @Test
    public void simpleImageIsFetchedAndDrawn() throws Exception {
        Bitmap template = template("102_0101_L");
        // Both pixels are read from the untouched template, so they can be compared with the same
        // points of the drawn bitmap.
        int road = template.getPixel(100, 60);
        int background = template.getPixel(100, 100);

        CNMKSimpleImageResult result = result(simpleImage.downSimpleImage("102_0101_L", template));

        assertEquals("102_0101_L", result.getmImagename());
        // the first section (延安高架, vmsm/102_0101_L.vmsm at 100,60) is coloured by its state
        int drawn = result.getmBmp().getPixel(100, 60);
        // The road pixel must change to one of the three state colours, while the background pixel
        // stays as it was in the template.
        assertNotEquals(road, drawn);
        assertTrue(Integer.toHexString(drawn), isRoadState(drawn));
        assertEquals(background, result.getmBmp().getPixel(100, 100));
        assertTrue(result.getVoiceName(), result.getVoiceName().startsWith("延安高架路："));
        // Needs exactly two digits, a colon and two digits, e.g. "08:05".
        assertTrue(result.getReleasetime(), result.getReleasetime().matches("\\d\\d:\\d\\d"));
    }

    @Test
    public void initHomeImageMarksTheIncident() throws Exception {
        CNMKSimpleImageResult result = result(simpleImage.downInitHomeImage("203_0101_L", template("203_0101_L")));

        assertEquals("203_0101_L", result.getmImagename());
        // 南京东路 (first section, 80,60) is named by an incident in force: the event icon epic/sg.png sits on it
        assertEquals(Color.rgb(0xD3, 0x2F, 0x2F), result.getmBmp().getPixel(80, 60) | 0xFF000000);
        // A second section at 160,260 must still carry a plain state colour.
        assertTrue(isRoadState(result.getmBmp().getPixel(160, 260)));
    }

    @Test
    public void topIndexListIsTotalThenTheHighestRoads() {
        ArrayList<V_INDEX_TOP> top = result(simpleImage.downIndex_TOP(HandlerUtils.DeviceId, "V_INDEX_GJ_TOP"));

        // 11 entries means the "total" row plus ten roads.
        assertEquals(11, top.size());
        assertEquals("total", top.get(0).getFstr_regionname());
        // Starting at 2 skips the total row. Each road is compared with the one before it, so
        // entries 1 to 10 must not rise in index. The E prefix is checked only from entry 2 on, so
        // entry 1's id goes unchecked.
        for (int i = 2; i < top.size(); i++) {
            // parseFloat throws on a value that is not a number, which also fails the test.
            assertTrue(Float.parseFloat(top.get(i - 1).getFflt_cur_index()) >= Float.parseFloat(top.get(i).getFflt_cur_index()));
            assertTrue(top.get(i).getFstr_regionid().startsWith("E"));
        }
    }

    @Test
    public void indexCurveOfARegion() {
        ZhiShuDisplayInfo info = result(simpleImage.downIndex_Line(HandlerUtils.DeviceId, "V_INDEX_DM_REFER_VALUE",
                "V_INDEX_DM_REALTIME_VALUE", "V_INDEX_DM_REALTIME_INFO", "G01", "0"));

        // the usual curve every 10 minutes from 06:00 to 22:00; today's up to the latest sample
        assertEquals(97, info.getmHisInfoList().size());
        assertEquals("人民广场地区", info.getmHisInfoList().get(0).getFSTR_REGIONNAME());
        // Today's curve can never hold more points than the usual one.
        assertTrue(info.getmCurInfoList().size() <= 97);
        ZhiShuCurInfoData now = info.getmZhiShuCurInfoList().get(0);
        assertEquals("G01", now.getFSTR_REGIONID());
        float index = Float.parseFloat(now.getFFLT_CUR_INDEX());
        // Recomputes the status from the current index: 70 and above is 堵塞, from 50 拥挤, from 30
        // 较畅通, otherwise 畅通. For example, 55.2 fails the first test and passes the second, so it
        // must read 拥挤.
        assertEquals(index >= 70 ? "堵塞" : index >= 50 ? "拥挤" : index >= 30 ? "较畅通" : "畅通", now.getFSTR_INDEX_STATUS());
    }

    @Test
    public void travelNoticesAreTheIncidentsInForce() {
        ArrayList<PushAndNotice> notices = result(simpleImage.downIndex_PushAndNotice(HandlerUtils.DeviceId));

        List<String> texts = new ArrayList<String>();
        for (PushAndNotice n : notices) {
            texts.add(n.getNotice());
        }
        // contains() needs one whole notice to match exactly. The next check searches the joined
        // text, so the road name may appear in no notice at all.
        assertTrue(texts.toString(), texts.contains("黄浦区：南京东路近河南中路两车追尾，占用一条车道"));
        // ended 2024-06-30
        assertFalse(texts.toString(), texts.toString().contains("漕溪北路"));
    }

    @Test
    public void maintenancePlans() {
        ArrayList<ZhiShuRoutePlan> plans = result(simpleImage.downIndex_RoutePlan(HandlerUtils.DeviceId));

        // Expects exactly 14 plans, with the first naming the 延安高架路 block.
        assertEquals(14, plans.size());
        assertTrue(plans.get(0).getFstr_block_road().startsWith("延安高架路（虹许路—江苏路）"));
    }

    @Test
    public void dataUpdateDownloadsTheNewerResources() throws Exception {
        // on Wi-Fi, with the data MainContainerActivity keeps: shipped data version, home list from the vmsl asset
        ConnectivityManager cm = (ConnectivityManager) CNMKAPImgr.mAppContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        SharedPreferences userInfo = app.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        SharedPreferences homeCustomInfo = app.getSharedPreferences("list_HomeCustomInfo", Context.MODE_PRIVATE);
        SharedPreferences homeCustomList = app.getSharedPreferences("homecustom_list", Context.MODE_PRIVATE);
        // commit() writes synchronously, so both values are stored before downUpdateRes reads the
        // preferences.
        userInfo.edit().putString("dataversion", SysSetting.sysDataVERSION).commit();
        // The home list is the vmsl asset parsed into the stored string form; nothing is written
        // to homeCustomList here.
        homeCustomInfo.edit().putString("homeCustomType",
                new Prasevmsm().prase_initRouteList(app.getAssets().open("vmsl/WideAreaList_0021.vmsl"))).commit();

        DataUpdateResulit result = result(simpleImage.downUpdateRes(userInfo, homeCustomInfo, homeCustomList));

        assertEquals("数据版本升级完成请重启应用", result.getUpdateInfo());
        // the app's resource folder (no SD card here)
        String res = app.getFilesDir() + "/" + SysSetting.filename + "/assets/";
        for (String file : Arrays.asList("png/102_0101_L.png", "vmsm/102_0101_L.vmsm", "vmsgp/101_0101_L.vmsgp", "raw/a_0001.m4a")) {
            // File.length() gives 0 for a missing file, so this check fails on absence as well as
            // on an empty download.
            assertTrue(file, new File(res + file).length() > 0);
        }
        // V2.2 is not newer than the shipped data
        assertFalse(new File(res + "png/102_0103_L.png").exists());
        // The stored version moves up to 2.3, the newest one applied.
        assertEquals("2.3", userInfo.getString("dataversion", ""));
        // The audio list is stored as name, comma, spoken text.
        assertEquals("a_0001,前方道路拥堵，请减速慢行", userInfo.getString("audiolist", ""));
        // the shipped routes keep their records; the new ones have type 1, which the old home list can put on the home page
        String types = homeCustomInfo.getString("homeCustomType", "");
        // Each record must appear as a whole comma-joined substring, so every field, including the
        // V2.2 or V2.3 version, must match exactly.
        assertTrue(types, types.contains("102_0101_L,延安高架路,东向西,1,yagjl,yananGaojialu,V2.2,快速道路"));
        assertTrue(types, types.contains("100_1001_L,长三角城际高速,长三角城际高速公路,1,csjcjgs,changsanjiaoChengjiGaosu,V2.3,城际高速"));
    }

    @Test
    public void cancelledRequestReportsNothing() {
        int cancelled = simpleImage.downIndex_RoutePlan(HandlerUtils.DeviceId);
        // The request is cancelled right after it is sent; a return of 0 is what this test takes
        // as a successful cancel.
        assertEquals(0, simpleImage.cancelID(cancelled));

        // Waiting for a second request of the same kind gives the server time to answer the first
        // as well. The 50 extra rounds, about 1 s, then let any late callback arrive before the
        // check.
        result(simpleImage.downIndex_RoutePlan(HandlerUtils.DeviceId));
        for (int i = 0; i < 50; i++) {
            idle();
        }
        assertFalse(recorder.replies.containsKey(cancelled));
    }

    @Test
    public void unknownPictureReportsTheError() throws Exception {
        // A valid template with an unknown picture name; reply() is used instead of result()
        // because an error is expected.
        Reply reply = reply(simpleImage.downSimpleImage("999_9999_L", template("102_0101_L")));

        assertTrue(reply.isError);
        // An error callback carries no result object.
        assertNull(reply.result);
    }
}
