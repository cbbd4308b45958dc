/*
 * Terms-of-service screen that shows the bundled fuwu.html in a WebView under a fixed title.
 * Releasing the agree button stores agree = 1 in the user_info preferences, starts HomeActivity
 * and then Navi, and finishes this screen. A second back release within two seconds finishes the
 * activities registered in HandlerUtils and then this one, without ending the process.
 */
package com.vallavia.pad.menu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.vallavia.comm.CNCommon;
import com.vallavia.comm.HandlerUtils;
import com.vallavia.pad.R;

/**
 * description 服务条款页面
 */
public class Mianzesm extends Activity {
	/**
	 * Time of the last back release that showed the toast; starting at 0 means the first release
	 * always shows it.
	 */
	private long mExitTime = 0;
	/**
	 * Kept as the Context for intents built inside the touch listener, where this refers to the
	 * listener.
	 */
	private Activity mActivity;
	private SharedPreferences userInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.mianzesm);
		
		CNCommon.ScreenBrightSetting(this);
		
		// The same preferences file that MsgWebViewActivity writes login fields into; the agree
		// key is written here.
		userInfo = getSharedPreferences("user_info", Context.MODE_PRIVATE);

		TextView titleView = ((TextView) findViewById(R.id.base_title_tv));
		titleView.setText("服务条款");
		
		mActivity = this;
		HandlerUtils.aMianzesm = this;
		//加载授权

        Button btnReturn = (Button) findViewById(R.id.rightTBV);
        btnReturn.setText("同意");
        btnReturn.setVisibility(View.VISIBLE);
        // Every touch event is consumed, so only the release case below does anything and normal
        // click handling never runs.
        btnReturn.setOnTouchListener(new View.OnTouchListener(){ 
     		public boolean onTouch(View v, MotionEvent event){ 
			
			int MotionEventCode = event.getAction(); 

			switch(v.getId()){ 
			case R.id.rightTBV: 
				switch(MotionEventCode){ 
				case MotionEvent.ACTION_UP:         	
					Mianzesm.this.setResult(RESULT_OK); 
					// commit writes synchronously, so the flag is stored before the next screens
					// start.
					userInfo.edit().putInt("agree", 1).commit();
					Intent intent = new Intent();
					intent.setClass(mActivity, HomeActivity.class);
					startActivity(intent);
					// Started after HomeActivity, so Navi is on top when this screen finishes.
					Intent intentNavi = new Intent(mActivity,Navi.class);
					startActivity(intentNavi);
					Mianzesm.this.finish();
					return true;
				} 
			} 
			
			return true; 
		} 
        });
		//加载Web页面
		WebView webview = (WebView) findViewById(R.id.webView1);
		WebSettings webSettings = webview.getSettings(); 
		webSettings.setSavePassword(false);
		webSettings.setSaveFormData(false);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(false);
		webview.loadUrl("file:///android_asset/fuwu.html");
		
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int action = event.getAction();
		int keyCode = event.getKeyCode();
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (action == KeyEvent.ACTION_UP) {
				if ((System.currentTimeMillis() - mExitTime) > 2000) {
					Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
					mExitTime = System.currentTimeMillis();
				} else {
					if(HandlerUtils.aMainContainerActivity != null){
						HandlerUtils.aMainContainerActivity.finish();
					}
					if(HandlerUtils.aMainActivity != null){
						HandlerUtils.aMainActivity.finish();
					}
					if(HandlerUtils.aHomeActivity != null){
						HandlerUtils.aHomeActivity.finish();
					}
					// Unlike MenuActivity, no System.exit follows; only activities are finished.
					finish();
				}
			}
			break;
		default:
			return super.dispatchKeyEvent(event);
			
		}		return true;
	}

	@Override
	public void onResume() {
		super.onResume();


	}

	@Override
	public void onPause(){
		super.onPause();

	}
}
