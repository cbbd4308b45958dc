/*
 * Shows one traffic picture, named by the static picname, in a dialog-style screen that closes
 * itself after a stay time read from "user_info". A one-second Timer feeds mHandler, which counts
 * pastSecond toward dealySecond, while hand carries a close runnable and a refresh runnable. Each
 * download goes through mSimpleImage.downSimpleImage, and searchListener shows a result only if
 * its id equals downID. The screen can also add the picture to or remove it from the home list and
 * the pop-up list, and share a screenshot. finish() stops all timers, stores a zero countdown for
 * the picture and resets the static fields that other screens read.
 */
package com.vallavia.pad.menu;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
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
import android.view.View.OnClickListener;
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
import com.vallavia.comm.HomeCustomBean;
import com.vallavia.pad.R;
import com.vallavia.pad.SHTrafficApp;
import com.vallavia.pad.menu.share.ShareMenuPopupWindow;
import com.vallavia.pad.menu.share.SinaShare;
import com.vallavia.parse.MyLog;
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

public class AreapicDialogActivity extends Activity{
	private ShareMenuPopupWindow menuWindow; // 自定义的弹出框类 
	private ImageButton share_win, share_refresh;
	private LinearLayout shareid;		//截屏范围
	/**
	 * 6 * 1024 * 1024 = 6291456 bytes, passed to VMRuntime as the minimum heap size in onCreate.
	 */
	private static final int CWJ_HEAP_SIZE = 6* 1024* 1024 ;
	private static final float TARGET_HEAP_UTILIZATION = 0.75f; // 此值可在0到1之间
	private String curTrafficInfo = "";
	SharedPreferences userInfo;
	/**
	 * Shared by all instances; init reads it from the extras only when it is null or empty, and
	 * finish sets it to null so the next launch reads it again.
	 */
	public static String picname = "";
	private String title = "", title_l = "";
	private Button homecustom_btn, areapic_btn;
	SharedPreferences list_HomeCustomInfo;
	/**
	 * check "0" means the picture is not in the home list; popcheck "0" means picname is found in
	 * the "list_popflag" preference.
	 */
	private String check="0", popcheck="0";
	/**
	 * Time of the last accepted click on each toggle button; a click within 1000 ms of it is
	 * ignored.
	 */
	private long cHomeTime, cPopTime;
	
	public static int voiceFlag = 0;
	/**
	 * The bitmap shown at start-up; init closes the screen if it is null or recycled, a matching
	 * download replaces it, and finish clears it.
	 */
	public static Bitmap homeBitmap = null;
	public static String realTime=null;
	public static boolean homeRef=true;
	
	ProgressBar mProgressWait;
	ImageView imageView=null;
	TextView timestamp;
	TextView textview=null;
	TextView tv_daojishi=null;
	Timer mTimer; // 计时器，负责周期时间执行
	String from="";
	String requestFlag="xml";
	String bundleData = "";
	String trafficInfo = "";
	List<SectionInfo> trafficList = new ArrayList<SectionInfo>();
	/**
	 * Seconds already shown for this picture, restored from "<picname>pastSecond" and incremented
	 * on the Timer thread.
	 */
	private int pastSecond = 0;
	/**
	 * dealySecond is the stay time in seconds, dealy the same time in milliseconds.
	 */
	int dealySecond=0;
	long dealy = 0;
	long refTime=60000;
	/**
	 * 0 turns auto refresh off; 1 to 4 select 1, 2, 4 or 5 minutes, and any other value keeps
	 * refTime at 60000.
	 */
	int autoRefPos =1;
	/**
	 * Id of the pending download, -1 before the first one; a returned id of 3 is handled as having
	 * no network.
	 */
	private int downID = -1;
	
	double scale=0;
	private Bitmap defaultBitmap;//默认的地图影像
	private Bitmap homebmp=null;//当前的地图影像
	private CNMKSimpleImage mSimpleImage=null;
	private String tag="AreapicDialogActivity";
	private MediaPlayer mp;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		homeRef = false;
		super.onCreate(savedInstanceState);
		CNCommon.ScreenBrightSetting(this);
		CNCommon.getWH(this);
		cHomeTime = cPopTime = 0;
		// Must run before setContentView, which both branches below call.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 手动设置虚拟机heap内存大小极限
		VMRuntime.getRuntime().setTargetHeapUtilization(TARGET_HEAP_UTILIZATION);
		VMRuntime.getRuntime().setMinimumHeapSize(CWJ_HEAP_SIZE);

		// Registered so other code and the toast in searchListener can reach this instance; finish
		// clears it.
		HandlerUtils.aAreapicDialogActivity = this;
		HomeCustomHandler.ensure(this);// 首页未运行时由它接收首页定制和微信分享
		
		userInfo = getSharedPreferences("user_info", MODE_PRIVATE);
		requestFlag = userInfo.getString("requestFlag", "xml");
		//读取弹窗停留时间
		int time = userInfo.getInt("picStayPos", 0);
		// picStayPos 0 gives (0+1)*60*1000 = 60000 ms, so dealySecond = 60; position 2 gives
		// 180000 ms and 180 s.
		dealy = (time+1)*60*1000;
		dealySecond = (int) dealy/1000;
		//定义横竖屏布局
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			setContentView(R.layout.areapic_land);
			RelativeLayout layout=(RelativeLayout)findViewById(R.id.areapic_top);
		}else {
			setContentView(R.layout.areapic_dialog);
			// Margin that centres a square image between a 60dp top bar and a 40dp bottom bar: for
			// 1280x720 at density 2, (1280-720-120-80)/2 = 180 px above the top bar and below the
			// bottom bar.
			int ct = (CNCommon.height-CNCommon.width-Dp2Px(this, 60)-Dp2Px(this, 40))/2;
			RelativeLayout homecustom_panel_top=(RelativeLayout)findViewById(R.id.areapic_top);
			LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Dp2Px(this, 60));
			params1.setMargins(0, ct, 0, 0);
			homecustom_panel_top.setLayoutParams(params1);
			
			LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Dp2Px(this, 40));
            params2.setMargins(0, 0, 0, ct);
			RelativeLayout homecustom_panel_bottom=(RelativeLayout)findViewById(R.id.areapic_bottom);
            homecustom_panel_bottom.setLayoutParams(params2);
		}
		
		// Created before init because init posts both runnables to it.
		hand=new Handler();
		init(); //初始化页面
	}
	
	private Handler hand;
	public void init()
	{
		//实例化地图MapActivity，使地图引擎可以控制界面变化
		SHTrafficApp app=(SHTrafficApp)this.getApplication();
		
		// The manager is created and initialised once per application; start() runs on every init
		// and again in onResume.
		if (app.mCNMKAPImgr == null)
		{
			app.mCNMKAPImgr = CNMKAPImgr.createMgr(this.getApplication());
			app.mCNMKAPImgr.init(SHTrafficApp.mStrKey,new SHTrafficApp.MyGeneralListener());
		}
		app.mCNMKAPImgr.start();
		
		
		timestamp = (TextView) findViewById(R.id.time_stamp_area);
		shareid = (LinearLayout) findViewById(R.id.shareid);
		android.view.ViewGroup.LayoutParams lp = shareid.getLayoutParams();
		lp.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
		lp.height = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
		
		// getExtras is used without a null check, so the screen expects to be launched with
		// extras.
		Bundle bundle = this.getIntent().getExtras();

		imageView = (ImageView) AreapicDialogActivity.this.findViewById(R.id.im);
		//单击事件
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			imageView.setOnClickListener(new OnClickListener()
		    {	
			public void onClick(View v) {
				finish();
				}
			});
		}
		
		RelativeLayout im_layout=(RelativeLayout)findViewById(R.id.im_layout);
		LinearLayout.LayoutParams params ;
		// The picture area is a square whose side is the smaller screen dimension, e.g. 720 px on
		// a 1280x720 screen.
		if(CNCommon.height>CNCommon.width){
		   params = new LinearLayout.LayoutParams(CNCommon.width , CNCommon.width);
		}else{
		   params = new LinearLayout.LayoutParams(CNCommon.height , CNCommon.height);
		}
		
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Centres the square sideways: |1280-720| = 560 gives 280 px on each side.
            int ct = Math.abs(CNCommon.height-CNCommon.width);
            params.setMargins(ct/2, 0, ct/2, 0);
        }
        im_layout.setLayoutParams(params);
		
		tv_daojishi=(TextView)findViewById(R.id.tv_time);
		tv_leftTime=(TextView)findViewById(R.id.leftTime);
		tv_rightTime=(TextView)findViewById(R.id.rightTime);
		mProgressWait = (ProgressBar) findViewById(R.id.waiting);
		
		if(from==null||"".equals(from)){
			from = bundle.getString("from");
		}
		
		
		if(title==null||"".equals(title))
		{
			title = bundle.getString("title");
			title_l = bundle.getString("title_l");
			TextView pictv = (TextView) findViewById(R.id.pic_name);
			TextView pictv_l = (TextView) findViewById(R.id.pic_name_l);
			pictv.setText(title);
			pictv_l.setText(title_l);
		}
		if(picname==null||"".equals(picname)){
			picname = bundle.getString("picname");
		}
		
		// Resumes the countdown left over from the last time this picture was shown and paused.
		pastSecond =userInfo.getInt(picname+"pastSecond", 0);
		// The sound and the outRequest override apply only to a "trust" launch whose countdown has
		// not really started (pastSecond 0 or 1).
		if(pastSecond<=1&&"trust".equals(from)){
			if(bundle.getString("outRequest")!=null&&!"".equals(bundle.getString("outRequest"))){
				requestFlag = bundle.getString("outRequest");
			}
			
			mp=MediaPlayer.create(getApplicationContext(), R.raw.connect_effect);
			mp.start();
		}
		
		autoRefPos = userInfo.getInt("autoRefPos", 1);
		if(autoRefPos==1){
				refTime=60000;
		}else if(autoRefPos==2){
				refTime=120000;
		}else if(autoRefPos==3){
				refTime=240000;
		}else if(autoRefPos==4){
				refTime=300000;
		}

		// A non-zero autoRefPos schedules the first refresh one refTime after opening.
		if(autoRefPos>0){
			hand.postDelayed(ref_runable, refTime);
		}else{
			hand.removeCallbacks(ref_runable);
		}
		
		Log.v("time", "定时关闭");
		// Closes the screen once the full stay time has passed; mHandler also closes it when its
		// countdown reaches zero.
		hand.postDelayed(runable, dealy);
		// Runs on the Timer thread, so it only posts what = 1 to mHandler for the UI update;
		// mHandler is checked because finish sets it to null.
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				Message message = new Message();
				message.what = 1;
				if (mHandler != null) {
					mHandler.sendMessage(message);
				}
				pastSecond++;
			}
		};
        
		// 新建一个定时器
        mTimer = new Timer();
		// 创建一个定时执行的方式：定时(Timer)执行的任务(TimerTask)、执行时间间隔
        mTimer.schedule(task, 0, 1000);

        list_HomeCustomInfo = getSharedPreferences("list_HomeCustomInfo", MODE_PRIVATE);
		// Entries are separated by ';' and fields by ','; for "abc,Title,TitleL,2" with picname
		// "abc" the two titles are set and pictype becomes "2". An empty value closes the screen.
		String picPosHomeCustom = list_HomeCustomInfo.getString("homeCustomType", "");
		String pictype="";
		//由pic_ture的名称得到图片文件名称：
		if("".equals(picPosHomeCustom))
		{
			System.out.println("dialog picPosHomeCustom");
			
			finish();
		}else{
			String[] picPosStrs=picPosHomeCustom.split(";");
			for(int i=0;i<picPosStrs.length;i++){
				String picStr=picPosStrs[i];
				String[] picStrs=picStr.split(",");
				if(picStrs[0].equals(picname)){
					TextView pictv = (TextView) findViewById(R.id.pic_name);
					pictv.setText(picStrs[1]);
					TextView pictv_l = (TextView) findViewById(R.id.pic_name_l);
					pictv_l.setText(picStrs[2]);
					pictype = picStrs[3];
					break;
				}
			}

			bundleData = bundle.getString("data");
			trafficInfo = bundle.getString("trafficInfo");

		button_close = (Button) this.findViewById(R.id.Button_close);
		button_close.setOnClickListener(new OnClickListener() {
			public void onClick(View v) { 
				
				// Cancels a download still running before closing.
				if (downID != -1&&mSimpleImage!=null) {
					mSimpleImage.cancelID(downID);
				}
				
				System.out.println("dialog button_close");
				finish();
			}
		});
		//得到弹出框中的布局，监听里面的控件是否被按下
		share_win = (ImageButton) this.findViewById(R.id.share_win);
		share_win.setOnClickListener(new OnClickListener() {
			public void onClick(View v) { 
				// If the screenshot throws, the share menu is not shown.
				try {
					shotPic();
				} catch (Exception e) {
					return;
				}
				
				menuWindow = new ShareMenuPopupWindow(AreapicDialogActivity.this,itemsOnClick);

    			//显示窗口  
				menuWindow.showAtLocation((View) findViewById(R.id.shareid),  
    			Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		});
		share_refresh = (ImageButton) this.findViewById(R.id.share_refresh);
		share_refresh.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Passes homebmp as the base bitmap; when it is null and the name lacks "GLC_",
				// getImage loads the local png first.
				getImage(picname,homebmp);
			}
		});
		
		homecustom_btn = (Button) this.findViewById(R.id.homecustom_btn);
		check = bundle.getString("check");
		// With no "check" extra, the value comes from a scan of HomeActivity.homeCustomList: "1"
		// if an entry has this picname, "0" if the loop runs to the end.
		if (check == null)
		{
			int j;
			for (j = 0; j < HomeActivity.homeCustomList.size(); j++)
			{
				HomeCustomBean hcb = HomeActivity.homeCustomList.get(j);
				if (hcb.getPicName().equals(picname))
				{
					check = "1";
					break;
				}
			}
			if (j == HomeActivity.homeCustomList.size())
			{
				check = "0";
			}
		}
    	if ("0".equals(check))
    	{
    		setBtnTv(true);
    	} 
    	else
    	{
    		setBtnTv(false);
    	}
    	homecustom_btn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if ((System.currentTimeMillis()-cHomeTime)>1000) {
					cHomeTime = System.currentTimeMillis();
					// Adding to a full list (size equal to HOMECURCOUNT) shows a notice; otherwise
					// the home screen's handler gets a bean whose homeflag is true to add the
					// picture or false to remove it, and the button flips.
					if ((HomeActivity.homeCustomList.size() == HandlerUtils.HOMECURCOUNT) && check.equals("0"))
					{
						pointOut();
					}
					else
					{
						Message msgProgress = HandlerUtils.handler_HomeActivity.obtainMessage();
						HomeCustomBean nso2 = new HomeCustomBean();
						nso2.setPicName(picname);
						nso2.setPicTitle(title);
						nso2.setPicTitle_l(title_l);
						if (check != null && check.equals("0"))
						{
							nso2.setHomeflag(true);
							check = "1";
							setBtnTv(false);
						}
						else
						{
							nso2.setHomeflag(false);
							check = "0";
							setBtnTv(true);
						}
						Bundle b2 = new Bundle();
						b2.putSerializable("HomeCustomBean", nso2);
						msgProgress.setData(b2);
						HandlerUtils.handler_HomeActivity.sendMessage(msgProgress);
					}
				}
			}
		});
    	
		// 首页定制-弹窗迷你版
		areapic_btn = (Button) this.findViewById(R.id.areapic_btn);
		popcheck = bundle.getString("popcheck");
		// With no "popcheck" extra, "0" means picname occurs anywhere in the comma-separated
		// "list_popflag" string.
		if (popcheck == null) {
			String list_popflag=userInfo.getString("list_popflag", "");
			if(list_popflag.indexOf(picname)!=-1){
				popcheck ="0";
			}else{
				popcheck="1";
			}
		}
		if ("0".equals(popcheck)){
			setPopBtnTv(true);
		}else{
			setPopBtnTv(false);
		}
		// Picture types "1" and "0" make the pop button unclickable; types "5", "0" and "3" do the
		// same to the home button below.
		if (pictype!=null&&(pictype.equals("1")||pictype.equals("0"))) {
			areapic_btn.setClickable(false);
		}else{
			areapic_btn.setVisibility(View.VISIBLE);
		}
		String view   = bundle.getString("view");
		// view为gone时弹窗微缩和首页定制按钮不显示
		if (view != null && view.equals("gone")) {
			areapic_btn.setVisibility(View.GONE);
			homecustom_btn.setVisibility(View.GONE);
		}
		if (pictype!=null&&(pictype.equals("5")||pictype.equals("0")||pictype.equals("3"))) {
			homecustom_btn.setClickable(false);
		}
		areapic_btn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if ((System.currentTimeMillis()-cPopTime)>1000) {
					cPopTime = System.currentTimeMillis();
					String list_popflag=userInfo.getString("list_popflag", "");
					//添加移除操作
					if("0".equals(popcheck)){
						setPopBtnTv(false);
						popcheck="1";
						list_popflag = list_popflag.replace(picname+",", "");
						list_popflag = list_popflag.replace(","+picname, "");
						list_popflag = list_popflag.replace(picname, "");
						userInfo.edit().putString("list_popflag", list_popflag).commit();
					}else{
						setPopBtnTv(true);
						popcheck="0";
						if(list_popflag.indexOf(picname)<0){
							if(list_popflag.length()<1){
								list_popflag = picname;
							}else{
								list_popflag = list_popflag+","+picname;
							}
						
							userInfo.edit().putString("list_popflag", list_popflag).commit();
						}
					}
				}
			}
		});
		if (pictype!=null&&(pictype.equals("1")||pictype.equals("0"))) {
			areapic_btn.setClickable(false);
		}
		
		// From here on, download results reach searchListener.
		mSimpleImage=app.mCNMKAPImgr.getSimpleImage();
		mSimpleImage.regListener(searchListener);
		
		if(defaultBitmap !=null&&!defaultBitmap.isRecycled()){
			imageView.setImageBitmap(defaultBitmap);
		}
			
		timestamp.setText("");
		// The timestamp is shown only for names without "GLC_"; an empty or recycled homeBitmap
		// closes the screen.
		if (homeBitmap!=null&&!homeBitmap.isRecycled()){

			imageView.setImageBitmap(homeBitmap);
			if(picname.indexOf("GLC_")==-1){
                timestamp.setText(realTime);
            }
		}else if(homeBitmap==null||homeBitmap.isRecycled()){
			MyLog.i("homeBitmap", "homeBitmap 为空");
			System.out.println("dialog homeBitmap 为空");
			finish();
		}

		}
	}
	/**
	 * Fired by hand when the stay time ends.
	 */
	Runnable runable = new Runnable() {
		@Override
		public void run() {
			System.out.println("runable finish");
			finish();
		}
	};
	/**
	 * Reads autoRefPos again on each run so a changed setting takes effect; with 0 it skips the
	 * download but still posts itself again.
	 */
	Runnable ref_runable = new Runnable() {
		@Override
		public void run() {
		//这里再次调用此Runnable对象，以实现定时刷新操作
			System.out.println("弹出图刷新");
			int reftimeInt = userInfo.getInt("autoRefPos", 1);
			//自动刷新
			if(reftimeInt==1){
					refTime=60000;
			}
			if(reftimeInt==2){
					refTime=120000;
			}
			if(reftimeInt==3){
					refTime=240000;
			}
			if(reftimeInt==4){
					refTime=300000;
			}
			
			//刷新
			if(reftimeInt!=0){
				getZDImage(picname,homebmp);
			}
			Log.v("time", "再过分钟"+refTime+"刷新简图");
			hand.postDelayed(this, refTime);
		}
	};
	
	/**
	 * Runs on the UI thread: with dealySecond 60 and pastSecond 45 it shows 15, and at 0 or below
	 * it closes the screen.
	 */
	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				tv_daojishi.setText("自动关闭："+(dealySecond-pastSecond));
				if((dealySecond-pastSecond)<=0){
					System.out.println("自动关闭："+(dealySecond-pastSecond));
					finish();
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	/**
	 * Opens PicBrowser with an intent that carries no extras.
	 */
	private OnClickListener picBrowser = new OnClickListener() {
		public void onClick(View v) {
			Intent intent = new Intent();
			new Bundle();
			intent.setClass(AreapicDialogActivity.this, PicBrowser.class);
			startActivity(intent);
		}
	};
	
	/**
	 * Saves an image of the shareid area into the SDK assets path for the share targets.
	 */
	private void shotPic(){
		CNCommon.saveimg(shareid, CNMKAPImgr.mStrAbsolutePathassets);
	}
	//为弹出窗口实现监听类
    private OnClickListener itemsOnClick = new OnClickListener(){
	// Dismisses the popup first; Weibo opens SinaShare, while the two WeChat items send what codes
	// 1105 and 1106 to the home screen's handler.
	public void onClick(View v) {
		menuWindow.dismiss();
		switch (v.getId()) {
		// 新浪微博
        case R.id.sina_weibo:
        	Intent intentsina_weibo = new Intent();
			intentsina_weibo.setClass(AreapicDialogActivity.this, SinaShare.class);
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
    
    /**
     * Manual refresh: fills DeviceId from preferences if needed, shows the spinner, cancels any
     * pending download and starts a new one whose id is kept in downID.
     */
    public void getImage(String curPicName,Bitmap curBmp){
    	if(HandlerUtils.DeviceId==null||"".equals(HandlerUtils.DeviceId)){
    		HandlerUtils.DeviceId=userInfo.getString("deviceId", "");
    	}
		if (mProgressWait != null)
			mProgressWait.setVisibility(View.VISIBLE);
		if (downID != -1&&mSimpleImage!=null) {
			mSimpleImage.cancelID(downID);
		}
		System.gc();
		System.gc();
		System.gc();
		System.gc();
		System.runFinalization();
		if(picname.indexOf("GLC_")==-1&&curBmp==null){
			getCurBitmap();
			curBmp=homebmp;
		}
		imageView.setAdjustViewBounds(true);
		downID= mSimpleImage.downSimpleImage(curPicName, curBmp);
		if(downID== 3){
			if (mProgressWait != null)
				mProgressWait.setVisibility(View.GONE);
			Log.e(tag, "没有网络访问"+curPicName);
		}
    }
    
    /**
     * Auto-refresh version of getImage, without the DeviceId fill or the forced collection; the
     * spinner is hidden again in searchListener or when the id is 3.
     */
    public void getZDImage(String curPicName,Bitmap curBmp){
		if (downID != -1&&mSimpleImage!=null) {
			mSimpleImage.cancelID(downID);
		}
		mProgressWait.setVisibility(View.VISIBLE);
		imageView.setAdjustViewBounds(true);
		if(picname.indexOf("GLC_")==-1&&curBmp==null){
			getCurBitmap();
			curBmp=homebmp;
		}
		downID= mSimpleImage.downSimpleImage(curPicName, curBmp);
		if(downID== 3){
			if (mProgressWait != null)
				mProgressWait.setVisibility(View.GONE);
			Log.e(tag, "没有网络访问"+curPicName);
		}
    }
    /**
     * Loads picname.png from the SDK assets directory on disk if it exists, else from the app's
     * bundled "png/" assets, into homebmp. If decoding runs out of memory, homebmp is left as it
     * was and a log line is written.
     */
    private void getCurBitmap(){
    	try {
    		InputStream is;
    		File f = new File(CNMKAPImgr.mStrAbsolutePathassets+"png/"+picname+".png");
    		if (f.exists()) {
				is = new FileInputStream(CNMKAPImgr.mStrAbsolutePathassets+"png/"+picname+".png");
			}else {
				is = getResources().getAssets().open("png/"+picname+".png");	
			}
			if(is != null)
			{
				try
			    {
					homebmp = BitmapFactory.decodeStream(is);
			    	
		        }catch(OutOfMemoryError e){
		        	System.gc();
		    		System.gc();
		    		System.gc();
		    		System.gc();
		    		System.runFinalization();
		    		MyLog.i("AreapicDialogActivity.java", "homebmp OutOfMemoryError");
		        }
				is.close();
			}
		} catch (IOException e) {
			MyLog.i("AreapicDialogActivity.java", "homebmp OutOfMemoryError");
		}
    }

	Button button_close;
	TextView tv_leftTime;
	TextView tv_rightTime;

	@Override
	public void finish() {
		if (hand != null) {
			hand.removeCallbacks(runable);
			hand.removeCallbacks(ref_runable);
			runable=null;//用来杀毒runable线程
			ref_runable=null;//用来杀毒每5分钟刷新线程
			hand=null;//杀毒
		}
		mHandler = null;
		if (mTimer != null) {
			mTimer.cancel();
		}
		mTimer = null;
		if (mSimpleImage != null) {// finish() can run in init before mSimpleImage is set
			mSimpleImage.cancelID(downID);
		}
		imageView.setImageBitmap(null);
		if (mProgressWait != null)
			mProgressWait.setVisibility(View.GONE);
		if (homebmp != null && !homebmp.isRecycled()) {
			homebmp.recycle();
		}
		if(defaultBitmap!=null&&!defaultBitmap.isRecycled()){
			defaultBitmap.recycle();
		}
		realTime="";
		defaultBitmap=null;
		homeBitmap=null;
		homebmp=null;
		if(mp!=null) {
			mp.stop();
		}
		mp=null;
		System.gc();
		System.gc();
		System.gc();
		System.gc();
		System.out.println("dialog___finish");
		// Stores zero so the next showing of this picture starts a full countdown.
		pastSecond=0;
		userInfo.edit().putInt(picname+"pastSecond", pastSecond).commit();
		// Cleared so that init takes the name from the next launch's extras.
		picname=null;
		System.runFinalization();
		HandlerUtils.aAreapicDialogActivity = null;
		super.finish();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		// Stops the map manager, cancels the download and saves pastSecond so a reopened picture
		// continues its countdown.
		SHTrafficApp app=(SHTrafficApp)this.getApplication();
		app.mCNMKAPImgr.stop();
		if(defaultBitmap!=null&&!defaultBitmap.isRecycled()){
			defaultBitmap.recycle();
		}
		
		// The runnables are kept so that onResume posts them again for the time left.
		if(hand!=null){
			hand.removeCallbacks(runable);
			hand.removeCallbacks(ref_runable);
		}
		if (mSimpleImage != null) {
			mSimpleImage.cancelID(downID);
		}
		imageView.setImageBitmap(null);
		if(mProgressWait!=null)
			mProgressWait.setVisibility(View.GONE);
		defaultBitmap=null;
		if(mp!=null) {
			mp.stop();
		}
		mp=null;
		System.gc();
		System.gc();
		System.gc();
		System.gc();
		System.runFinalization();
		if(pastSecond!=0){
			userInfo.edit().putInt(picname+"pastSecond", pastSecond).commit();
			System.out.println("onPause  "+pastSecond);
		}
		System.gc();
		super.onPause();
	}

	@Override
	protected void onResume() {
		SHTrafficApp app=(SHTrafficApp)this.getApplication();
		app.mCNMKAPImgr.start();
		if(defaultBitmap!=null&&!defaultBitmap.isRecycled())
			defaultBitmap.recycle();
		defaultBitmap=null;
		if (hand != null) {// 继续倒计时和自动刷新
			hand.removeCallbacks(runable);
			// Posts only the time left: dealy 60000 with pastSecond 45 gives 15000 ms, and
			// Math.max keeps the delay from going negative.
			hand.postDelayed(runable, Math.max(0, dealy - pastSecond * 1000L));
			hand.removeCallbacks(ref_runable);
			// The refresh restarts with a full refTime after each resume.
			if (autoRefPos > 0) {
				hand.postDelayed(ref_runable, refTime);
			}
		}
		System.gc();
		super.onResume();
	}

	
	/**
	 * Reports that no route is displayed.
	 */
	protected boolean isRouteDisplayed() {
		return false;
	}
	@Override
	protected void onDestroy() {
        if(downID!=-1&&mSimpleImage!=null){
        	mSimpleImage.cancelID(downID);
		}
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		if (mHandler != null) {
			mHandler.removeMessages(1);
			mHandler = null;
		}
		if (hand != null) {
			hand.removeCallbacks(runable);
			hand.removeCallbacks(ref_runable);
		}
		if(defaultBitmap!=null&&!defaultBitmap.isRecycled())
			defaultBitmap.recycle();
		defaultBitmap=null;
		System.gc();
		super.onDestroy();
	}
    /**
     * Only onGetSimpleImageResult does any work; the other callbacks are empty.
     */
    private ICNMKSimpleImageListener searchListener=new ICNMKSimpleImageListener() {
		
		@Override
		public void onGetSimpleImageResult(CNMKSimpleImageResult a_oResult,
				int a_iId, boolean a_bError, String a_sErrorContent) {
			// Any result hides the spinner, but an error toast is shown only for the current
			// downID.
			if (mProgressWait != null) {
				mProgressWait.setVisibility(View.GONE);
			}
			if(a_sErrorContent!=null&&!a_sErrorContent.equals("")){
				if(a_iId==downID){
					Toast.makeText(HandlerUtils.aAreapicDialogActivity, a_sErrorContent, Toast.LENGTH_LONG).show();
					MyLog.i("AreapicDialogActivity", a_sErrorContent);
				}
			}
			
			if(a_oResult!=null){
				// A bitmap is used only if it belongs to the latest request and its image name
				// equals picname.
				if(a_iId==downID && a_oResult.getmBmp() !=null  && a_oResult.getmImagename().equals(picname)){
					if (imageView!=null&&a_oResult.getmBmp() !=null&&!a_oResult.getmBmp().isRecycled()) {
						imageView.setImageBitmap(null);
						imageView.setImageBitmap(a_oResult.getmBmp());
						// A result that is not an image, for a name without "GLC_", shows its
						// release time and is saved to disk; otherwise the timestamp is cleared
						// and homepicTime gets an empty entry for the name.
						if(!a_oResult.isImage()&&picname.indexOf("GLC_")==-1){
							timestamp.setText(a_oResult.getReleasetime());
							realTime=a_oResult.getReleasetime();
						}else{
							timestamp.setText("");
							realTime="";
						}
						// Kept in the static field so the next opening starts with the latest
						// picture.
						homeBitmap=a_oResult.getmBmp();
						System.gc();
						System.gc();
						System.gc();
						System.gc();
						System.runFinalization();
					}
					try {
						if(!a_oResult.isImage()&&picname.indexOf("GLC_")==-1){
								CNCommon.saveMyBitmap(a_oResult.getmBmp(),a_oResult.getmImagename());
						}else{
							HomeActivity.homepicTime.put(a_oResult.getmImagename(), "");
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		
		@Override
		public void onGetInitHomeImageResult(CNMKSimpleImageResult a_oResult,
				int a_iId, boolean a_bError, String a_sErrorContent) {
			
		}

		@Override
		public void onGetIndex_TOPResult(ArrayList<V_INDEX_TOP> a_oResult, int a_iId,
				boolean a_bError, String a_sErrorContent) {
			
		}

		@Override
		public void onGetDataUpdateRes(DataUpdateResulit a_oResult, int a_iId,
				boolean a_bError, String a_sErrorContent) {
		}

		@Override
		public void onGetIndex_PushAndNoticeResult(ArrayList<PushAndNotice> a_oResult,
				int a_iId, boolean a_bError, String a_sErrorContent) {
			
		}

		@Override
		public void onGetIndex_RotutePlanResult(ArrayList<ZhiShuRoutePlan> a_oResult,
				int a_iId, boolean a_bError, String a_sErrorContent) {
			
		}

		@Override
		public void onGetIndex_LINEResult(ZhiShuDisplayInfo a_oResult, int a_iId,
				boolean a_bError, String a_sErrorContent) {
			
		}
	};
	/**
	 * true gives the button its background for a picture not yet in the home list, false the
	 * background for one that is.
	 */
	private void setBtnTv(boolean flag)
	{
		if (flag)
		{
			homecustom_btn.setBackgroundResource(R.drawable.bg_home_list);
		}
		else
		{
			homecustom_btn.setBackgroundResource(R.drawable.bg_home_list_1);
		}
	}
	/**
	 * true gives the pop button the look used when popcheck is "0", false the one used when it is
	 * "1".
	 */
	private void setPopBtnTv(boolean flag)
	{
		if (flag)
		{
			areapic_btn.setBackgroundResource(R.drawable.bg_pop_list);
		}
		else
		{
			areapic_btn.setBackgroundResource(R.drawable.bg_pop_list_1);
		}
	}
	/**
	 * Tells the user that the home list is full and a picture must be removed before another can
	 * be added.
	 */
	private void pointOut()
	{
		new AlertDialog.Builder(this)
		.setTitle("提示")
		.setMessage("首页定制已满,请删除后再定制！")
		.setPositiveButton("确认", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.cancel();
			}
		}).show();
	}
	
	// dp转px
	public int Dp2Px(Context context, float dp) {
		// Rounds to the nearest pixel: 60dp at density 1.5 gives (int)(90 + 0.5) = 90.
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
}
