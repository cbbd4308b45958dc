/*
 * Shows a map and, on a button press, replaces whatever is drawn on it with one three-point
 * polyline. onCreate makes sure the application-wide map manager exists and is started, then sets
 * up and centers the map view, and the click listener builds the overlay and redraws. onPause and
 * onResume stop and restart that same shared manager.
 */
package ixvotro.android.sdk;

import com.vallavia.pad.SHTrafficApp;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;

import vallavia.cenmapsdk.android.MapConstants;
import vallavia.cenmapsdk.android.GeoPoint;
import vallavia.cenmapsdk.android.control.CNMKAPImgr;
import vallavia.cenmapsdk.android.map.CNMKMapView;
import vallavia.cenmapsdk.android.map.CNMKOverlayPolyline;
import vallavia.cenmapsdk.android.search.CNMKSearch;

public class DrawLine extends FragmentActivity {
	Button mBtnSearch = null;	// 搜索按钮
	Button mBtnDraw = null;
	Button mBtngeocodingSearch = null;	// 地理编码按钮
	Button mBtnreversegeocodingSearch = null;	// 反地理编码按钮

	Button mBtnadminByPointSearch = null;	// 行政区按点检索按钮
	Button mBtnadminByRectSearch = null;	// 行政区按矩形拉框检索按钮
	Button mBtnadminByCircleSearch = null;	// 行政区按圆形拉框检索按钮

	// 地图相关的类
	CNMKMapView mMapView = null;	// 地图
	// 检索相关
	CNMKSearch mSearch = null;	// 搜索


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.drawline);

		SHTrafficApp app = (SHTrafficApp) this.getApplication();
	        // The manager lives on the application object and is shared by every screen; only the
	        // first screen that finds it null creates it and initializes it with the application's
	        // key.
	        if (app.mCNMKAPImgr == null) {
			app.mCNMKAPImgr = CNMKAPImgr.createMgr(getApplication());
			app.mCNMKAPImgr.init(app.mStrKey,new SHTrafficApp.MyGeneralListener());
	        }
		// Runs on every create, even when the manager already existed; onResume, which follows
		// onCreate, calls start again.
		app.mCNMKAPImgr.start();
		// 初始化地图
		mMapView = (CNMKMapView) findViewById(R.id.cnmapView);
		mMapView.init();


		//设置启用内置的缩放控件
		mMapView.setBuiltInZoomControls(true);
		mMapView.setPassableRoadInfo(false);
		//设置在缩放动画过程中也显示overlay
		mMapView.setDrawOverlayWhenZooming(true);
		// The center is built from decimal values scaled by MapConstants.LV and truncated to int,
		// unlike the overlay points below, which are raw integers.
		GeoPoint ptCenter = new GeoPoint((int) (31.23053E6 * MapConstants.LV),
				(int) (121.47379E6 * MapConstants.LV));

		mMapView.getController().setCenter(ptCenter);

		//绘制路线的按钮
		mBtnDraw = (Button) findViewById(R.id.drawline);
		View.OnClickListener clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CNMKOverlayPolyline poliline = new CNMKOverlayPolyline();
				GeoPoint[] points = new GeoPoint[3];
				points[0] = new GeoPoint(31208220, 121647360);
				points[1] = new GeoPoint(31346340, 121389280);
				points[2] = new GeoPoint(31111660, 121392690);
				poliline.setData(points);

				// Clearing first makes each press replace the earlier line instead of stacking
				// another copy; invalidate then forces a redraw.
				mMapView.getOverlays().clear();
				mMapView.getOverlays().add(poliline);
				mMapView.invalidate();
				mMapView.getController().setCenter(points[0]);
			}
		};
		mBtnDraw.setOnClickListener(clickListener);
	}

	@Override
	protected void onPause() {
		SHTrafficApp app = (SHTrafficApp) this.getApplication();
		app.mCNMKAPImgr.stop();
		super.onPause();
	}


	@Override
	protected void onResume() {
		SHTrafficApp app = (SHTrafficApp) this.getApplication();
		app.mCNMKAPImgr.start();
		super.onResume();
	}
}
