/*
 * Robolectric tests for MainActivity's map tab against StandInServer: incident, diagram and video
 * markers loaded from the server, taps on those markers, sharing the map, reporting an incident
 * and centring on a searched place. Before each test openTheMapTab() builds a fresh main screen,
 * switches to the map tab and keeps its map view in the fields, which overlay() then searches for
 * a marker layer by class. Server-side effects are checked through Store, and waitFor() gives the
 * loaders time to finish.
 */
package com.vallavia.pad.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.vallavia.pad.R;
import com.vallavia.pad.bean.Address;
import com.vallavia.pad.ui.activity.DiagramDialogActivity;
import com.vallavia.pad.ui.activity.MainActivity;
import com.vallavia.pad.ui.activity.MapSearchActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import cn.sharesdk.framework.ShareSDK;
import standin.StandInServer;
import standin.Store;
import vallavia.cenmapsdk.android.GeoPoint;
import vallavia.cenmapsdk.android.map.CNMKMapView;
import vallavia.cenmapsdk.android.map.CNMKOverlay;

/** The map tab: incidents, diagram and video points from the server, marker taps, reporting an incident. */
@RunWith(RobolectricTestRunner.class)
public class MapFragmentTest {

    /**
     * Both fields are set again before every test by openTheMapTab, so no test sees another test's
     * screen.
     */
    private MainActivity main;
    private CNMKMapView map;

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // idles at least once, so what a click posted (ButterKnife's re-enabling of clicks) runs
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    @SuppressWarnings("unchecked")
    private <T extends CNMKOverlay> T overlay(Class<T> type) {
        for (Object o : map.getOverlays()) {
            if (type.isInstance(o)) {
                return (T) o;
            }
        }
        return null;
    }

    @Before
    public void openTheMapTab() throws Exception {
        // The tab is clicked and then waited for until its fragment exists, has a view and is
        // shown; only then is cnmapView read, because it exists only once the fragment's view has
        // been created.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.layout_map).performClick();
        waitFor(() -> mapFragment() != null && mapFragment().getView() != null && mapFragment().getView().isShown());
        map = mapFragment().cnmapView;
    }

    private MapFragment mapFragment() {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MapFragment) {
                return (MapFragment) f;
            }
        }
        return null;
    }

    @Test
    public void theMapDrawsAndSharesAfterTheTrafficTileCacheIsFull() throws Exception {
        // the default window keeps only nine traffic tiles in memory, about as many as it shows: tab switches and
        // drags make tiles come again and evict others while frames are drawn
        Canvas frame = new Canvas(Bitmap.createBitmap(map.getWidth(), map.getHeight(), Bitmap.Config.ARGB_8888));
        for (int step = 0; step < 3; step++) {
            main.findViewById(R.id.layout_home).performClick();
            main.findViewById(R.id.layout_map).performClick();
            drawFor(frame, 1000);
            // DOWN at (200,200), MOVE to (150,180) and UP at (100,160) over 100 ms make a drag of
            // 100 px left and 40 px up, which brings new tiles into view.
            long now = SystemClock.uptimeMillis();
            map.getMap().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 200, 200, 0));
            map.getMap().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 150, 180, 0));
            map.getMap().dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 100, 160, 0));
            drawFor(frame, 1000);
        }

        // Sharing is started from the activity's options menu item, the same way the menu would
        // start it.
        main.onOptionsItemSelected(shadowOf(main).getOptionsMenu().findItem(R.id.menu_share_item));
        GridView choices = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.share_gridView);
        choices.performItemClick(null, 0, 0); // 新浪微博
        HashMap<String, Object> shared = ShareSDK.lastShared();
        assertEquals("SinaWeibo", shared.get("platform"));
        // The shared picture is a file on disk whose name ends with 事件上报.png.
        assertTrue(((String) shared.get("imagePath")).endsWith("/事件上报.png"));
    }

    private void drawFor(Canvas frame, int millis) throws InterruptedException {
        // millis / 50 frames: 1000 gives 20 rounds, each advancing the looper 50 ms, drawing one
        // frame and sleeping 20 ms of real time so tile loads can finish.
        for (int i = 0; i < millis / 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            map.draw(frame);
            Thread.sleep(20);
        }
    }

    @Test
    public void diagramPointsOfAllFourTypesAreShownAndATapOpensTheDiagram() throws Exception {
        mapFragment().btnDiagram.performClick();
        // at zoom 10 the points whose level span is at least 7 are shown: 1001-1003 (type 1), 2001-2002 (type 2),
        // 5001 (type 5); the type-3 points (12,17) only from zoom 12 on
        waitFor(() -> overlay(DiagramItemizedOverlay.class) != null && overlay(DiagramItemizedOverlay.class).size() == 6);
        DiagramItemizedOverlay diagrams = overlay(DiagramItemizedOverlay.class);
        // onTap is called directly with an index, so no touch or screen projection is needed; the
        // last marker is tapped.
        diagrams.onTap(diagrams.size() - 1);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DiagramDialogActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("1", opened.getStringExtra("type"));
        // The pid may be any of the six points shown at zoom 10, since the order of the markers is
        // not fixed.
        assertTrue(opened.getStringExtra("pid").matches("1001|1002|1003|2001|2002|5001"));
    }

    @Test
    public void aVideoPointTapOpensTheCameraPicture() throws Exception {
        mapFragment().btnVideo.performClick();
        // The video layer is expected to hold three points once loaded.
        waitFor(() -> overlay(VideoItemizedOverlay.class) != null && overlay(VideoItemizedOverlay.class).size() == 3);
        overlay(VideoItemizedOverlay.class).onTap(0);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DiagramDialogActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("3", opened.getStringExtra("type"));
        assertEquals("9001", opened.getStringExtra("pid"));
    }

    @Test
    public void anIncidentTapDescribesThatIncident() throws Exception {
        // incidents.json: accident, works, jam (no marker), works — the third marker is the fourth incident
        waitFor(() -> overlay(IncidentItemizedOverlay.class) != null);
        IncidentItemizedOverlay incidents = overlay(IncidentItemizedOverlay.class);
        assertEquals(3, incidents.size());
        incidents.onTap(2);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("静安区", ((TextView) sheet.findViewById(R.id.txtName)).getText().toString());
        assertEquals("施工", ((TextView) sheet.findViewById(R.id.txtType)).getText().toString());
    }

    @Test
    public void aReportedAccidentReachesTheServer() throws Exception {
        // The count is taken first so that only a report sent by this test is counted, whatever
        // Store already holds; the newest report is the last one.
        int before = Store.reports().size();
        mapFragment().btnEventReport.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_shigu).performClick();
        waitFor(() -> Store.reports().size() > before);
        Store.Report report = Store.reports().get(Store.reports().size() - 1);
        // The accident button sends type 0.
        assertEquals(0, report.type);
        // The success toast appears only after the server has answered, so it is waited for
        // separately.
        waitFor(() -> "事件上报成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aPlacePickedInTheSearchCentresTheMapOnIt() throws Exception {
        main.searchView.performClick();
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MapSearchActivity.class.getName(), asked.intent.getComponent().getClassName());
        // The support library's FragmentActivity puts the fragment's index in the upper 16 bits of
        // the request code, so the lower 16 bits hold the code the map fragment asked with.
        assertEquals(1, asked.requestCode & 0xffff); // the fragment's request code, under FragmentActivity's index

        MapSearchActivity search = Robolectric.buildActivity(MapSearchActivity.class, asked.intent).setup().get();
        ((EditText) search.findViewById(R.id.et_search)).setText("外滩");
        search.onOptionsItemSelected(shadowOf(search).getOptionsMenu().findItem(R.id.menu_search_item));
        RecyclerView results = (RecyclerView) search.findViewById(R.id.recyclear_view);
        waitFor(() -> results.getAdapter() != null && results.getAdapter().getItemCount() > 0);
        // Exact 480 by 800 specs and a matching layout make the RecyclerView create its item views
        // so the first result can be clicked.
        results.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        results.layout(0, 0, 480, 800);
        results.getChildAt(0).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        Intent picked = shadowOf(search).getResultIntent();
        Address address = (Address) picked.getSerializableExtra("address");
        GeoPoint place = new GeoPoint(address.lat, address.lon); // read now: the map tab writes its centre back

        // The result is handed back with the original request code, so FragmentActivity routes it
        // to the map fragment.
        shadowOf(main).receiveResult(asked.intent, Activity.RESULT_OK, picked);
        shadowOf(Looper.getMainLooper()).idle();
        GeoPoint centre = map.getCenter();
        assertEquals(place, centre);
        // The delta of 5 allows small rounding between the picked place and the map's centre.
        assertEquals(31239700, centre.lat, 5);
        assertEquals(121490500, centre.lon, 5);
    }
}
