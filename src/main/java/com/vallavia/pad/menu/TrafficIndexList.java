/*
 * Shows a top-ten list of regional traffic-index values for one of two road types, switched by two
 * tab buttons. onCreate builds a header row and restores the last saved 快速路 results from
 * SharedPreferences, so the list is filled before any reply arrives. It then asks the map SDK's
 * simple-image service for fresh data. Each request stores its id in downID, and the listener
 * accepts only a result with that id, rebuilding the shared list and calling notifyDataSetChanged.
 * The static titlename records the active tab and is read by the adapter, the refresh button, row
 * clicks and the caching step.
 */
package com.vallavia.pad.menu;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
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

import com.vallavia.comm.CNCommon;
import com.vallavia.comm.HandlerUtils;
import com.vallavia.pad.R;
import com.vallavia.pad.SHTrafficApp;
import com.vallavia.pad.menu.share.ShareMenuPopupWindow;
import com.vallavia.pad.menu.share.SinaShare;
import com.vallavia.parse.MyLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TrafficIndexList extends Activity {
	SharedPreferences userInfo = null;
	private RelativeLayout shareid;

	/**
	 * 快速路 or 地面道路
	 */
	public static String titlename;

	public static int width = 0, height = 0;

	private Button trafficindex_back;

	private TextView tv_timeflush;

	private Activity mActivity;

	private ListView lvwSimple;

	/**
	 * Handed to the adapter by reference; index 0 is always the header map and data rows follow in
	 * result order.
	 */
	private List<Map<String, String>> list = new ArrayList<Map<String, String>>();

	/**
	 * Reused as the row being built, so after a load it points at the last data row added, not at
	 * the header.
	 */
	Map<String, String> map = new HashMap<String, String>();

	private TrafficIndexAdapter adapter;

	private ProgressBar waiting = null;// 默认是不现实的

	public ArrayList<V_INDEX_TOP> mResult = null;// 返回值
	public String mResultTime = null;

	private Button trafficindex_area, trafficindex_ex;

	ImageButton share_refresh;

	/**
	 * Holds the id returned by the latest downIndex_TOP call; results carrying any other id are
	 * ignored.
	 */
	private int downID = -1;

	private CNMKSimpleImage mSimpleImage = null;

	private ImageButton share_win;

	/** Called when the activity is first created. */
	@SuppressWarnings("static-access")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CNCommon.ScreenBrightSetting(TrafficIndexList.this);
		HandlerUtils.aTrafficIndexList = this;
		HomeCustomHandler.ensure(this);// 首页未运行时由它接收首页定制和微信分享
		titlename = "快速路";
		SHTrafficApp app = (SHTrafficApp) this.getApplication();
		// Creates and initialises the shared map-SDK manager only if none exists yet, then starts
		// it in either case; mSimpleImage below is taken from it.
		if (app.mCNMKAPImgr == null) {
			app.mCNMKAPImgr = CNMKAPImgr.createMgr(getApplication());
			app.mCNMKAPImgr.init(app.mStrKey,
					new SHTrafficApp.MyGeneralListener());
		}
		app.mCNMKAPImgr.start();
		mActivity = TrafficIndexList.this;
		setContentView(R.layout.trafficeindex_list);
		lvwSimple = ((ListView) findViewById(R.id.trafficeindex_li));
		shareid = (RelativeLayout) findViewById(R.id.shareid);
		tv_timeflush = (TextView) findViewById(R.id.tv_timeflush);
		trafficindex_back = (Button) findViewById(R.id.trafficindex_back);
		waiting = (ProgressBar) findViewById(R.id.waiting);

		trafficindex_back.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				TrafficIndexList.this.finish();
			}
		});
		trafficindex_ex = (Button) findViewById(R.id.trafficindex_ex);
		trafficindex_area = (Button) findViewById(R.id.trafficindex_area);
		trafficindex_ex.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				getExData();
			}
		});
		trafficindex_area.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				getAreaData();
			}
		});

		if (list == null) {
			list = new ArrayList<Map<String, String>>();
		}
		if (map == null) {
			map = new HashMap<String, String>();
		}
		// The header's name must match the label the adapter checks to paint the row grey, and its
		// empty trend code makes the adapter show the 趋势 text instead of an image.
		map.put("name", "区域名称(TOP 10)");
		map.put("index", "当前指数");
		map.put("congestionLv", "历史平均");
		map.put("lvtitle", "趋势");
		map.put("fstr_trend", "");
		map.put("fstr_regionid", "");
		list.add(map);
		

		userInfo = getSharedPreferences("user_info",
				android.content.Context.MODE_PRIVATE);
		// Falls back to the device id saved in preferences when none is held in memory; both
		// request methods send it.
		if (HandlerUtils.DeviceId == null
				|| HandlerUtils.DeviceId.equals(""))
			HandlerUtils.DeviceId = userInfo.getString("deviceId", "");

		String mTIListmResult = userInfo.getString("TrafficIndexListmResult",
				"");
		if (mTIListmResult != null && !mTIListmResult.equals("")) {
			mResult = new ArrayList<V_INDEX_TOP>();
			// The cache is ';'-separated records of six ','-separated fields, the fourth left
			// empty: name, current index, reference index, blank, trend, region id; e.g.
			// A,55,48,,11,R1 gives trend 11 and region R1. The -1 limit keeps trailing empty
			// fields, so a record with an empty trend and region id still yields six entries.
			String[] mTILResults = mTIListmResult.split(";");
			for (int i = 0; i < mTILResults.length; i++) {
				String[] mTOP = mTILResults[i].split(",", -1);
				V_INDEX_TOP mV_INDEX_TOP = new V_INDEX_TOP();
				mV_INDEX_TOP.setFstr_regionname(mTOP[0]);
				mV_INDEX_TOP.setFflt_cur_index(mTOP[1]);
				mV_INDEX_TOP.setFflt_refer_index(mTOP[2]);
				mV_INDEX_TOP.setFstr_index_trend(mTOP[4]);
				mV_INDEX_TOP.setFstr_regionid(mTOP[5]);
				mResult.add(mV_INDEX_TOP);
			}
			mResultTime = userInfo.getString("TrafficIndexListmResultTime", "");
			// A cache saved without a time is labelled with the current time instead.
			if (mResultTime == null || (mResultTime != null && mResultTime.equals("")))
			{
				mResultTime = GetNowDate();
			}
		}
		if (mResult != null && mResult.size() > 0) {

			for (int i = 0; i < mResult.size(); i++) {
				V_INDEX_TOP dm_TOP = mResult.get(i);
				map = new HashMap<String, String>();
				map.put("name", dm_TOP.getFstr_regionname());
				map.put("index", dm_TOP.getFflt_cur_index());
				map.put("congestionLv", dm_TOP.getFflt_refer_index());
				map.put("lvtitle", "");
				map.put("fstr_trend", dm_TOP.getFstr_index_trend());
				map.put("fstr_regionid", dm_TOP.getFstr_regionid());
				list.add(map);
				// The publish time is written only when at least one data row exists.
				if (i == 0) {

					tv_timeflush.setText("	" + mResultTime + "发布");
				}
			}

		}

		adapter = new TrafficIndexAdapter(this, list);
		lvwSimple.setAdapter(adapter);
		lvwSimple.setItemsCanFocus(false);
		lvwSimple.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Position 0 is the header and opens nothing; a data row passes its name with line
				// breaks removed, its region id and the current tab title to
				// TrafficIndexShowActivity.
				if (position > 0) {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();// 创建Bundle对象

					bundle.putString(
							"name",
							list.get(position).get("name")
									.replace("\r", "").replace("\n", ""));
					bundle.putString("fstr_regionid", list.get(position)
							.get("fstr_regionid"));

					if (titlename.equals("快速路")) {
						bundle.putString("nameindex", "快速路");
					}
					if (titlename.equals("地面道路")) {
						bundle.putString("nameindex", "地面道路");
					}
					intent.putExtras(bundle);
					intent.setClass(TrafficIndexList.this,
							TrafficIndexShowActivity.class);
					startActivity(intent);
				}

			}
		});

		share_win = (ImageButton) findViewById(R.id.share_win);
		share_win.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// The shareid layout is saved as an image before the menu opens; if saving
					// throws, the share menu is not shown.
					shotPic();
				} catch (Exception e) {
					return;
				}
				menuWindow = new ShareMenuPopupWindow(TrafficIndexList.this,
						itemsOnClick);
				menuWindow.showAtLocation(
						(View) TrafficIndexList.this.findViewById(R.id.shareid),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

			}
		});

		share_refresh = (ImageButton) findViewById(R.id.share_refresh);
		share_refresh.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				if (titlename.equals("快速路")) {
					getExData();
				}
				if (titlename.equals("地面道路")) {
					getAreaData();
				}
			}
		});

		mSimpleImage = app.mCNMKAPImgr.getSimpleImage();
		// 设置监听器
		mSimpleImage.regListener(searchListener);

		// titlename was set to 快速路 at the start of onCreate, so only getExData runs here.
		if (titlename.equals("快速路")) {
			getExData();
		}
		if (titlename.equals("地面道路")) {
			getAreaData();
		}

	}

	
	private ShareMenuPopupWindow menuWindow;

	private void shotPic() {

		CNCommon.saveimg(shareid, CNMKAPImgr.mStrAbsolutePathassets);

	}

	// 分享菜单的点击监听
	private OnClickListener itemsOnClick = new OnClickListener() {
		public void onClick(View v) {
			// Dismisses the popup first; the weixin and pengyou buttons are forwarded as messages
			// 1105 and 1106 to handler_HomeActivity rather than handled here.
			menuWindow.dismiss();
			switch (v.getId()) {
			case R.id.sina_weibo:
				Intent intentsina_weibo = new Intent();
				intentsina_weibo.setClass(TrafficIndexList.this, SinaShare.class);
				startActivity(intentsina_weibo);
				break;
			case R.id.tt_weixin:
				// 发送到微信
				Message msgWeixin = HandlerUtils.handler_HomeActivity
						.obtainMessage();
				msgWeixin.what = 1105;
				HandlerUtils.handler_HomeActivity.sendMessage(msgWeixin);

				break;
			case R.id.tt_pengyou:
				// 发送到朋友圈
				Message msgpengyou = HandlerUtils.handler_HomeActivity
						.obtainMessage();
				msgpengyou.what = 1106;
				HandlerUtils.handler_HomeActivity.sendMessage(msgpengyou);

				break;
			default:
				break;
			}
		}

	};

	// 数据回调
	private ICNMKSimpleImageListener searchListener = new ICNMKSimpleImageListener() {
		@Override
		public void onGetInitHomeImageResult(CNMKSimpleImageResult a_oResult,
				int a_iId, boolean a_bError, String a_sErrorContent) {
		}

		@Override
		public void onGetSimpleImageResult(CNMKSimpleImageResult a_oResult,
				int a_iId, boolean a_bError, String a_sErrorContent) {
		}

		@Override
		public void onGetIndex_TOPResult(ArrayList<V_INDEX_TOP> a_oResult,
				int a_iId, boolean a_bError, String a_sErrorContent) {
			// An error message is shown only for the latest request, so a failure from a request
			// superseded by a tab switch stays silent.
			if (waiting != null) {
				// 默认是不显示
				waiting.setVisibility(View.GONE);
			}

			if (a_sErrorContent != null && !a_sErrorContent.equals("")) {
				if (a_iId == downID) {// 只更新当前的

					Toast.makeText(mActivity, a_sErrorContent, Toast.LENGTH_LONG)
							.show();
					MyLog.i("TrafficIndexList", a_sErrorContent);
				}
			}

			// A null or empty result, or one from an earlier request, leaves the current list as it was.
			if (a_iId == downID && a_oResult != null && a_oResult.size() > 0) {

				String time = GetNowDate();
				// The list is rebuilt in place rather than replaced, because the adapter holds
				// this same list object.
				list.clear();

				// map still refers to a row from the previous fill (the header or the last data
				// row), which clear() has just removed, so overwriting it with header values and
				// adding it back recreates the header row.
				if (map == null) {
					map = new HashMap<String, String>();
				}
				map.put("name", "区域名称(TOP 10)");
				map.put("index", "当前指数");
				map.put("congestionLv", "历史平均");
				map.put("lvtitle", "趋势");
				map.put("fstr_trend", "");
				map.put("fstr_regionid", "");
				list.add(map);

				for (int i = 0; i < a_oResult.size(); i++) {
					V_INDEX_TOP dm_TOP = a_oResult.get(i);
					map = new HashMap<String, String>();
					map.put("name", dm_TOP.getFstr_regionname());
					map.put("index", dm_TOP.getFflt_cur_index());
					map.put("congestionLv", dm_TOP.getFflt_refer_index());
					map.put("lvtitle", "");
					map.put("fstr_trend", dm_TOP.getFstr_index_trend());
					map.put("fstr_regionid", dm_TOP.getFstr_regionid());
					list.add(map);
					if (i == 0) {

						tv_timeflush.setText("	" + time + "发布");
					}
				}

				adapter.notifyDataSetChanged();

				// Only 快速路 results are cached, matching onCreate, which shows the cache while
				// titlename is 快速路; the string follows the six-field format parsed there, with an
				// empty fourth field.
				if (titlename.equals("快速路")) {
					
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
									+ mV_INDEX_TOP.getFstr_index_trend()
									+ "," + mV_INDEX_TOP.getFstr_regionid();
						}
					}
					userInfo.edit()
							.putString("TrafficIndexListmResult", mIndexTOP)
							.commit();// 以String存进去
					userInfo.edit()
							.putString("TrafficIndexListmResultTime", time)
							.commit();
				}
			}
			waiting.setVisibility(View.GONE);// 默认是不显示
		}

		@Override
		public void onGetIndex_LINEResult(ZhiShuDisplayInfo a_oResult,
				int a_iId, boolean a_bError, String a_sErrorContent) {

		}

		@Override
		public void onGetIndex_PushAndNoticeResult(
				ArrayList<PushAndNotice> a_oResult, int a_iId,
				boolean a_bError, String a_sErrorContent) {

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
	 * Sets titlename before requesting so the callback, refresh button and row clicks all see the
	 * new tab, and swaps the tab backgrounds to mark 快速路 as selected. The returned id replaces
	 * downID, so a reply still pending for the other tab is dropped.
	 */
	private void getExData() {

		waiting.setVisibility(View.VISIBLE);
		titlename = "快速路";
		trafficindex_ex.setBackgroundResource(R.drawable.bg_title_left_2);
		trafficindex_area.setBackgroundResource(R.drawable.bg_title_right_1);
		downID = mSimpleImage.downIndex_TOP(HandlerUtils.DeviceId,
				"V_INDEX_GJ_TOP");

		// 3: 无网络
		if (downID == 3) {
			if (waiting != null) {
				// 默认是不现实的
				waiting.setVisibility(View.GONE);
			}
			Toast.makeText(mActivity, "没有网络访问", Toast.LENGTH_LONG)
					.show();
			Log.i("TrafficIndexList 快速路", "没有网络访问");
		}
	}

	/**
	 * Same steps as getExData for 地面道路 with its own query name; these results are shown but not
	 * cached.
	 */
	private void getAreaData() {

		waiting.setVisibility(View.VISIBLE);
		titlename = "地面道路";
		trafficindex_ex.setBackgroundResource(R.drawable.bg_title_left_1);
		trafficindex_area.setBackgroundResource(R.drawable.bg_title_right_2);
		downID = mSimpleImage.downIndex_TOP(HandlerUtils.DeviceId,
				"V_INDEX_DM_TOP");
		if (downID == 3) {
			if (waiting != null) {
				// 默认是不现实的
				waiting.setVisibility(View.GONE);
			}
			Toast.makeText(mActivity, "没有网络访问", Toast.LENGTH_LONG)
					.show();
			Log.i("TrafficIndexList 地面道路", "没有网络访问");
		}
	}

	
	protected boolean isRouteDisplayed() {
		return false;

	}

	/**
	 * Formats the current time in the default time zone as a two-digit month, 月, a two-digit day,
	 * 日, then 24-hour hours and minutes.
	 */
	public static String GetNowDate() {
		String temp_str = "";
		Date dt = new Date();

		SimpleDateFormat sdf = new java.text.SimpleDateFormat("MM月dd日 HH:mm");
		temp_str = sdf.format(dt);
		return temp_str;
	}

}
