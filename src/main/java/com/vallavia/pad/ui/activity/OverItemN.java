/*
 * Puts one marker per Location on the station query map and keeps the shared
 * StationQueryMapActivity.mPopView bubble in step with taps. The constructor pairs locations[i]
 * with addresses[i] into items and calls populate(), after which the base class reads them through
 * size() and createItem(). A map tap first runs onTap(GeoPoint, ...), which hides the bubble and
 * lets the base class call onTap(int) for a marker that was hit, and that shows the bubble again
 * at the marker.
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

import java.util.ArrayList;
import java.util.List;

/**
 * One marker per station found by the station query, titled with the station name (Location.poi)
 * and the lines at it (the address at the same index). Tapping a marker moves
 * StationQueryMapActivity's bubble (mPopView) to it and shows name and lines.
 */
class OverItemN extends CNMKItemizedOverlay {
    private List<CNMKOverlayItem> mGeoList = new ArrayList<CNMKOverlayItem>();
    private Context mContext;
    private CNMKMapView mMapView;

    /**
     * addresses must have at least as many entries as locations, or addresses.get(i) throws; any
     * extra addresses are ignored.
     */
    public OverItemN(Drawable drawable, Context context, List<Location> locations, List<String> addresses, CNMKMapView mapView) {
        super(boundCenterBottom(drawable));
        mContext = context;
        mMapView = mapView;
        for (int i = 0; i < locations.size(); i++) {
            Location location = locations.get(i);
            // StationQueryActivity builds each Location as (lat, lon, name), so getLongitude() holds
            // the latitude: the GeoPoint gets (lat, lon), as in StationQueryMapActivity.
            GeoPoint gp = new GeoPoint(location.getLongitude(), location.getLatitude());
            mGeoList.add(new CNMKOverlayItem(gp, location.getPoi(), addresses.get(i)));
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
        mMapView.updateViewLayout(StationQueryMapActivity.mPopView, CNMKMapView.newLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                item.getPoint(),
                CNMKMapView.LayoutParams_BOTTOM_CENTER));
        // The bubble is the activity's static view, so it must already be set before any marker is
        // tapped; here it is only moved and shown.
        StationQueryMapActivity.mPopView.setVisibility(View.VISIBLE);
        // Shows, for example, the station name, a space, then the list of lines at that station.
        Toast.makeText(mContext, item.getTitle() + " " + item.getSnippet(), Toast.LENGTH_SHORT).show();
        // Returning true marks the tap as handled by this overlay.
        return true;
    }

    @Override
    public boolean onTap(GeoPoint p, CNMKMapView mapView) {
        // Any map tap hides the bubble first; the base class then finds a tapped marker, if any.
        StationQueryMapActivity.mPopView.setVisibility(View.GONE);
        return super.onTap(p, mapView);
    }
}
