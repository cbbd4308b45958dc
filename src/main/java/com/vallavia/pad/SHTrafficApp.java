/*
 * Sets up process-wide services at start-up and keeps the signed-in user, the chosen area and a
 * token in shared preferences. onCreate publishes itself as the static instance and initialises
 * the network helper, map manager, SDKs and crash reporting. It also builds a device id shared
 * through HandlerUtils and the user_info preferences. User and area are saved as Gson JSON and
 * cached in fields that load lazily on first read; isLogin relies on getUser_2 finding a stored
 * user.
 */
package com.vallavia.pad;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

import vallavia.cenmapsdk.android.control.CNMKAPImgr;
import vallavia.cenmapsdk.android.control.ICNMKGeneralListener;

import cn.jpush.android.api.JPushInterface;

import com.vallavia.base.SharedPreferencesManager;
import com.vallavia.base.baidu.PushMessageReceiver;
import com.vallavia.comm.HandlerUtils;
import com.vallavia.pad.bean.Area;
import com.vallavia.pad.bean.User;
import com.vallavia.pad.network.VolleyHelper;
import com.vallavia.parse.SysSetting;
import com.google.gson.Gson;
import com.mob.MobSDK;
import com.tencent.bugly.crashreport.CrashReport;

/**
 * app 入口 
 */
public class SHTrafficApp extends Application {
	private static final String TAG = SHTrafficApp.class.getSimpleName();
	
	boolean m_bKeyRight = true;
	// 申请的APIKey

	public static String mStrKey = "YOUR_CENMAP_API_KEY";
	/**
	 * Set in onCreate; getInstance returns null before the application object is created.
	 */
	public static SHTrafficApp application;
	public static boolean versionfalg = false;

	private static final int CWJ_HEAP_SIZE = 6 * 1024 * 1024;

	private static final float TARGET_HEAP_UTILIZATION = 0.75f;

	private SharedPreferences userInfo;
	
	
	private User user = null;
	private Area area = null;
	
	public CNMKAPImgr mCNMKAPImgr = null;

	
	@Override
	public void onCreate() {
		super.onCreate();
		application = this;
		
		VolleyHelper.getInstance().init(getApplicationContext());
		
		mCNMKAPImgr = CNMKAPImgr.createMgr(this);
		mCNMKAPImgr.init(mStrKey, new MyGeneralListener());
		
		userInfo = getSharedPreferences("user_info", Context.MODE_PRIVATE);
		PushMessageReceiver.userInfo = userInfo;
		// Joins the platform ANDROID_ID and the app version; with id abc123 and version 2.0 it
		// reads sggt_ANDROID_abc123_V2.0, and commit writes it synchronously.
		HandlerUtils.DeviceId = "sggt_ANDROID_"
				+ Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID)
				+ "_V" + SysSetting.sysVERSION;
		// 初始化设备id
		userInfo.edit().putString("deviceId", HandlerUtils.DeviceId).commit();
		// 旧界面和简图请求从这里读取资源（也可能不经MainActivity单独打开）
		HandlerUtils.assetManager = getAssets();
		HandlerUtils.getResources = getResources();

		MobSDK.init(this);
		//捕获程序异常信息
		CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);
        //初始化 JPush
        JPushInterface.init(this);
	}

	public static SHTrafficApp getInstance() {
		return application;
	}
	
	// 保存用户信息
	public void saveUser(User user) {
		Gson gson = new Gson();
		String userString = gson.toJson(user);
		new SharedPreferencesManager(this).saveString("key_user", userString);
		this.user = user;
	}
	
	// 获取用户信息
	public User getUser_2() {
		// Only the first read after start or logout reaches preferences; after that the cached
		// object is returned, so changes must go through saveUser.
		if (user == null) {
			SharedPreferencesManager preferencesManager = new SharedPreferencesManager(
					this);
			String userString = preferencesManager.getString("key_user");
			
			// An empty or missing string leaves user null, which isLogin reports as logged out.
			if (!TextUtils.isEmpty(userString)) {
				Gson gson = new Gson();
				User userTemp = gson.fromJson(userString, User.class);
				user = userTemp;
			}
		}
		return user;
	}

	// 删除用户信息（注销）
	public void deleteUser() {
		SharedPreferencesManager preferencesManager = new SharedPreferencesManager(this);
		// getUser_2's isEmpty check treats this empty string as no stored user.
		preferencesManager.saveString("key_user", "");
		if (user != null) {
			user = null;
		}
	}

	//保存地址信息
	public void saveArea(Area area) {
		Gson gson = new Gson();
		String areaString = gson.toJson(area);
		new SharedPreferencesManager(this).saveString("key_area", areaString);
		this.area = area;
	}

	//获取地址信息
	public Area getArea() {
		if (area == null) {
			SharedPreferencesManager preferencesManager = new SharedPreferencesManager(
					this);
			String areaString = preferencesManager.getString("key_area");
			
			if (!TextUtils.isEmpty(areaString)) {
				Gson gson = new Gson();
				Area areaTemp = gson.fromJson(areaString, Area.class);
				area = areaTemp;
			}
		}
		return area;
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		
		if (mCNMKAPImgr != null) {
			mCNMKAPImgr.destroy();
			mCNMKAPImgr = null;
		}
		
		//终止定位服务
		Intent serviceintent = new Intent(this, LocationUploadService.class);
		// Stops the upload service before System.exit ends the process.
		stopService(serviceintent);
		System.exit(0);
	}
	
	public boolean isLogin() {
		User user = getUser_2();
		if (user == null) {
			return false;
		} else {
			return true;
		}
	}
	public static class MyGeneralListener implements ICNMKGeneralListener {

		@Override
		public void onGetNetworkState(int iError) {
			// Any nonzero code from the map manager shows a long toast; zero means no error.
			if (0 != iError) {
				Toast.makeText(
						SHTrafficApp.getInstance().getApplicationContext(),
						"您的网络出错啦！", Toast.LENGTH_LONG).show();
			}
		}

		@Override
		public void onGetPermissionState(int iError) {
			if (0 != iError) {
				// 授权失败
				Toast.makeText(
						SHTrafficApp.getInstance().getApplicationContext(),
						"请在CenMapApiDemoApp.java文件输入正确的授权Key！",
						Toast.LENGTH_LONG).show(); 
			}
		}
	}
	
	public void saveStoken(String stoken) {
		SharedPreferencesManager preferencesManager = new SharedPreferencesManager(this);
		preferencesManager.saveString("key_stoken", stoken);
	}
	
	public String getStoken() {
		SharedPreferencesManager preferencesManager = new SharedPreferencesManager(this);
		return preferencesManager.getString("key_stoken");
	}
}
