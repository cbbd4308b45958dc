/*
 * Runs the home screen of a traffic app: a ViewPager of rendered traffic pictures, with three
 * fixed pages followed by user-added pages whose list is saved in preferences as one delimited
 * string. Each page is drawn first from a PNG template and any cached render on storage. The
 * picture is then replaced when the CNMKSimpleImage engine delivers a result to searchListener,
 * and a Handler-driven Runnable repeats the request at a user-chosen interval. Static handlers
 * stored in HandlerUtils let other screens add or remove pages, open menu targets and toggle the
 * waiting spinner. onCreate starts the engine, onResume rebuilds the whole pager through
 * onInitViewPage whenever freshCount is 0 (which onPause arranges), and finish tears everything
 * down and ends the process.
 */
package com.vallavia.pad.menu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import vallavia.cenmapsdk.android.control.CNMKAPImgr;
import vallavia.cenmapsdk.android.search.simpleimage.CNMKSimpleImage;
import vallavia.cenmapsdk.android.search.simpleimage.CNMKSimpleImageResult;
import vallavia.cenmapsdk.android.search.simpleimage.DataUpdateResulit;
import vallavia.cenmapsdk.android.search.simpleimage.ICNMKSimpleImageListener;
import vallavia.cenmapsdk.android.search.simpleimage.PushAndNotice;
import vallavia.cenmapsdk.android.search.simpleimage.V_INDEX_TOP;
import vallavia.cenmapsdk.android.search.simpleimage.ZhiShuDisplayInfo;
import vallavia.cenmapsdk.android.search.simpleimage.ZhiShuRoutePlan;

import com.vallavia.comm.AutoScrollTextView;
import com.vallavia.comm.CNCommon;
import com.vallavia.comm.HandlerUtils;
import com.vallavia.comm.HomeCustomBean;
import com.vallavia.comm.NetworkStateReceiver;
import com.vallavia.pad.R;
import com.vallavia.pad.SHTrafficApp;
import com.vallavia.base.baidu.PushMessageReceiver;
import com.vallavia.pad.menu.share.ShareMenuPopupWindow;
import com.vallavia.pad.menu.share.SinaShare;
import com.vallavia.pad.menu.share.TTweiboShare;
import com.vallavia.pad.share.TTweixinShare;
import com.vallavia.parse.MyLog;
import com.vallavia.parse.PlayVoice;
import com.vallavia.parse.Prasevmsm;
import com.vallavia.parse.ReadFromFile;
import com.vallavia.parse.SectionInfo;
import com.vallavia.parse.SysSetting;

import dalvik.system.VMRuntime;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Much of the state lives in static fields (page names, cached release times, current index,
 * bitmaps), so it outlives one instance. The pager views, dots and homeStr are index-aligned, and
 * so is homeCustomList once GDPNG is subtracted. Adding or removing a page has to update all of
 * them together.
 */
public class HomeActivity extends Activity implements View.OnClickListener, ViewPager.OnPageChangeListener,
		View.OnTouchListener {
	// 加载gps网络
	public static final int MSG_GPSYES = 1;
	public static final int MSG_GPSNO = 2;
	public static final int MSG_NETYES = 3;
	public static final int MSG_NETNO = 4;
	// 加载gps网络end
	private static final int CWJ_HEAP_SIZE = 6 * 1024 * 1024;
	private static final float TARGET_HEAP_UTILIZATION = 0.75f; // 默认0.75

	private AnimationDrawable _animaition = null;
	SharedPreferences userInfo = null;
	SharedPreferences listInfo = null;
	SharedPreferences homecustom_list = null;

	Resources res = null;
	Handler hand = null;
	String requestFlag = "xml";
	String soundon = "开";
	long refTime = 60000;

	/**
	 * Day-only format that guijirunable uses to build the name of the log file it reads.
	 */
	private static SimpleDateFormat logfile = new SimpleDateFormat("yyyy-MM-dd");
	
	public static int netConnect = 1;
	public static int isOpenGPS = 1;
	public static boolean requestChange = false;
	/**
	 * Pager position of the page being shown. It is static, so it survives a rebuild in onResume,
	 * which clamps it into the new page range.
	 */
	private static int currentIndex = 0;

	/**
	 * Number of fixed pages in front of the custom ones; custom entry i sits at pager, homeStr and
	 * dot index GDPNG + i.
	 */
	private static int GDPNG = 3;
	/**
	 * Only its length is read: the total dot count, HOMECURCOUNT custom slots plus the GDPNG fixed
	 * ones.
	 */
	private static final int[] pics = new int[HandlerUtils.HOMECURCOUNT + GDPNG];
	/**
	 * Picture name for each pager position. It is reset to the three fixed names on every rebuild,
	 * then extended with custom names in stored order.
	 */
	private static List<String> homeStr = new ArrayList<String>();
	/**
	 * Maps a picture name to the release time of its last saved render. An entry lets getImage
	 * read the tmppng file before downloading, and makes getInitHomeImage skip the prefetch.
	 */
	public static Map<String, String> homepicTime = new HashMap<String, String>();
	ImageView home_animation_bg = null;
	private static Bitmap btmp = null;
	/**
	 * Gate for voice playback of results; it is set true in onCreate and cleared in finish and
	 * onDestroy, so a late result stays silent.
	 */
	private static boolean soundIsCLose = true;

	// 智能提醒webview
	public TextView jtcxnotice;
	// 自定义栏目集合
	public static String strHomeCustom = "";
	/**
	 * Custom pages in pager order; entry i belongs to pager index GDPNG + i.
	 */
	public static ArrayList<HomeCustomBean> homeCustomList = new ArrayList<HomeCustomBean>();

	/**
	 * Travel-time entries keyed by the first comma field of each stored entry; filled in
	 * onInitViewPage.
	 */
	public static Map<String, String> traveltimeMap = new HashMap<String, String>();

	private static Bitmap homeBitmap;
	/**
	 * A value of 0 means the next onResume must rebuild the pager. onResume raises it to 1 after
	 * rebuilding, and onPause, configuration changes and the menu and share launches set it back
	 * to 0.
	 */
	private static int freshCount = 0; // 离开再回来

	/**
	 * Counts consecutive refreshes that found no network; runable compares it against PICTIMEOUT.
	 * The value 10000 marks that the limit was passed, so getImage ignores the cache. onCreate,
	 * MSG_NETYES and a successful result reset it to 0.
	 */
	private static int refreshPicFailCount = 0; // 刷新图片失败次数

	/**
	 * Static, so the location warning dialog appears at most once per process.
	 */
	public static int gpsFlag = 0; // 判断是否提示GPS未开启

	public static String fwqXml = "";
	public static String releasetime = "";

	private SHTrafficApp app;

	static String picName = "";
	public static String curTrafficInfo = "";
	static int allRefFlag = 0;
	public static int nowIndex = 0;

	private ImageButton add_homecurstom;

	TextView home_title = null;

	TextView home_title_l = null;
	private RelativeLayout layout_jtcxnotice;

	private ImageButton button_refresh;
	private ImageButton share_win;
	private ImageButton share_refresh;

	private ImageButton button_setting;
	private ImageButton select_areapic;
	private ImageButton menu_btn;

	private ImageButton gs_menu;
	private RelativeLayout shareid;
	// 提示信息
	private AutoScrollTextView autoScrollTextView = null;
	private GridView menuListView = null;
	/**
	 * Time of the last page selection, used to hold prefetching of the next page to at most once
	 * every 2 seconds.
	 */
	private long mInitExitTime;
	ShareMenuPopupWindow menuWindow;

	/**
	 * Time of the first back press; a second press within 2000 ms exits.
	 */
	private long mExitTime;
	private CNMKSimpleImage mSimpleImage = null;

	private SharedPreferences list_HomeCustomInfo = null;
	private Bitmap curBmp = null;
	/* 请求ID定义 */
	private int downID = -1;
	private int topDownID = -1;// 本页指数TOP请求，其他页面的TOP结果不缓存
	private NetworkStateReceiver mNetworkStateReceiver = null;

	private LinearLayout.LayoutParams mParams = null;
	private String tag = "aHomeActivity";

	String picTitle = "";
	long beforeRequest = 0;
	
	int autoRefPos = 1; // 1 1分钟 2 2分钟 3 4分钟 4 5分钟 0 关闭
	
	int curPic = -1;

	long lastTime_kslw = 0;

	long lastTime_gslw = 0;

	private GestureDetector detector = null;

	// 图片失败作废
	private int PICTIMEOUT = 9;

	/** 底部提示模块 */
	ImageView gpsState = null;
	ImageView netState = null;

	/** 文本框提示信息 */
	private TextView textView_1 = null;
	private boolean isrefreshing = false;
	private boolean isFling = false;
	List<SectionInfo> trafficList = new ArrayList<SectionInfo>();

	TextView timestamp = null;
	TextView picNameText = null;
	ImageView imageView = null;
	private ProgressBar mProgressWait = null;
	private ViewPager viewPager = null;
	private ViewPagerAdapter viewPagerAdapter = null;
	private List<View> views = null;
	/**
	 * Dot indicators taken from the children of R.id.ll; the disabled dot marks the current page.
	 */
	private ImageView[] dots = null;

	/**
	 * Sets up only what does not depend on the pager contents: heap tuning, the preferences and
	 * the activity stored in static holders, the layout for the current orientation, and a single
	 * engine manager on the application object. The pager, dots, handlers and timer are built
	 * later by onInitViewPage, called from onResume while freshCount is 0.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Raises the VM heap target and floor before any picture is decoded.
		VMRuntime.getRuntime().setTargetHeapUtilization(
				TARGET_HEAP_UTILIZATION);
		VMRuntime.getRuntime().setMinimumHeapSize(CWJ_HEAP_SIZE);

		refreshPicFailCount = 0;

		// The same preferences object goes to PushMessageReceiver, and HandlerUtils gets this
		// instance so listeners and other screens can reach it.
		userInfo = getSharedPreferences("user_info", Context.MODE_PRIVATE);
		PushMessageReceiver.userInfo = userInfo;
		HandlerUtils.aHomeActivity = this;
		soundIsCLose = true;
		// 屏幕长亮
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		MyLog.e("智行者log", "首页");
		// An animation left over from an earlier instance is stopped and its background dropped
		// before the new layout is set, freeing its frames.
		if (_animaition != null) {
			if (_animaition.isRunning()) {
				_animaition.stop();
				_animaition = null;
			}
		}

		if (home_animation_bg != null) {

			home_animation_bg.setBackgroundResource(0);

		}
		System.gc();
		System.gc();
		System.gc();
		System.gc();
		// Landscape and portrait use different layouts. The notice banner and the highway-list
		// button are wired only in portrait, so jtcxnotice stays null in landscape.
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			setContentView(R.layout.homeactivty_land);

		} else {
		setContentView(R.layout.homeactivty);
		 jtcxnotice = (TextView) findViewById(R.id.jtcxnotice);
		 layout_jtcxnotice = (RelativeLayout) this.findViewById(R.id.home_trafficinfo);
		 jtcxnotice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The notice opens the web view only when XmlAsyncTask has stored some text or a
				// URL for it.
				if(!MsgWebViewActivity.webcontext.equals("") || !MsgWebViewActivity.weburl.equals("")){
					Intent intent_SettingActivity = new Intent();
					intent_SettingActivity.setClass(HomeActivity.this , MsgWebViewActivity.class);
					HomeActivity.this.startActivity(intent_SettingActivity);
				}
			}
		});
		
		 gs_menu = (ImageButton) this.findViewById(R.id.gs_menu);
		
		if (gs_menu != null) {
			gs_menu.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent_SettingActivity = new Intent();
					intent_SettingActivity.setClass(HomeActivity.this,
							HighWayList.class);
					HomeActivity.this.startActivity(intent_SettingActivity);

				}
			});

		}
					}
		// 屏幕密度
		if (CNCommon.width == 0)
			CNCommon.ScreenBrightSetting(this);

		app = (SHTrafficApp) getApplication();

		// The manager is created and initialised once per application, then started on every
		// onCreate; onPause stops it and onResume starts it again.
		if (app.mCNMKAPImgr == null) {

			app.mCNMKAPImgr = CNMKAPImgr.createMgr(getApplication());

			app.mCNMKAPImgr.init(SHTrafficApp.mStrKey,

			new SHTrafficApp.MyGeneralListener());

		}

		app.mCNMKAPImgr.start();



		autoScrollTextView = (AutoScrollTextView) findViewById(R.id.TextViewNotice);

		viewPager = (ViewPager) findViewById(R.id.viewpager);


	}

	protected boolean isRouteDisplayed() {
		return false;
	}

	/** 分享当前图片 */
	private void shotPic() {
		// Saves a snapshot of the shareid layout under the manager's asset path for the share
		// screens; the share button gives up when this throws.
		CNCommon.saveimg(shareid, CNMKAPImgr.mStrAbsolutePathassets);
	}

	/** 设置声音开关 */
	private void setSound() {
		// Cycles the sound state. A stored 0 turns sound on. A stored 1 at full volume (1.0f) only
		// calls setSoundControl, and a stored 1 at half volume (0.5f) turns sound off. In both
		// switching branches the preference, SysSetting.sysVOICE_ON and the button image change
		// together.
		int sound = userInfo.getInt("soundPos", 1);
		if (sound == 0) {
			home_sound.setBackgroundResource(R.drawable.sound_open);
			userInfo.edit().putInt("soundPos", 1).commit();
			SysSetting.sysVOICE_ON = 1;
			PlayVoice.setSoundControl();
		} else {
			if (sound == 1 && PlayVoice.mVolumeCount == 1.0f) {
				PlayVoice.setSoundControl();
			} else if (sound == 1 && PlayVoice.mVolumeCount == 0.5f) {
				home_sound.setBackgroundResource(R.drawable.sound_close);
				// 关闭声音
				userInfo.edit().putInt("soundPos", 0).commit();
				SysSetting.sysVOICE_ON = 0;
				PlayVoice.setSoundControl();
			}
		}
	}

	/** 初始化ViewPage */
	private void onInitViewPage() {

		// Receives GPS and network state changes through HandlerUtils and updates the two status
		// icons. When the network returns, it also re-requests the route plan, the TOP index and
		// the push notices, then forces a fresh picture for the current page with the failure
		// count cleared.
		HandlerUtils.handler_GPSNETHomeActivity = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case MSG_GPSYES:
					gpsState.setImageResource(R.drawable.gps);
					break;
				case MSG_GPSNO:
					gpsState.setImageResource(R.drawable.gpserror);
					break;
				case MSG_NETYES:
					netState.setImageResource(R.drawable.net);
					if (mSimpleImage != null) {
						mSimpleImage.downIndex_RoutePlan(HandlerUtils.DeviceId);
						topDownID = mSimpleImage.downIndex_TOP(HandlerUtils.DeviceId,
								"V_INDEX_GJ_TOP");
						mSimpleImage
								.downIndex_PushAndNotice(HandlerUtils.DeviceId);
						if (currentIndex < 0) {
							currentIndex = 0;
						}
						// The current page's name is looked up, so homeStr must hold an entry at
						// currentIndex when this message arrives.
						if (homeStr.get(currentIndex) != null) {
							refreshPicFailCount = 0;
							getZDImage(homeStr.get(currentIndex));
						}
					}

					break;
				case MSG_NETNO:
					netState.setImageResource(R.drawable.neterror);
					break;
				}
				super.handleMessage(msg);
			}
		};

		autoScrollTextView = (AutoScrollTextView) findViewById(R.id.TextViewNotice);

		viewPager = (ViewPager) findViewById(R.id.viewpager);

		// The device id is cached statically and falls back to the stored preference when it is
		// null or empty.
		if (HandlerUtils.DeviceId == null || HandlerUtils.DeviceId.equals("")) {
			HandlerUtils.DeviceId = userInfo.getString("deviceId", "");
		}
		// Stored as entries separated by ';' with fields separated by ','. For example "A,10;B,20"
		// gives A -> "A,10" and B -> "B,20", so each map value is the whole entry.
		String traveltimelist = userInfo.getString("traveltimelist", "");
		if (traveltimelist != null && !traveltimelist.equals("")) {
			String[] traveltimelists = traveltimelist.split(";");
			for (int i = 0; i < traveltimelists.length; i++) {
				String[] ts = traveltimelists[i].split(",");
				traveltimeMap.put(ts[0], traveltimelists[i]);
			}

		}

		list_HomeCustomInfo = getSharedPreferences("list_HomeCustomInfo",
				Context.MODE_PRIVATE);

		home_sound = (ImageButton) findViewById(R.id.home_sound);

		home_title = (TextView) findViewById(R.id.home_title);

		home_title_l = (TextView) findViewById(R.id.home_title_l);


		// The null check means repeated rebuilds of this instance register the receiver only once;
		// finish and onDestroy unregister it.
		if (mNetworkStateReceiver == null) {
			mNetworkStateReceiver = new NetworkStateReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
			registerReceiver(mNetworkStateReceiver, filter);
		}

		// 呼叫承接主线程
		HandlerUtils.handler_HomeActivity = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Message codes from other screens: 1001 to 1008 open a menu target (1002 to 1008
				// also clear the notice), and every one of these resets freshCount so the screen
				// rebuilds on return. 11 and 12 show and hide the spinner, 104 shows a dialog,
				// 1105 and 1106 open sharing, 20009 shows the notice banner and 11111 runs
				// guijirunable. Codes other than these, 13 and 210000, reach the last branch,
				// which reads a page add or remove.
				if (msg.what == 210000) {
					String str = (String) msg.obj;
					picName.equals(str);
				} else if (msg.what == 1001) {
					freshCount = 0;
					Intent intent_CurhomeGridActivty = new Intent();
					intent_CurhomeGridActivty.setClass(HomeActivity.this,
							CurhomeGridActivty.class);
					HomeActivity.this.startActivity(intent_CurhomeGridActivty);
					menuListView.setVisibility(View.GONE);
				} else if (msg.what == 1002) {
					freshCount = 0;
					autoScrollTextView.setText("");
					Intent intent_TrafficIndexList = new Intent();
					intent_TrafficIndexList.setClass(HomeActivity.this,
							TrafficIndexList.class);
					HomeActivity.this.startActivity(intent_TrafficIndexList);
					menuListView.setVisibility(View.GONE);
				} else if (msg.what == 1003) {
					freshCount = 0;
					autoScrollTextView.setText("");
					Intent intent_RouteMaintenancePlan = new Intent();
					intent_RouteMaintenancePlan.setClass(HomeActivity.this,
							RouteMaintenancePlan.class);
					HomeActivity.this
							.startActivity(intent_RouteMaintenancePlan);
					menuListView.setVisibility(View.GONE);
				} else if (msg.what == 1004) {
					freshCount = 0;
					autoScrollTextView.setText("");
					Intent intent_PushInfoActivity = new Intent();
					intent_PushInfoActivity.setClass(HomeActivity.this,
							PushInfoActivity.class);
					HomeActivity.this.startActivity(intent_PushInfoActivity);
					menuListView.setVisibility(View.GONE);
				} else if (msg.what == 1005) {
					freshCount = 0;
					autoScrollTextView.setText("");
					Intent intent_AreapicList = new Intent();
					intent_AreapicList.setClass(HomeActivity.this,
							AreapicList.class);
					HomeActivity.this.startActivity(intent_AreapicList);
					menuListView.setVisibility(View.GONE);
				} else if (msg.what == 1006) {
					freshCount = 0;
					autoScrollTextView.setText("");
					Intent highWayList = new Intent();
					highWayList.setClass(HomeActivity.this, HighWayList.class);
					HomeActivity.this.startActivity(highWayList);
					menuListView.setVisibility(View.GONE);
				} else if (msg.what == 1007) {
					freshCount = 0;
					autoScrollTextView.setText("");
					Intent intent_SettingActivity = new Intent();
					intent_SettingActivity.setClass(HomeActivity.this,
							SettingActivity.class);
					HomeActivity.this.startActivity(intent_SettingActivity);
				} else if (msg.what == 1008) {
					freshCount = 0;
					autoScrollTextView.setText("");
					Intent intent_SettingActivity = new Intent();
					intent_SettingActivity.setClass(HomeActivity.this,
							PushInfoActivity.class);
					HomeActivity.this.startActivity(intent_SettingActivity);
					menuListView.setVisibility(View.GONE);
				}
				/** 等待开始 */
				else if (msg.what == 11) {
					if (mProgressWait != null) {
						mProgressWait.setVisibility(View.VISIBLE);
					}
				}
				/** 等待结束 */
				else if (msg.what == 12) {
					if (mProgressWait != null) {
						mProgressWait.setVisibility(View.GONE);
					}
				} else if (msg.what == 13) {

				} else if (msg.what == 104) {
					// msg.obj must be "title,message" with at least one comma; the first two
					// fields become the dialog title and text.
					String msginf = (String) msg.obj;
					String[] msginfs = msginf.split(",");
					checkNet(msginfs[0], msginfs[1]);

				} else if (msg.what == 1105) {
					freshCount = 0;
					autoScrollTextView.setText("");
					Intent intentttweixiShare = new Intent();
					Bundle bweixin = new Bundle();
					bweixin.putInt("weixin", 0);
					// 直接使用Bundle传递页面post过来的数据
					intentttweixiShare.putExtra("ttweixin", bweixin);
					intentttweixiShare.setClass(HomeActivity.this,
							TTweixinShare.class);
					HomeActivity.this.startActivity(intentttweixiShare);
				} else if (msg.what == 1106) {
					freshCount = 0;
					autoScrollTextView.setText("");
					Intent intentttpengyouShare = new Intent();
					Bundle bpengyou = new Bundle();
					bpengyou.putInt("weixin", 1);
					// 直接使用Bundle传递页面post过来的数据
					intentttpengyouShare.putExtra("ttweixin", bpengyou);
					intentttpengyouShare.setClass(HomeActivity.this,
							TTweixinShare.class);
					HomeActivity.this.startActivity(intentttpengyouShare);
				} else if (msg.what == 20009) {
					jtcxnotice.setText(MsgWebViewActivity.webcontext);
					try {
						layout_jtcxnotice.setVisibility(View.VISIBLE);
						
					} catch (Exception e) {
					}
					
				} else if (msg.what == 11111) {

					// Posted without delay on hand, the refresh Handler, which is null between
					// onPause and the next rebuild.
					hand.postDelayed(guijirunable, 0);

				} else {
					// The bundle carries a HomeCustomBean under "HomeCustomBean". When homeflag is
					// true its picture is added as a page. Otherwise the named page is removed,
					// or, when no name is set, each key of its delete map is removed in turn.
					HomeCustomBean ns = (HomeCustomBean) msg.getData()
							.getSerializable("HomeCustomBean");
					if (ns != null) {
						if (ns.getHomeflag()) {
							addDotImage(ns.getPicName(), ns.getPicTitle(),
									ns.getPicTitle_l());
						} else {
							if (ns.getPicName() != null) {
								removeDotImage(ns.getPicName());
							} else {
								Map<String, String> list = ns.getDelList();
								Set<String> set = list.keySet();
								Iterator<String> it = set.iterator();
								while (it.hasNext()) {
									String s = it.next();
									removeDotImage(s);
								}
							}

						}

					}

				}
			}
		};

		gpsState = (ImageView) this.findViewById(R.id.gps);
		netState = (ImageView) this.findViewById(R.id.net);

		select_areapic = (ImageButton) this.findViewById(R.id.select_areapic);
		add_homecurstom = (ImageButton) this.findViewById(R.id.add_homecurstom);
		select_areapic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent_RouteMaintenancePlan = new Intent();
				intent_RouteMaintenancePlan.setClass(HomeActivity.this,
						RouteMaintenancePlan.class);
				HomeActivity.this.startActivity(intent_RouteMaintenancePlan);
				menuListView.setVisibility(View.GONE);
			}
		});
		add_homecurstom.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intentsina_weibo = new Intent();
				intentsina_weibo.setClass(HomeActivity.this,
						CurhomeGridActivty.class);
				HomeActivity.this.startActivity(intentsina_weibo);
				menuListView.setVisibility(View.GONE);
			}
		});

		menuListView = (GridView) this.findViewById(R.id.menu_gridview);

		// Each menu entry is a map with "menuname", "delflag", and the drawable id stored as a
		// decimal string under "munuicon". HomeMenuAdapter renders them, and only the highway list
		// carries delflag "1".
		ArrayList<Map<String, String>> alist = new ArrayList<Map<String, String>>();

		Map<String, String> mHomeMenu = new HashMap<String, String>();
		mHomeMenu.put("menuname", "添加简图");
		mHomeMenu.put("delflag", "0");
		mHomeMenu.put("munuicon", String.valueOf(R.drawable.bg_addhome_menu));
		alist.add(mHomeMenu);
		Map<String, String> mHomeMenu1 = new HashMap<String, String>();
		mHomeMenu1.put("menuname", "交通指数");
		mHomeMenu1.put("delflag", "0");
		mHomeMenu1.put("munuicon", String.valueOf(R.drawable.bg_zhishu_menu));
		alist.add(mHomeMenu1);

		Map<String, String> mHomeMenu2 = new HashMap<String, String>();
		mHomeMenu2.put("menuname", "道路养护");
		mHomeMenu2.put("delflag", "0");
		mHomeMenu2.put("munuicon",
				String.valueOf(R.drawable.bg_maintenanceplan_menu));
		alist.add(mHomeMenu2);

		Map<String, String> mHomeMenu3 = new HashMap<String, String>();
		mHomeMenu3.put("menuname", "出行提醒");
		mHomeMenu3.put("delflag", "0");
		mHomeMenu3.put("munuicon",
				String.valueOf(R.drawable.bg_ravelwarning_menu));
		alist.add(mHomeMenu3);

		Map<String, String> mHomeMenu4 = new HashMap<String, String>();
		mHomeMenu4.put("menuname", "历史轨迹");
		mHomeMenu4.put("delflag", "0");
		mHomeMenu4.put("munuicon", String.valueOf(R.drawable.bg_myhistory_menu));
		alist.add(mHomeMenu4);

		Map<String, String> mHomeMenu5 = new HashMap<String, String>();
		mHomeMenu5.put("menuname", "高速列表");
		mHomeMenu5.put("delflag", "1");
		mHomeMenu5.put("munuicon", String.valueOf(R.drawable.gs_btn_list));
		alist.add(mHomeMenu5);

		Map<String, String> mHomeMenu6 = new HashMap<String, String>();
		mHomeMenu6.put("menuname", "设置");
		mHomeMenu6.put("delflag", "0");
		mHomeMenu6.put("munuicon", String.valueOf(R.drawable.bg_setting_menu));
		alist.add(mHomeMenu6);

		HomeMenuAdapter adapter2 = new HomeMenuAdapter(this, alist, userInfo,
				false);
		menuListView.setAdapter(adapter2);

		mProgressWait = (ProgressBar) this.findViewById(R.id.waiting);

		timestamp = (TextView) this.findViewById(R.id.flush_time);

		share_win = (ImageButton) this.findViewById(R.id.share_win);
		// The snapshot is taken before the popup opens so the share screens get a current image;
		// if saving throws, no popup is shown.
		share_win.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					shotPic();
				} catch (Exception e) {
					return;
				}
				menuListView.setVisibility(View.GONE);
				menuWindow = new ShareMenuPopupWindow(HomeActivity.this, itemsOnClick);
				menuWindow.showAtLocation((View) findViewById(R.id.shareid),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);// 设置layout在PopupWindow中显示的位置

			}
		});

		share_refresh = (ImageButton) this.findViewById(R.id.share_refresh);
		share_refresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Forces a new download of the current page through getZDImage, bypassing the
				// cached render.
				getZDImage(homeStr.get(currentIndex));
			}
		});

		menu_btn = (ImageButton) this.findViewById(R.id.menu_btn);
		menu_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (menuListView.getVisibility() == View.GONE) {
					menuListView.setVisibility(View.VISIBLE);
				} else {
					menuListView.setVisibility(View.GONE);
				}
			}
		});

		home_sound.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setSound();
			}
		});

		// searchListener receives every engine result: page images, prefetches, index data and
		// update notices.
		mSimpleImage = app.mCNMKAPImgr.getSimpleImage();

		mSimpleImage.regListener(searchListener);
		// The timer is created only when hand is null, that is on the first build or after
		// onPause. autoRefPos values 1 to 4 map to 60000, 120000, 240000 and 300000 ms; any other
		// value, 0 included, keeps 60000 for the first run.
		if (hand == null) {
			refTime = 60000;
			int reftimeInt = userInfo.getInt("autoRefPos", 1);
			if (reftimeInt == 1) {
				refTime = 60000;
			}
			if (reftimeInt == 2) {
				refTime = 120000;
			}
			if (reftimeInt == 3) {
				refTime = 240000;
			}
			if (reftimeInt == 4) {
				refTime = 300000;
			}
			hand = new Handler();
			hand.postDelayed(runable, refTime);

		}
		// Landscape shows the picture alone: the share, refresh, add and area buttons, the bottom
		// bar, the menu and the dot row are all hidden.
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			share_refresh.setVisibility(View.GONE);
			share_win.setVisibility(View.GONE);
			add_homecurstom.setVisibility(View.GONE);
			select_areapic.setVisibility(View.GONE);
			
			RelativeLayout home_bottom_bg = (RelativeLayout) this.findViewById(R.id.home_bottom_bg);
			home_bottom_bg.setVisibility(View.GONE);
			RelativeLayout menu_gridview_bg = (RelativeLayout) this.findViewById(R.id.menu_gridview_bg);
			menu_gridview_bg.setVisibility(View.GONE);
			FrameLayout menu_btn_layout = (FrameLayout) this.findViewById(R.id.menu_btn_layout);
			menu_btn_layout.setVisibility(View.GONE);
			LinearLayout ll = (LinearLayout) this.findViewById(R.id.ll);
			ll.setVisibility(View.GONE);
			
		}

		homecustom_list = getSharedPreferences("homecustom_list",
				Context.MODE_PRIVATE);

		RelativeLayout viewpager_bg = (RelativeLayout) this
				.findViewById(R.id.viewpager_bg);

		shareid = (RelativeLayout) this.findViewById(R.id.shareid);

		RelativeLayout.LayoutParams params1 = null;
		// The pager frame is a square. In landscape its side is CNCommon.height, with side margins
		// of (width - height) / 2, so width 1280 and height 720 give 280 px on each side. In
		// portrait its side is the width, with a top margin of two 30 dp units and a bottom margin
		// of height - width - six units. For 1080 x 1920, where dip2px gives 90 px, that is 180 px
		// at the top and 1920 - 1080 - 540 = 300 px at the bottom.
		CNCommon.getWH(this);
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			params1 = new RelativeLayout.LayoutParams(CNCommon.height,
					CNCommon.height);
			int t = (CNCommon.width - CNCommon.height) / 2;
			params1.setMargins(t, CNCommon.dip2px(this, 30f) * 2,
					t, 0);
		} else {
			params1 = new RelativeLayout.LayoutParams(CNCommon.width,
					CNCommon.width);
			int bottom = CNCommon.height - CNCommon.width - CNCommon.dip2px(this, 30f) * 6;
			params1.setMargins(0, CNCommon.dip2px(this, 30f) * 2,
					0, bottom);
		}
		viewpager_bg.setLayoutParams(params1);
		menuListView.setVisibility(View.GONE);
		System.gc();
		System.gc();
		System.gc();
		System.gc();
		MyLog.e("智行者log", "首页加载完成");
		// 提示GPS
		if (!isOPen(this, true) && gpsFlag == 0) {
			// The dialog appears only when neither the GPS nor the network location provider is
			// enabled, and only once per process.
			checkNet("使用提示", "GPS或者网络未开启");
			gpsFlag = 1;
		}
		// The status icon follows the GPS provider alone, unlike the dialog check above.
		if (isOPen(this, false)) {
			this.gpsState.setImageResource(R.drawable.gps);
		} else {
			this.gpsState.setImageResource(R.drawable.gpserror);
		}
		// 初始化动画
		try {
			// In portrait, the background frame animation is loaded and started in a loop if it is
			// not already running. On OutOfMemoryError, memory is collected and the background
			// that was set is fetched and started again. Any other exception falls back to a
			// static drawable, and landscape clears the background.
			home_animation_bg = (ImageView) this
					.findViewById(R.id.home_idanimation_bg);
			if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				try {
					home_animation_bg.setBackgroundResource(R.anim.home_animation_png);
					_animaition = (AnimationDrawable) home_animation_bg
							.getBackground();
					_animaition.stop();
					if (!_animaition.isRunning()) {
						// 设置是否只播放一次,false为循环播放
						_animaition.setOneShot(false);
						_animaition.start();
					}
				} catch (OutOfMemoryError e) {
					System.gc();
					System.gc();
					System.gc();
					System.gc();
					System.runFinalization();
					MyLog.i("HomeActivity.java", "home_idanimation_bg OutOfMemoryError");
					_animaition = (AnimationDrawable) home_animation_bg
							.getBackground();
					if (!_animaition.isRunning()) {
						// 设置是否只播放一次,false为循环播放
						_animaition.setOneShot(false);
						_animaition.start();
					}
				}
			}
			if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				home_animation_bg.setBackgroundResource(0);
				_animaition = null;
			}
			System.gc();
			System.gc();
			System.gc();
			System.gc();

		} catch (Exception e) {
			home_animation_bg.setBackgroundResource(R.drawable.p10002);
		}

		// 初始化动画 end

		homecustom_list = getSharedPreferences("homecustom_list",
				Context.MODE_PRIVATE);
		// The custom page list is read again from preferences on each rebuild. Old page views lose
		// their backgrounds and drawing caches before the list is reused.
		strHomeCustom = homecustom_list.getString("strHomeCustom", "");
		homeCustomList.clear();
		if (views != null) {
			for (int i = 0; i < views.size(); i++) {
				views.get(i).setBackgroundDrawable(null);
				views.get(i).destroyDrawingCache();
			}
			views.clear();
		} else {
			views = new ArrayList<View>();
		}
		System.gc();
		System.gc();
		System.gc();
		System.gc();

		// 初始化
		homeStr.clear();
		// The three fixed page names always occupy indexes 0 to 2; the names go unchanged into
		// file lookups and engine requests.
		homeStr.add("102_0250_L");
		homeStr.add("101_0250_L");
		homeStr.add("100_1001_L");
		// Landscape pages are squares of CNCommon.height; portrait pages wrap their width and fill
		// the height.
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			mParams = new LinearLayout.LayoutParams(CNCommon.height,
					CNCommon.height);
		} else {
			mParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.FILL_PARENT);
		}
		for (int i = 0; i < GDPNG; i++) {
			ImageView iv = new ImageView(this);
			iv.setLayoutParams(mParams);
			iv.setOnClickListener(picBrowser);
			views.add(iv);

		}
		// Must run before the custom loop below, which shows dots by index.
		initBottomDots();
		int i = 0;
		if (!"".equals(strHomeCustom)) {
			System.out.println("测试==" + strHomeCustom);
			// The stored form is entries joined by ';', each "picName,title,title_l,flag" with
			// four comma fields. At most HOMECURCOUNT entries are read and the rest are ignored.
			// An empty entry is skipped but still uses a slot, so its dot stays hidden.
			String[] routeStrs = strHomeCustom.split(";");
			int length = routeStrs.length;
			// Never more entries than there are custom dot slots.
			if (length >= HandlerUtils.HOMECURCOUNT) {
				length = HandlerUtils.HOMECURCOUNT;
			}
			for (; i < length; i++) {
				if (routeStrs[i] == null || "".equals(routeStrs[i])) {
					continue;
				}
				String[] oneroute = routeStrs[i].split(",");
				HomeCustomBean hcb = new HomeCustomBean();
				hcb.setPicName(oneroute[0]);
				homeStr.add(oneroute[0]);
				hcb.setPicTitle(oneroute[1]);
				hcb.setPicTitle_l(oneroute[2]);
				hcb.setHomeflag(Boolean.valueOf(oneroute[3]));
				homeCustomList.add(hcb);

				ImageView iv = new ImageView(this);
				iv.setLayoutParams(mParams);
				iv.setImageBitmap(null);
				iv.getLayoutParams().width = CNCommon.width;

				dots[GDPNG + i].setVisibility(View.VISIBLE);
				iv.setOnClickListener(picBrowser);
				views.add(iv);

			}

		}
		// The fixed dots are shown unconditionally; the custom dots were shown in the loop above.
		if (dots != null) {
			for (int j = 0; j < GDPNG; j++) {
				dots[j].setVisibility(View.VISIBLE);
			}
		}
		// The sound button and SysSetting follow the stored soundPos, where 1 (the default) means
		// on.
		int sound = userInfo.getInt("soundPos", 1);
		if (sound == 1) {
			home_sound.setBackgroundResource(R.drawable.sound_open);
			SysSetting.sysVOICE_ON = 1;
		} else {
			home_sound.setBackgroundResource(R.drawable.sound_close);
			SysSetting.sysVOICE_ON = 0;
		}
		// 设置适配器
		viewPagerAdapter = new ViewPagerAdapter(views);
		viewPager.setOnTouchListener(this);
		viewPager.setAdapter(viewPagerAdapter);
		viewPager.setOnPageChangeListener(this);
		// Fetches the notice banner content in the background and posts the result to
		// handler_HomeActivity, which was installed above.
		new XmlAsyncTask().execute();

	}

	/**
	 * 添加图片回调
	 * 
	 * @param a_sPicname
	 * @param a_sTitle
	 * @param a_sTitle_l
	 */
	private void addDotImage(String a_sPicname, String a_sTitle,
			String a_sTitle_l) {

		// The stored string is re-read so the append builds on what is saved. A name already in
		// homeCustomList, or a list already holding HOMECURCOUNT entries, leaves everything
		// unchanged.
		strHomeCustom = homecustom_list.getString("strHomeCustom", "");
		if (homeCustomList.size() < HandlerUtils.HOMECURCOUNT) {
			boolean flag = true;// 判断是否在当前图片列表中
			for (int i = 0; i < homeCustomList.size(); i++) {
				HomeCustomBean hcb = homeCustomList.get(i);
				if (hcb.getPicName().equals(a_sPicname)) {
					flag = false;
					break;
				}
			}
			if (flag) {
				homeStr.add(a_sPicname);
				HomeCustomBean cudot2 = new HomeCustomBean();
				cudot2.setPicName(a_sPicname);
				cudot2.setPicTitle(a_sTitle);
				cudot2.setPicTitle_l(a_sTitle_l);
				// The first entry is written without a leading ';'; entries written here always
				// get the flag "false".
				if (homeCustomList.size() == 0) {
					strHomeCustom = a_sPicname + "," + a_sTitle + ","
							+ a_sTitle_l + ",false";
				} else {
					strHomeCustom = strHomeCustom + ";" + a_sPicname + ","
							+ a_sTitle + "," + a_sTitle_l + ",false";
				}
				homeCustomList.add(cudot2);
				// The new entry's dot index is GDPNG + size - 1 after adding. For example, with
				// two custom pages already present, the third uses dot 3 + 3 - 1 = 5.
				dots[GDPNG + homeCustomList.size() - 1].setVisibility(View.VISIBLE);
				ImageView iv = new ImageView(this);
				iv.setLayoutParams(mParams);
				iv.getLayoutParams().width = CNCommon.width;
				iv.setOnClickListener(picBrowser);
				views.add(iv);
				viewPagerAdapter.notifyDataSetChanged();
				homecustom_list.edit()
						.putString("strHomeCustom", strHomeCustom).commit();

			}
		}
	}

	/**
	 * 删除图片回调
	 * 
	 * @param name
	 */
	private void removeDotImage(String name) {
		// When no entry matches the name, only the same string is rewritten and saved.
		if (homeCustomList.size() > 0) {
			// The stored string is rebuilt from every entry except the removed name and saved; the
			// removed page and the last dot go.
			strHomeCustom = "";
			ArrayList<HomeCustomBean> homeCustomLists = new ArrayList<HomeCustomBean>();
			for (int i = 0; i < homeCustomList.size(); i++) {
				HomeCustomBean hcb = homeCustomList.get(i);
				// The dot index uses the size before removal, so the last visible dot is hidden
				// whichever page goes. Later pages shift down, and currentIndex follows them. With
				// custom pages A, B and C at 3, 4 and 5, removing B while C is shown moves
				// currentIndex from 5 to 4, which is still C.
				if (name.equals(hcb.getPicName())) {
					// 隐藏最后一个圆点，删去该图片的页
					dots[homeCustomList.size() + GDPNG - 1]
							.setVisibility(View.GONE);
					homeStr.remove(GDPNG + i);
					views.remove(GDPNG + i);
					viewPagerAdapter.notifyDataSetChanged();
					if (currentIndex >= GDPNG + i) {
						currentIndex--;
					}

				} else {
					if (strHomeCustom.length() > 0) {
						strHomeCustom = strHomeCustom + ";";

					}
					strHomeCustom = strHomeCustom + hcb.getPicName() + ","
							+ hcb.getPicTitle() + "," + hcb.getPicTitle_l()
							+ ",false";
					homeCustomLists.add(hcb);
				}
			}
			homeCustomList = homeCustomLists;
			// Keeps currentIndex within the remaining pages; the fixed pages always remain.
			if (homeStr.size() <= currentIndex) {
				currentIndex = homeStr.size() - 1;
			}
			homecustom_list.edit()
					.putString("strHomeCustom", strHomeCustom).commit();

		}
	}

	/** 初始化圆点 */
	private void initBottomDots() {
		// Takes the first pics.length children of R.id.ll as dots, so that layout needs at least
		// HOMECURCOUNT + GDPNG children. Each dot's tag is its index, and its clicks go to
		// onClick.
		LinearLayout ll = (LinearLayout) findViewById(R.id.ll);
		dots = new ImageView[pics.length];
		for (int i = 0; i < pics.length; i++) {
			dots[i] = (ImageView) ll.getChildAt(i);
			dots[i].setEnabled(true);
			dots[i].setOnClickListener(this);
			dots[i].setTag(i);
		}
		// Resets the selection to the first page; onResume restores the saved index afterwards.
		currentIndex = 0;
		dots[currentIndex].setEnabled(false);
	}

	/** 圆点监听事件 */
	@Override
	public void onClick(View v) {
		// A dot click stops any playing voice, then moves to the page whose Integer index was set
		// as the tag in initBottomDots.
		PlayVoice.StopSound();
		int position = (Integer) v.getTag();
		setCurView(position);
		setCurDot(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	// 活动切换
	@Override
	public void onPageScrolled(int index, float arg1, int dis) {
		System.out.print(index);
	}

	/**
	 * Fired by swipes and by setCurView. It updates the dot and loads the selected picture. It
	 * prefetches the next page's picture only when the condition below holds and the previous
	 * selection was more than 2 seconds ago.
	 */
	@Override
	public void onPageSelected(int index) {
		PlayVoice.StopSound();
		if (index >= 0) {
			System.out.println("onPageSelected");
			menuListView.setVisibility(View.GONE);
			setCurDot(index);
			getImage(homeStr.get(index));
			// The next index must also be below both the dot count and the homeStr size, so the
			// last page never prefetches.
			if (currentIndex < index // 左滑
					&& index + 1 < HandlerUtils.HOMECURCOUNT + GDPNG
					&& index + 1 < homeStr.size()) {
				if (System.currentTimeMillis() - mInitExitTime > 2000) {
					getInitHomeImage(homeStr.get(index + 1));
				}

			}
			mInitExitTime = System.currentTimeMillis();
		}

	}

	/** 设置底部按钮提示 */
	private void setCurDot(int positon) {
		// Ignores out-of-range positions and the page already current, so the check below runs
		// only on a real change.
		if (positon < 0 || positon > pics.length - 1 || currentIndex == positon) {
			return;
		}

		for (int i = 0; i < dots.length; i++) {
			dots[i].setEnabled(true);
		}
		dots[positon].setEnabled(false);
		menuListView.setVisibility(View.GONE);
		currentIndex = positon;
		// While a rebuild is in progress (freshCount still 0), if no render of "102_0200_L" is
		// recorded yet, that picture is prefetched and the route plan, TOP index and notices are
		// requested.
		if (freshCount == 0) {
			if (homepicTime.get("102_0200_L") == null) {
				getInitHomeImage("102_0200_L");
				mSimpleImage.downIndex_RoutePlan(HandlerUtils.DeviceId);
				topDownID = mSimpleImage.downIndex_TOP(HandlerUtils.DeviceId,
						"V_INDEX_GJ_TOP");
				mSimpleImage.downIndex_PushAndNotice(HandlerUtils.DeviceId);
			}
		}

	}

	/** 设置当前移动的位置 */
	private void setCurView(int position) {
		// Wraps out-of-range positions: a negative one becomes pics.length, and one at or past
		// pics.length becomes 0.
		if (position < 0) {
			position = pics.length;
		} else if (position >= pics.length) {
			position = 0;
		}

		viewPager.setCurrentItem(position);
	}

	private int lastX = 0;

	/**
	 * Only records the x position of a press; returning false leaves the event to the pager, so
	 * swiping still works.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {

		case MotionEvent.ACTION_DOWN:
			lastX = (int) event.getX();
			break;

		default:
			break;
		}
		return false;
	}

	/**
	 * Name of the picture most recently requested; searchListener drops results for any other
	 * name.
	 */
	private String curPicName;
	private BitmapDrawable defaultBitmap = null;

	private ImageButton home_sound = null;

	/** 请求成功 访问引擎下载图片 */
	private void getImage(String acurPicName) {
		// Runs only while AreapicDialogActivity.homeRef is true, which onResume sets. It clears
		// the titles, notice and timestamp and cancels the pending download. It then empties the
		// pages around the current one, sets the titles, shows the best local picture and requests
		// a download when needed.
		if (AreapicDialogActivity.homeRef) {// 从全图返回不刷，不刷新
			PlayVoice.StopSound();
			if (HandlerUtils.DeviceId == null
					|| HandlerUtils.DeviceId.equals("")) {
				HandlerUtils.DeviceId = userInfo.getString("deviceId", "");
			}

			home_title.setText("");
			home_title_l.setText("");
			SimpleDateFormat formatter = new SimpleDateFormat(
					"yyyy-MM-dd hh:mm:ss");
			Date curDate = new Date(System.currentTimeMillis());
			formatter.format(curDate);
			curPicName = acurPicName;
			if (autoScrollTextView != null) {
				autoScrollTextView.setText("");
				autoScrollTextView.setVisibility(View.INVISIBLE);
			}
			if (mProgressWait != null) {
				mProgressWait.setVisibility(View.GONE);
			}

			// Only one page download is tracked; cancelling the previous one keeps its late result
			// off the new page.
			if (downID != -1) {
				mSimpleImage.cancelID(downID);
			}
			if (timestamp != null) {
				timestamp.setText("");
			}
			// The previous, current and next pages are emptied and given defaultBitmap as
			// background when it is set.
			if (currentIndex - 1 >= 0) {
				ImageView iv01 = (ImageView) views.get(currentIndex - 1);
				iv01.setImageBitmap(null);
				try {
					if (defaultBitmap != null) {
						iv01.setBackgroundDrawable(defaultBitmap);
					}
				} catch (RuntimeException e) {

					Log.e(tag, "给上个一张贴默认图片");
				}
			}
			if (currentIndex >= 0) {
				// Stops when currentIndex has no view, for example just after a page was removed.
				if (views.size() <= currentIndex) {
					return;
				}

				ImageView iv01 = (ImageView) views.get(currentIndex);
				iv01.setImageBitmap(null);
				try {
					if (defaultBitmap != null) {
						iv01.setBackgroundDrawable(defaultBitmap);
					}
				} catch (RuntimeException e) {

					Log.e(tag, "给上个当前贴默认图片");
				}
			}
			if (currentIndex + 1 < views.size()) {
				ImageView iv02 = (ImageView) views.get(currentIndex + 1);
				iv02.setImageBitmap(null);
				try {
					if (defaultBitmap != null) {
						iv02.setBackgroundDrawable(defaultBitmap);
					}
				} catch (RuntimeException e) {
					Log.e(tag, "给上个下一个贴默认图片");
				}
			}
			if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
			if (currentIndex == 0) {
				home_title.setText("城市快速路概览图");
			}
			if (currentIndex == 1) {
				home_title.setText("高速公路概览图");
			}
			if (currentIndex == 2) {
				home_title.setText("长三角城际高速概览图");
			}
			// Custom titles come from homeCustomList at currentIndex - GDPNG. When title_l
			// contains "_", the prefix title + "_" is removed and then any remaining title, so
			// title "A" with title_l "A_B" shows "B". Otherwise only title is removed, so "AB"
			// also shows "B".
			if (currentIndex > GDPNG - 1) {
				HomeCustomBean hb = homeCustomList.get(currentIndex
						- GDPNG);
				if (hb.getPicTitle_l().indexOf("_") != -1) {
					home_title.setText(hb.getPicTitle());
					if (hb.getPicTitle_l() != null
							&& !hb.getPicTitle_l().equals("")) {
						home_title_l.setText(hb
								.getPicTitle_l().replace(
										hb.getPicTitle() + "_", "")
								.replace(hb.getPicTitle(), ""));
					} else {
						home_title_l.setText("");
					}
					
				} else {
					home_title.setText(hb.getPicTitle());
					if (hb.getPicTitle_l() != null
							&& !hb.getPicTitle_l().equals("")) {
						home_title_l.setText(hb
								.getPicTitle_l().replace(
										hb.getPicTitle(), ""));
					} else {
						home_title_l.setText("");
					}
					
				}
			}}

			if (views.size() > currentIndex) {
				ImageView iv = (ImageView) views.get(currentIndex);
				InputStream is = null;
				if (btmp != null) {
					if (!btmp.isRecycled()) {
						btmp.isRecycled();

						System.gc();
						System.gc();
						System.gc();
						System.gc();
						System.runFinalization();
					}
				}
				btmp = null;
				// The first choice is the cached render in tmppng. It is used only when a release
				// time is recorded, the name has no "GLC_" and the failure sentinel 10000 is not
				// set. The decoded bitmap goes to btmp, and its release time goes to the
				// timestamp.
				if (refreshPicFailCount != 10000
						&& homepicTime.get(curPicName) != null
						&& !homepicTime.get(curPicName).equals("")
						&& curPicName.indexOf("GLC_") == -1) {
					try {
						File f = new File(
								CNMKAPImgr.mStrAbsolutePathassets
										+ "tmppng/" + curPicName + ".png");
						if (f.exists()) {
							is = new FileInputStream(
									CNMKAPImgr.mStrAbsolutePathassets
											+ "tmppng/" + curPicName + ".png");

						}
						if (is != null) {
							try {
								btmp = BitmapFactory.decodeStream(is);
								is.close();
								is = null;
							} catch (OutOfMemoryError e) {
								is.close();
								is = null;
								btmp = null;
								System.gc();
								System.gc();
								System.gc();
								System.gc();
								System.runFinalization();
								MyLog.i("HomeActivity.java", "btmp OutOfMemoryError");
							}
							
							try {
								if (btmp != null) {
									if (!btmp.isRecycled()) {
										iv.setImageBitmap(btmp);
										timestamp.setText(homepicTime
												.get(curPicName));
									}
								}
							} catch (RuntimeException e) {
								MyLog.i(tag, "tmppng贴模板图错误");
							}

						}
					} catch (IOException e) {

					}
				}

				// The template comes from png/ under the manager's asset path, or from the app's
				// bundled assets when that file is absent. If neither source opens, the method
				// returns without downloading.
				if (curPicName.indexOf("GLC_") == -1) {
					try {
						File f = new File(
								CNMKAPImgr.mStrAbsolutePathassets
										+ "png/" + curPicName + ".png");
						if (f.exists()) {
							is = new FileInputStream(
									CNMKAPImgr.mStrAbsolutePathassets
											+ "png/" + curPicName + ".png");
						} else {
							try {
								is = getResources().getAssets().open(
										"png/" + curPicName + ".png");
							} catch (Exception e) {
								Log.e(tag, "给读取模板错误" + e.getMessage());
								System.out.println("error " + curPicName);
								if (is != null) {
									is.close();
								}
								return;
							}
						}
						if (is != null) {
							try {
								curBmp = BitmapFactory.decodeStream(is);
								is.close();
							} catch (OutOfMemoryError e) {
								is.close();
								curBmp = null;
								System.gc();
								System.gc();
								System.gc();
								System.gc();
								System.runFinalization();
								MyLog.i("HomeActivity.java", "curBmp OutOfMemoryError");
								return;
							}

							try {
								// The template is shown, with the spinner, only when no cached
								// render was decoded above.
								if (btmp == null || btmp.isRecycled()) {
									if (curBmp != null) {
										if (!curBmp.isRecycled()) {
											iv.setImageBitmap(curBmp);
											timestamp.setText("");
											if (mProgressWait != null) {
												mProgressWait
														.setVisibility(View.VISIBLE);
											}
										}
									}
								}
							} catch (RuntimeException e) {
								Log.e(tag, "贴模板图错误");
								return;
							}
						}

					} catch (IOException e) {
						return;
					}
					try {
						// The previous engine result is recycled only once a replacement bitmap
						// exists for this page.
						if (btmp != null || curBmp != null) {
							if (homeBitmap != null) {

								if (!homeBitmap.isRecycled()) {
									homeBitmap.recycle();
								}
							}
						}
					} catch (Exception e) {
						Log.e(tag, "渲染图片销毁错误");
					}
				}
				homeBitmap = null;
				System.gc();
				System.gc();
				System.gc();
				System.gc();
				// A download is requested only when no cached render was decoded or no release
				// time is recorded; the template is handed to the engine with the request.
				if (btmp == null || homepicTime.get(curPicName) == null
						|| homepicTime.get(curPicName).equals("")) {
					downID = mSimpleImage.downSimpleImage(curPicName, curBmp);
					System.out.println("downSimpleImage");
				}

				// Return values 3 and -1 are treated as no network: the spinner is hidden and the
				// page keeps whatever local picture it got.
				if (downID == 3 || downID == -1) { // 没有网络访问
					if (mProgressWait != null) {
						mProgressWait.setVisibility(View.GONE);
					}

					Log.i(tag, "没有网络访问" + curPicName);
					return;

				}

			}
		}
	}

	/** 请求成功 访问引擎下载图片 */
	private void getInitHomeImage(String acurPicName) {
		// Prefetches a page that is not yet shown. This happens only when no release time is
		// recorded for the name: its template is decoded and passed to downInitHomeImage, and the
		// result arrives in onGetInitHomeImageResult. A missing template or a failed decode ends
		// the prefetch.
		if (AreapicDialogActivity.homeRef) {// 从全图返回不刷，不刷新
			if (HandlerUtils.DeviceId == null
					|| HandlerUtils.DeviceId.equals("")) {
				HandlerUtils.DeviceId = userInfo.getString("deviceId", "");
			}
			if (homepicTime.get(acurPicName) == null) {
				InputStream is = null;
				Bitmap curBmpInit = null;
				try {
					File f = new File(
							CNMKAPImgr.mStrAbsolutePathassets
									+ "png/" + acurPicName + ".png");
					if (f.exists()) {
						is = new FileInputStream(
								CNMKAPImgr.mStrAbsolutePathassets
										+ "png/" + acurPicName + ".png");
					} else {
						try {
							is = getResources().getAssets()
									.open("png/" + acurPicName + ".png");
						} catch (Exception e) {
							Log.e(tag, "给读取模板错误" + e.getMessage());
							if (is != null) {
								is.close();
							}
							return;
						}
					}
					if (is != null) {
						try {
							curBmpInit = BitmapFactory.decodeStream(is);
							is.close();
						} catch (OutOfMemoryError e) {
							is.close();
							System.gc();
							System.gc();
							System.gc();
							System.gc();
							System.runFinalization();
							MyLog.i("HomeActivity.java", "curBmpInit OutOfMemoryError");
							return;
						}

					}
					if (curBmpInit == null) {
						return;
					}
				} catch (IOException e) {
					return;
				}
				mSimpleImage.downInitHomeImage(acurPicName, curBmpInit);
			}

		}
	}

	/** 请求成功 访问引擎下载图片 */
	private void getZDImage(String acurPicName) {
		// Forced refresh used by the timer and the refresh button. It always requests a new
		// download with the template, without reading the cached render or touching the page view.
		// The spinner appears only when no release time is recorded.
		if (AreapicDialogActivity.homeRef) {// 从全图返回不刷，不刷新
			PlayVoice.StopSound();
			SimpleDateFormat formatter = new SimpleDateFormat(
					"yyyy-MM-dd hh:mm:ss");
			Date curDate = new Date(System.currentTimeMillis());
			formatter.format(curDate);
			curPicName = acurPicName;
			if (downID != -1) {
				mSimpleImage.cancelID(downID);
			}

			if (views.size() > currentIndex) {
				Bitmap ZDImagecnmBmp = null;
				ImageView view = (ImageView) views.get(currentIndex);
				InputStream is = null;
				try {
					File f = new File(
							CNMKAPImgr.mStrAbsolutePathassets
									+ "png/" + curPicName + ".png");
					if (f.exists()) {
						is = new FileInputStream(
								CNMKAPImgr.mStrAbsolutePathassets
										+ "png/" + curPicName + ".png");
					} else {
						try {
							is = getResources().getAssets()
									.open("png/" + curPicName + ".png");
						} catch (Exception e) {
							Log.e(tag, "给读取模板错误" + e.getMessage());
							if (is != null) {
								is.close();
							}
							return;
						}
					}
					if (is != null) {
						try {
							ZDImagecnmBmp = BitmapFactory.decodeStream(is);
							is.close();
						} catch (OutOfMemoryError e) {
							is.close();
							System.gc();
							System.gc();
							System.gc();
							System.gc();
							System.runFinalization();
							MyLog.i("HomeActivity.java", "curBmp OutOfMemoryError");
							return;
						}

					}
				} catch (IOException e) {
					return;
				}
				if (homepicTime.get(curPicName) == null
						|| homepicTime.get(curPicName).equals("")) {
					if (mProgressWait != null) {
						mProgressWait.setVisibility(View.VISIBLE);
					}
				}

				downID = mSimpleImage.downSimpleImage(curPicName, ZDImagecnmBmp);
				if (downID == 3 || downID == -1) { // 没有网络访问
					if (ZDImagecnmBmp != null) {
						if (ZDImagecnmBmp.isRecycled()) {
							ZDImagecnmBmp.recycle();
						}
					}
					if (mProgressWait != null) {
						mProgressWait.setVisibility(View.GONE);
					}

					System.gc();
					System.gc();
					System.gc();
					System.gc();
					System.runFinalization();
					// Each refresh that finds no network adds one failure. runable uses the count
					// to switch to getImage once PICTIMEOUT minutes' worth of failures have
					// passed.
					refreshPicFailCount++;
					Log.i(tag, "没有网络访问" + curPicName);
					return;

				} else {
					// On a started download the template is kept as curBmp, so the result handler
					// can recycle it later.
					curBmp = ZDImagecnmBmp;
					return;
				}
			}
		}

	}

	/**
	 * Stops the engine and sets freshCount to 0 so the next onResume rebuilds. It also removes the
	 * timer and sets hand to null, so onInitViewPage creates a new one.
	 */
	@Override
	protected void onPause() {
		SHTrafficApp app = (SHTrafficApp) this.getApplication();
		app.mCNMKAPImgr.stop();
		
		freshCount = 0;
		if (hand != null) {
			hand.removeCallbacks(runable);
			hand = null;
		}
		super.onPause();
	}
	@Override
	protected void onResume() {
		System.out.println("home onResume");

		// Turns on the homeRef gate that getImage, getInitHomeImage and getZDImage check.
		AreapicDialogActivity.homeRef = true;
			// On a rebuild, the pending download is cancelled, the current page is emptied, and
			// the four held bitmaps are recycled before onInitViewPage builds new views.
			if (freshCount == 0) {
				try {
					if (downID != -1) {
						mSimpleImage.cancelID(downID);
					}

					if (views != null) {
						ImageView iv = (ImageView) views.get(currentIndex);
						iv.setImageBitmap(null);
						iv.getLayoutParams().width = 0;
					}
					if (curBmp != null) {
						if (!curBmp.isRecycled()) {
							curBmp.recycle();
							curBmp = null;
						}
					}
					if (btmp != null) {
						if (!btmp.isRecycled()) {
							btmp.recycle();
							btmp = null;
						}
					}
					if (defaultBitmap != null) {
						Bitmap bitmap = defaultBitmap.getBitmap();
						if (bitmap != null) {
							if (!bitmap.isRecycled()) {
								bitmap.recycle();
							}
						}
					}
					if (homeBitmap != null) {
						if (!homeBitmap.isRecycled()) {
							homeBitmap.recycle();
							homeBitmap = null;
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
					System.gc();
					System.gc();
					System.gc();
					System.gc();

					SHTrafficApp app = (SHTrafficApp) this.getApplication();
					app.mCNMKAPImgr.start();
					// The index is saved before onInitViewPage, because initBottomDots resets
					// currentIndex to 0. It is then clamped to the new range, so 6 with only 5
					// names becomes 4. Moving to it through setCurView and onPageSelected loads
					// its picture.
					int cur = currentIndex;

					onInitViewPage();
					if (cur >= homeStr.size()) {
						cur = homeStr.size() - 1;
					}
					if (cur < 0) {
						cur = 0;
					}
					
					if (cur >= 0) {
						setCurView(cur);
						onPageSelected(cur);
					}
					currentIndex = cur;
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Runs outside the try blocks, so freshCount advances even when the rebuild threw.
				freshCount++;
			}
			PushMessageReceiver.isOPENAPP = true;
			// When PushMessageReceiver.isINFO is set, the push list opens once and the flag is
			// cleared.
			if (PushMessageReceiver.isINFO) {
				Intent aIntent = new Intent();
				aIntent.setClass(HomeActivity.this, PushInfoActivity.class);
				startActivity(aIntent);
				PushMessageReceiver.isINFO = false;
			}

		super.onResume();
	}

	/** 退出程序 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back is consumed on both down and up. On up, the first press shows a toast, and a second
		// press within 2000 ms calls finish, which ends the process.
		int action = event.getAction();
		int keyCode = event.getKeyCode();
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (KeyEvent.ACTION_UP == action) {
				if ((System.currentTimeMillis() - mExitTime) > 2000) {
					Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
					mExitTime = System.currentTimeMillis();
				} else {
					finish();
				}
			}
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * Ends the whole app. The other screens held in HandlerUtils are finished; downloads,
	 * animation, page views and bitmaps are released; and the receiver is unregistered. Then the
	 * home screen is started and this process is killed. The releases sit in separate try blocks,
	 * so a failure in one still lets the later ones run.
	 */
	@Override
	public void finish() {
		try {
			if (HandlerUtils.aMainContainerActivity != null) {
				HandlerUtils.aMainContainerActivity.finish();
			}
			if (HandlerUtils.aMainActivity != null) {
				HandlerUtils.aMainActivity.finish();
			}
			if (HandlerUtils.aNavi != null) {
				HandlerUtils.aNavi.finish();
			}
			if (HandlerUtils.aMainContainerActivity != null) {
				HandlerUtils.aMainContainerActivity.finish();
			}
			if (HandlerUtils.aAreapicActivity != null) {
				HandlerUtils.aAreapicActivity.finish();
			}
			if (HandlerUtils.aAreapicDialogActivity != null) {
				HandlerUtils.aAreapicDialogActivity.finish();
			}
			if (HandlerUtils.aAreapicList != null) {
				HandlerUtils.aAreapicList.finish();
			}
			if (HandlerUtils.aCurhomeActivity != null) {
				HandlerUtils.aCurhomeActivity.finish();
			}
			if (HandlerUtils.aCurhomeGridActivty != null) {
				HandlerUtils.aCurhomeGridActivty.finish();
			}
			if (HandlerUtils.aCurhomeSortActivity != null) {
				HandlerUtils.aCurhomeSortActivity.finish();
			}
			if (HandlerUtils.aCustomHomeList != null) {
				HandlerUtils.aCustomHomeList.finish();
			}
			if (HandlerUtils.aImageMap != null) {
				HandlerUtils.aImageMap.finish();
			}
			if (HandlerUtils.aMianzesm != null) {
				HandlerUtils.aMianzesm.finish();
			}
			if (HandlerUtils.aPicBrowser != null) {
				HandlerUtils.aPicBrowser.finish();
			}
			if (HandlerUtils.aPushInfoActivity != null) {
				HandlerUtils.aPushInfoActivity.finish();
			}
			if (HandlerUtils.aRouteMaintenancePlan != null) {
				HandlerUtils.aRouteMaintenancePlan.finish();
			}
			if (HandlerUtils.aSettingActivity != null) {
				HandlerUtils.aSettingActivity.finish();
			}
			if (HandlerUtils.aSettingActivity != null) {
				HandlerUtils.aSettingActivity.finish();
			}
			if (HandlerUtils.aSimplePush != null) {
				HandlerUtils.aSimplePush.finish();
			}
			if (HandlerUtils.aTrafficIndexActivity != null) {
				HandlerUtils.aTrafficIndexActivity.finish();
			}
			if (HandlerUtils.aTrafficIndexList != null) {
				HandlerUtils.aTrafficIndexList.finish();
			}

			if (HandlerUtils.aTrafficIndexShowActivity != null) {
				HandlerUtils.aTrafficIndexShowActivity.finish();
			}
			if (HandlerUtils.aUserReviewActivity != null) {
				HandlerUtils.aUserReviewActivity.finish();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			soundIsCLose = false;
			if (downID != -1 && mSimpleImage != null) {
				mSimpleImage.cancelID(downID);
			}
			if (home_animation_bg != null) {
				home_animation_bg.setBackgroundResource(0);
			}
			if (_animaition != null && _animaition.isRunning()) {
				_animaition.stop();

			}
			_animaition = null;

			if (views != null) {
				ImageView iv = (ImageView) views.get(currentIndex);
				iv.setImageBitmap(null);
				iv.getLayoutParams().width = 0;
				if (currentIndex - 1 > 0) {
					ImageView iv1 = (ImageView) views.get(currentIndex - 1);
					if (iv1 != null) {
						iv1.setImageBitmap(null);
						iv1.getLayoutParams().width = 0;
					}

				}
				if (currentIndex + 1 < views.size()) {
					ImageView iv1 = (ImageView) views.get(currentIndex + 1);
					if (iv1 != null) {
						iv1.setImageBitmap(null);
						iv1.getLayoutParams().width = 0;
					}
				}
			}
			views.clear();
			System.gc();
			System.gc();
			System.gc();
			System.gc();
			shareid.removeAllViews();

		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			if (curBmp != null) {
				if (!curBmp.isRecycled()) {
					curBmp.recycle();
					curBmp = null;
				}
			}
			if (defaultBitmap != null) {
				Bitmap bitmap = defaultBitmap.getBitmap();
				if (bitmap != null) {
					if (!bitmap.isRecycled()) {
						bitmap.recycle();
					}

				}
			}

			if (homeBitmap != null) {
				if (!homeBitmap.isRecycled()) {
					homeBitmap.recycle();

				}
			}
			if (btmp != null) {
				if (!btmp.isRecycled()) {
					btmp.recycle();

				}
			}
		} catch (Exception e) {
			System.gc();
			System.gc();
			System.gc();
			System.gc();
			System.runFinalization();
		}

		curBmp = null;
		homeBitmap = null;
		btmp = null;
		
		System.gc();
		System.gc();
		System.gc();
		System.gc();
		System.runFinalization();
		if (mNetworkStateReceiver != null) {
			unregisterReceiver(mNetworkStateReceiver);
		}
		if (autoScrollTextView != null) {
			autoScrollTextView.setText("");
		}
		PushMessageReceiver.isOPENAPP = false;
		super.finish();
		// The home intent is sent after super.finish. killProcess then ends the process, so static
		// state such as homepicTime and gpsFlag starts from its initial values on the next launch.
		Intent startMain = new Intent(Intent.ACTION_MAIN);
		startMain.addCategory(Intent.CATEGORY_HOME);
		startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(startMain);
		
		android.os.Process.killProcess(android.os.Process.myPid());
		
	}

	/**
	 * Clears the share area and freshCount so the next onResume rebuilds with the layout for the
	 * new orientation.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		shareid.removeAllViews();
		freshCount = 0;
		super.onConfigurationChanged(newConfig);
	}

	/** 判断提示框模块 */
	public void checkNet(String title, String message) {
		// Dialog with a single confirm button that only dismisses it.
		new AlertDialog.Builder(this).setTitle(title).setMessage(message)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						arg0.cancel();
					}
				}).show();
	}

	/**
	 * With isgpsnet true, returns true when either the GPS or the network location provider is
	 * enabled; with false, only the GPS provider counts.
	 */
	private static boolean isOPen(final Context context, boolean isgpsnet) {
		LocationManager locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		// GPS定位
		boolean gps = locationManager
				.isProviderEnabled(LocationManager.GPS_PROVIDER);
		// 网络定位
		boolean network = locationManager
				.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		if (isgpsnet) {
			if (gps || network) {
				return true;
			}
		} else {
			if (gps) {
				return true;
			}
		}

		return false;
	}

	// 按钮事件开始
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The popup is dismissed first, then the chosen share screen is started. The two
			// TTweixinShare entries differ only in the "weixin" value, 0 or 1, inside the
			// "ttweixin" bundle.
			menuWindow.dismiss();
			switch (v.getId()) {

			case R.id.sina_weibo: {

				Intent intentsina_weibo = new Intent();
				intentsina_weibo.setClass(HomeActivity.this, SinaShare.class);
				HomeActivity.this.startActivity(intentsina_weibo);
				break;
			}
			case R.id.tt_weibo: {

				Intent intenttt_weibo = new Intent();
				intenttt_weibo.setClass(HomeActivity.this, TTweiboShare.class);
				HomeActivity.this.startActivity(intenttt_weibo);
				break;
			}

			case R.id.tt_weixin: {

				Intent intentttweixiShare = new Intent();
				Bundle bweixin = new Bundle();
				bweixin.putInt("weixin", 0);
				// 直接使用Bundle传递页面post过来的数据
				intentttweixiShare.putExtra("ttweixin", bweixin);
				intentttweixiShare.setClass(HomeActivity.this,
						TTweixinShare.class);
				HomeActivity.this.startActivity(intentttweixiShare);
				break;
			}
			case R.id.tt_pengyou: {
				Intent intentttpengyouShare = new Intent();
				Bundle bpengyou = new Bundle();
				bpengyou.putInt("weixin", 1);
				// 直接使用Bundle传递页面post过来的数据
				intentttpengyouShare.putExtra("ttweixin", bpengyou);
				intentttpengyouShare.setClass(HomeActivity.this,
						TTweixinShare.class);
				HomeActivity.this.startActivity(intentttpengyouShare);
				break;
			}
			default:
				break;
			}

		}
	};

	/**
	 * Engine callbacks. Page image results are matched against downID and the TOP index against
	 * topDownID, while notice and route-plan results are stored whatever their id.
	 */
	private ICNMKSimpleImageListener searchListener = new ICNMKSimpleImageListener() {
		@Override
		public void onGetSimpleImageResult(CNMKSimpleImageResult a_oResult,
				int a_iId, boolean a_bError, String a_sErrorContent) {
			if (mProgressWait != null) {
				mProgressWait.setVisibility(View.GONE);
			}
			/** 输出提示信息 */
			if (a_sErrorContent != null && !a_sErrorContent.equals("")
					&& a_iId == downID) {
				// Error text is shown only for the download this screen is waiting for.
				Toast.makeText(HandlerUtils.aHomeActivity, a_sErrorContent,
						Toast.LENGTH_LONG).show();
				MyLog.i(tag, a_sErrorContent);
			}
			/** 输出图片信息 */
			if (a_oResult != null && a_iId == downID) {

				if (currentIndex < 0) {
					currentIndex = 0;
				}
				// A result is applied only when its name equals both homeStr at currentIndex and
				// curPicName, so results for a page the user has already left are dropped.
				if (homeStr == null
						|| currentIndex >= homeStr.size()
						|| homeStr.get(currentIndex) == null
						|| !homeStr.get(currentIndex).equals(
								a_oResult.getmImagename())) {
					return;
				} else if (!a_oResult.getmImagename().equals(curPicName)) {
					return;
				}
				ImageView iv = (ImageView) views.get(currentIndex);
				iv.setImageBitmap(null);
				refreshPicFailCount = 0;// 成功刷新图片清0
				try {
					if (a_oResult.getmBmp() != null) {
						if (!a_oResult.getmBmp().isRecycled()) {
							iv.setImageBitmap(a_oResult.getmBmp());
						}
					}
				} catch (RuntimeException e) {
					Log.e(tag, "渲染结果图片");
				}

				// The result bitmap is kept as homeBitmap for the picture browser and for
				// recycling on the next load. The template and the cached render are recycled only
				// while the result bitmap is still usable.
				homeBitmap = a_oResult.getmBmp();

				try {
					if (a_oResult.getmBmp() != null) {
						if (curBmp != null) {
							if (!curBmp.isRecycled()) {
								if (!a_oResult.getmBmp().isRecycled()) {
									curBmp.recycle();
								}
							}
						}
					}
				} catch (Exception e) {
					Log.e(tag, "销毁模板错误");
				}
				try {
					if (a_oResult.getmBmp() != null) {
						if (btmp != null) {
							if (!btmp.isRecycled()) {
								if (!a_oResult.getmBmp().isRecycled()) {
									btmp.recycle();
								}
							}
						}
					}
				} catch (Exception e) {
					Log.e(tag, "销毁模板错误");
				}

				// The template and cached-render fields and the result drop their references; from
				// here on, homeBitmap and the page view hold the shown picture.
				btmp = null;
				curBmp = null;
				a_oResult.setmBmp(null);

				System.gc();
				System.gc();
				System.gc();
				System.gc();
				// The marquee shows the voice text with underscores removed, with a leading space
				// and a trailing "。". In portrait, both the first block and the else branch run,
				// so the text scrolls and is centred; landscape runs only the middle block.
				if (a_oResult.voiceName != null && !a_oResult.voiceName.equals("")) {
					if(autoScrollTextView!=null){
						if(autoScrollTextView!=null){
							autoScrollTextView.stopScroll();
						}
						CNCommon.getWH(HandlerUtils.aHomeActivity);
						if (HomeActivity.this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
							
							autoScrollTextView.setText(" " + a_oResult.voiceName.replace("_", "") + "。");
							autoScrollTextView.init(getWindowManager(), 0);
							autoScrollTextView.setVisibility(View.VISIBLE);
							autoScrollTextView.startScroll();
						}
						if (HomeActivity.this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
							autoScrollTextView.setText(" " + a_oResult.voiceName.replace("_", "") + "。");
							autoScrollTextView.init(getWindowManager(), 0);
							autoScrollTextView.setVisibility(View.VISIBLE);
							autoScrollTextView.startScroll();
						} else {
							autoScrollTextView.setText(" " + a_oResult.voiceName.replace("_", "") + "。");
							autoScrollTextView.setVisibility(View.VISIBLE);
							autoScrollTextView.setGravity(Gravity.CENTER);
						}
					}						
				}
				MyLog.i("time",a_oResult.getmImagename()+"=="+a_oResult.getReleasetime());
				// isImage results get a blank timestamp; all others show their release time.
				if (a_oResult.isImage()) {
					timestamp.setText("");
				} else {
					timestamp.setText(a_oResult.getReleasetime());
				}
				// The voice text is played only while soundIsCLose is true.
				if (soundIsCLose) {
					if (a_oResult.voiceName != null) {
						PlayVoice.getVoiceMsg(a_oResult.voiceName,
								HandlerUtils.aHomeActivity);

						try {
							MyLog.i("语音", a_oResult.voiceName);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}

				try {
					if (a_oResult.getmBmp() != null) {
						if (!a_oResult.getmBmp().isRecycled()) {

							try {
								if (!a_oResult.isImage()) {
									CNCommon.saveMyBitmap(
											a_oResult.getmBmp(),
											a_oResult.getmImagename());
									homepicTime.put(a_oResult.getmImagename(),
											a_oResult.getReleasetime());
								}
							} catch (IOException e) {
								e.printStackTrace();
							}

						}
					}
				} catch (RuntimeException e) {
					Log.e(tag, "渲染结果图片");
				}

			}

		}

		@Override
		public void onGetIndex_TOPResult(ArrayList<V_INDEX_TOP> a_oResult,
				int a_iId, boolean a_bError, String a_sErrorContent) {

			// Only this screen's own TOP request is stored. Each region becomes
			// "name,cur,refer,,trend,id", with an empty fifth field, and regions are joined by
			// ';', as in "n1,c1,r1,,t1,i1;n2,c2,r2,,t2,i2". The string and the time from
			// TrafficIndexList.GetNowDate() go into userInfo.
			if (a_iId != topDownID || a_oResult == null || a_oResult.size() <= 0) {
				return;
			}
			String mIndexTOP = "";
			for (int i = 0; i < a_oResult.size(); i++) {
				V_INDEX_TOP mV_INDEX_TOP = a_oResult.get(i);
				if (i == 0) {
					mIndexTOP = mV_INDEX_TOP.getFstr_regionname() + ","
							+ mV_INDEX_TOP.getFflt_cur_index() + ","
							+ mV_INDEX_TOP.getFflt_refer_index() + "," + ","
							+ mV_INDEX_TOP.getFstr_index_trend() + ","
							+ mV_INDEX_TOP.getFstr_regionid();
				} else {
					mIndexTOP = mIndexTOP + ";"
							+ mV_INDEX_TOP.getFstr_regionname() + ","
							+ mV_INDEX_TOP.getFflt_cur_index() + ","
							+ mV_INDEX_TOP.getFflt_refer_index() + "," + ","
							+ mV_INDEX_TOP.getFstr_index_trend() + ","
							+ mV_INDEX_TOP.getFstr_regionid();
				}

			}

			userInfo.edit().putString("TrafficIndexListmResult", mIndexTOP)
					.commit();
			userInfo.edit()
					.putString("TrafficIndexListmResultTime",
							TrafficIndexList.GetNowDate()).commit();

		}

		@Override
		public void onGetIndex_LINEResult(ZhiShuDisplayInfo a_oResult,
				int a_iId, boolean a_bError, String a_sErrorContent) {

		}

		@Override
		public void onGetIndex_PushAndNoticeResult(
				ArrayList<PushAndNotice> a_oResult, int a_iId,
				boolean a_bError, String a_sErrorContent) {

			// Notices are joined by ';' and stored with the time from
			// PushInfoActivity.GetNowDate(); a null or empty list leaves the stored value
			// unchanged.
			if (a_oResult == null || a_oResult.size() <= 0) {
				return;
			}
			String mPlanInfo = "";
			for (int i = 0; i < a_oResult.size(); i++) {
				PushAndNotice mPushAndNotice = a_oResult.get(i);

				if (i == 0) {
					mPlanInfo = mPushAndNotice.getNotice();
				} else {
					mPlanInfo = mPlanInfo + ";" + mPushAndNotice.getNotice();
				}

			}

			userInfo.edit().putString("PushInfoActivitymResult", mPlanInfo)
					.commit();
			userInfo.edit()
					.putString("PushInfoActivitymResultTime",
							PushInfoActivity.GetNowDate()).commit();

		}

		@Override
		public void onGetIndex_RotutePlanResult(
				ArrayList<ZhiShuRoutePlan> a_oResult, int a_iId,
				boolean a_bError, String a_sErrorContent) {
			// Blocked-road texts are joined by ',' rather than the ';' used for notices, then
			// stored with the time; a null or empty list leaves the stored value unchanged.
			if (a_oResult == null || a_oResult.size() <= 0) {
				return;
			}
			String mPlanInfo = "";
			for (int i = 0; i < a_oResult.size(); i++) {
				ZhiShuRoutePlan mZhiShuRoutePlan = a_oResult.get(i);
				if (i == 0) {
					mPlanInfo = mZhiShuRoutePlan.getFstr_block_road();
				} else {
					mPlanInfo = mPlanInfo + ","
							+ mZhiShuRoutePlan.getFstr_block_road();
				}

			}

			userInfo.edit()
					.putString("RouteMaintenancePlanmResult", mPlanInfo)
					.commit();
			userInfo.edit()
					.putString("RouteMaintenancePlanmResultTime",
							RouteMaintenancePlan.GetNowDate()).commit();

		}

		@Override
		public void onGetDataUpdateRes(DataUpdateResulit a_oResult, int a_iId,
				boolean a_bError, String a_sErrorContent) {
			// An update notice opens a dialog whose confirm button calls finish, which ends the
			// process.
			if (a_oResult != null) {
				if (a_oResult.getUpdateInfo() != null) {

					new AlertDialog.Builder(HandlerUtils.aHomeActivity)
							.setTitle("数据有升级,请重启软件")
							.setMessage(a_oResult.getUpdateInfo())
							.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface arg0, int arg1) {
											arg0.cancel();
											HomeActivity.this.finish();
										}
									}).show();

				}
			}
		}

		@Override
		public void onGetInitHomeImageResult(CNMKSimpleImageResult a_oResult,
				int a_iId, boolean a_bError, String a_sErrorContent) {
			// Unless the result isImage, the prefetched bitmap is saved and its release time
			// recorded in homepicTime, which getImage checks before reading tmppng.
			try {
				if (a_oResult != null) {
					if (a_oResult.getmBmp() != null) {
						if (!a_oResult.getmBmp().isRecycled()) {

							try {
								if (!a_oResult.isImage()) {
									CNCommon.saveMyBitmap(
											a_oResult.getmBmp(),
											a_oResult.getmImagename());
									homepicTime.put(a_oResult.getmImagename(),
											a_oResult.getReleasetime());
								}
							} catch (IOException e) {
								e.printStackTrace();
							}

							// The bitmap is recycled right away, since a prefetch never reaches a
							// page view.
							a_oResult.getmBmp().recycle();
							a_oResult.setmBmp(null);
							System.gc();

						}
					}
				}
			} catch (RuntimeException e) {
				Log.e(tag, "渲染结果图片");
			}
		}

	};
	/** 首页图片展示 */
	private View.OnClickListener picBrowser = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Hands PicBrowser a mutable ARGB_8888 copy of the best available picture: the engine
			// result, else the cached render, else the template. Because it is a copy, recycling
			// here does not affect the browser's bitmap. An OutOfMemoryError cancels the launch.
			if (homeBitmap != null && !homeBitmap.isRecycled()) {
				try {
					PicBrowser.homeBitmap = homeBitmap.copy(
							Bitmap.Config.ARGB_8888, true);
				} catch (OutOfMemoryError e) {
					System.gc();
					System.gc();
					System.gc();
					System.gc();
					System.runFinalization();
					return;
				}
				Intent intent = new Intent();
				intent.setClass(HomeActivity.this, PicBrowser.class);
				HomeActivity.this.startActivity(intent);
			} else if (btmp != null && !btmp.isRecycled()) {
				try {
					PicBrowser.homeBitmap = btmp.copy(
							Bitmap.Config.ARGB_8888, true);
				} catch (OutOfMemoryError e) {
					System.gc();
					System.gc();
					System.gc();
					System.gc();
					System.runFinalization();
					return;
				}
				Intent intent = new Intent();
				intent.setClass(HomeActivity.this, PicBrowser.class);
				HomeActivity.this.startActivity(intent);
			} else if (curBmp != null && !curBmp.isRecycled()) {
				try {
					PicBrowser.homeBitmap = curBmp.copy(
							Bitmap.Config.ARGB_8888, true);
				} catch (OutOfMemoryError e) {
					System.gc();
					System.gc();
					System.gc();
					System.gc();
					System.runFinalization();
					return;
				}
				Intent intent = new Intent();
				intent.setClass(HomeActivity.this, PicBrowser.class);
				HomeActivity.this.startActivity(intent);
			}
		}
	};

	/**
	 * Releases the same resources as finish, without finishing the other screens or ending the
	 * process.
	 */
	@Override
	protected void onDestroy() {
		soundIsCLose = false;
		if (downID != -1 && mSimpleImage != null) {
			mSimpleImage.cancelID(downID);
		}
		if (home_animation_bg != null) {
			home_animation_bg.setBackgroundResource(0);
		}
		if (_animaition != null) {
			if (_animaition.isRunning()) {
				_animaition.stop();
			}
		}
		_animaition = null;

		if (views != null) {
			ImageView iv = (ImageView) views.get(currentIndex);
			iv.setImageBitmap(null);
			iv.getLayoutParams().width = 0;
			if (currentIndex - 1 > 0) {
				ImageView iv1 = (ImageView) views.get(currentIndex - 1);
				if (iv1 != null) {
					iv1.setImageBitmap(null);
					iv1.getLayoutParams().width = 0;
				}

			}
			if (currentIndex + 1 < views.size()) {
				ImageView iv1 = (ImageView) views.get(currentIndex + 1);
				if (iv1 != null) {
					iv1.setImageBitmap(null);
					iv1.getLayoutParams().width = 0;
				}
			}
		}
		views.clear();
		System.gc();
		System.gc();
		System.gc();
		System.gc();
		shareid.removeAllViews();
		try {
			if (curBmp != null) {
				if (!curBmp.isRecycled()) {
					curBmp.recycle();
				}
			}
			if (defaultBitmap != null) {
				Bitmap bitmap = defaultBitmap.getBitmap();
				if (bitmap != null) {
					if (!bitmap.isRecycled()) {
						bitmap.recycle();
					}
				}
			}
			if (homeBitmap != null) {
				if (!homeBitmap.isRecycled()) {
					homeBitmap.recycle();
				}
			}
			if (btmp != null) {
				if (!btmp.isRecycled()) {
					btmp.recycle();
				}
			}
		} catch (Exception e) {
			System.gc();
			System.gc();
			System.gc();
			System.gc();
			System.runFinalization();
		}

		curBmp = null;
		homeBitmap = null;
		btmp = null;
		
		System.gc();
		System.gc();
		System.gc();
		System.gc();
		System.runFinalization();
		if (mNetworkStateReceiver != null) {
			unregisterReceiver(mNetworkStateReceiver);
		}
		super.onDestroy();
	}

	@Override
	public void onLowMemory() {
		// 释放界面内存
		System.gc();
		System.gc();
		System.gc();
		System.gc();
		System.runFinalization();
		super.onLowMemory();
	}
	/**
	 * Reads today's log file from /sdcard, named by the day in yyyy-MM-dd form followed by
	 * "SHTrafficLog.txt"; what happens to its contents is up to ReadFromFile.
	 */
	Runnable guijirunable = new Runnable() {
		@Override
		public void run() {

			Date nowtime = new Date();
			String needWriteFiel = logfile.format(nowtime);
			ReadFromFile.readTxtFile("/sdcard/"+needWriteFiel+"SHTrafficLog.txt");

		}
	};
	/**
	 * 定时刷新首页图片
	 * */
	Runnable runable = new Runnable() {
		@Override
		public void run() {
			// Each run re-reads autoRefPos, so a changed setting applies from the next delay. With
			// 0 the refresh is skipped and the previous delay is kept.
			if (currentIndex < 0) {
				currentIndex = 0;
			}
			System.out.println("首页刷新");
			int reftimeInt = userInfo.getInt("autoRefPos", 1);
			if (reftimeInt == 1) {
				refTime = 60000;
			}
			if (reftimeInt == 2) {
				refTime = 120000;
			}
			if (reftimeInt == 3) {
				refTime = 240000;
			}
			if (reftimeInt == 4) {
				refTime = 300000;
			}

			if (reftimeInt != 0) {

                // Failures are converted to minutes as failures * refTime / 60000, computed in
                // long because refTime is long. With refTime 120000, four failures give 8 and the
                // refresh still runs. Five failures give 10, which reaches PICTIMEOUT 9, so the
                // sentinel 10000 is set and getImage runs without the cache. The sentinel keeps
                // this branch until a success resets the count.
                if (refreshPicFailCount * refTime / 60000 < PICTIMEOUT) {
					getZDImage(homeStr.get(currentIndex));

				} else {
					refreshPicFailCount = 10000;
					getImage(homeStr.get(currentIndex));

				}
			}

			// The runnable reposts itself on every run; onPause removes it.
			hand.postDelayed(this, refTime);
		}
	};

	/**
	 * Fetches the notice XML off the main thread through Prasevmsm, then hands any result to the
	 * main thread by message.
	 */
	private class XmlAsyncTask extends AsyncTask<String, Void, Boolean> {
		@Override
		protected Boolean doInBackground(String... params) {
			Prasevmsm pv = new Prasevmsm();
			String xml = pv.getNoticeGPS();
			// Collects the text of each field_value element in order. Because '.' does not match
			// line breaks here, a value that spans lines is not collected.
			Pattern pattern = Pattern.compile("<field_value>(.*?)</field_value>");
			Matcher matcher = pattern.matcher(xml);
			List<String> result = new ArrayList<String>();
			while (matcher.find()) {
				String str = matcher.group(1);
				result.add(str);
			}
			// Acts only when exactly two values come back and the second contains "http:". The
			// first is the banner text and the second its URL; both are stored in
			// MsgWebViewActivity statics before message 20009 makes the handler show the banner.
			if(result.size() == 2 && result.get(1).indexOf("http:") != -1 && jtcxnotice != null && layout_jtcxnotice != null){
				if(HandlerUtils.handler_HomeActivity != null){
					MsgWebViewActivity.webcontext  = result.get(0).toString();
					MsgWebViewActivity.weburl  = result.get(1).toString();
					Message msgCurhomeGrid = HandlerUtils.handler_HomeActivity.obtainMessage();
					msgCurhomeGrid.what = 20009;
					HandlerUtils.handler_HomeActivity.sendMessage(msgCurhomeGrid);
				}  
			}
			return true;
		}
	}
}
