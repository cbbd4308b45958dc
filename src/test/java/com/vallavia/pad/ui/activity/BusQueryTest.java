/*
 * Robolectric tests that drive the bus query screens end to end against a local StandInServer,
 * started once for the whole class. Each test builds an activity, clicks its views, and waits
 * through waitFor, which runs main-looper work until results from the network arrive. A started
 * screen is followed by taking its Intent from nextStarted and building the next activity with it.
 * Helpers find visible text in view trees, force a layout so list rows exist, and count the
 * server's logged requests. They also reach the load-more footer by reflection and call the REST
 * API directly, so screen values can be compared with the server's own answers.
 */
package com.vallavia.pad.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.vallavia.pad.R;
import com.vallavia.pad.SHTrafficApp;
import com.vallavia.pad.bean.Address;
import com.vallavia.pad.bean.BusLine;
import com.vallavia.pad.bean.Location;
import com.vallavia.pad.bean.TransferLine;
import com.vallavia.pad.network.Urls;

import in.srain.cube.views.loadmore.LoadMoreContainerBase;
import in.srain.cube.views.loadmore.LoadMoreListViewContainer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Clock;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.Gis;
import standin.StandInServer;

/**
 * The bus queries against the stand-in GIS gateway: place search with tips, transfer plans (list, steps, map), line
 * search with real-time arrival and the line map, station search and its map, paging of the line and station lists.
 */
@RunWith(RobolectricTestRunner.class)
public class BusQueryTest {

    /**
     * Zone for the fixed clocks in the real-time tests, so the hour written in ZonedDateTime.of is
     * the hour in Shanghai time.
     */
    private static final ZoneId SHANGHAI = ZoneId.of("Asia/Shanghai");

    /**
     * Shared by all tests and helpers: waitFor puts its request log into failure messages and
     * requestsWith counts over it.
     */
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once, before any activity is built, because several activities send requests as
        // soon as they are set up.
        server = StandInServer.start();
    }

    /**
     * Runs before every test: ShadowMediaPlayer cannot prepare a data source it has no MediaInfo
     * for, so the provider answers every source with an empty MediaInfo.
     */
    @Before
    public void sound() {
        // BaseActivity prepares the notification sound with MediaPlayer
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
    }

    @After
    public void systemClock() {
        // Undoes the fixed clocks that the real-time tests hand to Gis, so no test inherits
        // another test's clock.
        Gis.setClock(null);
    }

    /**
     * Polls the condition and runs queued main-looper work between checks, so callbacks posted
     * after network replies get to run; 300 rounds of 20 ms sleep allow about six seconds plus
     * looper time.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Checks once more after the loop, so a condition that turned true in the last round still
        // passes; on failure the message lists every request the server logged.
        assertTrue("gave up waiting; requests: " + server.requests(), condition.getAsBoolean());
    }

    /**
     * True when text occurs as a substring of some visible TextView under view, e.g.
     * "地铁2号线(世纪大道-中山公园)" matches "地铁2号线"; recursion stops at any view that is not VISIBLE, so text
     * inside a hidden parent is never found.
     */
    static boolean shows(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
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

    /**
     * Starts from the decor view, so text outside the content layout counts as well.
     */
    static boolean shows(Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }

    /**
     * Returns the next recorded started Intent, or null when none is left; each call consumes one,
     * so tests call it right after the click that should start a screen.
     */
    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Forces a layout at 480 by 4000 pixels: lists only create row views during layout, and the
     * tall height lets every row of these short lists exist for getChildAt and shows.
     */
    static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 4000);
        // Runs work posted during layout, such as adapter updates.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Counts logged requests containing the fragment, e.g. "pageNumber=2"; tests take a count
     * before an action and wait for it to grow, so requests from earlier tests don't matter.
     */
    static long requestsWith(String part) {
        return server.requests().stream().filter(r -> r.contains(part)).count();
    }

    /** Clicks the load-more footer, as the user does at the end of the list. */
    static void loadMore(LoadMoreListViewContainer container) {
        footer(container).performClick();
    }

    /**
     * Reads the private mFooterView field of LoadMoreContainerBase by reflection; a missing field
     * fails the test with an AssertionError.
     */
    static View footer(LoadMoreListViewContainer container) {
        try {
            Field footer = LoadMoreContainerBase.class.getDeclaredField("mFooterView");
            footer.setAccessible(true);
            return (View) footer.get(container);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The default footer's label, which the paging tests compare with "没有更多了" to know that loading
     * more has stopped.
     */
    static String footerText(LoadMoreListViewContainer container) {
        return ((TextView) footer(container).findViewById(R.id.load_more_default_footer_text_view)).getText().toString();
    }

    /** Picks a place in SearchBusStationActivity: types the key, sends it, taps the row named name. */
    static Address pick(String key, String name) throws Exception {
        // The search screen is built on its own rather than from a started Intent, and its result
        // is read from its shadow.
        SearchBusStationActivity search = Robolectric.buildActivity(SearchBusStationActivity.class).setup().get();
        EditText field = (EditText) search.findViewById(R.id.et_search);
        field.setText(key);
        RecyclerView tips = (RecyclerView) search.findViewById(R.id.tips_list);
        // Waits until tips for the typed key are shown before pressing send, so the search runs
        // after the typing has been handled.
        waitFor(() -> tips.getVisibility() == View.VISIBLE && tips.getAdapter() != null && tips.getAdapter().getItemCount() > 0);
        // the keyboard's send key, pressed while typing in the field (Robolectric keeps the activity's focus apart)
        assertTrue(field.requestFocus());
        shadowOf(search).setCurrentFocus(field);
        // The send action is expected to start the place search whose results fill recyclear_view.
        field.onEditorAction(EditorInfo.IME_ACTION_SEND);
        RecyclerView results = (RecyclerView) search.findViewById(R.id.recyclear_view);
        waitFor(() -> results.getVisibility() == View.VISIBLE && results.getAdapter() != null);
        // Result rows must be laid out before getChildAt can see them.
        layout(search);
        View row = null;
        // Scans every laid-out row without stopping early, so when two rows carry the same name
        // the last one is clicked.
        for (int i = 0; i < results.getChildCount(); i++) {
            TextView title = (TextView) results.getChildAt(i).findViewById(R.id.tv_name);
            if (title.getText().toString().equals(name)) {
                row = results.getChildAt(i);
            }
        }
        assertNotNull("no row " + name, row);
        row.performClick();
        // A tap on a row must finish the search screen with RESULT_OK and the chosen Address under
        // "address".
        assertTrue(search.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        return (Address) shadowOf(search).getResultIntent().getSerializableExtra("address");
    }

    @Test
    public void theGatewayIsTheServerOnThisMachine() {
        // Both the line search domain and the tips URL must point at the local server, so no test
        // reaches an outside host.
        assertTrue(Urls.SEARCH_BUS_LINE_DOMAIN, Urls.SEARCH_BUS_LINE_DOMAIN.startsWith("http://127.0.0.1:"));
        assertFalse(Urls.getSmartTipsUrl().contains("203.0.113.10"));
    }

    @Test
    public void aTransferPlanFromTheBundToXujiahuiIsListedStepByStepAndDrawnOnTheMap() throws Exception {
        // The hub is built without extras, so both ends start empty.
        TrafficQueryActivity hub = Robolectric.buildActivity(TrafficQueryActivity.class).setup().get();
        hub.findViewById(R.id.txt_begin).performClick();
        // The Intent is kept so receiveResult can answer exactly this request.
        Intent toSearch = nextStarted();
        assertEquals(SearchBusStationActivity.class.getName(), toSearch.getComponent().getClassName());

        // the tips for "外滩" name the place and the stop 九江路外滩; the search finds the place itself
        Address start = pick("外滩", "外滩");
        // The picked place must carry the searched place's coordinates, within 1 unit.
        assertEquals(121490500, start.lon, 1);
        assertEquals(31239700, start.lat, 1);
        // receiveResult hands the Address to the hub as if the search screen had returned it; this
        // is how txt_begin gets filled.
        shadowOf(hub).receiveResult(toSearch, Activity.RESULT_OK, new Intent().putExtra("address", start));
        hub.findViewById(R.id.txt_end).performClick();
        Intent toSearchEnd = nextStarted();
        Address end = pick("天主教堂", "徐家汇天主教堂");
        shadowOf(hub).receiveResult(toSearchEnd, Activity.RESULT_OK, new Intent().putExtra("address", end));
        assertEquals("外滩", ((TextView) hub.findViewById(R.id.txt_begin)).getText().toString());
        assertEquals("徐家汇天主教堂", ((TextView) hub.findViewById(R.id.txt_end)).getText().toString());

        // Only with both ends set does the query button start TransferQueryActivity.
        hub.findViewById(R.id.btn_transferQuery).performClick();
        Intent toPlans = nextStarted();
        assertEquals(TransferQueryActivity.class.getName(), toPlans.getComponent().getClassName());

        // no line runs from the Bund to Xujiahui: the fastest plans change lines, the metro to 静安寺 and 926路 first
        TransferQueryActivity plans = Robolectric.buildActivity(TransferQueryActivity.class, toPlans).setup().get();
        ListView list = (ListView) plans.findViewById(R.id.lv_transferList);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // Item 0 is expected to be the fastest plan.
        TransferLine fastest = (TransferLine) list.getAdapter().getItem(0);
        assertEquals(2, fastest.lineInfo.size());
        assertEquals("地铁2号线(世纪大道-中山公园)", fastest.lineInfo.get(0).linename);
        assertEquals("南京东路", fastest.lineInfo.get(0).usname);
        assertEquals("静安寺", fastest.lineInfo.get(0).dsname);
        assertEquals("926路(上海火车站-徐家汇)", fastest.lineInfo.get(1).linename);
        assertEquals("徐家汇", fastest.lineInfo.get(1).dsname);
        // Each later plan must take at least as long as item 0, compared as integers; this proves
        // item 0 is the fastest, not that the rest are sorted.
        for (int i = 1; i < list.getAdapter().getCount(); i++) {
            assertTrue(Integer.parseInt(((TransferLine) list.getAdapter().getItem(i)).brltime) >= Integer.parseInt(fastest.brltime));
        }
        layout(plans);
        assertTrue(shows(plans, "地铁2号线"));
        // The row shows the plan time with 分钟 appended, e.g. "35" is expected as "35分钟".
        assertTrue(shows(plans, fastest.brltime + "分钟"));

        // Clicking row 0 at position 0 must open that plan's step screen.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent toSteps = nextStarted();
        assertEquals(TransferQuerySecondActivity.class.getName(), toSteps.getComponent().getClassName());
        TransferQuerySecondActivity steps = Robolectric.buildActivity(TransferQuerySecondActivity.class, toSteps).setup().get();
        layout(steps);
        assertTrue(shows(steps, "外滩"));
        // The walk goes through Float formatting, so a walkdist of "1" is expected as "步行1.0公里"
        // and "0.35" as "步行0.35公里".
        assertTrue(shows(steps, "步行" + Float.parseFloat(fastest.lineInfo.get(0).walkdist) + "公里"));
        assertTrue(shows(steps, "地铁2号线中山公园方向"));
        assertTrue(shows(steps, "926路徐家汇方向"));
        assertTrue(shows(steps, "换乘"));
        assertTrue(shows(steps, "下车"));
        assertTrue(shows(steps, "徐家汇天主教堂"));

        steps.findViewById(R.id.btn_map).performClick();
        Intent toMap = nextStarted();
        assertEquals(TransferQueryMapActivity.class.getName(), toMap.getComponent().getClassName());
        TransferQueryMapActivity map = Robolectric.buildActivity(TransferQueryMapActivity.class, toMap).setup().get();
        // the two rides, the walk to the first stop (none at the change), the walk to the end, the stops, start, end
        vallavia.cenmapsdk.android.map.CNMKMapView mapView =
                (vallavia.cenmapsdk.android.map.CNMKMapView) map.findViewById(R.id.cnmapView);
        assertEquals(7, mapView.getOverlays().size());
        // The shortest-time label must be visible on the plan map.
        assertEquals(View.VISIBLE, map.findViewById(R.id.txt_shortTime).getVisibility());
    }

    @Test
    public void noStopNearTheEndGivesNoPlan() throws Exception {
        // Both addresses are built directly, skipping the search screen; with these extras the
        // plan screen queries as soon as it is set up.
        Address start = new Address();
        start.name = "人民广场";
        start.lon = 121473700;
        start.lat = 31231700;
        Address zoo = new Address();
        zoo.name = "上海野生动物园";
        zoo.lon = 121723000;
        zoo.lat = 31056000;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TransferQueryActivity.class)
                .putExtra("startAddress", start).putExtra("endAddress", zoo);
        TransferQueryActivity plans = Robolectric.buildActivity(TransferQueryActivity.class, intent).setup().get();
        // After the "未找到结果！" toast the adapter must exist and hold zero rows.
        waitFor(() -> "未找到结果！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, ((ListView) plans.findViewById(R.id.lv_transferList)).getAdapter().getCount());
    }

    /** What the stand-in server itself says about the next bus (a direct REST call, with a fresh stoken). */
    static JsonObject realtime(String busname, String start, String end, String stop) throws Exception {
        // The port comes from the standin.port system property, or StandInServer.DEFAULT_PORT when
        // that property is unset.
        String root = "http://127.0.0.1:" + Integer.getInteger("standin.port", StandInServer.DEFAULT_PORT) + "/dynamictraffic_interface";
        // A new token is fetched on each call and sent as x-token with the realtime request.
        String token = post(root + "/base/getstoken", "{\"deviceid\":\"test\"}", null)
                .getAsJsonObject("result").get("stoken").getAsString();
        // The JSON body is built by concatenation, with the four values inserted as given.
        String body = "{\"busname\":\"" + busname + "\",\"startstop\":\"" + start + "\",\"endstop\":\"" + end
                + "\",\"stopname\":\"" + stop + "\"}";
        return post(root + "/home/busquery/realtime", body, token).getAsJsonObject("result");
    }

    static JsonObject post(String url, String body, String token) throws Exception {
        // NO_PROXY keeps this loopback request away from any proxy configured for the JVM.
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection(java.net.Proxy.NO_PROXY);
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        if (token != null) {
            c.setRequestProperty("x-token", token);
        }
        // Closing the output stream finishes the body; reading the input stream then sends the
        // POST and throws IOException for an error status, which fails the test.
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        // The whole response is decoded as UTF-8 and parsed as one JSON object; callers read its
        // "result" member.
        return JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** The anonymous token the splash screen fetches and keeps before any other screen asks the REST API. */
    static void splashToken() throws Exception {
        // The token is saved on SHTrafficApp, so the activities' later requests carry it; the
        // tests that open the real-time panel call this first.
        String root = "http://127.0.0.1:" + Integer.getInteger("standin.port", StandInServer.DEFAULT_PORT) + "/dynamictraffic_interface";
        ((SHTrafficApp) RuntimeEnvironment.getApplication()).saveStoken(post(root + "/base/getstoken", "{\"deviceid\":\"test\"}", null)
                .getAsJsonObject("result").get("stoken").getAsString());
    }

    /**
     * Expands the group and lays the screen out, so the group's station rows become list children
     * right after its header.
     */
    static ExpandableListView expandedLine(LineQueryActivity lines, int group) {
        ExpandableListView list = (ExpandableListView) lines.findViewById(R.id.lv);
        list.expandGroup(group);
        layout(lines);
        return list;
    }

    @Test
    public void aStationOfLine20ShowsTheNextBusAndTheLineOpensOnTheMap() throws Exception {
        // A fixed 08:02 clock handed to Gis, so the real-time answer depends on this instant;
        // realtime() below asks the server under the same clock.
        Gis.setClock(Clock.fixed(ZonedDateTime.of(2025, 3, 3, 8, 2, 0, 0, SHANGHAI).toInstant(), SHANGHAI));
        splashToken();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LineQueryActivity.class).putExtra("linename", "20路");
        LineQueryActivity lines = Robolectric.buildActivity(LineQueryActivity.class, intent).setup().get();
        ExpandableListView list = (ExpandableListView) lines.findViewById(R.id.lv);
        // 20路 and 120路, each both ways, 20路 first
        waitFor(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 4);
        BusLine line = (BusLine) list.getExpandableListAdapter().getGroup(0);
        assertEquals("20路(中山公园-九江路外滩)", line.name);
        // Group 0 must have seven stations as children.
        assertEquals(7, list.getExpandableListAdapter().getChildrenCount(0));

        expandedLine(lines, 0);
        // rows: group 0, then its stations; 人民广场 is the fifth station
        View stop = list.getChildAt(5);
        assertEquals("人民广场", ((TextView) stop.findViewById(R.id.txt_start)).getText().toString());
        // The click opens the real-time panel only after the reply arrives, hence the wait.
        stop.performClick();
        View panel = stop.findViewById(R.id.layout_realtime);
        waitFor(() -> panel.getVisibility() == View.VISIBLE);
        // Expected values come from the server for the same line, stop and clock, so the screen is
        // checked against the server's answer rather than fixed numbers.
        JsonObject expected = realtime("20路", "中山公园", "九江路外滩", "人民广场").getAsJsonObject("realtime");
        assertEquals("最近距本站还有" + expected.get("stopdis").getAsString() + "站",
                ((TextView) stop.findViewById(R.id.txt_stop)).getText().toString());
        int seconds = expected.get("time").getAsInt();
        // The upper bound is 6 * 60 + 900 = 1260 seconds; the screen's time text is checked only
        // for its leading 约.
        assertTrue(seconds > 0 && seconds <= 6 * 60 + 900);
        assertTrue(((TextView) stop.findViewById(R.id.txt_time)).getText().toString().startsWith("约"));

        // Child 0 is the header of the expanded group, which holds the map button.
        View group = list.getChildAt(0);
        group.findViewById(R.id.btn_map).performClick();
        Intent toMap = nextStarted();
        assertEquals(BusLineMapActivity.class.getName(), toMap.getComponent().getClassName());
        BusLineMapActivity map = Robolectric.buildActivity(BusLineMapActivity.class, toMap).setup().get();
        assertEquals("20路(中山公园-九江路外滩)", ((TextView) map.findViewById(R.id.txt_busline_name)).getText().toString());
        // the course, the stations, start and end
        assertEquals(4, ((vallavia.cenmapsdk.android.map.CNMKMapView) map.findViewById(R.id.cnmapView)).getOverlays().size());

        // a line sent without its course or stations still opens, with its name
        BusLine bare = new BusLine();
        bare.name = line.name;
        // A BusLine with only a name; buildActivity sets the component on the bare Intent.
        map = Robolectric.buildActivity(BusLineMapActivity.class, new Intent().putExtra("busLine", bare)).setup().get();
        assertEquals(line.name, ((TextView) map.findViewById(R.id.txt_busline_name)).getText().toString());
    }

    @Test
    public void atNightThereIsNoRealTimeBus() throws Exception {
        // A fixed 02:00 clock, at which the panel must show the no-real-time text.
        Gis.setClock(Clock.fixed(ZonedDateTime.of(2025, 3, 3, 2, 0, 0, 0, SHANGHAI).toInstant(), SHANGHAI));
        splashToken();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LineQueryActivity.class).putExtra("linename", "926路");
        LineQueryActivity lines = Robolectric.buildActivity(LineQueryActivity.class, intent).setup().get();
        ExpandableListView list = (ExpandableListView) lines.findViewById(R.id.lv);
        waitFor(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 2);
        expandedLine(lines, 0);
        // Child 2 is the second station of group 0.
        View stop = list.getChildAt(2);
        stop.performClick();
        waitFor(() -> stop.findViewById(R.id.layout_realtime).getVisibility() == View.VISIBLE);
        assertEquals("暂无该公交站点实时信息", ((TextView) stop.findViewById(R.id.txt_stop)).getText().toString());
    }

    @Test
    public void aNewLineSearchPagesFromTheStartAndAnEmptyPageEndsLoadingMore() throws Exception {
        // ten bus line directions hold "路": one full page, then an empty one
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LineQueryActivity.class).putExtra("linename", "路");
        LineQueryActivity lines = Robolectric.buildActivity(LineQueryActivity.class, intent).setup().get();
        ExpandableListView list = (ExpandableListView) lines.findViewById(R.id.lv);
        LoadMoreListViewContainer container = (LoadMoreListViewContainer) lines.findViewById(R.id.load_more_list_view_container);
        waitFor(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 10);

        // Counts page-2 requests before the click, so the wait below expects exactly one more.
        long before = requestsWith("pageNumber=2");
        loadMore(container);
        waitFor(() -> requestsWith("pageNumber=2") == before + 1);
        // After the empty second page the footer reports the end, and the group count stays at
        // ten.
        waitFor(() -> "没有更多了".equals(footerText(container)));
        assertEquals(10, list.getExpandableListAdapter().getGroupCount());

        // the same search again starts at page 1, and its second page can be asked for again
        long firstPages = requestsWith("pageNumber=1");
        // btn_stationQuery on this screen runs the same line search again.
        lines.findViewById(R.id.btn_stationQuery).performClick();
        // Waits for both a new page-1 request and a hidden footer, which shows that paging started
        // over.
        waitFor(() -> requestsWith("pageNumber=1") == firstPages + 1 && footer(container).getVisibility() != View.VISIBLE);
        loadMore(container);
        // Page 2 is asked for a second time, so the earlier empty page does not block paging for a
        // new search.
        waitFor(() -> requestsWith("pageNumber=2") == before + 2);
    }

    @Test
    public void stationEntrancesAreLeftOutAcrossPagesAndTheStationOpensOnTheMap() throws Exception {
        // 人民广场 and twelve metro entrances: the entrances are never shown, the second page holds only entrances
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StationQueryActivity.class).putExtra("stationname", "人民广场");
        StationQueryActivity stations = Robolectric.buildActivity(StationQueryActivity.class, intent).setup().get();
        ExpandableListView list = (ExpandableListView) stations.findViewById(R.id.lv);
        LoadMoreListViewContainer container = (LoadMoreListViewContainer) stations.findViewById(R.id.load_more_list_view_container);
        // Only one group is expected, although the server holds 人民广场 and twelve entrances.
        waitFor(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 1);
        layout(stations);
        assertTrue(shows(stations, "人民广场"));
        assertTrue(shows(stations, "20路"));
        assertTrue(shows(stations, "123路"));
        assertTrue(shows(stations, "地铁2号线"));
        assertFalse(shows(stations, "号口"));

        // Records the latest toast so the check below can show that loading more raised none.
        String toast = ShadowToast.getTextOfLatestToast();
        // The click is expected to ask for page 3.
        long page3 = requestsWith("pageNumber=3");
        loadMore(container);
        waitFor(() -> requestsWith("pageNumber=3") == page3 + 1);
        waitFor(() -> "没有更多了".equals(footerText(container)));
        assertEquals(1, list.getExpandableListAdapter().getGroupCount());
        // The page of entrances ends loading without a new toast.
        assertEquals(toast, ShadowToast.getTextOfLatestToast());

        // The group id is passed so the click is handled as a click on group 0.
        list.performItemClick(list.getChildAt(0), 0, list.getExpandableListAdapter().getGroupId(0));
        Intent toMap = nextStarted();
        assertEquals(StationQueryMapActivity.class.getName(), toMap.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        List<Location> at = (List<Location>) toMap.getSerializableExtra("location");
        assertEquals(1, at.size());
        assertEquals("人民广场", at.get(0).getPoi());
        StationQueryMapActivity map = Robolectric.buildActivity(StationQueryMapActivity.class, toMap).setup().get();
        // The station map draws exactly one overlay.
        assertEquals(1, ((vallavia.cenmapsdk.android.map.CNMKMapView) map.findViewById(R.id.cnmapView)).getOverlays().size());
    }

    @Test
    public void anEmptyLineNameIsRefusedByTheHub() {
        // Built with nothing typed, so both buttons should refuse.
        TrafficQueryActivity hub = Robolectric.buildActivity(TrafficQueryActivity.class).setup().get();
        hub.findViewById(R.id.btn_line).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The line button refuses an empty line name with this toast.
        assertEquals("请输入线路名", ShadowToast.getTextOfLatestToast());
        hub.findViewById(R.id.btn_transferQuery).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The transfer button refuses a missing start with this toast.
        assertEquals("请输入起点", ShadowToast.getTextOfLatestToast());
        // Neither refused click started a screen, so no Intent is left to take.
        assertEquals(null, nextStarted());
    }
}
