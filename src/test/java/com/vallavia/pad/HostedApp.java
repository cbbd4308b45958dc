package com.vallavia.pad;

import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * SHTrafficApp as Robolectric hosts it (robolectric.properties). Robolectric calls onTerminate after every test,
 * and SHTrafficApp's onTerminate ends the process, which would end the test run. Robolectric's media player plays
 * only sources it has been told about; here every source plays for a second, as a device's ringtone would.
 */
public class HostedApp extends SHTrafficApp {
    @Override
    public void onCreate() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        super.onCreate();
    }

    @Override
    public void onTerminate() {
    }
}
