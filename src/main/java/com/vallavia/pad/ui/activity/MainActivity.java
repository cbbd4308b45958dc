/*
 * Hosts the app's five bottom tabs: home, map, trip, notification and user. One fragment per tab
 * is created on first use and then only hidden or shown. setTabSelection is the single path for
 * switching. It takes its index from the launch intent, from tab clicks and from an EventBus
 * message, and it resets the tab icons and toolbar menu items each time. onCreate also starts the
 * self-update check and Baidu push, records a server-side login flag on a worker thread, and
 * registers a connectivity receiver that onDestroy unregisters. The voice on/off state is read
 * from preferences, passed to the home fragment and changed from the volume menu item.
 */
package com.vallavia.pad.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.android.pushservice.PushManager;
import com.vallavia.base.SharedPreferencesManager;
import com.vallavia.base.baidu.BaiduUtils;
import com.vallavia.comm.HandlerUtils;
import com.vallavia.pad.R;
import com.vallavia.pad.base.EventBusMessage;
import com.vallavia.pad.presenter.TripPresenter;
import com.vallavia.pad.ui.fragment.HomeFragment;
import com.vallavia.pad.ui.fragment.MapFragment;
import com.vallavia.pad.ui.fragment.NotificationFragment;
import com.vallavia.pad.ui.fragment.TripFragment;
import com.vallavia.pad.ui.fragment.UserFragment;
import com.vallavia.parse.Prasevmsm;
import com.vallavia.util.DeviceUtil;
import com.iflytek.autoupdate.IFlytekUpdate;
import com.iflytek.autoupdate.IFlytekUpdateListener;
import com.iflytek.autoupdate.UpdateInfo;
import com.iflytek.autoupdate.UpdateType;

public class MainActivity extends BaseActivity {

    /**
     * Mirrors the voice_is_close preference; it sets the volume icon and is passed to HomeFragment
     * when that fragment is created.
     */
    private Boolean isVoiceClose = false;

    @BindView(R.id.layout_home)
    RelativeLayout homeLayout;
    @BindView(R.id.layout_map)
    RelativeLayout mapLayout;
    @BindView(R.id.layout_trip)
    RelativeLayout travelLayout;
    @BindView(R.id.layout_notification)
    RelativeLayout notificationLayout;
    @BindView(R.id.layout_user)
    RelativeLayout userLayout;

    @BindView(R.id.img_home)
    ImageView homeImage;
    @BindView(R.id.img_map)
    ImageView mapImage;
    @BindView(R.id.img_travel)
    ImageView tripImage;
    @BindView(R.id.img_notification)
    ImageView notificationImage;
    @BindView(R.id.img_user)
    ImageView userImage;
    private FragmentManager fragmentManager;
    /**
     * Each tab fragment stays null until its tab is first selected; after that it is reused, never
     * replaced.
     */
    private HomeFragment homeFragment;
    private MapFragment mapFragment;
    private TripFragment tripFragment;
    private NotificationFragment notificationFragment;
    private UserFragment userFragment;

    /**
     * Menu items stay null until onCreateOptionsMenu runs, which is why setTabSelection checks
     * mAddMenuItem before changing their visibility.
     */
    private MenuItem mAddMenuItem;
    private MenuItem mVolumeMenuItem;
    private MenuItem mShareMenuItem;
    private MenuItem mSettingMenuItem;

    private NetWorkChangeBroadcastReceiver mNetWorkChangeBroadcastReceiver;

    /**
     * Preferences file SHTRAFFIC_USER_PREFERENCES, written from the background login-flag check.
     */
    private SharedPreferencesManager userSpManager;
    private IFlytekUpdate updManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        autoUpdateByIFlyte();
        ButterKnife.bind(this);
        fragmentManager = getSupportFragmentManager();
        // These static fields on HandlerUtils are set here so that other code can reach assets and
        // resources without a context.
        HandlerUtils.assetManager = getResources().getAssets();
        HandlerUtils.getResources = getResources();

        isVoiceClose = new SharedPreferencesManager(this).getBoolean("voice_is_close");

        if (getIntent() != null) {
            // The extra defaults to 0; the values 0, 3 and 4 each open the matching tab here.
            int tab = getIntent().getIntExtra("tab", 0);
            switch (tab) {
                case 0:
                    setTabSelection(0);
                    break;
                case 3:
                    setTabSelection(3);
                    break;
                case 4:
                    setTabSelection(4);
                    break;
            }
        } else
            setTabSelection(0);

        startBaiduPush();

        // Built before the thread starts, because the thread's run method uses this field.
        userSpManager = new SharedPreferencesManager(this, "SHTRAFFIC_USER_PREFERENCES");
        //在后台查询该设备的登录标记，已登录则记录下来
        new Thread(new Runnable() {
            @Override
            public void run() {
                Prasevmsm psMsm = new Prasevmsm();
                try {
                    // The lookup uses HandlerUtils.DeviceId and runs off the main thread; if it
                    // throws, the trace is printed and loginNum is left as it was.
                    boolean flag = psMsm.getLoginFlag(HandlerUtils.DeviceId);
                    if (flag) {
                        userSpManager.saveInt("loginNum", 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();

        // Registered for connectivity changes for the activity's whole life; the matching
        // unregisterReceiver is in onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mNetWorkChangeBroadcastReceiver = new NetWorkChangeBroadcastReceiver();
        registerReceiver(mNetWorkChangeBroadcastReceiver, filter);
    }

    @Override
    protected void onResume() {
        showToolBar();
        super.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main_activity, menu);
        // The items are stored so that setTabSelection and the volume toggle can change them
        // later.
        mAddMenuItem = menu.findItem(R.id.menu_add_item);
        mVolumeMenuItem = menu.findItem(R.id.menu_volume_item);
        mVolumeMenuItem.setIcon(isVoiceClose ? R.mipmap.volume_off : R.mipmap.volume_on);
        mSettingMenuItem = menu.findItem(R.id.menu_setting_item);
        mShareMenuItem = menu.findItem(R.id.menu_share_item);
        // This reads the launch intent again, so a screen started on tab 4 shows settings instead
        // of volume even if the menu is built after the first tab selection.
        if (getIntent().getIntExtra("tab", 0) == 4) {
            mVolumeMenuItem.setVisible(false);
            mSettingMenuItem.setVisible(true);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_setting_item:
                userFragment.onSettingClick();
                break;
            case R.id.menu_share_item:
                mapFragment.onShareClick();
                break;
            case R.id.menu_volume_item:
                // The toggle only acts once the home fragment exists. It flips isVoiceClose, swaps
                // the icon, tells the fragment, and saves the new value under voice_is_close,
                // which onCreate reads back on the next start.
                if (homeFragment != null) {
                    if (isVoiceClose) {
                        mVolumeMenuItem.setIcon(R.mipmap.volume_on);
                        isVoiceClose = false;
                        homeFragment.openVoice();
                        new SharedPreferencesManager(this).saveBoolean("voice_is_close", isVoiceClose);
                    } else {
                        mVolumeMenuItem.setIcon(R.mipmap.volume_off);
                        isVoiceClose = true;
                        homeFragment.closeVoice();
                        new SharedPreferencesManager(this).saveBoolean("voice_is_close", isVoiceClose);
                    }
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 开启百度推送服务
     */
    public void startBaiduPush() {
        // The push API key comes from BaiduUtils.getMetaValue under the name api_key.
        PushManager.startWork(getApplicationContext(),
                0,
                BaiduUtils.getMetaValue(this, "api_key"));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Switching works in steps inside one transaction. First every icon is reset and every
     * existing fragment is hidden. Then the chosen tab's fragment is either added (on first visit)
     * or shown. Finally its icon, title, menu items and title/search views are set, and the
     * transaction is committed. For example, going from tab 0 to tab 1 the first time hides
     * homeFragment, adds a new MapFragment and shows the share item; returning to tab 0 hides
     * mapFragment and shows homeFragment again.
     */
    private void setTabSelection(int index) {
        clearSelection();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        hideFragments(ft);
        switch (index) {
            case 0: {
                //当点击了首页tab时，改变控件的图片为选中状态
                homeImage.setImageResource(R.drawable.home_selected);
                if (homeFragment == null) {
                    // The stored voice state is passed only at creation; later changes reach the
                    // fragment through openVoice and closeVoice.
                    homeFragment = HomeFragment.newInstance(isVoiceClose);
                    ft.add(R.id.content_main, homeFragment);
                } else
                    ft.show(homeFragment);
                setTitle("智行者");
                if (mAddMenuItem != null) {
                    mAddMenuItem.setVisible(false);
                    mShareMenuItem.setVisible(false);
                    mVolumeMenuItem.setVisible(true);
                    mSettingMenuItem.setVisible(false);
                }
                mTitleTx.setVisibility(View.VISIBLE);
                searchView.setVisibility(View.GONE);
                break;
            }
            case 1: {
                mapImage.setImageResource(R.drawable.map_selected);
                if (mapFragment == null) {
                    mapFragment = new MapFragment();
                    ft.add(R.id.content_main, mapFragment);
                } else
                    ft.show(mapFragment);
                if (mAddMenuItem != null) {
                    mAddMenuItem.setVisible(false);
                    mShareMenuItem.setVisible(true);
                    mVolumeMenuItem.setVisible(false);
                    mSettingMenuItem.setVisible(false);
                }
                mTitleTx.setVisibility(View.GONE);
                searchView.setVisibility(View.VISIBLE);
                // The map tab replaces the toolbar title with searchView; each visit installs a
                // new listener that hands clicks to mapFragment.
                searchView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mapFragment.onSearchViewClick();
                    }
                });
                break;
            }
            case 2: {
                //点击行程tab
                tripImage.setImageResource(R.drawable.trip_selected);
                if (tripFragment == null) {
                    tripFragment = new TripFragment();
                    ft.add(R.id.content_main, tripFragment);
                    // The presenter is built once, together with the fragment, and no reference to
                    // it is kept here.
                    new TripPresenter(this, tripFragment);
                } else
                    ft.show(tripFragment);
                setTitle("出行提醒");
                if (mAddMenuItem != null) {
                    mAddMenuItem.setVisible(false);
                    mShareMenuItem.setVisible(false);
                    mVolumeMenuItem.setVisible(false);
                    mSettingMenuItem.setVisible(false);
                }
                mTitleTx.setVisibility(View.VISIBLE);
                searchView.setVisibility(View.GONE);
                break;
            }
            case 3: {
                notificationImage.setImageResource(R.drawable.notification_selected);
                if (notificationFragment == null) {
                    notificationFragment = new NotificationFragment();
                    ft.add(R.id.content_main, notificationFragment);
                } else
                    ft.show(notificationFragment);
                setTitle("系统通知");
                if (mAddMenuItem != null) {
                    mAddMenuItem.setVisible(false);
                    mShareMenuItem.setVisible(false);
                    mVolumeMenuItem.setVisible(false);
                    mSettingMenuItem.setVisible(false);
                }
                mTitleTx.setVisibility(View.VISIBLE);
                searchView.setVisibility(View.GONE);
                break;
            }
            // Index 4, and any index outside 0 to 3, lands here on the user tab.
            default: {
                userImage.setImageResource(R.drawable.user_selected);
                if (userFragment == null) {
                    userFragment = new UserFragment();
                    ft.add(R.id.content_main, userFragment);
                } else
                    ft.show(userFragment);
                setTitle("个人中心");
                if (mAddMenuItem != null) {
                    mAddMenuItem.setVisible(false);
                    mShareMenuItem.setVisible(false);
                    mVolumeMenuItem.setVisible(false);
                    mSettingMenuItem.setVisible(true);
                }
                mTitleTx.setVisibility(View.VISIBLE);
                searchView.setVisibility(View.GONE);
                break;
            }
        }
        // Nothing reaches the screen until this commit; all the hides, adds and shows above take
        // effect together.
        ft.commit();
    }

    /**
     * 清除掉所有的选中状态
     */
    private void clearSelection() {
        homeImage.setImageResource(R.drawable.home);
        mapImage.setImageResource(R.drawable.map);
        tripImage.setImageResource(R.drawable.trip);
        notificationImage.setImageResource(R.drawable.notification);
        userImage.setImageResource(R.drawable.user);
    }

    /**
     * 将所有已创建的fragment隐藏起来
     */
    private void hideFragments(FragmentTransaction ft) {
        // Fragments are hidden rather than removed, so each tab keeps its state while the user
        // switches between tabs.
        if (homeFragment != null)
            ft.hide(homeFragment);
        if (mapFragment != null)
            ft.hide(mapFragment);
        if (tripFragment != null)
            ft.hide(tripFragment);
        if (notificationFragment != null)
            ft.hide(notificationFragment);
        if (userFragment != null)
            ft.hide(userFragment);
    }

    @OnClick({R.id.layout_home, R.id.layout_map, R.id.layout_trip, R.id.layout_notification, R.id.layout_user})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_home:
                setTabSelection(0);
                break;
            case R.id.layout_map:
                setTabSelection(1);
                break;
            case R.id.layout_trip:
                setTabSelection(2);
                break;
            case R.id.layout_notification:
                setTabSelection(3);
                break;
            case R.id.layout_user:
                setTabSelection(4);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(mNetWorkChangeBroadcastReceiver);
    }

    @Override
    public void onEvent(EventBusMessage message) {
        // A TAG_SELECT_MAP message from elsewhere in the app switches to the map tab; other tags
        // are ignored.
        if (message.getTag() == EventBusMessage.TAG_SELECT_MAP)
            setTabSelection(1);
    }

    class NetWorkChangeBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Fires on every connectivity change, but shows the toast only when DeviceUtil reports
            // no network.
            if (!DeviceUtil.isNetworkAvailable(context))
                showToast("网络连接失败,请检查网络!");

        }
    }

    /**
     * 讯飞语音提供的更新服务
     */
    private void autoUpdateByIFlyte() {
        //检测版本更新
        updManager = IFlytekUpdate.getInstance(this);
        updManager.setDebugMode(false);
        // Parameters passed to the update library: update_wifi set to false and update_style set
        // to dialog; the result is delivered to updateListener.
        updManager.setParameter("update_wifi", "false");
        updManager.setParameter("update_style", "dialog");
        updManager.autoUpdate(this, updateListener);
    }

    private IFlytekUpdateListener updateListener = new IFlytekUpdateListener() {
        @Override
        public void onResult(int errorcode, UpdateInfo result) {
            // A prompt appears only when the check reports errorcode 0, returns a result, and that
            // result's update type is not NoNeed; any other outcome does nothing.
            if (0 == errorcode && result != null) {
                if (result.getUpdateType() == UpdateType.NoNeed)
                    return;
                updManager.showUpdateInfo(MainActivity.this, result);
            }
        }
    };

}
