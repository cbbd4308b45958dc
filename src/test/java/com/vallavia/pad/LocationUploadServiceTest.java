/*
 * Robolectric tests that start LocationUploadService, feed it GPS fixes through the shadow
 * LocationManager, and check what comes of them: a popup event caught on EventBus together with a
 * history row in the database, or a fix recorded in the StandInServer's Store. The test instance
 * subscribes to EventBus in setUp and unsubscribes in tearDown, which also destroys whatever
 * service the test built. Both outcomes arrive asynchronously, so waitFor drives the main looper
 * in slices until a condition holds.
 */
package com.vallavia.pad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.vallavia.pad.base.EventBusMessage;
import com.vallavia.pad.bean.HistoryTrack;
import com.vallavia.pad.database.DataBaseManager;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLocationManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import de.greenrobot.event.EventBus;
import standin.StandInServer;
import standin.Store;

/** The location service: GPS without a cached fix, the diagram popup on entering a sector, the upload. */
@RunWith(RobolectricTestRunner.class)
public class LocationUploadServiceTest {

    /** Tag-2 messages the service posted. */
    public final List<HistoryTrack> popups = new ArrayList<>();

    /**
     * EventBus finds this subscriber method by its name and parameter type, and messages with any
     * other tag are ignored.
     */
    public void onEvent(EventBusMessage message) {
        if (message.getTag() == EventBusMessage.TAG_POP_DiagramDialog) {
            popups.add((HistoryTrack) message.getObj());
        }
    }

    private LocationManager locationManager;
    private ServiceController<LocationUploadService> service;

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @Before
    public void setUp() {
        // Registered before any service exists, so no popup posted during the test is missed.
        EventBus.getDefault().register(this);
        locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        ShadowLocationManager shadow = shadowOf(locationManager);
        // Both providers are switched on so the service may request updates from either, and the
        // first test then checks that GPS got a listener.
        shadow.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadow.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        // The field stays null when a test ends before building the service.
        if (service != null) {
            service.destroy();
        }
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // idles at least once, so what a click posted (ButterKnife's re-enabling of clicks) runs
        for (int i = 0; i < 300; i++) {
            // Each round advances the looper's clock by 100 ms and then sleeps 20 ms of real time
            // for work on other threads, so 300 rounds allow about 30 s of looper time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        // Reached only when every round failed, so this assertion reports the timeout.
        assertTrue(condition.getAsBoolean());
    }

    private static Location fix(double lon, double lat) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLongitude(lon);
        location.setLatitude(lat);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    @Test
    public void withoutACachedFixGpsIsStillAskedAndEnteringASectorPopsItsDiagram() throws Exception {
        service = Robolectric.buildService(LocationUploadService.class).create();
        // No last known location was set on the shadow, so this shows the GPS listener is
        // registered even without a cached fix.
        assertFalse(shadowOf(locationManager).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isEmpty());

        // 300 m east of the 延安高架-南北高架 interchange (assets vmsgp/102_0101_L.vmsgp: east half, inner radius 500 m)
        shadowOf(locationManager).simulateLocation(fix(121.4722, 31.2262));
        waitFor(() -> !popups.isEmpty());
        assertEquals("102_0101_L", popups.get(0).getFilename());
        assertEquals("1", popups.get(0).getType());
        // The popup alone is not enough: the same entry must also have been written as one of
        // today's history tracks.
        ArrayList<HistoryTrack> tracks = new DataBaseManager(RuntimeEnvironment.getApplication()).getHistoryTarckListByToday();
        assertNotNull(tracks);
        assertEquals("延安高架路", tracks.get(0).getName());
        assertEquals("东向西", tracks.get(0).getDirection());
    }

    @Test
    public void theLatestFixIsUploadedWithTheDeviceAndItsProvider() throws Exception {
        // Store.gpsFixes() is read statically and may already hold fixes from earlier tests, so
        // the test waits for the list to grow past this count and then inspects the newest entry.
        int before = Store.gpsFixes().size();
        service = Robolectric.buildService(LocationUploadService.class).create();
        shadowOf(locationManager).simulateLocation(fix(121.4460, 31.2570));
        waitFor(() -> Store.gpsFixes().size() > before);
        Store.GpsFix sent = Store.gpsFixes().get(Store.gpsFixes().size() - 1);
        assertEquals(121.446, sent.lon, 1e-6);
        assertEquals(31.257, sent.lat, 1e-6);
        assertEquals(0, sent.gpstype);
        assertTrue(sent.deviceno.startsWith("A-"));
    }

    @Test
    public void aFixIsUploadedWhereTheDecimalSeparatorIsAComma() throws Exception {
        Locale locale = Locale.getDefault();
        // German formatting writes 31.257 as "31,257"; the upload must still arrive as 31.257, so
        // the value sent cannot depend on the default locale.
        Locale.setDefault(Locale.GERMANY);
        try {
            int before = Store.gpsFixes().size();
            service = Robolectric.buildService(LocationUploadService.class).create();
            shadowOf(locationManager).simulateLocation(fix(121.4460, 31.2570));
            waitFor(() -> Store.gpsFixes().size() > before);
            assertEquals(31.257, Store.gpsFixes().get(Store.gpsFixes().size() - 1).lat, 1e-6);
        } finally {
            // Restored in finally because the default locale is JVM-wide and later tests share it.
            Locale.setDefault(locale);
        }
    }
}
