/*
 * Shows a map screen where the user types an integer latitude, longitude, radius, search type and
 * language, sends a reverse-geocoding request, and writes the returned address fields into a text
 * view. onCreate creates the application-wide map manager on first use and starts it, centres the
 * map, registers a search listener and wires the search button. Of all the listener's callbacks,
 * only the reverse-geocoding one has a body; it shows either a toast or the fields of the result.
 * The button handler builds the request and also looks up the text view that this callback writes
 * to. onPause and onResume unregister and re-register the listener and stop and restart the
 * manager.
 */
package ixvotro.android.sdk;

import com.vallavia.pad.SHTrafficApp;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import vallavia.cenmapsdk.android.MapConstants;
import vallavia.cenmapsdk.android.GeoPoint;
import vallavia.cenmapsdk.android.control.CNMKAPImgr;
import vallavia.cenmapsdk.android.map.CNMKMapView;
import vallavia.cenmapsdk.android.search.CNMKAdminResult;
import vallavia.cenmapsdk.android.search.CNMKCategoryResult;
import vallavia.cenmapsdk.android.search.CNMKCityResult;
import vallavia.cenmapsdk.android.search.CNMKEncryptionResult;
import vallavia.cenmapsdk.android.search.CNMKGeocodingResult;
import vallavia.cenmapsdk.android.search.CNMKNewPoiResult;
import vallavia.cenmapsdk.android.search.CNMKPOIAroundResult;
import vallavia.cenmapsdk.android.search.CNMKPoiResult;
import vallavia.cenmapsdk.android.search.CNMKReverseGeocodingInfo;
import vallavia.cenmapsdk.android.search.CNMKReverseGeocodingResult;
import vallavia.cenmapsdk.android.search.CNMKSearch;
import vallavia.cenmapsdk.android.search.CNMKStepWalkResult;
import vallavia.cenmapsdk.android.search.ICNMKSearchListener;
import vallavia.cenmapsdk.android.search.driver.CNMKDriveRouteResult;
import vallavia.cenmapsdk.android.search.driver.CNMKNewDriveRouteResult;
import vallavia.cenmapsdk.android.search.poi.CNMKReverseGeocodingReqParam;

import java.util.ArrayList;

public class ReversegeocodingSearch extends FragmentActivity {
	
	Button mBtnSearch = null; 
	Button mBtngeocodingSearch = null; 
	Button mBtnreversegeocodingSearch = null; 
	/**
	 * Stays null until the first button press, because it is looked up only in
	 * reversegeocodingSearchButtonProcess.
	 */
	TextView mText = null; 
	Button mBtnadminByPointSearch = null; 
	Button mBtnadminByRectSearch = null; 
	Button mBtnadminByCircleSearch = null; 
	
	/**
	 * Replaced with a new request object on every button press.
	 */
	CNMKReverseGeocodingReqParam a_oParam = null;
	
	CNMKMapView mMapView = null;
	/**
	 * Taken from the shared manager in onCreate; onPause and onResume use it, so it must be set
	 * before either runs.
	 */
	CNMKSearch mSearch = null;
	/** Registered only while this screen is in front, so results of other screens do not reach it. */
	ICNMKSearchListener mSearchListener = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reversegeocodingsearch);	
		
        SHTrafficApp app = (SHTrafficApp)this.getApplication(); 
        
        
        // The manager lives on the application object, so it is created and initialised only once
        // and then reused, while start is still called on every onCreate.
        if (app.mCNMKAPImgr == null){
        	app.mCNMKAPImgr = CNMKAPImgr.createMgr(getApplication());//创建地图
        	app.mCNMKAPImgr.init(app.mStrKey, new SHTrafficApp.MyGeneralListener());//初始化
        }
        app.mCNMKAPImgr.start();//启动地图
        
        //初始化映射控件
        mMapView=(CNMKMapView)findViewById(R.id.cnmapView);
        mMapView.init();
        mMapView.setBuiltInZoomControls(true);
        //设置在缩放动画过程中也显示overlay
        mMapView.setDrawOverlayWhenZooming(true);	
        //设置初始中心点坐标
        GeoPoint p = new GeoPoint((int)(31230530 * MapConstants.LV), (int)(121473790 * MapConstants.LV));
				
		 //设置地图中心点坐标
        mMapView.getController().setCenter(p);
		
		// The searcher is fetched from the same shared manager that was just started, and the
		// listener below is attached to it.
		mSearch = app.mCNMKAPImgr.getSearcher();  	
		mSearch.regListener(mSearchListener = new ICNMKSearchListener(){

        	@Override
    	    public void onGetPoiResult(CNMKPoiResult result, int iError, boolean bError, String strMsg)
    	    {
        		
    	    }
        	
        	@Override
			public void onGetPOIAroundResult(CNMKPOIAroundResult result, int iError, boolean bError, String strMsg)
    	    {
    	    
    	    }
			
			@Override
			public void onGetDriverRouteResult(CNMKDriveRouteResult result, int iError, boolean bError, String strMsg)
    	    {
    
    	    }
			@Override
			public void onGetStepWalkResult(CNMKStepWalkResult result, int iError, boolean bError, String strMsg)
    	    {

    	    }
			@Override
			public void onGetAdminResult(CNMKAdminResult result, int iError, boolean bError, String strMsg)
    	    {

    	    }
			@Override
			public void onGetGeoCodingResult(CNMKGeocodingResult result, int iError,boolean bError, String strMsg)
    	    {

    	    }
			@Override
			public void onGetReverseGeoCodingResult(CNMKReverseGeocodingResult result, int iError, boolean bError, String strMsg)
    	    {
				// An error flag or a missing result shows the "not found" toast and stops, so the
				// text view is left as it was.
				if(bError || result == null)
				{
					Toast.makeText(ReversegeocodingSearch.this, "抱歉，未找到结果", Toast.LENGTH_LONG).show();
					return;
				}
				
				try{					
					// An empty info list takes the else branch and shows the same "not found"
					// toast.
					if (result.getReverseGeoCodeinfos().size() > 0){
						ArrayList<String> reverseinformation = new ArrayList<String>();
						
						int iSz = result.getReverseGeoCodeinfos().size();
						
						CNMKReverseGeocodingInfo reverseinfo;

						String szPois = "";
																				
						// Each pass rebuilds szPois from scratch and sets it on mText, so with
						// three entries the view ends up showing only the third one's adcode, road
						// name, rest name and distance in metres.
						for (int i = 0; i < iSz; i++){
							reverseinfo = result.getReverseGeoCodeinfos().get(i);
							szPois = "城市代码：" + reverseinfo.getAdcode() + "\n";
							szPois += "路名：" + reverseinfo.getRoadname() + "\n";
							szPois += "门址号或poi名称：" + reverseinfo.getRestname() + "\n";
							szPois += "距离：" + reverseinfo.getDistance() + "m";
							if (!szPois.equals("")){
								mText.setText(szPois);
							}	
						}						
					}
					else{
						Toast.makeText(ReversegeocodingSearch.this, "抱歉，未找到结果", Toast.LENGTH_LONG).show();
					}
				}
				catch (Exception e){
					// Any exception thrown while reading the entries is caught here, so the
					// callback returns without a toast and without changing the text.
					e.getStackTrace();
				}									
    	    }
			@Override
			public void onGetCategorySearchResult(CNMKCategoryResult result, int iError, boolean bError, String strMsg)
    	    {

    	    }
			@Override
			public void onGetNewPoiResult(CNMKNewPoiResult result, int iError, boolean bError, String strMsg)
    	    {

    	    }
			@Override
			public void onGetNewDriverRouteResult(CNMKNewDriveRouteResult result, int iError, boolean bError, String strMsg)
    	    {

    	    }
			@Override
			public void onGetCityResult(CNMKCityResult result, int iError, boolean bError, String strMsg)
    	    {

    	    }
			@Override
			public void onGetEncryptionResult(CNMKEncryptionResult result, int iError, boolean bError, String strMsg) 
    	    {

    	    }
			
			@Override
			public void onGetTransitCityResult(CNMKCityResult result, int iError, boolean bError, String strMsg) 
    	    {

    	    }
            
        });
		mBtnreversegeocodingSearch = (Button)findViewById(R.id.reversegeocodingsearch);
		View.OnClickListener reversegeocodingCcsbl = new View.OnClickListener(){
			
			public void onClick(View v)
			{
				reversegeocodingSearchButtonProcess(v);
			}
		};
		mBtnreversegeocodingSearch.setOnClickListener(reversegeocodingCcsbl);
	}

	/**
	 * Reads the five input fields, builds a reverse-geocoding request and passes it to the
	 * searcher.
	 */
	void reversegeocodingSearchButtonProcess(View v)
	{
		EditText mEditReverseGeoCodeLon = (EditText)findViewById(R.id.reversegeocodelon);
		EditText mEditReverseGeoCodeLat = (EditText)findViewById(R.id.reversegeocodelat);
		EditText mEditRadius = (EditText)findViewById(R.id.reversegeocodemradius);
		EditText mEditSearchType = (EditText)findViewById(R.id.searchtype);
		EditText mEditCountry = (EditText)findViewById(R.id.mLanguage);
		
		// The result callback writes to this view. Requests are sent only from this method, so the
		// view is already set when a result arrives.
		mText = (TextView)findViewById(R.id.result_tv);
		
		int geoCodeLon = 0;
		int geoCodeLat = 0;
		
		try {
			// Coordinates must be whole integers. Empty text or a value such as "31.2" throws here
			// and ends the method without sending any request.
			geoCodeLat = Integer.valueOf(mEditReverseGeoCodeLat.getText().toString());
		} catch (NumberFormatException e) {
			return;
		}
		
		try {
			geoCodeLon = Integer.valueOf(mEditReverseGeoCodeLon.getText().toString());
		} catch (NumberFormatException e) {
			return;
		}	
		
		// The GeoPoint takes latitude first and then longitude, scaled by MapConstants.LV in the same way as
		// the initial centre in onCreate.
		GeoPoint mTest = new GeoPoint((int)(geoCodeLat * MapConstants.LV), (int)(geoCodeLon * MapConstants.LV)); 
		
		a_oParam = new CNMKReverseGeocodingReqParam();
		a_oParam.setGeoPoint(mTest);
		
		int Radius = 0;
		int SearchType = 0;
		int Language = 0;
		
		// Unlike the coordinates, the optional fields fall back to 0 when their text is empty or
		// not an integer, and the request is still sent.
		try{
			Radius = Integer.valueOf(mEditRadius.getText().toString());
		}
		catch (NumberFormatException e) {
			Radius = 0;
		}		
		try{
			SearchType = Integer.valueOf(mEditSearchType.getText().toString());
		}catch(NumberFormatException e) {
			SearchType = 0;
		}
		
		try
		{
			Language = Integer.valueOf(mEditCountry.getText().toString());
		}
		catch(NumberFormatException e){
			Language=0;
		}
			
		a_oParam.setRadius(Radius);
		a_oParam.setSearchType(SearchType);
		a_oParam.setLanguage(Language);
		
		// The result comes back through onGetReverseGeoCodingResult of the listener registered in
		// onCreate.
		mSearch.reverseGeocoding(a_oParam);
	}

	protected void onPause() {
		// The listener is removed before the shared manager is stopped, so this screen gets no
		// results while it is paused.
		mSearch.unregListener(mSearchListener);
		SHTrafficApp app = (SHTrafficApp) this.getApplication();
		app.mCNMKAPImgr.stop();
		super.onPause();
	}

	protected void onResume() {
		// Re-attaches the listener and restarts the manager that onPause stopped.
		mSearch.regListener(mSearchListener);
		SHTrafficApp app = (SHTrafficApp) this.getApplication();

		app.mCNMKAPImgr.start();

		super.onResume();
	}
}
