/*
 * Lets the user type a point, sends an adminByPoint request for it, and then lists and draws the
 * returned province, city and area entries on the map. onCreate prepares the shared manager,
 * centres the map and registers a listener whose only non-empty callback is onGetAdminResult. The
 * button click reads the input fields and sends the request, and the answer arrives later in that
 * callback. The listener is removed in onPause and added back in onResume, and the manager is
 * stopped and started at the same points.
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
import vallavia.cenmapsdk.android.map.CNMKOverlayPois;
import vallavia.cenmapsdk.android.map.CNMKOverlayPolyline;
import vallavia.cenmapsdk.android.search.CNMKAdminInfo;
import vallavia.cenmapsdk.android.search.CNMKAdminResult;
import vallavia.cenmapsdk.android.search.CNMKCategoryResult;
import vallavia.cenmapsdk.android.search.CNMKCityResult;
import vallavia.cenmapsdk.android.search.CNMKEncryptionResult;
import vallavia.cenmapsdk.android.search.CNMKGeocodingResult;
import vallavia.cenmapsdk.android.search.CNMKNewPoiResult;
import vallavia.cenmapsdk.android.search.CNMKPOIAroundResult;
import vallavia.cenmapsdk.android.search.CNMKPoiInfo;
import vallavia.cenmapsdk.android.search.CNMKPoiResult;
import vallavia.cenmapsdk.android.search.CNMKReverseGeocodingResult;
import vallavia.cenmapsdk.android.search.CNMKSearch;
import vallavia.cenmapsdk.android.search.CNMKStepWalkResult;
import vallavia.cenmapsdk.android.search.ICNMKSearchListener;
import vallavia.cenmapsdk.android.search.driver.CNMKDriveRouteResult;
import vallavia.cenmapsdk.android.search.driver.CNMKNewDriveRouteResult;
import vallavia.cenmapsdk.android.search.poi.CNMKadminByPointReqParam;

import java.util.ArrayList;

public class AdminByPointSearch extends FragmentActivity{
	Button mBtnSearch = null;
	Button mBtngeocodingSearch = null;
	Button mBtnreversegeocodingSearch = null;
	Button mBtnadminByPointSearch = null;
	Button mBtnadminByRectSearch = null;
	TextView mTxt = null;
	Button mBtnadminByCircleSearch = null;
	View cnmapView_point;
	CNMKMapView mMapView = null;
	CNMKSearch mSearch = null;
	/** Registered only while this screen is in front, so results of other screens do not reach it. */
	ICNMKSearchListener mSearchListener = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState ){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.adminbypointsearch); 
		
		SHTrafficApp app = (SHTrafficApp)this.getApplication();	 		
 		// The manager is shared through the application object, so it is created and initialised
 		// only when no earlier screen has done so; otherwise the existing one is reused.
 		if (app.mCNMKAPImgr == null) {
 			app.mCNMKAPImgr = CNMKAPImgr.createMgr( getApplication());
 	        app.mCNMKAPImgr.init( 
 	        		app.mStrKey , new SHTrafficApp.MyGeneralListener());  

 	    }
 		 
		app.mCNMKAPImgr.start();
		
		mMapView = (CNMKMapView) findViewById(R.id.cnmapView);
		mMapView.init();
		//设置视图中心地图位置
		GeoPoint p = new GeoPoint((int) (28232320.0 * MapConstants.LV),
				(int) (112957506.0 * MapConstants.LV));
		mMapView.getController().setCenter(p);		
	
		mTxt = (TextView) findViewById(R.id.content2);
		mSearch = app.mCNMKAPImgr.getSearcher();
		// Keeping the listener in mSearchListener lets onPause and onResume unregister and
		// re-register the same object. It is registered here and again in onResume, so on first
		// start regListener receives it twice.
		mSearch.regListener(mSearchListener = new ICNMKSearchListener(){

			@Override
			public void onGetCategorySearchResult(
					CNMKCategoryResult result, int iError,boolean bSuccess,
					String info) {
				
			}

			@Override
			public void onGetGeoCodingResult(
					CNMKGeocodingResult result, int iError,boolean bSuccess,
					String info) {
				
			}

			@Override
			public void onGetReverseGeoCodingResult(
					CNMKReverseGeocodingResult result, int iError,boolean bSuccess,
					String info) {

			}

			@Override
			public void onGetAdminResult(CNMKAdminResult result,
					int iError,boolean bSuccess,String info) {
				
				if(bSuccess ==true ||result ==null)
				{
				  Toast.makeText(AdminByPointSearch.this, "抱歉，未找到结果", Toast.LENGTH_LONG).show();
				  return;
				}

				try{
					// An empty admin list falls through to the not-found toast in the else branch.
					if (result.getAdminInfos().size() > 0) {

						String strInfo = "";
						ArrayList<CNMKPoiInfo> poiInfos = new ArrayList<CNMKPoiInfo>();

						// Each entry becomes a CNMKPoiInfo whose name holds the province and whose
						// address holds the city, so the marker overlay can label it, and each
						// entry adds one text line; two entries give two markers and two lines.
						for (int i = 0; i < result.getAdminInfos().size(); i++) {
							CNMKPoiInfo p = new CNMKPoiInfo();
							CNMKAdminInfo a = result.getAdminInfos().get(i);
							p.setName(a.getProvince());
							p.setAddress(a.getCity());
							p.setGeoPoint(a.getGeoPoint());
							poiInfos.add(p);

							strInfo += "省：" + a.getProvince() + "   ";
							strInfo += "市：" + a.getCity() + "   ";
							strInfo += "区：" + a.getAreaname() + "   ";
							// Coordinates are printed longitude first and then latitude, the
							// reverse of the order the GeoPoint constructor takes.
							strInfo += "坐标：" + a.getGeoPoint().lon + "   "
									+ a.getGeoPoint().lat + "\n";

						}
						if (!strInfo.equals(""))
							mTxt.setText(strInfo);

						CNMKOverlayPois overlay = null;
						try {
							overlay = new CNMKOverlayPois(
									AdminByPointSearch.this, mMapView);
							overlay.setData(poiInfos);
						} catch (Exception e) {
							e.printStackTrace();
						}

						// Clearing first drops the markers and outlines of any earlier search, so
						// only this result is shown.
						mMapView.getOverlays().clear();
						mMapView.getOverlays().add(overlay);

						int size;
						// This second pass draws each entry's outline by copying its geometry list
						// into the array that CNMKOverlayPolyline takes. Entries with null
						// geometry get no line, and a failure on one line is printed while the
						// remaining lines are still drawn.
						for (int j = 0; j < result.getAdminInfos().size(); j++) {
							ArrayList<GeoPoint> geo = result.getAdminInfos()
									.get(j).getGeometry();

							if (geo != null) {
								try {
									CNMKOverlayPolyline line = new CNMKOverlayPolyline();
									size = geo.size();
									GeoPoint geoArray[] = new GeoPoint[size];
									for (int i = 0; i < size; i++) {
										geoArray[i] = geo.get(i);
									}
									line.setData(geoArray);
									mMapView.getOverlays().add(line);
								} catch (Exception e) {
									e.printStackTrace();
								}

							}
						}

						// After the redraw the map is centred on the first entry, and poiInfos has
						// at least one element here because of the size check.
						mMapView.invalidate();

						mMapView.getController().setCenter(
								poiInfos.get(0).getGeoPoint());
					} else {
						Toast.makeText(AdminByPointSearch.this,
								"抱歉，未找到结果", Toast.LENGTH_LONG).show();
					}

				}catch(Exception e)
				{
				  e.getStackTrace();
				}

			}

			@Override
			public void onGetEncryptionResult(
					CNMKEncryptionResult result, int iError,boolean bSuccess,
					String info) {
				
			}
			
			@Override
			public void onGetDriverRouteResult(
					CNMKDriveRouteResult result, int iError,boolean bSuccess,
					String info) {
				
			}
			
			@Override
			public void onGetNewDriverRouteResult(
					CNMKNewDriveRouteResult result, int iError,boolean bSuccess,
					String info) {
				
			}
			
			@Override
			public void onGetCityResult(
					CNMKCityResult result, int iError,boolean bSuccess,
					String info) {
				
			}
			
			@Override
			public void onGetStepWalkResult(
					CNMKStepWalkResult result,int iError,boolean bSuccess,
					String info) {
				
			}
			
			@Override
			public void onGetPoiResult(CNMKPoiResult result, int iError,boolean bSuccess,
					String info) {
				
			}

			@Override
			public void onGetPOIAroundResult(
					CNMKPOIAroundResult result,int iError,boolean bSuccess,
					String info) {
				
			}

			@Override
			public void onGetTransitCityResult(
					CNMKCityResult result,int iError,boolean bSuccess,
					String info) {
				
			}

			@Override
			public void onGetNewPoiResult(
					CNMKNewPoiResult result,int iError,boolean bSuccess,
					String info) {
				
			}
		});
		
		mBtnadminByPointSearch = (Button)findViewById(R.id.adminbypointsearch);
		View.OnClickListener listener = new View.OnClickListener(){
		@Override
       public void onClick(View v){
				adminByPointSearchButtonProcess(v);
			
		  }
		};
		mBtnadminByPointSearch.setOnClickListener(listener);					
	}
	
	/**
	 * Geometry and language fall back to 0 when their text is not an integer; for example, an
	 * empty geometry field sends geometry 0. A non-integer latitude or longitude ends the method
	 * without sending anything. The request is asynchronous, and its result reaches
	 * onGetAdminResult.
	 */
	void adminByPointSearchButtonProcess(View v){
		int geometry=0;
		int language=0;
		
		EditText lonView = (EditText) findViewById(R.id.reversegeocodelon);
		EditText latView = (EditText) findViewById(R.id.reversegeocodelat);
		EditText geoView = (EditText) findViewById(R.id.geometryedit);
		EditText laView = (EditText) findViewById(R.id.mLanguage);
		try {
			geometry = Integer.valueOf(geoView.getText().toString());
		} catch (NumberFormatException e) {
			
		}
		try {
			language = Integer.valueOf(laView.getText().toString());
		} catch (NumberFormatException e) {
			
		}
		int latValue;
		try {
			latValue = Integer.valueOf(latView.getText().toString());
		} catch (NumberFormatException e) {
			return;
		}

		int lonValue;
		try {
			lonValue = Integer.valueOf(lonView.getText().toString());
		} catch (NumberFormatException e) {
			return;
		}

		// The typed values are whole integers scaled by MapConstants.LV. The latitude goes first, matching
		// how the map centre is built in onCreate.
		GeoPoint geo = new GeoPoint((int) (MapConstants.LV * latValue),
				(int) (MapConstants.LV * lonValue));
		CNMKadminByPointReqParam param = new CNMKadminByPointReqParam();
		param.setGeoPoint(geo);
		param.setGeometry(geometry);
		param.setLanguage(language);
		mSearch.adminByPoint(param);

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	
	}
	
	@Override
	protected void onPause() {
		// The listener is removed before the manager stops and is added back in onResume before
		// the manager starts again, so it is registered only while the manager runs for this
		// screen.
		mSearch.unregListener(mSearchListener);
		SHTrafficApp app = (SHTrafficApp)this.getApplication();	 		
 		 		 		
		app.mCNMKAPImgr.stop();
		super.onPause();

	}
	

	@Override
	protected void onResume() {
		// regListener runs before the manager restarts, so the listener is in place before any new
		// result can arrive.
		mSearch.regListener(mSearchListener);
        
		SHTrafficApp app = (SHTrafficApp)this.getApplication();	 		
 		
		app.mCNMKAPImgr.start();
		super.onResume();
	}
	
}
