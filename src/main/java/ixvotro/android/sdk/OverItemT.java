/*
 * Map overlay with two fixed markers, both built in the constructor from one base coordinate, the
 * second shifted by fixed scaled offsets. The base class reads items through size and createItem,
 * and both index mGeoList, so the list is filled before populate is called. draw writes each title
 * in blue beside its marker and then lets the base class draw the markers. Tapping a marker moves
 * and shows the shared popup held in ItemizedOverlayDemo and animates the map to that point;
 * tapping elsewhere on the map hides the popup.
 */
package ixvotro.android.sdk;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Toast;

import vallavia.cenmapsdk.android.MapConstants;
import vallavia.cenmapsdk.android.GeoPoint;
import vallavia.cenmapsdk.android.map.CNMKItemizedOverlay;
import vallavia.cenmapsdk.android.map.CNMKMapView;
import vallavia.cenmapsdk.android.map.CNMKOverlayItem;
import vallavia.cenmapsdk.android.map.ICNMKProjection;

import java.util.ArrayList;
import java.util.List;

class OverItemT extends CNMKItemizedOverlay {
	private List<CNMKOverlayItem> mGeoList = new ArrayList<CNMKOverlayItem>();
	private Drawable marker;
	private Context mContext = null;
	private double mLat1 = 39.920;
	private double mLon1 = 116.460;
	private double mLat2 = 39.920;
	private double mLon2 = 116.460;

	public OverItemT(Drawable marker, Context context) {
		super(boundCenterBottom(marker));
		this.marker = marker;
		this.mContext = context;

		// Degrees become scaled ints: 39.920 maps to (int)(39.920 × MapConstants.LV × 1E6).
		GeoPoint p1 = new GeoPoint((int) (mLat1 * (MapConstants.LV * 1E6)),
				(int) (mLon1 * (MapConstants.LV * 1E6)));
		// p2 starts from the same scaled values as p1, then 10 × 1024 = 10240 is subtracted from
		// the latitude and 100 × 1024 = 102400 is added to the longitude, which offsets the second
		// marker from the first.
		GeoPoint p2 = new GeoPoint((int) (mLat2 * (MapConstants.LV * 1E6))
				- 10 * 1024, (int) (mLon2 * (MapConstants.LV * 1E6)) + 100 * 1024);

		new CNMKOverlayItem(p1, "P1", "point1");
		mGeoList.add(new CNMKOverlayItem(p1, "P1", "point1"));
		mGeoList.add(new CNMKOverlayItem(p2, "P2", "point2"));

		// 处理当前所有Item
		populate();
	}

	// Draw each item's title next to its marker
	@Override
	public void draw(Canvas canvas, CNMKMapView mapView, boolean shadow) {
		ICNMKProjection proj = mapView.getProjection();
		// Walks from the last index down to 0; getItem returns the items the base class obtained
		// through createItem.
		for (int index = size() - 1; index >= 0; index--) {
			CNMKOverlayItem overLayItem = getItem(index);
			String title = overLayItem.getTitle();
			// Converts lat/lng-Point to coordinates on the screen
			Point point = proj.toPixels(overLayItem.getPoint(), null);
			Paint paintText = new Paint();
			paintText.setColor(Color.BLUE);
			paintText.setTextSize(15);
			// Text begins 30 pixels left of the marker's projected x, with its baseline at the
			// marker's y.
			canvas.drawText(title, point.x - 30, point.y, paintText);
		}
		// The markers are drawn after the titles, so they paint over any text they overlap.
		super.draw(canvas, mapView, shadow);
		// 调整一个drawable边界，使得（0，0）是这个drawable底部最后一行中心的一个像素
		boundCenterBottom(marker);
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
	protected boolean onTap(int index) {
		CNMKOverlayItem item = getItem(index);

		setFocus(item);

		// 更新气泡位置,并使之显示
		GeoPoint pt = item.getPoint();
		// Needs the static ItemizedOverlayDemo.mMapView and mPopView to be set before any tap; the
		// popup is re-anchored at the item's point with bottom-centre alignment.
		ItemizedOverlayDemo.mMapView.updateViewLayout(ItemizedOverlayDemo.mPopView,
				CNMKMapView.newLayoutParams(-2, -2, pt,
						CNMKMapView.LayoutParams_BOTTOM_CENTER));
		ItemizedOverlayDemo.mPopView.setVisibility(View.VISIBLE);

		ItemizedOverlayDemo.mMapView.getController().animateTo(item.getPoint());
		Toast.makeText(mContext, mGeoList.get(index).getSnippet(),
				 Toast.LENGTH_SHORT).show();

		// Returning true reports the tap as handled.
		return true;
	}

	@Override
	public boolean onTap(GeoPoint pt, CNMKMapView mapView) {
		// 点击地图时隐藏气泡
		ItemizedOverlayDemo.mPopView.setVisibility(View.GONE);

		// The popup is hidden before delegating, so every map tap that reaches this method closes
		// it; the base class's answer is returned unchanged.
		return super.onTap(pt, mapView);
	}
}
