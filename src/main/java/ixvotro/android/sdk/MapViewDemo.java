/*
 * Demonstrates map view settings and controls. onCreate starts the shared CNMKAPImgr held by the
 * application and configures the map: satellite off, a custom scale bar, traffic on and a fixed
 * centre. It then attaches two touch listeners and wires seven buttons to inner listener classes,
 * each of which acts directly on mMapView or on the manager. The fields display and language
 * remember toggle state between clicks. onPause and onResume stop and restart the shared manager.
 */
package ixvotro.android.sdk;

import com.vallavia.pad.SHTrafficApp;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import vallavia.cenmapsdk.android.GeoPoint;
import vallavia.cenmapsdk.android.control.CNMKAPImgr;
import vallavia.cenmapsdk.android.map.CNMKMapView;
import vallavia.cenmapsdk.android.map.CNMKScaleSytle;
import vallavia.cenmapsdk.android.map.ICNMKMapViewOnTouchListener;

/**
 * Demo class, used to place a map and control their life cycle.
 *
 */
public class MapViewDemo extends FragmentActivity {
	CNMKMapView mMapView;
	Button mItsBtn = null;
	Button chang_language = null;
	Button stop_false = null;
	Button stop_true = null;
	Button stopPanning = null;
	Button displayzoom = null;
	Button logon = null;
	boolean display = true;
	/**
	 * This is the language the map shows; it starts in Chinese. Each toggle switches between "en"
	 * and "zh" and stores the new value, so the next click goes the other way.
	 */
	String language = "zh";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SHTrafficApp app = (SHTrafficApp) this.getApplication();
		// Only the first activity to run creates the manager and initialises it with the
		// application's key. The start() below is called on every create.
		if (app.mCNMKAPImgr == null) {
			app.mCNMKAPImgr = CNMKAPImgr.createMgr(this.getApplication());
			app.mCNMKAPImgr.init(app.mStrKey, new SHTrafficApp.MyGeneralListener());
		}
		app.mCNMKAPImgr.start();
		setContentView(R.layout.mapviewdemo);
		mMapView = (CNMKMapView) findViewById(R.id.cnmapView);
		mMapView.init();
		mMapView.setBuiltInZoomControls(true);

		// 设置Map View中是否开启卫星
		mMapView.setSatellite(false);

		// 设置卫星城市影像显示的时候是否显示交通线名字
		mMapView.setPassableRoadInfo(false);

		// 设置在指定屏幕位置显示比例尺
		CNMKScaleSytle bb = new CNMKScaleSytle();
		// The scale bar draws its text with this paint (black, size 30, sans-serif) and its line
		// with paint2 (blue, width 5), at x 50, y 150 on screen.
		Paint paint = new Paint();
		paint.setColor(Color.BLACK);
		paint.setTextSize(30);
		paint.setTypeface(Typeface.SANS_SERIF);

		Paint paint2 = new Paint();
		paint2.setColor(Color.BLUE);
		paint2.setStrokeWidth(5);

		bb.setLinePaint(paint2);
		bb.setTextPaint(paint);
		bb.setX(50);
		bb.setY(150);
		mMapView.setScale(true, bb);
		// 地图Map View中根据中心点设置经度和纬度
		GeoPoint pt1 = new GeoPoint(31230530,
				121473790);
		mMapView.setTraffic(true);
		mMapView.convertMap2Scr(pt1);// 将地理坐标转换为屏幕坐标
		mMapView.convertScr2Map(40, 40);// 将屏幕坐标转换为地理坐标
		mMapView.getController().setCenter(pt1);

		// 为Map View设置Touch监听器
		View.OnTouchListener mTouchListener = new View.OnTouchListener() {

			// A toast appears when a gesture ends with ACTION_UP. Returning false means this
			// listener never reports the event as consumed.
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				if (MotionEvent.ACTION_UP == event.getAction()) {
					Toast.makeText(SHTrafficApp.application.getApplicationContext(), "长按", Toast.LENGTH_LONG).show();
				}
				return false;
			}
		};

		// 为Map View设置扩展Touch监听器
		CNMKMapViewOnTouchListener listener = new CNMKMapViewOnTouchListener();
		mMapView.regCNMKMapViewOnTouchListener(listener);
		mMapView.regCNMKMapTouchListener(mTouchListener);

		mItsBtn = (Button) findViewById(R.id.itsenable);
		mItsBtn.setOnClickListener(new MyBtnListener());

		chang_language = (Button) findViewById(R.id.chang_language);
		chang_language.setOnClickListener(new chang_languageListener());

		// 中断动画================================
		stop_true = (Button) findViewById(R.id.stop_true);
		stop_true.setOnClickListener(new stop_trueListener());

		stop_false = (Button) findViewById(R.id.stop_false);
		stop_false.setOnClickListener(new stop_falseListener());

		stopPanning = (Button) findViewById(R.id.stopPanning);
		stopPanning.setOnClickListener(new stopPanningListener());

		logon = (Button) findViewById(R.id.logon);
		logon.setOnClickListener(new logonListener());

		displayzoom = (Button) findViewById(R.id.displayzoom);
		displayzoom.setOnClickListener(new displayzoomListener());

	}

	@Override
	protected void onPause() {
		SHTrafficApp app = (SHTrafficApp) this.getApplication();
		// Stops the manager shared through the application; onResume starts it again.
		app.mCNMKAPImgr.stop();
		super.onPause();
	}

	@Override
	protected void onResume() {
		SHTrafficApp app = (SHTrafficApp) this.getApplication();
		app.mCNMKAPImgr.start();
		super.onResume();
	}

	class MyBtnListener implements View.OnClickListener {

		@Override
		public void onClick(View vlaue) {
			// Traffic is set to the negation of isTraffic(), and invalidate() requests a redraw
			// with the new layer state.
			mMapView.setTraffic(!mMapView.isTraffic());
			mMapView.invalidate();
		}

	}

	// 中断动画================================
	class stop_trueListener implements View.OnClickListener {

		@Override
		public void onClick(View vlaue) {

			// The two stop buttons differ only in the boolean passed to stopAnimation.
			mMapView.stopAnimation(true);
		}

	}

	class stop_falseListener implements View.OnClickListener {

		@Override
		public void onClick(View vlaue) {

			mMapView.stopAnimation(false);
		}

	}

	class stopPanningListener implements View.OnClickListener {

		@Override
		public void onClick(View vlaue) {

			mMapView.getController().stopPanning();
		}

	}

	class CNMKMapViewOnTouchListener implements ICNMKMapViewOnTouchListener {

		@Override
		public boolean onTouch(MotionEvent event, int action) {

			return false;
		}

	}

	class chang_languageListener implements View.OnClickListener {

		@Override
		public void onClick(View vlaue) {
			// Any stored value other than "en", including the initial "zh", switches the map to
			// English.
			if (language.equals("en")) {
				mMapView.changeLanguage("zh");
				language = "zh";
			} else {
				mMapView.changeLanguage("en");
				language = "en";
			}

		}

	}

	class logonListener implements View.OnClickListener {

		@Override
		public void onClick(View vlaue) {
			// Calls handInit on the manager returned by CNMKAPImgr.getMgr(), using a literal key
			// string and a new general listener. This is separate from the application-key init
			// done in onCreate.
			CNMKAPImgr.getMgr().handInit("YOUR_CENMAP_KEY",
					new SHTrafficApp.MyGeneralListener());

		}
	}

	class displayzoomListener implements View.OnClickListener {

		@Override
		public void onClick(View vlaue) {
			// display starts true to match setBuiltInZoomControls(true) in onCreate. Each click
			// hides or shows the controls and flips the flag to match.
			if (display == true) {
				display = false;
				mMapView.setBuiltInZoomControls(false);
			} else {
				mMapView.setBuiltInZoomControls(true);
				display = true;
			}

		}

	}
}
