/*
 * Menu screen for simple-image management: both labels send their clicks to this activity's
 * onClick, which chooses the target by view id and opens either CustomHomeList or AreapicList. The
 * intents carry no extras, and the lifecycle overrides only call super.
 */
package com.vallavia.pad.menu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.vallavia.comm.CNCommon;
import com.vallavia.pad.R;

public class SimpleImageMgr extends Activity implements View.OnClickListener{

	
	private TextView page_curhome;
	private TextView page_areapic;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		CNCommon.ScreenBrightSetting(this);
		
		setContentView(R.layout.simpleimage_mgr);
		
		// 标题
 		TextView baseTitleTv = (TextView) findViewById(R.id.base_title_tv);
 		baseTitleTv.setText("简图管理");

		
		page_curhome = (TextView)findViewById(R.id.page_curhome);
		page_curhome.setOnClickListener(this);
		
		page_areapic = (TextView)findViewById(R.id.page_areapic);
		page_areapic.setOnClickListener(this);
	}
	
	
	@Override
	public void onClick(View view) {
		// Only the two registered labels can reach this method; any other id falls to default and
		// nothing happens.
		switch (view.getId()) {
		case R.id.page_curhome:
			//首页简图列表
			Intent intent_homecustom = new Intent();
			intent_homecustom.setClass(this, CustomHomeList.class);
			startActivity(intent_homecustom);
			break;
			
		case R.id.page_areapic:
			//区域简图
			Intent intent_page_areapic = new Intent();
			intent_page_areapic.setClass(this, AreapicList.class);
			startActivity(intent_page_areapic);
			break;

		default:
			break;
		}
	}
	
	
	/**
	 * 当界面显示时
	 */
	@Override
	public void onResume() {
		super.onResume(); 
		
	}
	/**
	 * 当界面不显示时
	 */
	@Override
	public void onPause() {
		super.onPause();
	}
}
