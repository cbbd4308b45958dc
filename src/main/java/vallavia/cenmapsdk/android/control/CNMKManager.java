/*
 * Owns one map view's control state and the map manager that does the actual map work. At
 * construction it reads the storage path, telephony ids, screen size and density through
 * CNMKAPImgr's application context. Callers go init or handInit, which queue a logon job on the
 * shared thread manager, then start/stop, then destroy. Worker jobs report back through
 * postMessage, which moves onto msgHandler's thread; procMsg handles the logon and network-state
 * codes itself and hands every other code to the map manager.
 */
package vallavia.cenmapsdk.android.control;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import vallavia.cenmapsdk.android.CNMKCommon;
import vallavia.cenmapsdk.android.map.CNMKMapView;

import java.io.File;

public class CNMKManager {
	/**
	 * map cache directory name, of this map view's language (each map view has its own manager)
	 */
	protected String MAP_CACHE_DIR_NAME = "zhmapcache";

	static SharedPreferences listInfo;
	
    /**
     * en map data file url
     */	
	protected static String EN_MAP_API_URL = "";	   
	/**
	 * zh map data file url
	 */
	protected static String ZH_MAP_API_URL = "";
	/**
	 * map data file url, of this map view's language: Chinese until changeLanguage
	 */
	protected String MAP_API_URL = ZH_MAP_API_URL;
	
	/**
	 * traffic mode
	 */
	protected static String TRFFIC_MODE = "1";

	CNMKManager mMgr = null;

	static int MSG_SEARCH_ROUTE_FINISH = 5;
	static int MSG_SEARCH_POI_TYPE_FINISH = 6;
	static int MSG_SEARCH_CITYS_FINISH = 7;
	static int MSG_SEARCH_TRANS_CITYS_FINISH = 8;

	static int MSG_MAP_TRAFFIC_UPDATED = 9;
	static int MSG_MAP_TRAFFIC_FLASH = 10;

	static int MSG_SEARCH_GEOCODING_FINISH = 11;

	static int MSG_SEARCH_REVERSEGEOCODING_FINISH = 12;
	static int MSG_SEARCH_ADMIN_FINISH = 13;
	static int MSG_SEARCH_POIAROOUND_FINISH = 14;
	static int MSG_SEARCH_POI_FINISH = 4;

	static int MSG_SEARCH_ENTRYPTION_FINISH = 16;

	static int MSG_MAP_HOTPOINT_UPDATED = 17;
	static int MSG_MAP_HOTPOINT_FLASH = 18;
	static int MSG_MAP_PASS_FLASH = 20;
	
	static int MSG_MAP_PASS_UPDATED = 19;
	static int MSG_MAP_UPDATED = 3;
	static int MSG_LOC_COORDINATE = 2;

	static int MSG_LOGONED = 1;
	
	/**
	 * Never assigned here, so it keeps the default 0; a message whose what is 0 is treated by
	 * procMsg as a network-state report.
	 */
	static int MSG_NetWork;
	
	static int MSG_NEWSEARCH_ROUTE_FINISH = 21;
	static int MSG_SEARCH_STEPWALK_FINISH = 22;
	static int MSG_NEWSEARCH_POI_TYPE_FINISH = 23;
	
	static int MSG_MAP_VERTORCHAR_UPDATED = 24;
	static int MSG_MAP_VERTORCHAR_FLASH = 25;
	
	/**
	 * Records whether mMapMgr.start ran without a matching stop, so repeated start, stop or
	 * destroy calls do not reach the map manager twice.
	 */
	private boolean mStarted = false;

	private CNMKMapMgr mMapMgr;
	private CNMKSearchMgr mSearchMgr = new CNMKSearchMgr();
	private CNMKLocationMgr mLocMgr = new CNMKLocationMgr();

	private int mSrceenW = 0;
	private int mScreenH = 0;
	private float mScreenDensity = (float) 1.0;
	private int mScreenDensityDpi = 0;

	private String mStrDeviceId = "";
	private String mStrSubscriberId = "";
	private String mStrModel = "";
	private String mStrSDK = "";
	private String mStrAbsolutePath = "";
	private TelephonyManager mTelMgr = null;
	private String mStrPackLable = null;

	private ICNMKGeneralListener mGenListener = null;
	private String mAppCode = null;

	boolean mPermissionOk = false;

	String mSDCardPath = null;
	private CNMKMapView mMapview;

	/**
	 * The no-argument Handler binds to the looper of the thread that builds this manager, so
	 * posted results are handled on that thread; codes procMsg does not claim go on to the map
	 * manager.
	 */
	final Handler msgHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (!procMsg(msg)) {
				mMapMgr.procMsg(msg);
			}
		}
	};

	/**
	 * envInit runs before CNMKMapMgr is built, so screen and path fields are already filled when
	 * this instance is handed over; CNMKAPImgr.mAppContext must be set beforehand.
	 */
	public CNMKManager(CNMKMapView mapmgr) {
		envInit();
		mMapMgr = new CNMKMapMgr(mapmgr, this);
		mMapview = mapmgr;
	}

	public CNMKMapMgr getMapMgr() {
		return mMapMgr;
	}


	CNMKThreadMgr getThreadMgr() {
		return CNMKAPImgr.mThreadMgr;
	}

	public int getScreenWidth() {
		return mSrceenW;
	}

	public int getScreenHeight() {
		return mScreenH;
	}

	public float getScreenDensity() {
		return mScreenDensity;
	}

	public int getScreenDesityDpi() {
		return mScreenDensityDpi;
	}

	public String getDeviceId() {
		return mStrDeviceId;
	}

	public String getSubscriberId() {
		return mStrSubscriberId;
	}

	public String getStrModel() {
		return mStrModel;
	}

	public String getStrSDK() {
		return mStrSDK;
	}

	public String getAbsolutePath() {
		return mStrAbsolutePath;
	}

	public boolean isPermissionOk() {
		return mPermissionOk;
	}
	
	
	/**
	 * change the current language, you can call this method
	 * to change the url when you are using different language.
	 */
	public void changeLanguage(String language) {
		/**
		 * if language is ENGLISH change url to return EnMap data
 		 */
		
		if(language.equals("en"))
	    {
	    	// Only "en" and "zh" change anything; any other value keeps the current directory and
	    	// URL, and a null language throws NullPointerException from equals.
	    	MAP_CACHE_DIR_NAME = "enmapcache";
	    	MAP_API_URL = EN_MAP_API_URL;
	    }
		if(language.equals("zh"))
	    {
	    	MAP_CACHE_DIR_NAME = "zhmapcache";
	    	MAP_API_URL = ZH_MAP_API_URL;
	    }
	}
	
	
	/**
	 * 清空地图历史缓存
	 */
	public void removeHistoryMap() {
		
		// Clears the cached data of all three engines held by the map manager.
		mMapMgr.mMapEngine.clearMap();
		mMapMgr.mVectorCharEngine.clearMap();
		mMapMgr.mPASSEngine.clearMap();
	}
	

	
	/**
	 * Always returns 0; the logon outcome only arrives later as MSG_LOGONED on msgHandler.
	 */
	public int init() {

		mStarted = false;

		mMapMgr.init(mMapview);
		
		logon();

		return 0;
	}
	
	public void mMapMgrInit(){
		mMapMgr.init(mMapview);
	}

	/**
	 * Unlike init, this leaves the map manager alone; a null app code returns -1 with no logon
	 * queued. The listener stored here is the only receiver of the permission and network
	 * callbacks.
	 */
	public int handInit(String appcode, ICNMKGeneralListener genlisener) {
		if (appcode == null) {
			return -1;
		}
		mAppCode = appcode;
		mGenListener = genlisener;
		mStarted = false;

		logon();

		return 0;
	}

	public int destroy() {
		if (mStarted) {
			stop();
		}

		// With the listener gone, a logon result arriving afterwards is consumed by procMsg
		// without turning permission back on.
		mGenListener = null;
		mAppCode = null;

		mMapMgr.destory();
		
		mPermissionOk = false;
		
		return 0;
	}

	public int start() {
		if (mStarted) {
			return 0;
		}

		int err = mMapMgr.start();
		// Set even when the map manager returns a non-zero error, so a failed start still needs
		// stop before start calls through again.
		mStarted = true;

		return err;
	}

	public int stop() {
		if (!mStarted) {
			return 0;
		}

		int err = mMapMgr.stop();
		mStarted = false;

		return err;
	}

	/**
	 * Callable from any thread: the message is queued on msgHandler and handled on its thread.
	 */
	void postMessage(int what, Object obj) {
		Message msg = msgHandler.obtainMessage(what, obj);
		msg.sendToTarget();
	}

	boolean procMsg(Message msg) {
		// The payload is an Integer status; any value above -1, such as the 0 LogonMsg sends,
		// counts as success. Without a listener the message is consumed but mPermissionOk stays
		// false.
		if (msg.what == MSG_LOGONED) {
			if (mGenListener != null) {
				if ((Integer) msg.obj > -1) {
					onPermissionOk();
				}

				mGenListener.onGetPermissionState((Integer) msg.obj);
			}
			return true;
		}
		
		if(msg.what == MSG_NetWork)
		{
			if (mGenListener != null)
			{
				if((Integer)msg.obj > -1)
				{
					onNetwrokOk();
				}
				
				mGenListener.onGetNetworkState((Integer)msg.obj);
			}
			return true;
		}

		return false;
	}


	void onPermissionOk() {
		mPermissionOk = true;
		mMapMgr.onPermissionOk();
	}
	
	/**
	 * Has the same effect as onPermissionOk, so a good network report also marks permission
	 * granted.
	 */
	void onNetwrokOk()
	{
		mPermissionOk = true;
		mMapMgr.onPermissionOk();
	}
	
	
	private void envInit() {
		mSDCardPath = CNMKCommon.getSDPath();
		// With external storage the working path is the SD path plus "/cenmapapi", with no
		// trailing slash, and mkdir creates only that last folder; otherwise the app's private
		// files directory is used.
		if (mSDCardPath != null) {
			mStrAbsolutePath = mSDCardPath + "/cenmapapi";
			String path = mSDCardPath + "/cenmapapi" + "/";
			File dir = new File(path);
			if (!dir.exists()) {
				dir.mkdir();
			}
		} else {
			mStrAbsolutePath = CNMKAPImgr.mAppContext.getFilesDir()
					.getAbsolutePath();
		}

		mTelMgr = (TelephonyManager) CNMKAPImgr.mAppContext.getSystemService(
				Context.TELEPHONY_SERVICE);

		// Model and SDK strings are filled only when the telephony service exists; otherwise they
		// stay empty.
		if (mTelMgr != null) {
			mStrDeviceId = mTelMgr.getDeviceId();
			mStrSubscriberId = mTelMgr.getSubscriberId();

			mStrModel = android.os.Build.MODEL;
			mStrSDK = android.os.Build.VERSION.SDK;
		}

		WindowManager wm = (WindowManager) CNMKAPImgr.mAppContext
				.getSystemService(Context.WINDOW_SERVICE);
		Display dp = wm.getDefaultDisplay();
		mSrceenW = dp.getWidth();
		mScreenH = dp.getHeight();

		DisplayMetrics dm = new DisplayMetrics();
		dp.getMetrics(dm);
		mScreenDensity = dm.density;

		// for android 1.5
		if (Integer.parseInt(Build.VERSION.SDK) > 3) {
			// densityDpi is read by reflection only above SDK level 3; a failed lookup falls back
			// to 160, the same value the older-level branch uses.
			try {
				mScreenDensityDpi = Class.forName(
						"android.util.DisplayMetrics").getField("densityDpi")
						.getInt(dm);
			} catch (Exception e) {
				e.printStackTrace();
				mScreenDensityDpi = 160;
			}
		} else {
			mScreenDensityDpi = 160;
		}

		try {
			mStrPackLable = CNMKAPImgr
					.mAppContext
					.getPackageManager()
					.getPackageInfo(
							CNMKAPImgr.mAppContext.getPackageName(), 0).applicationInfo
					.loadLabel(CNMKAPImgr.mAppContext.getPackageManager())
					.toString();
		} catch (Exception e) {

			Log.d("vallavia", e.getMessage());
			// A missing package or label leaves the label null instead of failing construction.
			mStrPackLable = null;
		}
	}

	private void logon() {
		// The job runs on the shared thread manager and only posts back to msgHandler, so the
		// permission result is always delivered asynchronously.
		CNMKThreadMgr mgr = CNMKAPImgr.mThreadMgr;
		LogonMsg msg = new LogonMsg();
		mgr.sendMsg(msg);
	}

	private class LogonMsg implements ICNMKThreadMsg {

		public int run() {

			// logon always reports success
			postMessage(MSG_LOGONED, 0);

			return 0;
		}
	}

	public static boolean isNetworkConn() {
		
		ConnectivityManager connectivity = (ConnectivityManager)CNMKAPImgr.mAppContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		
		// No active network gives false; otherwise the result is that network's availability flag.
		NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
		if (networkInfo != null) {
			return networkInfo.isAvailable();
		}
		return false;
	}
}
