/*
 * Draws a geo-anchored bitmap scaled to the map zoom. Each draw projects the anchor to screen
 * pixels and divides by the zoom rate to get bitmap pixels. It then crops the part of the bitmap
 * that covers the view and scales it back up onto the canvas. setBitmap must be called before
 * draw, which uses both fields without checks, and floatZoom is a static multiplier shared by all
 * instances.
 */
package vallavia.cenmapsdk.android.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;

import vallavia.cenmapsdk.android.GeoPoint;

public class CNMKOverlayZoomPicture extends CNMKOverlay {

	private Bitmap bitmap = null;

	private GeoPoint pt = null;

	public void setBitmap(Bitmap bitmap_, GeoPoint pt_) {
		bitmap = bitmap_;
		pt = pt_;
	}
	
	public static float floatZoom = 1;

	@Override
	public void draw(Canvas canvas, CNMKMapView mapView, boolean bShadow) {

		int currentZoomLevel = mapView.getZoomLevel();
		

		// The rate is floatZoom·2^(level−5); for example, floatZoom 1 at level 7 gives 4, so one
		// bitmap pixel covers four screen pixels.
		float zoomRate = (float) (floatZoom * Math.pow(2, currentZoomLevel - 5));

		Point point = mapView.getProjection().toPixels(pt, null);
		point.x = (int) Math.floor(point.x / zoomRate);
		point.y = (int) Math.floor(point.y / zoomRate);

		int realy = 0, realx = 0;

		int viewWidth = (int) Math.ceil(mapView.getWidth() / zoomRate);
		int viewHeight = (int) Math.ceil(mapView.getHeight() / zoomRate);

		// A negative anchor means the bitmap starts off-screen, so the crop begins that many
		// bitmap pixels in; for example, point.x −30 gives realx 30.
		if (point.y < 0) {
			realy = -point.y;
		}

		if (point.x < 0) {
			realx = -point.x;
		}
		
		// The crop size is clamped so it does not run past the bitmap's right edge; the height is
		// treated the same way below.
		viewWidth = ((realx + viewWidth) > bitmap.getWidth()) ? (bitmap.getWidth() - realx) : viewWidth;

		viewWidth = (realx + viewWidth < 0) ? 0 : viewWidth;

		viewHeight = ((realy + viewHeight) >= bitmap.getHeight()) ? (bitmap
				.getHeight() - realy) : viewHeight;

		viewHeight = (realy + viewHeight < 0) ? 0 : viewHeight;

		Bitmap tmap;
		// When nothing lies in view, a 5×5 corner of the bitmap is drawn at the origin instead.
		if( viewWidth <= 0 || viewHeight <= 0){
			tmap = Bitmap.createBitmap(bitmap, 0, 0, 5, 5);			
			canvas.drawBitmap(tmap, 0, 0, new Paint());

		}else{
			tmap = Bitmap.createBitmap(bitmap, realx, realy, viewWidth,
					viewHeight);

			Bitmap bmap = small(tmap, zoomRate);
			
			Paint paint = new Paint();
			// The drawing position is the anchor scaled back to screen pixels, set to 0 on any
			// axis where it was negative.
			if( point.y > 0 && point.x < 0 ){
				canvas.drawBitmap(bmap, 0, (point.y) * zoomRate, paint);
			}else if( point.y > 0 && point.x > 0 ){
				canvas.drawBitmap(bmap, (point.x) * zoomRate, (point.y) * zoomRate, paint);
			}else if( point.y < 0 && point.x > 0 ){
				canvas.drawBitmap(bmap, (point.x) * zoomRate, 0, paint);
			}else{
				canvas.drawBitmap(bmap, 0, 0, paint);
			}			

			if (bmap != null && bmap != bitmap && !bmap.isRecycled() ){
				bmap.recycle();
			}
		}
		
		// createBitmap may return the source bitmap itself, so temporaries are recycled only when
		// they differ from the kept bitmap.
		if (tmap != null && tmap != bitmap && !tmap.isRecycled() ){
			tmap.recycle();
		}
	}
	
	/**
	 * 放大缩小图片
	 * 
	 * @param bitmap
	 * @param f
	 * @return Bitmap
	 */
	private static Bitmap small(Bitmap bitmap, float f) {
		Matrix matrix = new Matrix();
		// The same factor on both axes, applied with filtering because the filter argument is
		// true.
		matrix.postScale(f, f); // 长和宽放大缩小的比例
		Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0,
				bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		return resizeBmp;
	}
}
