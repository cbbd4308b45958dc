/*
 * Shows a map with a my-location overlay that recentres the map on each new fix, and a button that
 * toggles the traffic layer. onCreate makes sure the application's shared CNMKAPImgr exists and is
 * started, then builds the map view and overlay and sets an initial centre. The location listener
 * is only created in onCreate. onResume registers it, enables the overlay and starts the manager,
 * and onPause undoes these three steps in the same order. onDestroy releases the map view.
 */
package ixvotro.android.sdk;

import com.vallavia.pad.SHTrafficApp;

import android.location.GpsStatus;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;

import vallavia.cenmapsdk.android.MapConstants;
import vallavia.cenmapsdk.android.GeoPoint;
import vallavia.cenmapsdk.android.control.CNMKAPImgr;
import vallavia.cenmapsdk.android.location.CNMKLocation;
import vallavia.cenmapsdk.android.location.ICNMKLocationListener;
import vallavia.cenmapsdk.android.map.CNMKMapView;
import vallavia.cenmapsdk.android.map.CNMKOverlayMyLocation;

public class LocationOverlay extends FragmentActivity {

	CNMKMapView mMapView = null;
	ICNMKLocationListener mLocationListener = null;
	CNMKOverlayMyLocation mLocationOverlay = null;
	Button mItsBtn = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mapviewdemo);

		// 获取CenMapApiDemoApp上下文对象 启动引擎
		SHTrafficApp app = (SHTrafficApp) this.getApplication();
		// The manager is kept on the application object, so only the first activity creates and
		// initialises it and later ones reuse it. start() runs on every create either way.
		if (app.mCNMKAPImgr == null) {
			app.mCNMKAPImgr = CNMKAPImgr.createMgr(this.getApplication());
			app.mCNMKAPImgr.init(app.mStrKey, new SHTrafficApp.MyGeneralListener());
		}
		app.mCNMKAPImgr.start();

		// 获取地图控件ID
		mMapView = (CNMKMapView) findViewById(R.id.cnmapView);
		mMapView.init();
		// 显示默认缩放控件
		mMapView.setBuiltInZoomControls(true);
		// 设定缩放时继续显示覆盖物
		mMapView.setDrawOverlayWhenZooming(true);

		// 获取本地图层实例，加载到地图显示控件
		mLocationOverlay = new CNMKOverlayMyLocation(LocationOverlay.this, mMapView);
		mMapView.getOverlays().add(mLocationOverlay);
		// 打开定位功能
		mLocationOverlay.enableMyLocation();
		// The initial centre uses the same scaling as the listener below: 3.992E07 is 39.92
		// degrees times 1e6, then times MapConstants.LV.
		GeoPoint point = new GeoPoint((int) (MapConstants.LV * 3.992E07),
				(int) (MapConstants.LV * 1.1646E08));
		mMapView.getController().setCenter(point);

		// Each non-null fix is scaled like the initial centre: degrees times MapConstants.LV times
		// 1e6, truncated to int, so 39.92 becomes LV * 3.992E07. A null fix leaves the centre
		// unchanged.
		mLocationListener = new ICNMKLocationListener() {
			@Override
			public void onLocationChanged(CNMKLocation location) {
				if (location != null) {
					GeoPoint mPoint = new GeoPoint(
							(int) (location.getLatitude() * (MapConstants.LV * 1e6)),
							(int) (location.getLongitude() * (MapConstants.LV * 1e6)));
					mMapView.getController().setCenter(mPoint);
				}
			}

			@Override
			public void onGPSStatusChanged(GpsStatus status) {
			}
		};
		
		mItsBtn = (Button) findViewById(R.id.itsenable);
		mItsBtn.setOnClickListener(new MyBtnListener());
	}

	@Override
	protected void onPause() {
		// 注销位置更新事件
		SHTrafficApp app = (SHTrafficApp) this.getApplication();
		// Updates are removed before the manager is stopped. This mirrors onResume, which
		// registers them before calling start().
		app.mCNMKAPImgr.getLocationManager().removeUpdates(mLocationListener);
		mLocationOverlay.disableMyLocation();

		app.mCNMKAPImgr.stop();
		super.onPause();
	}

	@Override
	protected void onResume() {
		// 注册位置更新事件
		SHTrafficApp app = (SHTrafficApp) this.getApplication();
		app.mCNMKAPImgr.getLocationManager().requestLocationUpdates(mLocationListener);
		mLocationOverlay.enableMyLocation();

		app.mCNMKAPImgr.start();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// 释放地图控件自己的引擎、线程与图块
		mMapView.destory();
		super.onDestroy();
	}

	class MyBtnListener implements View.OnClickListener {

		@Override
		public void onClick(View vlaue) {

			// Each click sets the traffic layer to the opposite of its current state.
			if (mMapView.isTraffic()) {
				mMapView.setTraffic(false);
			} else {
				mMapView.setTraffic(true);
			}

		}

	};

}
