/*
 * Shows a list of expressway maintenance road entries. On creation it starts the application-wide
 * map manager, restores the road list last saved in the user_info preferences, and binds that list
 * through RouteMaintenancePlanAdapter. It then requests fresh route-plan data and opens the
 * maintenance picture screen on top. Results arrive in searchListener, which rebuilds the same
 * list, saves the road names and a time label, and notifies the adapter. downID keeps the latest
 * request ID so that the back button and the back/home keys can cancel it before finishing.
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
import android.widget.AdapterView;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RouteMaintenancePlan extends Activity {

    SharedPreferences userInfo = null; // 用以储存设备ID
    /**
     * Rows for the adapter, each a map with a "road" key (the name plus a newline) and a "time"
     * key. The list is cleared and refilled in place, so the adapter keeps seeing this same
     * instance.
     */
    private List<Map<String, String>> list = new ArrayList<Map<String, String>>(); // 存储已有情报列表
    /**
     * Scratch row used while filling list. Every row gets a fresh map, so rows never share a map
     * and after a fill this holds the last row.
     */
    Map<String, String> map = new HashMap<String, String>();
    private RouteMaintenancePlanAdapter adapter ;
	private ListView lvwSimple;	//已有情报列表
	private Button routeplan_back ;
	private Button routeplan_ex;
	private Activity mActivity;
	public static int width;
	public static int height;
	private RelativeLayout shareid;
	private ShareMenuPopupWindow menuWindow;

	// Zhishu 路线+Button 
	private Button routeplan_area ;
	private Button routeplan_btn ;
	private TextView tv_notice ; 
	private ProgressBar waiting;
	private TextView tv_timeflush ;
    /**
     * -1 means no request has been started, and both cancel paths skip cancelID in that case. Each
     * download overwrites it, so only the latest request can be cancelled.
     */
    private int     downID = -1;//断掉任务的ID
    /**
     * Filled only from preferences in onCreate; listener results go straight into list instead.
     */
    public ArrayList<ZhiShuRoutePlan> mResult = null;
    public String mResultTime = null ;
    private CNMKSimpleImage mSimpleImage = null;// 实况图层对象
	ImageButton share_refresh ;//分享刷新按钮定义
	private ImageButton share_win ;//分享按钮定义
	
    //我要分享
    private View.OnClickListener itemsOnClick = new View.OnClickListener(){

		// The popup is dismissed before the choice is handled. Weibo opens SinaShare, while the
		// two WeChat targets are posted as what-codes 1105 and 1106 to the home activity's
		// handler.
		public void onClick(View v) {
			menuWindow.dismiss();
			switch(v.getId()){
			case R.id.sina_weibo:
				Intent intentsina_weibo = new Intent();
				intentsina_weibo.setClass(RouteMaintenancePlan.this, SinaShare.class);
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
			}
		}

	};
    
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jtcx_routeplan);
		CNCommon.ScreenBrightSetting(this);
        //地图管理器初始化
        SHTrafficApp app = (SHTrafficApp)this.getApplication();
        
        // The manager lives on the application object and is created and initialised only once,
        // but start() runs on every onCreate.
        if (app.mCNMKAPImgr == null) {
            app.mCNMKAPImgr = CNMKAPImgr.createMgr(getApplication());
            app.mCNMKAPImgr.init(SHTrafficApp.mStrKey, new SHTrafficApp.MyGeneralListener());
        }
        app.mCNMKAPImgr.start();        
		
		mActivity=this;
		HandlerUtils.aRouteMaintenancePlan = this ;
		HomeCustomHandler.ensure(this);// 首页未运行时由它接收首页定制和微信分享
		lvwSimple = (ListView) findViewById(R.id.trafficeindex_li);
		tv_timeflush = (TextView) findViewById(R.id.tv_timeflush);
		shareid = (RelativeLayout) findViewById(R.id.shareid);
		tv_notice = (TextView) findViewById(R.id.tv_notice) ;
		tv_notice.setText("	确认信息请拨打021-12122。") ;
		
		routeplan_back = (Button) findViewById(R.id.routeplan_back);		
		routeplan_back.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// Cancels the outstanding request only when one was started and the image object
				// exists, then closes the screen.
				if( downID != -1 &&  RouteMaintenancePlan.this.mSimpleImage != null)       		 
	       		 {
					  RouteMaintenancePlan.this.mSimpleImage.cancelID(downID);   
	       		 }            		
				RouteMaintenancePlan.this.finish();
			}
		});		
		waiting = (ProgressBar) findViewById(R.id.waiting);
		routeplan_btn = (Button) findViewById(R.id.routeplan_btn);		
		routeplan_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showPicWindow();				
			}
		});		
		
        if (list == null) {
            list = new ArrayList<Map<String, String>>();
        }
        if (map == null) {
            map = new HashMap<String, String>();
        } 

        userInfo = getSharedPreferences("user_info", MODE_PRIVATE);
        
        // Falls back to the device ID saved in preferences when none is held in memory; it stays
        // empty if none was ever saved.
        if(HandlerUtils.DeviceId==null ||HandlerUtils.DeviceId.equals(""))
        	HandlerUtils.DeviceId = userInfo.getString("deviceId","");
		
		// The saved value is the road names joined with commas, as written by the listener. For
		// example, "A,B" is restored as two rows with empty times.
		String mPlanInfo = userInfo.getString("RouteMaintenancePlanmResult", ""); 
		if (mPlanInfo != null && !mPlanInfo.equals("")) // 判断是否自动加载路线信息
		{
			mResult = new ArrayList<ZhiShuRoutePlan>();
			String mPlanInfos[] = mPlanInfo.split(",");
			for (int i = 0; i < mPlanInfos.length; i++) {
				ZhiShuRoutePlan mZhiShuRoutePlan = new ZhiShuRoutePlan();
				mZhiShuRoutePlan.setFstr_block_road(mPlanInfos[i]);
				mZhiShuRoutePlan.setFdt_time("");
				mResult.add(mZhiShuRoutePlan);
			}
			
			// Without a saved time label, a freshly computed GetNowDate label is shown instead.
			mResultTime = userInfo.getString("RouteMaintenancePlanmResultTime", "");
			if(mResultTime == null || mResultTime.equals(""))
				mResultTime = GetNowDate();
		}
        if (mResult != null && mResult.size() > 0) {
            list.clear();
            if (map == null) {
                map = new HashMap<String, String>();
            }        	
            for (int i = 0; i < mResult.size(); i++) {
                ZhiShuRoutePlan zsrp = mResult.get(i);
                map = new HashMap<String, String>();
                String name = zsrp.getFstr_block_road();
                map.put("road", name + "\n"); 
            	// Only the first row sets the time label, so it is written once per fill.
            	if (i == 0) 
            		tv_timeflush.setText("	" + mResultTime) ;
                
                map.put("time", zsrp.getFdt_time());                                  
                list.add(map);
            }
        }
        
		// The adapter holds this list reference; later fills by the listener modify it in place
		// and then call notifyDataSetChanged.
		adapter = new RouteMaintenancePlanAdapter(this,list);
		lvwSimple.setAdapter(adapter);
		lvwSimple.setItemsCanFocus(false);
		lvwSimple.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				showPicWindow();
			}


		});

		share_win = (ImageButton) findViewById(R.id.share_win);//分享按钮定义

		share_win.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// If the screenshot throws, the click returns and no share popup is shown.
					shotPic();
				} catch (Exception e) {
					return;
				}

				menuWindow = new ShareMenuPopupWindow(	
						RouteMaintenancePlan.this, itemsOnClick);
				//显示窗口
				menuWindow.showAtLocation((View) RouteMaintenancePlan.this.findViewById(R.id.shareid),
						Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL,0,0); //设置layout在PopupWindow中显示的位置
			}

		});	
		
		
		//zhishu 路线 注册接口
		share_refresh = (ImageButton) findViewById(R.id.share_refresh);//刷新按钮定义
	    share_refresh.setOnClickListener(new View.OnClickListener() {
	        public void onClick(View v) {
	        	waiting.setVisibility(View.VISIBLE);
	            // A return value of 3 is handled as no network access: the spinner is hidden and a
	            // toast is shown. mSimpleImage is assigned near the end of onCreate, which runs
	            // before any click can be delivered.
	            downID = mSimpleImage.downIndex_RoutePlan(HandlerUtils.DeviceId);
	            if(downID == 3)
	            {
	            	if(waiting != null)
	            		waiting.setVisibility(View.GONE);
	             	Toast.makeText(RouteMaintenancePlan.this.mActivity, "没有网络访问", Toast.LENGTH_LONG).show();
	             	Log.i("RouteMaintenancePlan","没有网络访问");
	            }
	         }
	     });
	        
    	 // Registers searchListener, then starts the first download and records its ID so it can
    	 // be cancelled.
    	 mSimpleImage = app.mCNMKAPImgr.getSimpleImage();
    	 mSimpleImage.regListener(searchListener);
    	 downID = mSimpleImage.downIndex_RoutePlan(HandlerUtils.DeviceId);
    	 // Opens the picture screen straight away, on top of this list.
    	 showPicWindow();
		
	}
	
	// 显Pic窗口
	private void showPicWindow() {
		// Builds the same fixed extras on every call; used from onCreate, from routeplan_btn and
		// from every list item click.
		Intent intent = new Intent();
		Bundle bundle = new Bundle();

		bundle.putString("picname", "102_0200_L");
		bundle.putString("title", "城市快速路养护图");
		bundle.putString("title_l"," ");
		bundle.putString("from", "list");
		bundle.putString("view", "gone");
		intent.putExtras(bundle);
		intent.setClass(this, AreapicActivity.class);
		startActivity(intent);
	}
	
	//截屏
	private void shotPic()
	{
		// Saves an image of the shareid layout under the manager's assets path, ready for sharing.
		CNCommon.saveimg(shareid,CNMKAPImgr.mStrAbsolutePathassets);

	}

	
	protected boolean isRouteDisplayed() {
		return false;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Cancels any pending request and finishes, but still passes the key event on to super.
		if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
			if( downID != -1 &&  mSimpleImage != null)       		 
     		 {
				  mSimpleImage.cancelID(downID);   
     		 }            		
			finish();
		} 
		return super.onKeyDown(keyCode, event);
	}	
	/**
	 * 获取养护信息的时间描述
	 * 
	 * @return 5点前返回当前时间，否则返回次日0:00~5:00，后接"养护信息"
	 */
	public static String GetNowDate() {
		Date dt = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日 HH:mm");
		String temp_str = sdf.format(dt) ;
		// Characters 7 and 8 of "MM月dd日 HH:mm" are the hour; for example, "03月15日 14:30" gives 14.
		int now_time = Integer.valueOf(temp_str.substring(7,9));
		// From 05:00 onward the label names the next day's overnight window: 14:30 on 03月15日 gives
		// "03月16日 0:00~5:00养护信息", while 03:10 gives "03月15日 03:10养护信息".
		if(now_time >= 5)
		{
			 // Adds one day as seconds, then converts back to milliseconds, which drops the
			 // sub-second part.
			 long myTime = (dt.getTime() / 1000) + (60 * 60 * 24);
			 dt.setTime(myTime * 1000);
    		SimpleDateFormat sdft = new SimpleDateFormat("MM月dd日 ");
    		temp_str = sdft.format(dt) ;
    		temp_str += "0:00~5:00"; 
		}
		return temp_str+"养护信息";
	}	
	
    /**
     * Only the route-plan callback does any work; every other callback is empty.
     */
    private ICNMKSimpleImageListener searchListener = new ICNMKSimpleImageListener() {

		@Override
		public void onGetDataUpdateRes(DataUpdateResulit a_oResult,
				int a_iId, boolean a_bError, String a_sErrorContent) {
			
		}

		@Override
		public void onGetIndex_PushAndNoticeResult(
				ArrayList<PushAndNotice> a_oResult, int a_iId,
				boolean a_bError, String a_sErrorContent) {
			
		}

		@Override
		public void onGetInitHomeImageResult(CNMKSimpleImageResult a_oResult,
				int a_iId, boolean a_bError, String a_sErrorContent) {
			
		}

		@Override
		public void onGetIndex_RotutePlanResult(
				ArrayList<ZhiShuRoutePlan> a_oResult, int a_iId,
				boolean a_bError, String a_sErrorContent) {
           	// The spinner is hidden on every callback, including errors. A null or empty result
           	// leaves the previous rows on screen.
           	waiting.setVisibility(View.GONE);
			 if (a_oResult != null && a_oResult.size() > 0) 
			 {
                    list.clear();
                    if (map == null) {
                         map = new HashMap<String, String>();
                    }
                    				
                    for (int i = 0; i < a_oResult.size(); i++) {
                    	 
                         ZhiShuRoutePlan zsrp = a_oResult.get(i);
                         // On the first row only, this refreshes the time label, joins all road
                         // names with commas, and saves them together with the label so that
                         // onCreate can restore them.
                         if(i == 0)
                         {
                	    		tv_timeflush.setText("	" + GetNowDate()) ;
               	             	String mPlanInfo = "";
                         		for(int j=0;j<a_oResult.size();j++)
                         		{
                               	    ZhiShuRoutePlan mZhiShuRoutePlan =   a_oResult.get(j);
                               	    if(j == 0 )
                               	    	mPlanInfo = mZhiShuRoutePlan.getFstr_block_road();
                               	    else
                               	    	mPlanInfo = mPlanInfo +"," + mZhiShuRoutePlan.getFstr_block_road();
                         		}
                         		// Two separate edits, each committed synchronously; the label is
                         		// computed again rather than reusing the one just displayed.
                         		userInfo.edit().putString("RouteMaintenancePlanmResult",mPlanInfo).commit();
                         		userInfo.edit().putString("RouteMaintenancePlanmResultTime",GetNowDate()).commit();
                        	 	                                                	
                         }
                         
                         map = new HashMap<String, String>();

                         String name = zsrp.getFstr_block_road();
                         map.put("road", name + "\n");
                         
                         map.put("time", zsrp.getFdt_time());
                         
                         list.add(map);
                    }
                    // The adapter sees the new rows because list was cleared and refilled rather
                    // than replaced.
                    adapter.notifyDataSetChanged();  
               }					               
		}

		@Override
		public void onGetIndex_LINEResult(ZhiShuDisplayInfo a_oResult,
				int a_iId, boolean a_bError, String a_sErrorContent) {
			
		}

		@Override
		public void onGetSimpleImageResult(CNMKSimpleImageResult a_oResult,
				int a_iId, boolean a_bError, String a_sErrorContent) {
			
		}

		@Override
		public void onGetIndex_TOPResult(ArrayList<V_INDEX_TOP> a_oResult,
				int a_iId, boolean a_bError, String a_sErrorContent) {
			
		}
	 };	
}
