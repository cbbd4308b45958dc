/*
 * Shows one traffic picture named by the intent's "picname" and keeps it current. init loads a
 * local or bundled PNG, getImage may overlay a newer cached copy from "tmppng/" and then starts a
 * download through the SDK's simple-image service, and searchListener swaps in the result, sets
 * the timestamp and stores the release time in HomeActivity.homepicTime. Two toggle buttons add or
 * remove the picture from the home customisation list (sent to HomeActivity's handler) and from a
 * comma-separated "list_popflag" preference. When opened from "list", ref_runable re-arms itself
 * to refresh on an interval; onPause stops it and onResume restarts it. Every close path goes
 * through finish, which cancels the download and recycles the bitmaps.
 */
package com.vallavia.pad.menu;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.view.ViewGroup.LayoutParams;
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
import java.util.Timer;
import java.util.TimerTask;

public class AreapicActivity extends Activity{
	public static  int  voiceFlag=0;// 0 1
	private String curTrafficInfo="";
	private int tmpFlag=0;
	private String title="",title_l="";
	SharedPreferences  userInfo;
	/**
	 * Static, so it outlives one instance; it is recycled and nulled in getImage and finish.
	 */
	private static Bitmap homeBitmap = null;
	private Bitmap defaultBitmap;
	private long cHomeTime,cPopTime;
	private ShareMenuPopupWindow menuWindow;
	private LinearLayout shareid;
	private ImageButton share_win;
	private ImageButton share_refresh;
	private String check="0";
	private String popcheck="0";
	private Button homecustom_btn;
	private Button areapic_btn;
	Button button_close;
	ImageView imageView = null;
	TextView textview = null;
	TextView timestamp;
	TextView tv_daojishi = null;
	String from = "";
	String picname = "";
	Handler hand = new Handler();
	String requestFlag = "xml";
	String bundleData = "";
	String trafficInfo = "";
	List<SectionInfo> trafficList = new ArrayList<SectionInfo>();
	Timer mTimer;
	int pastSecond = 0;
	/**
	 * Stay time in seconds, taken from dealy; the countdown shows it minus pastSecond.
	 */
	int dealySecond = 0;
	long dealy = 0;
	/**
	 * Milliseconds between automatic refreshes; it starts at 60 s and is replaced from the
	 * "autoRefPos" setting 1..4.
	 */
	long refTime = 60 * 1000;
	int autoRefPos = 1;
	ProgressBar mProgressWait;
	/**
	 * Id of the download in flight, or -1 for none; listener results with any other id are
	 * ignored, and the id is cancelled before a new request or on finish.
	 */
	private int downID =-1;
	TextView tv_leftTime,tv_rightTime;
	double scale = 0d;
	/**
	 * Picture loaded from png/ in init; it stays null for "GLC_" names or on a failed decode, and
	 * is passed to every download request.
	 */
	private Bitmap homebmp = null;
	private CNMKSimpleImage mSimpleImage = null;
	private String tag="AreapicActivity";
	/**
	 * Newer cached copy from tmppng/; it is recycled once a downloaded bitmap has replaced it on
	 * screen.
	 */
	private Bitmap mRMPlan = null;
	// 堆内存扩展到6M.
	private static final int CWJ_HEAP_SIZE = 6* 1024 * 1024 ;
	// 增加堆内存的利用率.
	private static final float TARGET_HEAP_UTILIZATION = 0.75f;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // These statics survive from one opening to the next, so each new screen starts with a
        // zero failure count and no leftover bitmap.
        homeBitmap = null;
        cHomeTime=0;
        cPopTime=0;
        refreshPicFailCount=0;
		CNCommon.ScreenBrightSetting(this);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		VMRuntime.getRuntime().setTargetHeapUtilization(TARGET_HEAP_UTILIZATION);
		VMRuntime.getRuntime().setMinimumHeapSize(CWJ_HEAP_SIZE);
		HandlerUtils.aAreapicActivity=this;
		HomeCustomHandler.ensure(this);// 首页未运行时由它接收首页定制和微信分享
		userInfo  = getSharedPreferences("user_info",  MODE_PRIVATE);
		requestFlag = userInfo.getString("requestFlag", "xml");
		CNCommon.getWH(this);
		int time = userInfo.getInt("picStayPos", 0);
		// picStayPos counts from 0, so 0 gives one minute; for example, a stored 2 gives 180000 ms
		// and a dealySecond of 180.
		dealy =(time + 1) * 60 * 1000;
		dealySecond = (int) dealy / 1000;
		// Configuration orientation 2 is landscape; any other value uses the portrait layout.
		if(getResources().getConfiguration().orientation != 2 ){
			setContentView(R.layout.areapic);
			//竖屏动态布局
			int ct=(CNCommon.height-CNCommon.width-Dp2Px(this, 60)-Dp2Px(this, 40))/2;
			RelativeLayout homecustom_panel_top = (RelativeLayout)findViewById(R.id.areapic_top);
			LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,Dp2Px(this, 60));
			params1.setMargins(0, ct, 0, 0);
			homecustom_panel_top.setLayoutParams(params1);
			
			LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,Dp2Px(this, 40));
			params2.setMargins(0, 0, 0, ct);
			RelativeLayout homecustom_panel_bottom = (RelativeLayout)findViewById(R.id.areapic_bottom);
			homecustom_panel_bottom.setLayoutParams(params2);
			
		}else{
			setContentView(R.layout.areapic_land);
		}
		
		shareid = (LinearLayout) findViewById(R.id.shareid);
		// Must run after setContentView, because init looks up views in the chosen layout.
		init();
		
	}
	
	public void init(){
		final SHTrafficApp app = (SHTrafficApp) this.getApplication();
		
		// 如果地图管理类没有初始化，则需要初始化
		if (app.mCNMKAPImgr == null) {
			app.mCNMKAPImgr = CNMKAPImgr.createMgr(this.getApplication());
			app.mCNMKAPImgr.init(SHTrafficApp.mStrKey, new SHTrafficApp.MyGeneralListener());
		}
		// 开始管理类
		app.mCNMKAPImgr.start();
		timestamp = (TextView) findViewById(R.id.time_stamp_area);
		LinearLayout activitylayout = (LinearLayout) findViewById(R.id.shareid);
	    activitylayout.setOnClickListener(new OnClickListener(){ // 点击界面其他区域，关闭界面
			@Override
			public void onClick(View v) {
				finish();
			}
	    });
	    activitylayout.getLayoutParams().width=LayoutParams.MATCH_PARENT;
	    activitylayout.getLayoutParams().height=LayoutParams.MATCH_PARENT;
		Bundle bundle = this.getIntent().getExtras();
		imageView = (ImageView) findViewById(R.id.im);
		RelativeLayout im_layout = (RelativeLayout)findViewById(R.id.im_layout);
		// The picture area is a square whose side is the screen width; in landscape it is centred
		// with equal side margins of (height - width)/2.
		android.widget.LinearLayout.LayoutParams params =new LinearLayout.LayoutParams(CNCommon.width,CNCommon.width);
		// 设置横屏图片显示居中
		if(getResources().getConfiguration().orientation == 2){
			int ct=CNCommon.height-CNCommon.width;
			params.setMargins(ct/2, 0,ct/2, 0);
		}
		im_layout.setLayoutParams(params);
		
		tv_daojishi = (TextView) findViewById(R.id.tv_time);
		tv_leftTime = (TextView) findViewById(R.id.leftTime);
		tv_rightTime = (TextView) findViewById(R.id.rightTime);
		mProgressWait = (ProgressBar) findViewById(R.id.waiting);
		// Runs on a Timer thread, so it hands the countdown update to mHandler on the main thread;
		// pastSecond grows by one each second.
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				Message message = new Message();
				message.what = 1;
				mHandler.sendMessage(message);
				pastSecond++;
			}
		};
		mTimer = new Timer();
		mTimer.schedule(task, 0, 1000);


		
		// The fields start as "", so on the first init these are always read from the intent
		// extras.
		if(from==null || "".equals(from)){
			from = bundle.getString("from");
		}
		if(title==null || "".equals(title)){
			title = bundle.getString("title");
			title_l = bundle.getString("title_l");
			
			TextView pictv=(TextView) findViewById(R.id.pic_name);
			TextView pictv_l=(TextView) findViewById(R.id.pic_name_l);
			pictv.setText(title);
			pictv_l.setText(title_l);
		}
		if(picname==null || "".equals(picname)){
			picname  = bundle.getString("picname");
		}
		tv_daojishi.setVisibility(View.GONE);
		// Only pictures opened from the list get the countdown timer stopped and the periodic
		// refresh started; autoRefPos values other than 1..4 keep the current refTime.
		if ("list".equals(from)) {
			System.out.println("list");	
			 mTimer.cancel();
			 autoRefPos = userInfo.getInt("autoRefPos", 1);
				if(autoRefPos == 1){
					refTime = 60 * 1000;
				}
				else if(autoRefPos==2){
					refTime = 120 * 1000;
				}else if(autoRefPos==3){
					refTime = 240 * 1000;
				}else if(autoRefPos==4){
					refTime = 300 * 1000;
				}
				
				if(autoRefPos>0){
					hand.postDelayed(ref_runable, refTime);
				}else{
					hand.removeCallbacks(ref_runable);
				}
		}
		bundleData = bundle.getString("data");
		trafficInfo = bundle.getString("trafficInfo");
		
		
		button_close = (Button)findViewById(R.id.Button_close);
		button_close.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				finish();
			}
		});
			
		System.out.println("area点击的名称：" + picname);
		if ("trust".equals(from)) {
			if(bundle.getString("outRequest")!=null &&!"".equals(bundle.getString("outRequest")) )
				requestFlag = bundle.getString("outRequest");
			MediaPlayer mediaPlayer = MediaPlayer.create(this
					.getApplicationContext(), R.raw.connect_effect);
			mediaPlayer.start(); // no need to call prepare(); create() does
									// that for you
		}
		// "GLC_" pictures have no local PNG; for them homebmp stays null and getImage shows the
		// spinner until the download arrives.
		if (picname.indexOf("GLC_") == -1) {
			try {
					InputStream is = null;
					File file = new File(CNMKAPImgr.mStrAbsolutePathassets +"png/"+ picname + ".png");
					// A PNG in the SDK's asset directory on storage wins over the one packaged in
					// the APK assets.
					if(file.exists()){
						is = new FileInputStream(CNMKAPImgr.mStrAbsolutePathassets +"png/"+ picname + ".png");
					}
					else{
						try {
							is = getResources().getAssets().open("png/" + picname + ".png");
						} catch (Exception e) {
							MyLog.i("AreapicActivity", "png/" + picname + ".png不存在");
						}
					}
					if(is!=null){
						try {
							homebmp = BitmapFactory.decodeStream(is);
							is.close();
						} catch (OutOfMemoryError e) {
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
			}
		}
		share_win = (ImageButton)findViewById(R.id.share_win);
		share_win.setOnClickListener(new OnClickListener() { 
			public void onClick(View v) {
				// If the screenshot cannot be saved, the share menu is not shown.
				try{
					shotPic();
				}catch(Exception e)
				{
					return;
				}
				menuWindow = new ShareMenuPopupWindow(AreapicActivity.this, itemsOnClick);
				menuWindow.showAtLocation((View) AreapicActivity.this.findViewById(R.id.shareid),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); 
			}});
		
		share_refresh = (ImageButton)findViewById(R.id.share_refresh);
		share_refresh.setOnClickListener(new OnClickListener() { 
			public void onClick(View v) {
				getImage(picname,homebmp);
			}});
		
		//首页定制
		homecustom_btn = (Button)findViewById(R.id.homecustom_btn);
       // Without a "check" extra, the picture counts as added ("1") only if its name appears in
       // HomeActivity.homeCustomList.
       check = bundle.getString("check");
       if(check==null){
        	int j=0;
        	for( j=0;j<HomeActivity.homeCustomList.size(); j++){
        		if(HomeActivity.homeCustomList.get(j).getPicName().equals(picname)){
        			check = "1";
        			break;
        		}
        	}
        	// The loop reaching the list size means no entry matched.
        	if(j==HomeActivity.homeCustomList.size()){
        		check = "0";
        	}
        }
		if("0".equals(check)){
			setBtnTv(true);
		}else{
			setBtnTv(false);
		}
		homecustom_btn.setOnClickListener(new OnClickListener() { 
			public void onClick(View v) {
				// Taps within one second of the last handled tap are ignored.
				if((System.currentTimeMillis()-cHomeTime)>(1*1000)){
					cHomeTime=System.currentTimeMillis();
				// Adding is refused with a dialog when the list already holds
				// HandlerUtils.HOMECURCOUNT entries; removing is still allowed.
				if(HomeActivity.homeCustomList.size()==HandlerUtils.HOMECURCOUNT && check.equals("0")){
					// 首页定制已满时弹出提醒框
					pointOut();
				}else{
					Message msgProgress = HandlerUtils.handler_HomeActivity.obtainMessage();
					HomeCustomBean nso2=new HomeCustomBean();
					nso2.setPicName(picname);
					nso2.setPicTitle(title);
					nso2.setPicTitle_l(title_l);
					// The bean's homeflag tells HomeActivity to add (true) or remove (false), and
					// check flips so the next tap does the opposite.
					if (check!=null && check.equals("0")) {
						nso2.setHomeflag(true);
						check="1";
						setBtnTv(false);
					} else {
						nso2.setHomeflag(false);
						check="0";
						setBtnTv(true);
					}
					Bundle b2=new Bundle();
					b2.putSerializable("HomeCustomBean", nso2);
					msgProgress.setData(b2);
					HandlerUtils.handler_HomeActivity.sendMessage(msgProgress);
						}
					}
			}});
		
		areapic_btn = (Button)findViewById(R.id.areapic_btn);
		popcheck = bundle.getString("popcheck");
		// Without a "popcheck" extra, "0" means the name is already in the comma-separated
		// list_popflag preference.
		if(popcheck==null){
			String list_popflag = userInfo.getString("list_popflag", "");
			if(list_popflag.indexOf(picname)!=-1){
				popcheck = "0";
			}else{
				popcheck = "1";
			}
		}
		if("0".equals(popcheck)){
			setPopBtnTv(true);
		}else{
			setPopBtnTv(false);
		}
		
		String pictype = bundle.getString("pictype");
		if(pictype!=null && (pictype.equals("1") || pictype.equals("0"))){
			areapic_btn.setClickable(false);
		}else{
			areapic_btn.setVisibility(View.VISIBLE);
		}
		
		String view = bundle.getString("view");
		if(view!=null && view.equals("gone")){
			areapic_btn.setVisibility(View.GONE);
			homecustom_btn.setVisibility(View.GONE);
		}
		
		if((pictype!=null && (pictype.equals("5") || pictype.equals("0") || pictype.equals("3")))){
			homecustom_btn.setClickable(false);
		}
		areapic_btn.setOnClickListener(new OnClickListener() { 
			public void onClick(View v) {
				if((System.currentTimeMillis()-cPopTime)>(1*1000)){
					cPopTime=System.currentTimeMillis();
					String list_popflag = userInfo.getString("list_popflag", "");
					if (popcheck!=null && popcheck.equals("0")) {
						setPopBtnTv(false);
						popcheck="1";
						// The three replacements cover a name at the start or middle, at the end,
						// and alone; removing b from "a,b,c" gives "a,c", c from "a,b,c" gives
						// "a,b", and c from "c" gives "".
						list_popflag = list_popflag.replace(picname+",", "");
						list_popflag = list_popflag.replace(","+picname, "");
						list_popflag = list_popflag.replace(picname, "");
						userInfo.edit().putString("list_popflag", list_popflag).commit();
					} else {
						setPopBtnTv(true);
						popcheck="0";
						// A name is only appended if absent: an empty list becomes "x", and "a"
						// becomes "a,x".
						if (list_popflag.indexOf(picname) < 0) {
							if(list_popflag.length()<1){
								list_popflag = picname; 
							}else{
								list_popflag += (","+picname); 
							}
							userInfo.edit().putString("list_popflag", list_popflag).commit();
						} 
					}
			}
		}
		});
		// Repeated after setOnClickListener, which turns clickable back on.
		if(pictype!=null && (pictype.equals("1") || pictype.equals("0"))){
			areapic_btn.setClickable(false);
		}
		mSimpleImage = app.mCNMKAPImgr.getSimpleImage();
		// Results for every request on this shared SDK object arrive through searchListener.
		mSimpleImage.regListener(searchListener);
		getImage(picname,homebmp);
	}
	
	private void shotPic() {
		CNCommon.saveimg(shareid,CNMKAPImgr.mStrAbsolutePathassets);
	}
	
	
	protected boolean isRouteDisplayed() {
		return false;
	}
	
	private static int refreshPicFailCount = 0;
	/**
	 * Shows the best picture available now and then requests a fresh one; the download's result
	 * arrives in searchListener.
	 */
	public void getImage(String curPicName,Bitmap curBmp){
		if(HandlerUtils.DeviceId == null || HandlerUtils.DeviceId.equals("")){
			 HandlerUtils.DeviceId = userInfo.getString("deviceId", "");
		}
		// Only one download is kept in flight; its result would be dropped anyway once downID
		// changes.
		if(downID!=-1 && mSimpleImage!=null){
			mSimpleImage.cancelID(downID);
		}
		String stime = HomeActivity.homepicTime.get(curPicName);
		// A cached newer copy is tried only when a release time has been recorded for the name;
		// the value 10000, set by ref_runable after too many failures, skips this step.
		if(refreshPicFailCount!=10000&&stime!=null && stime.length()>0){
			//查看如果包中是否存有该切片的新图片
			try {
				InputStream is = null;
				File file = new File(CNMKAPImgr.mStrAbsolutePathassets +"tmppng/"+ curPicName + ".png");
				if(file.exists()){
					is = new FileInputStream(CNMKAPImgr.mStrAbsolutePathassets +"tmppng/"+ curPicName + ".png");
				}
				else{
					try {
						is = getResources().getAssets().open("tmppng/"+curPicName+".png");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if(is!=null){
					try {
						mRMPlan = BitmapFactory.decodeStream(is);
						is.close();
					} catch (OutOfMemoryError e) {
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
			if(mRMPlan!=null&&!mRMPlan.isRecycled()){
				imageView.setImageBitmap(mRMPlan);
				// For this picture the timestamp is built from the clock by GetNowDate instead of
				// the stored release time.
				if(curPicName.equals("102_0200_L")){
					//使用当前时间放在时间戳的位置
					timestamp.setText(GetNowDate());
				}
				else{
					timestamp.setText(stime);
				}
				if(mProgressWait!=null)
					mProgressWait.setVisibility(View.GONE);
			}
		}
		
		// With no cached copy, the given bitmap is shown under the spinner while the download
		// runs.
		if(mRMPlan==null&&homebmp!=null){
			if(curBmp!=null&&!curBmp.isRecycled()){
				if(mProgressWait!=null)
					mProgressWait.setVisibility(View.VISIBLE);
				imageView.setImageBitmap(curBmp);
			}
		}else if(defaultBitmap!=null&&!defaultBitmap.isRecycled()){
			imageView.setImageBitmap(defaultBitmap);
		}
		if(homeBitmap!=null&&!homeBitmap.isRecycled()){
			homeBitmap.recycle();
		}
       homeBitmap=null;
		System.gc();
		System.gc();
		System.gc();
		System.gc();
		System.runFinalization();
		imageView.setAdjustViewBounds(true);
		if (picname!=null && picname.indexOf("GLC_") != -1) {
			if(mProgressWait!=null)
				mProgressWait.setVisibility(View.VISIBLE);
		} 
		// An id of 3 or -1 is treated as a request that could not start; the failure count then
		// grows, and ref_runable uses it to pick its refresh path.
		downID=mSimpleImage.downSimpleImage(curPicName,curBmp);
		if(downID==3||downID==-1){
			if(mProgressWait!=null)
				mProgressWait.setVisibility(View.GONE);
			Toast.makeText(HandlerUtils.aAreapicActivity,"没有网络访问",Toast.LENGTH_LONG).show();
			refreshPicFailCount++;
			Log.i(tag,"没有网络访问"+curPicName);
		}
	}
	/**
	 * Refresh used by ref_runable: it always shows the spinner, skips the cached-copy step and
	 * counts only id 3 as a failure.
	 */
	public void getZDImage(String curPicName,Bitmap curBmp){
		if(HandlerUtils.DeviceId == null || HandlerUtils.DeviceId.equals("")){
			 HandlerUtils.DeviceId = userInfo.getString("deviceId", "");
		}
		if(downID!=-1 && mSimpleImage!=null){
			mSimpleImage.cancelID(downID);
		}
		mProgressWait.setVisibility(View.VISIBLE);
		imageView.setAdjustViewBounds(true);
		downID = mSimpleImage.downSimpleImage(curPicName,curBmp);
		if(downID==3){
			if(mProgressWait!=null)
				mProgressWait.setVisibility(View.GONE);
			Toast.makeText(HandlerUtils.aAreapicActivity,"没有网络访问",Toast.LENGTH_LONG).show();
			refreshPicFailCount++;
			Log.e(tag,"没有网络访问"+curPicName);
		}
	}
	private ICNMKSimpleImageListener searchListener = new ICNMKSimpleImageListener() {

		@Override
		public void onGetInitHomeImageResult(CNMKSimpleImageResult a_oResult, 
				int a_iId, boolean a_bError, String a_sErrorContent) {
		}
		@Override
		public void onGetSimpleImageResult(CNMKSimpleImageResult a_oResult,
				int a_iId,boolean a_bError, String a_sErrorContent) {
			// The spinner is hidden on every callback, including results for older requests.
			if(mProgressWait!=null){
				mProgressWait.setVisibility(View.GONE);
			}
			// Errors are shown only for the current request, so a cancelled older one stays
			// silent.
			if(a_sErrorContent != null && !a_sErrorContent.equals("") && a_iId==downID){
				Toast.makeText(HandlerUtils.aAreapicActivity,a_sErrorContent,Toast.LENGTH_LONG).show(); 
				MyLog.i("AreapicActivity", a_sErrorContent);
			}
				if(a_oResult!=null && a_iId == downID){
					// The name check keeps a late result for another picture from replacing this
					// one.
					if(a_oResult.getmBmp()!=null && a_oResult.getmImagename().equals(picname) ){
						if(imageView!=null&&!a_oResult.getmBmp().isRecycled()&&(a_oResult.getmBmp()!=null)){
							imageView.setImageBitmap(a_oResult.getmBmp());
							// isImage() results and the special "102_0200_L" picture get no
							// release time; the special picture then gets the GetNowDate text.
							if(!a_oResult.isImage() && !a_oResult.getmImagename().equals("102_0200_L"))
								timestamp.setText(a_oResult.getReleasetime());
							else{
								timestamp.setText("");
							}
							if(a_oResult.getmImagename().equals("102_0200_L")){
								//使用当前时间
								timestamp.setText(GetNowDate());
							}
							// The cached copy is recycled only after the view has been given the
							// new bitmap, so the view never draws a recycled one.
							if(mRMPlan!=null&&!mRMPlan.isRecycled()){
								mRMPlan.recycle();	
							}
							 mRMPlan = null;
							System.gc();
						}
						try {
							// Only non-isImage results are saved and get their release time
							// recorded; getImage reads that time to decide whether to look for a
							// cached copy.
							if(!a_oResult.isImage()){
								//保存最新的图片并记录发布时间
								CNCommon.saveMyBitmap(a_oResult.getmBmp(),a_oResult.getmImagename());
								HomeActivity.homepicTime.put(a_oResult.getmImagename(),a_oResult.getReleasetime());
							}
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}else if(a_oResult==null && a_iId==downID&&picname!=null&&picname.indexOf("GLC_")!=-1){
					Toast.makeText(SHTrafficApp.application.getApplicationContext(), "未请求到数据", 5).show();
				}
		}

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
				ArrayList<ZhiShuRoutePlan> a_oResult, int a_iId,
				boolean a_bError, String a_sErrorContent) {
		}
		@Override
		public void onGetDataUpdateRes(DataUpdateResulit a_oResult, int a_iId,
				boolean a_bError, String a_sErrorContent) {
		}
	};
	//按键监听
	public boolean onKeyDown (int keyCode, KeyEvent event) {
		// Back or Home closes the screen through finish, so the bitmaps are released.
		if (keyCode == KeyEvent.KEYCODE_BACK || keyCode==KeyEvent.KEYCODE_HOME) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onPause() {
		final SHTrafficApp app = (SHTrafficApp) this.getApplication();
		// Stops the shared manager and the periodic refresh while the screen is hidden; onResume
		// restarts both.
		app.mCNMKAPImgr.stop();
		if(hand!=null){
			hand.removeCallbacks(ref_runable);
		}
		super.onPause();
	}

	Runnable runable = new Runnable() {
		public void run() {
			finish();
		}
	};
	/**
	 * Reads autoRefPos again on each run, so a changed setting takes effect at the next interval.
	 */
	Runnable ref_runable = new Runnable() {
		public void run() {
			int reftimeInt = userInfo.getInt("autoRefPos", 1);
			if (reftimeInt == 1) {
				refTime = 60 * 1000;
			}
			if (reftimeInt == 2) {
				refTime = 120 * 1000;
			}
			if (reftimeInt == 3) {
				refTime = 240 * 1000;
			}
			if (reftimeInt == 4) {
				refTime = 300 * 1000;
			}
			// Every picture except "102_0200_L" refreshes; that one refreshes only while
			// DrawBitmap.getIsTimeArea() is false.
			if(!picname.equals("102_0200_L") || (picname.equals("102_0200_L") && !DrawBitmap.getIsTimeArea())){
				System.out.println("102_0200_L");
				if (reftimeInt != 0) {
					//失败次数不多时刷新图片，否则改为读取本地缓存
					if(refreshPicFailCount*refTime/(60*1000)<=10){
						getZDImage(picname,homebmp);
					}
					else{
						refreshPicFailCount = 10000;
						getImage(picname,homebmp);
					}
				}
			}
			Log.v("time","再过分钟"+refTime+"刷新简图");
			// Re-posts itself every time, even when the setting is 0, so only removeCallbacks
			// stops the cycle.
			hand.postDelayed(this, refTime);
		}
	};
	@Override
	protected void onResume() {
		final SHTrafficApp app = (SHTrafficApp) this.getApplication();
		app.mCNMKAPImgr.start();
		// The callback is removed before it is posted again, so init's post and this one never
		// leave two refresh cycles running.
		if(hand!=null && "list".equals(from) && autoRefPos>0){
			hand.removeCallbacks(ref_runable);
			hand.postDelayed(ref_runable, refTime);
		}
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		if(mTimer!=null){
			// The countdown Timer thread would otherwise keep sending messages after the screen is
			// gone.
			mTimer.cancel();
		}
		super.onDestroy();
	}
	
	@Override
	public void finish() {
		if(hand!=null){
			hand.removeCallbacks(ref_runable);
		}
		// The view drops its bitmap before the recycling below, so it never draws a recycled
		// bitmap.
		imageView.setImageBitmap(null);
		if (downID != -1&&mSimpleImage!=null) {
			mSimpleImage.cancelID(downID);
		}
		if(mProgressWait!=null){
			mProgressWait.setVisibility(View.GONE);
		}
		if(homeBitmap!=null && !homeBitmap.isRecycled()){
			homeBitmap.recycle();
			}
		if(mRMPlan!=null&&!mRMPlan.isRecycled()){
			mRMPlan.recycle();
			}
		if(homebmp!=null && !homebmp.isRecycled()){
			homebmp.recycle();
			}
		if(defaultBitmap!=null&&!defaultBitmap.isRecycled()){
			defaultBitmap.recycle();
			}
		homeBitmap=null;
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
	
	@SuppressLint("HandlerLeak")
	public Handler mHandler = new Handler() {
		// 接收到handler发送的消息，对UI进行操作
		@SuppressLint("SetTextI18n") 
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				// Shows seconds left as dealySecond minus pastSecond; for example, 180 after 30
				// ticks shows 150. The TextView is hidden in init.
				tv_daojishi
						.setText("自动关闭：" + (dealySecond - pastSecond));
					break;
				default:
				break;
			}
			super.handleMessage(msg);
		};
	};
	private View.OnClickListener picBrowser = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			intent.setClass(AreapicActivity.this, PicBrowser.class);
			startActivity(intent);
		}
	};

	//为弹出窗口实现监听类
	private OnClickListener itemsOnClick = new OnClickListener(){

		public void onClick(View v) {
			// The popup is dismissed first; the WeChat options only send codes 0x451 and 0x452 to
			// HomeActivity's handler.
			menuWindow.dismiss();
			switch (v.getId()) {
			case R.id.sina_weibo:
				Intent intentsina_weibo = new Intent();
				intentsina_weibo.setClass(AreapicActivity.this, SinaShare.class);
				AreapicActivity.this.startActivity(intentsina_weibo);
				break;
			case R.id.tt_weixin:
				Message msgWeixin = HandlerUtils.handler_HomeActivity.obtainMessage();
            	msgWeixin.what=0x451;
				HandlerUtils.handler_HomeActivity.sendMessage(msgWeixin);
				break;
			case R.id.tt_pengyou:
				Message msgpengyou = HandlerUtils.handler_HomeActivity.obtainMessage();
				msgpengyou.what=0x452;
				HandlerUtils.handler_HomeActivity.sendMessage(msgpengyou);
				break;
			default:
				break;
			}
		}
	};
	//设置首页定制按钮的背景状态
	private void setBtnTv(boolean flag){
		// true is the "not added" look (check "0"), and false is the added look.
		if(flag){
			homecustom_btn.setBackgroundResource(R.drawable.bg_home_list); 
		}else{
			homecustom_btn.setBackgroundResource(R.drawable.bg_home_list_1); 
		}
	}
	//设置弹出按钮的背景状态
	private void setPopBtnTv(boolean flag){
		// true matches popcheck "0" (name in list_popflag), and false matches "1".
		if(flag){
			areapic_btn.setBackgroundResource(R.drawable.bg_pop_list); 
		}else{
			areapic_btn.setBackgroundResource(R.drawable.bg_pop_list_1); 
		}
	}
	private void pointOut(){
		new AlertDialog.Builder(this)
		.setTitle("提示")
		.setMessage("首页定制已满,请删除后再定制！")
		.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.cancel();
			}
		})
		.show();
	
	}
	public int Dp2Px(Context context, float dp) {
		 final float scale = context.getResources().getDisplayMetrics().density;
		  // Adding 0.5 rounds to the nearest pixel; at density 1.5, 60dp becomes 90.5 and then 90.
		  return (int) (dp*scale+0.5f);
		}
	@Override
	public void onLowMemory() {
		System.gc();
		System.gc();
		System.gc();
		System.gc();
		super.onLowMemory();
	}
	
	public static String GetNowDate() { 
	     Date dt=new Date();
	     SimpleDateFormat sdf=new SimpleDateFormat("MM月dd日 HH:mm");
	     String temp_str=sdf.format(dt);
	     // With "MM月dd日 HH:mm", characters 7 and 8 are the hour; from 5 o'clock on, the label
	     // names the next day and "0:00~5:00". Before 5 it keeps today's date and the current
	     // time.
	     if(Integer.valueOf(temp_str.substring(7, 9)).intValue()>=5){
	    	//说明在5点之后则是展示明天的图片
	    	long myTime=(dt.getTime()/1000)+ 60*60*24;
	    	dt.setTime(myTime*1000);
	    	SimpleDateFormat  sdft=new SimpleDateFormat("MM月dd日 ");
	    	temp_str=sdft.format(dt);
	    	temp_str+="0:00~5:00";
	     }
	     temp_str+="养护信息"; 
		 return temp_str;
	    } 
}
