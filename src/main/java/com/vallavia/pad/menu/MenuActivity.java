/*
 * Main tab screen that hosts seven child activities in a TabHost, with a RadioGroup switching
 * between four of them. onCreate registers the instance in HandlerUtils, builds the intents and
 * then the tab specs. The host and three of the intents are static, so other classes can reach
 * them. A back release within two seconds of the previous one finishes the activities registered
 * in HandlerUtils and ends the process.
 */
package com.vallavia.pad.menu;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.Toast;

import com.vallavia.comm.HandlerUtils;
import com.vallavia.pad.R;

/**
 * description 主界面
 */
public class MenuActivity extends TabActivity implements
		RadioGroup.OnCheckedChangeListener {
	/**
	 * Time of the last back release that showed the exit toast. Starting at 0 means the first
	 * release always shows the toast.
	 */
	private long mExitTime = 0;
	private static final String TAB_TAG_HOME = "tab_tag_home";
	public static final String TAB_TAG_CURHOME = "tab_tag_cruhome";
	public static final String TAB_TAG_TRAFFICINDEX = "tab_tag_index";
	public static final String TAB_TAG_AreapicList = "tab_tag_AreapicList";
	public static final String TAB_TAG_TRAFFICINDEXLIST = "tab_tag_index_list";
	public static final String TAB_TAG_IMAGEMAP = "tab_tag_ImageMap";
	private RadioGroup mainTab;
	private static final String TAB_TAG_SETTING = "tab_tag_setting";

	/**
	 * Static, and reassigned by each new instance in setupIntent, so it points to the most
	 * recently created host.
	 */
	public static TabHost mTabHost;
	private Intent mHomeIntent;
	private Intent mCurhomeIntent;
	/**
	 * Static, so other classes can set extras on the intent the traffic index tab was built from.
	 */
	public static Intent mTrafficIndexIntent;
	public static Intent mTrafficIndexListIntent;
	private Intent mSettingIntent;
	private Intent mAreapicListIntent;
	public static Intent mImageMapListIntent;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		HandlerUtils.handler_MenuActivity = this;
		setContentView(R.layout.maintabs);
		mainTab = (RadioGroup) findViewById(R.id.main_radio);
		mainTab.setOnCheckedChangeListener(this);
		// Order matters here: setupIntent hands these intent fields to the tab specs, so the
		// intents must exist first.
		prepareIntent();
		setupIntent();
	}

	private void prepareIntent() {
		mHomeIntent = new Intent(this, HomeActivity.class);
		mCurhomeIntent = new Intent(this, CustomHomeList.class);
		mTrafficIndexIntent = new Intent(this, TrafficIndexActivity.class);
		mSettingIntent = new Intent(this, SettingActivity.class);
		mAreapicListIntent = new Intent(this, AreapicList.class);
		mTrafficIndexListIntent = new Intent(this, TrafficIndexList.class);
		mImageMapListIntent = new Intent(this, ImageMap.class);
	}

	private void setupIntent() {
		this.mTabHost = getTabHost();

		TabHost localTabHost = this.mTabHost;

		// The first tab added is shown at start, so the home tab is the initial screen.
		localTabHost.addTab(buildTabSpec(TAB_TAG_HOME,
				R.string.main_home, R.drawable.icon_1_n,
				this.mHomeIntent));
		localTabHost.addTab(buildTabSpec(TAB_TAG_CURHOME,
				R.string.main_curhome, R.drawable.icon_2_n,
				this.mCurhomeIntent));
		localTabHost.addTab(buildTabSpec(TAB_TAG_TRAFFICINDEX,
				R.string.main_index, R.drawable.icon_3_n,
				this.mTrafficIndexIntent));
		localTabHost.addTab(buildTabSpec(TAB_TAG_SETTING,
				R.string.menu_setting, R.drawable.icon_4_n,
				this.mSettingIntent));
		// These three tabs reuse the setting label and icon and have no radio button case. Their
		// tags are public and the host is static, so other classes can select them by tag.
		localTabHost.addTab(buildTabSpec(TAB_TAG_AreapicList,
				R.string.menu_setting, R.drawable.icon_4_n,
				this.mAreapicListIntent));
		localTabHost.addTab(buildTabSpec(TAB_TAG_TRAFFICINDEXLIST,
				R.string.menu_setting, R.drawable.icon_4_n,
				this.mTrafficIndexListIntent));
		localTabHost.addTab(buildTabSpec(TAB_TAG_IMAGEMAP,
				R.string.menu_setting, R.drawable.icon_4_n,
				this.mImageMapListIntent));
	}

	private TabHost.TabSpec buildTabSpec(String tag, int resLabel, int resIcon,
			final Intent content) {
		// The label text and icon are resolved from resources here; the content is the child
		// activity's intent.
		return this.mTabHost.newTabSpec(tag)
				.setIndicator(getString(resLabel),
						getResources().getDrawable(resIcon)).setContent(content);
	}

	// リスナー
	@Override
	public void onCheckedChanged(RadioGroup mainTab, int CheckedId) {
		// IDs not listed here are ignored, leaving the current tab unchanged.
		switch (CheckedId) {
		case R.id.radio_button0:
			this.mTabHost.setCurrentTabByTag(TAB_TAG_HOME);
			break;
		case R.id.radio_button1:
			this.mTabHost.setCurrentTabByTag(TAB_TAG_CURHOME);
			break;
		case R.id.radio_button2:
			// Each time this button is checked, empty name and fstr_regionid extras are written
			// onto the shared traffic index intent before switching.
			Bundle bundle = new Bundle();
			bundle.putString("name", "");
			bundle.putString("fstr_regionid", "");
			mTrafficIndexIntent.putExtras(bundle);

			this.mTabHost.setCurrentTabByTag(TAB_TAG_TRAFFICINDEX);
			break;
		case R.id.radio_button3:
			this.mTabHost.setCurrentTabByTag(TAB_TAG_SETTING);
			break;
		}

	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int action = event.getAction();
		int keyCode = event.getKeyCode();
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Only the release acts, but the press is also consumed, since the method returns true
			// for both. Example: a release at 10000 ms with mExitTime 0 shows the toast and stores
			// 10000. A release at 11500 (1500 apart) exits, while one at 12500 shows the toast
			// again.
			if (action == KeyEvent.ACTION_UP) {
				if ((System.currentTimeMillis() - mExitTime) > 2000) {
					Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
					mExitTime = System.currentTimeMillis();
				} else {
					// Each registered activity is finished only if it has been set.
					if (HandlerUtils.aMainContainerActivity != null) {
						HandlerUtils.aMainContainerActivity.finish();
					}
					if (HandlerUtils.aMainActivity != null) {
						HandlerUtils.aMainActivity.finish();
					}
					finish();
					// Ends the whole process after the finish calls.
					System.exit(0);
				}
			}
			break;
		default:
			// Every key other than back keeps the default dispatch.
			return super.dispatchKeyEvent(event);
		}
		return true;
	}
}
