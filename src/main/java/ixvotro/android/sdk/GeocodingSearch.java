/*
 * Sends forward-geocoding requests built from the screen's text fields and shows the matches as
 * point markers, and separately sends a fixed coordinate-conversion request whose first returned
 * point is shown in a toast. onCreate ensures the shared map manager exists, sets up the map,
 * takes the manager's searcher and registers one listener object, of which only the geocoding and
 * encryption callbacks do anything. Button clicks call the searcher, and results come back through
 * that listener. onPause unregisters the listener and stops the manager, and onResume restores
 * both.
 */
package ixvotro.android.sdk;

import com.vallavia.pad.SHTrafficApp;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import vallavia.cenmapsdk.android.MapConstants;
import vallavia.cenmapsdk.android.GeoPoint;
import vallavia.cenmapsdk.android.control.CNMKAPImgr;
import vallavia.cenmapsdk.android.map.CNMKMapView;
import vallavia.cenmapsdk.android.map.CNMKOverlayPois;
import vallavia.cenmapsdk.android.search.CNMKAdminResult;
import vallavia.cenmapsdk.android.search.CNMKCategoryResult;
import vallavia.cenmapsdk.android.search.CNMKCityResult;
import vallavia.cenmapsdk.android.search.CNMKEncryptionResult;
import vallavia.cenmapsdk.android.search.CNMKGeocodingInfo;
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
import vallavia.cenmapsdk.android.search.poi.CNMKEncryptionReqParam;
import vallavia.cenmapsdk.android.search.poi.CNMKGeocodingReqParam;

import java.util.ArrayList;

public class GeocodingSearch extends FragmentActivity {
	Button mBtnSearch = null;	// 搜索按钮
	Button mBtngeocodingSearch = null;	// 地理编码按钮
	Button mBtnreversegeocodingSearch = null;	// 反地理编码按钮
	
	Button mBtnadminByPointSearch = null;	// 行政区按点检索按钮
	Button mBtnadminByRectSearch = null;	// 行政区按矩形拉框检索按钮
	Button mBtnadminByCircleSearch = null;	// 行政区按圆形拉框检索按钮
	    Button entryption = null;//坐标加密请求按钮
	// 地图相关的类
	CNMKMapView mMapView = null;	// 地图
	// 检索相关
	CNMKSearch mSearch = null;	// 搜索
	/** Registered only while this screen is in front, so results of other screens do not reach it. */
	ICNMKSearchListener mSearchListener = null;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.geocodingsearch);

		SHTrafficApp app = (SHTrafficApp) this.getApplication();

	        // The manager is shared through the application object and created only when no
	        // earlier screen has done so.
	        if (app.mCNMKAPImgr == null) {
			app.mCNMKAPImgr = CNMKAPImgr.createMgr(getApplication());
			app.mCNMKAPImgr.init(app.mStrKey,new SHTrafficApp.MyGeneralListener());
	        }
		app.mCNMKAPImgr.start();
		// 初始化地图
		mMapView = (CNMKMapView) findViewById(R.id.cnmapView);
		mMapView.init();


		//设置启用内置的缩放控件
		mMapView.setBuiltInZoomControls(true);
		//设置在缩放动画过程中也显示overlay
		mMapView.setDrawOverlayWhenZooming(true);
		GeoPoint ptCenter = new GeoPoint((int) (28.23232E6 * MapConstants.LV),
				(int) (112.957506E6 * MapConstants.LV));

		mMapView.getController().setCenter(ptCenter);

	

		// 初始化搜索模块，注册事件监听
		mSearch = app.mCNMKAPImgr.getSearcher();
		// Keeping the listener in a field lets onPause unregister this exact instance and lets
		// onResume register it again; onResume, which follows onCreate, passes the same object
		// once more.
		mSearch.regListener(mSearchListener = new ICNMKSearchListener() {			
			@Override
			public void onGetNewPoiResult(CNMKNewPoiResult result,
			    int type,
			    boolean error,
			    String errMsg) {
			}
			@Override
			public void onGetCategorySearchResult(CNMKCategoryResult result,int type, boolean error,String errMsg) {
			}
			@Override
			public void onGetDriverRouteResult(CNMKDriveRouteResult result,
					int error,
					boolean Iserror,
					 String errMsg) {
			}
			@Override
			public void onGetNewDriverRouteResult(CNMKNewDriveRouteResult result,int error,boolean Iserror,String errMsg) {
			}
			@Override
			public void onGetPoiResult(CNMKPoiResult result, int type,
					boolean error,String errMsg) {
			}
			@Override
			public void onGetTransitCityResult(CNMKCityResult result,int error, boolean Iserror,String errMsg) {
			}
			@Override
			public void onGetCityResult(CNMKCityResult result, int type,boolean error,String errMsg) {
			}
			@Override
			public void onGetAdminResult(CNMKAdminResult result, int type, boolean error,String errMsg) {
			}
			@Override
			public void onGetPOIAroundResult(CNMKPOIAroundResult result,int tpye, boolean error, String errMsg) {
			}
			@Override
			public void onGetStepWalkResult(CNMKStepWalkResult result,int errorCode, boolean IsError, String errMsg) {
			}
			@Override
			public void onGetReverseGeoCodingResult(CNMKReverseGeocodingResult result,
					int type,
					boolean error,
					String erromsg) {
			}
			@Override
			public void onGetGeoCodingResult(CNMKGeocodingResult result,int type, boolean error, String erromsg) {
				 // The do/while(false) block serves as a jump target: every path through the
				 // success branch ends at break, so the trailing toast appears only when error is
				 // set or result is null.
				 do {
			             //地址编码结果回调，如果成功则显示地理编码结果否则进行错误处理
					    if (!error && result != null) {
				            try{
					             // An empty list shows the not-found toast in the else branch,
					             // while a non-empty one guarantees that poiInfos.get(0) below
					             // exists. Any exception in this try is caught, only getStackTrace
					             // is called on it, and break still follows, so no toast appears
					             // in that case.
					             if(result.getGeoCodeinfos().size() > 0){
					            	 ArrayList<CNMKPoiInfo> poiInfos = new ArrayList<CNMKPoiInfo>();
									   		// Each geocoding hit is copied, in result order, into
									   		// a POI info with its name, address and point, because
									   		// the marker overlay's setData takes POI infos.
									   		for(int i = 0; i < result.getGeoCodeinfos().size(); i++) {
									   			CNMKPoiInfo info = new CNMKPoiInfo();
									   			CNMKGeocodingInfo geocodingInfo = result.getGeoCodeinfos().get(i);
									   					info.setName(geocodingInfo.getName());
									   					info.setAddress(geocodingInfo.getAddr());
									   					info.setGeoPoint(geocodingInfo.getGeoPoint());
									   					poiInfos.add(info);
									   			      }
									   			
									   			CNMKOverlayPois pois=null;
		


											try{
												pois=new CNMKOverlayPois(GeocodingSearch.this,mMapView);
											
									   		pois.setData(poiInfos); 
											}catch(Exception e){
											    e.printStackTrace();
											}

				
					           		// Clearing first leaves only this search's markers on the map.
					           		mMapView.getOverlays().clear();
					           		mMapView.getOverlays().add( pois); 

									mMapView.invalidate();
									//以第一个结果为地图中心
									mMapView.getController().setCenter(poiInfos.get(0).getGeoPoint());
									
					             }else{
						        		Toast.makeText(GeocodingSearch.this, "抱歉，未找到结果",Toast.LENGTH_LONG).show();
									
					             }
			             } catch (Exception e) {
						         e.getStackTrace();
					     }
				         break;
			         }
			            Toast.makeText(GeocodingSearch.this, "抱歉，未找到结果",Toast.LENGTH_LONG).show();
		
		         }while(false);
			}

			@Override
			public void onGetEncryptionResult(CNMKEncryptionResult result, int type,
			    boolean error, String erromsg) {
			    // Nothing is shown for a null result or for a null or empty point list; when two
			    // or more points come back, only the first is shown, as lat,lon text through the
			    // application context.
			    if(result!=null&&result.getPt()!=null&&result.getPt().size()>0){
			    GeoPoint point=result.getPt().get(0);
			    Toast.makeText(SHTrafficApp.application.getApplicationContext(), point.lat+","+point.lon,Toast.LENGTH_LONG).show();
			    }
			}
			
				
		});
		
		// 进行正地理编码搜索
		mBtngeocodingSearch = (Button) findViewById(R.id.geocodingsearch);
		View.OnClickListener clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				geocodingSearchButtonProcess(v);
			}
		};
		mBtngeocodingSearch.setOnClickListener(clickListener);

		entryption=(Button)findViewById(R.id.entryption);
		entryption.setOnClickListener(new entryptionListener());
	}

	/**
	 * 发起正地理编码搜索
	 */
	void geocodingSearchButtonProcess(View v) {
		EditText editCity = (EditText) findViewById(R.id.geocodecity);
		EditText editGeoCodeKey = (EditText) findViewById(R.id.geocodekey);
		EditText province=(EditText)findViewById(R.id.mProvince);
		EditText city=(EditText)findViewById(R.id.mCity);
		EditText county=(EditText)findViewById(R.id.mCounty);
		EditText language=(EditText)findViewById(R.id.mLanguage);
		// A language field that is empty or not an integer, such as "abc", leaves languageType at
		// 0, while "2" sends 2.
		int languageType=0;
		try{
			languageType=Integer.parseInt(language.getText().toString());
		}catch(NumberFormatException e){
			
		}
		CNMKGeocodingReqParam param=new CNMKGeocodingReqParam();
		// The geocodecity field goes to the city code, while the separate mCity field goes to the
		// city name; the address, province, city and county text is sent as typed, empty strings
		// included.
		param.setCityCode(editCity.getText().toString());
		param.setAddr(editGeoCodeKey.getText().toString());
		param.setProvince(province.getText().toString());
		param.setCity(city.getText().toString());
		param.setCounty(county.getText().toString());
		param.setLanguage(languageType);
		// This method reads no result; whatever comes back is handled by the geocoding callback of
		// the registered listener.
		mSearch.geocoding(param);
	}


	@Override
	protected void onPause() {
		mSearch.unregListener(mSearchListener);
		SHTrafficApp app = (SHTrafficApp) this.getApplication();
		app.mCNMKAPImgr.stop();
		super.onPause();
	}


	@Override
	protected void onResume() {
		// Registers the same listener object that onPause unregistered; on first start this
		// follows the registration already made in onCreate.
		mSearch.regListener(mSearchListener);
		SHTrafficApp app = (SHTrafficApp) this.getApplication();
		app.mCNMKAPImgr.start();
		super.onResume();
	}
/**
 * A non-static inner class, so it can reach the enclosing screen's mSearch; it sends two fixed
 * points, and onGetEncryptionResult shows only the first point that comes back.
 */
class entryptionListener implements View.OnClickListener{

	@Override
	public void onClick(View v) {
	    CNMKEncryptionReqParam param=new CNMKEncryptionReqParam();
	    ArrayList<GeoPoint> pts=new ArrayList<GeoPoint>();
	   pts.add(new GeoPoint(36111110,116222000));
	   pts.add(new GeoPoint(36111221,116222777));
	   param.setPt(pts);
	   mSearch.entryption(param);
	
	}
	
}
}
