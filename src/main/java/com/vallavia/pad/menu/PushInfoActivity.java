/*
 * Lists travel notices for this device, lets the user switch push notices on or off, and shares a
 * snapshot of the screen. onCreate shows the notices last saved in SharedPreferences, starts a
 * download through the shared CNMKSimpleImage module when the static mlist is empty, and wires the
 * refresh, share and back buttons. Results arrive in
 * searchListener.onGetIndex_PushAndNoticeResult, which saves them with a timestamp, rebuilds list
 * and refreshes the adapter. The latest request id is kept in downID so errors can be matched and
 * a pending request cancelled on exit. The application-wide CNMKAPImgr is started and stopped with
 * resume and pause.
 */
package com.vallavia.pad.menu;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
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
import com.vallavia.comm.SlipButton;
import com.vallavia.pad.R;
import com.vallavia.pad.SHTrafficApp;
import com.vallavia.pad.menu.share.ShareMenuPopupWindow;
import com.vallavia.pad.menu.share.SinaShare;
import com.vallavia.pad.menu.share.TTweiboShare;
import com.vallavia.pad.share.TTweixinShare;
import com.vallavia.parse.MyLog;
import com.vallavia.parse.SysSetting;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PushInfoActivity extends Activity implements SlipButton.OnChangedListener{
	/**
	 * Static across instances: when it already holds entries, onCreate adopts it as list instead
	 * of downloading, and finish empties it.
	 */
	public static List<Map<String, String>> mlist = new ArrayList<Map<String,String>>();;
	/**
	 * Rows for the adapter; each row is a map with a "title" time and a "context" text.
	 */
	public List<Map<String, String>> list = new ArrayList<Map<String,String>>();
	private Map<String, String> map = new HashMap<String, String>();
	ListView lvwSimple;
	PushInfoAdapter adapter;
	private SharedPreferences userInfo;
	private Activity mActivity;
	private CNMKSimpleImage mSimpleImage = null;
	/**
	 * Id returned by the latest download request, or -1 before any request; the code treats the
	 * value 3 as a request that could not go out.
	 */
	private int downID = -1;
	private ProgressBar waiting;
	private ShareMenuPopupWindow menuWindow; // 自定义的弹出框类
	private LinearLayout shareid;
	private ImageButton share_win;
	ImageButton share_refresh;
	private Button bg_back;
	public ArrayList<PushAndNotice> mResult;
	public String mResultTime;
	TextView pushinfo_on;
	private SlipButton pushinfo_slipButton;// 推送
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CNCommon.ScreenBrightSetting(this);
		setContentView(R.layout.pushinfo_activity);
		mActivity = this;
		HandlerUtils.aPushInfoActivity = this;
		userInfo = getSharedPreferences("user_info", MODE_PRIVATE);
		// Falls back to the deviceId saved in preferences when the static id is null or empty; the
		// downloads send this id.
		if(HandlerUtils.DeviceId==null || HandlerUtils.DeviceId.equals("")){
			HandlerUtils.DeviceId = userInfo.getString("deviceId", "");
		}
		TextView tvTitle = (TextView) findViewById(R.id.base_title_tv);
		tvTitle.setText("出行信息提醒");
		pushinfo_slipButton = (SlipButton) findViewById(R.id.pushinfo_slipButton);
		// A setting that was never saved reads as 1, so the switch starts in the on position.
		pushinfo_slipButton.setChecked(userInfo.getInt("sysPushInfo", 1) == 1);
		pushinfo_slipButton.SetOnChangedListener("pushinfo", this);
		// 检索模块初始化
		SHTrafficApp app = (SHTrafficApp) this.getApplication();
		// The manager lives on the application object and is created and initialised only when it
		// is still null; start is called on every create either way.
		if (app.mCNMKAPImgr == null) {
            app.mCNMKAPImgr = CNMKAPImgr.createMgr(this.getApplication());
			app.mCNMKAPImgr.init(SHTrafficApp.mStrKey, new SHTrafficApp.MyGeneralListener());
		}
		app.mCNMKAPImgr.start();
		mSimpleImage = app.mCNMKAPImgr.getSimpleImage();
		mSimpleImage.regListener(searchListener); //注册监听
		waiting = (ProgressBar) findViewById(R.id.waiting);
		shareid = (LinearLayout) findViewById(R.id.shareid);
		userInfo = getSharedPreferences("user_info", MODE_PRIVATE);
		// Cached notices are stored as one string joined by ';' in the result callback, so they
		// are split back here. A notice that itself contains ';' comes back as several entries.
		String mPAmResult=userInfo.getString("PushInfoActivitymResult", "");
		if(mPAmResult!=null && !mPAmResult.equals("")){
			mResult=new ArrayList<PushAndNotice>();
			String[] mPAmResults=mPAmResult.split(";");
			for(int i=0;i<mPAmResults.length;i++){
				PushAndNotice mPushAndNotice=new PushAndNotice();
				mPushAndNotice.setNotice(mPAmResults[i]);
				mResult.add(mPushAndNotice);
			}
			mResultTime=userInfo.getString("PushInfoActivitymResultTime", "");
			// Without a saved time, the cached entries are labelled with the current time.
			if(mResultTime==null || mResultTime.equals("")){
				mResultTime=GetNowDate();
			}
		}
		// mlist is initialised at declaration, so one branch runs. An empty mlist starts a
		// download with the spinner shown. A non-empty one makes list the same object as mlist, so
		// rows appended below and later clears also change mlist.
		if(mlist!=null && mlist.size()<=0){
			waiting.setVisibility(View.VISIBLE);
			//调用下载出行信息提醒
			downID = mSimpleImage.downIndex_PushAndNotice(HandlerUtils.DeviceId);
			// A return of 3 means the request was not sent, so the spinner is hidden here instead
			// of by the callback.
			if(downID==3){//没有网络
				if(waiting!=null){
					waiting.setVisibility(View.GONE);
				}
				Toast.makeText(mActivity, "没有网络访问", Toast.LENGTH_LONG).show();
				Log.i("TrafficIndexList 快速路", "没有网络访问");
			}
		}else if(mlist!=null && mlist.size()>0){
			list = mlist;
		}
		// Cached notices are appended after any rows taken from mlist, all titled with the same
		// saved time.
		if(mResult!=null && mResult.size()>0){
			for(int i=0;i<mResult.size();i++){
				PushAndNotice pan = mResult.get(i);
				map = new HashMap<String, String>();
				map.put("title", mResultTime);
				map.put("context", pan.getNotice());
				list.add(map);
			}
		}
		share_win = (ImageButton) findViewById(R.id.share_win);
		share_win.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The snapshot of the shareid layout is saved first; if that throws, the share
				// popup is not shown.
				try {
					shotPic();
				} catch (Exception e) {
					return;
				}
				// 分享
				menuWindow = new ShareMenuPopupWindow(PushInfoActivity.this, itemsOnClick);
				// 显示窗口
				menuWindow.showAtLocation((View) PushInfoActivity.this
						.findViewById(R.id.shareid), Gravity.BOTTOM
						| Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		});
		share_refresh = (ImageButton) findViewById(R.id.share_refresh);
		share_refresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				waiting.setVisibility(View.VISIBLE);
				//调用下载出行信息提醒
				downID = mSimpleImage.downIndex_PushAndNotice(HandlerUtils.DeviceId);
				if(downID==3){//没有网络
					if(waiting!=null){
						waiting.setVisibility(View.GONE);
					}
					Toast.makeText(mActivity, "没有网络访问", Toast.LENGTH_LONG).show();
					Log.i("TrafficIndexList 快速路", "没有网络访问");
				}
			}
		});
		lvwSimple = (ListView) findViewById(R.id.push_list);
		lvwSimple.setDividerHeight(0);
		lvwSimple.setCacheColorHint(0);
		// The callback below clears and refills list in place rather than assigning a new list,
		// which keeps the object handed to the adapter current.
		adapter = new PushInfoAdapter(this,list);
		lvwSimple.setAdapter(adapter);
		lvwSimple.setItemsCanFocus(false);

		bg_back = (Button) findViewById(R.id.leftTBV);
		bg_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancels the last requested download, if any, before closing.
				if (downID != -1) {
					if (mSimpleImage != null){
						mSimpleImage.cancelID(downID);
					}
				}
				finish();
			}
		});
	}
	
	/**
	 * Clearing mlist makes the next launch download again. If list was made the same object as
	 * mlist, the rows are emptied too.
	 */
	public void finish() {
		mlist.clear();
		super.finish();
	}
	
	private void shotPic() {
		// Writes an image of the shareid layout to the module's assets path.
		CNCommon.saveimg(shareid, CNMKAPImgr.mStrAbsolutePathassets);
	}

	/**
	 * Only the push-and-notice callback does work; the other result types are ignored on this
	 * screen.
	 */
	private ICNMKSimpleImageListener searchListener = new ICNMKSimpleImageListener() {

		@Override
		public void onGetIndex_TOPResult(ArrayList<V_INDEX_TOP> a_oResult,
				int a_iId, boolean a_bError, String a_sErrorContent) {

		}

		@Override
		public void onGetIndex_RotutePlanResult(
				ArrayList<ZhiShuRoutePlan> a_oResult, int a_iId,
				boolean a_bError, String a_sErrorContent) {

		}

		@Override
		public void onGetIndex_LINEResult(ZhiShuDisplayInfo a_oResult,
				int a_iId, boolean a_bError, String a_sErrorContent) {

		}

		@Override
		public void onGetInitHomeImageResult(CNMKSimpleImageResult a_oResult,
				int a_iId, boolean a_bError, String a_sErrorContent) {

		}

		@Override
		public void onGetSimpleImageResult(CNMKSimpleImageResult a_oResult,
				int a_iId, boolean a_bError, String a_sErrorContent) {

		}

		@Override
		public void onGetIndex_PushAndNoticeResult(
				ArrayList<PushAndNotice> a_oResult, int a_iId, boolean a_bError,
				String a_sErrorContent) {
			// The spinner is hidden for every reply, whether it succeeded or failed.
			if(waiting!=null){
				waiting.setVisibility(View.GONE);
			}
			if(a_sErrorContent!=null && !a_sErrorContent.equals("")){
				// An error is shown only if it belongs to the latest request, so replies to older
				// requests stay silent; any results they carry are still applied below.
				if(a_iId==downID){
					Toast.makeText(mActivity, a_sErrorContent, Toast.LENGTH_LONG).show(); 
					MyLog.i("PushInfoActivity", a_sErrorContent);
				}
			}
			// A null or empty result leaves the displayed rows and the saved cache unchanged.
			if(a_oResult!=null && a_oResult.size()>0){
				PushAndNotice mPushAndNotice;
				String time = GetNowDate();
				String mPlanInfo = "";
				// Joins the notices with ';', so notices "A" and "B" become "A;B", the form
				// onCreate splits on a later launch.
				for(int i=0;i<a_oResult.size();i++){
					mPushAndNotice = a_oResult.get(i);
					if(i==0){
						mPlanInfo = mPushAndNotice.getNotice();
					}else{
						mPlanInfo +=";"+mPushAndNotice.getNotice();
					}
				}
				// Notices and time are written by two separate commits.
				userInfo.edit().putString("PushInfoActivitymResult", mPlanInfo).commit();
				userInfo.edit().putString("PushInfoActivitymResultTime", time).commit();
				// The rows are replaced in place, and every row gets the same fetch time as its
				// title.
				list.clear();
				for(int i=0;i<a_oResult.size();i++){
					PushAndNotice pan = a_oResult.get(i);
					map = new HashMap<String, String>();
					map.put("title", time);
					map.put("context", pan.getNotice());
					list.add(map);
				}
				adapter.notifyDataSetChanged();
			}
		}

		@Override
		public void onGetDataUpdateRes(DataUpdateResulit a_oResult, int a_iId,
				boolean a_bError, String a_sErrorContent) {

		}
	};

	// 为弹出窗口实现监听类
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {
		public void onClick(View v) {
			// The popup is dismissed before the chosen item is handled.
			menuWindow.dismiss();
			switch (v.getId()) {
			// 新浪
			case R.id.sina_weibo:
				Intent intentsina_weibo = new Intent();
				intentsina_weibo.setClass(PushInfoActivity.this,
						SinaShare.class);
				startActivity(intentsina_weibo);
				break;
			// 腾讯
			case R.id.tt_weibo:
				Intent intenttt_weibo = new Intent();
				intenttt_weibo.setClass(PushInfoActivity.this,
						TTweiboShare.class);
				startActivity(intenttt_weibo);
				break;
			case R.id.tt_weixin:// 微信好友
				// Without a home-screen handler, this screen starts the share itself. Otherwise
				// the request goes to that handler as message 1105, or as 1106 in the case below.
				if (HandlerUtils.handler_HomeActivity == null) {// 单独打开（没有首页）时直接分享
					startWeixinShare(0);
					break;
				}
				Message msgWeixin=HandlerUtils.handler_HomeActivity.obtainMessage();  //通知主线程
				msgWeixin.what=1105;
				HandlerUtils.handler_HomeActivity.sendMessage(msgWeixin);
				break;
			case R.id.tt_pengyou:// 朋友圈
				if (HandlerUtils.handler_HomeActivity == null) {
					startWeixinShare(1);
					break;
				}
				Message msgpengyou=HandlerUtils.handler_HomeActivity.obtainMessage();  //通知主线程
				msgpengyou.what=1106;
				HandlerUtils.handler_HomeActivity.sendMessage(msgpengyou);
				break;
			default:
				break;
			}
		}

	};

	/**
	 * 打开微信分享：0微信好友，1朋友圈
	 */
	private void startWeixinShare(int weixin) {
		// The choice travels in a Bundle under "weixin", nested in the intent extra "ttweixin".
		Intent intentWeixin = new Intent(PushInfoActivity.this, TTweixinShare.class);
		Bundle bweixin = new Bundle();
		bweixin.putInt("weixin", weixin);
		intentWeixin.putExtra("ttweixin", bweixin);
		startActivity(intentWeixin);
	}

	@Override
	public void OnChanged(String strName, boolean CheckState) {
		if (CheckState) {
			pushinfo_slipButton.setChecked(true);
			SysSetting.sysPUSHINF = 1;
			userInfo.edit().putInt("sysPushInfo", 1).commit();
		} else {
			pushinfo_slipButton.setChecked(false);
			SysSetting.sysPUSHINF = 0;
			userInfo.edit().putInt("sysPushInfo", 0).commit();
		}
	}
	
	@Override
	protected void onPause() {
		// Stops the shared manager while this screen is paused; onResume starts it again.
		SHTrafficApp app = (SHTrafficApp) this
				.getApplication();
		app.mCNMKAPImgr.stop();
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		SHTrafficApp app = (SHTrafficApp) this
				.getApplication();
		app.mCNMKAPImgr.start();
		super.onResume();
	}
	
	public static String GetNowDate() {
		Date dt = new Date();
		// Formats year, month, day, hour and minute with Chinese unit characters on a 24-hour
		// clock, in the default time zone; the result titles fetched rows.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH时mm分");
		return sdf.format(dt);
	}

	protected boolean isRouteDisplayed() {
		return false;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back or home cancels the latest download and finishes before the default key handling
		// runs.
		if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
			if (downID != -1) {
				if (mSimpleImage != null){
					mSimpleImage.cancelID(downID);
				}
			}
			System.gc();
			System.gc();
			System.gc();
			System.gc();
			finish(); // 注销
		}
		return super.onKeyDown(keyCode, event);
	}
}
