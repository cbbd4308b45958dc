/*
 * Shows one map view from its layout and keeps the map manager shared through SHTrafficApp in step
 * with the lifecycle. The manager is created and initialised once if missing, started in onCreate
 * and onResume, and stopped in onPause.
 */
package ixvotro.android.sdk;

import com.vallavia.pad.SHTrafficApp;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Button;
import android.widget.TextView;

import vallavia.cenmapsdk.android.control.CNMKAPImgr;
import vallavia.cenmapsdk.android.map.CNMKMapView;

public class AdminByCircleSearch_Test extends FragmentActivity{
	Button mBtnSearch = null;
	Button mBtngeocodingSearch = null;
	Button mBtnreversegeocodingSearch = null;
	Button mBtnadminByPointSearch = null;
	Button mBtnadminByRectSearch = null;
	TextView mTxt = null;
	Button mBtnadminByCircleSearch = null;
	CNMKMapView mMapView = null;
	@Override
	protected void onCreate(Bundle savedInstanceState ){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.adminbycirclesearch_test); 
		
		SHTrafficApp app = (SHTrafficApp)this.getApplication();	 		
 		if (app.mCNMKAPImgr == null) {
 			app.mCNMKAPImgr = CNMKAPImgr.createMgr( getApplication());
 	        app.mCNMKAPImgr.init( 
 	        		app.mStrKey , new SHTrafficApp.MyGeneralListener());  

 	    }
 		 
		app.mCNMKAPImgr.start();
		
		mMapView = (CNMKMapView) findViewById(R.id.cnmapView);
		// init runs after the manager has been started above, and no centre is set afterwards, so
		// the map opens at the position init chooses.
		mMapView.init();
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	
	}
	
	@Override
	protected void onPause() {
		SHTrafficApp app = (SHTrafficApp)this.getApplication();	 		
 		 		 		
		app.mCNMKAPImgr.stop();
		super.onPause();

	}
	

	@Override
	protected void onResume() {
        
		SHTrafficApp app = (SHTrafficApp)this.getApplication();	 		
 		
		app.mCNMKAPImgr.start();
		super.onResume();
	}
	
}
