/*
 * Shows one traffic picture full-screen. It first shows a local PNG, then swaps in a fresh copy
 * downloaded through the map SDK's simple-image service, whose callback updates the view. The
 * "from" extra picks the mode: "list" entries refresh the picture on an interval read from the
 * user_info preferences, while other entries run a once-per-second countdown and close when the
 * stay time runs out. A toggle button posts a HomeCustomBean to the home and custom-list handlers
 * to add or remove the picture from the home customization. finish() cancels the timer, queued
 * runnables and pending download, and recycles the bitmaps.
 */
package com.vallavia.pad.menu;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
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
import com.vallavia.comm.HomeCustomBean;
import com.vallavia.pad.R;
import com.vallavia.pad.SHTrafficApp;
import com.vallavia.pad.menu.share.ShareMenuPopupWindow;
import com.vallavia.pad.menu.share.SinaShare;
import com.vallavia.parse.MyLog;
import com.vallavia.parse.Road;
import com.vallavia.parse.SectionInfo;

import dalvik.system.VMRuntime;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CurhomeActivity extends Activity{
	ImageButton button_close;
	
	Timer mTimer;
	TextView tv_leftTime;
	TextView tv_rightTime;
	private static final int CWJ_HEAP_SIZE = 6291456; //设置最小的GC限制大小为 6M
	/**
	 * Passed to setTargetHeapUtilization in onCreate before any layout or bitmap decoding happens.
	 */
	private static final float TARGET_HEAP_UTILIZATION = 0.75f;
	Road road = new Road();
	
	public static int voiceFlag=0;
	ImageView imageView = null;
	TextView textview = null;
	TextView tv_daojishi = null;//自动关闭倒计时
	/**
	 * Static holder for the last downloaded bitmap; getImage and finish recycle it, and onCreate
	 * nulls it so this instance never recycles a reference left by an earlier one.
	 */
	private static Bitmap homeBitmap=null;
	String from = "";
	String picname = "";
	String title = "";
	String title_l = "";
	/**
	 * "0" means the picture is not in the home customization, any other value means it is; a null
	 * extra hides the toggle button.
	 */
	String check = "0";
	Handler hand = new Handler();
	Resources res;
	ProgressBar mProgressWait;
	String requestFlag = "xml";
	String bundleData = "";
	String trafficInfo = "";
	List<SectionInfo> trafficList = new ArrayList<SectionInfo>();
	/**
	 * Incremented on the Timer thread once per second and read by mHandler to compute the
	 * remaining seconds.
	 */
	int pastSecond = 0; //已过去的秒数
	int dealySecond = 0; //自动关闭的总秒数
	/**
	 * Stay time in milliseconds before the runnable closes a non-list screen; dealySecond holds
	 * the same value in seconds.
	 */
	long dealy = 0;
	SharedPreferences userInfo;
	/**
	 * Refresh interval for list mode; autoRefPos 1, 2, 3, 4 map to 1, 2, 4, 5 minutes, and any
	 * other value leaves the previous interval.
	 */
	long refTime = 60000;
	int autoRefPos = 1;
	String soundon = "开";
	private ImageButton share_win;
	static  Bitmap bmp ;
	static  Bitmap bmp1;
	ImageButton share_refresh;
	/**
	 * Locally decoded placeholder, passed with each download request and recycled in finish.
	 */
	private Bitmap homebmp = null;
	private CNMKSimpleImage mSimpleImage = null;
	/**
	 * -1 until the first request; afterwards the id of the latest request, used to cancel it
	 * before a new one and to match error callbacks.
	 */
	private int downID = -1;
	TextView timestamp;
	private  RelativeLayout shareid; 
	private String tag = CurhomeActivity.class.getSimpleName();
	private Button btnHomeCustom;
	
	
	protected boolean isRouteDisplayed() {
		return false;
	}
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		homeBitmap=null;
		//设置最小GC限制
		VMRuntime.getRuntime().setTargetHeapUtilization(TARGET_HEAP_UTILIZATION);
		VMRuntime.getRuntime().setMinimumHeapSize(CWJ_HEAP_SIZE);
		CNCommon.ScreenBrightSetting(this);//屏幕常亮
		CNCommon.getWH(this);
		
		// Publishes this instance in static fields so other screens' handlers can reach it; the
		// error Toast in searchListener also uses it as its Context.
		CNCommon.customhomeActivity=this;//获得类自身
		HandlerUtils.aCurhomeActivity=this;
		HomeCustomHandler.ensure(this);// 首页未运行时由它接收首页定制和微信分享
		
		// Must run before setContentView, which init calls.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		userInfo = getSharedPreferences("user_info", Context.MODE_PRIVATE);
		requestFlag = userInfo.getString("requestFlag", "xml");
		soundon = userInfo.getString("soundstr", "开");
		int time = userInfo.getInt("picStayPos", 0);
		// Example: picStayPos 0 gives (0 + 2) × 60 × 1000 = 120000 ms, so dealySecond is 120 and
		// the countdown starts at 120.
		dealy = (time + 2) * 60 * 1000; 
		dealySecond = (int) dealy / 1000;
		init();
	}
	
	/**
	 * Reads picname, title, title_l, from, check, data and trafficInfo from the launching intent's
	 * extras, chooses the layout by orientation, starts either the countdown or the refresh cycle,
	 * decodes the local placeholder and issues the first download.
	 */
	public void init(){
		SHTrafficApp app = (SHTrafficApp)getApplication();
		// The manager lives on the application object, so it is created and initialised only once;
		// here it is just started, and onPause/onResume stop and restart it.
		if (app.mCNMKAPImgr == null) {
			app.mCNMKAPImgr = CNMKAPImgr.createMgr(getApplication());
			app.mCNMKAPImgr.init(SHTrafficApp.mStrKey, new SHTrafficApp.MyGeneralListener());    
		}
		app.mCNMKAPImgr.start();
		
		Bundle bundle= this.getIntent().getExtras();//接收数据    
        if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)	
        {
            setContentView(R.layout.homecustom_land);
        }
        else if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
        {
            setContentView(R.layout.homecustom);
		
        	// Example: on a 640-pixel-wide screen CNCommon.width*50/640 is 50, and Dp2Px at
        	// density 2 turns it into 100 px; the result is used both as bar height and as top
        	// margin.
        	int ct=Dp2Px(this,CNCommon.width*50/640);//50为界面设计的数值，640是基准
    		RelativeLayout homecustom_panel_top = (RelativeLayout)findViewById(R.id.homecustom_panel_top);
    		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ct);
    		params.setMargins(0, ct, 0, 0);
    		homecustom_panel_top.setLayoutParams(params);
    		
    		RelativeLayout homecustom_panel_bottom = (RelativeLayout)findViewById(R.id.homecustom_panel_bottom);
    		// Reuses the same params object, so the bottom panel gets the same height and top
    		// margin as the top panel.
    		homecustom_panel_bottom.setLayoutParams(params);
    		
    		Button btnReturn=(Button)findViewById(R.id.leftTBV);
    		btnReturn.setVisibility(View.GONE);
    		btnReturn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();
				}
			});
    		
    		TextView pictv = (TextView)findViewById(R.id.pic_name);
    		title=bundle.getString("title");
    		title_l=bundle.getString("title_l");
    		pictv.setText(title_l);
        }
		// picname and from still hold their empty defaults on the first init, so the extras fill
		// them in.
		if(picname==null||"".equals(picname)){
			picname=bundle.getString("picname");
			title_l=bundle.getString("title_l");
			title=bundle.getString("title");
		}
		
		timestamp = (TextView)findViewById(R.id.time_stamp_area);

		imageView = (ImageView)findViewById(R.id.im);
		
		RelativeLayout activitylayout = (RelativeLayout)findViewById(R.id.shareid);
		activitylayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		// Makes the image square, width × width, using the screen width stored by CNCommon.getWH.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(CNCommon.width, CNCommon.width);
		imageView.setLayoutParams(params);
		
	    shareid = (RelativeLayout)findViewById(R.id.shareid);
		tv_daojishi = (TextView)findViewById(R.id.tv_daojishi);
		
		
		
		tv_leftTime = (TextView)findViewById(R.id.leftTime);
		tv_rightTime = (TextView)findViewById(R.id.rightTime);
        mProgressWait = (ProgressBar)findViewById(R.id.waiting);
		// TimerTask runs off the main thread, so it only posts message 1 to mHandler, which
		// updates the text; pastSecond is incremented after the post, so the first value shown is
		// the full dealySecond.
		TimerTask task = new TimerTask(){ 
			 
			public void run(){
				 Message message = new Message(); 
		         message.what = 1; 
		         mHandler.sendMessage(message); 
		         pastSecond += 1; 
		             
			}
	    };
	    mTimer = new Timer(); 
	    mTimer.schedule(task, 0, 1000);
	    if(from==null||"".equals(from)){
			from=bundle.getString("from");
		}
		
		// List mode hides the countdown and stops the timer. The default preference 2 gives a
		// 120000 ms refresh, and autoRefPos 0 means no refresh is scheduled.
		if("list".equals(from)){ //list列表跳转过来的
			tv_daojishi.setVisibility(View.GONE);
			mTimer.cancel();
			autoRefPos = userInfo.getInt("autoRefPos", 2);
			
			if(autoRefPos == 1){
				refTime = 60000;
			}else if(autoRefPos==2){
				refTime = 60000*2;
			}else if(autoRefPos==3){
				refTime = 60000*4;
			}else if(autoRefPos==4){
				refTime = 60000*5;
			}
			if(autoRefPos>0){
				hand.postDelayed(ref_runable, refTime);
			}else{
				hand.removeCallbacks(ref_runable);
			}
		}else{ //推送消息或者其他的
			// Every other entry closes itself after dealy milliseconds via runable.
			hand.postDelayed(runable, dealy);
		}
	
		bundleData = bundle.getString("data");
    	trafficInfo = bundle.getString("trafficInfo");
    	
    	btnHomeCustom = (Button)findViewById(R.id.homecustom_btn);
    	check=bundle.getString("check");
    	btnHomeCustom.setVisibility(View.VISIBLE);
    	if(check!=null){
    		if("0".equals(check)){ //不定制
        		setBtnTv(true);
    		}else{
    			setBtnTv(false);
    		}
    	}else{
    		btnHomeCustom.setVisibility(View.GONE);
    	}
    	// Flips check and the button background, then sends the bean with homeflag true when
    	// adding and false when removing.
    	btnHomeCustom.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// When adding while HomeActivity.homeCustomList already holds 10 entries, only the
				// dialog shows and no message is sent.
				if(HomeActivity.homeCustomList.size()==10&&check.equals("0")){//定制已经10个，不能再定制
					pointOut();
				}else{
					
					//更新首页参数
					Message msgProgress=HandlerUtils.handler_HomeActivity.obtainMessage();
					
					HomeCustomBean nso2 = new HomeCustomBean();
					nso2.setPicName(picname);
					nso2.setPicTitle(title);
					nso2.setPicTitle_l(title_l);
					if(check.equals("0")){
						nso2.setHomeflag(true);
						check = "1";
						setBtnTv(false);
					}else{
						nso2.setHomeflag(false);
						check = "0";
						setBtnTv(true);
					}
					
					Bundle b2 = new Bundle();
					b2.putSerializable("HomeCustomBean", nso2);
					msgProgress.setData(b2);
					HandlerUtils.handler_HomeActivity.sendMessage(msgProgress);
					
					//首页定制列表
					Message msgHomeCustom=HandlerUtils.handler_CustomHomeList.obtainMessage();
					
					Bundle bHC = new Bundle();
					bHC.putSerializable("updateAdapter", nso2);
					msgHomeCustom.setData(b2);
					HandlerUtils.handler_CustomHomeList.sendMessage(msgHomeCustom);
					
				}
			}
		});
		
		// "trust" entries may override requestFlag with a non-empty "outRequest" extra and play a
		// connect sound.
		if("trust".equals(from)){
			if(bundle.getString("outRequest")!=null&&!"".equals(bundle.getString("outRequest"))){
				requestFlag = bundle.getString("outRequest");
			}
			MediaPlayer.create(getApplicationContext(), R.raw.connect_effect).start();
		}
		try {
			InputStream is;
			// Prefers a PNG under the SDK's absolute assets path and falls back to the APK asset
			// of the same name. A missing asset throws IOException, which is caught below and
			// leaves homebmp null.
			if(new File(CNMKAPImgr.mStrAbsolutePathassets+"png/"+picname+".png").exists()){
				is =  new FileInputStream(CNMKAPImgr.mStrAbsolutePathassets+"png/"+picname+".png");
			}else{
				is = getResources().getAssets().open("png/"+picname+".png"); 
			}
            if (is!=null){
            	try {
            		// If decoding runs out of memory, homebmp stays null and the download below
            		// still runs with a null placeholder.
            		homebmp = BitmapFactory.decodeStream(is);
				} catch (OutOfMemoryError e) {
					 //内存不够时执行的代码块
	                System.gc();
	                System.gc();
	                System.gc();
	                System.gc();
	                MyLog.i("CurhomeActivity.java", "homebmp OutOfMemoryError");
				}
                is.close();
            }
        }catch (IOException e){
            e.printStackTrace();
            
        }
		share_win = (ImageButton)findViewById(R.id.share_win);
		share_win.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// If saving the screenshot throws, the share popup is not shown.
					shotPic();
				} catch (Exception e) {
					return;
				}
				//分享实例化
				menuWindow = new ShareMenuPopupWindow(CurhomeActivity.this,itemsOnClick);
	    		//显示窗口
				menuWindow.showAtLocation((View) findViewById(R.id.shareid), Gravity.CENTER|Gravity.BOTTOM, 0, 0);
			}
		});

		share_refresh = (ImageButton)findViewById(R.id.share_refresh);
		share_refresh.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Reloads the same picture, showing the local placeholder until the result
				// arrives.
				getImage(picname, homebmp);
			}
		});
		
		// The listener is registered before the first getImage so its result reaches
		// onGetSimpleImageResult.
		mSimpleImage = app.mCNMKAPImgr.getSimpleImage();
		mSimpleImage.regListener(searchListener);
		getImage(picname, homebmp);
	}
	private ShareMenuPopupWindow menuWindow;
	
	/**
	 * 打开图片浏览
	 */
	private View.OnClickListener picBrowser = new View.OnClickListener(){
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(CurhomeActivity.this, PicBrowser.class);
			startActivity(intent);
		}
	};
	
    /**
     * 为弹出窗口实现监听类
     */
    private View.OnClickListener  itemsOnClick = new View.OnClickListener(){
     // Dismisses the popup first. Weibo opens SinaShare, while the two WeChat targets send what
     // codes 1105 and 1106 to the home activity handler, leaving the share itself to it.
     public void onClick(View v) {        		 
    	menuWindow.dismiss();
	    switch (v.getId()) {
	        case R.id.sina_weibo:
	        	Intent intentsina_weibo = new Intent();
				intentsina_weibo.setClass(CurhomeActivity.this, SinaShare.class);
				startActivity(intentsina_weibo);
	          break;
	        case R.id.tt_weixin:
	        	Message msgWeixin = HandlerUtils.handler_HomeActivity.obtainMessage();
		        msgWeixin.what = 1105;
		        HandlerUtils.handler_HomeActivity.sendMessage(msgWeixin);
	          break;
	        case R.id.tt_pengyou:
	        	Message msgpengyou = HandlerUtils.handler_HomeActivity.obtainMessage();
		        msgpengyou.what = 1106;
		        HandlerUtils.handler_HomeActivity.sendMessage(msgpengyou);
	          break;
	        default:
	          break;
	      }        	    	
	    }   	    	
	};    
	
	/***
	 * 图片截取分享方法
	 */
	private void shotPic() {
		// Renders the shareid layout to an image stored under the SDK's absolute assets path, for
		// the share targets to use.
		CNCommon.saveimg(shareid, CNMKAPImgr.mStrAbsolutePathassets);
	}
	
	/**
	 * Rounds to the nearest pixel; example: 50 dp at density 1.5 gives 75.5, truncated to 75.
	 */
	public int Dp2Px(Context context, float dp) {  
        final float scale = context.getResources().getDisplayMetrics().density;  
        return (int) (dp * scale + 0.5f);  
    }
	
	
	private void pointOut() {
        new AlertDialog.Builder(this)
        .setTitle("提示")
        .setMessage("首页定制已满,请删除后再定制！")
        .setPositiveButton("确认", new  DialogInterface.OnClickListener(){  
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				
			}
		}).show();
    }
	
	/**
	 * 设置添加和取消定制按钮
	 */
	private void setBtnTv(boolean flag){
		// true shows the "not customized" background, false the "customized" one.
		if(flag){
			btnHomeCustom.setBackgroundResource(R.drawable.bg_home_list);
		}else{
			btnHomeCustom.setBackgroundResource(R.drawable.bg_home_list_1);
		}
	
	}
	
	/***
	 * 检索出图片
	 */
	public void getImage(String curPicName, Bitmap curBmp)
	{
		//每次获取msgID都先关闭之前的msgID
		if(downID != -1 && mSimpleImage != null)
			mSimpleImage.cancelID(downID);
		
		//主动释放之前的中大图
		if(homeBitmap != null && !homeBitmap.isRecycled())
		{
			// Recycles the previous download before requesting a new one; finish later repeats the
			// check, so a bitmap is never recycled twice.
			homeBitmap.recycle();
		}
		
		System.gc();
        System.gc();
        System.gc();
        System.gc();
		imageView.setImageBitmap(curBmp);
		mProgressWait.setVisibility(View.VISIBLE);
		imageView.setAdjustViewBounds(true);	
		
		// The returned id replaces downID, so only this request's errors are toasted.
		downID = mSimpleImage.downSimpleImage(curPicName, curBmp);
		//3表示没有网络
		if(downID == 3)
		{
			if(mProgressWait != null)
				mProgressWait.setVisibility(View.GONE);
			Log.e(tag,"没有网络访问"+curPicName);
		}
	}
	
	/***
	 * 检索出图片定时刷新
	 */
	public void getZDImage(String curPicName, Bitmap curBmp)
	{
		//每次获取msgID都先关闭之前的msgID
		if(downID != -1 && mSimpleImage != null)
			mSimpleImage.cancelID(downID);
		
		// Unlike getImage, leaves the current picture and homeBitmap in place, so the timed
		// refresh does not blank the view while waiting.
		mProgressWait.setVisibility(View.VISIBLE);
		imageView.setAdjustViewBounds(true);	
		
		downID = mSimpleImage.downSimpleImage(curPicName, curBmp);
		//3表示没有网络
		if(downID == 3)
		{
			if(mProgressWait != null)
				mProgressWait.setVisibility(View.GONE);
			Log.e(tag,"没有网络访问"+curPicName);
		}
	}
	

		
		/**
		 * Closes a non-list screen when the stay time posted in init elapses.
		 */
		Runnable runable = new Runnable(){
			@Override
			public void run() {
				finish();

			}
			
		};	
		
		
		Runnable ref_runable = new Runnable(){
			@Override
			public void run() {
				// Re-reads the preference on each tick, so a changed interval applies from the
				// next run; example: value 3 sets 240000 ms.
				int reftimeInt = userInfo.getInt("autoRefPos", 1);
				if(reftimeInt == 1){
					refTime = 60000;
				}
				if(reftimeInt == 2){
					refTime = 60000*2;
				}
				if(reftimeInt == 3){
					refTime = 60000*4;
				}
				if(reftimeInt == 4){
					refTime = 60000*5;
				}
				
				if(reftimeInt != 0){
					getZDImage(picname, homebmp);
				}
				// Always reschedules itself, even when the preference is 0 and no download was
				// made, using the last refTime.
				hand.postDelayed(this, refTime);
			}
			
		};
		
		   /**
		    * Runs on the main thread; message 1 shows the remaining seconds, e.g. 120 − 30 shows
		    * 90.
		    */
		   public Handler mHandler = new Handler() { 
		         public void handleMessage(Message msg) { 
		             switch (msg.what) { 
		             case 1: 
		            	 tv_daojishi.setText("自动关闭："+(dealySecond-pastSecond)); 
		             } 
		             super.handleMessage(msg); 
		         } 
		     }; 

		@Override
		public void onConfigurationChanged(Configuration newConfig)
		{
			super.onConfigurationChanged(newConfig);
		}
		
		/**
		 * Cancels the timer, both runnables and the pending download, and clears the image view
		 * before recycling, so no later tick or refresh touches a recycled bitmap.
		 */
		@Override
		public void finish()
		{
			//关闭定时
			if(mTimer!=null)
				mTimer.cancel();

			if(hand!=null) {
				hand.removeCallbacks(ref_runable);
				hand.removeCallbacks(runable);
			}
			imageView.setImageBitmap(null);
			
			if(mProgressWait!=null)
				mProgressWait.setVisibility(View.GONE);
			
			//释放大中小图
			if(homeBitmap != null && !homeBitmap.isRecycled())
			{
				homeBitmap.recycle();
				homeBitmap = null;
			}
			if(homebmp != null && !homebmp.isRecycled())//简单图
			{
				homebmp.recycle();
				homebmp = null;
			}
			
			System.gc();
			System.gc();
			System.gc();
			System.gc();
			if(downID != -1 && mSimpleImage != null)
				mSimpleImage.cancelID(downID);
			super.finish();
		}
		
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event)
		{			
			// Back and Home both go through finish before the key is passed on to the default
			// handling.
			if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME)
			{
				finish();// 关闭当前页面			
			}			
			return super.onKeyDown(keyCode, event);		  		
		}
		/**
		 * Stops the SDK manager and the refresh cycle; the countdown timer and the close runnable
		 * keep running.
		 */
		protected void onPause()
		{
			SHTrafficApp app = (SHTrafficApp)getApplication();
			app.mCNMKAPImgr.stop();
			if(hand!=null){
				hand.removeCallbacks(ref_runable);
			}

			super.onPause();
			
		}
		
		
		protected void onResume()
		{
			SHTrafficApp app = (SHTrafficApp)getApplication();
			app.mCNMKAPImgr.start();
			// Restarts the refresh in list mode with a full interval; removing first keeps only
			// one copy queued.
			if("list".equals(from)&&autoRefPos>0&&hand!=null){
				hand.removeCallbacks(ref_runable);
				hand.postDelayed(ref_runable, refTime);
			}
			super.onResume();
		}
		
		private ICNMKSimpleImageListener searchListener = new ICNMKSimpleImageListener() {
			// Results for other request kinds are ignored by this screen.
			public void onGetInitHomeImageResult(CNMKSimpleImageResult a_oResult,
					int a_iId, boolean a_bError, String a_sErrorContent) {
				
			}
			public void onGetDataUpdateRes(DataUpdateResulit a_oResult, int a_iId,
					boolean a_bError, String a_sErrorContent) {
				
			}
			// Hides the spinner on every result. An error is toasted only when its id matches the
			// latest request, and a bitmap is shown only if its image name equals picname and it
			// is not recycled.
			public void onGetSimpleImageResult(CNMKSimpleImageResult a_oResult,
					int a_iId, boolean a_bError, String a_sErrorContent) {
				// 界面等待框消失
				if (mProgressWait != null) {
					mProgressWait.setVisibility(View.GONE);
				}
				if(a_sErrorContent!=null&&!a_sErrorContent.equals(""))
				{
					
					if(a_iId == downID)
					{
						Toast.makeText(CNCommon.customhomeActivity, a_sErrorContent, Toast.LENGTH_LONG).show();
						MyLog.i(tag, a_sErrorContent);
					}
				}
				if (a_oResult != null && a_oResult.getmBmp()!=null&&
						a_oResult.getmImagename().equals(picname) && 
						!a_oResult.getmBmp().isRecycled()
						&& a_oResult.getmBmp() != null) {
					//更新内容
					imageView.setImageBitmap(a_oResult.getmBmp());
					mProgressWait.setVisibility(View.GONE);
					timestamp.setText(a_oResult.getReleasetime());
					// Kept so the next getImage or finish can recycle it.
					homeBitmap=a_oResult.getmBmp();
					
				}
			}		
			public void onGetIndex_LINEResult(ZhiShuDisplayInfo a_oResult, int a_iId,
					boolean a_bError, String a_sErrorContent) {
				
			}
			public void onGetIndex_PushAndNoticeResult(
					ArrayList<PushAndNotice> a_oResult, int a_iId, boolean a_bError,
					String a_sErrorContent) {
				
			}
			public void onGetIndex_RotutePlanResult(
					ArrayList<ZhiShuRoutePlan> a_oResult, int a_iId,
					boolean a_bError, String a_sErrorContent) {
				
			}
			public void onGetIndex_TOPResult(ArrayList<V_INDEX_TOP> a_oResult,
					int a_iId, boolean a_bError, String a_sErrorContent) {
				}
			
	   };
}
