/*
 * Holds one position fix as a private copy of an Android Location. The getters forward to that
 * copy, and getLocType maps the provider name onto the three LOCTYPE constants.
 */
package vallavia.cenmapsdk.android.location;

import android.location.Location;
import android.location.LocationManager;

/**
 * 定位结果
 * <p>
 * One position fix, as CNMKLocationManager hands it to ICNMKLocationListener. It holds its own copy
 * of the Android {@link Location}, so later changes to the platform object do not show through.
 * The getters follow android.location.Location: degrees, metres, metres per second, degrees east
 * of true north, and UTC milliseconds.
 * </p>
 */
public class CNMKLocation {

	/** 定位类型：未知 (neither the GPS nor the network provider) */
	public static final int LOCTYPE_UNKNOWN = 0;
	/** 定位类型：GPS */
	public static final int LOCTYPE_GPS = 1;
	/** 定位类型：网络 */
	public static final int LOCTYPE_NETWORK = 2;

	/**
	 * Set once in the constructor and never handed out, because the getters return only primitives
	 * and the provider string.
	 */
	private final Location mLocation;

	/**
	 * 构造函数
	 * @param location Android 定位结果, copied; must not be null
	 */
	public CNMKLocation(Location location) {
		// Rejecting null here lets every getter dereference mLocation without a check.
		if (location == null) {
			throw new IllegalArgumentException("location is null");
		}
		mLocation = new Location(location);
	}

	/**
	 * 获取纬度
	 * @return 纬度 (degrees)
	 */
	public double getLatitude() {
		return mLocation.getLatitude();
	}

	/**
	 * 获取经度
	 * @return 经度 (degrees)
	 */
	public double getLongitude() {
		return mLocation.getLongitude();
	}

	/**
	 * 是否有精度
	 */
	public boolean hasAccuracy() {
		return mLocation.hasAccuracy();
	}

	/**
	 * 获取精度
	 * @return 精度 (metres); 0 when {@link #hasAccuracy()} is false
	 */
	public float getAccuracy() {
		return mLocation.getAccuracy();
	}

	/**
	 * 获取方向
	 * @return 方向 (degrees east of true north, 0 to 360); 0 when the fix has no bearing
	 */
	public float getBearing() {
		return mLocation.getBearing();
	}

	/**
	 * 获取速度
	 * @return 速度 (metres per second); 0 when the fix has no speed
	 */
	public float getSpeed() {
		return mLocation.getSpeed();
	}

	/**
	 * 获取海拔
	 * @return 海拔 (metres above the WGS84 ellipsoid); 0 when the fix has no altitude
	 */
	public double getAltitude() {
		return mLocation.getAltitude();
	}

	/**
	 * 获取时间
	 * @return 定位时间 (UTC milliseconds since 1970)
	 */
	public long getTime() {
		return mLocation.getTime();
	}

	/**
	 * 获取定位来源
	 * @return the Android provider name, e.g. "gps" or "network"
	 */
	public String getProvider() {
		return mLocation.getProvider();
	}

	/**
	 * 获取定位类型
	 * @return {@link #LOCTYPE_GPS}, {@link #LOCTYPE_NETWORK} or {@link #LOCTYPE_UNKNOWN}, from the
	 *         provider name
	 */
	public int getLocType() {
		// Any other provider name, including a null one, falls through to LOCTYPE_UNKNOWN, because
		// equals on the platform constant handles null; a "fused" fix, for example, gives 0.
		String provider = mLocation.getProvider();
		if (LocationManager.GPS_PROVIDER.equals(provider)) {
			return LOCTYPE_GPS;
		}
		if (LocationManager.NETWORK_PROVIDER.equals(provider)) {
			return LOCTYPE_NETWORK;
		}
		return LOCTYPE_UNKNOWN;
	}

	@Override
	public String toString() {
		// Accuracy prints as -1.0 when the fix has none, so an unknown accuracy does not look like
		// an exact fix of 0 m; for example "CNMKLocation[gps 10.0,20.0 acc=-1.0 t=...]".
		return "CNMKLocation[" + mLocation.getProvider() + " " + mLocation.getLatitude() + ","
				+ mLocation.getLongitude() + " acc=" + (mLocation.hasAccuracy() ? mLocation.getAccuracy() : -1)
				+ " t=" + mLocation.getTime() + "]";
	}
}
