/*
 * Puts a CNMKMapView into a plain Robolectric activity after starting the SDK through CNMKAPImgr.
 * The tests check tile requests, overlay drawing, taps and the my-location overlay. StandInServer
 * logs the request paths it receives, and showMap clears that log after the first idle, so each
 * test sees only the tiles its own moves ask for. Nothing is drawn unless the test calls draw on
 * an off-screen bitmap, so frames and drawUntil keep drawing while they poll, which also moves
 * zoom animations along.
 */
package vallavia.cenmapsdk.android.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import standin.StandInServer;
import vallavia.cenmapsdk.android.GeoPoint;
import vallavia.cenmapsdk.android.control.CNMKAPImgr;
import vallavia.cenmapsdk.android.control.ICNMKGeneralListener;
import vallavia.cenmapsdk.android.search.CNMKPoiInfo;

@RunWith(RobolectricTestRunner.class)
public class CNMKMapViewTest {

    /**
     * Kept from the class-wide start so each test can read and clear its request log.
     */
    private static StandInServer server;
    private Activity activity;
    private CNMKMapView map;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start();
    }

    @Before
    public void showMap() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // as SHTrafficApp.onCreate starts the SDK
        CNMKAPImgr mgr = CNMKAPImgr.createMgr(activity.getApplication());
        // Both callbacks are left empty, and this setup never waits for permission.
        mgr.init("key", new ICNMKGeneralListener() {
            public void onGetPermissionState(int iError) {
            }

            public void onGetNetworkState(int iError) {
            }
        });
        mgr.start();
        map = new CNMKMapView(activity);
        map.init();
        activity.setContentView(map);
        shadowOf(Looper.getMainLooper()).idle();
        // Drops requests caused by the first layout and idle, so later assertions see only tiles
        // the test itself caused.
        server.clearRequests();
    }

    /**
     * Polls at most 200 times at 50 ms, about 10 s. Unlike the search tests' waitFor it asserts
     * nothing, leaving the check to the caller, and it idles once more at the end.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The base-map tile that holds a point at a zoom level (Web Mercator, as the tile server cuts them). */
    static String baseTile(int z, double lat, double lon) {
        // The number of tiles along each side at zoom z, for example 1024 at z=10.
        int n = 1 << z;
        int x = (int) ((lon + 180) / 360 * n);
        double r = Math.toRadians(lat);
        // Web Mercator row, counted from the top: at z=10, latitude 31.23 gives (1 − ln(tan r +
        // sec r)/π)/2 × 1024 ≈ 418.4, so y=418.
        int y = (int) ((1 - Math.log(Math.tan(r) + 1 / Math.cos(r)) / Math.PI) / 2 * n);
        // Above zoom 6, tiles are filed under row and column folders found by shifting the indices
        // right by z−5. For z=10 at 31.23, 121.47 (x=857, y=418) the path is
        // /tile/zh/10/R13/C26/10-857-418.png.
        String folders = z <= 6 ? "" : "R" + (y >> (z - 5)) + "/C" + (x >> (z - 5)) + "/";
        return "/tile/zh/" + z + "/" + folders + z + "-" + x + "-" + y + ".png";
    }

    /** Waits for a tile request, drawing frames meanwhile as the screen would (zooming runs frame by frame). */
    void waitForTile(String tile) throws InterruptedException {
        frames(() -> server.requests().contains(tile));
        assertTrue(tile + " not in " + server.requests(), server.requests().contains(tile));
    }

    void frames(BooleanSupplier until) throws InterruptedException {
        // One bitmap the size of the map is reused for every poll, each draw replacing the last
        // frame.
        Bitmap frame = Bitmap.createBitmap(map.getWidth(), map.getHeight(), Bitmap.Config.ARGB_8888);
        waitFor(() -> {
            map.draw(new Canvas(frame));
            return until.getAsBoolean();
        });
    }

    /** Draws frames until the pixel shows the colour (tiles arrive a little after they are requested). */
    Bitmap drawUntil(int x, int y, int colour) throws InterruptedException {
        Bitmap bitmap = Bitmap.createBitmap(map.getWidth(), map.getHeight(), Bitmap.Config.ARGB_8888);
        waitFor(() -> {
            map.draw(new Canvas(bitmap));
            return near(colour, bitmap.getPixel(x, y));
        });
        assertTrue(Integer.toHexString(bitmap.getPixel(x, y)) + " is not " + Integer.toHexString(colour),
                near(colour, bitmap.getPixel(x, y)));
        return bitmap;
    }

    static boolean near(int expected, int actual) {
        int tolerance = 8; // the map stage is RGB_565
        // Alpha is ignored, and each of red, green and blue may differ by up to 8. For example,
        // 0xF2EFE9 read back as 0xF0ECE8 still matches.
        return Math.abs(Color.red(expected) - Color.red(actual)) <= tolerance
                && Math.abs(Color.green(expected) - Color.green(actual)) <= tolerance
                && Math.abs(Color.blue(expected) - Color.blue(actual)) <= tolerance;
    }

    void tap(int x, int y) {
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart, sent to the view getMap returns, make a
        // tap. Idling runs what the tap posts, such as a toast.
        map.getMap().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        map.getMap().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loadsTilesForCentreAndZoomAndDrawsThem() throws Exception {
        // Zoom is set before the centre, and the tile under the centre at that zoom must then be
        // requested.
        map.getController().setZoomLevel(10);
        map.getController().setCenter(new GeoPoint(31.23, 121.47));
        waitForTile(baseTile(10, 31.23, 121.47));
        // a spot of base map away from the tile labels and edges
        drawUntil(map.getWidth() / 2 + 5, 20, 0xFFF2EFE9);

        // One step in and two out end at zoom 9, and the steps at zoom 11 and zoom 9 must each
        // request the centre's tile for their level.
        map.getController().zoomIn();
        waitForTile(baseTile(11, 31.23, 121.47));
        map.getController().zoomOut();
        map.getController().zoomOut();
        waitForTile(baseTile(9, 31.23, 121.47));
        frames(() -> map.getZoomLevel() == 9); // the zoom animation has ended
        // Moving to a distant centre must load the tile there at the same zoom, and the move must
        // leave the zoom at 9.
        map.getController().setCenter(new GeoPoint(39.9, 116.4));
        waitForTile(baseTile(9, 39.9, 116.4));
        assertEquals(9, map.getZoomLevel());
    }

    @Test
    public void overlaysDrawAndTakeTaps() throws Exception {
        map.getController().setZoomLevel(12);
        GeoPoint centre = new GeoPoint(31.23, 121.47);
        map.getController().setCenter(centre);
        Point c = map.getProjection().toPixels(centre, null);

        CNMKOverlayPolyline line = new CNMKOverlayPolyline();
        Paint paint = new Paint();
        paint.setColor(Color.RED);
        paint.setStrokeWidth(6);
        line.setPaint(paint);
        // The line spans 200 px, 60 px below the centre, so the pixel straight below the centre
        // must turn red.
        line.setData(new GeoPoint[] {map.getProjection().fromPixels(c.x - 100, c.y + 60),
                map.getProjection().fromPixels(c.x + 100, c.y + 60)});
        map.getOverlays().add(line);

        CNMKPoiInfo poi = new CNMKPoiInfo();
        poi.setName("人民广场");
        poi.setGeoPoint(centre);
        ArrayList<CNMKPoiInfo> pois = new ArrayList<CNMKPoiInfo>();
        pois.add(poi);
        CNMKOverlayPois markers = new CNMKOverlayPois(activity, map);
        markers.setData(pois);
        map.getOverlays().add(markers);

        drawUntil(c.x, c.y + 60, Color.RED);
        drawUntil(c.x, c.y - 12, 0xFFE53935); // the first marker, above its point

        // A tap 10 px above the point lands on the marker, which shows the POI's name as a toast.
        tap(c.x, c.y - 10);
        assertEquals("人民广场", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void myLocationFollowsTheDevice() throws Exception {
        CNMKOverlayMyLocation me = new CNMKOverlayMyLocation(activity, map);
        map.getOverlays().add(me);
        me.enableMyLocation();

        // the location service of the application the SDK was started with
        LocationManager manager = (LocationManager) CNMKAPImgr.mAppContext.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.2);
        fix.setLongitude(121.5);
        fix.setAccuracy(20);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        // The shadow location manager delivers the location to listeners registered with that
        // manager. Idling lets the overlay handle it.
        shadowOf(manager).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();

        GeoPoint mine = me.getMyLocation();
        assertNotNull(mine);
        // 31.2 degrees is 31200000 in E6 units, and the assertion allows no rounding difference.
        assertEquals(31200000, mine.getLatitudeE6());
        assertEquals(121500000, mine.getLongitudeE6());
    }
}
