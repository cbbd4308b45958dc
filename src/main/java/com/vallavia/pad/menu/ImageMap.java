/*
 * Shows a map with tappable markers for picture points and switches between two marker sets:
 * non-camera points passed in the launching intent, and camera points (type "3") rebuilt from
 * shared preferences. Both sets go through the static maplist, which each overlay constructor
 * reads once, matching every entry's picName against LocationUtil.trustMap to get its coordinates.
 * Tapping a marker copies that entry's fields into static strings and opens AreapicActivity
 * through popShow. The location listener recenters the map on each fix and keeps the last fix in
 * pt. onResume and onPause register and remove that listener and start and stop the shared map
 * manager.
 */
package com.vallavia.pad.menu;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.location.GpsStatus;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import vallavia.cenmapsdk.android.MapConstants;
import vallavia.cenmapsdk.android.GeoPoint;
import vallavia.cenmapsdk.android.control.CNMKAPImgr;
import vallavia.cenmapsdk.android.location.CNMKLocation;
import vallavia.cenmapsdk.android.location.ICNMKLocationListener;
import vallavia.cenmapsdk.android.map.CNMKItemizedOverlay;
import android.app.Activity;
import vallavia.cenmapsdk.android.map.CNMKMapView;
import vallavia.cenmapsdk.android.map.CNMKOverlayItem;
import vallavia.cenmapsdk.android.map.CNMKOverlayMyLocation;
import vallavia.cenmapsdk.android.map.ICNMKProjection;

import com.vallavia.comm.CNCommon;
import com.vallavia.comm.HandlerUtils;
import com.vallavia.comm.HomeCustomBean;
import com.vallavia.comm.Trust;
import com.vallavia.pad.R;
import com.vallavia.pad.SHTrafficApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageMap extends Activity{
	/**
	 * Overlay for the non-camera markers; initPng replaces it each time it runs, and initShiPinPng
	 * removes it from the map.
	 */
	private OverItemT pnt = null;
	/**
	 * Camera-marker overlay; it stays null until the user first switches to camera mode.
	 */
	private ShipinOverItem shipinpng = null;
	private Map<String, String> map = new HashMap<String, String>();
	private ICNMKLocationListener mLocationListener = null;
	private CNMKOverlayMyLocation mLocationOverlay = null;
	static View mPopView = null;
	private boolean isShipin=false;
	static CNMKMapView mMapView = null;
    /**
     * Shared input for both overlay constructors, so it must be filled before an overlay is built:
     * initPng fills it from the intent extras, and initShiPinPng fills it from preferences.
     */
    static List<Map<String, String>> maplist=new ArrayList<Map<String, String>>();
	private Button back;
	private Button grid_list;
	private Button image_type;
	private Button image_loc;
    SharedPreferences userInfo;
    SharedPreferences listInfo;
    private GeoPoint pt;
	private static Button popo_image;
	/**
	 * These five static fields are written by both overlays' onTap and read by popShow; text holds
	 * the tapped title, and a "/" in it stops popShow from opening anything.
	 */
	static String strpicname;
	static String strpictitle;
	static String strpictitle_l;
	static String strpicpictype;
	static String text;
	/**
	 * Forces a redraw after an overlay swap by moving the centre 5 E6 units on each axis and
	 * invalidating, e.g. latitudeE6 31230530 becomes 31230535; each message shifts the centre
	 * again.
	 */
	Handler mapflush=new Handler(){
		public void handleMessage(android.os.Message msg) {
			GeoPoint p;
			GeoPoint cp = mMapView.getCenter();
			p = new GeoPoint(cp.getLatitudeE6() + Math.round(5), cp
					.getLongitudeE6() + Math.round(5));
			mMapView.getController().setCenter(p);
			mMapView.invalidate();
		};
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mMapView = null;
		setContentView(R.layout.simplemap);
        CNCommon.ScreenBrightSetting(this);
		SHTrafficApp app = (SHTrafficApp) this.getApplication();
        // The map manager lives on the application object and is created and initialised only
        // once; later activities reuse it, and start is called on every creation.
        if( app.mCNMKAPImgr == null )
        {
        	app.mCNMKAPImgr = CNMKAPImgr.createMgr( getApplication() );
        	app.mCNMKAPImgr.init( SHTrafficApp.mStrKey, new SHTrafficApp.MyGeneralListener() );
        }
        app.mCNMKAPImgr.start();
		HandlerUtils.aImageMap = this;
		HomeCustomHandler.ensure(this);// 首页未运行时由它接收首页定制和微信分享
		init();
		
	}
	private void init() {
		maplist.clear();
		// 信任区域（标注位置）由MainContainerActivity加载；单独打开时在这里加载（已加载则不重复）
		MainContainerActivity.lu.am = getResources().getAssets();
		MainContainerActivity.lu.init();
		mMapView = (CNMKMapView) findViewById(R.id.cnmapView);
		mMapView.init();
		mMapView.setBuiltInZoomControls(false); // 设置是否显示缩放控件
		mMapView.setScale(false, null);// 设置是否显示比例尺
		mMapView.setDrawOverlayWhenZooming(true); // 设置缩放时是否描绘图层 控件
		GeoPoint point;
		// Starting centre in E6 units, millionths of a degree: 31.230530 and 121.473790.
		point = new GeoPoint(31230530, 121473790);
		back = (Button) findViewById(R.id.trafficindex_back);
		back.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				finish();
			}
		});
		grid_list = (Button) findViewById(R.id.grid_list);
		grid_list.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				finish();
			}
		});
		image_type = (Button) findViewById(R.id.image_type);
		// isShipin tells which marker set is shown, and the button then shows the icon of the
		// other mode, so switching back to points sets the camera icon.
		image_type.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (isShipin) {
					initPng();
					image_type.setBackgroundResource(R.drawable.camera);
				}else
				{
					initShiPinPng();
					image_type.setBackgroundResource(R.drawable.sigra);
				}
			}
		});

		mMapView.getController().setCenter(point);

		Button mapzoomin = (Button) findViewById(R.id.mapzoomin);
		mapzoomin.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				mMapView.getController().zoomIn();
			}
		});
		Button mapzoomout = (Button) findViewById(R.id.mapzoomout);
		mapzoomout.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				mMapView.getController().zoomOut();
			}
		});

	    userInfo = getSharedPreferences("user_info", Context.MODE_PRIVATE );
	    listInfo=getSharedPreferences("list_info", Context.MODE_PRIVATE);
		// Without extras maplist stays empty, so the point overlay has no markers; initPng reads
		// the same extra again anyway.
		Bundle bundle=this.getIntent().getExtras();
		if(bundle!=null){
		SearchMapDisplayData smd=(SearchMapDisplayData) bundle.getSerializable("maplist");
		maplist=smd.getList_HomeCustom();
	
		}
		
		// The my-location overlay is enabled here and again in onResume, and disabled in onPause.
		mLocationOverlay = new CNMKOverlayMyLocation(this,mMapView);
		mMapView.getOverlays().add( mLocationOverlay );
		mLocationOverlay.enableMyLocation();
		mMapView.getController().setCenter( point );
		
	    // Converts degrees to E6 units scaled by MapConstants.LV, keeps the fix for the locate
	    // button and recenters the map, so a pan by the user is undone at the next fix. Fixes only
	    // arrive after onResume registers this listener.
	    mLocationListener = new ICNMKLocationListener(){

			public void onLocationChanged(CNMKLocation location) {
				if( location != null )
				{
					
			     pt = new GeoPoint( (int)(location.getLatitude()*(1E6*MapConstants.LV)), (int)(location.getLongitude()*(1E6*MapConstants.LV)) );
					mMapView.getController().setCenter( pt );
				}
			}

			public void onGPSStatusChanged(GpsStatus status) {
				
			}

			public void onStatusChanged(String provider, int status, Bundle extras) {
				
			}

			
			public void onIsOenGPS(boolean isOpen) {
				
			}
	    };
	    
		// Runs before the popup is created, so the screen opens in point mode with isShipin false.
		initPng();
		// The popup is added to the map at the top-left and hidden; a tap on empty map in either
		// overlay hides it again.
		mPopView = super.getLayoutInflater().inflate(R.layout.simple_popview,null);
		mMapView.addView(mPopView, new CNMKMapView.LayoutParams(
	                    ViewGroup.LayoutParams.WRAP_CONTENT,
	                    ViewGroup.LayoutParams.WRAP_CONTENT, null,
	                    CNMKMapView.LayoutParams_TOP_LEFT));
	    
		mPopView.setVisibility(View.GONE);
		// Its text is set to the tapped marker's title_l in onTap.
		popo_image = (Button) findViewById(R.id.popo_image);
		popo_image.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				
			}
		});
		image_loc = (Button) findViewById(R.id.image_loc);
		image_loc.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// pt stays null until the first location fix, so this button does nothing before
				// then.
				if (pt!=null) {
					mMapView.getController().setCenter(pt);
				}
			}
		});
		// CustomHomeList.first is static, so zoom level 10 is applied only on the first opening in
		// the process; later openings keep the map's current zoom.
		if(CustomHomeList.first == 0)
		{
			mMapView.getController().setZoomLevel(10);
			CustomHomeList.first = 1;
		}
	
		
	}
	/**
	 * Reloads maplist from the intent, builds a new point overlay from it, removes any camera
	 * overlay and posts a redraw. Any earlier point overlay has to be removed before this runs,
	 * which initShiPinPng does.
	 */
	private void initPng(){
		isShipin = false;
		maplist.clear();
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			SearchMapDisplayData smd = (SearchMapDisplayData) bundle
					.getSerializable("maplist");
			maplist = smd.getList_HomeCustom();

		}
		
		Drawable marker = getResources().getDrawable(R.drawable.iconmarka);
		marker.setBounds(0, 0, marker.getIntrinsicWidth(), marker
				.getIntrinsicHeight());
		// 创建一个Overlay实例
		pnt = new OverItemT(marker, this);
		 // This is null on the first call from init, so there is nothing to remove then.
		 if(shipinpng!=null){
			 mMapView.getOverlays().remove(shipinpng);
		 }
		 mMapView.getOverlays().add(pnt);
		 Message msg = mapflush.obtainMessage();
		 mapflush.sendMessage(msg);
		
	}
	/**
	 * Rebuilds maplist from the saved home-custom preferences, keeping only camera entries, and
	 * shows them in a new camera overlay in place of the point overlay.
	 */
	private void initShiPinPng() {
		maplist.clear();
		// list_popflag is a comma-separated list of picNames, turned into a lookup map; for
		// example "a,b" gives the keys a and b, and an empty string gives one empty key.
		final String list_popflag=userInfo.getString("list_popflag","" );
		String listpop[]=list_popflag.split(",");
		Map<String,String> popmap=new HashMap<String, String>();
		for(int i=0;i<listpop.length;i++){
			popmap.put(listpop[i], listpop[i]);
		}
		SharedPreferences list_HomeCustomInfo = getSharedPreferences("list_HomeCustomInfo", MODE_PRIVATE);
		String picPosHomeCustom = list_HomeCustomInfo.getString("homeCustomType", "");
		// homeCustomType holds entries separated by ';' and fields separated by ','. The fields
		// are picName, title, title_l, pictype, picJP, picQp. Entries with fewer than four
		// fields are skipped, and camera entries (type "3") need all six, or indexing throws.
		String picPosStrs[] = picPosHomeCustom.split(";");
		for(int i=0;i<picPosStrs.length;i++){
			String picStr = picPosStrs[i];
			String[] picStrs = picStr.split(",");
			// Skips entries with fewer than four fields and the two listed picNames.
			if(picStrs.length<4||picStrs[0].equals("102_0250_L")||picStrs[0].equals("101_0250_L"))
			{
				continue;
			}
			if(picStrs[3].equals("3")){			 //只添加摄像头数据
    			Map<String,String> map = new HashMap<String,String>();
    			map.put("title", picStrs[1]);
				map.put("title_l", picStrs[2]);
				map.put("pictype", picStrs[3]);
				map.put("picName", picStrs[0]);
				map.put("picJP", picStrs[4]);
				map.put("picQp", picStrs[5]);
				map.put("homecheck", "0");
				map.put("isgone", "");

				// homecheck becomes "1" when the picName appears in HomeActivity.homeCustomList.
				for (int j = 0; j < HomeActivity.homeCustomList.size(); j++) {
					if (HomeActivity.homeCustomList.get(j).getPicName()
							.equals(picStrs[0])) {
						map.put("homecheck", "1");
						break;
					}
				}
				// popcheck is "0" when the picName is in list_popflag and "1" when it is not.
				if (popmap.get(picStrs[0])!=null) {
					map.put("popcheck", "0");
				}else {
					map.put("popcheck", "1");
				}
				maplist.add(map);
    		}
		}
		 isShipin=true;
		 Drawable marker = getResources().getDrawable(R.drawable.spmark);
		 marker.setBounds(0, 0, marker.getIntrinsicWidth(), marker
					.getIntrinsicHeight());
		// 创建一个Overlay实例
		shipinpng = new ShipinOverItem(marker, this);
		mMapView.getOverlays().remove(pnt);
		mMapView.getOverlays().add(shipinpng);
		Message msg = mapflush.obtainMessage();
		mapflush.sendMessage(msg);
	}
	/**
	 * In both branches it flips the traffic layer, animates to the same fixed point scaled by
	 * MapConstants.LV and zooms to a span of 102450 on both axes.
	 */
	class MyBtnListener implements View.OnClickListener {

		public void onClick(View v) {
			if(mMapView.isTraffic())
			{
				mMapView.setTraffic(false);
				GeoPoint point = null;
				point = new GeoPoint( (int)(39.92*1000000*MapConstants.LV),  (int)(116.46*1000000*MapConstants.LV));
				mMapView.getController().animateTo(point);
				mMapView.getController().zoomToSpan( 102450, 102450);
			} 
			else 
			{
				mMapView.setTraffic(true);
				GeoPoint point = null;
				point = new GeoPoint( (int)(39.92*1000000*MapConstants.LV),  (int)(116.46*1000000*MapConstants.LV));
				mMapView.getController().animateTo(point);
				mMapView.getController().zoomToSpan( 102450, 102450);
				
			}
		}
	}
	@Override
	protected void onPause() {
		// Removes location updates and disables the my-location overlay before stopping the shared
		// manager; onResume does the same steps in reverse.
		SHTrafficApp app = (SHTrafficApp) this.getApplication();
		app.mCNMKAPImgr.getLocationManager().removeUpdates(mLocationListener);
		mLocationOverlay.disableMyLocation();
		app.mCNMKAPImgr.stop();
		super.onPause();
	}

	@Override
	protected void onResume() {
		SHTrafficApp app = (SHTrafficApp) this.getApplication();
		app.mCNMKAPImgr.getLocationManager().requestLocationUpdates(mLocationListener);
		 mLocationOverlay.enableMyLocation();
		app.mCNMKAPImgr.start();
		super.onResume();
	}
	
	/**
	 * Always returns false; nothing in this class calls it.
	 */
	protected boolean isRouteDisplayed() {
		return false;
	}

	/**
	 * Builds markers for maplist entries whose pictype is not "3" and that have a Trust in
	 * LocationUtil.trustMap. mGeoList and mTrustList grow together, so the same index gives the
	 * item and its entry, and onTap relies on that. An entry without pictype throws in the
	 * constructor.
	 */
	class OverItemT extends CNMKItemizedOverlay<CNMKOverlayItem> {
		
		//用CNMKOverlayItem来存储覆盖物信息
		private List<CNMKOverlayItem> mGeoList = new ArrayList<CNMKOverlayItem>();	
		private List<Map<String,String>> mTrustList = new ArrayList<Map<String,String>>();
		private Drawable marker;
		private Context mContext;

		//我们用一个继承CNMKItemizedOverlay的类来存放所有CNMKOverlayItem数据
		public OverItemT(Drawable marker, Context context) 
		{
			// boundCenterBottom anchors the marker image at its bottom centre, so the pin tip sits
			// on the point.
			super(boundCenterBottom(marker));
			this.marker=marker;
			// 用所给的内容构造几个覆盖物
			mContext = context;
			Map<String, String> m;
			
			 for (int j = 0; j < maplist.size(); j++) {
				 m = maplist.get(j);
				if (!(m.get("pictype").equals("3"))) {
					Trust t0;
					t0 = LocationUtil.trustMap.get(m.get("picName"));
					if (t0 != null) {
						// Trust.getCnY is used as the latitude and getCnX as the longitude.
						GeoPoint p1 = new GeoPoint(t0.getCnY(), t0.getCnX());
						mGeoList.add(new CNMKOverlayItem(p1, "", m.get("title_l")));
						mTrustList.add(m);
					}
				}

			}
			// 我们吧OverlayItem对象加到List里面去，用populate()方法来管理各个OverlayItem
			populate();
		}
		
        
	    @Override
		public void draw(Canvas canvas, CNMKMapView mapView, boolean shadow) {
	    	ICNMKProjection projection = mapView.getProjection();
	    	for (int index = size() - 1; index >= 0; index--) { // 遍历mGeoList
				CNMKOverlayItem overLayItem = getItem(index); // 得到给定索引的item

				String title = overLayItem.getTitle();
				// 把经纬度变为本地坐标
				Point point = projection.toPixels(overLayItem.getPoint(),null);
				Paint paintText = new Paint();
				paintText.setColor(Color.BLUE);
				paintText.setTextSize(15);
				canvas.drawText(title, point.x - 30, point.y, paintText);// 绘制文本
			}
		
	    	super.draw(canvas, mapView, shadow);   //调用父类的draw方法，这样mGeoList中的Item就能够顺利绘制出来
	    	boundCenterBottom(marker);
		}
		
		@Override
		protected CNMKOverlayItem createItem(int i) {
			return mGeoList.get(i);
		}

		@Override
		public int size() {
			return mGeoList.size();
		}
		
		/**
		 * Copies the tapped entry into the static fields, sets the popup text, calls popShow,
		 * which may start AreapicActivity, and then centres the map on the item. Both branches of
		 * the check below set the same centre.
		 */
		protected boolean onTap(int i)
		{
			CNMKOverlayItem overItem = getItem(i);
            setFocus(overItem);
			GeoPoint p = overItem.getPoint(); 
			text=""; 
			Map<String, String> map;
			map=mTrustList.get(i);
			text=map.get("title");
			popo_image.setText(map.get("title_l"));
			strpicname=map.get("picName");
			strpictitle=map.get("title");
			strpictitle_l=map.get("title_l");
			strpicpictype=map.get("pictype");
            popShow();
			GeoPoint cp = mMapView.getCenter();
			GeoPoint pp = overItem.getPoint();
			if (cp.getLatitudeE6() == pp.getLatitudeE6()
					&& cp.getLongitudeE6() == pp.getLongitudeE6()) {
				p = new GeoPoint(cp.getLatitudeE6() + Math.round(5), cp
						.getLongitudeE6() + Math.round(5));

				mMapView.getController().setCenter(overItem.getPoint());
			} else {
				mMapView.getController().setCenter(overItem.getPoint());
			}
			return true;
		}

		
		/**
		 * Hides the popup on any tap before passing it to the superclass.
		 */
		public boolean onTap(GeoPoint arg0, CNMKMapView arg1)	
		{
			mPopView.setVisibility(View.GONE);
	
			return super.onTap(arg0, arg1);
		}

	}
	/**
	 * Same as OverItemT except that it keeps only entries whose pictype is "3", which are the ones
	 * initShiPinPng puts in maplist.
	 */
	class ShipinOverItem extends CNMKItemizedOverlay<CNMKOverlayItem> {
		
		//用CNMKOverlayItem来存储覆盖物信息
		private List<CNMKOverlayItem> mGeoList = new ArrayList<CNMKOverlayItem>();	
		private List<Map<String,String>> mTrustList = new ArrayList<Map<String,String>>();
		private Drawable marker;
		private Context mContext;

		//我们用一个继承CNMKItemizedOverlay的类来存放所有CNMKOverlayItem数据
		public ShipinOverItem(Drawable marker, Context context) 
		{
			super(boundCenterBottom(marker));
			this.marker=marker;
			// 用所给的内容构造几个覆盖物
			mContext = context;
			Map<String, String> m;
			
			 for (int j = 0; j < maplist.size(); j++) {
				 m = maplist.get(j);
				if (m.get("pictype").equals("3")) {
					Trust t0;
					t0 = LocationUtil.trustMap.get(m.get("picName"));
					if (t0 != null) {
						GeoPoint p1 = new GeoPoint(t0.getCnY(), t0.getCnX());
						mGeoList.add(new CNMKOverlayItem(p1, "", m.get("title_l")));
						mTrustList.add(m);
					}
				}

			}
			// 我们吧OverlayItem对象加到List里面去，用populate()方法来管理各个OverlayItem
			populate();
		}
		
        
	    @Override
		public void draw(Canvas canvas, CNMKMapView mapView, boolean shadow) {
	    	ICNMKProjection projection = mapView.getProjection();
	    	for (int index = size() - 1; index >= 0; index--) { // 遍历mGeoList
				CNMKOverlayItem overLayItem = getItem(index); // 得到给定索引的item

				String title = overLayItem.getTitle();
				// 把经纬度变为本地坐标
				Point point = projection.toPixels(overLayItem.getPoint(),null);
				Paint paintText = new Paint();
				paintText.setColor(Color.BLUE);
				paintText.setTextSize(15);
				canvas.drawText(title, point.x - 30, point.y, paintText);// 绘制文本
			}
		
	    	super.draw(canvas, mapView, shadow);   //调用父类的draw方法，这样mGeoList中的Item就能够顺利绘制出来
	    	boundCenterBottom(marker);
		}
		
		@Override
		protected CNMKOverlayItem createItem(int i) {
			return mGeoList.get(i);
		}

		@Override
		public int size() {
			return mGeoList.size();
		}
		
		/**
		 * Works like OverItemT.onTap: mTrustList index i matches item i.
		 */
		protected boolean onTap(int i)
		{
			CNMKOverlayItem overItem = getItem(i);
            setFocus(overItem);
			GeoPoint p = overItem.getPoint(); 
			text=""; 
			Map<String, String> map;
			map=mTrustList.get(i);
			text=map.get("title");
			popo_image.setText(map.get("title_l"));
			strpicname=map.get("picName");
			strpictitle=map.get("title");
			strpictitle_l=map.get("title_l");
			strpicpictype=map.get("pictype");
            popShow();
			GeoPoint cp = mMapView.getCenter();
			GeoPoint pp = overItem.getPoint();
			if (cp.getLatitudeE6() == pp.getLatitudeE6()
					&& cp.getLongitudeE6() == pp.getLongitudeE6()) {
				p = new GeoPoint(cp.getLatitudeE6() + Math.round(5), cp
						.getLongitudeE6() + Math.round(5));

				mMapView.getController().setCenter(overItem.getPoint());
			} else {
				mMapView.getController().setCenter(overItem.getPoint());
			}
			return true;
		}

		
		public boolean onTap(GeoPoint arg0, CNMKMapView arg1)	
		{
			mPopView.setVisibility(View.GONE);
	
			return super.onTap(arg0, arg1);
		}

	}
	
	
	/**
	 * Opens AreapicActivity for the last tapped marker unless its title contains "/". check is "1"
	 * when the picName is in HomeActivity.homeCustomList, and popcheck follows the same
	 * list_popflag rule as initShiPinPng. A null text throws here.
	 */
	public  void popShow( )		//弹出泡沫
	{
		if(text.indexOf("/")<0){
			final String list_popflag=userInfo.getString("list_popflag","" );
			String listpop[]=list_popflag.split(",");
			Map<String,String> popmap=new HashMap<String, String>();
			for(int i=0;i<listpop.length;i++){
				popmap.put(listpop[i], listpop[i]);
			}
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("picname", strpicname);			
			bundle.putString("title",strpictitle);
			bundle.putString("title_l",strpictitle_l);
			bundle.putString("pictype",strpicpictype);
			bundle.putString("check", "0");
			for(int j=0;j<HomeActivity.homeCustomList.size();j++){
				HomeCustomBean hcb=HomeActivity.homeCustomList.get(j);
				if(hcb.getPicName().equals(strpicname)){
					bundle.putString("check", "1");
					break;
				}
			}
			if (popmap.get(strpicname)!=null) {
				bundle.putString("popcheck", "0");
			}else {
				bundle.putString("popcheck", "1");
			}	
			bundle.putString("from", "list");
			intent.putExtras(bundle);
			intent.setClass(this, AreapicActivity.class);
			startActivity(intent);
		}
	}

	@Override
	public void onLowMemory() {
		// Requests garbage collection four times before passing the low-memory callback on.
		for(int i=0;i<4;i++){		
			System.gc();
			}		
		super.onLowMemory();
	}

	
}
