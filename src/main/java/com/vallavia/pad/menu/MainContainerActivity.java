/*
 * Runs the app's start-up and its background location work. onCreate starts the map SDK manager
 * and resets stored preferences when the saved app version sorts below SysSetting.sysVERSION. It
 * loads downloaded or packaged resource lists into SharedPreferences and registers handlers in
 * HandlerUtils that other screens send messages to. Positions from the platform GPS listener feed
 * an outer-zone/inner-zone check that ends in downPopImage, whose SDK result reaches
 * searchListener and opens AreapicDialogActivity through popupPic. A HandlerThread runs runable
 * every 15 seconds to batch and upload the latest position.
 */
package com.vallavia.pad.menu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import vallavia.cenmapsdk.android.control.CNMKAPImgr;
import vallavia.cenmapsdk.android.location.CNMKLocation;
import vallavia.cenmapsdk.android.location.ICNMKLocationListener;
import vallavia.cenmapsdk.android.search.simpleimage.CNMKSimpleImage;
import vallavia.cenmapsdk.android.search.simpleimage.CNMKSimpleImageResult;
import vallavia.cenmapsdk.android.search.simpleimage.DataUpdateResulit;
import vallavia.cenmapsdk.android.search.simpleimage.ICNMKSimpleImageListener;
import vallavia.cenmapsdk.android.search.simpleimage.PushAndNotice;
import vallavia.cenmapsdk.android.search.simpleimage.V_INDEX_TOP;
import vallavia.cenmapsdk.android.search.simpleimage.Version_Data_APP;
import vallavia.cenmapsdk.android.search.simpleimage.ZhiShuDisplayInfo;
import vallavia.cenmapsdk.android.search.simpleimage.ZhiShuRoutePlan;

import com.baidu.android.pushservice.PushManager;
import com.vallavia.base.baidu.BaiduUtils;
import com.vallavia.comm.CNCommon;
import vallavia.cenmapsdk.android.GeoPoint;
import com.vallavia.comm.HandlerUtils;
import com.vallavia.comm.ReportPoint;
import com.vallavia.pad.R;
import com.vallavia.pad.SHTrafficApp;
import com.vallavia.pad.menu.share.AccessTokenKeeper;
import com.vallavia.pad.menu.share.ConstantS;
import com.vallavia.parse.GPStoString;
import com.vallavia.parse.Jtxc_gps;
import com.vallavia.parse.MyLog;
import com.vallavia.parse.Prasevmsm;
import com.vallavia.parse.SysSetting;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.WeiboDialogError;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.sso.SsoHandler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;
import java.util.zip.GZIPOutputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class MainContainerActivity extends Activity{
	public static Bitmap CONTRELICONBMP;
	public static Bitmap EVENTICONBMP;
	/** 新浪微博注册 */
	public static Weibo mWeibo;
	public static Handler sina_handler;

	/** 新浪微博Token */
	public static Oauth2AccessToken accessToken;
	public static AuthDialogListener authDialogListener;
	public static final String TAG = "sinasdk";
	public static SsoHandler mSsoHandler;
	/** 主页面body区 */
	static LinearLayout mBodyView;

	public static LocationUtil lu = new LocationUtil();
	/**
	 * Read from the requestFlag preference in onCreate. runable1 fetches picture data when this
	 * equals "pic" and XML data for any other value.
	 */
	public static String requestFlag = "xml";
	public static String picPop = "";
	public static String homeCustomType = "";
	public static Context bitmapActivityContext = null;
	public static Queue<ReportPoint> RepPointQueue = new LinkedList<ReportPoint>();
	private SharedPreferences userInfo, listInfo, list_HomeCustomInfo,list_highwayInfo;
	public static String sys_version = "";
	public static String uid = "-1";
	//时时轨迹上传相关变量 
	private static int gpsReportCounter = -1;//作为经纬度上报计数器
	private LocationManager locationManager;
	@SuppressWarnings("unused")
	private Intent intentMain;
	private BroadcastReceiver mNetworkStateReceiver;

	/**
	 * Picture ID of the outer zone last entered. The empty string means no outer zone is armed,
	 * and updateToNewLocation clears it again after an inner-zone popup attempt.
	 */
	private String outRound = "";
	private int curView = 0;//当前页面显示View
	
	private Window subActivity1 = null;
	private Window subActivity2 = null;
	
	private Button dispBtn;
	private Timer timer;//定时器
	
	private Boolean versionfalg = true;
	
	/**弹出图片名称*/
	private String picName = "";
	/** 下载的图片数据*/
	private String bundleData = "";
	/**对下载的数据进行标识,标识是否接到下载图片请求  */
	private boolean bundleFlag = false;
	/** 下载的交通信息*/
	private String bundleTraffInfo = "";
	private String outRequestFlag = "xml";
	private Intent intent;

	/**
	 * hand1 is used only by runable1, to remove pending posts of itself.
	 */
	private Handler hand = new Handler(),hand1 = new Handler();

	/**
	 * Platform GPS listener registered by getLocation. Each position goes through
	 * updateToNewLocation for the zone checks. A disabled provider passes null, which
	 * updateToNewLocation ignores.
	 */
	private final LocationListener locationListener = new LocationListener() {

		@Override
		public void onLocationChanged(Location location) {
			updateToNewLocation(location);
		}

		@Override
		public void onProviderDisabled(String provider) {
			updateToNewLocation(null);

		}

		@Override
		public void onProviderEnabled(String provider) {

		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
			// Each status is forwarded to the home screen as MSG_GPSNO or MSG_GPSYES. Nothing is
			// sent while HandlerUtils.handler_GPSNETHomeActivity is null, so a status change that
			// arrives before the home screen registers its handler is dropped.
			switch (status) {
			case LocationProvider.OUT_OF_SERVICE://GPS不可用
				MyLog.i("GPS","OUT_OF_SERVICE_MSG_GPSNO");
				if(HandlerUtils.handler_GPSNETHomeActivity != null){
					Message message = HandlerUtils.handler_GPSNETHomeActivity.obtainMessage();
					message.what = HomeActivity.MSG_GPSNO;
					HandlerUtils.handler_GPSNETHomeActivity.sendMessage(message);
				}
				break;
			case LocationProvider.TEMPORARILY_UNAVAILABLE://GPS暂时不可用
				MyLog.i("GPS","UNAVAILABLE_MSG_GPSNO");
				if(HandlerUtils.handler_GPSNETHomeActivity !=  null){
					Message message = HandlerUtils.handler_GPSNETHomeActivity.obtainMessage();
					message.what = HomeActivity.MSG_GPSNO;
					HandlerUtils.handler_GPSNETHomeActivity.sendMessage(message);
				}
				break;
			case LocationProvider.AVAILABLE://GPS可用
				MyLog.i("GPS","AVAILABLE_MSG_GPSYES");
				if(HandlerUtils.handler_GPSNETHomeActivity !=  null){
					Message message = HandlerUtils.handler_GPSNETHomeActivity.obtainMessage();
					message.what = HomeActivity.MSG_GPSYES;
					HandlerUtils.handler_GPSNETHomeActivity.sendMessage(message);
				}
				break;

			}			
		}
	};	
	public long startTime = 0,lastTime = 0;
	/**最后定位的坐标点*/
	public GeoPoint lastReportPoint = null;
	/**首次点集合*/
	public ReportPoint headRP = null;
	public boolean xulie_end = true;
	/**
	 * Base address that reportString appends its upload path to.
	 */
	private String endpoints = "http://mobile.roadinfo.example:8000";
	private ICNMKLocationListener mLocationListener = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_main);		
		CNCommon.ScreenBrightSetting(this);
		
		SHTrafficApp app = (SHTrafficApp) this.getApplication();

		// The manager is kept on the application object, so it is created and initialised only
		// once per process and reused when the activity is recreated. start is called on every
		// onCreate and again in onResume.
		if(app.mCNMKAPImgr == null){

			app.mCNMKAPImgr = CNMKAPImgr.createMgr(getApplication());
			app.mCNMKAPImgr.init(SHTrafficApp.mStrKey, new SHTrafficApp.MyGeneralListener());
		}
		app.mCNMKAPImgr.start();
		// Published in HandlerUtils so other classes and the init* methods can open assets and
		// reach this activity without a Context of their own.
		HandlerUtils.assetManager = this.getResources().getAssets();
		HandlerUtils.getResources = this.getResources();
		HandlerUtils.aMainContainerActivity = MainContainerActivity.this;
		
		//初始化新浪微博
		mWeibo = Weibo.getInstance(ConstantS.APP_SINA_KEY, ConstantS.REDIRECT_URL, ConstantS.SCOPE);
		// Restores the token that AuthDialogListener saved through AccessTokenKeeper, so an
		// earlier authorization carries over to a new launch.
		accessToken = AccessTokenKeeper.readAccessToken(this);
		
		// 收到消息后进行新浪微博SSO授权
		sina_handler = new Handler() {
			// Any message posted here starts a new SSO authorization. It also replaces
			// mSsoHandler, so onActivityResult forwards the result to the handler that started
			// this flow.
			public void handleMessage(Message msg) {
				mSsoHandler = new SsoHandler(MainContainerActivity.this, mWeibo);
				mSsoHandler.authorize(new AuthDialogListener(), null);
			}
		};
		// Default handler that onActivityResult forwards to until sina_handler replaces it.
		mSsoHandler = new SsoHandler(this, mWeibo);
		
		userInfo = getSharedPreferences("user_info", MODE_PRIVATE);
		listInfo = getSharedPreferences("list_info", MODE_PRIVATE);
		list_HomeCustomInfo = getSharedPreferences("list_HomeCustomInfo",MODE_PRIVATE);
		list_highwayInfo =  getSharedPreferences("list_highwayInfo",MODE_PRIVATE);
		
		// Versions are compared as strings, character by character. With nothing stored the
		// default "0" is used, so a first install takes the reset branch unless
		// SysSetting.sysVERSION sorts at or below "0".
		String version = userInfo.getString("version", "0");
		if(version.compareTo(SysSetting.sysVERSION) >= 0){
			versionfalg = false;
		}else{
			versionfalg = true;			
		}

		// Resets the stored state to its defaults and records the current app and data versions.
		// This keeps the branch from running again until sysVERSION changes. Each value is
		// committed on its own.
		if(versionfalg){
			//清空首页信息
			userInfo.edit().putInt("loginNum", 0).commit();
			listInfo.edit().putString("picPos", "").commit();
			list_HomeCustomInfo.edit().putString("homeCustomType", "").commit();
			userInfo.edit().putString("mainpic","101_0250_L").commit();
			userInfo.edit().putString("version", SysSetting.sysVERSION).commit();
			userInfo.edit().putInt("soundPos", 1).commit();
			userInfo.edit().putString("list_popflag","").commit();
			userInfo.edit().putString("history", "").commit();
			userInfo.edit().putString("dataversion",SysSetting.sysDataVERSION).commit();
			userInfo.edit().putInt("sysPushInfo", 1).commit();
			userInfo.edit().putInt("popflag", 1).commit();
			userInfo.edit().putInt("soundflag", 1).commit();
			SysSetting.sysVOICE_ON = 1;
			SysSetting.sysPUSHINF = 1;
		}
		// Read back after the reset, so the push switch follows the stored value. After a reset it
		// is 1; otherwise it is the saved setting, defaulting to 0.
		SysSetting.sysPUSHINF = userInfo.getInt("sysPushInfo", 0);
		
		HandlerUtils.DeviceId = userInfo.getString("deviceId", "0");
		requestFlag = userInfo.getString("requestFlag", "xml");
		// The cached list is entries separated by ";" with two comma-separated fields each.
		// Entries of three characters or fewer are skipped, and for an entry "A,B" soundMap gets
		// key B and value A. With no cached list the packaged AudioFileList.vmsa asset is parsed
		// instead, and any failure there is ignored.
		String audiostring = userInfo.getString("audiolist","");
		if(audiostring != null && !audiostring.equals("")){
			
			String[] args = audiostring.split(";");
			for(int i =0 ;i<args.length;i++){
				if(args[i].length()>3){
				
				String[] strs = args[i].split(",");
				Prasevmsm.soundMap.put(strs[1],strs[0]);
				}
			}
		}else{
			 try {
			 InputStream in = this.getResources().getAssets().open("AudioFileList.vmsa");
			 Prasevmsm pv = new Prasevmsm();
			 pv.praseSoundvmsm(in);
			 in.close();
			 } catch (Exception e) {
			
			 }
		}	
		// Registers for platform GPS updates now if the provider is on. Otherwise the home screen
		// is told through checkNet.
		openGPSSettings();
		MyLog.v("智行者log", "数据加载");
		// Runs while the device has no recorded login or no recorded agreement. The same condition
		// is checked again inside the thread before the agreement screen is started.
		if(userInfo.getInt("loginNum", 0) == 0 || userInfo.getInt("agree", 0) == 0){
			
			// 注册查询和资源解析要访问网络，在后台线程进行
			new Thread(new java.lang.Runnable() {
				@Override
				public void run() {
					if (userInfo.getInt("loginNum", 0) == 0 || userInfo.getInt("agree", 0) == 0) {
						Intent intent = new Intent(MainContainerActivity.this,
								Mianzesm.class);
						startActivity(intent);
					}
					
					//进行百度推送的查询注册
					String userid = userInfo.getString("baiduuserid", "");
					String channelid = userInfo.getString("baiduchannelid", "");
					Prasevmsm pv = new Prasevmsm();
					// A successful login check stores loginNum as 1. Both this block and init test
					// that value, so once agreement is also recorded, later launches skip this
					// thread and go straight to the home screen.
					try {
						boolean isOk = pv.getLoginFlag(HandlerUtils.DeviceId);
						if (isOk) {
							userInfo.edit().putInt("loginNum", 1).commit();
							userInfo.edit().putString("baiduuserid", userid).commit();
							userInfo.edit().putString("baiduchannelid",channelid).commit();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// The push registration is sent only when both stored push IDs are non-empty.
					// Its outcome is only logged.
					if (!userid.equals("") && !channelid.equals("")) {
						try {
							boolean isOk = pv.getLoginUUid(
									HandlerUtils.DeviceId, userid, channelid, "");
							if (isOk) {
								MyLog.i("推送注册","注册推送成功");
							} else {
								MyLog.i("推送注册","失败");
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					
					//更新线路信息
					initHomeCustomRoute();
					// 更新语音文件
					initAudio();
					//更新行程信息List
					initTraveltimeList();
					//更新高速收费站 和省市的vmhw数据
					initHighWay();
					
				};

			}).start();
		}
		// 更新线路信息
		if (version.compareTo(SysSetting.sysVERSION) < 0) {
			// The resource lists are rebuilt synchronously on the main thread here, so the new
			// data is stored before init opens the home screen. On a first launch this runs in
			// addition to the same four calls in the background thread above, and both write the
			// same preference keys.
			isAPPupdate = true;
			initHomeCustomRoute();
			// 更新语音文件
			initAudio();
			//更新行程信息List
			initTraveltimeList();
			//更新高速收费站 和省市的vmhw数据
			initHighWay();
		}
		
		
		lu.am = getResources().getAssets();
		lu.init();
		mBodyView = (LinearLayout) findViewById(R.id.body);
		// SDK location listener, registered in onResume. It only refreshes jtcxgps for runable's
		// uploads and reports GPS state. Unlike locationListener, it does not run the zone checks.
		mLocationListener = new ICNMKLocationListener() {
			
			@Override
			public void onStatusChanged(String provider, int status, Bundle extras) {
				switch (status) {
				case LocationProvider.OUT_OF_SERVICE://GPS不可用
					MyLog.i("GPS","OUT_OF_SERVICE_MSG_GPSNO");
					if(HandlerUtils.handler_GPSNETHomeActivity != null){
						Message message = HandlerUtils.handler_GPSNETHomeActivity.obtainMessage();
						message.what = HomeActivity.MSG_GPSNO;
						HandlerUtils.handler_GPSNETHomeActivity.sendMessage(message);
					}
					break;
				case LocationProvider.TEMPORARILY_UNAVAILABLE://GPS暂时不可用
					MyLog.i("GPS","UNAVAILABLE_MSG_GPSNO");
					if(HandlerUtils.handler_GPSNETHomeActivity != null){
						Message message = HandlerUtils.handler_GPSNETHomeActivity.obtainMessage();
						message.what = HomeActivity.MSG_GPSNO;
						HandlerUtils.handler_GPSNETHomeActivity.sendMessage(message);
					}
					break;
				case LocationProvider.AVAILABLE://GPS可用
					MyLog.i("GPS","AVAILABLE_MSG_GPSYES");
					if(HandlerUtils.handler_GPSNETHomeActivity != null){
						Message message = HandlerUtils.handler_GPSNETHomeActivity.obtainMessage();
						message.what = HomeActivity.MSG_GPSYES;
						HandlerUtils.handler_GPSNETHomeActivity.sendMessage(message);
					}
					break;

				}
			}
			
			@Override
			public void onLocationChanged(final CNMKLocation location) {
				// Speed and bearing are truncated to int, and the timestamp comes from the device
				// clock rather than from the location.
				if (location != null) {
					Double lat = location.getLatitude();
					Double lon = location.getLongitude();
					long curtime =System.currentTimeMillis();
					Jtxc_gps jg = new Jtxc_gps();
					jg.setDir((int)location.getBearing());
					jg.setLon(location.getLongitude());
					jg.setLat(location.getLatitude());
					jg.setTimestamp(curtime);
					jg.setSpeed((int)location.getSpeed());
					jg.setFlag((byte) 0);
					jtcxgps = jg;
				}
			}
			
			@Override
			public void onIsOenGPS(boolean isOpen) {
				// Also records the state in HomeActivity.isOpenGPS as 1 or 0 before notifying the
				// home screen.
				if (isOpen) {
					HomeActivity.isOpenGPS = 1;
					if(HandlerUtils.handler_GPSNETHomeActivity != null){
						Message message = HandlerUtils.handler_GPSNETHomeActivity.obtainMessage();
						message.what = HomeActivity.MSG_GPSYES;
						HandlerUtils.handler_GPSNETHomeActivity.sendMessage(message);
					}
				} else {
					HomeActivity.isOpenGPS = 0;
					if(HandlerUtils.handler_GPSNETHomeActivity != null){
						Message message = HandlerUtils.handler_GPSNETHomeActivity.obtainMessage();
						message.what = HomeActivity.MSG_GPSNO;
						HandlerUtils.handler_GPSNETHomeActivity.sendMessage(message);
					}
				}
			}
			@Override
			public void onGPSStatusChanged(GpsStatus status) {
			}
		};
		
		// Message 102 starts a two-step sequence. It sets picName and requests the GLC image from
		// the SDK; XmlAsyncTask then waits 30 seconds and sends 103, which requests the second
		// image from local PNG files. Setting picName before each request is what lets
		// searchListener pop the result up.
		HandlerUtils.handler_MainContainerActivity = new Handler() {
			public void handleMessage(final Message msg) {
				if (msg.what == 102) {
					MainContainerActivity.this.picName = "GLC_yancdlj";
					downPopImage("GLC_yancdlj");
					XmlAsyncTask xmlTask = new XmlAsyncTask();
					xmlTask.execute();
				}
				if (msg.what == 103) {
					MainContainerActivity.this.picName = "301_0004_L";
					downPopImage("301_0004_L");
				}
				
			};

		};
		// 设置页的推送开关：101开启百度推送（绑定后由推送接收器向服务器登记）
		HandlerUtils.handler_MainActivityhandler = new Handler() {
			// Only message 101 is handled; any other code is ignored.
			public void handleMessage(Message msg) {
				if (msg.what == 101) {
					PushManager.startWork(getApplicationContext(), 0,
							BaiduUtils.getMetaValue(MainContainerActivity.this, "api_key"));
				}
			}
		};
		// searchListener must be registered before init and before any downPopImage call, since
		// every image result is delivered through it.
		mSimpleImage = app.mCNMKAPImgr
				.getSimpleImage();

		mSimpleImage.regListener(searchListener);

		init();
		
		// Passed with the other preference stores to downUpdateRes, which receives the stores it
		// may update.
		final SharedPreferences homecustom_list = getSharedPreferences("homecustom_list",MODE_PRIVATE);
		// 数据版本查询要访问网络，在后台线程进行
		new Thread(new java.lang.Runnable() {
			@Override
			public void run() {
				// A stored "1" means a newer data version was already found, so later launches
				// skip the server query and go straight to the update download. The query stores
				// "1" only when the server's data version sorts after the stored one. On an
				// exception the state stays empty and no download starts.
				String dataversion_state = userInfo.getString("dataversion_state", "");
				if(dataversion_state.equals("")){
				Prasevmsm pvDataVersion = new Prasevmsm();
				Version_Data_APP dataVersion = null;
				try {
					dataVersion = pvDataVersion.getDataVersion(HandlerUtils.DeviceId);
					String appSaveDataVersion = userInfo.getString("dataversion", "");
					if(dataVersion != null && dataVersion.getDataversion().compareTo(appSaveDataVersion) > 0){
						userInfo.edit().putString("dataversion_state", "1").commit();
						dataversion_state = "1";
					}else{
						userInfo.edit().putString("dataversion_state", "").commit();
						dataversion_state = "";
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				}
				if(dataversion_state.equals("1")){
				mSimpleImage.downUpdateRes(userInfo,list_HomeCustomInfo,homecustom_list);	
				}
			}
		}).start();
		// 经纬度上传访问网络，在后台线程的Handler上进行
		HandlerThread gpsThread = new HandlerThread("gps");
		gpsThread.start();
		handGPS = new Handler(gpsThread.getLooper());
		//每15秒上传经纬度
		handGPS.postDelayed(runable, 15000);
	}

	public void showMainWindow() {
		init();
	}

	/**
	 * Passes the outer-zone data fetched by runable1 and its request type to
	 * AreapicDialogActivity. It then clears picName, so a later image result with the same name
	 * opens no second dialog unless picName is set again.
	 */
	public void popupPic(String poppicname) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("from", "trust");
		bundle.putString("outRequest", outRequestFlag);
		bundle.putString("picname", poppicname);
		bundle.putString("data", bundleData);
		bundle.putString("trafficInfo", bundleTraffInfo);
		intent.putExtras(bundle);

		intent.setClass(MainContainerActivity.this, AreapicDialogActivity.class);
		MyLog.i("内圈","进行弹图"+poppicname);
		startActivity(intent);
		picName = "";
	}

	/**
	 * 调用弹出交通图
	 */
	public void showPic() {
		// Moves the entry containing 202_0050_L to the front of the ";"-separated picPop list and
		// keeps the others in order. For example, "a;202_0050_L;b" becomes "202_0050_L;a;b".
		String picPos = listInfo.getString("picPop", "");
		String picName = "202_0050_L";
		StringBuffer picBuffer = new StringBuffer(200);
		String firstStr = "";
		String[] picPosStrs = picPos.split(";");
		for (int i = 0; i < picPosStrs.length; i++) {
			if (picPosStrs[i].indexOf(picName) != -1) {
				firstStr = picPosStrs[i] + ";";
			} else {
				if (i == picPosStrs.length - 1) {
					picBuffer.append(picPosStrs[i]);
				} else {
					picBuffer.append(picPosStrs[i] + ";");
				}
			}
		}
		listInfo.edit().putString("picPop", firstStr + picBuffer).commit();// 写入sharedpreferences

		// 弹出交通图
		if ("1".equals(userInfo.getString(picName, "1"))) {
			// A picture pops up unless its preference key holds a value other than "1". With no
			// stored value, the default "1" allows it.
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("from", "trust");
			bundle.putString("picname", picName);
			intent.putExtras(bundle);
			intent.setClass(MainContainerActivity.this, AreapicDialogActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * Message 104 carries title and message joined by a comma in obj. If the home screen has not
	 * registered its handler, the notice is dropped.
	 */
	public void checkNet(String title, String message) {
		// 通过Handler通知首页
		if(HandlerUtils.handler_HomeActivity !=  null){
			Message msgProgress = HandlerUtils.handler_HomeActivity.obtainMessage();			
			msgProgress.what = 104;
			msgProgress.obj = title + "," + message;
			HandlerUtils.handler_HomeActivity.sendMessage(msgProgress);
		}
	}

	/**
	 * 获取首页定制出行线路
	 */
	public void initHomeCustomRoute() {
		try {
			InputStream in = null;
			// Each init* method prefers the copy under CNMKAPImgr.mStrAbsolutePathassets and falls
			// back to the packaged asset with the same relative path. A parse or I/O failure only
			// prints a trace and leaves the stored preference unchanged.
			File f = new File(CNMKAPImgr.mStrAbsolutePathassets+"vmsl/WideAreaList_0021.vmsl");
			if(f.exists()){
				in= new FileInputStream(CNMKAPImgr.mStrAbsolutePathassets+"vmsl/WideAreaList_0021.vmsl");
			}else{
				in =HandlerUtils.assetManager
						.open("vmsl/WideAreaList_0021.vmsl");
			}
			
			if (in != null) {
				Prasevmsm pv = new Prasevmsm();
				String routeStr = pv.prase_initRouteList(in);
				// Stored under homeCustomType, replacing the value that the version reset in
				// onCreate cleared.
				list_HomeCustomInfo.edit().putString("homeCustomType", routeStr)
						.commit();
				System.out.println("数据============"+routeStr);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 获取高速省市区名称
	 */
	public void initHighWay() {
		try {
			InputStream in = null;
			File f = new File(CNMKAPImgr.mStrAbsolutePathassets+"vmhw/highway.vmhw");
			if(f.exists()){
				in= new FileInputStream(CNMKAPImgr.mStrAbsolutePathassets+"vmhw/highway.vmhw");
			}else{
				in =HandlerUtils.assetManager
						.open("vmhw/highway.vmhw");
			}
			
			if (in != null) {
				Prasevmsm pv = new Prasevmsm();
				// The parsed highway data replaces highwayAllinfo in list_highwayInfo, using the
				// same file-then-asset lookup.
				String routeStr = pv.prase_initHighWay(in);
				list_highwayInfo.edit().putString("highwayAllinfo", routeStr)
						.commit();
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 解析更新的语音列表
	 */
	public void initAudio() {
		try {
			InputStream in = null;
			File f = new File(CNMKAPImgr.mStrAbsolutePathassets+"AudioFileList.vmsa");
			if(f.exists()){
				in= new FileInputStream(CNMKAPImgr.mStrAbsolutePathassets+"AudioFileList.vmsa");
			}else{
				in =HandlerUtils.assetManager
						.open("AudioFileList.vmsa");
			}
			if (in != null) {
				Prasevmsm pv = new Prasevmsm();
				// The stored string is what onCreate splits into Prasevmsm.soundMap on the next
				// launch.
				String audiolist = pv.prase_initAudio(in);
				userInfo.edit().putString("audiolist", audiolist)
						.commit();
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 首次加载获得行程时间list
	 */
	public void initTraveltimeList(){
		try {
			InputStream in = null;
			File f = new File(CNMKAPImgr.mStrAbsolutePathassets+"TraT.vmst");
			if(f.exists()){
				in= new FileInputStream(CNMKAPImgr.mStrAbsolutePathassets+"TraT.vmst");
			}else{
				in =HandlerUtils.assetManager.open("TraT.vmst");
			}
			
			if (in != null) {
				Prasevmsm pv = new Prasevmsm();
				// Same file-then-asset lookup as initHomeCustomRoute, storing the parsed list
				// under traveltimelist.
				String traveltimelist = pv.initTraveltimeList(in);
							userInfo.edit().putString("traveltimelist", traveltimelist)
						.commit();
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/*
	 * 已登录且已同意时进入首页
	 */
	public void init() {
		// Both flags must be non-zero; otherwise the home screen is not started from here.
		if (userInfo.getInt("loginNum", 0) != 0 && userInfo.getInt("agree", 0) != 0) {
			changeBodyContentView(0);
		}
	}

	/**
	 * 切换页面body内部显示View
	 */
	public void changeBodyContentView(int pageFlag) {
		// Page 0 opens HomeActivity as a separate activity rather than placing a view in
		// mBodyView. Page 1 swaps subActivity2's decor view into mBodyView. Any other value does
		// nothing.
		if (pageFlag == 0) {
			
			Intent intent = new Intent();
			intent.setClass(MainContainerActivity.this,
					HomeActivity.class);
			startActivity(intent);

		} else if (pageFlag == 1) {
			
			curView = 1;
			mBodyView.removeAllViews();
			mBodyView.addView(subActivity2.getDecorView());
		}
	}
	private void openGPSSettings() {
		
		locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        // Updates are requested only if the GPS provider is already enabled when onCreate runs. A
        // provider switched on later is not picked up by this method.
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {  
			
			getLocation();
			
        }else{
        	
        	checkNet("位置错误", "请开启GPS");
        }
	}
	private void getLocation() {
		// Called from onCreate on the main thread, so the listener's callbacks arrive on the main
		// looper.
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1, 1,locationListener); // 最小间隔1毫秒、距离1米
	}

	
	public byte[] compress(String str) {
		byte[] ret = null;
		// Null or empty input returns null rather than an empty archive. Bytes come from the
		// platform default charset. Closing the GZIP stream before toByteArray writes its trailer,
		// so the array holds a complete gzip stream.
		if (str == null || str.length() == 0) {
			ret = null;
		} else {
			ByteArrayOutputStream out = null;
			GZIPOutputStream gzip = null;
			try {
				out = new ByteArrayOutputStream();
				gzip = new GZIPOutputStream(out);
				gzip.write(str.getBytes());

				gzip.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			ret = out.toByteArray();
		}
		return ret;
	}

	/**
	 * Posts the gzip-compressed text with 60-second connect and socket timeouts and returns the
	 * response body only for status 201. Any other status and every exception yield the empty
	 * string, so a caller cannot tell a failed request from a non-201 reply.
	 */
	public String reportString(String repStr) {
		HttpPost httpRequest = new HttpPost(endpoints + "/api2/v2/flowdata/");
		httpRequest.addHeader("Authorization", "Basic YOUR_CREDENTIALS");
		httpRequest.addHeader("Content-Type", "application/zip");
		httpRequest.addHeader("Accept", "application/json");

		String XMLString = "";
		try {
			HttpClient httpclient = new DefaultHttpClient();

			httpclient.getParams().setParameter("http.connection.timeout",
					60000);
			httpclient.getParams().setParameter("http.socket.timeout",
					60000);
			// 以gzip压缩后的数据作为请求体
			ByteArrayEntity reqEntity = new ByteArrayEntity(compress(repStr));
			httpRequest.setEntity(reqEntity);
			// 发送请求
			HttpResponse httpResponse = httpclient.execute(httpRequest);
			Log.v("time", "getStatusCode="+ httpResponse.getStatusLine().getStatusCode());
			// 若状态码为201
			if (httpResponse.getStatusLine().getStatusCode() == 201) {

				XMLString = EntityUtils.toString(httpResponse.getEntity());
			} else {
				XMLString = "";
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();

		} catch (IOException e) {
			e.printStackTrace();

		} catch (Exception e) {
			e.printStackTrace();

		}

		return XMLString;
	}
	public void queryQuit() {
		new AlertDialog.Builder(this).setTitle(R.string.app_name)
				.setMessage("确认退出？")
				.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

						dialog.cancel();
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

						dialog.cancel();
					}
				}).show();
	}
	
	protected void isConnect(Object clone) {
		
	}
	/**
	 * Sleeps 30 seconds off the main thread, then sends message 103 to the main handler to request
	 * the second image of the 102 sequence.
	 */
	private  class XmlAsyncTask extends AsyncTask<String, Void, Boolean> {
		
		@Override
		protected Boolean doInBackground(String... piArg) {
			try {
				Thread.sleep(30000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			Message msg = HandlerUtils.handler_MainContainerActivity.obtainMessage();
			msg.what = 103;
			HandlerUtils.handler_MainContainerActivity.sendMessage(msg);

			return true;
		}
	}
	@SuppressWarnings("deprecation")
	@Override
	protected void onDestroy() {

		super.onDestroy();
		// Ending the process also resets every static field, including gpsReportCounter and the
		// Weibo state, before the next launch.
		System.exit(0);
	}

	/**
	 * Description:启动定时器,10秒后显示按钮
	 */
	public void setBtnDisplay() {
		timer = new Timer();
		TimerTask timerTask = new TimerTask() {
			
			@Override
			public void run() {
				dispBtn.setVisibility(View.VISIBLE);
			}
		};
		timer.schedule(timerTask, 10000);
	}
	
	/**
	 * Description:按钮显示处理
	 */
	public void showBtn() {
		// Hides dispBtn at once; the timer from setBtnDisplay shows it again after 10000 ms. Each
		// call creates a new Timer.
		dispBtn.setVisibility(View.GONE);
		setBtnDisplay();
    }
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onResume() {

		SHTrafficApp app = (SHTrafficApp) this.getApplication();

		// Registration and start repeat on every resume, and onPause leaves both in place.
		app.mCNMKAPImgr.getLocationManager().requestLocationUpdates(
				mLocationListener);
		app.mCNMKAPImgr.start();
		super.onResume();

		// Keeps the screen on while this window is showing.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

	}

	@Override
	public void onPause() {
		super.onPause();
	}
	private Handler handGPS;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	protected boolean isRouteDisplayed() {
		return false;
	}
	private final int RET_ROUTE_MIANZESM = 101;
	private boolean isAPPupdate = false;
	/**
	 * True while the last position was outside both zones. Only then can an outer-zone entry arm a
	 * new popup.
	 */
	private Boolean isout = true;
	/**
	 * Latest position, written by both location listeners and read by runable on the "gps" thread.
	 * It is null until the first update.
	 */
	private Jtxc_gps jtcxgps = null;
	private Calendar calendar = Calendar.getInstance();
	/**
	 * gpsReportCounter starts at -1 and is static. Worked timing with a position available from
	 * the start: tick 1 (15 s) uploads one point and leaves the counter at 0 with one point
	 * queued; ticks 2 to 4 queue three more; tick 5 adds the current point, uploads five and
	 * resets to 0. From then on every fourth tick uploads four points, one batch per 60 seconds.
	 * If jtcxgps is still null on tick 1, the single upload never happens, because the counter has
	 * already moved past -1.
	 */
	Runnable runable = new Runnable() {		
		@Override
		public void run() {	
			try {
				// 首次立即上传一个点,之后每满4个周期批量上传一次
				if(gpsReportCounter == -1 && jtcxgps != null){
						List<Jtxc_gps> mgps = new ArrayList<Jtxc_gps>();
						// Each queued point is the latest position restamped with the current
						// time, so a batch carries one point per tick even when no new position
						// has arrived.
						Jtxc_gps cgps = (Jtxc_gps)jtcxgps.clone();
						cgps.setTimestamp(System.currentTimeMillis());
						mgps.add(cgps);
						String gpsresult = GPStoString.getGPStoStrin(mgps);
						Prasevmsm pv = new Prasevmsm();
						pv.putGPS(gpsresult);
						mJtxc_gps.clear();
				}
				
				gpsReportCounter++;
				// At the fourth tick a batch is sent only if points were queued. With an empty
				// list the current point is queued instead, and the check below resets the
				// counter.
				if (gpsReportCounter == 4 && mJtxc_gps.size() > 0) {	
					if(jtcxgps != null){
						Jtxc_gps cgps = (Jtxc_gps)jtcxgps.clone();
						cgps.setTimestamp(System.currentTimeMillis());
						mJtxc_gps.add(cgps);
					}
							List<Jtxc_gps> mgps = new ArrayList<Jtxc_gps>();
							mgps.addAll(mJtxc_gps);
							String gpsresult = GPStoString.getGPStoStrin(mgps);
							Prasevmsm pv = new Prasevmsm();
							pv.putGPS(gpsresult);
							mJtxc_gps.clear();
							gpsReportCounter = 0;
				}else if(jtcxgps != null){
					Jtxc_gps cgps = (Jtxc_gps)jtcxgps.clone();
					cgps.setTimestamp(System.currentTimeMillis());
					mJtxc_gps.add(cgps);
				}
				
				
			} catch (Exception e) {
				
			}
			//经纬度上传进行设置
			if(gpsReportCounter >= 4){
				gpsReportCounter = 0;
			}
			// Reached even after an exception, because the catch above swallows it. A failed
			// upload therefore does not stop the 15-second cycle, and the points queued before the
			// failure stay in mJtxc_gps for the next batch.
			handGPS.postDelayed(this,15000);
		}
	};		
	/**
	 * Fetches data for the current outer zone (outRound) into bundleData for popupPic and sets
	 * bundleFlag when usable data arrived. The kind of data follows requestFlag and is recorded in
	 * outRequestFlag. At the end it removes any pending posts of itself from hand1.
	 */
	Runnable runable1 = new Runnable() {
		@Override
		public void run() {
			MyLog.i("主页面", "刷新定时刷新");
			isConnect(this);
			Prasevmsm pv = new Prasevmsm();
			if ("pic".equals(requestFlag)) {
				outRequestFlag = "pic";
				try {
					isConnect(this);
					pv.getPicInfo(HandlerUtils.DeviceId, outRound);
					if (pv.road.getImgData() != null && !"".equals(pv.road.getImgData())) {
						bundleData = pv.road.getImgData();
						Log.v("time", "bundleData=" + bundleData);
						bundleTraffInfo = pv.road.getInfo() == null ? "" : pv.road.getInfo();
						bundleFlag = true;
						MyLog.i("外圈", "下载图片");
					} else {
						MyLog.i("外圈", "下载图片____无图片");
					}
				} catch (Exception e) {
					e.printStackTrace();
					bundleData = "";
					bundleFlag = false;
					MyLog.i("外圈", "下载图片异常");
				}
			} else {
				outRequestFlag = "xml";
				try {
					isConnect(this);
					bundleData = pv.getXmlInfo(HandlerUtils.DeviceId, outRound);
					// An XML reply is recognised by its characters 2 to 4, so a reply starting
					// "<?xml" passes. A reply shorter than five characters throws inside the try
					// and empties bundleData.
					if (!"".equals(bundleData) && bundleData != null && !"".equals(bundleData)
							&& "xml".equals(bundleData.substring(2, 5))) {
						bundleFlag = true;
						MyLog.i("外圈", "下载xml");
					} else {
						MyLog.i("外圈", "下载图片____无xml数据");
					}
				} catch (Exception e) {
					bundleData = "";
					e.printStackTrace();
					MyLog.i("外圈", "下载xml异常");
				}
			}
			hand1.removeCallbacks(runable1);
		}
	};
	/**
	 * Points queued by runable between batch uploads. Only runable adds to it or clears it, always
	 * on the "gps" thread.
	 */
	private List<Jtxc_gps> mJtxc_gps = new ArrayList<Jtxc_gps>();
	private boolean mJgps = false;
	/**
	 * Stores the position in jtcxgps, then runs a two-stage zone check. Entering an outer zone
	 * while isout is true arms it: outRound takes that zone's picture ID. A later inner-zone hit
	 * whose picture ID equals outRound attempts the popup and then disarms by clearing outRound,
	 * bundleData and bundleFlag. Because it disarms, staying inside the inner zone does not pop
	 * the picture again.
	 */
	private void updateToNewLocation(Location location) {

		if (location != null) {
			int indexout = -1;
			double latitude = location.getLatitude();
			double longitude = location.getLongitude();
			Jtxc_gps jg = new Jtxc_gps();
			jg.setDir((int)location.getBearing());
			jg.setLon(location.getLongitude());
			jg.setLat(location.getLatitude());		
			long systime = System.currentTimeMillis();//当前系统时间
			jg.setTimestamp(systime);
			jg.setSpeed((int)location.getSpeed());
			jg.setFlag((byte) 0);
			jtcxgps = jg;
			if (About.lochist) {				
				MyLog.v("轨迹",
						"loc:lat="
								+ latitude + ",lon="
								+ longitude + ",speed="
								+ location.getSpeed() + ",bearing="
								+ location.getBearing() + ",accuracy="
								+ location.getAccuracy() + ",altitude="
								+ location.getAltitude());
			}			
			
			// A non-negative result indexes LocationUtil.trustList, and a negative one means no
			// match. Re-entering an outer zone that is still armed changes nothing, because its ID
			// already equals outRound.
			indexout = lu.isOut(longitude, latitude);
			if (isout && indexout >= 0
					&& !outRound.equals(LocationUtil.trustList.get(indexout).getPicID())) {// 外圈
				isout = false;
				outRound = LocationUtil.trustList.get(indexout).getPicID();// 获取外圈图片名称
				String strName = LocationUtil.trustList.get(indexout).getPicID();
				if(About.lochist){
					MyLog.v("外圈", "loc:lat=" + latitude + ",lon=" + longitude + ",speed=" + location.getSpeed() + ",bearing=" + location.getBearing() + ",accuracy=" + location.getAccuracy() + ",altitude=" + location.getAltitude());
				}
                MyLog.v("外圈 弹图", "弹图名称strName===" + strName);
				// Arming sets bundleFlag directly, so the inner-zone popup does not wait for
				// runable1 to deliver data.
				bundleFlag = true;
			}
			
			int indexin = lu.isIn(longitude, latitude);
			if (indexin >= 0
					&& outRound
					.equals(LocationUtil.trustList.get(indexin).getPicID())) {// 内圈进行弹图
				isout = false;//进入内圈，下次出内圈就能进行标志重新获取
				picName = LocationUtil.trustList.get(indexin).getPicID();
				if (About.lochist) {
					MyLog.i("内圈",
									"进入内圈loc:lat="+ latitude + ",lon=" + longitude
											+ ",speed=" + location.getSpeed()
											+ ",bearing=" + location.getBearing()
											+ ",accuracy="+ location.getAccuracy() + ",altitude="
											+ location.getAltitude());
				}
				// When this picture's setting blocks the popup, nothing is cleared and outRound
				// stays armed.
				if ("1".equals(userInfo.getString(picName, "1"))) {// 弹出数据
					if (bundleFlag) {
						if (About.lochist) {
							MyLog.v("内圈","弹图loc:lat="+ latitude + ",lon=" + longitude
											+ ",speed=" + location.getSpeed()
											+ ",bearing=" + location.getBearing()
											+ ",accuracy="+ location.getAccuracy() + ",altitude="
											+ location.getAltitude());
						}
						String list_popflag=userInfo.getString("list_popflag", "");//从sharePreferences里面获取
						String[] listpop=list_popflag.split(",");//分割
						// Picture names listed comma-separated in list_popflag block the download.
						// So does SysSetting.sysPOPFLAG being anything other than 1, and so do the
						// two excluded names.
						HashMap<String,String> popmap=new HashMap<String,String>();
						for(int i=0;i<listpop.length;i++)
						popmap.put(listpop[i], listpop[i]);
						if(popmap.get(picName)==null&&SysSetting.sysPOPFLAG==1&&!picName.equals("102_0250_L")&&!picName.equals("101_0250_L")){//看是否在用户选中集合中
							downPopImage(picName);//下载弹图图片	
							MyLog.v("弹图", "弹图名称"+picName);
						}
					}
					outRound = "";// 内圈进行弹图后,则数据清空,外圈进行重新判断及数据加载
					bundleData = "";
					bundleFlag = false;
				}
			}
			// Only a position outside both zones re-enables arming. Moving from the inner zone
			// back into the outer one alone does not.
			if (indexout < 0 && indexin < 0) {
				if (About.lochist) {
					MyLog.v("不在范围内","loc:lat="+ latitude + ",lon=" + longitude + ",speed="+ location.getSpeed() + ",bearing="+ location.getBearing() + ",accuracy="+ location.getAccuracy() + ",altitude="+ location.getAltitude());
				}
				isout = true;
			}
		}
	}
	private CNMKSimpleImage mSimpleImage = null;
	private Bitmap curBmp = null;

    /**
     * 下载弹图的图片
     * @param picName
     */
	public void downPopImage(String picName) {

		InputStream is = null;
		// Names containing "GLC_" are fetched entirely by the SDK, with no bitmap passed. Any
		// other name is read from a downloaded PNG, or else from the packaged asset, decoded into
		// curBmp and handed to the SDK with it. If the file is missing in both places, the method
		// returns without a request.
		if (picName.indexOf("GLC_") != -1) {
			mSimpleImage.downSimpleImage(picName, null);

		}else{
				try {
					File f = new File(CNMKAPImgr.mStrAbsolutePathassets+"png/"+picName+".png");
					if(f.exists()){
						 is =new FileInputStream(CNMKAPImgr.mStrAbsolutePathassets+"png/"+picName+".png");
					}else{
						try {
							is = getResources().getAssets().open("png/"+picName+".png");
						} catch (Exception e) {
						}
						
					}
					
					if (is == null) {
						return;
					}
					try {
						// On OutOfMemoryError the stream is closed and garbage collection is
						// requested before continuing.
						curBmp = BitmapFactory.decodeStream(is);
						is.close();
						
					} catch (OutOfMemoryError e ) {
						is.close();
						System.gc();
						System.gc();
						System.gc();
						System.gc();
						System.runFinalization();
						MyLog.i("MainContainerActivity.java",  "curBmp OutOfMemoryError");
					}
					
					if (curBmp != null) {
						
						mSimpleImage.downSimpleImage(picName, curBmp);

					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
		
		
	}

	/**
	 * 界面返回
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarding here lets the SSO handler finish the authorization it started from this
		// activity.
		if (mSsoHandler != null) {
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
	/**
	 * Weibo authorization callback, passed to the SSO request that sina_handler starts.
	 */
	class AuthDialogListener implements WeiboAuthListener {

		@Override
		public void onComplete(Bundle values) {
			// A "code" value only shows a toast. Otherwise a token is built from access_token and
			// expires_in and saved through AccessTokenKeeper, but only when its session is valid.
			// The saved token is what onCreate reads back on the next launch.
			String code = values.getString("code");

			if (code != null) {
				Toast.makeText(MainContainerActivity.this,
						"认证code成功", Toast.LENGTH_SHORT).show();
			} else {
				String token = values.getString("access_token");
				String expires_in = values.getString("expires_in");
				accessToken = new Oauth2AccessToken(token, expires_in);
				if (accessToken.isSessionValid()) {

					String date = new java.text.SimpleDateFormat(
							"yyyy/MM/dd HH:mm:ss").format(new java.util.Date(
									accessToken.getExpiresTime()));

					AccessTokenKeeper.keepAccessToken(MainContainerActivity.this,
							accessToken);

				}
			}
		}

		@Override
		public void onError(WeiboDialogError e) {

		}

		@Override
		public void onCancel() {

		}

		@Override
		public void onWeiboException(WeiboException e) {
		}

	}
	
	class MyHandle extends Handler {

		public MyHandle() {

		}

		public MyHandle(Looper looper) {
			super(looper);
		}

		/**
		 * Reads the text under "repstr" from the message data and uploads it through reportString,
		 * discarding the reply. Which thread does the network work depends on the looper given to
		 * the constructor.
		 */
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String repStr = msg.getData().getString("repstr");
			reportString(repStr);
		}
	}

	/**
	 * Registered on mSimpleImage in onCreate. Only onGetSimpleImageResult does any work.
	 */
	private ICNMKSimpleImageListener searchListener = new ICNMKSimpleImageListener() {

		@Override
		public void onGetSimpleImageResult(CNMKSimpleImageResult a_oResult,
				int a_iId, boolean a_bError, String a_sErrorContent) {
			// Results without a bitmap are ignored. Non-image results are also saved through
			// CNCommon.saveMyBitmap, with their release time recorded in HomeActivity.homepicTime.
			// A save failure is ignored, and the popup below still runs.
			if (a_oResult == null || a_oResult.getmBmp() == null) {
				return;
			}
			try {
				if(!a_oResult.isImage()){
					CNCommon.saveMyBitmap(a_oResult.getmBmp(), a_oResult.getmImagename());
					HomeActivity.homepicTime.put(a_oResult.getmImagename(), a_oResult.getReleasetime());
				}
			} catch (IOException e) {

			}
			// Only the image named by picName opens the dialog. Any open AreapicDialogActivity is
			// closed first so the new bitmap shows in a fresh one. realTime carries the release
			// time only for non-image results.
			if (a_oResult.getmImagename().equals(picName) && !a_oResult.getmBmp().isRecycled()) {
				System.out.println("main 刷新");
				if(HandlerUtils.aAreapicDialogActivity !=  null){
					System.out.println("MainContainerActivity");
					HandlerUtils.aAreapicDialogActivity.finish();
					HandlerUtils.aAreapicDialogActivity = null;
					AreapicDialogActivity.homeBitmap = null;
				}
				AreapicDialogActivity.homeBitmap = a_oResult.getmBmp();	
				if(!a_oResult.isImage()){
					AreapicDialogActivity.realTime = a_oResult.getReleasetime();
				}else{
					AreapicDialogActivity.realTime = "";
				}
					popupPic(a_oResult.getmImagename());
					//记录弹图历史(图片名,时间),最多保留20条
					if(a_oResult.getmImagename().indexOf("GLC") == -1){
						// History entries are "name,time" joined by ";", newest first, capped at
						// 20. With 19 stored, the new entry is prepended to make 20. With 20
						// stored, the new entry plus the first 19 old ones are kept and the oldest
						// is dropped. GLC results are not recorded.
						String history = userInfo.getString("history", "");
						if(!history.equals("")){				
							SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");					
							String time = formatter.format(new Date());			
							String[] popList=history.split(";");
							if(popList.length < 20){
							history = a_oResult.getmImagename()+","+time+";"+history;
							}else{
							history = a_oResult.getmImagename()+","+time;
							for(int i=0;i<19;i++){
								history = history + ";" + popList[i];
							}
							}
						}else{
							SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");					
							String time = formatter.format(new Date());					
							history = a_oResult.getmImagename()+","+time;
						}
						userInfo.edit().putString("history", history).commit();
						// curBmp, decoded in downPopImage, is recycled only on this non-GLC path.
						if(curBmp != null && !curBmp.isRecycled()){								
							curBmp.recycle();																																		
							curBmp = null;
							System.gc();
						}
					}
			}

		}

		// The remaining callbacks are empty, so these result types are dropped here.
		@Override
		public void onGetIndex_LINEResult(ZhiShuDisplayInfo a_oResult, int a_iId,
				boolean a_bError, String a_sErrorContent) {

		}

		@Override
		public void onGetIndex_TOPResult(ArrayList<V_INDEX_TOP> a_oResult,
				int a_iId, boolean a_bError, String a_sErrorContent) {

		}

		@Override
		public void onGetIndex_PushAndNoticeResult(
				ArrayList<PushAndNotice> a_oResult, int a_iId, boolean a_bError,
				String a_sErrorContent) {

		}

		@Override
		public void onGetIndex_RotutePlanResult(
				ArrayList<ZhiShuRoutePlan> a_oResult, int a_iId, boolean a_bError,
				String a_sErrorContent) {

		}

		@Override
		public void onGetDataUpdateRes(DataUpdateResulit a_oResult, int a_iId,
				boolean a_bError, String a_sErrorContent) {

		}

		@Override
		public void onGetInitHomeImageResult(CNMKSimpleImageResult a_oResult,
				int a_iId, boolean a_bError, String a_sErrorContent) {

		}

	};
}
