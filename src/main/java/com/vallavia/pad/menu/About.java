/*
 * Shows the app version, closes on the title bar's back button, and flips the static lochist flag
 * on each long press of the version text. The flag lives only in memory, so it returns to false
 * whenever the process restarts.
 */
package com.vallavia.pad.menu;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.vallavia.comm.CNCommon;
import com.vallavia.pad.R;
import com.vallavia.parse.SysSetting;

/**
 * 关于：软件名称与版本。长按版本号开关定位轨迹日志（lochist，旧首页据此记录每个定位点）。
 */
public class About extends Activity {
	/** 是否把定位轨迹写入日志 */
	public static boolean lochist = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CNCommon.ScreenBrightSetting(this);
		setContentView(R.layout.about);

		TextView baseTitleTv = (TextView) findViewById(R.id.base_title_tv);
		baseTitleTv.setText("关于");
		Button btnReturn = (Button) findViewById(R.id.leftTBV);
		btnReturn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				About.this.finish();
			}
		});

		TextView version = (TextView) findViewById(R.id.about_version);
		version.setText("版本 V" + SysSetting.sysVERSION);
		version.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				lochist = !lochist;
				Toast.makeText(About.this, lochist ? "轨迹日志已开启" : "轨迹日志已关闭",
						Toast.LENGTH_SHORT).show();
				// Returning true consumes the long press, so no ordinary click follows it.
				return true;
			}
		});
	}
}
