/*
 * Draws one marker per Station of a bus line and drives BusLineMapActivity's static mPopView
 * bubble. Items are built in station order and handed to the base class through populate(), size()
 * and createItem(). A map tap hides the bubble in onTap(GeoPoint, ...); if the base class finds a
 * marker at that point, it calls onTap(int), which shows the bubble over the marker again and pans
 * the map there.
 */
package com.vallavia.pad.ui.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import vallavia.cenmapsdk.android.GeoPoint;
import vallavia.cenmapsdk.android.map.CNMKItemizedOverlay;
import vallavia.cenmapsdk.android.map.CNMKMapView;
import vallavia.cenmapsdk.android.map.CNMKOverlayItem;

import com.vallavia.pad.bean.Location;
import com.vallavia.pad.bean.Station;

import java.util.ArrayList;
import java.util.List;

/**
 * One marker per station of a bus line. Tapping a marker moves BusLineMapActivity's bubble
 * (mPopView) to it, centres the map there and shows the station name; a tap elsewhere hides the
 * bubble.
 */
class OverItemStation extends CNMKItemizedOverlay {
    private List<CNMKOverlayItem> mGeoList = new ArrayList<CNMKOverlayItem>();
    private Context mContext;
    private CNMKMapView mMapView;

    public OverItemStation(Drawable drawable, Context context, ArrayList<Station> stations, CNMKMapView mapView) {
        // Markers are bounded with boundCenter, not with boundCenterBottom as in OverItemIcon and
        // OverItemN.
        super(boundCenter(drawable));
        mContext = context;
        mMapView = mapView;
        for (Station station : stations) {
            Location location = station.getLocation();
            // Station locations go in as (latitude, longitude), the same order as in OverItemIcon.
            GeoPoint gp = new GeoPoint(location.getLatitude(), location.getLongitude());
            mGeoList.add(new CNMKOverlayItem(gp, station.getName(), station.getName()));
        }
        populate();
    }

    @Override
    protected CNMKOverlayItem createItem(int i) {
        return mGeoList.get(i);
    }

    @Override
    public int size() {
        return mGeoList.size();
    }

    @Override
    protected boolean onTap(int i) {
        CNMKOverlayItem item = getItem(i);
        setFocus(item);
        // 更新气泡位置
        mMapView.updateViewLayout(BusLineMapActivity.mPopView, CNMKMapView.newLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                item.getPoint(),
                CNMKMapView.LayoutParams_BOTTOM_CENTER));
        BusLineMapActivity.mPopView.setVisibility(View.VISIBLE);
        // Unlike OverItemN, this also pans the map to the tapped station.
        mMapView.getController().animateTo(item.getPoint());
        // Title and snippet are both the station name, so only the title is shown.
        Toast.makeText(mContext, item.getTitle(), Toast.LENGTH_SHORT).show();
        return true;
    }

    @Override
    public boolean onTap(GeoPoint p, CNMKMapView mapView) {
        // Any map tap hides the bubble first; the base class then finds a tapped marker, if any.
        BusLineMapActivity.mPopView.setVisibility(View.GONE);
        return super.onTap(p, mapView);
    }
}
