/*
 * Shows the feedback screen: it applies the shared brightness setting, records this instance in
 * HandlerUtils.aUserReviewActivity, inflates the layout and titles it with the feedback email
 * label.
 */
package com.vallavia.pad.menu;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.vallavia.comm.CNCommon;
import com.vallavia.comm.HandlerUtils;
import com.vallavia.pad.R;

public class UserReviewActivity extends Activity{
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CNCommon.ScreenBrightSetting(this);
		HandlerUtils.aUserReviewActivity=this;
		setContentView(R.layout.userreview_actitvity);
		 TextView user_review_tv=(TextView) findViewById(R.id.base_title_tv);
		 user_review_tv.setText("反馈邮箱");
	}
	

}
