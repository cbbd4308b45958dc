/*
 * Starts the map demo screens under Robolectric and drives them with clicks, touches and simulated
 * GPS fixes, while a StandInServer started once for the class answers their tile requests.
 * Asynchronous results are waited for in one of two ways. frames redraws a map into an offscreen
 * bitmap and runs the main looper until a condition on the server's request log holds.
 * requestedTileAt turns a logged tile path back into its latitude and longitude bounds. fix lets
 * the paused main-looper clock run past the SDK's fix interval and then delivers one GPS location.
 * The request log is shared by every test in the class, so the language test clears it before it
 * checks anything.
 */
package ixvotro.android.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.StandInServer;
import vallavia.cenmapsdk.android.control.CNMKAPImgr;
import vallavia.cenmapsdk.android.map.CNMKMapView;
import vallavia.cenmapsdk.android.map.CNMKOverlayItem;
import vallavia.cenmapsdk.android.map.CNMKOverlayMyLocation;
import vallavia.cenmapsdk.android.map.CNMKOverlayPolygonRing;
import vallavia.cenmapsdk.android.map.CNMKOverlayPolygons;
import vallavia.cenmapsdk.android.map.CNMKOverlayPolyline;
import vallavia.cenmapsdk.android.map.CNMKScale;

/** The SDK's map demo screens as Android starts them: map view, markers, my location, drawing, two maps. */
@RunWith(RobolectricTestRunner.class)
public class DemoMapScreensTest {

    /**
     * Set once by startServer and read by the request helpers; its log collects requests from
     * every earlier test until clearRequests is called.
     */
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start();
    }

    /** Draws frames of the map, as the screen would, until the condition holds. */
    static void frames(CNMKMapView map, BooleanSupplier until) throws InterruptedException {
        // Sized from the map's laid-out width and height and reused for every frame, so the map
        // has to be measured first, which setup() of the demo screen brings about.
        Bitmap frame = Bitmap.createBitmap(map.getWidth(), map.getHeight(), Bitmap.Config.ARGB_8888);
        // The condition is tested before each frame, so a condition that already holds draws
        // nothing; otherwise there are at most 200 rounds of about 50 ms each.
        for (int i = 0; i < 200 && !until.getAsBoolean(); i++) {
            // Drawing and then idling the main looper lets work the map posts while drawing, and
            // replies handed back from other threads, run before the condition is tested again.
            map.draw(new Canvas(frame));
            shadowOf(Looper.getMainLooper()).idle();
            // A real sleep, because the server answers on its own threads and idling the looper
            // does not advance them.
            Thread.sleep(50);
        }
        // Turns running out of rounds into a test failure instead of a silent return.
        assertTrue(until.getAsBoolean());
    }

    static boolean requested(String prefix) {
        // Plain prefix match on the raw request paths the server logged.
        return server.requests().stream().anyMatch(r -> r.startsWith(prefix));
    }

    /** Whether a base-map tile holding the point was asked for in the language ("/tile/zh/8/R13/C26/8-214-105.png"). */
    static boolean requestedTileAt(String language, double lat, double lon) {
        for (String r : server.requests()) {
            // Group 1 is the zoom and groups 2 and 3 the column and row, taken from the file name;
            // in the example "8-214-105" that gives zoom 8, x 214, y 105.
            Matcher m = Pattern.compile("^/tile/" + language + "/.*/(\\d+)-(\\d+)-(\\d+)\\.png$").matcher(r);
            if (m.matches()) {
                // Tiles per side at this zoom: 1 << 8 = 256.
                int n = 1 << Integer.parseInt(m.group(1));
                int x = Integer.parseInt(m.group(2)), y = Integer.parseInt(m.group(3));
                // Each tile spans 360/n degrees of longitude; for x 214 the west edge is 214 * 360
                // / 256 - 180 = 120.9375 and the east edge 122.34375.
                double west = x * 360.0 / n - 180;
                // Inverse Web Mercator for the tile's top edge; for y 105 this gives atan(sinh(π *
                // 0.1796875)), about 30.75°, and row 106 gives a south edge of about 29.54°.
                double north = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2.0 * y / n))));
                double south = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2.0 * (y + 1) / n))));
                // Bounds include the west and north edges and exclude the east and south ones, so
                // a point on a shared edge falls in exactly one tile in each direction.
                if (lon >= west && lon < west + 360.0 / n && lat <= north && lat > south) {
                    return true;
                }
            }
        }
        // An empty log, or no tile path in the language, ends here.
        return false;
    }

    static CNMKMapView map(Activity screen, int id) {
        // Returns null if the layout has no view with the id, and the cast fails if that view is
        // not a CNMKMapView.
        return (CNMKMapView) screen.findViewById(id);
    }

    static void fix(double lat, double lon) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)); // the SDK asks for a fix every 3 s at most
        // Reads the SDK's static application context, which must be non-null here; the tests call
        // this only after a demo screen has been set up.
        LocationManager manager = (LocationManager) CNMKAPImgr.mAppContext.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        // Accuracy, wall time and elapsed realtime together make the fix complete and current for
        // a listener that checks them.
        fix.setAccuracy(20);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        // Hands the fix to listeners registered with the shadow manager; the idle that follows
        // runs whatever they posted to the main thread.
        shadowOf(manager).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void mapViewDemoShowsScaleTrafficZoomControlsAndSwitchesLanguage() throws Exception {
        // setup() takes the screen through create, start, resume and making it visible, so the map
        // is laid out before the asserts.
        MapViewDemo demo = Robolectric.buildActivity(MapViewDemo.class).setup().get();
        CNMKMapView map = map(demo, R.id.cnmapView);
        // Traffic is on when the screen opens.
        assertTrue(map.isTraffic());
        boolean scale = false;
        // Passes only if at least one child is a scale bar and is visible.
        for (int i = 0; i < map.getChildCount(); i++) {
            scale |= map.getChildAt(i) instanceof CNMKScale && map.getChildAt(i).getVisibility() == View.VISIBLE;
        }
        assertTrue(scale);
        // The traffic button turns traffic off.
        demo.findViewById(R.id.itsenable).performClick();
        assertTrue(!map.isTraffic());

        // The zoom controls begin attached to the map; each click detaches them or puts them back,
        // and a second click restores the same parent.
        assertSame(map, map.getZoomControls().getParent());
        demo.findViewById(R.id.displayzoom).performClick();
        assertNull(map.getZoomControls().getParent());
        demo.findViewById(R.id.displayzoom).performClick();
        assertSame(map, map.getZoomControls().getParent());

        // Clearing first means only requests made after the language switch can satisfy the check.
        server.clearRequests();
        demo.findViewById(R.id.chang_language).performClick();
        // The first click switches the tiles to English; the second switches them back to Chinese.
        frames(map, () -> requested("/tile/en/"));
        demo.findViewById(R.id.chang_language).performClick();
        // Without a new zoom, the Chinese tiles could come from the cache and no request would
        // reach the server.
        map.getController().setZoomLevel(12); // tiles not in the cache yet
        frames(map, () -> requested("/tile/zh/12/"));
    }

    @Test
    public void aTappedMarkerShowsThePopupAndItsText() throws Exception {
        ItemizedOverlayDemo demo = Robolectric.buildActivity(ItemizedOverlayDemo.class).setup().get();
        CNMKMapView map = map(demo, R.id.cnmapView);
        // The marker overlay is the first overlay and holds the two markers the demo adds.
        OverItemT markers = (OverItemT) map.getOverlays().get(0);
        assertEquals(2, markers.size());
        // The popup is a static field of the demo and stays hidden until a marker is tapped.
        assertEquals(View.GONE, ItemizedOverlayDemo.mPopView.getVisibility());

        CNMKOverlayItem first = markers.getItem(0);
        // Screen pixel position of the first marker's point under the current projection.
        Point p = map.getProjection().toPixels(first.getPoint(), null);
        long now = SystemClock.uptimeMillis();
        // Down and up at the same spot, 10 px above the point and 50 ms apart, form a tap on the
        // map's inner view.
        map.getMap().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, p.x, p.y - 10, 0));
        map.getMap().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, p.x, p.y - 10, 0));
        // Runs the toast and the visibility change the tap posted.
        shadowOf(Looper.getMainLooper()).idle();
        // The tapped marker's text comes back as a toast.
        assertEquals("point1", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, ItemizedOverlayDemo.mPopView.getVisibility());
    }

    @Test
    public void theLocationScreensFollowTheDevice() throws Exception {
        // The controller is kept so the screen can later be paused, stopped and destroyed.
        ActivityController<LocationOverlay> overlayDemo = Robolectric.buildActivity(LocationOverlay.class).setup();
        CNMKMapView map = map(overlayDemo.get(), R.id.cnmapView);
        fix(31.2, 121.5);
        // 31.2 degrees becomes 31200000 in E6 units, the degrees times one million.
        assertEquals(31200000, map.getCenter().getLatitudeE6());
        assertEquals(121500000, map.getCenter().getLongitudeE6());
        CNMKOverlayMyLocation me = (CNMKOverlayMyLocation) map.getOverlays().get(0);
        assertEquals(31200000, me.getMyLocation().getLatitudeE6());
        // Destroying the screen has to clear the map's overlays.
        overlayDemo.pause().stop().destroy(); // closing the screen releases its map
        assertTrue(map.getOverlays().isEmpty());

        MyLocation where = Robolectric.buildActivity(MyLocation.class).setup().get();
        fix(30.75, 120.76);
        String shown = ((TextView) where.findViewById(R.id.textview)).getText().toString();
        // The screen prints the latitude and longitude with six decimals, so 30.75 reads
        // "30.750000".
        assertTrue(shown, shown.contains("纬度:30.750000") && shown.contains("经度:120.760000"));
    }

    @Test
    public void theDrawScreensDrawALinePolygonsAndARing() throws Exception {
        // Each pair is a screen class and the overlay class its draw button has to add.
        Class<?>[][] screens = {{DrawLine.class, CNMKOverlayPolyline.class}, {DrawPloygon.class, CNMKOverlayPolygons.class},
                {DrawPloygonRing.class, CNMKOverlayPolygonRing.class}};
        for (Class<?>[] screen : screens) {
            @SuppressWarnings("unchecked")
            Activity demo = Robolectric.buildActivity((Class<? extends Activity>) screen[0]).setup().get();
            // All three layouts use the same id for the draw button.
            demo.findViewById(R.id.drawline).performClick();
            CNMKMapView map = map(demo, R.id.cnmapView);
            // Exactly one overlay, of the expected class, after a single click.
            assertEquals(1, map.getOverlays().size());
            assertTrue(screen[1].isInstance(map.getOverlays().get(0)));
        }
    }

    @Test
    public void theTwoMapScreenShowsChangshaInChineseAndShanghaiInEnglish() throws Exception {
        // The screen holds two fragments, and each fragment has its own map.
        FragmentActivity two = Robolectric.buildActivity(AdminByCircleSearch.class).setup().get();
        CNMKMapView changsha = ((AdminByCircleSearch.OneFragment) two.getSupportFragmentManager()
                .findFragmentById(R.id.headlines_fragment1)).mMapView;
        CNMKMapView shanghai = ((AdminByCircleSearch.TwoFragment) two.getSupportFragmentManager()
                .findFragmentById(R.id.headlines_fragment2)).mMapView1;
        // Each map starts centred on its own city, in E6 units.
        assertEquals(28232320, changsha.getCenter().getLatitudeE6());
        assertEquals(31230530, shanghai.getCenter().getLatitudeE6());
        // The check matches language and position but not which map asked, so the log must hold a
        // Chinese tile over Changsha and an English tile over Shanghai.
        frames(changsha, () -> requestedTileAt("zh", 28.23, 112.96));
        frames(shanghai, () -> requestedTileAt("en", 31.23, 121.47));
    }
}
