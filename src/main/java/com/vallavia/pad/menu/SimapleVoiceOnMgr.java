/*
 * Shows two SlipButton switches for voice announcements, one for the home page and one for the
 * pop-up image, and turns both on when the screen is created. Both buttons register this activity
 * under the same name, so OnChanged receives that same name from either one and shows a toast for
 * the new state. Nothing is saved, so each visit starts with both switches on again.
 */
package com.vallavia.pad.menu;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.vallavia.comm.CNCommon;
import com.vallavia.comm.SlipButton;
import com.vallavia.pad.R;

public class SimapleVoiceOnMgr extends Activity implements SlipButton.OnChangedListener{

	private SlipButton   home_slipButton;
	private SlipButton   areapic_slipButton;
	
	private TextView     homevoice_on;
	private TextView     areapic_on;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		CNCommon.ScreenBrightSetting(this);
		
		setContentView(R.layout.simaple_voice_on_mgr);
		
		home_slipButton = (SlipButton) findViewById(R.id.home_slipButton);
		home_slipButton.SetOnChangedListener("the one",this);
		areapic_slipButton = (SlipButton) findViewById(R.id.areapic_slipButton);
		areapic_slipButton.SetOnChangedListener("the one",this);
		
		// 标题
 		TextView baseTitleTv = (TextView) findViewById(R.id.base_title_tv);
 		baseTitleTv.setText("简图语音管理");
		
		homevoice_on = (TextView)findViewById(R.id.homevoice_on);
		homevoice_on.setText("首页语音播报开启");
		areapic_on = (TextView)findViewById(R.id.areapic_on);
		areapic_on.setText("弹出图语音播报开启");
		
		home_slipButton.setChecked(true);
		areapic_slipButton.setChecked(true);
	}
	
	@Override
	public void OnChanged(String strName, boolean CheckState) {
		
		// The toast text is the registered name followed by whether the switch is now opened or
		// closed.
		if(CheckState){
			Toast.makeText(SimapleVoiceOnMgr.this, strName + " is opened!",Toast.LENGTH_LONG).show();    
            }                     
            else{                       
            	Toast.makeText(SimapleVoiceOnMgr.this,strName + " is closed!",Toast.LENGTH_LONG).show();         
            } 
	}
}
