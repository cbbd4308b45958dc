/*
 * Shows a map and, on a button press, draws one filled polygon with a hole: a five-point outer
 * ring and a four-point inner ring go to a single ring overlay. As on the other drawing screens,
 * the shared map manager is created if absent and started in onCreate, stopped in onPause and
 * restarted in onResume. The handler also sets a fixed zoom level before centering.
 */
package ixvotro.android.sdk;

import com.vallavia.pad.SHTrafficApp;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;

import vallavia.cenmapsdk.android.MapConstants;
import vallavia.cenmapsdk.android.GeoPoint;
import vallavia.cenmapsdk.android.control.CNMKAPImgr;
import vallavia.cenmapsdk.android.map.CNMKMapView;
import vallavia.cenmapsdk.android.map.CNMKOverlayPolygonRing;
import vallavia.cenmapsdk.android.search.CNMKSearch;

public class DrawPloygonRing extends FragmentActivity {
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
	        // Only the first screen to find the application's manager null creates and initializes
	        // it; every later screen reuses that instance.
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
		mMapView.setPassableRoadInfo(false);
		//设置在缩放动画过程中也显示overlay
		mMapView.setDrawOverlayWhenZooming(true);
		GeoPoint ptCenter = new GeoPoint((int) (31.23053E6 * MapConstants.LV),
				(int) (121.47379E6 * MapConstants.LV));

		mMapView.getController().setCenter(ptCenter);

		//绘制环形多边形的按钮
		mBtnDraw = (Button) findViewById(R.id.drawline);
		mBtnDraw.setText("画面");
		View.OnClickListener clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CNMKOverlayPolygonRing polygons = new CNMKOverlayPolygonRing();
				// 外环
				GeoPoint[] points = new GeoPoint[5];
				points[0] = new GeoPoint(31000000, 121000000);
				points[1] = new GeoPoint(30000000, 121000000);
				points[2] = new GeoPoint(30000000, 120000000);
				points[3] = new GeoPoint(30200000, 119000000);
				points[4] = new GeoPoint(31000000, 120000000);
				// 内环
				GeoPoint[] points2 = new GeoPoint[4];
				// Every inner vertex lies inside the outer ring: the inner square spans 30300000
				// to 30700000 by 120300000 to 120700000, within the outer ring's rectangular part
				// of 30000000 to 31000000 by 120000000 to 121000000.
				points2[0] = new GeoPoint(30700000, 120700000);
				points2[1] = new GeoPoint(30300000, 120700000);
				points2[2] = new GeoPoint(30300000, 120300000);
				points2[3] = new GeoPoint(30700000, 120300000);
				Paint paint = new Paint();
				paint.setColor(Color.RED);
				paint.setStrokeWidth(4);
				paint.setAntiAlias(true);
				// Alpha 150 of 255 is set after setColor, which would otherwise reset it, so this
				// fill is more opaque than the alpha 50 used for the plain polygons.
				paint.setAlpha(150);
				paint.setStyle(Paint.Style.FILL);
				polygons.setPaint(paint);
				// The outer ring is passed first and the inner ring second, and one paint covers
				// the whole shape.
				polygons.setData(points, points2);

				mMapView.getOverlays().clear();
				mMapView.getOverlays().add(polygons);
				mMapView.invalidate();
				// The zoom level is set before centering, so the view both zooms and moves to the
				// outer ring's first vertex.
				mMapView.setZoomLevel(3);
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
