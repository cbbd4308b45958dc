/*
 * Forwards navigation and zoom requests to CNMKMapView, and registers as key listener on its map
 * child so that D-pad presses scroll the map by 50 pixels. The fixing zoom variants keep the
 * geographic point under a given pixel in place across the zoom.
 */
package vallavia.cenmapsdk.android.map;

import android.graphics.Point;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

import vallavia.cenmapsdk.android.GeoPoint;

public class CNMKMapControl implements View.OnKeyListener {
	private CNMKMapView mMapView = null;

	CNMKMapControl(CNMKMapView mapView) {
		mMapView = mapView;
		// mapView.mMap must already exist when this is constructed.
		mapView.mMap.setOnKeyListener(this);
	}

	public void animateTo(GeoPoint point) {
		mMapView.animateTo(point, null, null);
	}

	public void animateTo(GeoPoint point, Message message) {
		mMapView.animateTo(point, message, null);
	}

	public void animateTo(GeoPoint point, Runnable runnable) {
		mMapView.animateTo(point, null, runnable);
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Handles only key-down events from the map child; returning false passes the rest on.
		if (mMapView.mMap != v) {
			return false;
		}
		if (event.getAction() != KeyEvent.ACTION_DOWN) {
			return false;
		}
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_UP:
			scrollBy(0, -50);
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			scrollBy(0, 50);
			break;
		case KeyEvent.KEYCODE_DPAD_LEFT:
			scrollBy(-50, 0);
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			scrollBy(50, 0);
			break;
		default:
			return false;
		}
		return true;
	}

	public void scrollBy(int x, int y) {
		// A zero scroll does not reach the map view.
		if (x == 0 && y == 0) {
			return;
		}
		mMapView.scrollMapByScrSpan(x, y);
	}

	public void setCenter(GeoPoint point) {
		// Ignored while the view is zooming, and so is stopPanning, which re-centers on the
		// current center.
		if (!mMapView.isZooming()) {
			mMapView.setCenter(point);
		}
	}

	public int setZoomLevel(int zoomlevel) {
		mMapView.setZoomLevel(zoomlevel);
		// Returns the level the view reports afterwards, which may differ from the argument.
		return mMapView.getZoomLevel();
	}

	public int getZoomLevel() {
		return mMapView.getZoomLevel();
	}

	public void stopAnimation(boolean bWithEndAction) {
		mMapView.stopAnimation(bWithEndAction);
	}

	public void stopPanning() {
		setCenter(mMapView.getCenter());
	}

	public boolean zoomIn() {
		return mMapView.zoomIn();
	}

	public boolean zoomInFixing(int xPixel, int yPixel) {
		// Finds the geo point under the pixel, zooms, then scrolls by how far that point moved;
		// e.g. from (200,400) to (260,410) gives scrollBy(60,10).
		GeoPoint point = mMapView.getProjection().fromPixels(xPixel, yPixel);
		boolean success = zoomIn();
		if (success) {
			Point pixel = new Point();
			mMapView.getProjection().toPixels(point, pixel);
			scrollBy(pixel.x - xPixel, pixel.y - yPixel);
		}
		return success;
	}

	public boolean zoomOut() {
		return mMapView.zoomOut();
	}

	public boolean zoomOutFixing(int xPixel, int yPixel) {
		GeoPoint point = mMapView.getProjection().fromPixels(xPixel, yPixel);
		boolean success = zoomOut();
		if (success) {
			Point pixel = new Point();
			mMapView.getProjection().toPixels(point, pixel);
			scrollBy(pixel.x - xPixel, pixel.y - yPixel);
		}
		return success;
	}

	public void zoomToSpan(int latSpanE6, int lonSpanE6) {
		// Any running animation is stopped with its end action before the span zoom.
		stopAnimation(true);
		mMapView.zoomToSpan(latSpanE6, lonSpanE6);
	}

	public void autoZoomLevel(GeoPoint ptUL,GeoPoint ptLR) {
		// Fits the zoom to both corners, then animates to their integer midpoint, e.g. latitudes
		// 10 and 20 give 15.
		mMapView.autoZoomLevel(ptUL.lat,ptUL.lon,ptLR.lat,ptLR.lon);
		animateTo(new GeoPoint((ptUL.lat+ptLR.lat)/2,
				(ptUL.lon+ptLR.lon)/2 ));
	}
}
