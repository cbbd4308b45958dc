/*
 * Puts a marker on the map for each usable diagram point. When a marker is tapped, it centres the
 * map on that marker and opens DiagramDialogActivity with the point's pid. The constructor builds
 * the marker list and then calls populate(); createItem and size read markers from mGeoList, and
 * onTap looks up the point in mDiagramPointList using the tapped index.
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

class DiagramItemizedOverlay extends CNMKItemizedOverlay {
    private List<CNMKOverlayItem> mGeoList = new CopyOnWriteArrayList<>();
    private CopyOnWriteArrayList<DiagramPoint> mDiagramPointList;
    private Context mContext;
    private Drawable marker;// 覆盖物图片
    private CNMKMapView mMapView;
    private boolean isFollowBlock = false;

    @SuppressWarnings("deprecation")
    public DiagramItemizedOverlay(Context context, CopyOnWriteArrayList<DiagramPoint> lp, CNMKMapView mapView) {
        // No default marker is passed; each item gets its own marker set below.
        super(null);
        this.mContext = context;
        this.mDiagramPointList = new CopyOnWriteArrayList<>();
        mMapView = mapView;
        for (DiagramPoint point : lp) {
            // Points whose latitude or longitude is exactly 0 get no marker; mDiagramPointList keeps
            // the point of each marker, index for index with mGeoList.
            if (point.getLat() != 0 && point.getLon() != 0) {
                mDiagramPointList.add(point);
                // The same drawable resource is loaded again for each accepted point and set on
                // that point's item.
                this.marker = context.getResources().getDrawable(R.mipmap.diagram);
                GeoPoint diagramPoint = new GeoPoint(point.getLat(), point.getLon());
                // 定义覆盖物
                CNMKOverlayItem item = new CNMKOverlayItem(diagramPoint, point.getName(), point.getDirection());
                item.setMarker(marker);
                mGeoList.add(item);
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

    /**
     * Any exception while looking up the point or starting the activity is printed and swallowed,
     * and the tap is reported as handled with true either way. The intent carries the point's pid
     * and the type "1".
     */
    @Override
    protected boolean onTap(int index) {
        try {
            DiagramPoint diagramPoint = null;
            diagramPoint = mDiagramPointList.get(index);
            CNMKOverlayItem item = getItem(index);
            setFocus(item);
            mMapView.getController().animateTo(item.getPoint());
            Intent mIntent = new Intent(mContext, DiagramDialogActivity.class);
            mIntent.putExtra("pid", diagramPoint.getPid());
            mIntent.putExtra("type", "1");
            mContext.startActivity(mIntent);
        } catch (Exception e) {
            e.printStackTrace();

        }
        return true;
    }


}
