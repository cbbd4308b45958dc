/*
 * Builds a map overlay that holds exactly one marker, placed at a Station's location and titled
 * with the station's name; once populate() runs, the base class reads the marker back through
 * size() and createItem().
 */
package com.vallavia.pad.ui.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;

import vallavia.cenmapsdk.android.GeoPoint;
import vallavia.cenmapsdk.android.map.CNMKItemizedOverlay;
import vallavia.cenmapsdk.android.map.CNMKOverlayItem;

import com.vallavia.pad.bean.Location;
import com.vallavia.pad.bean.Station;

import java.util.ArrayList;
import java.util.List;

/**
 * Overlay with a single marker, at one station of a bus line (BusLineMapActivity marks the first
 * and the last station with it). The twin of TransferQueryMapActivity.OverItemIcon, which marks an
 * Address.
 */
class OverItemIcon extends CNMKItemizedOverlay {
    private List<CNMKOverlayItem> mGeoList = new ArrayList<CNMKOverlayItem>();

    public OverItemIcon(Drawable drawable, Context context, Station station) {
        super(boundCenterBottom(drawable));
        Location location = station.getLocation();
        // Location is read here as (latitude, longitude), unlike OverItemN, which swaps the two
        // getters for its Locations.
        GeoPoint gp = new GeoPoint(location.getLatitude(), location.getLongitude());
        // The station name serves as both title and snippet.
        mGeoList.add(new CNMKOverlayItem(gp, station.getName(), station.getName()));
        // populate() reads size() and createItem(), so it comes after the item is added.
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
}
