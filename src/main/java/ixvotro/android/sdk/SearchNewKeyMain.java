/*
 * Shows a map and runs keyword POI searches whose results are drawn on it. onCreate makes sure the
 * application-wide map manager exists and is started, prepares the map view with a hidden popup
 * view, takes the searcher from that manager and registers a listener on it. The keyword button
 * passes the typed text to newpoiSearch. The answer arrives later in onGetNewPoiResult, which adds
 * a marker overlay and recenters the map. onPause and onResume unregister and re-register the same
 * listener object.
 */
package ixvotro.android.sdk;

import com.vallavia.pad.SHTrafficApp;

import android.app.ProgressDialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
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
import vallavia.cenmapsdk.android.search.CNMKNewPoiInfo;
import vallavia.cenmapsdk.android.search.CNMKNewPoiResult;
import vallavia.cenmapsdk.android.search.CNMKPOIAroundResult;
import vallavia.cenmapsdk.android.search.CNMKPoiResult;
import vallavia.cenmapsdk.android.search.CNMKReverseGeocodingResult;
import vallavia.cenmapsdk.android.search.CNMKSearch;
import vallavia.cenmapsdk.android.search.CNMKStepWalkResult;
import vallavia.cenmapsdk.android.search.ICNMKSearchListener;
import vallavia.cenmapsdk.android.search.driver.CNMKDriveRouteResult;
import vallavia.cenmapsdk.android.search.driver.CNMKNewDriveRouteResult;
import vallavia.cenmapsdk.android.search.poi.CNMKNewPoiKeyReqParam;
import vallavia.cenmapsdk.android.search.poi.CNMKPoiCircleReqParam;
import vallavia.cenmapsdk.android.search.poi.CNMKPoiRectReqParam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchNewKeyMain extends FragmentActivity {
	/**
	 * CNMKSearch
	 */
	CNMKSearch mSearch = null;
	/** Registered only while this screen is in front, so results of other screens do not reach it. */
	ICNMKSearchListener mSearchListener = null;
	public static CNMKPoiResult mCurResult;
	/**
	 * Holds the value returned by the most recent newpoiSearch call; every search overwrites it.
	 */
	int mCurID = 0;

	private static List<String> mCityList = new ArrayList<String>();
	private static Map<String, String> mMapCitys = new HashMap<String, String>();
	static boolean mCityFinished;
	private static List<String> mTypeList = new ArrayList<String>();
	private static Map<String, String> mMapTypes = new HashMap<String, String>();;
	static boolean mTypeFinished;

	/**
	 * Application object that owns the map manager; set in onCreate before any other line here
	 * reads it.
	 */
	SHTrafficApp app;
	

	
	
	String mSelCity;
	String mSelType;
	int mProvID;
	int mCityID;
	int mTypeID;
	int mDicID;

    /**
     * Keyword
     */
	FragmentActivity actity;
	EditText searhkey;
    /**
     * Held in a static field, so each onCreate overwrites it, and the result callback draws on
     * whichever view was stored last.
     */
    static CNMKMapView mMapView = null;
    static View mPopView = null;
    Button btnKey;
    CNMKNewPoiKeyReqParam keyParam;

    /**
     * Rect
     */
    Button btnRect;
    CNMKPoiRectReqParam rectParam;
    EditText mEditRectLeft;
    EditText mEditRectRight;
    EditText mEditRectTop;
    EditText mEditRectBottom;
    
    
    
    /**
     * Circle
     */
    Button btnCircle;
    CNMKPoiCircleReqParam circleParam;
    EditText mEditCirLat;
    EditText mEditCirLon;
    EditText mEditCirRadius;
    
    ProgressDialog prDialog = null;
    
    
    ScrollView btnSV;
    Spinner mSpinProvineSel;
    Spinner mSpinCitySel;
    Spinner mSpinTypeSel;
    Spinner mSpinDicSel;
	EditText mEditSearhtype;
	EditText mLanguage;

	CheckBox mTypeall;
	EditText mPageCount;
	EditText mPageNum;
	
	
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newsearchmain);
        app = (SHTrafficApp)this.getApplication();
		// The manager lives on the application object, and this screen creates and initialises it
		// only when it finds none there; otherwise the existing one is reused.
		if (app.mCNMKAPImgr == null) {
			app.mCNMKAPImgr = CNMKAPImgr.createMgr(getApplication());
			app.mCNMKAPImgr.init(app.mStrKey, new SHTrafficApp.MyGeneralListener());
		}
		// start is called on every onCreate, whether the manager was just created or already
		// existed.
		app.mCNMKAPImgr.start();
		mMapView = (CNMKMapView)findViewById(R.id.cnmapView);
		mMapView.init();
        mMapView.setBuiltInZoomControls(true);
        mMapView.setDrawOverlayWhenZooming(true);
		actity = this; 

        // Both values are multiplied by MapConstants.LV and cast to int, so any fraction left after scaling
        // is dropped before the GeoPoint is built.
        GeoPoint p = new GeoPoint((int) (MapConstants.LV * 3.990923E07), (int) (MapConstants.LV * 1.16397428E08));
        // The popup is inflated without a parent, added to the map anchored top-left and then set
        // to GONE, so it takes no space until its visibility is changed.
        mPopView = super.getLayoutInflater().inflate(R.layout.popview, null);
        mMapView.addView(mPopView, CNMKMapView.newLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, null,
                CNMKMapView.LayoutParams_TOP_LEFT));
        mPopView.setVisibility(View.GONE);
        mMapView.getController().setCenter(p);

        
        // The searcher comes from the manager, so it can only be fetched after the block above has
        // made sure the manager exists.
        mSearch = app.mCNMKAPImgr.getSearcher();
      
        // The keyword request object is reused for every search, and only its key is replaced
        // before each call.
        keyParam = new CNMKNewPoiKeyReqParam();
        rectParam = new CNMKPoiRectReqParam();
        circleParam = new CNMKPoiCircleReqParam();
        
        searhkey = (EditText)findViewById(R.id.searhkey);
        

        // The listener is stored in mSearchListener while it is registered, so onPause and
        // onResume can pass the same instance to unregListener and regListener.
        mSearch.regListener(mSearchListener = new ICNMKSearchListener() {
			@Override
			public void onGetPoiResult(CNMKPoiResult res, int type, boolean isError, String err) {
			}

			@Override
			public void onGetNewPoiResult(CNMKNewPoiResult res, int type, boolean isError, String err) {
			  // Nothing is drawn when the result is null, its POI list is null or the list is
			  // empty. The error flag and message are not read, only the result contents.
			  if(res!=null&&res.getmPois()!=null&&res.getmPois().size() > 0)
				{ 
				   Drawable marker = getResources().getDrawable(R.drawable.iconmarka);  
				   // Bounds are set to the drawable's intrinsic size because a Drawable with no
				   // bounds has zero size and draws nothing.
				   marker.setBounds(0, 0, marker.getIntrinsicWidth(), marker.getIntrinsicHeight());
				   // Each non-empty result adds one more overlay, and overlays from earlier
				   // searches stay in the list.
				   mMapView.getOverlays().add(new NewOverItemT(marker, actity, res.getmPois()));
				   // Recenters on the first POI in the list. For example, with three hits the map
				   // moves to the point of hit 0.
				   mMapView.getController().setCenter(res.getmPois().get(0).getGp());
				}
			}

			@Override
			public void onGetCityResult(CNMKCityResult res, int arg1, boolean isError, String err) {
				
			}

			@Override
			public void onGetTransitCityResult(CNMKCityResult res, int type, boolean isError, String err) {
				
			}

			@Override
			public void onGetCategorySearchResult(CNMKCategoryResult arg0, int arg1, boolean arg2, String arg3) {
				
			}

			@Override
			public void onGetDriverRouteResult(CNMKDriveRouteResult arg0, int arg1, boolean arg2, String arg3) {
				
			}

			@Override
			public void onGetNewDriverRouteResult(CNMKNewDriveRouteResult arg0, int arg1, boolean arg2, String arg3) {
				
			}

			@Override
			public void onGetEncryptionResult(CNMKEncryptionResult result, int err, boolean isError, String arg3) {
				
			}

			@Override
			public void onGetStepWalkResult(CNMKStepWalkResult arg0, int arg1, boolean arg2, String arg3) {
				
			}

			@Override
			public void onGetPOIAroundResult(CNMKPOIAroundResult result, int arg1, boolean arg2, String arg3) {
				
			}

			@Override
			public void onGetAdminResult(CNMKAdminResult result, int arg1, boolean arg2, String arg3) {
				
			}

			@Override
			public void onGetGeoCodingResult(CNMKGeocodingResult result, int err, boolean isError, String arg3) {
				
			}

			@Override
			public void onGetReverseGeoCodingResult(CNMKReverseGeocodingResult arg0, int arg1, boolean arg2, String arg3) {
				
			}
			
        });

        btnKey = (Button)findViewById(R.id.keybtn);
        btnKey.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				String key=searhkey.getText().toString();
				
				// An empty field shows a toast and sends no request. Text made only of spaces has
				// a nonzero length and is still sent.
				if(searhkey.getText().toString()==null||searhkey.getText().toString().length()==0){
					
					Toast.makeText(SearchNewKeyMain.this,"抱歉，不能搜索",Toast.LENGTH_LONG).show();			
					
				}else{
				keyParam.setKey(key);
				
				// The POIs are not returned here. They arrive later through onGetNewPoiResult on
				// the registered listener.
				mCurID = mSearch.newpoiSearch(keyParam);
				
				}
				
			}
        });
        
 }

	@Override
	protected void onPause() {
		mSearch.unregListener(mSearchListener);
		super.onPause();
	}

	@Override
	protected void onResume() {
		mSearch.regListener(mSearchListener);
		super.onResume();
	}
}
