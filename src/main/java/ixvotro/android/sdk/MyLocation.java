/*
 * Shows the device's current location as text. onCreate starts the application's shared CNMKAPImgr
 * and builds a listener that formats each accepted fix into the textview. onResume registers that
 * listener and starts the manager; onPause removes it and stops the manager. The lifecycle runs
 * onCreate before onResume, so the listener exists before it is registered.
 */
package ixvotro.android.sdk;

import com.vallavia.pad.SHTrafficApp;

import android.app.Activity;
import android.location.GpsStatus;
import android.os.Bundle;
import android.widget.TextView;

import vallavia.cenmapsdk.android.control.CNMKAPImgr;
import vallavia.cenmapsdk.android.location.CNMKLocation;
import vallavia.cenmapsdk.android.location.ICNMKLocationListener;

public class MyLocation extends Activity {
	ICNMKLocationListener mLocationListener = null;
	
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mylocation);
        
        //获取CenMapApiDemoApp上下文对象并启动引擎
    	SHTrafficApp app = (SHTrafficApp)this.getApplication();
		if (app.mCNMKAPImgr == null) {
			app.mCNMKAPImgr = CNMKAPImgr.createMgr(this.getApplication());
			app.mCNMKAPImgr.init(app.mStrKey,new SHTrafficApp.MyGeneralListener());
		}
		app.mCNMKAPImgr.start();
		
		mLocationListener=new ICNMKLocationListener() {
			@Override
			public void onLocationChanged(CNMKLocation location) {
				// Null fixes and fixes whose latitude or longitude is not above zero are skipped, so
				// the text keeps the last accepted fix.
				if (location != null && location.getLatitude() > 0.0 && location.getLongitude() > 0.0){
					
					// The location type is cast to float so it matches the last %f specifier, and
					// time is printed with %s. %f gives six decimals, so latitude 31.2 shows as
					// 31.200000.
					String strLog = String.format("您当前的位置:\r\n纬度:%f\r\n经度:%f\r\n速度:%f\r\n海拔:%f\r\n时间:%s\r\n精度:%f\r\n方向:%f\r\n类型:%f", 
							location.getLatitude(), //纬度
							location.getLongitude(),//经度
							location.getSpeed(),	//速度
							location.getAltitude(),	//海拔
							location.getTime(),		//时间
							location.getAccuracy(),	//精度
							location.getBearing(),	//方向
							(float) location.getLocType());	//类型
					
					TextView textview = (TextView)findViewById(R.id.textview);
					textview.setText(strLog);
				}
			}

			@Override
			public void onGPSStatusChanged(GpsStatus status) {
			}
			
		};
    }
    
    @Override
    protected void onPause() {
        //注销位置更新事件
    	SHTrafficApp app = (SHTrafficApp)this.getApplication();
    	// The listener is removed before stop(), the same order onResume uses to register before
    	// start().
    	app.mCNMKAPImgr.getLocationManager().removeUpdates(mLocationListener);
    	app.mCNMKAPImgr.stop();
		super.onPause();
	}
    
    @Override
	protected void onResume() {
    	//注册位置更新事件
    	SHTrafficApp app = (SHTrafficApp)this.getApplication();
    	app.mCNMKAPImgr.getLocationManager().requestLocationUpdates(mLocationListener);
    	app.mCNMKAPImgr.start();
		super.onResume();
	}
}
