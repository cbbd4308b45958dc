/*
 * Holds the SDK's single controller, built once by createMgr from an application Context: the
 * constructor reads endpoint settings from an asset properties file into other engines' static
 * fields, prepares storage folders and records device and screen facts. init or handInit then
 * stores the caller's key and listener and logs on; only init first sets up the search, location
 * and simple-image parts. Messages sent through postMessage reach msgHandler, which offers each to
 * this class, the search manager and the location manager in turn. start and stop switch the
 * search and location parts on and off, and destroy stops and tears them all down.
 */
package vallavia.cenmapsdk.android.control;

import android.content.Context;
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
import vallavia.cenmapsdk.android.location.CNMKLocationManager;
import vallavia.cenmapsdk.android.search.CNMKSearch;
import vallavia.cenmapsdk.android.search.simpleimage.CNMKSimpleImage;

import com.vallavia.parse.SysSetting;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Properties;

/**
 * 控制器，用来管理API
 * 
 */
public class CNMKAPImgr {

	/**
	 * Set once by createMgr and returned by getMgr; destroy does not clear it, so later createMgr
	 * calls hand back the same object.
	 */
	protected static CNMKAPImgr mAPImgr = null;		//控制器
	/**
	 * Assigned in the constructor; the static network checks at the end read it, so they need
	 * createMgr to have run first.
	 */
	public static Context mAppContext = null;		//APP上下文
	public static String mAbsolutePath;			//SD卡路径
	/**
	 * 应用资源文件夹，以"/"结尾：<SD卡或files目录>/shtraffic/v2.1/assets/，与
	 * Prasevmsm.createLocDataRes建立的目录相同。Set by envInit.
	 */
	public static String mStrAbsolutePathassets = "";
	/**
	 * Guards start and stop so each acts only on a real state change; init and handInit reset it
	 * to false without stopping anything.
	 */
	private boolean mStarted = false;				// 是否启动
	private CNMKSearchMgr mSearchMgr = new CNMKSearchMgr();		//搜索接口
	private CNMKSimpleImageMgr mSimpleImageMgr = new CNMKSimpleImageMgr();		//简图、指数接口
	private CNMKLocationMgr mLocMgr = new CNMKLocationMgr();		//定位接口
	private int mSrceenW = 0;						//屏幕宽度
	private int mScreenH = 0;						//屏幕高度
	private float mScreenDensity = 1.0f;			//缩放值
	private int mScreenDensityDpi = 0;				//像素密度
	private String mStrDeviceId = "";				//唯一识别码
	private String mStrSubscriberId = "";			//唯一识别码
	private String mStrModel = "";					//手机型号
	private String mStrSDK = "";					//手机SDK
	private String mStrAbsolutePath = "";			//SD卡路径
	private TelephonyManager mTelMgr = null;		//电话管理
	private String mStrPackLable = null;			//APP名称
	
	/**
	 * 回调接口
	 */
	private ICNMKGeneralListener mGenListener = null;
	
	/**
	 * 用户有效标志
	 */
	private String mAppCode = null;
	/**
	 * Raised by onPermissionOk and onNetwrokOk, lowered only by destroy, and reported by
	 * isPermissionOk.
	 */
	boolean mPermissionOk = false;
	
	/**
	 * 接口
	 */
	private CNMKLocationManager mLocationMgr = new CNMKLocationManager();		//定位
	private CNMKSearch mSearch = new CNMKSearch();		//搜索
	private CNMKSimpleImage mSimpleImage = new CNMKSimpleImage();		//简图、指数
	
	//屏幕面积倍数
	static float metricsMultiple = 0;
	
	// message
	static int MSG_LOGONED = 1;
	static int MSG_LOC_COORDINATE = 2;
	static int MSG_MAP_UPDATED = 3;
	static int MSG_SEARCH_POI_FINISH = 4;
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
	static int MSG_SEARCH_ENTRYPTION_FINISH = 16;
	/**
	 * Has no initializer, so its value is 0 and procMsg treats any message whose what is 0 as a
	 * network-state report.
	 */
	static int MSG_NetWork;
	static int MSG_ZHISHU_TOP_FINISH = 30;
	static int MSG_ZHISHU_LINE_FINISH = 31;
	static int MSG_ZHISHU_PUSH_NOTICE = 32;
	static int MSG_ZHISHU_ROUTE_PLAN = 33;
	static int MSG_DOWNLOAD_DATADOWN_FINISH = 34;
	static int MSG_DOWNLOAD_SIMPLEIMAGE_FINISH = 35;
	static int MSG_DOWNLOAD_INITHOMEIMAGE_FINISH = 36;
	
	//线程
	static CNMKThreadMgr mThreadMgr;
	
	/**
	 * 构造函数
	 * @param appContext APP上下文
	 */
	private CNMKAPImgr(Context appContext) {
		mAppContext = appContext;
		
		initURL();
		
		DisplayMetrics dm = appContext.getApplicationContext().getResources().getDisplayMetrics();
		// The screen area as a multiple of 480x800; for example, 1080x1920 gives 5.4, then 3.78,
		// and 320x470 gives 0.39.
		metricsMultiple = (dm.widthPixels * dm.heightPixels) / (800f * 480);
		// Only areas above 480x800 are scaled down; for example 720x1280 gives 2.4, then 1.68,
		// while smaller screens keep the raw ratio.
		if ( metricsMultiple > 1 ) {
			metricsMultiple *= 0.7;
		}
	    
		// Runs after initURL and fills the path, device and screen fields that init later hands
		// on, such as getAbsolutePath.
		envInit();
	}
	
	Context getContext() {
		return mAppContext;
	}
	
	/**
	 * 查找定位接口
	 * @return 定位接口
	 */
	public CNMKLocationMgr getLocationMgr() {
		return mLocMgr;
	}
	
	/**
	 * 查找线程
	 * @return 线程
	 */
	CNMKThreadMgr getThreadMgr() {
		return mThreadMgr;
	}
	
	/**
	 * 查找定位接口
	 * @return 定位接口
	 */
	public CNMKLocationManager getLocationManager()
	{
		return mLocationMgr;
	}
	
	/**
	 * 查找搜索接口
	 * @return 搜索接口
	 */
	public CNMKSearchMgr getSearchMgr() {
		return mSearchMgr;
	}
	
	public CNMKSearch getSearcher() {
		return mSearch;
	}
	
	/**
	 * 查找简图、指数接口
	 * @return 简图、指数接口
	 */
	public CNMKSimpleImageMgr getSimpleImageMgr() {
		return mSimpleImageMgr;
	}
	
	public CNMKSimpleImage getSimpleImage() {
		return mSimpleImage;
	}
	
	/**
	 * 查找屏幕宽度
	 * @return 屏幕宽度
	 */
	public int getScreenWidth() {
		return mSrceenW;
	}
	
	/**
	 * 查找屏幕高度
	 * @return 屏幕高度
	 */
	public int getScreenHeight() {
		return mScreenH;
	}
	
	/**
	 * 查找屏幕缩放值
	 * @return 屏幕缩放值
	 */
	public float getScreenDensity() {
		return mScreenDensity;
	}
	
	/**
	 *查找像素密度
	 * @return 像素密度
	 */
	public int getScreenDesityDpi(){
		return mScreenDensityDpi;
	}
	
	/**
	 *查找唯一标识
	 * @return 唯一标识
	 */
	public String getDeviceId(){
		return mStrDeviceId;
	}
	
	/**
	 *查找唯一标识
	 * @return 唯一标识
	 */
	public String getSubscriberId(){
		return mStrSubscriberId;
	}
	
	/**
	 *查找手机型号
	 * @return 手机型号
	 */
	public String getStrModel(){
		return mStrModel;
	}
	
	/**
	 *查找手机版本号
	 * @return 手机版本号
	 */
	public String getStrSDK(){
		return mStrSDK;
	}
	
	/**
	 *查找路径
	 * @return 路径
	 */
	public String getAbsolutePath(){
		return mStrAbsolutePath;
	}
	
	/**
	 * 用户有效标志
	 * @return 标志
	 */
	public boolean isPermissionOk() {
		return mPermissionOk;
	}
	
	/**
	 * 获取控制器
	 * @return 控制器
	 */
	public static CNMKAPImgr getMgr() {
		return mAPImgr;
	}
	
	/**
	 * 创建控制器
	 * @param context 上下文
	 * @return 控制器
	 */
	public static CNMKAPImgr createMgr(Context context) {
		if(mAPImgr != null)
			return mAPImgr;
		
		DisplayMetrics dm = context.getApplicationContext().getResources().getDisplayMetrics();
		// This unscaled ratio is computed before the constructor, which recomputes it with the 0.7
		// reduction when a new instance is made.
		metricsMultiple = (dm.widthPixels * dm.heightPixels) / (800f * 480);
		
		if ( mAPImgr == null ) {
			mAPImgr = new CNMKAPImgr(context);
		}
		// The thread manager is created after the controller, so the constructor cannot log on;
		// logon waits for init or handInit, which need this object to exist.
		if ( mThreadMgr == null ) {
			mThreadMgr = new CNMKThreadMgr();
		}
		
		mThreadMgr.init();
		
		return mAPImgr;
	}
	
	/**
	 * 加载配置文件，获取URL地址
	 */
	private void initURL(){
		Properties prop = new Properties();
		InputStream is;
		try {
			is = mAppContext.getAssets().open("cnmk_conf.properties");
			prop.load(is);
			CNMKAnnoteCoreEngine.ANNOTE_API_URL = prop.getProperty("TRAFFIC_TILE_API_URL");
			CNMKHotPointEngine.HOTPOINT_API_URL = prop.getProperty("HOTPOINT_API_URL");
			CNMKIsPassEngine.PASS_API_URL = prop.getProperty("PASS_API_URL");
			// Both languages' URLs are read: each map view starts in Chinese and changeLanguage can
			// switch it to either.
			CNMKManager.ZH_MAP_API_URL = prop.getProperty("ZH_MAP_API_URL");
			CNMKManager.EN_MAP_API_URL = prop.getProperty("EN_MAP_API_URL");
			CNMKMapCoreEngine.MAX_SCALE_NO = Integer.parseInt(prop.getProperty("MAXLV"));//放大地图刻度等级
			CNMKMapCoreEngine.MIN_SCALE_NO = Integer.parseInt(prop.getProperty("MINLV"));//缩小地图刻度等级
			CNMKVectorCharEngine.VECTORCHAR_API_URL = prop.getProperty("GPS_MAP_API_URL");
			// These flags are only set to true here; any other value leaves them as they were.
			if(prop.getProperty("SAVEHOTOVERLAY").equals("1")){
				CNMKHotPointEngine.SAVEHOTPOINTFLAG = true;
			}
			if(prop.getProperty("PASS_SAVE").equals("1")){
				CNMKIsPassEngine.SAVEPASSFLAG = true;
			}
			CNMKSearchMgr.SERVICE_API_URL = prop.getProperty("SERVICE_API_URL");
			// The coordinate-adjust URL is cleared rather than read from the file.
			CNMKLocationMgr.COORDADJUST_API_URL = "";
			CNMKManager.TRFFIC_MODE = prop.getProperty("TRFFIC_MODE");
			CNMKNewDRouteSearchMsg.ROUTE_CALC = prop.getProperty("ROUTE_CALC");
			
			CNMKAnnoteCoreEngine.SERVICE_CODE = "110000"+","+39.525275607639+","+115.875013020833+","+40.384767795139+","+116.999995659722;
			CNMKAnnoteCoreEngine.SERVICE_URL_TIME = false;
			
			is.close();
			is = null;
				
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 初始化
	 * @param key 用户有效标示
	 * @param listener 回调接口
	 * @return 状态码
	 */
	public int init(String key, ICNMKGeneralListener listener) {
		// A null key returns -1 before anything changes; otherwise 0 is returned whatever the
		// logon outcome.
		if(null == key) return -1;
		mStarted = false;
		mGenListener = listener;
		mAppCode = key;
		
		// The components are set up before logon because logon calls onPermissionOk, which
		// notifies the search, simple-image and location managers.
		mSearchMgr.init();
		mLocMgr.init(this.getAbsolutePath());
		mLocationMgr.init(mAppContext);
		mSearch.init();
		mSimpleImageMgr.init();
		mSimpleImage.init();
		
		logon();
		return 0;
	}
	
	/**
	 * 初始化（不初始化各接口，只登录）
	 * @param key 用户有效标示
	 * @param listener 回调接口
	 * @return 状态码
	 */
	public int handInit(String key, ICNMKGeneralListener listener) {
		// Same as init but without component setup, so the permission notice from logon reaches
		// the components in whatever state they are in.
		if(null == key) return -1;
		mStarted = false;
		mGenListener = listener;
		mAppCode = key;

		logon();
		return 0;
	}
	
	/**
	 * 反初始化
	 * @return 状态码
	 */
	public int destroy() {
		// The do/while(false) only groups the steps; stop comes first so running parts are halted
		// before their destory calls.
		do {
			if(mStarted){
				stop();
			}
			mGenListener = null;
			mAppCode = null;
			
			mSearchMgr.destory();
			mLocMgr.destory();
			mLocationMgr.unInit();
			mSearch.destory();
			mSimpleImageMgr.destory();
			mSimpleImage.destory();
			
			mPermissionOk = false;
		} while(false);
		return 0;
	}
	
	/**
	 * 启动
	 * @return 状态码
	 */
	public int start() {
		if(mStarted){
			return 0;
		}
		
		// The result is the location manager's start status; the other two starts report nothing.
		// A second start while running returns 0 without touching the components.
		int ret = 1;
		do {
			mSearchMgr.start();
			ret = mLocMgr.start();
			mLocationMgr.start(3);
		} while(false);
		
		mStarted = true;
		return ret;
	}
	
	/**
	 * 停止
	 * @return 状态码
	 */
	public int stop() {
		if(!mStarted){
			return 0;
		}
		// As in start, the result is the location manager's status, and a stop while not started
		// returns 0.
		int ret = 1;
		do {
			mSearchMgr.stop();
			ret = mLocMgr.stop();
			mLocationMgr.stop();
		} while(false);
		mStarted = false;
		return ret;
	}
	
	/**
	 * Message处理入口
	 */
	final Handler msgHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if(procMsg(msg) == false)
			{
				if(mSearchMgr.procMsg(msg) == false)
				{
					mLocMgr.procMsg(msg);
				}
			}
		}
	};
	
	/**
	 * Message post入口
	 */
	void postMessage(int wats, Object obj) {
		// obtainMessage sets what and obj and targets msgHandler, so sendToTarget queues it there.
		Message msg = msgHandler.obtainMessage(wats, obj);
		msg.sendToTarget();
	}
	
	/**
	 * Message处理
	 * @return 是否已处理
	 */
	boolean procMsg(Message msg) {
		do {			
			// obj must be an Integer; 0 or above counts as success and marks permission before the
			// listener hears the code. With no listener the message is still consumed and nothing
			// changes.
			if(msg.what == MSG_LOGONED){
				if(null != mGenListener){
					if( (Integer)msg.obj > -1 ) 
					{
						onPermissionOk();
					}
					mGenListener.onGetPermissionState((Integer)msg.obj);
				}
				break;
			}else if(msg.what == MSG_NetWork){
				if(null != mGenListener){
					if( (Integer)msg.obj > -1 ) 
					{
						onNetwrokOk();
					}
					mGenListener.onGetNetworkState((Integer)msg.obj);
				}
				break;
			}else if(mSimpleImageMgr.procMsg(msg)){
				// MSG_ZHISHU_* / MSG_DOWNLOAD_*: handed to the simple-image watcher.
				break;
			}
			// Reached only when no branch matched, so msgHandler passes the message on to the
			// search manager.
			return false;
		} while(false);
		return true;
	}
	
	/**
	 * 用户有效标志
	 */
	void onPermissionOk() {
		// After a logon this runs twice, once directly from logon and again when the MSG_LOGONED
		// reply of 0 reaches procMsg, provided a listener is set.
		mPermissionOk = true;
		mSearchMgr.onPermissionOk();
		mSimpleImageMgr.onPermissionOk();
		mLocMgr.onPermissionOk();
	}
	
	void onNetwrokOk() {
		// Unlike onPermissionOk, only the flag is set; no manager is notified.
		mPermissionOk = true;
	}
	
	String mSDCardPath = null;
	
	/**
	 * 判断SD卡状态，并建立文件夹
	 */
	private void envInit() {
		mSDCardPath = CNMKCommon.getSDPath();
		// With external storage, data lives under <sd>/cenmapapi with three cache folders;
		// otherwise the app's files directory is used and no folders are made.
		if (mSDCardPath != null) {
			mStrAbsolutePath = mSDCardPath + "/cenmapapi";
			String projectFileName = mSDCardPath + "/cenmapapi/";
			File projectFile = new File(projectFileName);
			// mkdir makes only the last level, so the project folder must exist before the cache
			// folders inside it are created.
			if (!projectFile.exists()) {
				projectFile.mkdir();
			}
			// 简体
			String mapCacheFileName = mSDCardPath
					+ "/cenmapapi/zhmapcache/";
			File mapCacheFile = new File(mapCacheFileName);
			if (!mapCacheFile.exists()) {
				mapCacheFile.mkdir();
			}
			
			// 英文
			String enMapCacheFileName = mSDCardPath
					+ "/cenmapapi/enmapcache/";
			File enMapCacheFile = new File(enMapCacheFileName);
			if (!enMapCacheFile.exists()) {
				enMapCacheFile.mkdir();
			}
			// 高精度地图
			String gpsMapCacheFileName = mSDCardPath
					+ "/cenmapapi/gpsmapcache/";
			File gpsMapCacheFile = new File(gpsMapCacheFileName);
			if (!gpsMapCacheFile.exists()) {
				gpsMapCacheFile.mkdir();
			}
		} else {
			// No trailing slash here, unlike mStrAbsolutePathassets: for an SD path of /sdcard
			// this field would be /sdcard/cenmapapi.
			mStrAbsolutePath = mAppContext.getFilesDir().getAbsolutePath();
		}
		// 应用资源文件夹
		mStrAbsolutePathassets = (mSDCardPath != null ? mSDCardPath : mAppContext.getFilesDir().getAbsolutePath())
				+ "/" + SysSetting.filename + "/" + "assets" + "/";
		
		mTelMgr = (TelephonyManager)mAppContext.getSystemService(Context.TELEPHONY_SERVICE);
		
		// If the telephony service is absent, device id, subscriber id, model and SDK all stay
		// empty strings.
		if( mTelMgr != null){
			mStrDeviceId = mTelMgr.getDeviceId();
			mStrSubscriberId = mTelMgr.getSubscriberId();
			mStrModel = android.os.Build.MODEL;
			mStrSDK = android.os.Build.VERSION.SDK;
		}
		
		Display display = ((WindowManager)mAppContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		mSrceenW = display.getWidth();
		mScreenH = display.getHeight();
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
		mScreenDensity = dm.density;
		// densityDpi is read by reflection only above SDK level 3; lower levels or any reflection
		// failure fall back to DENSITY_DEFAULT, which is 160.
		if( Integer.parseInt(android.os.Build.VERSION.SDK) > 3)
		{
			try {
				Class dsiplayMetrics = Class
						.forName("android.util.DisplayMetrics");
				Field d = dsiplayMetrics.getField("densityDpi");
				mScreenDensityDpi = d.getInt(dm);
			} catch (Exception e) {
				e.printStackTrace();
				mScreenDensityDpi = DisplayMetrics.DENSITY_DEFAULT;
			}
		}
		else {
			mScreenDensityDpi = DisplayMetrics.DENSITY_DEFAULT;
		}
		
		try {
			// On any failure the label is left null.
			mStrPackLable = mAppContext.getPackageManager().getPackageInfo(mAppContext.getPackageName(), 0).applicationInfo.loadLabel(mAppContext.getPackageManager()).toString();
		} catch (Exception e) {
			Log.d("vallavia", e.getMessage());
			mStrPackLable = null;
		}
	}
	
	/**
	 * 登录
	 */
	private void logon() {
		// No server login happens (LogonMsg always answers 0), so the permission holds at once and
		// a screen that searches in its onCreate, right after the application's init, is not
		// refused. The listener still hears of it through MSG_LOGONED.
		onPermissionOk();
		// LogonMsg runs on the thread manager and posts MSG_LOGONED with 0 to msgHandler, which
		// passes the code to the listener.
		mThreadMgr.sendMsg(new LogonMsg());
	}
	
	private class LogonMsg implements ICNMKThreadMsg {
		@Override
		public int run() {
			int i = 0;
			{
				postMessage(CNMKManager.MSG_LOGONED, new Integer(0));
			}
			return i;
		}
	};
	
	/**
	 * 是否连接WIFI
	 */
	public static boolean isWifiEnable() {
		// A missing connectivity service or Wi-Fi entry yields false rather than an error.
		ConnectivityManager conManager = (ConnectivityManager) mAppContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = conManager == null ? null : conManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return wifi != null && wifi.isConnected();
	}
	
	public static boolean isNetworkConn() {
		boolean bisConnFlag = false;
		ConnectivityManager conManager = (ConnectivityManager) mAppContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Reports whether the active network is available, not whether it is connected; no active
		// network gives false.
		NetworkInfo network = conManager.getActiveNetworkInfo();
		if (network != null) {
			bisConnFlag = conManager.getActiveNetworkInfo().isAvailable();
		}
		return bisConnFlag;
	}
}
