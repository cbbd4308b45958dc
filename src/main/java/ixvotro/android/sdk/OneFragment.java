/*
 * Builds the fragment's map screen: it creates a CNMKMapView, registers it with the base
 * CNMKMapFragment, runs initMapActivity, turns on zoom controls and overlay drawing during zoom,
 * then centres the map on a fixed point and returns the view as the fragment's UI.
 */
package ixvotro.android.sdk;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import vallavia.cenmapsdk.android.MapConstants;
import vallavia.cenmapsdk.android.GeoPoint;
import vallavia.cenmapsdk.android.map.CNMKMapFragment;
import vallavia.cenmapsdk.android.map.CNMKMapView;
import vallavia.cenmapsdk.android.search.CNMKSearch;

public class OneFragment extends CNMKMapFragment {

	CNMKMapView mMapView = null;	
	CNMKSearch mSearch = null;	// 搜索模块
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Only the view's construction and registration are timed, and the elapsed milliseconds
		// are printed to standard output.
		long time1 = System.currentTimeMillis();
		mMapView = new CNMKMapView(getActivity());	
		mMapView.setId(5664466);
		super.setMapView(mMapView);
		long time2 = System.currentTimeMillis();
		System.out.println("===view==" + (time2 - time1));
		initMapActivity(); 

		mMapView.setBuiltInZoomControls(true);
	     // 设置在缩放动画过程中也显示overlay
		mMapView.setDrawOverlayWhenZooming(true);
		// Both coordinates are multiplied by MapConstants.LV and then truncated toward zero by the int cast.
		GeoPoint p = new GeoPoint((int) (MapConstants.LV * 3.123053E07),
				(int) (MapConstants.LV * 1.2147379E08));
		
		// The controller is used only after setMapView and initMapActivity have run on this view.
		mMapView.getController().setCenter(p);
		return mMapView;
	}
}
