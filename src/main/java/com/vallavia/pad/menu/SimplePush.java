/*
 * Shows one pushed notification: onCreate reads the "notification_title" and
 * "notification_content" extras from the launching intent into two text views. It also stores this
 * instance in HandlerUtils.aSimplePush.
 */
package com.vallavia.pad.menu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.vallavia.comm.CNCommon;
import com.vallavia.comm.HandlerUtils;
import com.vallavia.pad.R;

public class SimplePush extends Activity
{
	private TextView simple_push_title;
	private TextView simple_push_content;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		CNCommon.ScreenBrightSetting(this);
		HandlerUtils.aSimplePush = this;
		setContentView(R.layout.simple_push);
		simple_push_title = (TextView)findViewById(R.id.simple_push_title);
		simple_push_content = (TextView)findViewById(R.id.simple_push_content);
		
		Intent intent = getIntent();
		String title = intent.getStringExtra("notification_title");
		// If an extra is missing, the value is null, and setText then shows an empty view instead
		// of failing.
		String content = intent.getStringExtra("notification_content");
		
		simple_push_title.setText(title);
		simple_push_content.setText(content);
	}
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}
}
