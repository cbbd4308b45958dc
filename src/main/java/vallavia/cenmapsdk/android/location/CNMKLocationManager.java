/*
 * Turns Android's LocationManager into one stream of fixes from the GPS and network providers,
 * plus GPS satellite status, for the SDK's listeners. init keeps the application context, the
 * platform service and a main-Looper Handler. start requests both providers and registers the GNSS
 * or legacy status listener, and stop and unInit undo this. All platform callbacks arrive on the
 * main Looper and fan out to the CopyOnWriteArrayList of listeners, and mStarted decides whether
 * incoming fixes are accepted. mCurLocation and mLastGpsFixAt are the shared state:
 * onAndroidLocation updates them, while getCurLocationInfo and the network-fix filter read them.
 */
package vallavia.cenmapsdk.android.location;

import android.content.Context;
import android.location.GnssStatus;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 定位管理器
 * <p>
 * Hands on to Android's {@link LocationManager}, using both the GPS and the network provider.
 * CNMKAPImgr owns one instance: {@code init(Context)} in its init, {@code start(3)} and
 * {@code stop()} in its start and stop, {@code unInit()} in its destroy. Screens and
 * CNMKOverlayMyLocation register {@link ICNMKLocationListener}s between those calls.
 * </p>
 * <p>
 * Every fix is wrapped as a {@link CNMKLocation}, remembered as the current fix and handed to all
 * registered listeners on the main thread (updates are requested with the main Looper). A network
 * fix is dropped while a GPS fix is fresh, i.e. younger than twice the update interval plus
 * {@link #GPS_PREFERENCE_SLACK_MS}, so a coarse fix does not pull the position back.
 * </p>
 * <p>
 * Missing location permissions are not fatal: each platform call that needs them catches
 * SecurityException, logs it and carries on without that provider.
 * </p>
 */
public class CNMKLocationManager {

	private static final String TAG = "CNMKLocationManager";

	/** Extra time for which a GPS fix keeps precedence over network fixes. */
	private static final long GPS_PREFERENCE_SLACK_MS = 5000;

	private Context mContext = null;
	private LocationManager mLocMgr = null;
	/**
	 * Created in init. runOnMain does nothing while it is null, so GPS-state notices asked for
	 * before init are dropped.
	 */
	private Handler mMainHandler = null;

	/**
	 * Cleared by stop; onAndroidLocation ignores every fix that reaches it while this is false.
	 */
	private boolean mStarted = false;
	/** 最小更新间隔 (ms) passed to Android as minTime. */
	private long mMinTimeMs = 0;

	/** Kept in registration order; each fix goes to every listener in that order. */
	private final CopyOnWriteArrayList<ICNMKLocationListener> mListeners = new CopyOnWriteArrayList<ICNMKLocationListener>();

	/** Last accepted fix, or null before the first one since start. */
	private volatile CNMKLocation mCurLocation = null;
	/** SystemClock.elapsedRealtime() when the last GPS fix was accepted, or -1. */
	private long mLastGpsFixAt = -1;

	/**
	 * One platform listener serves both providers, so the single removeUpdates call in stop
	 * cancels both.
	 */
	private final LocationListener mAndroidListener = new AndroidListener();
	private GpsStatus.Listener mGpsStatusListener = null;
	/**
	 * Held as Object; stopGpsStatus casts it back, and only when SDK_INT is R or higher.
	 */
	private Object mGnssCallback = null; // GnssStatusCallback on API 30+
	/**
	 * Time to first fix in ms from onFirstFix, passed into every GpsStatus built from GnssStatus;
	 * it stays 0 until the first fix.
	 */
	private int mTimeToFirstFix = 0;

	/**
	 * 构造函数. Nothing happens until {@link #init(Context)}.
	 */
	public CNMKLocationManager() {
	}

	/**
	 * 初始化
	 * @param context any Context; its application context is kept
	 * @return 0, or -1 when there is no context or no location service
	 */
	public int init(Context context) {
		if (context == null) {
			return -1;
		}
		// The application context is kept rather than the caller's, so an Activity passed here is
		// not held. A context whose getApplicationContext returns null is kept as it is.
		Context app = context.getApplicationContext();
		mContext = (app != null) ? app : context;
		mLocMgr = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
		// runOnMain posts through this handler from other threads, and the GNSS status callback is
		// delivered on it.
		mMainHandler = new Handler(Looper.getMainLooper());
		// When the location service is missing, mLocMgr stays null, so start and
		// getCurLocationInfo then return -1 and null.
		return (mLocMgr != null) ? 0 : -1;
	}

	/**
	 * 反初始化: stops updates and forgets the listeners, the current fix and the context.
	 * @return 0
	 */
	public int unInit() {
		// stop has to run while mLocMgr is still set, because it needs it to remove the updates
		// and the status listeners.
		stop();
		mListeners.clear();
		mCurLocation = null;
		mLastGpsFixAt = -1;
		mLocMgr = null;
		mContext = null;
		return 0;
	}

	/**
	 * 开始定位
	 * <p>
	 * Requests updates from the GPS and the network provider, delivered on the main Looper, and
	 * starts GPS status reporting. Calling it again while started re-requests with the new
	 * interval.
	 * </p>
	 * @param intervalSec 最小更新间隔 in seconds (CNMKAPImgr passes 3); 0 or less asks for every fix
	 * @return 0 when at least one provider accepted the request, -1 otherwise (not initialised, or
	 *         no permission)
	 */
	public int start(int intervalSec) {
		if (mLocMgr == null) {
			return -1;
		}
		// Restarting goes through stop, so the old GPS status listener is removed before
		// startGpsStatus creates and adds a new one.
		if (mStarted) {
			stop();
		}
		// Converts with long arithmetic: 3 gives 3000 ms, and 0 or a negative value gives 0.
		mMinTimeMs = (intervalSec > 0) ? intervalSec * 1000L : 0L;

		boolean ok = false;
		// |= rather than || makes sure the network request is still made after the GPS request
		// succeeds.
		ok |= requestProvider(LocationManager.GPS_PROVIDER);
		ok |= requestProvider(LocationManager.NETWORK_PROVIDER);
		startGpsStatus();
		// Set even when both requests failed, so start returns -1 while the manager still counts
		// as started.
		mStarted = true;

		// Read on the calling thread; the Runnable only delivers the captured value to listeners
		// on the main thread.
		final boolean gpsOpen = isProviderEnabled(LocationManager.GPS_PROVIDER);
		runOnMain(new Runnable() {
			@Override
			public void run() {
				for (ICNMKLocationListener l : mListeners) {
					l.onIsOenGPS(gpsOpen);
				}
			}
		});
		return ok ? 0 : -1;
	}

	/**
	 * 停止定位. Listeners stay registered and the last fix is kept.
	 * @return 0
	 */
	public int stop() {
		if (mLocMgr != null) {
			try {
				// The catch covers SecurityException as well, so a missing permission still lets
				// the status listeners be removed and mStarted be cleared.
				mLocMgr.removeUpdates(mAndroidListener);
			} catch (RuntimeException e) {
				Log.w(TAG, "removeUpdates failed", e);
			}
			stopGpsStatus();
		}
		mStarted = false;
		return 0;
	}

	/**
	 * 注册定位监听. A listener already registered is not added twice. While started, the listener
	 * is told the GPS on/off state (on the main thread).
	 * @param listener 监听; null is ignored
	 * @return 0, or -1 for a null listener
	 */
	public int requestLocationUpdates(final ICNMKLocationListener listener) {
		if (listener == null) {
			return -1;
		}
		// addIfAbsent compares with equals, so registering the same listener twice leaves one
		// entry, and it gets one callback per fix.
		mListeners.addIfAbsent(listener);
		if (mStarted) {
			final boolean gpsOpen = isProviderEnabled(LocationManager.GPS_PROVIDER);
			runOnMain(new Runnable() {
				@Override
				public void run() {
					// Checked again on the main thread because the listener may have been removed
					// before the posted Runnable ran.
					if (mListeners.contains(listener)) {
						listener.onIsOenGPS(gpsOpen);
					}
				}
			});
		}
		return 0;
	}

	/**
	 * 注销定位监听
	 * @param listener 监听
	 * @return 0 when it was registered, -1 otherwise
	 */
	public int removeUpdates(ICNMKLocationListener listener) {
		// A dispatch loop already running iterates its own snapshot, so a listener removed inside
		// a callback can still get the rest of that round.
		return mListeners.remove(listener) ? 0 : -1;
	}

	/**
	 * 获取当前位置
	 * @return the last fix received since start; before the first one, the newer of Android's last
	 *         known GPS and network locations; null when there is neither (or no permission)
	 */
	public CNMKLocation getCurLocationInfo() {
		// Read once into a local because the volatile field may be replaced between the null check
		// and the return.
		CNMKLocation cur = mCurLocation;
		if (cur != null) {
			return cur;
		}
		Location gps = lastKnown(LocationManager.GPS_PROVIDER);
		Location net = lastKnown(LocationManager.NETWORK_PROVIDER);
		Location best = gps;
		// Falls back to the network fix when there is no GPS fix or the network fix has the later
		// UTC time. For example, GPS at t=1000 and network at t=2000 returns the network fix, and
		// equal times keep GPS.
		if (best == null || (net != null && net.getTime() > best.getTime())) {
			best = net;
		}
		return (best != null) ? new CNMKLocation(best) : null;
	}

	/********************************************** 以下辅助函数 **********************************************/

	private boolean requestProvider(String provider) {
		try {
			// A provider that the device lacks is skipped without an exception, so a device
			// without GPS still starts on the network provider.
			if (!mLocMgr.getAllProviders().contains(provider)) {
				return false;
			}
			// minDistance is 0 m, so only mMinTimeMs limits updates. Passing the main Looper puts
			// every callback on the main thread, whatever thread called start.
			mLocMgr.requestLocationUpdates(provider, mMinTimeMs, 0f, mAndroidListener,
					Looper.getMainLooper());
			return true;
		} catch (SecurityException e) {
			Log.w(TAG, "no permission for " + provider, e);
		} catch (RuntimeException e) {
			Log.w(TAG, "requestLocationUpdates(" + provider + ") failed", e);
		}
		return false;
	}

	private boolean isProviderEnabled(String provider) {
		if (mLocMgr == null) {
			return false;
		}
		try {
			return mLocMgr.isProviderEnabled(provider);
		} catch (RuntimeException e) {
			return false;
		}
	}

	private Location lastKnown(String provider) {
		if (mLocMgr == null) {
			return null;
		}
		try {
			return mLocMgr.getLastKnownLocation(provider);
		} catch (SecurityException e) {
			Log.w(TAG, "no permission for last known " + provider, e);
		} catch (RuntimeException e) {
			Log.w(TAG, "getLastKnownLocation(" + provider + ") failed", e);
		}
		return null;
	}

	/**
	 * GPS status: GnssStatus callbacks turned into GpsStatus on API 30+, where the old
	 * GpsStatus.Listener API throws for apps targeting newer SDKs; GpsStatus.Listener before that.
	 */
	private void startGpsStatus() {
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
				GnssStatusCallback cb = new GnssStatusCallback();
				// The callback is kept only when the platform accepted it, so stopGpsStatus
				// unregisters only what was registered.
				if (mLocMgr.registerGnssStatusCallback(cb, mMainHandler)) {
					mGnssCallback = cb;
				}
			} else {
				GpsStatus.Listener l = new GpsStatus.Listener() {
					@Override
					public void onGpsStatusChanged(int event) {
						if (mLocMgr == null) {
							return;
						}
						try {
							// Passing null asks the platform for a new GpsStatus object for each
							// event.
							final GpsStatus status = mLocMgr.getGpsStatus(null);
							if (status != null) {
								// runOnMain runs the dispatch at once on the main thread and posts
								// it from any other thread, so listeners always get the status on
								// the main thread.
								runOnMain(new Runnable() {
									@Override
									public void run() {
										dispatchGpsStatus(status);
									}
								});
							}
						} catch (RuntimeException e) {
							Log.w(TAG, "getGpsStatus failed", e);
						}
					}
				};
				if (mLocMgr.addGpsStatusListener(l)) {
					mGpsStatusListener = l;
				}
			}
		} catch (SecurityException e) {
			Log.w(TAG, "no permission for GPS status", e);
		} catch (RuntimeException e) {
			Log.w(TAG, "GPS status unavailable", e);
		}
	}

	private void stopGpsStatus() {
		try {
			// The version check guards both the cast and the API call on older platforms, where
			// mGnssCallback is never set.
			if (mGnssCallback != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
				mLocMgr.unregisterGnssStatusCallback((GnssStatus.Callback) mGnssCallback);
			}
			if (mGpsStatusListener != null) {
				mLocMgr.removeGpsStatusListener(mGpsStatusListener);
			}
		} catch (RuntimeException e) {
			Log.w(TAG, "stopping GPS status failed", e);
		}
		// Both fields are cleared even when unregistering threw, so the next start registers fresh
		// listeners.
		mGnssCallback = null;
		mGpsStatusListener = null;
	}

	private void dispatchGpsStatus(GpsStatus status) {
		for (ICNMKLocationListener l : mListeners) {
			l.onGPSStatusChanged(status);
		}
	}

	/** Main thread only (Android calls back on the main Looper). */
	private void onAndroidLocation(Location location) {
		// The !mStarted test drops fixes that were still queued on the main Looper when stop ran.
		if (location == null || !mStarted) {
			return;
		}
		// elapsedRealtime is monotonic, so clock changes do not upset the window. With start(3),
		// mMinTimeMs is 3000, and a network fix is dropped when fewer than 2*3000+5000 = 11000 ms
		// have passed since the last GPS fix. At 0 interval the window is 5000 ms.
		long now = SystemClock.elapsedRealtime();
		if (LocationManager.GPS_PROVIDER.equals(location.getProvider())) {
			// Only fixes whose provider is exactly "gps" refresh the timestamp; every other
			// provider goes through the network-fix filter.
			mLastGpsFixAt = now;
		} else if (mLastGpsFixAt >= 0 && now - mLastGpsFixAt < 2 * mMinTimeMs + GPS_PREFERENCE_SLACK_MS) {
			// A fresh GPS fix wins over a network fix.
			return;
		}
		// One CNMKLocation object is shared by all listeners and by getCurLocationInfo.
		CNMKLocation cnmk = new CNMKLocation(location);
		mCurLocation = cnmk;
		for (ICNMKLocationListener l : mListeners) {
			l.onLocationChanged(cnmk);
		}
	}

	private void onGpsSwitched(final boolean open) {
		for (ICNMKLocationListener l : mListeners) {
			l.onIsOenGPS(open);
		}
	}

	/**
	 * On the main thread r runs at once, so a start called from the main thread has told listeners
	 * the GPS state before it returns; from other threads r is posted and runs later.
	 */
	private void runOnMain(Runnable r) {
		if (mMainHandler == null) {
			return;
		}
		if (Looper.myLooper() == Looper.getMainLooper()) {
			r.run();
		} else {
			mMainHandler.post(r);
		}
	}

	/**
	 * Android callbacks, all on the main Looper.
	 */
	private class AndroidListener implements LocationListener {
		@Override
		public void onLocationChanged(Location location) {
			onAndroidLocation(location);
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
			for (ICNMKLocationListener l : mListeners) {
				l.onStatusChanged(provider, status, extras);
			}
		}

		@Override
		public void onProviderEnabled(String provider) {
			if (LocationManager.GPS_PROVIDER.equals(provider)) {
				onGpsSwitched(true);
			}
		}

		@Override
		public void onProviderDisabled(String provider) {
			if (LocationManager.GPS_PROVIDER.equals(provider)) {
				// Disabling GPS clears the timestamp, so network fixes are accepted at once
				// instead of after the preference window.
				mLastGpsFixAt = -1;
				onGpsSwitched(false);
			}
		}
	}

	/**
	 * API 30+ only: GpsStatus.create(GnssStatus, int) exists from Android 11.
	 */
	private class GnssStatusCallback extends GnssStatus.Callback {
		@Override
		public void onFirstFix(int ttffMillis) {
			mTimeToFirstFix = ttffMillis;
		}

		@Override
		public void onSatelliteStatusChanged(GnssStatus status) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
				dispatchGpsStatus(GpsStatus.create(status, mTimeToFirstFix));
			}
		}
	}
}
