/*
 * Shows one traffic image, chosen by the "picname" extra, in a full-width ImageView. The screen
 * draws from three sources: a local base PNG used as a placeholder, a cached tmppng image used
 * when a release time is known, and a download through the map SDK's simple-image service.
 * onCreate tunes the heap, picks a layout by orientation and calls init, which reads the extras,
 * starts the SDK manager, registers searchListener and calls getImage. When opened from "list",
 * ref_runable reposts itself on the Handler to reload the image. Bitmaps are shared through the
 * static homeBitmap and recycled in getImage and finish, and downID makes callbacks for older
 * requests get ignored.
 */
package com.vallavia.pad.menu;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import vallavia.cenmapsdk.android.control.CNMKAPImgr;
import android.app.Activity;
import vallavia.cenmapsdk.android.search.simpleimage.CNMKSimpleImage;
import vallavia.cenmapsdk.android.search.simpleimage.CNMKSimpleImageResult;
import vallavia.cenmapsdk.android.search.simpleimage.DataUpdateResulit;
import vallavia.cenmapsdk.android.search.simpleimage.ICNMKSimpleImageListener;
import vallavia.cenmapsdk.android.search.simpleimage.PushAndNotice;
import vallavia.cenmapsdk.android.search.simpleimage.V_INDEX_TOP;
import vallavia.cenmapsdk.android.search.simpleimage.ZhiShuDisplayInfo;
import vallavia.cenmapsdk.android.search.simpleimage.ZhiShuRoutePlan;

import com.vallavia.comm.CNCommon;
import com.vallavia.comm.HandlerUtils;
import com.vallavia.pad.R;
import com.vallavia.pad.SHTrafficApp;
import com.vallavia.parse.DrawBitmap;
import com.vallavia.parse.MyLog;
import com.vallavia.parse.SectionInfo;

import dalvik.system.VMRuntime;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HighWay extends Activity {
	public static int voiceFlag = 0;
	Button button_close;
	private ImageButton share_refresh;
	private String curTrafficInfo = "";
	private int tmpFlag = 0;
	TextView textview, timestamp;
	private Bitmap defaultBitmap;
	ImageView imageView;

	/**
	 * Minimum heap size handed to VMRuntime in onCreate: 6291456 bytes, which is 6 × 1024 × 1024.
	 */
	private static final int CWJ_HEAP_SIZE = 6291456;
	private static final float TARGET_HEAP_UTILIZATION = 0.75f;

	ProgressBar mProgressWait;
	/**
	 * Static, so it outlives each activity instance; onCreate resets it, and getImage and finish
	 * recycle it.
	 */
	private static Bitmap homeBitmap = null;// 当前显示的简图
	/**
	 * Counts downloads whose request id came back as a failure. The value 10000 is a marker: it
	 * makes getImage skip the cached tmppng path and keeps ref_runable on the full reload.
	 */
	private static int refreshPicFailCount = 0;// 记录刷新失败的次数

	SharedPreferences userInfo;
	String from = "";
	String picname = "";

	private String title = "";// 标题
	private String title_l = "";
	private String check = "0";
	private String popcheck = "0";

	Handler hand = new Handler();
	String requestFlag = "xml";// 默认请求格式
	String bundleData = "";
	String trafficInfo = "";
	List<SectionInfo> trafficList = new ArrayList<SectionInfo>();
	int pastSecond = 0;// 停留秒数
	int dealySecond = 0;// 总共秒数
	Runnable runable = new Runnable() {
		@Override
		public void run() {
			finish();
		}
	};

	/**
	 * Set in onCreate to (picStayPos + 1) minutes in milliseconds; a picStayPos of 0 gives 60000.
	 */
	long dealy = 0;// 总共耗时

	long refTime = 60000;// 刷新时间 60秒
	/**
	 * Preference positions 1–4 map to 1, 2, 4 and 5 minutes. Any other positive value keeps the
	 * previous refTime, and 0 turns the timer off.
	 */
	int autoRefPos = 1;
	/**
	 * Base PNG decoded in init, read from the SD copy first and assets second; it is also the
	 * bitmap passed to every download.
	 */
	private Bitmap homebmp = null;
	/**
	 * Rereads the preference on each tick, so a changed interval applies from the next run. It
	 * always reposts itself, so only removeCallbacks in onPause or finish stops it.
	 */
	Runnable ref_runable = new Runnable() {
		@Override
		public void run() {
			// 简图刷新
			int reftimeInt = userInfo.getInt("autoRefPos", 1);
			if (reftimeInt == 1)
				refTime = 1 * 60 * 1000;
			if (reftimeInt == 2)
				refTime = 2 * 60 * 1000;
			if (reftimeInt == 3)
				refTime = 4 * 60 * 1000;
			if (reftimeInt == 4)
				refTime = 5 * 60 * 1000;

			// Reduces to: picname is not 102_0200_L, or DrawBitmap.getIsTimeArea() is false; that
			// image is skipped while the time area is active.
			if ((picname.equals("102_0200_L")
					&& picname.equals("102_0200_L") && !DrawBitmap.getIsTimeArea())
					|| !picname.equals("102_0200_L")) {

				System.out.println("102_0200_L");
				// A setting of 0 skips the fetch, but the runnable still reposts with the last
				// refTime.
				if (reftimeInt != 0)

					if ((refreshPicFailCount * (refTime / 60000)) <= 10) {
						getZDImage(picname, homebmp);

					} else {
						// 失败次数乘刷新分钟数超过10时，直接重新取静态图
						refreshPicFailCount = 10000;
						getImage(picname, homebmp);
					}

			}
			Log.v("time", "再过分钟" + refTime + "刷新简图");
			hand.postDelayed(this, refTime);
		}
	};

	/**
	 * Hands PicBrowser a mutable ARGB_8888 copy, so its image survives when this screen recycles
	 * homeBitmap. If the copy runs out of memory, PicBrowser still opens with whatever it held
	 * before.
	 */
	private View.OnClickListener picBrowser = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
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
				}
				Intent intentimg = new Intent();
				intentimg.setClass(HighWay.this, PicBrowser.class);
				startActivity(intentimg);

			}
		}
	};

	double scale = 0;// 加载图片的缩放

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Statics survive from earlier instances, so they are cleared before anything reads them.
		homeBitmap = null;
		refreshPicFailCount = 0;
		CNCommon.ScreenBrightSetting(this);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		VMRuntime.getRuntime().setTargetHeapUtilization(TARGET_HEAP_UTILIZATION);
		VMRuntime.getRuntime().setMinimumHeapSize(CWJ_HEAP_SIZE);
		// Later Toasts in getImage, getZDImage and the listener use this stored activity as their
		// context.
		HandlerUtils.aAreapicActivity = this;
		HomeCustomHandler.ensure(this);// 首页未运行时由它接收首页定制和微信分享
		userInfo = this.getSharedPreferences("user_info", MODE_PRIVATE);
		requestFlag = userInfo.getString("requestFlag",
				"xml");

		CNCommon.getWH(this);
		int time = userInfo.getInt("picStayPos", 0);
		// For example, picStayPos 2 gives 3 minutes, 180000 ms, so dealySecond is 180.
		dealy = (time + 1) * 60 * 1000;
		dealySecond = (int) (dealy / 1000);
		// Both layouts must supply every id that init looks up; findViewById returns null
		// otherwise.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			setContentView(R.layout.areapic_land);
		} else {
			setContentView(R.layout.highway_port);
		}
		init();
	}

	public void init() {
		SHTrafficApp app = (SHTrafficApp) this.getApplication();

		// The SDK manager is created and initialised once per application with the app key; later
		// screens reuse it.
		if (app.mCNMKAPImgr == null) {
			app.mCNMKAPImgr = CNMKAPImgr.createMgr(getApplication());
			app.mCNMKAPImgr.init(SHTrafficApp.mStrKey,
					new SHTrafficApp.MyGeneralListener());
		}
		// start here pairs with stop in onPause and the restart in onResume.
		app.mCNMKAPImgr.start();
		timestamp = (TextView) findViewById(R.id.time_stamp_area);
		TextView base_title_tv = (TextView) findViewById(R.id.base_title_tv);

		base_title_tv.setText("");

		Button bg_back = (Button) findViewById(R.id.leftTBV);
		Button Tv_search_map = (Button) findViewById(R.id.tv_search_map);
		Tv_search_map.setVisibility(View.GONE);

		bg_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		LinearLayout activitylayout = (LinearLayout) findViewById(R.id.shareid);
		activitylayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mProgressWait = (ProgressBar) findViewById(R.id.waiting);
		// The shareid layout is forced to fill the screen, and a tap anywhere on it closes the
		// screen.
		activitylayout.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
		activitylayout.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;

		// The extras are required: each read below calls bundle.getString without checking bundle
		// for null.
		Bundle bundle = this.getIntent().getExtras();

		imageView = (ImageView) findViewById(R.id.im);
		imageView.setOnClickListener(picBrowser);

		// These fields start as "", so on a fresh instance they are always taken from the extras.
		if (from == null || "".equals(from)) {
			from = bundle.getString("from");
		}
		if (title == null || "".equals(title)) {
			// 从bundle中取数据
			title = bundle.getString("title");
			title_l = bundle.getString("title_l");
			base_title_tv.setText(title);
		}
		if (picname == null || "".equals(picname)) {
			picname = bundle.getString("picname");
		}
		// Only screens opened from the list auto-refresh; the first tick comes after one full
		// interval.
		if ("list".equals(from)) {
			// 简图刷新
			autoRefPos = userInfo.getInt("autoRefPos", 1);
			if (autoRefPos == 1)
				refTime = 1 * 60 * 1000;// 一分钟
			else if (autoRefPos == 2)
				refTime = 2 * 60 * 1000;
			else if (autoRefPos == 3)
				refTime = 4 * 60 * 1000;
			else if (autoRefPos == 4)
				refTime = 5 * 60 * 1000;
			if (autoRefPos > 0) {
				// 设置刷时
				hand.postDelayed(ref_runable, refTime);
			} else {
				hand.removeCallbacks(ref_runable);
			}
		}
		bundleData = bundle.getString("data");
		trafficInfo = bundle.getString("trafficInfo");
		System.out.println("area点击的名称：" + picname);
		
		// A trust launch may override the request format with a non-empty outRequest extra, and it
		// plays a sound.
		if ("trust".equals(from)) {
			if (bundle.getString("outRequest") != null
					&& !"".equals(bundle.getString("outRequest"))) {
				requestFlag = bundle.getString("outRequest");
			}
			MediaPlayer.create(getApplicationContext(), R.raw.connect_effect).start();
		}
		// 加载本地 png 底图，SD卡优先，其次 assets
		if(picname.indexOf("GLC_") == -1){
		// GLC_ images skip this block and start with no placeholder. Others try png/<picname>.png
		// on the SD path first and then in assets; a missing asset is only logged.
		try {  
			 	InputStream is=null;
			 	//sd卡优先加载
			    File f=null;
			    f=new File(CNMKAPImgr.mStrAbsolutePathassets+"png/"+picname+".png");			    
			    if(f.exists()){  
			    is = new FileInputStream(CNMKAPImgr.mStrAbsolutePathassets+"png/"+picname+".png");  
			    }else{
			    //尝试从assesets读取
	            try {  
	            	is =getResources().getAssets().open("png/"+picname+".png"); 
	            } catch (Exception e) {  
	            	MyLog.i("AreapicActivity", "png/"+picname+".png不存在");
	            }	
			    	
			    }
	            // On OutOfMemoryError the stream is closed and the screen finishes, leaving
	            // homebmp null.
	            if(is!=null)
	            {
	            	try {
	            		homebmp = BitmapFactory.decodeStream(is);//真正解析图片的步骤，性能开销很大
	            		is.close(); //关闭流
	            	}catch(OutOfMemoryError e)
	            	{
	            		System.gc(); 
						System.gc(); 
						System.gc();
						is.close(); 
						System.runFinalization();
						finish();
						MyLog.i("AreapicActivity", "homebmp OutOfMemoryError");
	            	}
	            }
		} catch (IOException e) {
		}}
		
		
		// Height is scaled to the screen width with the aspect ratio kept: an 800×600 PNG on a
		// 480-wide screen gives t = 0.6 and a height of 360.
		if (homebmp != null) {
			double  sw=(double)homebmp.getWidth();
			double  sh=(double)homebmp.getHeight();
			
			double t=(double)CNCommon.width/sw;
			int csh=(int)(t*sh);
			RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
					CNCommon.width,csh);		
	        
			imageView.setLayoutParams(params1);
		}
		
		
		// With no extra, check becomes "1" if any HomeActivity.homeCustomList entry has this
		// picname; the loop ending at size() means no match, so "0".
		check = bundle.getString("check");
		if (check == null) {
			int j;
			for (j = 0; j < HomeActivity.homeCustomList.size(); j++) {
				if(HomeActivity.homeCustomList.get(j).getPicName().equals(picname)){
					check="1";
					break;
				}
			}
			if (j == HomeActivity.homeCustomList.size()) {
				check = "0";
			}
		}
		
		// With no extra, popcheck is "0" when picname appears as a substring of the list_popflag
		// preference, else "1".
		popcheck = bundle.getString("popcheck");
		if (popcheck == null) {
			String list_popflag = userInfo.getString("list_popflag",
					"");
			if (list_popflag.indexOf(picname) != -1) {
				popcheck = "0";
			} else {
				popcheck = "1";
			}

		}

		// The listener is registered before the first request so the simple-image result reaches
		// this screen.
		mSimpleImage = app.mCNMKAPImgr.getSimpleImage();
		mSimpleImage.regListener(searchListener);
		getImage(picname, homebmp);
	}

	private int downID = -1;
	private CNMKSimpleImage mSimpleImage = null;
	private String tag = "AreapicActivity";

	/**
	 * 得到图片
	 */
	public void getImage(String curPicName, Bitmap curBmp) {
		// The cached device id is filled from preferences when empty, and any pending download is
		// cancelled so only the new downID is awaited.
		if (HandlerUtils.DeviceId == null || HandlerUtils.DeviceId.equals("")) {
			HandlerUtils.DeviceId = userInfo.getString("deviceId", "");
		}
		if (downID != -1 && mSimpleImage != null) {
			mSimpleImage.cancelID(downID);
		}
		// A release time in HomeActivity.homepicTime means a cached tmppng image may exist; the
		// sentinel count disables this path.
		String stime = HomeActivity.homepicTime.get(curPicName);
		if (refreshPicFailCount != 10000 && stime != null && stime.length() > 0) {

			try { 
				InputStream is=null;
				 //sd卡优先加载
			    File f=null;
			    f=new File(CNMKAPImgr.mStrAbsolutePathassets+"tmppng/"+curPicName+".png");			    
			    if(f.exists()){  
			    is = new FileInputStream(CNMKAPImgr.mStrAbsolutePathassets+"tmppng/"+curPicName+".png");  
			    }else{
			    //尝试从assesets读取
		            try {  
		            	is =getResources().getAssets().open("tmppng/"+curPicName+".png"); 
		            } catch (Exception e) {  
		                e.printStackTrace(); 
		            }
			    	
			    }
		            if(is!=null)
		            {
		            	try {
		            		mRMPlan = BitmapFactory.decodeStream(is);//真正解析图片的步骤，性能开销很大
		            		is.close(); //关闭流
		            	}catch(OutOfMemoryError e)
		            	{
		            		is.close(); 
		            		System.gc(); 
							System.gc(); 
							System.gc();
							System.runFinalization();
							MyLog.i("AreapicActivity", "mRMPlan OutOfMemoryError");
		            	}
		            }
	         	} catch (IOException e) {
			        e.printStackTrace();
			    }		
			
			// The cached image is shown at once. 102_0200_L stamps the computed maintenance
			// window; other images stamp the stored release time.
			if (mRMPlan != null && !mRMPlan.isRecycled()) {
				imageView.setImageBitmap(mRMPlan);
				if (curPicName.equals("102_0200_L")) {
				
					timestamp.setText(GetNowDate());
				} else {
					timestamp.setText(stime);
				}

			
			if (mProgressWait != null) {
				mProgressWait.setVisibility(View.GONE);
			}
			}
		}

		// The placeholder shown is curBmp, although the test is on the homebmp field; the spinner
		// stays up until the listener hides it.
		if (mRMPlan == null && homebmp != null) {
			if (curBmp != null && !curBmp.isRecycled()) {
				if (mProgressWait != null) {
					mProgressWait.setVisibility(View.VISIBLE);
				}
				imageView.setImageBitmap(curBmp);

			}
		} else {
			if (defaultBitmap != null && !defaultBitmap.isRecycled()) {
				imageView.setImageBitmap(defaultBitmap);
			}
		}
		// The view is detached first, because an ImageView still drawing a recycled bitmap fails
		// at draw time.
		if (homeBitmap != null && !homeBitmap.isRecycled()) {
			if (imageView.getDrawable() instanceof BitmapDrawable
					&& ((BitmapDrawable) imageView.getDrawable()).getBitmap() == homeBitmap) {
				imageView.setImageBitmap(null);
			}
			homeBitmap.recycle();
		}
		homeBitmap = null;
		System.gc();
		System.gc();
		System.gc();
		System.gc();
		System.runFinalization();
		// GLC_ images have no local placeholder, so the spinner marks the wait.
		if (picname != null 
				&&!(picname.indexOf("GLC_") == -1)){
			if (mProgressWait != null) {
				mProgressWait.setVisibility(View.VISIBLE);
			}
			
		}
		// The returned id is matched in the listener; 3 or -1 here count as no network.
		downID = mSimpleImage.downSimpleImage(curPicName, curBmp);
		if (downID == 3 || downID == -1) {
			if (mProgressWait != null) {
				mProgressWait.setVisibility(View.GONE);
			}
			Toast.makeText(HandlerUtils.aAreapicActivity, "没有网络访问", Toast.LENGTH_LONG)
					.show();
			refreshPicFailCount++;
			Log.i(tag, "没有网络访问" + curPicName);
		}

	}

	/**
	 * 得到图片
	 */
	public void getZDImage(String curPicName, Bitmap curBmp) {
		// A lighter refresh than getImage: no cached tmppng path and no recycling of homeBitmap,
		// and only an id of 3 counts as a failure.
		if (HandlerUtils.DeviceId == null || HandlerUtils.DeviceId.equals("")) {
			HandlerUtils.DeviceId = userInfo.getString("deviceId", "");
		}
		if (downID != -1 && mSimpleImage != null) {
			mSimpleImage.cancelID(downID);
		}

		mProgressWait.setVisibility(View.VISIBLE);
		downID = mSimpleImage.downSimpleImage(curPicName, curBmp);
		if (downID == 3) {
			if (mProgressWait != null) {
				mProgressWait.setVisibility(View.GONE);
			}
			Toast.makeText(HandlerUtils.aAreapicActivity, "没有网络访问", Toast.LENGTH_LONG)
					.show();
			refreshPicFailCount++;
			Log.e(tag, "没有网络访问" + curPicName);
		}

	}

	/**
	 * Bitmap decoded from tmppng in getImage; it is recycled once a downloaded image replaces it
	 * on screen.
	 */
	private Bitmap mRMPlan = null;

	/**
	 * Of these callbacks, only onGetSimpleImageResult does anything.
	 */
	private ICNMKSimpleImageListener searchListener = new ICNMKSimpleImageListener() {

		@Override
		public void onGetInitHomeImageResult(CNMKSimpleImageResult a_oResult, int a_iId,
				boolean a_bError, String a_sErrorContent) {

		}

		@Override
		public void onGetIndex_LINEResult(ZhiShuDisplayInfo a_oResult, int a_iId,
				boolean a_bError, String a_sErrorContent) {

		}

		@Override
		public void onGetIndex_TOPResult(ArrayList<V_INDEX_TOP> a_oResult, int a_iId,
				boolean a_bError, String a_sErrorContent) {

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
		public void onGetSimpleImageResult(CNMKSimpleImageResult a_oResult, int a_iId,
				boolean a_bError, String a_sErrorContent) {
			// The spinner is hidden for every callback, including ones for cancelled older
			// requests.
			if (mProgressWait != null) {
				mProgressWait.setVisibility(View.GONE);
			}

			if (a_sErrorContent != null && !a_sErrorContent.equals("")
					&& a_iId == downID) {
				Toast.makeText(HandlerUtils.aAreapicActivity,
						a_sErrorContent, Toast.LENGTH_LONG).show();
				MyLog.i("AreapicActivity", a_sErrorContent);
			}

			if (a_oResult != null && a_iId == downID) {
				// The name check keeps a late result for another image off the screen. The shown
				// bitmap becomes homeBitmap, which the next getImage or finish recycles.
				if (a_oResult.getmBmp() != null
						&& a_oResult.getmImagename().equals(picname) && imageView != null
						&& !a_oResult.getmBmp().isRecycled()
						&& a_oResult.getmBmp() != null) {
					imageView.setImageBitmap(a_oResult.getmBmp());
					homeBitmap = a_oResult.getmBmp();
					// Release time is shown only when isImage() is false; 102_0200_L always gets
					// the GetNowDate text.
					if (!a_oResult.isImage()
							&& !a_oResult.getmImagename().equals("102_0200_L")) {
						timestamp.setText(a_oResult.getReleasetime());
					} else {
						timestamp.setText("");
					}
					if (a_oResult.getmImagename().equals("102_0200_L")) {
						timestamp.setText(GetNowDate());
					}
					// The cached image is recycled only after the view has switched to the
					// downloaded bitmap.
					if (mRMPlan != null && !mRMPlan.isRecycled()) {
						mRMPlan.recycle();
					}
					mRMPlan = null;
					System.gc();
				}
			}else if(a_oResult == null && a_iId == downID){
				if(picname!=null&&picname.indexOf("GLC_") !=-1){
				Toast.makeText(SHTrafficApp.application.getApplicationContext(),
						"未请求到数据",5).show();}
			}
		}

		@Override
		public void onGetDataUpdateRes(DataUpdateResulit a_oResult, int a_iId,
				boolean a_bError, String a_sErrorContent) {

		}
	};

	@Override
	public void finish() {

		// Refresh and download stop first, and the ImageView drops its bitmap before any recycle,
		// so no recycled bitmap is drawn.
		if (hand != null) {
			hand.removeCallbacks(ref_runable);
		}
		imageView.setImageBitmap(null); 
		if (downID != -1 && mSimpleImage != null) {
			mSimpleImage.cancelID(downID);
		}
		if (mProgressWait != null) {
			mProgressWait.setVisibility(View.GONE);
		}

		// Each bitmap is recycled at most once, checked with isRecycled(), and every reference is
		// then cleared.
		if (homeBitmap != null && !homeBitmap.isRecycled()) {

			homeBitmap.recycle();

		}
		if (mRMPlan != null && !mRMPlan.isRecycled()) {
			mRMPlan.recycle();
		}
		if (homebmp != null && !homebmp.isRecycled()) {
			homebmp.recycle();
		}
		if (defaultBitmap != null && !defaultBitmap.isRecycled()) {
			defaultBitmap.recycle();
		}
		homeBitmap = null;
		mRMPlan = null;
		homebmp = null;
		defaultBitmap = null;

		super.finish(); 

		System.gc();
		System.gc();
		System.gc();
		System.gc();
		System.runFinalization();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// super.onKeyDown still runs after finish, so the default back handling also applies.
		if (keyCode == KeyEvent.KEYCODE_BACK
				|| keyCode == KeyEvent.KEYCODE_HOME) {

			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		// Relies on init having set mCNMKAPImgr.
		SHTrafficApp app = (SHTrafficApp) this.getApplication();

		// Pausing stops the map manager and the refresh; onResume restarts both.
		app.mCNMKAPImgr.stop();
		if (hand != null) {
			hand.removeCallbacks(ref_runable);
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		SHTrafficApp app = (SHTrafficApp) this.getApplication();
		app.mCNMKAPImgr.start();
		// The refresh is re-armed only for list launches with refresh enabled, using the last
		// refTime; removing first prevents two posts of the same runnable.
		if (hand != null && "list".equals(from) && autoRefPos > 0) {
			hand.removeCallbacks(ref_runable);
			hand.postDelayed(ref_runable, refTime);
		}
		super.onResume();
	}

	
	protected boolean isRouteDisplayed() {
		return false;
	}

	/**
	 * Rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5 + 0.5 = 5.
	 */
	public int Dp2Px(Context context, float dp) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}

	@Override
	public void onLowMemory() {
		System.gc();
		System.gc();
		System.gc();
		System.gc();
		super.onLowMemory();
	}

	/**
	 * Builds the 养护信息 label. Characters 7–8 of "MM月dd日 HH:mm" hold the hour. From hour 5 on, the
	 * time is moved forward 86400 seconds and shown as the next day's month and day plus
	 * "0:00~5:00". Before hour 5, the current date and time are kept, so 02:15 shows today's date
	 * then 02:15.
	 */
	public static String GetNowDate() { 
		Date dt = new Date();

		SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日 HH:mm");
		String temp_str = sdf.format(dt);
		// 5点及以后显示次日 0:00~5:00
		if (Integer.valueOf(temp_str.substring(7, 9)) >= 5) {
			long myTime = (dt.getTime() / 1000) + 60 * 60 * 24;
			dt.setTime(myTime * 1000);
			SimpleDateFormat sdft = new SimpleDateFormat("MM月dd日 ");
			temp_str = sdft.format(dt);
			temp_str += "0:00~5:00";
		}
		temp_str += "养护信息";
		return temp_str;
	}
}
