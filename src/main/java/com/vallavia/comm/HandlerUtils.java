/*
 * Process-wide static slots that activities fill with themselves, their handlers and shared
 * resources so other classes can reach them. Every slot is null until its owner assigns it, and
 * owners must clear their own entries when they finish.
 */
package com.vallavia.comm;

import android.app.Activity;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Handler;

/**
 * 全局共享的静态引用：设备id、资源、各界面的Activity和Handler
 */
public class HandlerUtils {

	/** 设备id，如"sggt_ANDROID_<ANDROID_ID>_V<版本>"，由SHTrafficApp设置 */
	public static String DeviceId;

	public static AssetManager assetManager;
	/** 应用的Resources（字段名沿用getResources） */
	public static Resources getResources;

	/** 首页最多可定制的图片个数 */
	public static int HOMECURCOUNT = 10;

	// 各界面的Activity，退出时逐个finish
	public static Activity aAreapicActivity;
	/**
	 * Each slot holds one instance; a newly created activity of the same kind overwrites the
	 * previous reference.
	 */
	public static Activity aAreapicDialogActivity;
	public static Activity aAreapicList;
	public static Activity aCurhomeActivity;
	public static Activity aCurhomeGridActivty;
	public static Activity aCurhomeSortActivity;
	public static Activity aCustomHomeList;
	public static Activity aHomeActivity;
	public static Activity aImageMap;
	public static Activity aMainActivity;
	public static Activity aMainContainerActivity;
	public static Activity aMianzesm;
	public static Activity aNavi;
	public static Activity aPicBrowser;
	public static Activity aPushInfoActivity;
	public static Activity aRouteMaintenancePlan;
	public static Activity aSettingActivity;
	public static Activity aSimplePush;
	public static Activity aTrafficIndexActivity;
	public static Activity aTrafficIndexList;
	public static Activity aTrafficIndexShowActivity;
	public static Activity aUserReviewActivity;

	// 各界面的消息Handler
	public static Handler handler_CurhomeGridActivty;
	/**
	 * A handler slot can be null before its activity starts or after the activity clears it, as
	 * CurhomeGridActivty does in onDestroy, so senders such as NetworkStateReceiver check first.
	 */
	public static Handler handler_CustomHomeList;
	public static Handler handler_GPSNETHomeActivity;
	public static Handler handler_HomeActivity;
	public static Handler handler_MainActivityhandler;
	public static Handler handler_MainContainerActivity;
	/** MenuActivity把自身赋给它，所以类型是Activity */
	public static Activity handler_MenuActivity;
}
