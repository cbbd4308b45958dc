package ixvotro.android.sdk;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import vallavia.cenmapsdk.android.map.CNMKMapView;
import vallavia.cenmapsdk.android.search.CNMKPoiInfo;
import vallavia.cenmapsdk.android.search.CNMKPoiResult;

import java.util.ArrayList;

/**
 * The Interface which display the POI. 
 */
public class SearchPoiMap extends FragmentActivity {
    //MapView/Popup/Msg	
    static CNMKMapView mMapView = null;
    static View mPopView = null;
	//POI info
	static ArrayList<CNMKPoiResult> mSearchRets;
	/**
	 * Static inputs: mSearchRets comes from the list screen and mPoi from the detail screen.
	 */
	static CNMKPoiInfo mPoi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.searchpoimap);
		/*
		 * init the MapView
		 */
        mMapView = (CNMKMapView)findViewById(R.id.cnmapView);
        mMapView.init();
        mMapView.setBuiltInZoomControls(true);
        mMapView.setDrawOverlayWhenZooming(true);
        
        // Set map center point
        if(mPoi != null)
        	mMapView.getController().setCenter(mPoi.getGeoPoint());
        else
        {
        	// With no selected POI, the map centres on the first POI of the first page. This needs
        	// mSearchRets to hold at least one page with a POI at index 0.
        	CNMKPoiInfo tmpPoi = mSearchRets.get(0).getPoi(0);
        	mMapView.getController().setCenter(tmpPoi.getGeoPoint());
        }
        
        // Set necessary information SearchRets->poi overlay
        Drawable marker = getResources().getDrawable(R.drawable.iconmarka);  
        marker.setBounds(0, 0, marker.getIntrinsicWidth(), marker.getIntrinsicHeight());
        // The overlay gets every loaded page plus the selected POI, which may be null.
        mMapView.getOverlays().add(new MySearchPoiItem(marker, this, mSearchRets, mPoi));
        
       
        mPopView = super.getLayoutInflater().inflate(R.layout.popview, null);
        mMapView.addView(mPopView, CNMKMapView.newLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, null,
                CNMKMapView.LayoutParams_TOP_LEFT));
        mPopView.setVisibility(View.GONE);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// The static inputs are cleared when the screen finishes, so a later launch does not reuse
		// an old selection; a screen recreated after rotation keeps them. Callers must set them
		// again before each start.
		if (isFinishing()) {
			mSearchRets = null;
			mPoi = null;
		}
		super.onDestroy();
	};
	
}
