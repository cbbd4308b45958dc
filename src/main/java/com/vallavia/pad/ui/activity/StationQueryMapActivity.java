/*
 * Shows on a map the stations passed in by StationQueryActivity. onCreate starts the application's
 * map manager before initView configures the CNMKMapView. initView then reads the "location" and
 * "address" extras, adds one OverItemN overlay built from them and centers the map on the first
 * location. A pop-up view is attached to the map and starts hidden, and onDestroy clears the
 * overlays and tears the map down.
 */
package com.vallavia.pad.ui.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import vallavia.cenmapsdk.android.GeoPoint;
import vallavia.cenmapsdk.android.map.CNMKMapView;

import com.vallavia.pad.R;
import com.vallavia.pad.SHTrafficApp;
import com.vallavia.pad.bean.Location;

import java.util.ArrayList;
import java.util.List;

public class StationQueryMapActivity extends BaseActivity{
	@BindView(R.id.btn_back) LinearLayout btnBack;
	@BindView(R.id.txt_Title) TextView txtTitle;
	@BindView(R.id.cnmapView) CNMKMapView cnmapView;
	private GeoPoint point;
	static View mPopView = null;
	private List<Location> listLocation;
	private List<String> listAddress;
	private List<GeoPoint> listpt = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_station_query_map);
		ButterKnife.bind(this);
		hideToolBar();
		((SHTrafficApp) getApplication()).mCNMKAPImgr.start();
		initView();
	}

	private void initView() {
		btnBack.setVisibility(View.VISIBLE);
		txtTitle.setText("站点查询");
	    
		cnmapView.displayZoomControls(false);
		cnmapView.init();
		cnmapView.setHotPoint(true);
	    cnmapView.setZoomLevel(17);  // 设置缩放级别
		cnmapView.setDrawOverlayWhenZooming(true);
		Drawable marker = getResources().getDrawable(R.mipmap.location_point); 
        marker.setBounds(0, 0, marker.getIntrinsicWidth(), marker.getIntrinsicHeight());
        // These are unchecked casts, so the extras must be a list of Location and a list of
        // String, as StationQueryActivity puts them.
        listLocation = (List<Location>) getIntent().getSerializableExtra("location");
        listAddress = (List<String>) getIntent().getSerializableExtra("address");
        // With no locations, no overlay is added and the map keeps its default center at zoom 17.
        if(listLocation!=null && listLocation.size()>0){
        	cnmapView.getOverlays().add(new OverItemN(marker, this, listLocation, listAddress, cnmapView));
    		// The map centers on the first location only: the tapped station, or the first of up
    		// to ten markers.
    		GeoPoint point = new GeoPoint(listLocation.get(0).getLongitude(), listLocation.get(0).getLatitude());
	        cnmapView.getController().setCenter(point);
        }
		// The view is held in a static field, so it is shared by all instances of this activity.
		// It is attached at the bottom center and starts GONE.
		mPopView = super.getLayoutInflater().inflate(R.layout.popview, null);
		
		cnmapView.addView(
				mPopView, 
				CNMKMapView.newLayoutParams(
						-2,
						-2, 
						null, 
						CNMKMapView.LayoutParams_BOTTOM_CENTER));
		mPopView.setVisibility(View.GONE);
	}
	
	@OnClick(R.id.btn_back)
	public void onClick(){
		finish();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Overlays are cleared and the map is destroyed before its child views are removed and the
		// reference is dropped.
		cnmapView.getOverlays().clear();// 清除所有的图层
		cnmapView.destory();// map卸载
		cnmapView.removeAllViews();
		cnmapView = null;
	}

}
