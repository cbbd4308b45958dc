/*
 * Shows a traffic map with the user's location and draws presenter-supplied incidents, flow
 * collection points and video points as overlays on it. onResume starts location updates and asks
 * MapPresenter for all three data sets; the presenter answers through the refresh* callbacks,
 * which keep copies in the fragment's lists. Diagram and video points are filtered by
 * isShownAtZoomLevel against the zoomLevel counter, which the zoom buttons, map gestures and
 * handler message 7 keep updated. The report dialog sends an incident at the current map centre
 * through the presenter. Share callbacks from ShareSDK are routed through the handler, which shows
 * the result toasts.
 */
package com.vallavia.pad.ui.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.GpsStatus;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import vallavia.cenmapsdk.android.GeoPoint;
import vallavia.cenmapsdk.android.location.CNMKLocation;
import vallavia.cenmapsdk.android.location.ICNMKLocationListener;
import vallavia.cenmapsdk.android.map.CNMKMapView;
import vallavia.cenmapsdk.android.map.CNMKOverlayMyLocation;
import vallavia.cenmapsdk.android.map.ICNMKMapViewOnTouchListener;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.vallavia.pad.R;
import com.vallavia.pad.SHTrafficApp;
import com.vallavia.pad.bean.Address;
import com.vallavia.pad.bean.DiagramPoint;
import com.vallavia.pad.bean.Loc;
import com.vallavia.pad.bean.TravelMap;
import com.vallavia.pad.contract.MapContract;
import com.vallavia.pad.presenter.MapPresenter;
import com.vallavia.pad.ui.ShareDialog;
import com.vallavia.pad.ui.activity.MapSearchActivity;
import com.vallavia.util.BaseUtil;
import com.vallavia.pad.base.Constants;

import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 地图页面
 */
public class MapFragment extends BaseFragment implements MapContract.View, PlatformActionListener {

    /**
     * The views below are injected by ButterKnife.bind in onCreateView, so they stay null until
     * that call has run.
     */
    @BindView(R.id.cnmapView)
    CNMKMapView cnmapView;
    @BindView(R.id.btn_location)
    ImageView btnLocation;
    @BindView(R.id.btn_eventReport)
    ImageView btnEventReport;
    @BindView(R.id.btn_zoomOut)
    ImageView btnZoomOut;
    @BindView(R.id.btn_zoomIn)
    ImageView btnZoomIn;
    @BindView(R.id.btn_diagram)
    CheckBox btnDiagram;
    @BindView(R.id.btn_video)
    CheckBox btnVideo;
    @BindView(R.id.location_another)
    ImageView locationAnother;

    private View rootView;
    /**
     * Created in initMapView but only registered in onResume and removed in onPause, so location
     * updates follow the fragment's visible lifetime.
     */
    private ICNMKLocationListener mLocationListener;
    /**
     * Holds the map centre read when a report button is pressed; it is sent to the presenter
     * unless the last search result is close enough.
     */
    private GeoPoint geoPoint;
    private ShareDialog mShareDialog;
    private Bitmap mBitmap;
    private CNMKLocation lastLoction;
    private float currentdistance;
    private float lastDistance;
    /**
     * Zoom level tracked by this fragment, starting at 10 to match setZoomLevel(10) in
     * initMapView; the buttons step it by one, and handler message 7 re-reads it from the map.
     */
    private int zoomLevel = 10;
    /**
     * Upper reference for the point filter: isShownAtZoomLevel compares MaxZoomLevel - zoomLevel
     * with each point's level span.
     */
    private int MaxZoomLevel = 17;
    private CopyOnWriteArrayList<TravelMap> mTravelMapList;//事件列表
    private CopyOnWriteArrayList<DiagramPoint> diagramPointArrayList;//流量采集点列表
    /**
     * Subset of diagramPointArrayList that passes the zoom filter; it is rebuilt in place on every
     * diagramPointShow call and handed to the diagram overlay.
     */
    private CopyOnWriteArrayList<DiagramPoint> diagramPointShow;//流量采集点列表
    private CopyOnWriteArrayList<DiagramPoint> videoPointArrayList;//视频采集点列表
    /**
     * Subset of videoPointArrayList that passes the zoom filter; it is rebuilt in place on every
     * videoPointShow call and handed to the video overlay.
     */
    private CopyOnWriteArrayList<DiagramPoint> videoPointShow;//视频采集点列表

    /**
     * Built once on the first report click and reused afterwards; hideReportDialog dismisses it
     * when the presenter asks.
     */
    private Dialog mReportDialog;
    private MapPresenter mPresenter;

    private IncidentItemizedOverlay mIncidentItemizedOverlay;
    private DiagramItemizedOverlay mDiagramItemizedOverlay;
    private VideoItemizedOverlay mVideoItemizedOverlay;
    /**
     * Supplies the current position for the location button and the initial centre; it is enabled
     * in onResume and disabled in onPause.
     */
    private CNMKOverlayMyLocation mLocationOverlay;

    /**
     * Last place picked in MapSearchActivity; onActivityResult overwrites its coordinates with the
     * centre the map actually took, so later comparisons use the map's own values.
     */
    private Address address;
    private static final int REQUEST_CODE_SEARCH_ADDRESS = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_map, container, false);
        // Binding must come before initView, because initMapView uses cnmapView and the other
        // injected views.
        ButterKnife.bind(this, rootView);
        initView();
        // The presenter is created here so that it already exists when onResume calls it.
        mPresenter = new MapPresenter(getActivity(), this);
        return rootView;
    }

    private void initMapView() {//地图初始化
        try {
            // The map API manager lives on the application object; it is started here and again in
            // onResume, and stopped in onPause.
            SHTrafficApp application = (SHTrafficApp) getActivity().getApplication();
            application.mCNMKAPImgr.start();
            cnmapView.displayZoomControls(false);
            cnmapView.init();
            cnmapView.setHotPoint(true);//显示路况图颜色
            cnmapView.setDrawOverlayWhenZooming(true);//启用在地图缩放期间绘制Overlay
            // The location overlay is added first, so it sits below the incident, diagram and
            // video overlays that are added later.
            mLocationOverlay = new CNMKOverlayMyLocation(getActivity(), cnmapView);
            cnmapView.getOverlays().add(mLocationOverlay);
            cnmapView.setZoomLevel(10);
            cnmapView.setTraffic(true);
            mLocationOverlay.enableMyLocation();

            // The listener only keeps the latest fix in lastLoction and asks for a redraw; it
            // takes effect once onResume registers it.
            mLocationListener = new ICNMKLocationListener() {
                @Override
                public void onLocationChanged(CNMKLocation location) {
                    if (location != null) {
                        try {
                            cnmapView.postInvalidate();
                            lastLoction = location;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onGPSStatusChanged(GpsStatus status) {

                }
            };
            // Falls back to a fixed default point when there is no fix yet; a NullPointerException
            // from the overlay or controller is caught, so the rest of the setup still runs.
            try {
                GeoPoint point = mLocationOverlay.getMyLocation();
                if (point == null) {
                    point = new GeoPoint(31.232855, 121.469695);
                }
                cnmapView.getController().setCenter(point);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            // After a gesture ends (ACTION_UP), point overlays are refreshed: finishType 0 is
            // handled as a zoom and 1 as a pan; the other actions do nothing.
            cnmapView.regCNMKMapViewOnTouchListener(new ICNMKMapViewOnTouchListener() {
                @Override
                public boolean onTouch(MotionEvent motionEvent, int finishType) {
                    try {
                        switch (motionEvent.getAction()) {
                            case MotionEvent.ACTION_UP:
                                if (finishType == 0) {//地图缩放
                                    // Adds one to the counter before redrawing, so the filter sees
                                    // the new level.
                                    zoomLevel += 1;
                                    if (btnDiagram.isChecked()) {
                                        diagramPointShow();
                                    }
                                    if (btnVideo.isChecked()) {
                                        videoPointShow();
                                    }
                                } else if (finishType == 1) {//地图移动

                                    // A pan does not change zoomLevel here; the refresh runs 200
                                    // ms later in handler case 7, which re-reads the level from
                                    // the map.
                                    handler.sendEmptyMessageDelayed(7, 200);
                                }
                                break;
                            case MotionEvent.ACTION_DOWN:
                                break;
                            case MotionEvent.ACTION_MOVE:
                                break;
                            case MotionEvent.ACTION_OUTSIDE:
                                break;
                            case MotionEvent.ACTION_CANCEL:
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return false;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() {//初始化View
        initMapView();
    }

    /**
     * Single ButterKnife handler for the six map buttons; each branch catches its own exceptions
     * so that a map error does not escape the click.
     */
    @OnClick({R.id.btn_location, R.id.btn_eventReport, R.id.btn_zoomOut, R.id.btn_zoomIn, R.id.btn_diagram, R.id.btn_video})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_location://点击定位
                try {
                    // Centres on the current fix, or on the same fixed default point as
                    // initMapView when there is none.
                    GeoPoint myLocaction = mLocationOverlay.getMyLocation();
                    if (myLocaction == null) {
                        myLocaction = new GeoPoint(31.232855, 121.469695);
                    }
                    cnmapView.getController().setCenter(myLocaction);
                    cnmapView.postInvalidate();

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.btn_eventReport://点击上报事件
                // The three report buttons share reportClickListener, which chooses the event type
                // from the view id.
                if (null == mReportDialog) {
                    mReportDialog = new Dialog(getActivity(), R.style.DialogStyle);
                    mReportDialog.setContentView(R.layout.fragment_event_report);
                    mReportDialog.setCanceledOnTouchOutside(true);
                    View shigu = mReportDialog.findViewById(R.id.btn_shigu);
                    View shigong = mReportDialog.findViewById(R.id.btn_shigong);
                    View yongdu = mReportDialog.findViewById(R.id.btn_yongdu);
                    shigu.setOnClickListener(reportClickListener);
                    shigong.setOnClickListener(reportClickListener);
                    yongdu.setOnClickListener(reportClickListener);
                }
                mReportDialog.show();
                break;
            case R.id.btn_zoomOut://点击缩小地图
                try {
                    // zoomLevel changes before the overlays are rebuilt, so diagramPointShow and
                    // videoPointShow filter for the new level; for example, zooming out from 12
                    // filters at 11.
                    zoomLevel -= 1;
                    cnmapView.getController().zoomOut();
                    if (btnDiagram.isChecked()) {
                        diagramPointShow();
                    }
                    if (btnVideo.isChecked()) {
                        videoPointShow();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.btn_zoomIn://点击放大地图
                try {
                    zoomLevel += 1;
                    cnmapView.getController().zoomIn();
                    if (btnDiagram.isChecked()) {
                        diagramPointShow();
                    }
                    if (btnVideo.isChecked()) {
                        videoPointShow();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.btn_diagram://点击显示或隐藏流量采集点
                try {
                    // The checkbox state has already toggled when the click arrives: checked
                    // rebuilds the filtered overlay, unchecked removes it from the map.
                    if (btnDiagram.isChecked()) {
                        diagramPointShow();
                    } else {
                        // The overlay object is kept after removal, and the next diagramPointShow
                        // removes it again before adding a fresh one.
                        if (mDiagramItemizedOverlay != null) {
                            cnmapView.getOverlays().remove(mDiagramItemizedOverlay);
                            cnmapView.invalidate();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.btn_video://点击显示或隐藏视频采集点
                try {
                    if (btnVideo.isChecked()) {
                        videoPointShow();
                    } else {
                        if (mVideoItemizedOverlay != null) {
                            cnmapView.getOverlays().remove(mVideoItemizedOverlay);
                            cnmapView.invalidate();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * The request code lets onActivityResult recognise the search result.
     */
    public void onSearchViewClick() {
        Intent intent = new Intent(getActivity(), MapSearchActivity.class);
        startActivityForResult(intent, REQUEST_CODE_SEARCH_ADDRESS);
    }

    public void onShareClick() {//点击分享
        // The screenshot is taken and saved before the dialog is created, so a share sends the
        // screen as it was when share was tapped.
        mBitmap = BaseUtil.getScreenShot(getActivity());
        BaseUtil.saveBitmapFile(mBitmap, "事件上报");
        mShareDialog = new ShareDialog(getActivity());
        mShareDialog.setCancelButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mShareDialog.dismiss();
            }
        });
        // Choosing an entry shares first and then closes the dialog.
        mShareDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onShare(parent, position);
                mShareDialog.dismiss();
            }
        });
    }

    /**
     * Selects the platform by matching the item's "ItemText" label, including its surrounding
     * spaces; a label that matches none of the four does nothing.
     */
    private void onShare(AdapterView<?> parent, int position) {
        @SuppressWarnings("unchecked")
        HashMap<String, Object> item = (HashMap<String, Object>) parent.getItemAtPosition(position);// 获取点击分享列表的信息
        if (item.get("ItemText").equals(" 新浪微博 ")) {
            Platform.ShareParams shareParams = new Platform.ShareParams();
            // Each branch reads the image from the external storage root as "事件上报.png", the same
            // name that onShareClick passes to saveBitmapFile.
            shareParams.setImagePath(Environment.getExternalStorageDirectory().getPath() + "/事件上报.png");
            Platform sinaweibo = ShareSDK.getPlatform(SinaWeibo.NAME);
            sinaweibo.setPlatformActionListener(this);
            sinaweibo.share(shareParams);
        } else if (item.get("ItemText").equals(" 微信好友 ")) {
            Platform.ShareParams shareParams = new Platform.ShareParams();
            // Only the two WeChat branches set SHARE_IMAGE explicitly; the Weibo and QQ branches
            // set just the image path.
            shareParams.setShareType(Platform.SHARE_IMAGE);
            shareParams.setImagePath(Environment.getExternalStorageDirectory().getPath() + "/事件上报.png");
            Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
            wechat.setPlatformActionListener(this);
            wechat.share(shareParams);
        } else if (item.get("ItemText").equals("微信朋友圈")) {
            Platform.ShareParams shareParams = new Platform.ShareParams();
            shareParams.setShareType(Platform.SHARE_IMAGE);
            shareParams.setImagePath(Environment.getExternalStorageDirectory().getPath() + "/事件上报.png");
            Platform wechatmoments = ShareSDK.getPlatform(WechatMoments.NAME);
            wechatmoments.setPlatformActionListener(this);
            wechatmoments.share(shareParams);
        } else if (item.get("ItemText").equals(" QQ好友 ")) {
            Platform.ShareParams shareParams = new Platform.ShareParams();
            shareParams.setImagePath(Environment.getExternalStorageDirectory().getPath() + "/事件上报.png");
            Platform qqweibo = ShareSDK.getPlatform(QQ.NAME);
            qqweibo.setPlatformActionListener(this);
            qqweibo.share(shareParams);
        }
    }

    @Override
    public void onPause() {
        // Stops in roughly the reverse order of onResume: removes location updates, disables the
        // overlay, then stops the manager, before calling super.
        SHTrafficApp application = (SHTrafficApp) getActivity().getApplication();
        application.mCNMKAPImgr.getLocationManager().removeUpdates(mLocationListener);
        mLocationOverlay.disableMyLocation();
        application.mCNMKAPImgr.stop();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        SHTrafficApp application = (SHTrafficApp) getActivity().getApplication();
        // Registers the listener created in initMapView; this depends on initMapView having
        // reached that assignment.
        application.mCNMKAPImgr.getLocationManager().requestLocationUpdates(mLocationListener);
        mLocationOverlay.enableMyLocation();
        application.mCNMKAPImgr.start();
        // Each resume asks for fresh incidents, diagram points and video points; the answers
        // arrive through the refresh* callbacks.
        mPresenter.getIncidentList();
        mPresenter.getDiagramPoint();
        mPresenter.getVideoPoint();

    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with getIncidentList in onResume, so incident refreshing stops while the fragment
        // is stopped.
        mPresenter.cancelRefreshIncidentList();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result from the search activity moves the map; a cancelled search
        // leaves address unchanged.
        if (resultCode == getActivity().RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_SEARCH_ADDRESS:
                    // Reads the Serializable "address" extra that MapSearchActivity returns.
                    address = (Address) data.getSerializableExtra("address");
                    GeoPoint geoPoint = new GeoPoint(address.lat, address.lon);
                    cnmapView.getController().setCenter(geoPoint);
                    // Copies the centre the controller actually set back into address, so a report
                    // made without panning finds a difference of 0 and uses the searched place.
                    GeoPoint geoPoint1 = cnmapView.getCenter();
                    address.lat = geoPoint1.lat;
                    address.lon = geoPoint1.lon;
                    // Zooms to level 17, the same value as MaxZoomLevel.
                    cnmapView.setZoomLevel(17);
                    break;
            }
        }
    }

    /**
     * Reports an incident of the tapped type: at the searched address when the map is still near
     * it, otherwise at the raw map centre.
     */
    View.OnClickListener reportClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int eventType = -1;
            int id = v.getId();
            switch (id) {
                case R.id.btn_shigu://事故
                    eventType = Constants.TYPE_REPORT_INCIDENT_SHIGU;
                    break;
                case R.id.btn_shigong://施工
                    eventType = Constants.TYPE_REPORT_INCIDENT_SHIGONG;
                    break;
                case R.id.btn_yongdu://拥堵
                    eventType = Constants.TYPE_REPORT_INCIDENT_YONGDU;
                    break;
            }
            // The map centre is read at click time, so panning after a search decides which branch
            // runs.
            geoPoint = cnmapView.getCenter();
            // With no search done, the report always uses the map centre.
            if (address == null) {
                mPresenter.reportIncident(eventType, geoPoint);
            } else {
                // A difference under 10 in both latitude and longitude counts as the same place,
                // so the report carries the searched name.
                if (Math.abs(geoPoint.lat - address.lat) < 10
                        && Math.abs(geoPoint.lon - address.lon) < 10) {
                    // Coordinates are divided by 1,000,000 and passed to Loc longitude first; for
                    // example, 31232855 becomes 31.232855.
                    Loc loc = new Loc((double) address.lon / 1000000, (double) address.lat / 1000000, address.name);
                    mPresenter.reportIncident(eventType, loc);
                } else if (Math.abs(geoPoint.lat - address.lat) > 10
                        || Math.abs(geoPoint.lon - address.lon) > 10) {
                    mPresenter.reportIncident(eventType, geoPoint);
                }
            }
        }
    };

    @Override
    public void setPresenter(MapContract.Presenter presenter) {

    }

    @Override
    public void hideReportDialog() {
        if (mReportDialog != null && mReportDialog.isShowing()) {
            mReportDialog.dismiss();
        }
    }

    @Override
    public void refreshIncidentItemizedOverlay(CopyOnWriteArrayList<TravelMap> travelMapArrayList) {//显示事件列表
        // The list is created once and refilled on each refresh; the incident overlay is built
        // over this same list object.
        if (mTravelMapList == null) {
            mTravelMapList = new CopyOnWriteArrayList<TravelMap>();
        }
        // An empty or null result only clears the list; the old overlay is not removed in that
        // case.
        mTravelMapList.clear();
        if (travelMapArrayList != null && travelMapArrayList.size() > 0) {
            // The old overlay is removed before the new one is added, so repeated refreshes do not
            // stack incident markers.
            if (mIncidentItemizedOverlay != null) {
                try {
                    cnmapView.getOverlays().remove(mIncidentItemizedOverlay);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            mTravelMapList.addAll(travelMapArrayList);
            try {
                // A new overlay is built on every refresh and added on top of the overlays already
                // on the map.
                mIncidentItemizedOverlay = new IncidentItemizedOverlay(getActivity(), mTravelMapList, cnmapView);
                cnmapView.getOverlays().add(mIncidentItemizedOverlay);
                cnmapView.invalidate();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void refreshDiagramItemizedOverlay(CopyOnWriteArrayList<DiagramPoint> diagramPointArrayList) {//返回数据
        // Stores every point; zoom filtering happens later in diagramPointShow, so unchecking and
        // rechecking needs no new request.
        if (this.diagramPointArrayList == null) {
            this.diagramPointArrayList = new CopyOnWriteArrayList<DiagramPoint>();
        }
        this.diagramPointArrayList.clear();
        if (diagramPointArrayList != null && diagramPointArrayList.size() > 0) {
            this.diagramPointArrayList.addAll(diagramPointArrayList);

            // Draws only when the checkbox is on; otherwise the stored points wait for the next
            // check or zoom.
            if (btnDiagram.isChecked()) {
                diagramPointShow();
            }
        }
    }

    @Override
    public void refreshVideoItemizedOverlay(CopyOnWriteArrayList<DiagramPoint> videoPointArrayList) {
        // Same pattern as the diagram refresh: store all video points, and draw them only when
        // btnVideo is checked.
        if (this.videoPointArrayList == null) {
            this.videoPointArrayList = new CopyOnWriteArrayList<DiagramPoint>();
        }
        this.videoPointArrayList.clear();
        if (videoPointArrayList != null && videoPointArrayList.size() > 0) {
            this.videoPointArrayList.addAll(videoPointArrayList);
            if (btnVideo.isChecked()) {
                videoPointShow();
            }
        }
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

    /**
     * Created without an explicit Looper, so messages run on the thread that created the fragment;
     * share callbacks post here so their toasts show on that thread. Codes 1–4 are share
     * successes, 5 is cancel, 6 is failure, and 7 is the post-pan refresh.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Toast.makeText(getActivity(), "微博分享成功", Toast.LENGTH_LONG).show();
                    break;
                case 2:
                    Toast.makeText(getActivity(), "微信分享成功", Toast.LENGTH_LONG).show();
                    break;
                case 3:
                    Toast.makeText(getActivity(), "QQ分享成功", Toast.LENGTH_LONG).show();
                    break;
                case 4:
                    Toast.makeText(getActivity(), "朋友圈分享成功", Toast.LENGTH_LONG).show();
                    break;
                case 5:
                    Toast.makeText(getActivity(), "取消分享", Toast.LENGTH_LONG).show();
                    break;
                case 6:
                    Toast.makeText(getActivity(), "分享失败", Toast.LENGTH_LONG).show();
                    break;
                case 7://地图移动后按当前缩放级别刷新采集点
                    // Resyncs the counter with the map's real level after a gesture, so the
                    // button-driven counter cannot drift from the map.
                    zoomLevel = cnmapView.getZoomLevel();
                    if (btnDiagram.isChecked()) {
                        diagramPointShow();
                    }
                    if (btnVideo.isChecked()) {
                        videoPointShow();
                    }
                    break;
            }
        }

    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.unregListener();
        // Drops a pending post-pan refresh, because case 7 reads cnmapView, which is set to null a
        // few lines below.
        handler.removeMessages(7);
        // Overlays are cleared before the map is destroyed; cnmapView is null afterwards, so no
        // map call may follow.
        cnmapView.getOverlays().clear();
        cnmapView.destory();
        cnmapView.removeAllViews();
        cnmapView = null;
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // A successful share adds points to the presenter only for a logged-in user, tagged with
        // the current time in milliseconds.
        SHTrafficApp app = SHTrafficApp.getInstance();
        if (app.isLogin()) {
            mPresenter.addPoint(app.getUser_2().userid, 2, 5, System.currentTimeMillis());
        }
        // Maps each platform to its toast code: Weibo 1, WeChat 2, Moments 4, QQ 3; other
        // platforms post nothing.
        if (platform.getName().equals(SinaWeibo.NAME)) {
            handler.sendEmptyMessage(1);
        } else if (platform.getName().equals(Wechat.NAME)) {
            handler.sendEmptyMessage(2);
        } else if (platform.getName().equals(WechatMoments.NAME)) {
            handler.sendEmptyMessage(4);
        } else if (platform.getName().equals(QQ.NAME)) {
            handler.sendEmptyMessage(3);
        }
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        throwable.printStackTrace();
        // The error text travels in msg.obj, but case 6 shows a fixed failure toast.
        Message msg = new Message();
        msg.what = 6;
        msg.obj = throwable.getMessage();
        handler.sendMessage(msg);
    }

    @Override
    public void onCancel(Platform platform, int i) {
        // A cancelled share posts code 5 for the "取消分享" toast.
        handler.sendEmptyMessage(5);
    }

    private void diagramPointShow() {
        // Does nothing until the first diagram result has arrived, since the list is created only
        // in refreshDiagramItemizedOverlay.
        if (diagramPointArrayList == null) return;
        if (diagramPointShow == null) {
            diagramPointShow = new CopyOnWriteArrayList<DiagramPoint>();
        }
        // Rebuilt from the full list on each call, so the shown set always matches the current
        // zoomLevel.
        diagramPointShow.clear();
        for (DiagramPoint point : diagramPointArrayList) {
            if (isShownAtZoomLevel(point)) {
                diagramPointShow.add(point);
            }
        }

        try {
            // Replaces the previous diagram overlay rather than adding to it; the new overlay
            // wraps the same diagramPointShow list.
            if (mDiagramItemizedOverlay != null) {
                cnmapView.getOverlays().remove(mDiagramItemizedOverlay);
            }
            mDiagramItemizedOverlay = new DiagramItemizedOverlay(getActivity(), diagramPointShow, cnmapView);
            cnmapView.getOverlays().add(mDiagramItemizedOverlay);
            cnmapView.invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The level filter of the diagram and video points: a point whose maplevel spans "min,...,max"
     * is shown when the distance to MaxZoomLevel is at most max - min.
     */
    private boolean isShownAtZoomLevel(DiagramPoint point) {
        // Only the first and last entries of the comma-separated list are used:
        // "12,13,14,15,16,17" gives min 12 and max 17.
        String[] maplevelArray = point.getMaplevel().split(",");
        String maxLevel = maplevelArray[maplevelArray.length - 1];
        // An empty maplevel splits to a single empty string, so that point is hidden.
        if (maxLevel.equals("")) return false;
        // A non-numeric level makes parseInt throw NumberFormatException; such a point is
        // skipped.
        try {
            int max = Integer.parseInt(maxLevel);
            int min = Integer.parseInt(maplevelArray[0]);
            // Worked example: with span 17 - 12 = 5, the point shows when 17 - zoomLevel <= 5, so
            // from level 12 upward; at the starting level 10, 7 > 5 hides it. A single value such
            // as "15" has span 0 and shows only at level 17 or higher.
            return MaxZoomLevel - zoomLevel <= max - min;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private void videoPointShow() {
        // Waits for the first video result; same filter-then-replace pattern as diagramPointShow,
        // but with the video list and overlay.
        if (videoPointArrayList == null) return;
        if (videoPointShow == null) {
            videoPointShow = new CopyOnWriteArrayList<DiagramPoint>();
        }
        videoPointShow.clear();
        for (DiagramPoint point : videoPointArrayList) {
            if (isShownAtZoomLevel(point)) {
                videoPointShow.add(point);
            }
        }

        // Removes the previous video overlay before adding the new one built over videoPointShow,
        // then redraws.
        try {
            if (mVideoItemizedOverlay != null) {
                cnmapView.getOverlays().remove(mVideoItemizedOverlay);
            }
            mVideoItemizedOverlay = new VideoItemizedOverlay(getActivity(), videoPointShow, cnmapView);
            cnmapView.getOverlays().add(mVideoItemizedOverlay);
            cnmapView.invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
