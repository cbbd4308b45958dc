/*
 * Turns a list of camera points into map markers and handles taps on them. The constructor keeps
 * only points with coordinates, storing each marker and its point at the same index in two lists.
 * createItem and size serve the markers to the overlay base class. onTap uses the tapped index to
 * find the point, centre on it and open its picture.
 */
package com.vallavia.pad.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import vallavia.cenmapsdk.android.GeoPoint;
import vallavia.cenmapsdk.android.map.CNMKItemizedOverlay;
import vallavia.cenmapsdk.android.map.CNMKMapView;
import vallavia.cenmapsdk.android.map.CNMKOverlayItem;

import com.vallavia.pad.R;
import com.vallavia.pad.bean.DiagramPoint;
import com.vallavia.pad.ui.activity.DiagramDialogActivity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Map overlay with one marker per video (camera) point that has coordinates. Tapping a marker
 * centres on it and opens DiagramDialogActivity with type "3", which loads the camera picture.
 */
class VideoItemizedOverlay extends CNMKItemizedOverlay {
    /**
     * Filled only in the constructor; onTap reads this list and mVideoPointList by the same index,
     * so they must stay aligned.
     */
    private List<CNMKOverlayItem> mGeoList = new CopyOnWriteArrayList<>();
    /**
     * The point of each item, index for index with mGeoList.
     */
    private List<DiagramPoint> mVideoPointList = new CopyOnWriteArrayList<>();
    private Context mContext;
    private Drawable marker;// 覆盖物图片
    private CNMKMapView mMapView;

    @SuppressWarnings("deprecation")
    public VideoItemizedOverlay(Context context, CopyOnWriteArrayList<DiagramPoint> lp, CNMKMapView mapView) {
        // No default marker is passed; every item gets its own marker through setMarker.
        super(null);
        this.mContext = context;
        mMapView = mapView;
        // A point is skipped when either latitude or longitude is exactly 0, so it gets neither a
        // marker nor an entry in mVideoPointList.
        for (DiagramPoint point : lp) {
            // 没有坐标的视频点不显示
            if (point.getLat() != 0 && point.getLon() != 0) {
                this.marker = context.getResources().getDrawable(R.mipmap.video);
                GeoPoint videoPoint = new GeoPoint(point.getLat(), point.getLon());
                // 定义覆盖物
                CNMKOverlayItem item = new CNMKOverlayItem(videoPoint, point.getName(), point.getDirection());
                item.setMarker(marker);
                mGeoList.add(item);
                mVideoPointList.add(point);
            }
        }
        // 添加覆盖到地图上
        populate();
    }

    @Override
    protected CNMKOverlayItem createItem(int index) {
        return mGeoList.get(index);
    }

    @Override
    public int size() {
        return mGeoList.size();
    }

    @Override
    protected boolean onTap(int index) {
        // Any exception while handling the tap is printed and swallowed. The tap still counts as
        // handled, because true is always returned.
        try {
            DiagramPoint videoPoint = mVideoPointList.get(index);
            CNMKOverlayItem item = getItem(index);
            setFocus(item);
            mMapView.getController().animateTo(item.getPoint());
            Intent mIntent = new Intent(mContext, DiagramDialogActivity.class);
            mIntent.putExtra("pid", videoPoint.getPid());
            // 摄像头图片
            mIntent.putExtra("type", "3");
            mContext.startActivity(mIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
}
