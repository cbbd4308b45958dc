package vallavia.cenmapsdk.android.location;

import android.location.GpsStatus;
import android.os.Bundle;

/**
 * 定位监听接口
 * <p>
 * Registered with {@link CNMKLocationManager#requestLocationUpdates(ICNMKLocationListener)}. Every
 * callback runs on the main thread.
 * </p>
 * <p>
 * Only {@link #onLocationChanged(CNMKLocation)} and {@link #onGPSStatusChanged(GpsStatus)} must be
 * implemented. The other two callbacks have empty default bodies: MainContainerActivity overrides
 * them with {@code @Override}, while most listeners implement only the two required methods.
 * Provider enable/disable is reported only for GPS, through {@link #onIsOenGPS(boolean)};
 * onProviderEnabled/onProviderDisabled are deliberately not part of this interface, so the
 * same-named plain methods in CNMKOverlayMyLocation are never called by the manager.
 * </p>
 */
public interface ICNMKLocationListener {

	/**
	 * 位置更新
	 * @param location 新的定位结果, never null when called by CNMKLocationManager
	 */
	void onLocationChanged(CNMKLocation location);

	/**
	 * GPS状态更新 (satellite status)
	 * @param status the current GPS status
	 */
	void onGPSStatusChanged(GpsStatus status);

	/**
	 * 定位来源状态变化. Forwarded from Android's LocationListener.onStatusChanged, which the
	 * platform stops calling from Android 10 (API 29) on.
	 * @param provider 来源 ("gps" or "network")
	 * @param status   android.location.LocationProvider.OUT_OF_SERVICE, TEMPORARILY_UNAVAILABLE or
	 *                 AVAILABLE
	 * @param extras   provider extras, may be null
	 */
	default void onStatusChanged(String provider, int status, Bundle extras) {
	}

	/**
	 * GPS开关状态. Called when CNMKLocationManager starts, and whenever the GPS provider is turned
	 * on or off.
	 * @param isOpen true when the GPS provider is enabled
	 */
	default void onIsOenGPS(boolean isOpen) {
	}
}
