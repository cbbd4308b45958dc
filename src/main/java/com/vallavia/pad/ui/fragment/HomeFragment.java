/*
 * Builds the home page: a small traffic map, a child DiagramPageFragment for the diagram pages and
 * a voice broadcast switch. The voice state comes from the newInstance argument and is pushed to
 * both the child fragment and HomeSimpleImgPresenter, which must stay in agreement, so openVoice
 * and closeVoice always update both. Feature buttons open their activities, the map button asks
 * for a page switch via EventBus, and onDestroyView releases the voice and the map that
 * onCreateView set up.
 */
package com.vallavia.pad.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallavia.comm.HomeCustomBean;
import com.vallavia.pad.R;
import com.vallavia.pad.base.EventBusMessage;
import com.vallavia.pad.presenter.HomeSimpleImgPresenter;
import com.vallavia.pad.ui.activity.DiagramManageActivity;
import com.vallavia.pad.ui.activity.HighSpeedListActivity;
import com.vallavia.pad.ui.activity.HistoryTrackActivity;
import com.vallavia.pad.ui.activity.RoadMaintenanceActivity;
import com.vallavia.pad.ui.activity.TrafficIndexActivity;
import com.vallavia.pad.ui.activity.TrafficQueryActivity;
import com.vallavia.pad.ui.activity.UrbanHeatActivity;
import com.vallavia.pad.ui.widget.MyScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import butterknife.ButterKnife;
import de.greenrobot.event.EventBus;
import vallavia.cenmapsdk.android.GeoPoint;
import vallavia.cenmapsdk.android.map.CNMKMapView;

/**
 * 首页：简图轮播与语音播报、常用功能入口、路况小地图
 */
public class HomeFragment extends BaseFragment {
    /**
     * This is the argument key; the flag travels in the fragment's arguments, so it is still there
     * when the system recreates the fragment.
     */
    private static final String ARG_VOICE_CLOSE = "isVoiceClose";

    /** 首页定制的简图列表 */
    public static List<HomeCustomBean> homeCustomList = new ArrayList<HomeCustomBean>();
    /** 路段行程时间，键为路段编号 */
    public static Map<String, String> traveltimeMap = new HashMap<String, String>();

    TextView txtTitle;
    CheckBox btnVolume;
    LinearLayout layoutContent;
    LinearLayout btnRoadMaintenance;
    LinearLayout btnTrafficIndex;
    LinearLayout btnBusInquiry;
    LinearLayout btnUrbanHeat;
    LinearLayout btnHighSpeedList;
    LinearLayout btnHistoryTrack;
    ImageButton btnDiagram;
    ImageButton btnMap;
    CNMKMapView mMapView;
    MyScrollView scrollView;
    TextView tvTop;

    /**
     * Created in every onCreateView; the voice switch and the presenter both act on this same
     * instance.
     */
    private DiagramPageFragment diagramPageFragment;
    private HomeSimpleImgPresenter mPresenter;

    public static HomeFragment newInstance(boolean isVoiceClose) {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_VOICE_CLOSE, isVoiceClose);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home, container, false);
        ButterKnife.bind(this, rootView);
        // With no arguments the flag is false, so the voice is on by default.
        boolean isVoiceClose = getArguments() != null && getArguments().getBoolean(ARG_VOICE_CLOSE);

        // 路况小地图：上海市中心
        mMapView.init();
        mMapView.getController().setZoomLevel(11);
        mMapView.getController().setCenter(new GeoPoint(31.23, 121.47));
        mMapView.setTraffic(true);

        diagramPageFragment = new DiagramPageFragment();
        // commit() is asynchronous, so the child fragment is not yet attached when the next lines
        // hand it to the presenter and call enableVoice.
        getChildFragmentManager().beginTransaction().add(R.id.layout_content, diagramPageFragment, "DiagramPageFragment").commit();
        // The presenter gets the voice-on flag, the inverse of isVoiceClose; for example,
        // isVoiceClose true starts it with the voice off.
        mPresenter = new HomeSimpleImgPresenter(getActivity(), diagramPageFragment, !isVoiceClose);
        diagramPageFragment.enableVoice(!isVoiceClose);

        // The state is set before the listener is attached, so it does not trigger openVoice or
        // closeVoice.
        btnVolume.setChecked(!isVoiceClose);
        btnVolume.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    openVoice();
                } else {
                    closeVoice();
                }
            }
        });
        return rootView;
    }

    /** 开启语音播报 */
    public void openVoice() {
        diagramPageFragment.enableVoice(true);
        mPresenter.openVoiceBroadcast();
    }

    /** 关闭语音播报 */
    public void closeVoice() {
        diagramPageFragment.enableVoice(false);
        mPresenter.closeVoiceBroadcast();
    }

    /**
     * Dispatches on the clicked view's id; ids without a case are ignored.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_roadMaintenance:
                startActivity(new Intent(getActivity(), RoadMaintenanceActivity.class));
                break;
            case R.id.btn_trafficIndex:
                startActivity(new Intent(getActivity(), TrafficIndexActivity.class));
                break;
            case R.id.btn_trafficQuery:
                startActivity(new Intent(getActivity(), TrafficQueryActivity.class));
                break;
            case R.id.btn_urbanHeat:
                startActivity(new Intent(getActivity(), UrbanHeatActivity.class));
                break;
            case R.id.btn_highSpeedList:
                startActivity(new Intent(getActivity(), HighSpeedListActivity.class));
                break;
            case R.id.btn_historyTrack:
                startActivity(new Intent(getActivity(), HistoryTrackActivity.class));
                break;
            case R.id.btn_diagram:
                startActivity(new Intent(getActivity(), DiagramManageActivity.class));
                break;
            case R.id.btn_map:
                // 切换到地图页
                EventBus.getDefault().post(new EventBusMessage(EventBusMessage.TAG_SELECT_MAP));
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The voice is released before the map is destroyed; onCreateView created both and builds
        // them again if the view is recreated.
        mPresenter.onDestoryVoice();
        mMapView.destory();
    }
}
