/*
 * Runs the search demo screens under Robolectric against the server and follows them across
 * screens. A search screen starts a result list, the list starts a detail screen, and the detail
 * screen starts a map. Robolectric only records those start requests, so follow polls for each
 * recorded Intent, pauses the screen that sent it and builds the next screen from that Intent.
 * pick and overlay wait for data that arrives asynchronously, and rows reads back what the list
 * displays. waitFor is also used by the route tests, so changing its limits changes both suites.
 */
package ixvotro.android.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.StandInServer;
import vallavia.cenmapsdk.android.map.CNMKMapView;
import vallavia.cenmapsdk.android.map.CNMKOverlay;
import vallavia.cenmapsdk.android.map.CNMKOverlayPois;
import vallavia.cenmapsdk.android.map.CNMKOverlayPolyline;

/** The SDK's search demo screens as Android starts them, answered by the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class DemoSearchScreensTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    /**
     * Up to 400 rounds of idling the main looper and sleeping 20 ms, about 8 s, followed by an
     * assert so that a timeout fails the test.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    static <T extends Activity> ActivityController<T> open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup();
    }

    /** Waits for the screen to start the next one, then lets Android pause it and start that one. */
    static <T extends Activity> ActivityController<T> follow(ActivityController<?> from, Class<T> to) throws Exception {
        // One slot, filled by the assignment in the loop condition, so the Intent found is kept
        // after the loop.
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the Intent it returns, so it is read once per round and
        // the result kept.
        for (int i = 0; i < 400 && (next[0] = shadowOf(from.get()).getNextStartedActivity()) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The latest toast goes into the failure message, since a screen that fails to move on
        // usually reports why in a toast.
        assertTrue("toast: " + ShadowToast.getTextOfLatestToast(), next[0] != null);
        assertEquals(to.getName(), next[0].getComponent().getClassName());
        // The sender is paused the way Android pauses it, and the new screen is built from the
        // recorded Intent so it gets its extras.
        from.pause();
        return Robolectric.buildActivity(to, next[0]).setup();
    }

    /** Picks the spinner entry that starts with the text, once the entries have arrived. */
    static void pick(Activity screen, int spinner, String text) throws Exception {
        Spinner s = (Spinner) screen.findViewById(spinner);
        // More than one entry is required, so a spinner holding a single entry still counts as not
        // loaded.
        waitFor(() -> s.getAdapter() != null && s.getAdapter().getCount() > 1);
        // The loop does not stop at a match, so the last matching entry is the one selected.
        for (int i = 0; i < s.getAdapter().getCount(); i++) {
            if (s.getAdapter().getItem(i).toString().startsWith(text)) {
                s.setSelection(i);
            }
        }
        // Runs the selection listener the screen registered before the selection is read back.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(s.getSelectedItem().toString().startsWith(text));
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The text of each row the result list shows. */
    static List<String> rows(SearchPoiList list) {
        ListView view = list.getListView();
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < view.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter build a fresh row for each index.
            View row = view.getAdapter().getView(i, null, view);
            // POI rows show their name in poi_name; the last row, or the last two when
            // mIsHasAddLine is set, are read from poi_search. With 7 rows and the flag set,
            // indices 0–4 are POIs and 5–6 are trailing rows.
            rows.add(((TextView) row.findViewById(i < view.getAdapter().getCount() - (list.mIsHasAddLine ? 2 : 1)
                    ? R.id.poi_name : R.id.poi_search)).getText().toString());
        }
        return rows;
    }

    static <T> T overlay(Activity screen, Class<T> type) throws Exception {
        CNMKMapView map = (CNMKMapView) screen.findViewById(R.id.cnmapView);
        // Waits until an overlay of the type exists and returns the first one; the null below
        // cannot be reached, because the wait asserts first.
        waitFor(() -> map.getOverlays().stream().anyMatch(type::isInstance));
        for (CNMKOverlay o : map.getOverlays()) {
            if (type.isInstance(o)) {
                return type.cast(o);
            }
        }
        return null;
    }

    @Test
    public void keySearchListsPagesAndOpensTheDetailAndItsMap() throws Exception {
        ActivityController<PoiKeySearch> search = open(PoiKeySearch.class);
        pick(search.get(), R.id.provselspinner, "上海市");
        type(search.get(), R.id.nameedit, "上海");
        // Page size 5, which gives five POI rows plus the trailing ones.
        type(search.get(), R.id.pagecount, "5");
        search.get().findViewById(R.id.keybtn).performClick();

        ActivityController<SearchPoiList> list = follow(search, SearchPoiList.class);
        List<String> first = rows(list.get());
        assertEquals(7, first.size()); // five POIs, "more", "to the map"
        assertTrue(first.get(0), first.get(0).contains("上海"));
        // Row 5 is the "more" row, whose text starts with "共".
        assertTrue(first.get(5), first.get(5).startsWith("共"));
        // Clicking the "more" row loads the next page into the same list.
        list.get().getListView().performItemClick(null, 5, 5);
        waitFor(() -> rows(list.get()).size() > 7);
        // Rows 5–9 are then the second page and must not repeat the first POI.
        assertFalse(rows(list.get()).subList(5, 10).contains(first.get(0)));

        // Row 1, the second POI, opens the detail screen.
        list.get().getListView().performItemClick(null, 1, 1);
        ActivityController<SearchPoiDetail> detail = follow(list, SearchPoiDetail.class);
        // The detail text starts with the name shown in the list.
        assertTrue(text(detail.get(), R.id.mytestview).startsWith(first.get(1)));
        detail.get().findViewById(R.id.btn_showmap).performClick();
        CNMKMapView map = (CNMKMapView) follow(detail, SearchPoiMap.class).get().findViewById(R.id.cnmapView);
        // The map opens centred on the POI the detail screen keeps in its static field.
        assertEquals(SearchPoiDetail.mPoi.getGeoPoint().getLatitudeE6(), map.getCenter().getLatitudeE6());
        assertEquals(SearchPoiDetail.mPoi.getGeoPoint().getLongitudeE6(), map.getCenter().getLongitudeE6());
    }

    @Test
    public void circleSearchShowsTheNearestFirstAndAllOnTheMap() throws Exception {
        ActivityController<PoiCircleSearch> search = open(PoiCircleSearch.class);
        pick(search.get(), R.id.provselspinner, "上海市");
        search.get().findViewById(R.id.circlebtn).performClick();
        ActivityController<SearchPoiList> list = follow(search, SearchPoiList.class);
        List<String> rows = rows(list.get());
        // The nearest POI comes first, and a place outside the circle is not listed.
        assertEquals("人民广场", rows.get(0));
        assertFalse(rows.contains("外滩"));

        list.get().getListView().performItemClick(null, rows.size() - 1, rows.size() - 1); // "去地图"
        ActivityController<SearchPoiMap> map = follow(list, SearchPoiMap.class);
        // One marker for each row except the single trailing row.
        assertEquals(rows.size() - 1, overlay(map.get(), MySearchPoiItem.class).size());
        assertEquals("SH0004", overlay(map.get(), MySearchPoiItem.class).getItem(0).getTitle()); // 人民广场's id as its label
        // recreate rebuilds the screen as a configuration change does, and the markers have to
        // come back.
        map.recreate(); // the device is turned: the new screen shows the same POIs
        assertEquals(rows.size() - 1, overlay(map.get(), MySearchPoiItem.class).size());
    }

    @Test
    public void circleSearchKeepsToTheAdcodeTyped() throws Exception {
        ActivityController<PoiCircleSearch> search = open(PoiCircleSearch.class);
        pick(search.get(), R.id.provselspinner, "上海市");
        ((EditText) search.get().findViewById(R.id.p1)).setText("310115"); // 浦东新区: none of it lies in the circle
        search.get().findViewById(R.id.circlebtn).performClick();
        // The refusal comes as a toast, and no list screen is started.
        waitFor(() -> "抱歉，未找到结果".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(search.get()).getNextStartedActivity());
    }

    @Test
    public void rectSearchListsWhatLiesInTheRectangle() throws Exception {
        ActivityController<PoiRectSearch> search = open(PoiRectSearch.class);
        pick(search.get(), R.id.provselspinner, "上海市");
        search.get().findViewById(R.id.rectbtn).performClick();
        List<String> rows = rows(follow(search, SearchPoiList.class).get());
        assertTrue(rows.toString(), rows.contains("人民广场") && rows.contains("上海博物馆"));
        assertFalse(rows.contains("外滩"));

        // "-" is not a number, so the click is refused at once and no wait is needed.
        type(search.get(), R.id.rectleftedit, "-");
        search.get().findViewById(R.id.rectbtn).performClick();
        assertEquals("抱歉，不能搜索", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchKeyMainHandsItsResultToTheList() throws Exception {
        ActivityController<SearchKeyMain> search = open(SearchKeyMain.class);
        pick(search.get(), R.id.provselspinner, "上海市");
        type(search.get(), R.id.nameedit, "博物馆");
        search.get().findViewById(R.id.keybtn).performClick();
        // The key "博物馆" has to bring 上海博物馆 up as the first row.
        assertEquals("上海博物馆", rows(follow(search, SearchPoiList.class).get()).get(0));
    }

    @Test
    public void newKeySearchMarksThePlaces() throws Exception {
        SearchNewKeyMain search = open(SearchNewKeyMain.class).get();
        search.findViewById(R.id.keybtn).performClick(); // the layout's key: 嘉兴
        NewOverItemT places = overlay(search, NewOverItemT.class);
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < places.size(); i++) {
            names.add(places.getItem(i).getTitle());
        }
        // Both stations must be among the marker titles.
        assertTrue(names.toString(), names.contains("嘉兴站") && names.contains("嘉兴南站"));
    }

    @Test
    public void geocodingMarksTheAddressAndEncryptionShowsTheShiftedPoint() throws Exception {
        GeocodingSearch search = open(GeocodingSearch.class).get();
        search.findViewById(R.id.geocodingsearch).performClick(); // 上海博物馆 in 310000
        overlay(search, CNMKOverlayPois.class);
        CNMKMapView map = (CNMKMapView) search.findViewById(R.id.cnmapView);
        // The centre may differ by up to 100 E6 units, which is 0.0001°.
        assertEquals(31228200, map.getCenter().getLatitudeE6(), 100);

        search.findViewById(R.id.entryption).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // the first of the two points the button sends, 36.11111, 116.222, moved by a few hundred metres
        String[] shifted = ShadowToast.getTextOfLatestToast().split(",");
        // The toast carries the shifted point as E6 integers, "lat,lon".
        int lat = Integer.parseInt(shifted[0]), lon = Integer.parseInt(shifted[1]);
        // The shift has to be non-zero and under 10000 E6, which is 0.01° of latitude.
        assertTrue(ShadowToast.getTextOfLatestToast(), lat != 36111110 && Math.abs(lat - 36111110) < 10000);
        assertTrue(Math.abs(lon - 116222000) < 10000);
    }

    @Test
    public void reverseGeocodingShowsTheRoad() throws Exception {
        ReversegeocodingSearch search = open(ReversegeocodingSearch.class).get();
        search.findViewById(R.id.reversegeocodingsearch).performClick(); // 31.2362, 121.4800
        // Waiting for the road label means the result text has been filled.
        waitFor(() -> text(search, R.id.result_tv).contains("路名："));
        assertTrue(text(search, R.id.result_tv), text(search, R.id.result_tv).contains("城市代码：310101"));
        assertTrue(text(search, R.id.result_tv).contains("路名：南京东路"));
    }

    @Test
    public void adminByPointNamesTheDistrictAndDrawsItsBoundary() throws Exception {
        AdminByPointSearch search = open(AdminByPointSearch.class).get();
        search.findViewById(R.id.adminbypointsearch).performClick(); // 31.2282, 121.4756 with geometry
        // The district line appears only once the answer is in; a point marker and a boundary
        // polyline must both be drawn.
        waitFor(() -> text(search, R.id.content2).contains("区："));
        assertTrue(text(search, R.id.content2), text(search, R.id.content2).contains("区：黄浦区"));
        overlay(search, CNMKOverlayPois.class);
        overlay(search, CNMKOverlayPolyline.class);
    }

    @Test
    public void poiAroundToastsTheNumberFound() throws Exception {
        PoiAround search = open(PoiAround.class).get();
        search.findViewById(R.id.poiaroundsearch).performClick(); // 600 m around 人民广场
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        String toast = ShadowToast.getTextOfLatestToast();
        // A positive count without a leading zero, so a result of 0 fails.
        assertTrue(toast, toast.matches("结果数为[1-9][0-9]*"));
    }
}
