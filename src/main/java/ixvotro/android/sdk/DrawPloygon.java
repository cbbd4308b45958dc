/*
 * Shows a map and, on a button press, replaces its overlays with two filled, semi-transparent
 * triangles held in one multi-polygon overlay. Setup matches the line screen: it reuses or creates
 * the application-wide map manager, starts it, and loads the same layout, relabeling that layout's
 * draw button. The manager is stopped in onPause and restarted in onResume.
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
import vallavia.cenmapsdk.android.map.CNMKOverlayPolygons;
import vallavia.cenmapsdk.android.search.CNMKSearch;

import java.util.ArrayList;
import java.util.List;

public class DrawPloygon extends FragmentActivity {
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
	        // Created and initialized once, by whichever screen first finds it null; start is then
	        // called here and again by onResume right after.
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

		//绘制多边形的按钮
		mBtnDraw = (Button) findViewById(R.id.drawline);
		// The layout is the same one the line screen loads, so only this label tells the button
		// apart.
		mBtnDraw.setText("画面");
		View.OnClickListener clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CNMKOverlayPolygons polygons = new CNMKOverlayPolygons();
				GeoPoint[] points = new GeoPoint[3];
				points[0] = new GeoPoint(31208220, 121647360);
				points[1] = new GeoPoint(31346340, 121389280);
				points[2] = new GeoPoint(31268110, 121473720);

				GeoPoint[] points2 = new GeoPoint[3];
				points2[0] = new GeoPoint(31361970, 121456740);
				points2[1] = new GeoPoint(31354930, 121459620);
				points2[2] = new GeoPoint(31298640, 121487600);

				// Filled in the same order as listPaint below, so index 0 holds the first triangle
				// and its paint, and index 1 holds the second triangle and paint2.
				List<GeoPoint[]> listPoint = new ArrayList<GeoPoint[]>();
				listPoint.add(points);
				listPoint.add(points2);

				Paint paint = new Paint();
				paint.setColor(Color.RED);
				paint.setStrokeWidth(4);
				paint.setAntiAlias(true);
				// setAlpha must come after setColor, because setColor replaces the whole ARGB
				// value; the opaque red drops to alpha 50 of 255, so the map shows through the
				// fill.
				paint.setAlpha(50);
				paint.setStyle(Paint.Style.FILL);

				Paint paint2 = new Paint();
				paint2.setColor(Color.RED);
				paint2.setStrokeWidth(4);
				paint2.setAntiAlias(true);
				paint2.setAlpha(50);
				paint2.setStyle(Paint.Style.FILL);

				List<Paint> listPaint = new ArrayList<Paint>();
				listPaint.add(paint);
				listPaint.add(paint2);

				polygons.setPaint(listPaint);
				polygons.setData(listPoint);

				// Clearing first means each press replaces the earlier overlay rather than adding
				// another; the view is then centered on the first triangle's first vertex.
				mMapView.getOverlays().clear();
				mMapView.getOverlays().add(polygons);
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
