/*
 * Drives the older traffic-index, maintenance-plan and notice activities under Robolectric against
 * one StandInServer shared by the whole class, and checks what they show once its answers arrive.
 * Each test builds an activity and then polls with waitFor, which turns the main looper and sleeps
 * so request threads can answer and post their results back. Clicks and started-intent capture
 * come from OldHomeListTest's helpers. A started intent is passed through delivered to build the
 * next activity, so one test can follow a screen into the one it opens. Before every test,
 * sdkReady waits for the map SDK's log-on to come back.
 */
package com.vallavia.pad.menu;

import static com.vallavia.pad.menu.OldHomeListTest.click;
import static com.vallavia.pad.menu.OldHomeListTest.delivered;
import static com.vallavia.pad.menu.OldHomeListTest.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.vallavia.pad.R;
import com.vallavia.pad.SHTrafficApp;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * The old index and notice screens started on their own, against the stand-in ITS service: the top-10 index list
 * and a region's curve, the city index chart's tabs, the maintenance plans and the travel notices.
 */
@RunWith(RobolectricTestRunner.class)
public class OldIndexScreensTest {

    /**
     * Kept static so waitFor can put the requests the server has received into its failure
     * message.
     */
    static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once per class; every test reuses the same server and its request log.
        server = StandInServer.start();
    }

    /** The map SDK's log-on at application start has come back (before it, every request is refused). */
    @Before
    public void sdkReady() throws Exception {
        waitFor(() -> SHTrafficApp.getInstance().mCNMKAPImgr.isPermissionOk());
    }

    /** Runs the main looper while the request threads answer. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 400 turns with a 20 ms sleep each, so a condition gets at least 8 seconds of wall
        // time plus looper work before the assertion below fails. The condition is checked before
        // each turn, so one that already holds costs no idling.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Asked once more after the loop, so a condition met on the last turn still passes; on
        // failure the message lists the server's requests.
        assertTrue("gave up waiting; requests: " + server.requests(), condition.getAsBoolean());
    }

    /**
     * Casts blindly, so an id that is not a TextView gives ClassCastException and an id missing
     * from root gives NullPointerException.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void indexListFillsFromTheRequestsAndOpensARegionsCurve() throws Exception {
        TrafficIndexList screen = Robolectric.buildActivity(TrafficIndexList.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.trafficeindex_li);
        // Both a third row and the timestamp text with the expected marker must be present, since
        // row 2 is read next and the two can arrive separately.
        waitFor(() -> list.getAdapter().getCount() > 2 && text(screen.getWindow().getDecorView(), R.id.tv_timeflush).contains("发布"));
        @SuppressWarnings("unchecked")
        Map<String, String> express = (Map<String, String>) list.getAdapter().getItem(2);
        // The parsed value is dropped; the line fails the test, with NumberFormatException, only
        // when the row's index is not a number.
        Float.parseFloat(express.get("index"));

        click(screen.findViewById(R.id.trafficindex_area));
        // The area click reloads the list; requiring row 2's name to differ from the one kept in
        // express proves new rows replaced the old ones, not just that the static title changed.
        waitFor(() -> "地面道路".equals(TrafficIndexList.titlename) && list.getAdapter().getCount() > 2
                && !express.get("name").equals(((Map<?, ?>) list.getAdapter().getItem(2)).get("name")));

        // Clicking row 2 starts the curve activity, and nextStarted takes that intent so it can be
        // checked and then delivered to a new activity.
        list.performItemClick(null, 2, 2);
        Intent curve = nextStarted();
        assertEquals(TrafficIndexShowActivity.class.getName(), curve.getComponent().getClassName());
        assertEquals("地面道路", curve.getStringExtra("nameindex"));
        TrafficIndexShowActivity show = Robolectric.buildActivity(TrafficIndexShowActivity.class, delivered(curve)).setup().get();
        View waiting = show.findViewById(R.id.waiting);
        // The waiting view is hidden once the curve has loaded, after which the image must hold a
        // drawable.
        waitFor(() -> waiting.getVisibility() == View.GONE);
        assertNotNull(((ImageView) show.findViewById(R.id.image)).getDrawable());
    }

    @Test
    public void oldIndexChartSwitchesTabs() throws Exception {
        TrafficIndexActivity chart = Robolectric.buildActivity(TrafficIndexActivity.class).setup().get();
        View root = chart.getWindow().getDecorView();
        waitFor(() -> "快速路".equals(text(root, R.id.traffic_index_name)) && text(root, R.id.traffic_index_big).length() > 0);
        // Fails with NumberFormatException unless the big index text is an integer.
        Integer.parseInt(text(root, R.id.traffic_index_big));

        click(chart.findViewById(R.id.trafficindex_area));
        // Checked right after the click, before any waiting: the old value is cleared at once, so
        // the wait below can only be met by the new tab's answer.
        assertEquals("", text(root, R.id.traffic_index_big));
        waitFor(() -> "地面道路".equals(text(root, R.id.traffic_index_name)) && text(root, R.id.traffic_index_big).length() > 0);
        assertTrue(text(root, R.id.traffic_index_status).length() > 0);
    }

    @Test
    public void maintenancePlansListAndOpenTheirPicture() throws Exception {
        RouteMaintenancePlan plans = Robolectric.buildActivity(RouteMaintenancePlan.class).setup().get();
        // Setting up the plan screen itself starts the picture activity, so its intent is already
        // queued.
        Intent picture = nextStarted();
        assertEquals(AreapicActivity.class.getName(), picture.getComponent().getClassName());
        assertEquals("102_0200_L", picture.getStringExtra("picname"));
        AreapicActivity shown = Robolectric.buildActivity(AreapicActivity.class, delivered(picture)).setup().get();
        ImageView image = (ImageView) shown.findViewById(R.id.im);
        // the server marks the expressways the plans name (control): the first one's strip (vmsm 33,60) is drawn pink
        // (the template shown meanwhile is recycled by the job once drawn on)
        waitFor(() -> image.getDrawable() instanceof BitmapDrawable && !((BitmapDrawable) image.getDrawable()).getBitmap().isRecycled()
                && ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(55, 60) == Color.MAGENTA);
        assertTrue(text(shown.getWindow().getDecorView(), R.id.time_stamp_area).length() > 0);
        // The plan list is read from the same plans activity built at the start, after the picture
        // has been checked.
        ListView list = (ListView) plans.findViewById(R.id.trafficeindex_li);
        waitFor(() -> list.getAdapter().getCount() > 0);
        assertTrue(((Map<?, ?>) list.getAdapter().getItem(0)).get("road").toString().trim().length() > 0);

        // The button's started intent carries the title extra compared below.
        click(plans.findViewById(R.id.routeplan_btn));
        assertEquals("城市快速路养护图", nextStarted().getStringExtra("title"));
    }

    @Test
    public void noticesList() throws Exception {
        // mlist is static, so rows left by an earlier test in the same class loader could satisfy
        // the count check without any request; it is emptied first.
        PushInfoActivity.mlist.clear();
        PushInfoActivity notices = Robolectric.buildActivity(PushInfoActivity.class).setup().get();
        ListView list = (ListView) notices.findViewById(R.id.push_list);
        // The adapter can still be null when polling starts, so it is checked before counting.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        assertTrue(((Map<?, ?>) list.getAdapter().getItem(0)).get("context").toString().length() > 0);
    }
}
