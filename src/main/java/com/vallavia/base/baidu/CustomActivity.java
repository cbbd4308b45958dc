/*
 * Shows a notification's title and content. The layout and view IDs are looked up by name at
 * runtime instead of through R, and the two texts come from the launching intent's extras.
 */
package com.vallavia.base.baidu;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.TextView;

import com.vallavia.comm.CNCommon;

/**
 * 显示通知的标题和内容
 * 
 */

public class CustomActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CNCommon.ScreenBrightSetting(this);
		Resources resource = this.getResources();
		String pkgName = this.getPackageName();
		// getIdentifier returns 0 for a name it cannot find, so a layout named custom_activity
		// with the ids title and content must exist in this package.
		setContentView(resource.getIdentifier("custom_activity", "layout",
				pkgName));
		TextView textView_Title = (TextView) findViewById(resource
				.getIdentifier("title", "id", pkgName));
		TextView textView_Content = (TextView) findViewById(resource
				.getIdentifier("content", "id", pkgName));

		Intent intent = getIntent();
		String title = intent.getStringExtra("notification_title");
		// A missing extra gives null, which setText shows as empty text.
		String content = intent.getStringExtra("notification_content");
		textView_Title.setText(title);
		textView_Content.setText(content);
	}
}
