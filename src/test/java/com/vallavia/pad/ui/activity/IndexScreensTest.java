/*
 * Robolectric tests of the index screens against a StandInServer started once for the class. Each
 * test builds its screen, waits with waitFor until the screen's requests appear in the server log
 * and the views fill in, then drives taps, tabs and load-more footers. Reflection helpers read
 * private fields up the class chain. fieldQuiet wraps that lookup so it can run inside the waitFor
 * lambdas. Before each test, setUp gives every media source a blank MediaInfo and calls
 * splashToken.
 */
package com.vallavia.pad.ui.activity;

import static com.vallavia.pad.ui.activity.BusQueryTest.footer;
import static com.vallavia.pad.ui.activity.BusQueryTest.layout;
import static com.vallavia.pad.ui.activity.BusQueryTest.nextStarted;
import static com.vallavia.pad.ui.activity.BusQueryTest.shows;
import static com.vallavia.pad.ui.activity.BusQueryTest.splashToken;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.vallavia.pad.R;
import com.vallavia.pad.bean.Trafficexponent;

import in.srain.cube.views.loadmore.LoadMoreListViewContainer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * The index screens the home shortcuts open, against the stand-in REST server: the traffic index (ring, rank tabs,
 * paging, history chart, index diagram), the expressway list and its picture, urban heat, road maintenance.
 */
@RunWith(RobolectricTestRunner.class)
public class IndexScreensTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start();
    }

    @Before
    public void setUp() throws Exception {
        // Every data source gets an empty MediaInfo, so any screen that prepares a MediaPlayer
        // finds its source known to the shadow.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
        splashToken();
    }

    /**
     * Up to 300 rounds, each running pending main-thread work and then sleeping 20 ms. The final
     * check lists every request the server saw.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("gave up waiting; requests: " + server.requests(), condition.getAsBoolean());
    }

    static long requestsWith(String part) {
        return server.requests().stream().filter(r -> r.contains(part)).count();
    }

    /**
     * Runs the main looper after the tap, so handlers and posts the tap queued have run when this
     * returns.
     */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search in child order for a TextView whose text equals the given text exactly.
     * Hidden views are included, and the result is null when none matches.
     */
    static View find(View view, String text) {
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
     * Walks from the runtime class up through its superclasses, because getDeclaredField misses
     * inherited fields. After Object the class is null and the lookup fails.
     */
    static Object field(Object owner, String name) throws Exception {
        Class<?> c = owner.getClass();
        while (c != null) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(owner);
            } catch (NoSuchFieldException e) {
                c = c.getSuperclass();
            }
        }
        throw new NoSuchFieldException(name);
    }

    @Test
    public void theTrafficIndexFillsRingAndRanksPagesAndOpensChartAndDiagram() throws Exception {
        TrafficIndexActivity index = Robolectric.buildActivity(TrafficIndexActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TrafficIndexActivity.class)).setup().get();
        TextView txtIndex = (TextView) index.findViewById(R.id.txt_index);
        waitFor(() -> requestsWith("/home/exponent/info") > 0 && txtIndex.getText().length() > 0);
        // Throws NumberFormatException, failing the test, unless the ring text is a number.
        Double.parseDouble(txtIndex.getText().toString());

        Fragment expressways = index.getSupportFragmentManager().getFragments().get(0);
        View rank = expressways.getView();
        ListView list = (ListView) rank.findViewById(R.id.lv);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        int first = list.getAdapter().getCount();
        @SuppressWarnings("unchecked")
        java.util.List<Trafficexponent> ranked = (java.util.List<Trafficexponent>) field(expressways, "list");
        // The ranking must not rise from one row to the next. Equal neighbours pass.
        for (int i = 1; i < ranked.size(); i++) {
            assertTrue(ranked.get(i).getExponent() <= ranked.get(i - 1).getExponent());
        }

        // load more: the next page joins the list
        LoadMoreListViewContainer container = (LoadMoreListViewContainer) rank.findViewById(R.id.load_more_list_view_container);
        // Load more is tried only when the first page came back full at 10 rows.
        if (first == 10) {
            long page2 = requestsWith("\"page\":2");
            click(footer(container));
            // Passes either when rows were added, or when page 2 was requested and the fragment
            // has stopped refreshing, which covers an empty second page.
            waitFor(() -> list.getAdapter().getCount() > first || requestsWith("\"page\":2") > page2 && !((boolean) fieldQuiet(expressways, "isRefreshing")));
            assertTrue(list.getAdapter().getCount() >= first);
        }

        // the surface-road tab asks for its own ranking
        long before = requestsWith("/home/exponent/roadexponent");
        TabLayout tabs = (TabLayout) index.findViewById(R.id.tab_roadRank);
        tabs.getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment surface = index.getSupportFragmentManager().getFragments().get(1);
        waitFor(() -> requestsWith("/home/exponent/roadexponent") > before && surface.getView() != null
                && ((ListView) surface.getView().findViewById(R.id.lv)).getAdapter() != null
                && ((ListView) surface.getView().findViewById(R.id.lv)).getAdapter().getCount() > 0);
        ListView surfaceList = (ListView) surface.getView().findViewById(R.id.lv);
        assertTrue(surfaceList.getAdapter().getCount() > 0);

        // a rank row opens the history chart of that road
        layout(index);
        long lines = requestsWith("/home/exponent/line");
        // getChildAt(0) is non-null only once the list has laid out its rows, which is why the
        // screen is laid out first.
        surfaceList.performItemClick(surfaceList.getChildAt(0), 0, 0);
        waitFor(() -> requestsWith("/home/exponent/line") > lines && ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog chart = ShadowDialog.getLatestDialog();
        ImageView diagram = (ImageView) chart.findViewById(R.id.img_diagram);
        assertNotNull(diagram.getDrawable());
        chart.dismiss();

        // the index diagram
        click(index.findViewById(R.id.btn_index));
        Intent toDiagram = nextStarted();
        assertEquals(IndexDiagramActivity.class.getName(), toDiagram.getComponent().getClassName());
        assertEquals(1, toDiagram.getIntExtra("indexNum", -1));
        assertTrue(toDiagram.getStringExtra("indexDiagramURL"), toDiagram.getStringExtra("indexDiagramURL").endsWith("trafficindex_1.png"));
        IndexDiagramActivity diagramScreen = Robolectric.buildActivity(IndexDiagramActivity.class, toDiagram).setup().get();
        // Only the first two characters of the title are compared.
        assertEquals("地面路交通指数图".substring(0, 2), ((TextView) diagramScreen.findViewById(R.id.txt_Title)).getText().toString().substring(0, 2));
        // tapped before the ranking has given a diagram address (or offline): the screen opens without a picture
        Robolectric.buildActivity(IndexDiagramActivity.class, new Intent(toDiagram).putExtra("indexDiagramURL", "")).setup();

        // the expressway tab loads its second page; after a visit to the other tab it shows its first page again, and
        // load more brings page 2 once more
        for (int tab : new int[] {0, 1, 0}) {
            long asked = requestsWith("/home/exponent/roadexponent");
            tabs.getTabAt(tab).select();
            waitFor(() -> requestsWith("/home/exponent/roadexponent") > asked);
            for (int i = 0; i < 25; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            if (tab == 0) {
                assertEquals(first, list.getAdapter().getCount());
                click(footer(container));
                waitFor(() -> list.getAdapter().getCount() > first);
            }
        }
    }

    /**
     * Turns the checked exception into an AssertionError, because BooleanSupplier lambdas cannot
     * throw checked exceptions.
     */
    static Object fieldQuiet(Object owner, String name) {
        try {
            return field(owner, name);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void anExpresswayOpensItsPicture() throws Exception {
        HighSpeedListActivity highways = Robolectric.buildActivity(HighSpeedListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HighSpeedListActivity.class)).setup().get();
        ListView list = (ListView) highways.findViewById(R.id.highway_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        layout(highways);
        String name = ((TextView) list.getChildAt(0).findViewById(R.id.txt_name)).getText().toString();
        assertTrue(name.length() > 0);
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent toDetail = nextStarted();
        assertEquals(HighSpeedDetailsActivity.class.getName(), toDetail.getComponent().getClassName());
        assertEquals(name, toDetail.getStringExtra("name"));
        String pid = toDetail.getStringExtra("pid");
        assertNotNull(pid);
        HighSpeedDetailsActivity detail = Robolectric.buildActivity(HighSpeedDetailsActivity.class, toDetail).setup().get();
        assertEquals(name, ((TextView) detail.findViewById(R.id.txt_Title)).getText().toString());
        // The detail screen is proved by its request for the picture named after the row's pid.
        waitFor(() -> requestsWith("/diagram/" + pid + ".png") > 0);
    }

    @Test
    public void urbanHeatPicksAnArea() throws Exception {
        UrbanHeatActivity heat = Robolectric.buildActivity(UrbanHeatActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UrbanHeatActivity.class)).setup().get();
        waitFor(() -> fieldQuiet(heat, "pvPic") != null && requestsWith("/cityhot/") > 0);
        @SuppressWarnings("unchecked")
        java.util.List<String> pids = (java.util.List<String>) field(heat, "listPid");
        assertTrue(pids.size() > 1);
        click(heat.findViewById(R.id.btn_list));
        // Setting the first wheel to 1 picks the second area, so confirming must request
        // pids.get(1)'s picture.
        NumberPicker[] wheels = (NumberPicker[]) field(fieldQuiet(heat, "pvPic"), "wheels");
        wheels[0].setValue(1);
        // The confirm button is found by its exact text anywhere in the window.
        View submit = find(heat.getWindow().getDecorView(), "确定");
        assertNotNull("the picker is not shown", submit);
        click(submit);
        waitFor(() -> requestsWith("/" + pids.get(1) + "_App.png") > 0);
    }

    @Test
    public void roadMaintenanceShowsBannerAndPages() throws Exception {
        RoadMaintenanceActivity roads = Robolectric.buildActivity(RoadMaintenanceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RoadMaintenanceActivity.class)).setup().get();
        ListView list = (ListView) roads.findViewById(R.id.lv);
        // More than one row is required, so one row alone does not count as the first page.
        waitFor(() -> requestsWith("/home/roadprotect/banner") > 0 && list.getAdapter() != null && list.getAdapter().getCount() > 1);
        int first = list.getAdapter().getCount();
        View banner = roads.findViewById(R.id.convenientBanner);
        assertNotNull(banner);
        waitFor(() -> requestsWith("/jtcximg/news/") > 0);
        LoadMoreListViewContainer container = (LoadMoreListViewContainer) roads.findViewById(R.id.load_more_list_view_container);
        click(footer(container));
        waitFor(() -> list.getAdapter().getCount() > first);
    }
}
