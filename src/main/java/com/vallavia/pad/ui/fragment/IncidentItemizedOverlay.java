/*
 * Places one map marker for each incident of type 0 or 1 in a shared TravelMap list, and opens an
 * event dialog when a marker is tapped. The constructor builds each overlay item and records its
 * TravelMap alongside it, then calls populate once both lists are complete. createItem and size
 * read only the item list, while onTap uses the same index into both lists.
 */
package com.vallavia.pad.ui.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;

import vallavia.cenmapsdk.android.GeoPoint;
import vallavia.cenmapsdk.android.map.CNMKItemizedOverlay;
import vallavia.cenmapsdk.android.map.CNMKMapView;
import vallavia.cenmapsdk.android.map.CNMKOverlayItem;

import com.vallavia.pad.R;
import com.vallavia.pad.bean.TravelMap;
import com.vallavia.pad.ui.EventReportDialog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

class IncidentItemizedOverlay extends CNMKItemizedOverlay {
	private Drawable marker;
	private Context mContext;
	private CNMKMapView mMapView;
	private List<CNMKOverlayItem> mGeoList = new CopyOnWriteArrayList<CNMKOverlayItem>();

	private CopyOnWriteArrayList<TravelMap> mTravelMapList;
	/** The event of each item, index for index with mGeoList. */
	private List<TravelMap> mItemTravelMapList = new CopyOnWriteArrayList<TravelMap>();

	public IncidentItemizedOverlay(Context context,
			CopyOnWriteArrayList<TravelMap> mTravelMapList, CNMKMapView mapView) {
		// No default marker is passed here, and every item added below gets its own marker before
		// it is stored.
		super(null);

		mContext = context;
		this.mTravelMapList = mTravelMapList;
		this.mMapView = mapView;

		for(TravelMap travelmap :this.mTravelMapList){
			int type = travelmap.type;
			GeoPoint point = new GeoPoint(travelmap.lat, travelmap.lon);
			CNMKOverlayItem overlayitem = new CNMKOverlayItem(point,
					String.valueOf(travelmap.regionname), travelmap.desc);
			// Only types 0 and 1 produce an item, and any other type is left out of both lists.
			// For example, types [0, 2, 1] give two items, and item index 1 maps to the third
			// TravelMap.
			switch (type) {
			case 0:
                marker = context.getResources().getDrawable(
                        R.mipmap.shigu_min);
                overlayitem.setMarker(marker);
				mGeoList.add(overlayitem);
				mItemTravelMapList.add(travelmap);
				break;
			case 1:
                marker = context.getResources().getDrawable(
                        R.mipmap.shigong_min);
                overlayitem.setMarker(marker);
				mGeoList.add(overlayitem);
				mItemTravelMapList.add(travelmap);
				break;
			default:
				break;
			}
		}
		// This runs after the loop so the overlay sees the full item list.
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

	// 在这里处理item点击事件
	@Override
	protected boolean onTap(int i) {
	  // Any exception while focusing, animating or building the dialog is printed and swallowed,
	  // and the tap is still reported as handled.
	  try {
		CNMKOverlayItem item = getItem(i);
		setFocus(item);
		item.getPoint();
		// The map animates to centre on the tapped marker before the dialog is built.
		mMapView.getController().animateTo(item.getPoint());
		new EventReportDialog(mContext, mItemTravelMapList.get(i));
	  } catch (Exception e) {
		e.printStackTrace();
	  }
		// Returning true marks the tap as consumed by this overlay.
		return true;
	}

}
