/*
 * Shows a chart of the traffic index over one day (a reference curve and a real-time curve) plus
 * the current index, its status, its time and travel advice, for expressways, surface roads or one
 * region passed in the launching intent. onResume starts the shared app.mCNMKAPImgr and calls
 * init, which binds the views, registers searchListener and asks mSimpleImage.downIndex_Line for
 * data. The reply reaches onGetIndex_LINEResult, which has drawBimap redraw the chart and fill the
 * text views. onCreate must first fill the static timeMap, because drawBimap uses it to place
 * real-time points. index_name is shared by the toggle buttons, refresh and drawBimap to decide
 * which dataset is shown and reloaded.
 */
package com.vallavia.pad.menu;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import vallavia.cenmapsdk.android.control.CNMKAPImgr;
import android.app.Activity;
import vallavia.cenmapsdk.android.search.simpleimage.CNMKSimpleImage;
import vallavia.cenmapsdk.android.search.simpleimage.CNMKSimpleImageResult;
import vallavia.cenmapsdk.android.search.simpleimage.DataUpdateResulit;
import vallavia.cenmapsdk.android.search.simpleimage.ICNMKSimpleImageListener;
import vallavia.cenmapsdk.android.search.simpleimage.PushAndNotice;
import vallavia.cenmapsdk.android.search.simpleimage.V_INDEX_TOP;
import vallavia.cenmapsdk.android.search.simpleimage.ZhiShuCurInfoData;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TrafficIndexActivity extends Activity{
	
	private ShareMenuPopupWindow menuWindow;											//分享点击下层
	private RelativeLayout shareid ;
	
	/**
	 * Maps a time of day key such as "08_30_00" to its 10-minute slot (0 to 144) on the chart's x
	 * axis; it is static, so each onCreate rewrites the same 145 keys with the same values.
	 */
	private static Map<String, Integer>  timeMap=new HashMap<String, Integer>();       //时间轴轴点
	
	private SharedPreferences userInfo = null;
	
	private TextView traffic_index_list;												//指数说明点击事件
	private ImageButton share_win;														//底部分享按钮
	private ImageButton share_refresh;													//底部刷新按钮
	private ProgressBar waiting;
	private ImageView image;
	/**
	 * The empty chart (axes, bands and labels, no curves), used as a placeholder while a request
	 * is pending.
	 */
	private Bitmap bgbitmap;
	private Bitmap linebitmap;

	private CNMKSimpleImage mSimpleImage = null;
	private TextView zhishu_curinfo;

	private TextView trafficindex_title;
	private TextView traffic_index_name;
	private TextView traffic_index_big;
	private TextView traffic_index_status;
	private TextView traffic_index_time;
    
	private Button trafficindex_back;													//返回按钮
	private Button trafficindex_ex;
	private Button trafficindex_area;
	private String indexAreaName="";
	
	/**
	 * Chooses which citywide dataset getAllArea/getArea and the refresh button load; drawBimap
	 * shows it as the heading when the result's region name is "total".
	 */
	private String index_name="快速路";
	/**
	 * Region id from the intent; when non-empty the screen shows that region only and the two
	 * toggle buttons are hidden.
	 */
	private String fstr_regionid="";
	/**
	 * Scale factor from the 480-unit-wide design to the real screen width; every drawing
	 * coordinate and text size in drawBimap is multiplied by it.
	 */
	private float m_w;
	private float m_h;
	private int downID = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CNCommon.ScreenBrightSetting(this);
		setContentView(R.layout.trafficeindex);
		
		HandlerUtils.aTrafficIndexActivity = this;
		// 键为 "HH_M0_00"，每10分钟一个点
		int k = 0, f = 0;
		// k is the hour and f the tens digit of the minutes, so i counts 10-minute steps: i=0
		// gives "00_00_00", i=6 gives "01_00_00", and i=144 gives "24_00_00".
		for (int i = 0; i <= 144; i++) {
			String h = "";
			if (k < 10)
				h = "0" + k;
			else
				h = String.valueOf(k);
			// The key keeps the time's "HH_MM_SS" shape so it matches the time part of FDT_TIME
			// after ':' is replaced by '_' in drawBimap.
			h += "_" + f + "0_00";
			timeMap.put(h, i);
			// After minute "50", f wraps to 0 and the hour advances, giving six slots per hour.
			if (f == 5) {
				k++;
				f = 0;
			} else
				f++;

		}
	}

	private View.OnClickListener itemsOnClick = new View.OnClickListener() {

		public void onClick(View v) {
			// The popup is closed first, so it does not stay open behind the share screen that is
			// started next.
			menuWindow.dismiss();
			// 隐藏弹出窗口
			switch (v.getId()) {
			case R.id.sina_weibo:									//新浪微博分享
				Intent intentsina_weibo = new Intent();
				intentsina_weibo.setClass(TrafficIndexActivity.this, SinaShare.class);
				startActivity(intentsina_weibo);
				break;
			case R.id.tt_weibo:										//腾讯微博分享
				Intent intenttt_weibo = new Intent();
				intenttt_weibo.setClass(TrafficIndexActivity.this, TTweiboShare.class);
				startActivity(intenttt_weibo);
				break;
			// The WeChat share screen receives a bundle under "ttweixin" whose "weixin" value is
			// 0, marked in the code as sharing to a friend.
			case R.id.tt_weixin:
				Intent intentttweixiShare = new Intent();
				intentttweixiShare.setClass(TrafficIndexActivity.this, TTweixinShare.class);
				Bundle bweixin = new Bundle();
				bweixin.putInt("weixin", 0);// 微信好友
				intentttweixiShare.putExtra("ttweixin", bweixin);
				startActivity(intentttweixiShare);
				break;
			}
		}
	};
	
	/**
	 * Runs from onResume on every resume, so it rebinds views and listeners, registers
	 * searchListener again and sends a fresh data request each time.
	 */
	private void init() {
	    userInfo = getSharedPreferences("user_info", android.content.Context.MODE_PRIVATE);
	    // The device id is sent with every index request; when it is missing in memory it is taken
	    // from the "user_info" preferences, falling back to "".
	    if(HandlerUtils.DeviceId == null || HandlerUtils.DeviceId.equals("")){
	    	HandlerUtils.DeviceId = userInfo.getString("deviceId", "");
	    }
	  
		DisplayMetrics dm = new DisplayMetrics();
		
		fstr_regionid = "";
		shareid = (RelativeLayout)findViewById(R.id.shareid);			//分享图片区域

		trafficindex_ex = (Button)findViewById(R.id.trafficindex_ex);
		trafficindex_area = (Button)findViewById(R.id.trafficindex_area);
		
		trafficindex_title = (TextView)findViewById(R.id.trafficindex_title);
		traffic_index_name = (TextView)findViewById(R.id.traffic_index_name);
		traffic_index_big = (TextView)findViewById(R.id.traffic_index_big);
		traffic_index_status = (TextView)findViewById(R.id.traffic_index_status);
		traffic_index_time = (TextView)findViewById(R.id.traffic_index_time);
		zhishu_curinfo = (TextView)findViewById(R.id.zhishu_curinfo);
		
		waiting = (ProgressBar)findViewById(R.id.waiting);
		
		//得到屏幕宽高
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Example: a 720-pixel-wide screen gives m_w = 1.5, so the 460x290 chart becomes a 690x435
		// bitmap.
		m_w = (float) (dm.widthPixels / 480.0);
		m_h = (float) (dm.widthPixels / 800.0);
		
		SHTrafficApp app = (SHTrafficApp)this.getApplication();
		// The manager is created and initialised only once per application, on first use, and then
		// started.
		if (app.mCNMKAPImgr == null) {
			app.mCNMKAPImgr = CNMKAPImgr.createMgr(this.getApplication());
			app.mCNMKAPImgr.init(SHTrafficApp.mStrKey, new SHTrafficApp.MyGeneralListener());
		}
		app.mCNMKAPImgr.start();
		
		traffic_index_list = (TextView)findViewById(R.id.traffic_index_list);
		share_win = (ImageButton)findViewById(R.id.share_win);		//分享
		share_refresh = (ImageButton)findViewById(R.id.share_refresh);
		
		image = (ImageView) findViewById(R.id.image);

		// Extras "fstr_regionid" and "name" pick region mode and the heading; without extras the
		// defaults of "" and "快速路" stay in place.
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			fstr_regionid = bundle.getString("fstr_regionid");   //区域ID
			index_name = bundle.getString("name");
		}

		
			//说明按钮点击事件
			traffic_index_list.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Inside the tabbed menu the index list is shown by switching tabs; otherwise
					// the list screen is started as its own activity.
					if (MenuActivity.mTabHost != null) {
						MenuActivity.mTabHost.setCurrentTabByTag("tab_tag_index_list");
					} else {// 单独打开（不在MenuActivity中）时直接打开区域指数列表
						startActivity(new Intent(TrafficIndexActivity.this, TrafficIndexList.class));
					}
					
				}
			});
		mSimpleImage = app.mCNMKAPImgr.getSimpleImage();
		mSimpleImage.regListener(searchListener);

		// Region mode sends the expressway (GJ) table names with the region id instead of "total"
		// and leaves the heading blank until the result arrives.
		if (fstr_regionid != null && !fstr_regionid.equals("")) {
			trafficindex_ex.setVisibility(View.GONE);
			trafficindex_area.setVisibility(View.GONE);
			
			Bundle data = new Bundle();
		
			traffic_index_name.setText("");
			
			waiting.setVisibility(View.VISIBLE);
			mSimpleImage.downIndex_Line(HandlerUtils.DeviceId, "V_INDEX_GJ_REFER_VALUE", "V_INDEX_GJ_REALTIME_VALUE",
					"V_INDEX_GJ_REALTIME_INFO", fstr_regionid, "0");
		} else {
			// With no region, the empty chart is shown and every text field cleared before the
			// citywide request, so stale values from an earlier visit are not left on screen.
			bgbitmap = drawBimap(null);
			image.setImageBitmap(bgbitmap);
			image.getBackground().setAlpha(170);
			traffic_index_name.setText("");
			trafficindex_title.setText("");
			traffic_index_big.setText("");
			traffic_index_status.setText("");
			traffic_index_time.setText("");
			zhishu_curinfo.setText("");

			waiting.setVisibility(View.VISIBLE);
			trafficindex_ex.setVisibility(View.VISIBLE);
			trafficindex_area.setVisibility(View.VISIBLE);
			trafficindex_title.setVisibility(View.GONE);
			trafficindex_title.setText("");
			traffic_index_name.setVisibility(View.VISIBLE);
			
			// An empty name falls back to expressways; only the exact name "地面道路" selects surface
			// roads, and any other name loads expressways.
			if(index_name.equals("")){
				index_name="快速路";
				traffic_index_name.setText("快速路");
			}
			if (index_name.equals("地面道路")) {
				getArea();
			} else {
				getAllArea();
			}
		}

		// The left and right toggle buttons clear the screen in the same way and then load
		// expressways or surface roads respectively.
		trafficindex_ex.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				bgbitmap = drawBimap(null);
				image.setImageBitmap(bgbitmap);
				image.getBackground().setAlpha(170);
				traffic_index_name.setText("");
				trafficindex_title.setText("");
				traffic_index_big.setText("");
				traffic_index_status.setText("");
				traffic_index_time.setText("");
				zhishu_curinfo.setText("");
				getAllArea();
			}
		});
		trafficindex_area.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				bgbitmap = drawBimap(null);
				image.setImageBitmap(bgbitmap);
				image.getBackground().setAlpha(170);
				traffic_index_name.setText("");
				trafficindex_title.setText("");
				traffic_index_big.setText("");
				traffic_index_status.setText("");
				traffic_index_time.setText("");
				zhishu_curinfo.setText("");
				getArea();
			}
		});
		
		//分享按钮 点击事件
		share_win.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The share popup opens only after the chart area has been saved as an image; if
				// saving throws, the click does nothing.
				try {
					shotPic();
				} catch (Exception e) {
					return;
				}
				//实例化ShareMenuPopupWindow
				menuWindow = new ShareMenuPopupWindow(TrafficIndexActivity.this, itemsOnClick); 
				//显示窗口 
				menuWindow.showAtLocation((View) findViewById(R.id.shareid), Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 0); //设置layout在PopupWindow中显示的位置 
			}
		});
		//刷新点击事件
		share_refresh.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Refresh clears the display and reloads only when index_name is one of the two
				// citywide names; for any other name the display is just cleared.
				bgbitmap = drawBimap(null);
				image.setImageBitmap(bgbitmap);
				image.getBackground().setAlpha(170);
				traffic_index_name.setText("");
				trafficindex_title.setText("");
				traffic_index_big.setText("");
				traffic_index_status.setText("");
				traffic_index_time.setText("");
				zhishu_curinfo.setText("");
				if (index_name.equals("快速路")) {
					getAllArea();
				}
				if (index_name.equals("地面道路")) {
					getArea();
				}
			}
		});

		
	
	}
	
	
	/**
	 * 分享截屏
	 */
	private void shotPic() {		
		// Saves the view holding the chart and index values as an image under the manager's asset
		// path, so the share screens started from the popup can send it.
		CNCommon.saveimg(shareid, CNMKAPImgr.mStrAbsolutePathassets);
		
	}

	/**
	 * Selects expressways: hides the advice text until new data arrives, marks the left button as
	 * selected and asks for the GJ tables for region "total".
	 */
	private void getAllArea() {
		zhishu_curinfo.setVisibility(View.INVISIBLE);
		image.setImageBitmap(bgbitmap);
		waiting.setVisibility(View.VISIBLE);
		index_name = "快速路";
		trafficindex_ex.setBackgroundResource(R.drawable.bg_title_left_2);
		trafficindex_area.setBackgroundResource(R.drawable.bg_title_right_1);
		mSimpleImage.downIndex_Line(HandlerUtils.DeviceId, "V_INDEX_GJ_REFER_VALUE", "V_INDEX_GJ_REALTIME_VALUE",
				"V_INDEX_GJ_REALTIME_INFO", "total", "0");
	}

	/**
	 * Selects surface roads: the same steps as getAllArea, but it marks the right button and asks
	 * for the DM tables.
	 */
	private void getArea() {
		zhishu_curinfo.setVisibility(View.INVISIBLE);
		image.setImageBitmap(bgbitmap);
		waiting.setVisibility(View.VISIBLE);
		index_name = "地面道路";
		trafficindex_ex.setBackgroundResource(R.drawable.bg_title_left_1);
		trafficindex_area.setBackgroundResource(R.drawable.bg_title_right_2);
		mSimpleImage.downIndex_Line(HandlerUtils.DeviceId, "V_INDEX_DM_REFER_VALUE", "V_INDEX_DM_REALTIME_VALUE",
				"V_INDEX_DM_REALTIME_INFO", "total", "0");
	}

	/**
	 * Only onGetIndex_LINEResult acts on a reply; all other callbacks of the interface are left
	 * empty.
	 */
	private ICNMKSimpleImageListener searchListener = new ICNMKSimpleImageListener() {

		@Override
		public void onGetSimpleImageResult(CNMKSimpleImageResult a_oResult,
				int a_iId, boolean a_bError, String a_sErrorContent) {

		}

		@Override
		public void onGetIndex_TOPResult(ArrayList<V_INDEX_TOP> a_oResult,
				int a_iId, boolean a_bError, String a_sErrorContent) {

		}

		@Override
		public void onGetInitHomeImageResult(CNMKSimpleImageResult a_oResult,
				int a_iId, boolean a_bError, String a_sErrorContent) {

		}

		@Override
		public void onGetIndex_PushAndNoticeResult(
				ArrayList<PushAndNotice> a_oResult, int a_iId,
				boolean a_bError, String a_sErrorContent) {

		}

		@Override
		public void onGetIndex_LINEResult(ZhiShuDisplayInfo a_oResult, int a_iId,
				boolean a_bError, String a_sErrorContent) {
			// The chart is redrawn only when the result has at least one current-info entry;
			// otherwise nothing changes and the progress bar stays visible.
			if (a_oResult != null && a_oResult.getmCurInfoList() != null
					&& a_oResult.getmCurInfoList().size() > 0) {
				try {
					linebitmap = drawBimap(a_oResult);
					image.setImageBitmap(linebitmap);
					image.getBackground().setAlpha(170);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The progress bar is hidden even when drawing threw, so a bad value in the data
				// ends the wait but leaves the previous chart.
				waiting.setVisibility(View.GONE);
			}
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

	/**
	 * Stops the shared manager while the screen is hidden; onResume starts it again.
	 */
	@Override
	protected void onPause() {
		SHTrafficApp app = (SHTrafficApp) this.getApplication();
		app.mCNMKAPImgr.stop();
		super.onPause();
	}

	/**
	 * Starts the manager and then runs init, which calls start once more and reloads the data, so
	 * returning to the screen always shows fresh values.
	 */
	@Override
	protected void onResume() {
		SHTrafficApp app = (SHTrafficApp) this.getApplication();
		app.mCNMKAPImgr.start();
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			indexAreaName = bundle.getString("name");
		}

		super.onResume();
		init();
	}

	
	protected boolean isRouteDisplayed() {
		return false;
	}

	/**
	 * Builds the chart bitmap. When a_oResult is null it draws only the frame. Otherwise it also
	 * draws the curves and, as a side effect, writes the current index, status, time and advice
	 * into the text views. Y for an index value v is 260 - 2v design units, so 0 maps to 260 and
	 * 100 maps to 60. X for slot n is 36 + n * 2.8333 (408 / 144), so slots 0 to 144 span 36 to
	 * 444.
	 */
	public Bitmap drawBimap(ZhiShuDisplayInfo a_oResult) {
		// The bitmap is 460x290 design units scaled by m_w.
		Bitmap bmp1 = Bitmap.createBitmap(((int) (460.0f * m_w)), ((int) (290.0f * m_w)), Bitmap.Config.ARGB_4444);										//创建自定义图片的大小
		// Canvas ：画布类，在画布上进行各种绘图操作。
		Canvas canvas = new Canvas(bmp1);
		Paint ptitle = new Paint();
		ptitle.setTextSize(30.0f * m_w);
		ptitle.setColor(Color.BLACK);
		ptitle.setAlpha(170);
		ptitle.setStrokeWidth(3.0f * m_w);
		canvas.drawText("交通指数变化趋势", 122.0f * m_w, 35.0f * m_w, ptitle);
		//
		Paint paint = new Paint(); // 底色
		paint.setColor(Color.GRAY);
		paint.setAlpha(200);
		paint.setStrokeWidth(1);
		// The x axis at y=260, which is index 0.
		canvas.drawLine(36.0f * m_w, 260.0f * m_w, 444.0f * m_w, 260.0f * m_w, paint);
		// 畅通
		Paint sgreen = new Paint();
		sgreen.setColor(Color.rgb(105, 139, 34));
		sgreen.setAlpha(200);
		sgreen.setStrokeWidth(6.0f * m_w);
		// Coloured bars on the left edge mark the bands 0-30, 30-50, 50-70 and 70-100, using y =
		// 260 - 2v: 200, 160 and 120 are the boundaries of 30, 50 and 70.
		canvas.drawLine(34.0f * m_w, 261.0f * m_w, 34.0f * m_w, 200.0f * m_w, sgreen);
		// 绿
		Paint green = new Paint();
		green.setColor(Color.rgb(124, 252, 0));
		green.setAlpha(200);
		green.setStrokeWidth(6.0f * m_w);
		canvas.drawLine(34.0f * m_w, 200.0f * m_w, 34.0f * m_w, 160.0f * m_w, green);
		// 黄
		Paint yellow = new Paint();
		yellow.setColor(Color.rgb(238, 238, 0));
		yellow.setAlpha(200);
		yellow.setStrokeWidth(6.0f * m_w);
		canvas.drawLine(34.0f * m_w, 160.0f * m_w, 34.0f * m_w, 120.0f * m_w, yellow);
		// 红
		Paint sred = new Paint();
		sred.setColor(Color.rgb(255, 0, 0));
		sred.setAlpha(200);
		sred.setStrokeWidth(6.0f * m_w);
		canvas.drawLine(34.0f * m_w, 120.0f * m_w, 34.0f * m_w, 60.0f * m_w, sred);
		//
		Paint hline = new Paint();
		hline.setColor(Color.rgb(217, 217, 217));
		hline.setAlpha(200);
		hline.setStrokeWidth(1);
		// Horizontal grid lines every 20 index points (y 220, 180, 140, 100, 60).
		canvas.drawLine(34.0f * m_w, 220.0f * m_w, 444.0f * m_w, 220.0f * m_w, hline);
		canvas.drawLine(34.0f * m_w, 180.0f * m_w, 444.0f * m_w, 180.0f * m_w, hline);
		canvas.drawLine(34.0f * m_w, 140.0f * m_w, 444.0f * m_w, 140.0f * m_w, hline);
		canvas.drawLine(34.0f * m_w, 100.0f * m_w, 444.0f * m_w, 100.0f * m_w, hline);
		canvas.drawLine(34.0f * m_w, 60.0f * m_w, 444.0f * m_w, 60.0f * m_w, hline);
		//
		Paint xline = new Paint();
		PathEffect effect = new DashPathEffect(new float[] { 1, 2, 4, 8 }, 1);
		xline.setAntiAlias(true);
		xline.setPathEffect(effect);
		xline.setColor(Color.rgb(217, 217, 217));
		xline.setAlpha(200);
		xline.setStrokeWidth(2.0f * m_w);
		// Vertical dashed lines every 3 hours: 18 slots * 2.8333 = 51 units, so 87 = 36 + 51, up
		// to 444 for 24:00.
		canvas.drawLine(87.0f * m_w, 261.0f * m_w, 87.0f * m_w, 60.0f * m_w, xline);
		canvas.drawLine(138.0f * m_w, 261.0f * m_w, 138.0f * m_w, 60.0f * m_w, xline);
		canvas.drawLine(189.0f * m_w, 261.0f * m_w, 189.0f * m_w, 60.0f * m_w, xline);
		canvas.drawLine(240.0f * m_w, 261.0f * m_w, 240.0f * m_w, 60.0f * m_w, xline);
		canvas.drawLine(291.0f * m_w, 261.0f * m_w, 291.0f * m_w, 60.0f * m_w, xline);
		canvas.drawLine(342.0f * m_w, 261.0f * m_w, 342.0f * m_w, 60.0f * m_w, xline);
		canvas.drawLine(393.0f * m_w, 261.0f * m_w, 393.0f * m_w, 60.0f * m_w, xline);
		canvas.drawLine(444.0f * m_w, 261.0f * m_w, 444.0f * m_w, 60.0f * m_w, xline);
		//
		Paint ms = new Paint();
		ms.setTextSize(20.0f * m_w);
		ms.setColor(Color.BLACK);
		ms.setAlpha(170);
		ms.setStrokeWidth(2.0f * m_w);
		canvas.drawText("严重拥堵", 38.0f * m_w, 97.0f * m_w, ms);
		canvas.drawText("拥堵", 38.0f * m_w, 137.0f * m_w, ms);
		canvas.drawText("较畅通", 38.0f * m_w, 177.0f * m_w, ms);
		canvas.drawText("畅通", 38.0f * m_w, 227.0f * m_w, ms);
		//
		Paint msbt = new Paint();
		msbt.setTextSize(17.0f * m_w);
		msbt.setColor(Color.BLACK);
		msbt.setAlpha(170);
		msbt.setStrokeWidth(2.0f * m_w);
		// Axis numbers placed at the band limits: 100 at y=60, 70 at 120, 50 at 160, 30 at 220 and
		// 0 at 260.
		canvas.drawText("100", 5.0f * m_w, 62.0f * m_w, msbt);
		canvas.drawText("70", 10.0f * m_w, 122.0f * m_w, msbt);
		canvas.drawText("50", 10.0f * m_w, 162.0f * m_w, msbt);
		canvas.drawText("30", 10.0f * m_w, 222.0f * m_w, msbt);
		canvas.drawText("0", 10.0f * m_w, 262.0f * m_w, msbt);
		//
		Paint mstime = new Paint();
		mstime.setTextSize(12.0f * m_w);
		mstime.setColor(Color.BLACK);
		mstime.setAlpha(200);
		mstime.setStrokeWidth(2.0f * m_w);
		// Hour labels are offset 16 units left of their grid line (20 for the line at 36) so that
		// each label sits roughly centred under its line.
		canvas.drawText("00:00", 20.0f * m_w, 282.0f * m_w, mstime);
		canvas.drawText("03:00", 71.0f * m_w, 282.0f * m_w, mstime);
		canvas.drawText("06:00", 122.0f * m_w,  282.0f * m_w, mstime);
		canvas.drawText("09:00", 173.0f * m_w, 282.0f * m_w, mstime);
		canvas.drawText("12:00", 224.0f * m_w, 282.0f * m_w, mstime);
		canvas.drawText("15:00", 275.0f * m_w, 282.0f * m_w, mstime);
		canvas.drawText("18:00", 326.0f * m_w, 282.0f * m_w, mstime);
		canvas.drawText("21:00", 377.0f * m_w, 282.0f * m_w, mstime);
		canvas.drawText("24:00", 428.0f * m_w, 282.0f * m_w, mstime);
		// 图例
		Paint p1 = new Paint();
		p1.setTextSize(12.0f * m_w);
		p1.setColor(Color.BLACK);
		p1.setStrokeWidth(12.0f * m_w);
		canvas.drawText("经验曲线", 370.0f * m_w, 80.0f * m_w, p1);
		canvas.drawText("实时曲线", 370.0f * m_w, 110.0f * m_w, p1);
		Paint p2 = new Paint();
		p2.setColor(Color.argb(255, 74, 126, 187));
		p2.setStrokeWidth(12.0f * m_w);
		canvas.drawLine(340.0f * m_w, 75.0f * m_w, 360.0f * m_w, 75.0f * m_w, p2);
		Paint p3 = new Paint();
		p3.setColor(Color.argb(255, 190, 75, 72));
		p3.setStrokeWidth(12.0f * m_w);
		canvas.drawLine(340.0f * m_w, 105.0f * m_w, 360.0f * m_w, 105.0f * m_w, p3);
		// 经验曲线
		if (a_oResult != null && a_oResult.getmHisInfoList() != null && a_oResult.getmHisInfoList().size() > 0) {
			// The reference curve treats list position i as slot i, so its points are taken to
			// start at 00:00 and follow each other at 10-minute steps; si holds the y value of the
			// previous point.
			Paint hisline = new Paint();
			hisline.setColor(Color.argb(255, 74, 126, 187));
			hisline.setStyle(Paint.Style.STROKE);
			hisline.setStrokeJoin(Paint.Join.ROUND);
			hisline.setStrokeCap(Paint.Cap.ROUND);
			hisline.setStrokeWidth(2.0f * m_w);
			ZhiShuLineData zslmax = a_oResult.getmHisInfoList().get(0);
			float si = 260.0f * m_w - Float.parseFloat(zslmax.getFFLT_REAL_INDEX()) * 2 * m_w;
			if (zslmax.getFFLT_REAL_INDEX() != null) {
				for (int i = 1; i < a_oResult.getmHisInfoList().size(); i++) {
					double t = Double.parseDouble(a_oResult
							.getmHisInfoList().get(i).getFFLT_REAL_INDEX());
					float ei = (float) (260.0f * m_w - t * 2 * m_w);
					// Each segment joins slot i-1 to slot i; example: i=51 with value 40 ends at x
					// = 36 + 51 * 2.8333 = 180.5 and y = 260 - 80 = 180 (times m_w).
					canvas.drawLine((float) (36.0 + (i - 1) * 2.8333333333333335) * m_w, si, (float) (36.0 + i * 2.8333333333333335) * m_w, ei, hisline);
					si = ei;
				}
			}
		}
		// 实时曲线
		if (a_oResult != null && a_oResult.getmCurInfoList() != null && a_oResult.getmCurInfoList().size() > 0) {
			Paint hisline = new Paint();
			hisline.setColor(Color.argb(255, 190, 75, 72));
			hisline.setStyle(Paint.Style.STROKE);
			hisline.setStrokeJoin(Paint.Join.ROUND);
			hisline.setStrokeCap(Paint.Cap.ROUND);
			hisline.setStrokeWidth(2.0f * m_w);
			// Unlike the reference curve, the real-time curve places each point by the time in its
			// FDT_TIME, so gaps in the data keep later points at their real time.
			ZhiShuLineData zslmax = a_oResult.getmCurInfoList().get(0);
			float si = 260.0f * m_w - Float.parseFloat(zslmax.getFFLT_REAL_INDEX()) * 2 * m_w;
			for (int i = 1; i < a_oResult.getmCurInfoList().size(); i++) {
				ZhiShuLineData zsl = a_oResult.getmCurInfoList().get(i);
				double t = Double.parseDouble(zsl.getFFLT_REAL_INDEX());
				float ei = (float) (260.0f * m_w - t * 2 * m_w);
				// Takes the part after the first space of FDT_TIME (for example "08:30:00") and
				// turns it into the key "08_30_00", which timeMap maps to slot 51.
				String keys = zsl.getFDT_TIME().split(" ")[1].replace(":", "_").toString();
				if (timeMap.get(keys) != null) {
					int pt = timeMap.get(keys);
					// The segment always spans one slot, from pt-1 to pt, starting at the previous
					// point's y.
					canvas.drawLine((float) (36.0 + (pt - 1) * 2.8333333333333335) * m_w, si, (float) (36.0 + pt * 2.8333333333333335) * m_w, ei, hisline);
					si = ei;
					continue;
				}
				// A point whose time is not on a 10-minute mark is not drawn, but its value still
				// becomes the start height of the next segment.
				si = ei;
			}
		}
		// 当前交通状况
		if (a_oResult != null && a_oResult.getmZhiShuCurInfoList() != null && a_oResult.getmZhiShuCurInfoList().size() > 0) {
			ZhiShuCurInfoData zcinfData = a_oResult.getmZhiShuCurInfoList().get(0);
			// A result for "total" puts index_name in the name field; a region result shows the
			// region name in the title field instead.
			if (zcinfData.getFSTR_REGIONNAME().equals("total")) {
				traffic_index_name.setText(index_name);
			} else {
				trafficindex_title.setVisibility(View.VISIBLE);
				trafficindex_title.setText(zcinfData.getFSTR_REGIONNAME());
			}

			// The big number shows the index without its decimals: "62.4" becomes "62", while a
			// value with no '.' is shown as it is.
			if(zcinfData.getFFLT_CUR_INDEX().indexOf(".")>0){
				traffic_index_big.setText(zcinfData.getFFLT_CUR_INDEX().substring(0,zcinfData.getFFLT_CUR_INDEX().indexOf(".")));
			}else{
				traffic_index_big.setText(zcinfData.getFFLT_CUR_INDEX());
			}
			
			try{
				float jtindex = Float.parseFloat(zcinfData.getFFLT_CUR_INDEX());
			// Status bands: 70 and above is 堵塞 in red, 50 to below 70 is 拥挤, 30 to below 50 is
			// 较畅通, and below 30 is 畅通, with colours matching the bars on the chart; "62.4" gives
			// 拥挤.
			if (jtindex >= 70) {
				traffic_index_status.setText("堵塞");
				traffic_index_status.setTextColor(Color.RED);
			} else if (jtindex >= 50 && jtindex < 70) {
				traffic_index_status.setText("拥挤");
				traffic_index_status.setTextColor(Color.rgb(238, 238, 0));
			} else if (jtindex >= 30 && jtindex < 50) {
				traffic_index_status.setText("较畅通");
				traffic_index_status.setTextColor(Color.rgb(124, 252, 0));
			} else if (jtindex < 30) {
				traffic_index_status.setText("畅通");
				traffic_index_status.setTextColor(Color.rgb(105, 139, 34));
			}
			}catch(NumberFormatException e){
				// A value that is not a number leaves the status empty, while the big number keeps
				// the raw text.
				traffic_index_status.setText("");
			}
			
			// Turns "YYYY-MM-DD hh:mm:ss" into "YYYY年MM月DD日hh:mm:ss" by replacing the first two
			// '-' with 年 and 月 and the space with 日.
			traffic_index_time.setText(zcinfData.getFDT_TIME().replaceFirst("-", "年").replaceFirst("-", "月").replace(" ", "日"));
			zhishu_curinfo.setText(zcinfData.getFSTR_TRAVEL_ADVICE());
			zhishu_curinfo.setVisibility(View.VISIBLE);
		}
		return bmp1;
	}

}
