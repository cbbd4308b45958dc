/*
 * Calls CNMKSearch directly and checks each kind of request against StandInServer's answers. Each
 * request method returns an id, and the answer arrives through the registered listener. Recorder
 * stores the answer under its id, so result and reply can poll for it while idling the main
 * looper. Before each test the manager is created, started and given time to report permission,
 * and then the searcher gets this test's recorder. After each test the recorder is unregistered
 * again.
 */
package vallavia.cenmapsdk.android.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.StandInServer;
import vallavia.cenmapsdk.android.GeoCircle;
import vallavia.cenmapsdk.android.GeoPoint;
import vallavia.cenmapsdk.android.GeoRect;
import vallavia.cenmapsdk.android.control.CNMKAPImgr;
import vallavia.cenmapsdk.android.control.ICNMKGeneralListener;
import vallavia.cenmapsdk.android.search.driver.CNMKDriveRouteReqParam;
import vallavia.cenmapsdk.android.search.driver.CNMKDriveRouteResult;
import vallavia.cenmapsdk.android.search.driver.CNMKNewDriveRouteReqParam;
import vallavia.cenmapsdk.android.search.driver.CNMKNewDriveRouteResult;
import vallavia.cenmapsdk.android.search.driver.CNMKPlanNode;
import vallavia.cenmapsdk.android.search.driver.CNMKStepWalkReqParam;
import vallavia.cenmapsdk.android.search.poi.CNMKEncryptionReqParam;
import vallavia.cenmapsdk.android.search.poi.CNMKGeocodingReqParam;
import vallavia.cenmapsdk.android.search.poi.CNMKNewPoiKeyReqParam;
import vallavia.cenmapsdk.android.search.poi.CNMKPoiAroundReqParam;
import vallavia.cenmapsdk.android.search.poi.CNMKPoiCircleReqParam;
import vallavia.cenmapsdk.android.search.poi.CNMKPoiIdReqParam;
import vallavia.cenmapsdk.android.search.poi.CNMKPoiKeyReqParam;
import vallavia.cenmapsdk.android.search.poi.CNMKPoiRectReqParam;
import vallavia.cenmapsdk.android.search.poi.CNMKReverseGeocodingReqParam;
import vallavia.cenmapsdk.android.search.poi.CNMKadminByCircleReqParam;
import vallavia.cenmapsdk.android.search.poi.CNMKadminByPointReqParam;
import vallavia.cenmapsdk.android.search.poi.CNMKadminByRectReqParam;

/** Each CNMKSearch call, as the demo screens make it, answered by the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class CNMKSearchTest {

    /** What one callback delivered. */
    static class Reply {
        /**
         * The result object, error flag and message exactly as the callback passed them.
         */
        Object result;
        boolean isError;
        String message;
    }

    /** A listener that records every callback by request id. */
    static class Recorder implements ICNMKSearchListener {
        /**
         * Keyed by request id, so a second callback with the same id replaces the first.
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
         * Every callback kind goes through record, so tests wait on an id whatever result type
         * comes back.
         */
        public void onGetPoiResult(CNMKPoiResult r, int id, boolean e, String m) { record(r, id, e, m); }
        public void onGetCategorySearchResult(CNMKCategoryResult r, int id, boolean e, String m) { record(r, id, e, m); }
        public void onGetCityResult(CNMKCityResult r, int id, boolean e, String m) { record(r, id, e, m); }
        public void onGetTransitCityResult(CNMKCityResult r, int id, boolean e, String m) { record(r, id, e, m); }
        public void onGetDriverRouteResult(CNMKDriveRouteResult r, int id, boolean e, String m) { record(r, id, e, m); }
        public void onGetGeoCodingResult(CNMKGeocodingResult r, int id, boolean e, String m) { record(r, id, e, m); }
        public void onGetReverseGeoCodingResult(CNMKReverseGeocodingResult r, int id, boolean e, String m) { record(r, id, e, m); }
        public void onGetAdminResult(CNMKAdminResult r, int id, boolean e, String m) { record(r, id, e, m); }
        public void onGetPOIAroundResult(CNMKPOIAroundResult r, int id, boolean e, String m) { record(r, id, e, m); }
        public void onGetEncryptionResult(CNMKEncryptionResult r, int id, boolean e, String m) { record(r, id, e, m); }
        public void onGetNewDriverRouteResult(CNMKNewDriveRouteResult r, int id, boolean e, String m) { record(r, id, e, m); }
        public void onGetStepWalkResult(CNMKStepWalkResult r, int id, boolean e, String m) { record(r, id, e, m); }
        public void onGetNewPoiResult(CNMKNewPoiResult r, int id, boolean e, String m) { record(r, id, e, m); }
    }

    /**
     * JUnit makes a new instance per test, so every test starts with an empty recorder.
     */
    private final Recorder recorder = new Recorder();
    private CNMKSearch search;

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @Before
    public void startSdk() {
        // as SHTrafficApp.onCreate starts the SDK
        CNMKAPImgr mgr = CNMKAPImgr.createMgr(RuntimeEnvironment.getApplication());
        mgr.init("key", new ICNMKGeneralListener() {
            public void onGetPermissionState(int iError) {
            }

            public void onGetNetworkState(int iError) {
            }
        });
        mgr.start();
        // Waits at most 100 ticks, about 2 s, for isPermissionOk. If permission never comes, the
        // loop just ends and the test goes on.
        for (int i = 0; i < 100 && !mgr.isPermissionOk(); i++) {
            idle();
        }
        search = mgr.getSearcher();
        search.regListener(recorder);
    }

    @After
    public void stop() {
        // Removes this test's recorder from the searcher so later requests no longer reach it.
        search.unregListener(recorder);
    }

    /**
     * One tick runs the main looper's pending tasks, then sleeps 20 ms so background work can post
     * its reply.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            // Interruption becomes a test failure, since idle declares no checked exception.
            throw new AssertionError(e);
        }
    }

    /** Waits for the reply to a request id and checks it is no error. */
    @SuppressWarnings("unchecked")
    <T> T result(int id) {
        Reply reply = reply(id);
        // An error reply fails the test with the service's message as the reason.
        assertFalse(reply.message, reply.isError);
        assertNotNull(reply.result);
        // The cast is unchecked, so a wrong type argument fails only where the caller first uses
        // the value as that type.
        return (T) reply.result;
    }

    Reply reply(int id) {
        // The message treats any id of 100 or less as a call that sent no request.
        assertTrue("request not sent: " + id, id > 100);
        // Waits at most 500 ticks, over 10 s, for a callback with this id.
        for (int i = 0; i < 500 && !recorder.replies.containsKey(id); i++) {
            idle();
        }
        assertTrue("no reply to " + id, recorder.replies.containsKey(id));
        return recorder.replies.get(id);
    }

    static List<String> poiNames(CNMKPoiResult result) {
        List<String> names = new ArrayList<String>();
        for (CNMKPoiInfo poi : result.getPois()) {
            names.add(poi.getName());
        }
        return names;
    }

    @Test
    public void poiByKeyPagesThroughTheMatches() {
        CNMKPoiKeyReqParam param = new CNMKPoiKeyReqParam();
        param.setKey("上海");
        param.setAdcode("310000");
        param.setPageCount(5);
        CNMKPoiResult first = result(search.poiSearch(param));
        assertEquals(5, first.getPois().size());
        // getNumPois counts matches across all pages, so more than the page size of 5 means a page
        // 2 exists.
        assertTrue(first.getNumPois() > 5);
        for (String name : poiNames(first)) {
            assertTrue(name, name.contains("上海"));
        }

        // goToPoiPage repeats the first result's query for page 2, and no name on page 2 may
        // appear on page 1.
        CNMKPoiResult second = result(search.goToPoiPage(first, 2));
        assertFalse(second.getPois().isEmpty());
        for (String name : poiNames(second)) {
            assertFalse(name, poiNames(first).contains(name));
        }
    }

    @Test
    public void poiInRectCircleAndById() {
        CNMKPoiRectReqParam rect = new CNMKPoiRectReqParam();
        rect.setKey("");
        rect.setAdcode("310000");
        // The values span 31.225–31.235 in latitude and 121.470–121.480 in longitude, about 1.1 km
        // by 0.95 km.
        rect.setGeoRect(new GeoRect(31.235, 31.225, 121.470, 121.480));
        List<String> inRect = poiNames(this.<CNMKPoiResult>result(search.poiSearchInRect(rect)));
        assertTrue(inRect.toString(), inRect.contains("人民广场") && inRect.contains("上海博物馆"));
        assertFalse(inRect.contains("外滩"));

        CNMKPoiCircleReqParam circle = new CNMKPoiCircleReqParam();
        circle.setKey("");
        circle.setAdcode("310000");
        circle.setCircle(new GeoCircle(31.2317, 121.4737, 500));
        List<String> inCircle = poiNames(this.<CNMKPoiResult>result(search.poiSearchInCircle(circle)));
        // The circle has the same centre the around search uses below.
        assertEquals("人民广场", inCircle.get(0)); // nearest first
        assertTrue(inCircle.contains("人民广场地铁站"));
        assertFalse(inCircle.contains("外滩"));

        CNMKPoiIdReqParam id = new CNMKPoiIdReqParam();
        id.setPOIid("SH0003");
        id.setAdcode("310000");
        // SH0003 must give exactly one POI, the museum.
        assertEquals(List.of("上海博物馆"), poiNames(this.<CNMKPoiResult>result(search.poiSearchById(id))));
    }

    @Test
    public void geocodingAndReverseGeocoding() {
        CNMKGeocodingReqParam geo = new CNMKGeocodingReqParam();
        geo.setAddr("上海博物馆");
        geo.setCityCode("310000");
        CNMKGeocodingInfo found = this.<CNMKGeocodingResult>result(search.geocoding(geo)).getGeoCodeinfos().get(0);
        assertEquals("上海博物馆", found.getName());
        // A tolerance of 100 E6 units is 0.0001°, about 11 m of latitude.
        assertEquals(31228200, found.getGeoPoint().getLatitudeE6(), 100);
        assertEquals(121475600, found.getGeoPoint().getLongitudeE6(), 100);

        CNMKReverseGeocodingReqParam reverse = new CNMKReverseGeocodingReqParam();
        reverse.setGeoPoint(new GeoPoint(31.2362, 121.4800));
        CNMKReverseGeocodingInfo place = this.<CNMKReverseGeocodingResult>result(search.reverseGeocoding(reverse))
                .getReverseGeoCodeinfos().get(0);
        assertEquals("310101", place.getAdcode());
        assertEquals("南京东路", place.getRoadname());

        reverse.setGeoPoint(new GeoPoint(0.0, 0.0)); // in no area
        // A point in no area comes back as an error reply, not as an empty list.
        assertTrue(reply(search.reverseGeocoding(reverse)).isError);
    }

    @Test
    public void adminAreasByPointRectAndCircle() {
        CNMKadminByPointReqParam point = new CNMKadminByPointReqParam();
        point.setGeoPoint(new GeoPoint(31.2282, 121.4756));
        CNMKAdminInfo area = this.<CNMKAdminResult>result(search.adminByPoint(point)).getAdminInfos().get(0);
        assertEquals("310101", area.getAdcode());
        assertEquals("黄浦区", area.getAreaname());

        CNMKadminByRectReqParam rect = new CNMKadminByRectReqParam();
        rect.setGeoRect(new GeoRect(31.26, 31.20, 121.44, 121.52));
        List<String> codes = new ArrayList<String>();
        for (CNMKAdminInfo info : this.<CNMKAdminResult>result(search.adminByRect(rect)).getAdminInfos()) {
            codes.add(info.getAdcode());
        }
        // The rectangle must return both district codes, 310101 and 310115.
        assertTrue(codes.toString(), codes.contains("310101") && codes.contains("310115"));

        CNMKadminByCircleReqParam circle = new CNMKadminByCircleReqParam();
        circle.setGeoCircle(new GeoCircle(30.75, 120.76, 1000));
        CNMKAdminInfo jiaxing = this.<CNMKAdminResult>result(search.adminByCircle(circle)).getAdminInfos().get(0);
        // The circle's first area must be district 330402.
        assertEquals("330402", jiaxing.getAdcode());
    }

    @Test
    public void poiAroundAPoint() {
        CNMKPoiAroundReqParam param = new CNMKPoiAroundReqParam();
        param.setGeoPoint(new GeoPoint(31.2317, 121.4737));
        param.setSearchType("poi");
        param.setRadius(600);
        param.setCount(10);
        CNMKPOIAroundResult around = result(search.poiAround(param));
        List<CNMKPOIAroundInfo> infos = around.getPoiByAroundInfo();
        assertEquals("人民广场", infos.get(0).getName());
        // The loop starts at index 1, so distances must not decrease and each later item stays
        // within the 600 radius. The first item's distance is not bounded here.
        for (int i = 1; i < infos.size(); i++) {
            assertTrue(infos.get(i - 1).getDistance() <= infos.get(i).getDistance());
            assertTrue(infos.get(i).getDistance() <= 600);
        }
    }

    @Test
    public void categoryAndCityLists() {
        CNMKCategoryResult all = result(search.categoryListSearch());
        CNMKCategoryResult top = result(search.categoryListSearch(1));
        // Without an argument the full category list comes back. With level 1 only level-1 entries
        // come back, and there must be fewer of them.
        assertTrue(all.getPoiTypes().size() > top.getPoiTypes().size());
        for (CNMKCategoryInfo info : top.getPoiTypes()) {
            assertEquals(1, info.getLevel());
        }

        List<String> provinces = new ArrayList<String>();
        for (CNMKCityInfo city : this.<CNMKCityResult>result(search.cityListSearch()).getCitys()) {
            provinces.add(city.getName());
        }
        assertTrue(provinces.toString(), provinces.contains("上海市") && provinces.contains("浙江省"));

        List<String> cities = new ArrayList<String>();
        // The level-1 cities under 330000 must include that province's cities and none from
        // another province.
        for (CNMKCityInfo city : this.<CNMKCityResult>result(search.subCityListSearch("330000", 1)).getCitys()) {
            cities.add(city.getName());
        }
        assertTrue(cities.toString(), cities.contains("杭州市") && cities.contains("嘉兴市"));
        assertFalse(cities.contains("南京市"));
    }

    @Test
    public void drivingWalkingAndNewDrivingRoutes() {
        CNMKPlanNode bund = new CNMKPlanNode(new GeoPoint(31.2397, 121.4905));
        CNMKPlanNode temple = new CNMKPlanNode(new GeoPoint(31.2235, 121.4452));

        CNMKDriveRouteReqParam drive = new CNMKDriveRouteReqParam();
        drive.setStartPoint(bund);
        drive.setEndPoint(temple);
        CNMKDriveRouteResult driving = result(search.drivingSearch(drive));
        assertTrue(driving.getRouteCount() > 0);
        assertTrue(driving.getRoute(0).getStepCount() > 1);
        assertTrue(driving.getRoute(0).getDistsum().getValue() > 3);

        CNMKNewDriveRouteReqParam newDrive = new CNMKNewDriveRouteReqParam();
        newDrive.setStartPoint(bund);
        newDrive.setEndPoint(temple);
        CNMKNewDriveRouteResult newDriving = result(search.newDrivingSearch(newDrive));
        // The new driving result is read through getRoutes, and its first route must have at least
        // one step.
        assertFalse(newDriving.getRoutes().get(0).getmStepList().isEmpty());

        CNMKStepWalkReqParam walk = new CNMKStepWalkReqParam();
        walk.setStartPoint(bund);
        walk.setEndPoint(temple);
        CNMKStepWalkResult walking = result(search.stepWalkSearch(walk));
        CNMKStepWalk route = walking.getRoutes().get(0);
        assertFalse(route.getStepList().isEmpty());
        // each step's Chinese and English names are those of the same road
        assertEquals("南京东路", route.getStepList().get(0).getChiRoadName());
        assertEquals("East Nanjing Road", route.getStepList().get(0).getEngRoadName());
    }

    @Test
    public void newPoiSearchAndEncryption() {
        CNMKNewPoiKeyReqParam place = new CNMKNewPoiKeyReqParam();
        place.setKey("嘉兴");
        place.setPage_size(10);
        CNMKNewPoiResult places = result(search.newpoiSearch(place));
        List<String> names = new ArrayList<String>();
        for (CNMKNewPoiInfo info : places.getmPois()) {
            names.add(info.getName());
        }
        assertTrue(names.toString(), names.contains("嘉兴站") && names.contains("嘉兴南站"));
        place.setPage_size(50); // above the service's 20
        // A page size above the limit comes back as an error reply, not as a clipped page.
        assertTrue(reply(search.newpoiSearch(place)).isError);

        CNMKEncryptionReqParam encryption = new CNMKEncryptionReqParam();
        ArrayList<GeoPoint> points = new ArrayList<GeoPoint>();
        points.add(new GeoPoint(31.2397, 121.4905));
        encryption.setPt(points);
        encryption.setType(0);
        GeoPoint shifted = this.<CNMKEncryptionResult>result(search.entryption(encryption)).getPt().get(0);
        // the offset of mainland maps is a few hundred metres
        assertTrue(Math.abs(shifted.getLatitudeE6() - 31239700) > 1000);
        assertTrue(Math.abs(shifted.getLongitudeE6() - 121490500) < 10000);
    }

    @Test
    public void aSearchThatFindsNothingOrIsRejectedReportsTheError() {
        CNMKPoiKeyReqParam nothing = new CNMKPoiKeyReqParam();
        nothing.setKey("不存在的地方");
        nothing.setAdcode("310000");
        Reply none = reply(search.poiSearch(nothing));
        assertTrue(none.isError);
        // A key with no matches is an error reply with this exact message.
        assertEquals("未找到相关结果", none.message);

        CNMKGeocodingReqParam noAddress = new CNMKGeocodingReqParam();
        noAddress.setAddr("");
        Reply rejected = reply(search.geocoding(noAddress));
        assertTrue(rejected.isError);
        // An empty address is refused, and the message names the querystr parameter.
        assertTrue(rejected.message, rejected.message.contains("querystr"));
    }
}
