/*
 * Test application that, before the normal startup, has every media source play as a one-second
 * clip and clears two static fields of CNMKAPImgr, and that does nothing when terminated.
 */
package com.vallavia.pad;

import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;

import vallavia.cenmapsdk.android.control.CNMKAPImgr;

/**
 * SHTrafficApp as Robolectric hosts it (robolectric.properties). Robolectric calls onTerminate after every test,
 * and SHTrafficApp's onTerminate ends the process, which would end the test run. Robolectric's media player plays
 * only sources it has been told about; here every source plays for a second, as a device's ringtone would.
 * Each test is a new start of the app, but one JVM runs them all: the map SDK's manager and its worker threads are
 * process-wide singletons, and Robolectric empties every looper's queue between tests, so a worker whose job was
 * still queued would stay busy for good. Each start therefore gets a new manager, as a new process would.
 */
public class HostedApp extends SHTrafficApp {
    @Override
    public void onCreate() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        try {
            for (String singleton : new String[] {"mAPImgr", "mThreadMgr"}) {
                // getDeclaredField looks only at fields declared on CNMKAPImgr itself, and a
                // missing name throws NoSuchFieldException, which is caught below.
                Field field = CNMKAPImgr.class.getDeclaredField(singleton);
                field.setAccessible(true);
                // Passing null as the owner works because both fields are static.
                field.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // Runs last, so the app's own startup finds both fields already cleared.
        super.onCreate();
    }

    @Override
    public void onTerminate() {
    }
}
