/*
 * Screen that runs a nearby-POI search from values typed into text fields and reports the number
 * of results in a toast. onCreate makes sure the application's shared CNMKAPImgr exists and is
 * started, takes its searcher and registers a listener in which only onGetPOIAroundResult does
 * anything. The search button calls SearchButtonProcess, which parses the fields into a
 * CNMKPoiAroundReqParam and passes it to poiAround. onPause unregisters the listener and stops the
 * manager, and onResume registers it and starts the manager again.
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
import vallavia.cenmapsdk.android.search.CNMKAdminResult;
import vallavia.cenmapsdk.android.search.CNMKCategoryResult;
import vallavia.cenmapsdk.android.search.CNMKCityResult;
import vallavia.cenmapsdk.android.search.CNMKEncryptionResult;
import vallavia.cenmapsdk.android.search.CNMKGeocodingResult;
import vallavia.cenmapsdk.android.search.CNMKNewPoiResult;
import vallavia.cenmapsdk.android.search.CNMKPOIAroundResult;
import vallavia.cenmapsdk.android.search.CNMKPoiResult;
import vallavia.cenmapsdk.android.search.CNMKReverseGeocodingResult;
import vallavia.cenmapsdk.android.search.CNMKSearch;
import vallavia.cenmapsdk.android.search.CNMKStepWalkResult;
import vallavia.cenmapsdk.android.search.ICNMKSearchListener;
import vallavia.cenmapsdk.android.search.driver.CNMKDriveRouteResult;
import vallavia.cenmapsdk.android.search.driver.CNMKNewDriveRouteResult;
import vallavia.cenmapsdk.android.search.poi.CNMKPoiAroundReqParam;

public class PoiAround extends FragmentActivity {

	Button mBtnSearch = null;
	Button mBtngeocodingSearch = null;
	Button mBtnreversegeocodingSearch = null;
	Button mBtnadminByPointSearch = null;
	Button mBtnadminByRectSearch = null;
	Button mBtnadminByCircleSearch = null;
	CNMKMapView mMapView = null;
	CNMKSearch mSearch = null;
	/** Registered only while this screen is in front, so results of other screens do not reach it. */
	ICNMKSearchListener mSearchListener = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.nomap);

		// The manager lives on the application object; it is created and initialised with the
		// application's key only while that field is still null, and an existing instance is
		// reused.
		SHTrafficApp app = (SHTrafficApp) this.getApplication();

		if (app.mCNMKAPImgr == null) {
			app.mCNMKAPImgr = CNMKAPImgr.createMgr(this.getApplication());
			app.mCNMKAPImgr.init(app.mStrKey,
					new SHTrafficApp.MyGeneralListener());
		}
		// start runs on every onCreate and is paired with the stop call in onPause.
		app.mCNMKAPImgr.start();

		// 初始化搜索模块，注册事件监听
		mSearch = app.mCNMKAPImgr.getSearcher();
		// The listener is kept in mSearchListener so that onPause and onResume unregister and
		// register this same instance.
		mSearch.regListener(mSearchListener = new ICNMKSearchListener() {
			@Override
			public void onGetPoiResult(CNMKPoiResult result, int type,
					boolean bResult, String info) {

			}

			@Override
			public void onGetReverseGeoCodingResult(
					CNMKReverseGeocodingResult result, int type,
					boolean bResult, String info) {

			}

			@Override
			public void onGetGeoCodingResult(CNMKGeocodingResult result,
					int type, boolean bResult, String info) {

			}

			@Override
			public void onGetDriverRouteResult(CNMKDriveRouteResult result,
					int type, boolean bResult, String info) {

			}

			@Override
			public void onGetCityResult(CNMKCityResult result, int type,
					boolean bResult, String info) {

			}

			@Override
			public void onGetNewDriverRouteResult(
					CNMKNewDriveRouteResult result, int type, boolean bResult,
					String info) {

			}

			@Override
			public void onGetPOIAroundResult(CNMKPOIAroundResult result,
					int type, boolean bResult, String info) {
				if (bResult || result == null) {
					Toast.makeText(PoiAround.this, "抱歉，未找到结果",
							Toast.LENGTH_LONG).show();
					return;
				}
				try {
					// A result without a list gets the same no-results toast; otherwise the toast
					// shows the list's size, e.g. "结果数为12" for twelve entries.
					if (result.getPoiByAroundInfo() == null) {
						Toast.makeText(PoiAround.this, "抱歉，未找到结果",
								Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(PoiAround.this,
								"结果数为"
										+ result.getPoiByAroundInfo().size(),Toast.LENGTH_LONG)
								.show();
					}
				} catch (Exception e) {
					e.getStackTrace();
				}

			}

			@Override
			public void onGetEncryptionResult(CNMKEncryptionResult result,
					int type, boolean bResult, String info) {

			}

			@Override
			public void onGetNewPoiResult(CNMKNewPoiResult result, int type,
					boolean bResult, String info) {

			}

			@Override
			public void onGetStepWalkResult(CNMKStepWalkResult result,
					int type, boolean bResult, String info) {

			}

			@Override
			public void onGetTransitCityResult(CNMKCityResult result, int type,
					boolean bResult, String info) {

			}

			@Override
			public void onGetCategorySearchResult(CNMKCategoryResult result,
					int type, boolean bResult, String info) {

			}

			@Override
			public void onGetAdminResult(CNMKAdminResult result, int type,
					boolean bResult, String info) {
				
			}
		});

		mBtnSearch = (Button) findViewById(R.id.poiaroundsearch);
		View.OnClickListener btnClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SearchButtonProcess(v);

			}
		};

		mBtnSearch.setOnClickListener(btnClickListener);

	}

	/**
	 * Reads six fields. Latitude and longitude are required, and a value that can't be parsed ends
	 * the search with no message. Language falls back to 0, and radius and count fall back to -1
	 * when their fields don't parse. The search type is passed on as raw text.
	 */
	void SearchButtonProcess(View v) {
		EditText editLon = (EditText) findViewById(R.id.poiaroundlon);
		EditText editLat = (EditText) findViewById(R.id.poiaroundlat);
		EditText editRadius = (EditText) findViewById(R.id.poiaroundradius);

		EditText editPoiAroundType = (EditText) findViewById(R.id.poiaroundtype);

		EditText count = (EditText) findViewById(R.id.count);
		EditText mLanguage = (EditText) findViewById(R.id.mLanguage);

		int nCount = -1;
		int language = 0;
		try {
			language = Integer.valueOf(mLanguage.getText().toString());
		} catch (NumberFormatException e) {

		}

		// Integer.valueOf accepts only whole numbers, so typing 31.2 throws NumberFormatException
		// and the method returns without searching.
		int lat = 0, lon = 0;
		try {
			lat = Integer.valueOf(editLat.getText().toString());
		} catch (NumberFormatException e) {
			return;
		}
		try {
			lon = Integer.valueOf(editLon.getText().toString());
		} catch (NumberFormatException e) {
			return;
		}

		// The typed integers are multiplied by MapConstants.LV with no 1E6 factor, so 3 becomes (int)(3 ×
		// MapConstants.LV).
		GeoPoint p = new GeoPoint((int) (lat * MapConstants.LV),
				(int) (lon * MapConstants.LV));

		// 周边搜索
		CNMKPoiAroundReqParam param = new CNMKPoiAroundReqParam();
		param.setGeoPoint(p);
		int radius = -1;
		try {
			radius = Integer.valueOf(editRadius.getText().toString());
		} catch (NumberFormatException e) {

		}
		// When parsing fails, radius stays -1 and is still sent.
		param.setRadius(radius);
		param.setSearchType(editPoiAroundType.getText().toString());

		try {
			nCount = Integer.valueOf(count.getText().toString());
		} catch (NumberFormatException e) {

		}
		// nCount is -1 unless the count field held a whole number.
		param.setCount(nCount);
		param.setLanguage(language);
		// The answer is handled by onGetPOIAroundResult of the listener registered in onCreate,
		// which is registered only while the screen is not paused.
		mSearch.poiAround(param);

	}

	@Override
	protected void onPause() {
		// The listener is unregistered before the manager is stopped, so no search result reaches
		// this screen while it is paused.
		mSearch.unregListener(mSearchListener);
		SHTrafficApp app = (SHTrafficApp) this.getApplication();
		app.mCNMKAPImgr.stop();
		super.onPause();
	}

	@Override
	protected void onResume() {
		// Registers the instance stored in onCreate again and restarts the manager that onPause
		// stopped.
		mSearch.regListener(mSearchListener);
		SHTrafficApp app = (SHTrafficApp) this.getApplication();
		app.mCNMKAPImgr.start();
		super.onResume();
	}

}
