/*
 * Shows a map with a marker overlay and a hidden popup view, plus a button that turns the traffic
 * layer on or off. The map view is kept both in a static field shared by every instance of this
 * screen and in a per-instance field, so onDestroy can tell whether the static one still belongs
 * to this instance. The shared map manager is created if needed, started in onCreate and onResume,
 * and stopped in onPause.
 */
package ixvotro.android.sdk;

import com.vallavia.pad.SHTrafficApp;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;

import vallavia.cenmapsdk.android.MapConstants;
import vallavia.cenmapsdk.android.GeoPoint;
import vallavia.cenmapsdk.android.control.CNMKAPImgr;
import vallavia.cenmapsdk.android.map.CNMKMapView;

public class ItemizedOverlayDemo extends FragmentActivity{
	
	// 定义Maps相关类
	static CNMKMapView mMapView = null;	// 地图
	// 本实例自己的地图
	private CNMKMapView mOwnMapView = null;

	//定义Maps相关资源	
	static View mPopView = null;
	
	Button mItsBtn = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mapviewdemo);

		SHTrafficApp app = (SHTrafficApp) this.getApplication();
	        if (app.mCNMKAPImgr == null) {
			app.mCNMKAPImgr = CNMKAPImgr.createMgr(getApplication());
			app.mCNMKAPImgr.init(app.mStrKey,new SHTrafficApp.MyGeneralListener());
	        }
		app.mCNMKAPImgr.start();
		// 初始化地图
		mMapView = (CNMKMapView) findViewById(R.id.cnmapView);
		mOwnMapView = mMapView;
		mMapView.init();
		//设置启用内置的缩放控件
		mMapView.setBuiltInZoomControls(true);
		//设置在缩放动画过程中也显示overlay
		mMapView.setDrawOverlayWhenZooming(true);
		GeoPoint ptCenter = new GeoPoint((int) (39.92E6 * MapConstants.LV),
				(int) (116.46E6 * MapConstants.LV));

		mMapView.getController().setCenter(ptCenter);

		//设置覆盖物marker的边界
		Drawable marker = getResources().getDrawable(R.drawable.iconmarka);
		// Bounds are set to the image's own size because a Drawable draws within its bounds, which
		// start out empty.
		marker.setBounds( 0, 0, marker.getIntrinsicWidth(), marker.getIntrinsicHeight());
		// 创建IteminizedOverlay
		mMapView.getOverlays().add(new OverItemT(marker, this));

		// 添加弹出窗口，默认隐藏
		mPopView = super.getLayoutInflater().inflate(R.layout.popview, null);
	
		mMapView.addView(mPopView,CNMKMapView.newLayoutParams(-2, -2, null,CNMKMapView.LayoutParams_TOP_LEFT));
		// The popup is attached to the map and hidden at once; GONE also keeps it from taking
		// layout space until something makes it visible.
		mPopView.setVisibility(View.GONE);

		
		mItsBtn = (Button) findViewById(R.id.itsenable);
		mItsBtn.setOnClickListener(new MyBtnListener());
	}
	
	@Override
	protected void onPause() {
		SHTrafficApp app = (SHTrafficApp) this.getApplication();
		app.mCNMKAPImgr.stop();
		super.onPause();
	}
	
	@Override
	 protected void onDestroy(){
		// Only this instance's own view is destroyed, and the static field is cleared only if it
		// still points to that view. For example, if instance A is destroyed after instance B has
		// replaced the static field with B's view, B's view stays in place.
		if (mOwnMapView != null) {
			mOwnMapView.destory(); 
			if (mMapView == mOwnMapView) {
				mMapView = null;
			}
			mOwnMapView = null;
		}
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		SHTrafficApp app = (SHTrafficApp) this.getApplication();
		app.mCNMKAPImgr.start();
		super.onResume();
	}
	
	// 切换实时路况
	class MyBtnListener implements View.OnClickListener {
		@Override
		public void onClick(View arg0) {
			// Both branches move to the same center and span and differ only in the traffic flag
			// they set, so each press flips that flag.
			if (mMapView.isTraffic()) { 
				mMapView.setTraffic(false);
				GeoPoint ptCenter = new GeoPoint((int) (39.92E6 * MapConstants.LV),
						(int) (116.46E6 * MapConstants.LV));
				mMapView.getController().animateTo(ptCenter);
				mMapView.getController().zoomToSpan(102450, 102450);
			} else {
				mMapView.setTraffic(true);
				GeoPoint ptCenter = new GeoPoint((int) (39.92E6 * MapConstants.LV),
						(int) (116.46E6 * MapConstants.LV));
				mMapView.getController().animateTo(ptCenter);
				mMapView.getController().zoomToSpan(102450, 102450 );
			}
		}
	}
}
