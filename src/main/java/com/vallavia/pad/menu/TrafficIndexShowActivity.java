/*
 * Shows a traffic index line chart for one region and road category, drawn into a reused bitmap.
 * onCreate lays out the spacer bars around the chart and fills a static map from time-of-day keys
 * to 10-minute x slots. Each onResume restarts the shared map manager and calls init, which
 * registers the listener, draws an empty grid and requests line data for the category. When
 * current data arrives, the listener redraws the bitmap with the historical and current series.
 * finish cancels the request tracked by downID and recycles the bitmap.
 */
package com.vallavia.pad.menu;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PathEffect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import vallavia.cenmapsdk.android.control.CNMKAPImgr;
import android.app.Activity;
import vallavia.cenmapsdk.android.search.simpleimage.CNMKSimpleImage;
import vallavia.cenmapsdk.android.search.simpleimage.CNMKSimpleImageResult;
import vallavia.cenmapsdk.android.search.simpleimage.DataUpdateResulit;
import vallavia.cenmapsdk.android.search.simpleimage.ICNMKSimpleImageListener;
import vallavia.cenmapsdk.android.search.simpleimage.PushAndNotice;
import vallavia.cenmapsdk.android.search.simpleimage.V_INDEX_TOP;
import vallavia.cenmapsdk.android.search.simpleimage.ZhiShuDisplayInfo;
import vallavia.cenmapsdk.android.search.simpleimage.ZhiShuLineData;
import vallavia.cenmapsdk.android.search.simpleimage.ZhiShuRoutePlan;

import com.vallavia.comm.CNCommon;
import com.vallavia.comm.HandlerUtils;
import com.vallavia.pad.R;
import com.vallavia.pad.SHTrafficApp;
import com.vallavia.pad.menu.share.ShareMenuPopupWindow;
import com.vallavia.pad.menu.share.SinaShare;
import com.vallavia.pad.menu.share.TTweiboShare;
import com.vallavia.pad.share.TTweixinShare;

import dalvik.system.VMRuntime;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TrafficIndexShowActivity extends Activity {
    
	private CNMKSimpleImage      mSimpleImage=null;
	private String indexAreaName = "";
	private String fstr_regionid="";//行政区域id

	private Button trafficindex_back;

	private ProgressBar waiting = null;

	private Bitmap bgbitmap;
	private ImageView image;
	private String imageTitle = "";
	private String nameIndex = "";

	/**
	 * Id of the outstanding line request, or -1 when none has been issued; init cancels it before
	 * issuing a new one, and finish cancels it on exit.
	 */
	private int downID = -1;

	private static final int CWJ_HEAP_SIZE = 6291456;
	private static final float TARGET_HEAP_UTILIZATION = 0.75F;

    /**
     * Ratio of screen width to 480; every chart coordinate is written for a 460 by 290 base and
     * multiplied by it.
     */
    private float m_w;
	private float m_h;
	
	/**
	 * Static, so every instance shares it; each onCreate refills it with the same keys, so
	 * repeated puts only overwrite identical values.
	 */
	private static Map<String,Integer> timeMap = new HashMap<String,Integer>();
	
	private ImageButton share_refresh;
	private ImageButton share_win;
	private ShareMenuPopupWindow menuWindow;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		CNCommon.ScreenBrightSetting(this);
		HandlerUtils.aTrafficIndexShowActivity = this;
		VMRuntime.getRuntime().setTargetHeapUtilization(TARGET_HEAP_UTILIZATION);
		VMRuntime.getRuntime().setMinimumHeapSize(CWJ_HEAP_SIZE);
		setContentView(R.layout.trafficeindexshow);
        
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// For example, a 720-pixel-wide screen gives m_w = 1.5, so the chart bitmap is 690 by 435
		// pixels.
		m_w = (float) (dm.widthPixels/480.0);
		m_h = (float) (dm.widthPixels/800.0);
		
		// Vertical margin that centres the 290*m_w chart and the two 2dp bars in CNCommon.height;
		// e.g. height 1280, m_w 1.5, density 2 gives (1280 - 435 - 8) / 2 = 418.
		int ct = (int)((CNCommon.height-(290f*m_w)-(Dp2Px(this, 2)*2))/2);
		RelativeLayout homecustom_panel_top = (RelativeLayout)findViewById(R.id.trafficeindexshow_top);
		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,Dp2Px(this, 2));
		params1.setMargins(0,ct,0, 0);
		homecustom_panel_top.setLayoutParams(params1);
		
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,Dp2Px(this, 2));
		params2.setMargins(0,0,0, ct);
		RelativeLayout  homecustom_panel_bottom = (RelativeLayout)findViewById(R.id.trafficeindexshow_bottom);
		homecustom_panel_bottom.setLayoutParams(params2);
		
		// 06:00 起每10分钟一个刻度，键如 "06_00_00"
		int j = 0;
		int k = 6;
		// 97 keys, six per hour, from i=0 "06_00_00" through i=5 "06_50_00", i=6 "07_00_00" up to
		// i=96 "22_00_00"; minutes come from j followed by a literal "0".
		for(int i =0;i<=96;i++){
			String hour="";
			if(k<10){
				hour = "0"+k;
			}else{
				hour = String.valueOf(k);
			}
			String key = hour+"_"+j+"0_00";
			timeMap.put(key, i);
			if(j==5){
				k++;
				j=0;
			}else{
				j++;
			}
		}
	}
    
	/**
	 * Each branch opens a share screen; the two weixin branches start the same class and differ
	 * only in the "weixin" int inside the "ttweixin" bundle.
	 */
	private View.OnClickListener itemsOnClick = new View.OnClickListener(){

		public void onClick(View v) {
			menuWindow.dismiss();
			
			switch(v.getId()){
			
				case R.id.sina_weibo:
					Intent intentsina_weibo = new Intent();
					intentsina_weibo.setClass(TrafficIndexShowActivity.this, SinaShare.class);
					startActivity(intentsina_weibo);
				break;
				
				case R.id.tt_weibo:
					Intent intenttt_weibo = new Intent();
					intenttt_weibo.setClass(TrafficIndexShowActivity.this, TTweiboShare.class);
					startActivity(intenttt_weibo);
				break;
				
				case R.id.tt_weixin:
					Intent intentttweixiShare = new Intent();
					Bundle bweixin = new Bundle();
					bweixin.putInt("weixin", 0);//0代表微信
					intentttweixiShare.putExtra("ttweixin", bweixin);
					intentttweixiShare.setClass(TrafficIndexShowActivity.this, TTweixinShare.class);
					startActivity(intentttweixiShare);
				break;
				case R.id.tt_pengyou:
					Intent  intentttpengyouShare = new Intent();
					Bundle  bpengyou = new Bundle();
					bpengyou.putInt("weixin", 1);//1代表微信朋友圈
					intentttpengyouShare.putExtra("ttweixin", bpengyou);
					intentttpengyouShare.setClass(TrafficIndexShowActivity.this, TTweixinShare.class);
					startActivity(intentttpengyouShare);
				break;		
			
			}
			
		}		
	};

	/**
	 * Runs on every onResume, so each return to the screen reissues the data request and redraws
	 * the grid.
	 */
	private void init() {
		fstr_regionid="";
		waiting = (ProgressBar) findViewById(R.id.waiting);
		
		SHTrafficApp app = (SHTrafficApp)this.getApplication();
        // The manager lives on the application object and is created only once, then restarted
        // here on every call.
        if (app.mCNMKAPImgr == null) {
        	app.mCNMKAPImgr = CNMKAPImgr.createMgr(getApplication());
        	app.mCNMKAPImgr.init(SHTrafficApp.mStrKey, new SHTrafficApp.MyGeneralListener());
        }
        app.mCNMKAPImgr.start();
        
        image = (ImageView) findViewById(R.id.image);
        
        RelativeLayout zhishu_line_image = (RelativeLayout)findViewById(R.id.zhishu_line_image);
		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(CNCommon.width, (int)(290f*m_w));
		zhishu_line_image.setLayoutParams(params1);
        
		// Without extras, nameIndex stays empty, neither category branch matches, and no request
		// is sent, so the spinner stays visible.
		Bundle bundle=getIntent().getExtras();
		if(bundle!=null){
			fstr_regionid=bundle.getString("fstr_regionid");
			imageTitle = bundle.getString("name")+"指数";
			nameIndex = bundle.getString("nameindex");
		}
		
		mSimpleImage = app.mCNMKAPImgr.getSimpleImage();
		mSimpleImage.regListener(searchListener);
		
		// Drawing with null data gives the axes and labels before any data arrives; on later
		// resumes the existing bitmap is cleared and reused.
		bgbitmap = drawBimap(null);
		image.setImageBitmap(bgbitmap);
		waiting.setVisibility(View.VISIBLE);
		
		//按条件查询
		if(nameIndex.equals("快速路")){
			//指数快速路折线
			if (downID != -1) {
				if (mSimpleImage != null) {
					mSimpleImage.cancelID(downID);
				}
			}
			
			// The quick-road and ground-road branches differ only in the GJ and DM name strings
			// passed here; the result comes back through onGetIndex_LINEResult.
			downID = mSimpleImage.downIndex_Line(HandlerUtils.DeviceId, "V_INDEX_GJ_REFER_VALUE", "V_INDEX_GJ_REALTIME_VALUE", "V_INDEX_GJ_REALTIME_INFO", fstr_regionid,"0");
		}
		
		if(nameIndex.equals("地面道路")){
			//指数地面道路折线
			if (downID != -1) {
				if (mSimpleImage != null) {
					mSimpleImage.cancelID(downID);
				}
			}
			downID = mSimpleImage.downIndex_Line(HandlerUtils.DeviceId, "V_INDEX_DM_REFER_VALUE", "V_INDEX_DM_REALTIME_VALUE", "V_INDEX_DM_REALTIME_INFO", fstr_regionid,"0");
		}
		
		
		//指数显示
		LinearLayout indexshow_layout=(LinearLayout)findViewById(R.id.indexshow_layout);
		// Tapping anywhere on the chart layout closes the screen.
		indexshow_layout.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				finish();
			}
		});
		
	}
   
	/**
	 * Releases the pending request and the bitmap before the activity goes away.
	 */
	@Override
	public void finish() {
		if(downID!=-1){
			if (mSimpleImage != null) {
				mSimpleImage.cancelID(downID);
			}
		}
		
		if (bgbitmap!=null&&!bgbitmap.isRecycled()) {
			// The view is detached first so it never draws the bitmap after it has been recycled.
			image.setImageBitmap(null);
			bgbitmap.recycle();
		}
		bgbitmap = null;
		System.gc();
		System.gc();
		System.gc();
		System.gc();
		System.runFinalization();
		
		super.finish();
	}
	
	/**
	 * Paired with the start calls in onResume and init, so the manager runs only while this screen
	 * is in the foreground.
	 */
	protected void onPause(){
		SHTrafficApp app = (SHTrafficApp)getApplication();
		app.mCNMKAPImgr.stop();
		super.onPause();
	}
	
	/**
	 * Back and Home both run finish, and the key is still passed on to the superclass.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event){
		if(keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME){
			finish();
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Reads the area name from the extras, then init rebuilds the chart for the same intent.
	 */
	@Override
	protected void onResume() {
		SHTrafficApp app = (SHTrafficApp)getApplication();
		app.mCNMKAPImgr.start();
		Bundle bundle=getIntent().getExtras();
		if(bundle!=null){
			indexAreaName=bundle.getString("name");
		}
		super.onResume();
		init();
	}
	
	
	protected boolean isRouteDisplayed() {
		return false;
	}

	/**
	 * 搜索监听
	 */
	private ICNMKSimpleImageListener searchListener = new ICNMKSimpleImageListener() {

		@Override
		public void onGetSimpleImageResult(CNMKSimpleImageResult a_oResult,
				int a_iError, boolean a_bNetError, String a_sErrorCode) {

		}

		@Override
		public void onGetIndex_TOPResult(ArrayList<V_INDEX_TOP> a_oResult,
				int a_iError, boolean a_bNetError, String a_sErrorCode) {

		}

		// Only the line result is handled. It redraws only when the current list is non-empty;
		// otherwise the spinner stays up. A drawing exception is printed, and the spinner is
		// hidden anyway.
		@Override
		public void onGetIndex_LINEResult(ZhiShuDisplayInfo a_oResult,
				int a_iError, boolean a_bNetError, String a_sErrorCode) {
			if(a_oResult!=null&&a_oResult.getmCurInfoList()!=null&&a_oResult.getmCurInfoList().size()>0){
				try {
					bgbitmap = drawBimap(a_oResult);
					image.setImageBitmap(bgbitmap);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				waiting.setVisibility(View.GONE);
			}
		}

		@Override
		public void onGetIndex_PushAndNoticeResult(
				ArrayList<PushAndNotice> a_oResult, int a_iError,
				boolean a_bNetError, String a_sErrorCode) {

		}

		@Override
		public void onGetIndex_RotutePlanResult(
				ArrayList<ZhiShuRoutePlan> a_oResult, int a_iError,
				boolean a_bNetError, String a_sErrorCode) {

		}

		@Override
		public void onGetInitHomeImageResult(CNMKSimpleImageResult a_oResult,
				int a_iError, boolean a_bNetError, String a_sErrorCode) {

		}

		@Override
		public void onGetDataUpdateRes(DataUpdateResulit a_oResult,
				int a_iError, boolean a_bNetError, String a_sErrorCode) {

		}
	};
    
	/**
	 * Index values map to y = 260 - 2v in base units, so 0 lands at 260 and 100 at 60, matching
	 * the axis labels. Time slot i maps to x = 36 + 4.25i.
	 */
	public Bitmap drawBimap(ZhiShuDisplayInfo a_oResult){
		Bitmap bmp1 =null;
		// Reuses the current bitmap when there is one; it is cleared below before drawing.
		if(bgbitmap!=null){
			bmp1 = bgbitmap;
		}else{
			// ARGB_4444 halves memory compared with ARGB_8888, at the cost of colour depth.
			bmp1 = Bitmap.createBitmap((int)(460f*m_w), (int)(290f*m_w),Bitmap.Config.ARGB_4444);
		}
		if(bmp1==null){
			finish();
		}	
		Canvas canvas = new Canvas(bmp1);
		canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		Paint ptitle = new Paint();
		ptitle.setTextSize(20f*m_w);
		ptitle.setColor(Color.BLACK);
		ptitle.setStrokeWidth(3f*m_w);
		ptitle.setAlpha(200);
		// Centres the title assuming each character is 20*m_w wide, but never starts left of
		// 100*m_w+5, so it clears the legend. E.g. six characters at m_w 1 give (460 - 120) / 2 =
		// 170.
		int sX = (int) ((460 * m_w - imageTitle.length() * 20 *m_w) / 2);
		int txtsX = (int) (52 * m_w + 48 * m_w)+5;
		if(sX<txtsX){
			sX=txtsX;
		}
		canvas.drawText(imageTitle, sX, (35 * m_w), ptitle);//路名称显示
		
		Paint paint = new Paint();		
		paint.setColor(Color.GRAY);
		paint.setStrokeWidth(1);
		paint.setAlpha(200);
		canvas.drawLine(36*m_w, 260f*m_w, 444f*m_w, 260*m_w, paint);
		
		//y轴颜色线
		Paint sgreen = new Paint(); 
		sgreen.setColor(Color.rgb(104, 200, 19));
		sgreen.setStrokeWidth(6f*m_w);
		sgreen.setAlpha(200);
		// Colour bands on the y axis follow the index ranges 0-30 (y 261-200), 30-50 (200-160),
		// 50-70 (160-120) and 70-100 (120-60).
		canvas.drawLine(34*m_w, 261*m_w, 34*m_w, 200*m_w, sgreen);
		
		Paint green = new Paint(); 
		green.setColor(Color.rgb(181, 241, 78));
		green.setStrokeWidth(6f*m_w);
		green.setAlpha(200);
		canvas.drawLine(34*m_w, 200*m_w, 34*m_w, 160*m_w, green);
		
		Paint yellow = new Paint(); 
		yellow.setColor(Color.rgb(255, 162, 0));
		yellow.setStrokeWidth(6f*m_w);
		yellow.setAlpha(200);
		canvas.drawLine(34*m_w, 160*m_w, 34*m_w, 120*m_w, yellow);
		
		Paint sred = new Paint(); 
		sred.setColor(Color.rgb(255, 0, 0));
		sred.setStrokeWidth(6f*m_w);
		sred.setAlpha(200);
		canvas.drawLine(34*m_w, 120*m_w, 34*m_w, 60*m_w, sred);

		//x轴平行线		
		Paint hline = new Paint();
		// The literal has a zero alpha byte; the setAlpha(200) calls that follow setColor supply
		// it, so that order must be kept.
		int linecolor = 0xd9d9d9;
		hline.setColor(linecolor);
		hline.setStrokeWidth(1);
		hline.setAlpha(200);
		canvas.drawLine(34*m_w, 261*m_w, 444*m_w, 261*m_w, hline);
		canvas.drawLine(34*m_w, 200*m_w, 444*m_w, 200*m_w, hline);
		canvas.drawLine(34*m_w, 160*m_w, 444*m_w, 160*m_w, hline);
		
		canvas.drawLine(34*m_w, 120*m_w, 444*m_w, 120*m_w, hline);
		canvas.drawLine(34*m_w, 60*m_w, 444*m_w, 60*m_w, hline);
		
        //x轴垂直线
		Paint xline = new Paint();
		float[] floats = new float[]{1,2,4,8};
		// Dash pattern: 1 on, 2 off, 4 on, 8 off, starting 1 unit into the pattern.
		PathEffect effect = new DashPathEffect(floats, 1); //画虚线
		xline.setAntiAlias(true);  //设置是否使用抗锯齿功能
		xline.setPathEffect(effect);
		xline.setColor(linecolor);
		xline.setStrokeWidth(2f*m_w);
		xline.setAlpha(200);
		// Vertical lines are 51*m_w apart, which is 12 slots of 4.25, or two hours. Slot 12
		// (08:00) is at 36 + 51 = 87.
		canvas.drawLine(87*m_w, 261*m_w, 87*m_w, 60*m_w, xline);
		
		canvas.drawLine(138*m_w, 261*m_w, 138*m_w, 60*m_w, xline);
		canvas.drawLine(189*m_w, 261*m_w, 189*m_w, 60*m_w, xline);
		canvas.drawLine(240*m_w, 261*m_w, 240*m_w, 60*m_w, xline);
		canvas.drawLine(291*m_w, 261*m_w, 291*m_w, 60*m_w, xline);
		canvas.drawLine(342*m_w, 261*m_w, 342*m_w, 60*m_w, xline);
		canvas.drawLine(393*m_w, 261*m_w, 393*m_w, 60*m_w, xline);
		canvas.drawLine(444*m_w, 261*m_w, 444*m_w, 60*m_w, xline);
		
		//文字设置
		Paint ms = new Paint();
		ms.setTextSize(20f*m_w);
		ms.setColor(Color.BLACK);
		ms.setStrokeWidth(2f*m_w);
		ms.setAlpha(200);
		canvas.drawText("堵塞", 38*m_w, 97f*m_w, ms);
		canvas.drawText("拥挤", 38*m_w, 137f*m_w, ms);
		canvas.drawText("较畅通", 38*m_w, 177f*m_w, ms);
		canvas.drawText("畅通", 38*m_w, 227f*m_w, ms);
		
		//文字设置
		Paint msbt = new Paint();
		msbt.setTextSize(17f*m_w);
		msbt.setColor(Color.BLACK);
		msbt.setStrokeWidth(2f*m_w);
		msbt.setAlpha(200);
		canvas.drawText("100", 5f*m_w, 62f*m_w, msbt);
		canvas.drawText("70", 10f*m_w, 122f*m_w, msbt);
		canvas.drawText("50", 10f*m_w, 162f*m_w, msbt);
		canvas.drawText("30", 10f*m_w, 202f*m_w, msbt);
		canvas.drawText("0", 10f*m_w, 262f*m_w, msbt);
		
		//底部x文字设置
		Paint mstime = new Paint();
		mstime.setTextSize(12f*m_w);
		mstime.setColor(Color.BLACK);
		mstime.setStrokeWidth(2f*m_w);
		mstime.setAlpha(200);
		// Time labels start about 16 units left of each grid line so the text sits roughly centred
		// under it.
		canvas.drawText("06:00", 20f*m_w, 282f*m_w, mstime);
		canvas.drawText("08:00", 71f*m_w, 282f*m_w, mstime);
		canvas.drawText("10:00", 122f*m_w, 282f*m_w, mstime);
		canvas.drawText("12:00", 173f*m_w, 282f*m_w, mstime);
		canvas.drawText("14:00", 224f*m_w, 282f*m_w, mstime);
		canvas.drawText("16:00", 275f*m_w, 282f*m_w, mstime);
		canvas.drawText("18:00", 326f*m_w, 282f*m_w, mstime);
		canvas.drawText("20:00", 377f*m_w, 282f*m_w, mstime);
		canvas.drawText("22:00", 428f*m_w, 282f*m_w, mstime);
		
		
		Paint p1 = new Paint();
		p1.setTextSize(12f*m_w);
		p1.setColor(Color.BLACK);
		p1.setStrokeWidth(12f*m_w);
		p1.setAlpha(200);
		canvas.drawText("历史平均", 50f*m_w, 30f*m_w, p1);
		canvas.drawText("当前指数", 50f*m_w, 50f*m_w, p1);
		
		Paint p2 = new Paint();
		p2.setColor(Color.argb(255,74,126,187));
		p2.setStrokeWidth(12f*m_w);
		p2.setAlpha(200);
		canvas.drawLine(34*m_w, 25*m_w, 46*m_w, 25*m_w, p2);
		
		Paint p3 = new Paint();
		p3.setColor(Color.argb(255,190,75,72));
		p3.setStrokeWidth(12f*m_w);
		p3.setAlpha(200);
		canvas.drawLine(34*m_w, 45*m_w, 46*m_w, 45*m_w, p3);
			
		//历史平均线路绘制
		if(a_oResult!=null&&
				a_oResult.getmHisInfoList()!=null&&
				a_oResult.getmHisInfoList().size()>0){
			Paint hisline = new Paint();
			hisline.setColor(Color.argb(255,74,126,187));
			hisline.setStyle(Paint.Style.STROKE);
			hisline.setStrokeJoin(Paint.Join.ROUND);
			hisline.setStrokeCap(Paint.Cap.ROUND);
			hisline.setStrokeWidth(2f*m_w);
			hisline.setAlpha(200);
			
			
			// Historical points are placed by list position, not by their timestamps, so the list
			// is taken as consecutive 10-minute values from 06:00. Point i=1 draws from x 36 to
			// 40.25.
			ZhiShuLineData zslmax = a_oResult.getmHisInfoList().get(0);
	    	float si =260f*m_w-(Float.parseFloat(zslmax.getFFLT_REAL_INDEX())*2f*m_w);
	    		    	        
	    	/*历史平均线路*/
	    	if(zslmax.getFFLT_REAL_INDEX()!=null){
			    for(int i=1;i<a_oResult.getmHisInfoList().size();i++){
		        	ZhiShuLineData zsl = a_oResult.getmHisInfoList().get(i);
		        	double t = Double.parseDouble(zsl.getFFLT_REAL_INDEX());
		        	float ei = (float) (260f*m_w-(t*2*m_w));
		        	canvas.drawLine((float)(36+((i-1))*4.25)*m_w, si, (float)(36+(i*4.25))*m_w, ei, hisline);
		        	// Carries the end y forward so the next segment starts where this one ended.
		        	si = ei;
		        }
	    	}
		}
 
	    //当前指数线路绘制	
	    if(a_oResult!=null&&
	    		         a_oResult.getmCurInfoList()!=null&&
	    		         a_oResult.getmCurInfoList().size()>0){
	    	Paint hisline = new Paint();
			hisline.setColor(Color.argb(255,190,75,72));
			hisline.setStyle(Paint.Style.STROKE);
			hisline.setStrokeJoin(Paint.Join.ROUND);
			hisline.setStrokeCap(Paint.Cap.ROUND);
			hisline.setStrokeWidth(2f*m_w);
			hisline.setAlpha(200);
			
			// Unlike the historical series, current points are placed by their own timestamp
			// through timeMap.
			ZhiShuLineData zslmax = a_oResult.getmCurInfoList().get(0);
	    	float si =260f*m_w-(Float.parseFloat(zslmax.getFFLT_REAL_INDEX())*2f*m_w);
	    
	    	float sx = 0f;
	    	float sy = 0f;
	    	for(int k=1;k<a_oResult.getmCurInfoList().size();k++){
	    		
	    		ZhiShuLineData zsl = a_oResult.getmCurInfoList().get(k);
	        	double t = Double.parseDouble(zsl.getFFLT_REAL_INDEX());
	        	float ei = (float) (260f*m_w-(t*2*m_w));
	        	// Takes the part after the space, e.g. "08:10:00", giving key "08_10_00", which
	        	// maps to slot 13 and x = 36 + 55.25 = 91.25.
	        	String keys = zsl.getFDT_TIME().split(" ")[1].replace(":", "_").toString();
	        	// Times outside 06:00-22:00, or not on a 10-minute mark, are skipped, though si
	        	// still advances at the end of the loop.
	        	if(timeMap.get(keys)!=null){
	        		int pt = timeMap.get(keys);
	        		// sx and sy at zero mean nothing has been drawn yet. The first segment then
	        		// starts one slot earlier, at the previous value's height; later segments join
	        		// the last drawn point, bridging any skipped times.
	        		if((sx==0&sy==0)){
	        			canvas.drawLine((float)(36+((pt-1))*4.25)*m_w, si, (float)(36+(pt*4.25))*m_w, ei, hisline);
	        			sx = (float)(36+(pt*4.25))*m_w;
	        			sy =ei;
	        		}else{
	        			
	        			canvas.drawLine(sx,sy,(float)(36+(pt*4.25))*m_w, ei, hisline);
	        			sx = (float)(36+(pt*4.25))*m_w;
	        			sy =ei;
	        		}
	        	}
	    	    si = ei;
	    	}  	
	    }	
		return bmp1;
	}
	
	 /**
	  * Rounds to the nearest pixel; e.g. 2dp at density 1.5 gives 3.5, which is truncated to 3.
	  */
	 public int Dp2Px(Context context, float dp) {     
         final float scale = context.getResources().getDisplayMetrics().density;     
         return (int) (dp * scale + 0.5f);     
     }
}
