/*
 * Settings screen that loads stored preferences from the "user_info" SharedPreferences in
 * onCreate, shows them as on/off images and text, and writes each change straight back to those
 * preferences and to the matching SysSetting static fields. Three switches flip an int between 0
 * and 1, and two single-choice dialogs store both the chosen label and its index. Tapping the
 * version label runs PicAsyncTask off the UI thread; it compares the server version with
 * SysSetting.sysVERSION and posts 1 or 2 to verhand. The handler then calls checkVersion, which
 * shows a toast or an update dialog that starts UpdateService. The appver flag keeps a second
 * query from starting until checkVersion runs or the server returns no version.
 */
package com.vallavia.pad.menu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import vallavia.cenmapsdk.android.search.simpleimage.Version_Data_APP;

import com.vallavia.comm.CNCommon;
import com.vallavia.comm.HandlerUtils;
import com.vallavia.pad.R;
import com.vallavia.pad.SHTrafficApp;
import com.vallavia.parse.PlayVoice;
import com.vallavia.parse.Prasevmsm;
import com.vallavia.parse.SysSetting;

/***
 * 系统设置功能配置（用户偏好设置）
 */
public class SettingActivity extends Activity {
	View curView; // 当前view
	ListView lvwSimple1;
	Button btnBack;
	SharedPreferences userInfo;
	
	private TextView app_version;
	private TextView tx_sound;
	private TextView tx_autoClose;
	private TextView tx_autoCloseStr;
	private TextView tv_autoRefreshStr;
	private TextView tx_about;
	private TextView tx_help;
	private TextView tx_autorefresh;
	private TextView tx_myRoute;
	
	private ImageView pushinfo_sliptravle;
	private ImageView pushinfo_slippic;
	private ImageView pushinfo_slipsound;
	
	/**
	 * Mirrors of the three stored switches; onCreate turns any stored value other than 1 into 0,
	 * so the click handlers only ever see 0 or 1.
	 */
	private int pushinfo;
	private int popflag;
	private int soundstr;

	public String appName = "智行者";
	public String downUrl = "http://www.download.example/download/app/SHTraffic.apk";
	/**
	 * Labels for setAutoCloseTime; the chosen index is stored as "picStayPos" and the label as
	 * "picStayStr".
	 */
	String[] autoCloseTimes = { "1分钟", "2分钟", "3分钟", "4分钟", "5分钟" };
	String[] downloadWays = { "数据", "图片" };
	/**
	 * Labels for setRefreshTime, where index 0 is the off choice; the index is stored as
	 * "autoRefPos" and the label as "autoRefStr".
	 */
	String[] antoRefreshTimes = { "关闭", "1分钟", "2分钟", "4分钟", "5分钟" };
	String[] soundSwitch = { "开", "关" };
	String mainSetStr = "高速路网";
	String autoRefStr = "关闭";
	String picStayStr = "1分钟";
	String downloadWayStr = "xml";
	/**
	 * True while no version query is running; it is set false before the task starts and back to
	 * true in checkVersion or when the server gives no version.
	 */
	private boolean appver = true;
	
	private Handler verhand;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 设置属性
		CNCommon.ScreenBrightSetting(this);
		userInfo = getSharedPreferences("user_info", MODE_PRIVATE);
		// Reads the device id from preferences only when no other code has already set it; the
		// version query later sends this id.
		if (HandlerUtils.DeviceId == null || HandlerUtils.DeviceId.equals(""))
		{
			HandlerUtils.DeviceId = userInfo.getString("deviceId", "");
		}
		
		setContentView(R.layout.setting_layout);
		HandlerUtils.aSettingActivity = this;

		// 返回按钮
		Button btnReturn = (Button) findViewById(R.id.leftTBV);
		btnReturn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SettingActivity.this.finish();
			}
		});

		// 设置标题
		TextView baseTitleTv = (TextView) findViewById(R.id.base_title_tv);
		baseTitleTv.setText("设置");
		
		//推送信息开关
		pushinfo_sliptravle = (ImageView)findViewById(R.id.pushinfo_sliptravle);
		pushinfo_sliptravle.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				Message msg = Message.obtain();
				// Push state, SysSetting.sysPUSHINF, the stored key, the image and the message
				// code change together: 101 means on and 102 means off.
				if(pushinfo == 0)
				{
					pushinfo = 1;
					SysSetting.sysPUSHINF = 1;
					userInfo.edit().putInt("sysPushInfo", 1).commit();
					pushinfo_sliptravle.setBackgroundResource(R.drawable.on_btn);
					msg.what = 101;
				}else{
					pushinfo = 0;
					SysSetting.sysPUSHINF = 0;
					userInfo.edit().putInt("sysPushInfo", 0).commit();
					pushinfo_sliptravle.setBackgroundResource(R.drawable.off_btn);
					msg.what = 102;
				}
				// 旧主界面在运行时由它开关推送；单独打开设置时只保存开关
				if (HandlerUtils.handler_MainActivityhandler != null) {
					HandlerUtils.handler_MainActivityhandler.sendMessage(msg);
				}
			}
			
		});
		
		//弹出图开关
		pushinfo_slippic = (ImageView)findViewById(R.id.pushinfo_slippic);
		pushinfo_slippic.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				// Same flip as the push switch, but nothing is sent to another screen.
				if(popflag == 0)
				{
					popflag = 1;
					SysSetting.sysPOPFLAG = 1;
					userInfo.edit().putInt("popflag", 1).commit();
					pushinfo_slippic.setBackgroundResource(R.drawable.on_btn);
				}else{
					popflag = 0;
					SysSetting.sysPOPFLAG = 0;
					userInfo.edit().putInt("popflag", 0).commit();
					pushinfo_slippic.setBackgroundResource(R.drawable.off_btn);
				}
			}
			
		});
		
		//语音开关
		pushinfo_slipsound = (ImageView)findViewById(R.id.pushinfo_slipsound);
		pushinfo_slipsound.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				// Turning sound on sets PlayVoice.mVolumeCount to 1; turning it off first stops
				// any sound that is playing, then sets the count to 0.
				if(soundstr == 0)
				{
					soundstr = 1;
					SysSetting.sysVOICE_ON = 1;
					userInfo.edit().putInt("soundPos", 1).commit();
					PlayVoice.mVolumeCount = 1;
					pushinfo_slipsound.setBackgroundResource(R.drawable.on_btn);
				}else{
					SysSetting.sysVOICE_ON = 0;
					soundstr = 0;
					userInfo.edit().putInt("soundPos", 0).commit();
					PlayVoice.StopSound();
					PlayVoice.mVolumeCount = 0;
					pushinfo_slipsound.setBackgroundResource(R.drawable.off_btn);
				}
				
			}
		});
		
		tx_myRoute = (TextView) findViewById(R.id.tv_route);
		tx_autoClose = (TextView) findViewById(R.id.tv_autoClose);
		
		tx_autorefresh = (TextView)findViewById(R.id.tv_autoRefresh);
		tx_autorefresh.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				setRefreshTime();
			}
		});
		tx_help = (TextView) findViewById(R.id.tv_help);
		tx_help.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				displayHelp();
			}
		});
		tx_autoCloseStr = (TextView) findViewById(R.id.tv_autoCloseStr);
		tx_autoCloseStr.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				setAutoCloseTime();
			}
		});
		tx_about = (TextView) findViewById(R.id.tv_about);
		tx_about.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				displayAbout();
			}
		});
		
		app_version = (TextView)findViewById(R.id.app_version);
		app_version.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				// Repeated taps while a query is running are ignored, so queries never overlap.
				if(appver)
				{
					appver = false;
				    //后台执行版本查询
					new PicAsyncTask().execute("");
				}
			}
			
		});
		
		// Created in onCreate on the UI thread, so handleMessage runs on the main thread, where
		// the dialogs and toast in checkVersion must be shown.
		verhand = new Handler()
		{
			@Override
			public void handleMessage(Message msg) {
				// 查询返回前界面已关闭时不再弹出对话框
				if(isFinishing()) {
					return;
				}
				// Code 1 means the server version is not newer and a toast is shown; code 2 means
				// it is newer and the update dialog opens.
				if(msg.what == 1) {
					checkVersion(false);
				}
				if(msg.what == 2) {
					checkVersion(true);
				}
			}
		};

		tv_autoRefreshStr = (TextView) findViewById(R.id.tv_autoRefreshStr);

		// When a key was never stored, both labels default to "1分钟", the download way to "xml",
		// and all three switches to 1, which is on.
		autoRefStr = userInfo.getString("autoRefStr", "1分钟");
		picStayStr = userInfo.getString("picStayStr", "1分钟");
		downloadWayStr = userInfo.getString("requestFlag", "xml");
		
		pushinfo = userInfo.getInt("sysPushInfo", 1);
		popflag = userInfo.getInt("popflag", 1);
		soundstr = userInfo.getInt("soundPos", 1);
		
		tv_autoRefreshStr.setText(autoRefStr);
		tx_autoCloseStr.setText(picStayStr);
		
		// Any stored value other than 1 is shown as off and reset to 0, so the next tap turns the
		// switch on.
		if(pushinfo == 1)
		{
			pushinfo_sliptravle.setBackgroundResource(R.drawable.on_btn);
		}else{
			pushinfo = 0;
			pushinfo_sliptravle.setBackgroundResource(R.drawable.off_btn);
		}
		if(popflag == 1)
		{
			pushinfo_slippic.setBackgroundResource(R.drawable.on_btn);
		}else{
			popflag = 0;
			pushinfo_slippic.setBackgroundResource(R.drawable.off_btn);
		}
		if(soundstr == 1)
		{
			pushinfo_slipsound.setBackgroundResource(R.drawable.on_btn);
		}else{
			soundstr = 0;
			pushinfo_slipsound.setBackgroundResource(R.drawable.off_btn);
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

	/**
	 * 设置简图滞留时间
	 */
	public void setAutoCloseTime() {
		
		// Defaults to index 0, the first label "1分钟", which matches the default label read in
		// onCreate.
		int closetime = userInfo.getInt("picStayPos", 0);
		
		// Choosing an item saves it and closes the dialog at once; the "确定" button only closes the
		// dialog without saving.
		new AlertDialog.Builder(this)
				.setTitle("简图自动关闭时间")
				.setIcon(android.R.drawable.ic_dialog_info)
				.setSingleChoiceItems(autoCloseTimes,
						userInfo.getInt("picStayPos", closetime),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// which indexes autoCloseTimes; for example, which 2 stores "3分钟"
								// and picStayPos 2, in two separate commits.
								picStayStr = autoCloseTimes[which];
								userInfo.edit()
										.putString("picStayStr", picStayStr)
										.commit();
								userInfo.edit().putInt("picStayPos", which)
										.commit();
								dialog.dismiss();
								SettingActivity.this.tx_autoCloseStr
										.setText(picStayStr);
							}
						}).setNegativeButton("确定", null).show();
		     
	}

	/**
	 * 设置刷新时间
	 */
	public void setRefreshTime() {
		// Defaults to index 1, which is "1分钟" in antoRefreshTimes and so matches the "autoRefStr"
		// default in onCreate.
		int refeshtime = userInfo.getInt("autoRefPos", 1);
		new AlertDialog.Builder(this)
				.setTitle("自动更新时间")
				.setIcon(android.R.drawable.ic_dialog_info)
				.setSingleChoiceItems(antoRefreshTimes,
						userInfo.getInt("autoRefPos", refeshtime),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// For example, which 0 stores "关闭" with autoRefPos 0.
								autoRefStr = antoRefreshTimes[which];
								userInfo.edit()
										.putString("autoRefStr", autoRefStr)
										.commit();
								userInfo.edit().putInt("autoRefPos", which)
										.commit();
								dialog.dismiss();
								SettingActivity.this.tv_autoRefreshStr
										.setText(autoRefStr);
							}
						}).setNegativeButton("确定", null).show();
	}

	/**
	 * 检查版本
	 */
	public void checkVersion(boolean flagver) {
		// flagver is true only when the server reported a newer version.
		if(flagver)
		{
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setTitle("软件升级")
					.setMessage("发现新版本,建议立即更新使用.")
					.setPositiveButton("更新",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {

									// UpdateService receives the app name and the fixed download
									// address as the "Key_App_Name" and "Key_Down_Url" extras.
									Intent updateIntent = new Intent(
											SettingActivity.this,
											UpdateService.class);
									updateIntent.putExtra("Key_App_Name",
											appName);
									updateIntent.putExtra("Key_Down_Url",
											downUrl);
									startService(updateIntent);
								}
							})
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
			alert.create().show();
		}else{
		   // Uses the application context, not this activity.
		   Toast.makeText(SHTrafficApp.application.getApplicationContext(), "此版本已经最新版本", Toast.LENGTH_LONG).show();	
		}
		// Reset after either outcome so the version label can start a new query.
		appver = true;
	}

	/**
	 * 帮助界面
	 */
	public void displayHelp() {
		Intent intent = new Intent(this, Help.class);
		startActivity(intent);
	}

	/**
	 * 关于界面
	 */
	public void displayAbout() {
		Intent intent = new Intent(this, About.class);
		startActivity(intent);
	}
	
	//获得版本号
    private class PicAsyncTask extends AsyncTask<String, Void, Boolean> {

		@Override
		protected void onPreExecute() {
 
		}

		@Override
		protected Boolean doInBackground(String... params) {
			
			// Runs on a worker thread; results go back to the UI through verhand messages, not
			// onPostExecute, and the returned value is always false.
			String version = SysSetting.sysVERSION;
			Prasevmsm servData = new Prasevmsm();

			Version_Data_APP dataVersion = servData.getDataVersion(HandlerUtils.DeviceId);
			// 服务器无应答时没有版本，可再次查询
			String fwqversion = dataVersion == null ? null : dataVersion.getAppversion();
			// A comparison happens only when both the local and server versions exist and the
			// server version is non-empty; otherwise nothing is posted and appver is reset so the
			// user can retry.
			if(version != null && fwqversion != null && !fwqversion.equals(""))
			{
				// Removes every "V", so "V2.10.0" becomes "2.10.0" before the segments are
				// compared.
				String verloc = version.replace("V", "");
				String verFwq = fwqversion.replace("V", "");
				// A positive result means the server version is newer and posts 2; an equal or
				// older version posts 1.
				if(compareVersion(verFwq, verloc) > 0)
				{
					Message ver = verhand.obtainMessage();
					ver.what = 2;
					verhand.sendMessage(ver);
				}else{
					Message ver = verhand.obtainMessage();
					ver.what = 1;
					verhand.sendMessage(ver);
				}
			}else{
				appver = true;
			}
			return false;
		}
	}

	/**
	 * 按段比较版本号（如2.10.0与2.9.1）：位数多的段数字大，位数相同再逐字比较，缺少的段按0计
	 */
	private static int compareVersion(String ver1, String ver2) {
		// Example: "2.10.0" against "2.9.1" has equal first segments, then "10" against "9" differ
		// in length by 1, so the result is positive. "2.1" against "2.1.0" pads the missing third
		// segment with "0" and returns 0.
		String[] parts1 = ver1.split("\\.");
		String[] parts2 = ver2.split("\\.");
		for (int i = 0; i < Math.max(parts1.length, parts2.length); i++) {
			String part1 = i < parts1.length ? parts1[i] : "0";
			String part2 = i < parts2.length ? parts2[i] : "0";
			// Only the sign matters; within equal lengths, characters are compared by code, so any
			// non-digit segments still give some order.
			int result = part1.length() != part2.length() ? part1.length() - part2.length() : part1.compareTo(part2);
			if (result != 0) {
				return result;
			}
		}
		// Every segment matched, including those padded with "0".
		return 0;
	}

}
