/*
 * Hosts a screen whose layout is set in onCreate and ties the map manager stored on SHTrafficApp
 * to this activity's lifecycle. The manager is created and initialised with the app key only if no
 * earlier screen did so. It is started in onCreate and onResume and stopped in onPause. Two static
 * fragment classes each inflate their own layout, hand the map view found there to the
 * CNMKMapFragment base, call initMapActivity, and then set the language, the zoom controls and a
 * fixed centre. OneFragment also turns traffic off and uses Chinese, while TwoFragment uses
 * English.
 */
package ixvotro.android.sdk;

import com.vallavia.pad.SHTrafficApp;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import vallavia.cenmapsdk.android.MapConstants;
import vallavia.cenmapsdk.android.GeoPoint;
import vallavia.cenmapsdk.android.control.CNMKAPImgr;
import vallavia.cenmapsdk.android.map.CNMKMapFragment;
import vallavia.cenmapsdk.android.map.CNMKMapView;
import vallavia.cenmapsdk.android.search.CNMKSearch;

public class AdminByCircleSearch extends FragmentActivity{
	Button mBtnSearch = null;
	Button mBtngeocodingSearch = null;
	Button mBtnreversegeocodingSearch = null;
	Button mBtnadminByPointSearch = null;
	Button mBtnadminByRectSearch = null;
	TextView mTxt = null;
	Button mBtnadminByCircleSearch = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState ){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.adminbycirclesearch); 
		
		SHTrafficApp app = (SHTrafficApp)this.getApplication();	 		
 		// The manager lives on the application object, so only the first screen to reach this
 		// check creates it and calls init with mStrKey; later screens reuse the same instance.
 		if (app.mCNMKAPImgr == null) {
 			app.mCNMKAPImgr = CNMKAPImgr.createMgr( getApplication());
 	        app.mCNMKAPImgr.init( 
 	        		app.mStrKey , new SHTrafficApp.MyGeneralListener());  

 	    }
 		 
		// start is called here and again in onResume, so on the first launch it runs twice before
		// the screen is shown.
		app.mCNMKAPImgr.start();
				
	}
	
	@Override
	protected void onPause() {
		SHTrafficApp app = (SHTrafficApp)this.getApplication();	 		
 		 		 		
		// Stopping here pairs with the start in onResume, so the shared manager is stopped
		// whenever this screen leaves the front.
		app.mCNMKAPImgr.stop();
		super.onPause();

	}
	

	@Override
	protected void onResume() {
        
		SHTrafficApp app = (SHTrafficApp)this.getApplication();	 		
 		
		app.mCNMKAPImgr.start();
		super.onResume();
	}
	
	public static class  TwoFragment extends CNMKMapFragment
	{	
		CNMKMapView mMapView1 = null;
		CNMKSearch mSearch1 = null;
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			
			View view = inflater.inflate(R.layout.twomapview, container, false);
			mMapView1 = (CNMKMapView) view.findViewById(R.id.cnmapView2);
			// The map view is registered with the base class before initMapActivity runs, and
			// every map setting below is applied after that call.
			super.setMapView(mMapView1);
			initMapActivity();
			
			mMapView1.changeLanguage("en");			
			//设置是否显示内置的缩放控件
			mMapView1.setBuiltInZoomControls(true);
			//缩放的时候是否画图层
			mMapView1.setDrawOverlayWhenZooming(true);
			// The first argument is the latitude value and the second the longitude, each
			// multiplied by MapConstants.LV and truncated to int, the same order
			// adminByPointSearchButtonProcess uses.
			GeoPoint p = new GeoPoint((int) (31230530.0 * MapConstants.LV),
					(int) (121473790.0 * MapConstants.LV));
			mMapView1.getController().setCenter(p);
			
			return view;
			
		}
	    
	}
	
	public static class  OneFragment extends CNMKMapFragment
	{
	    
		CNMKMapView mMapView = null;
		CNMKSearch mSearch = null;
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View view = inflater.inflate(R.layout.map_view, container, false);
			mMapView = (CNMKMapView) view.findViewById(R.id.cnmapView);
			super.setMapView(mMapView);
			initMapActivity();
			
			// Only this fragment switches traffic off; TwoFragment leaves the traffic setting as
			// the view provides it.
			mMapView.setTraffic(false);
			mMapView.changeLanguage("zh");
			//设置是否显示内置的缩放控件
			mMapView.setBuiltInZoomControls(true);
			//缩放的时候是否画图层
			mMapView.setDrawOverlayWhenZooming(true);
			//设置视图中心地图位置
			GeoPoint p = new GeoPoint((int) (28232320.0 * MapConstants.LV),
					(int) (112957506.0 * MapConstants.LV));
			mMapView.getController().setCenter(p);		
				
			return view;
			
		}
	   
	}
}
