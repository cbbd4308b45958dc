/*
 * Draws a weather bitmap over the map, scaled to match the current zoom level. setBitmap stores
 * the source image. Each draw call then works out a scale factor from the zoom level and the
 * static floatZoom, and projects a fixed geographic anchor to screen pixels. It crops the part of
 * the source bitmap that falls on screen, scales that piece and draws it. The bitmap must be set
 * before the first draw, because draw reads its width and height.
 */
package ixvotro.android.sdk;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;

import vallavia.cenmapsdk.android.MapConstants;
import vallavia.cenmapsdk.android.GeoPoint;
import vallavia.cenmapsdk.android.map.CNMKMapView;
import vallavia.cenmapsdk.android.map.CNMKOverlay;

public class WeatherOverLayer extends CNMKOverlay {

	/**
	 * Source image shared by every draw call; it is cropped on each frame but never replaced by
	 * draw.
	 */
	Bitmap bitmap;
	public void setBitmap(Bitmap bitmap)
	{
		this.bitmap = bitmap;
	}
	@Override
	public void draw(Canvas canvas, CNMKMapView mapView, boolean shadow) {
		// The factor doubles for each zoom level and equals floatZoom at level 5. With floatZoom
		// 1.0, level 7 gives 4.0 and level 2 gives 0.125.
		int level = mapView.getZoomLevel();
		// Zoom levels outside 0 to 17 hit the default branch and keep this 1.1.
		Float bitmapzoom =1.1f;
		
		switch (level) {
		case  0:
			bitmapzoom =floatZoom/2/2/2/2/2;
			break;
		case  1:
			bitmapzoom =floatZoom/2/2/2/2;
			break;
		case  2:
			bitmapzoom =floatZoom/2/2/2;
			break;
		case  3:
			bitmapzoom =floatZoom/2/2;
			break;
		case  4:
			bitmapzoom =floatZoom/2;
			break;
		case  5:
			bitmapzoom =floatZoom;
			break;
		case  6:
			bitmapzoom =floatZoom*2;
			break;
		case  7:
			bitmapzoom =floatZoom*2*2;
			break;
		case  8:
			bitmapzoom =floatZoom*2*2*2;
			break;
		case  9:
			bitmapzoom =floatZoom*2*2*2*2;
			break;
		case  10:
			bitmapzoom =floatZoom*2*2*2*2*2;
			break;
		case  11:
			bitmapzoom =floatZoom*2*2*2*2*2*2;//64
			break;
		case  12:
			bitmapzoom =floatZoom*2*2*2*2*2*2*2;
			break;
		case  13:
			bitmapzoom =floatZoom*2*2*2*2*2*2*2*2;
			break;
		case  14:
			bitmapzoom =floatZoom*2*2*2*2*2*2*2*2*2;
			break;
		case  15:
			bitmapzoom =floatZoom*2*2*2*2*2*2*2*2*2*2;
			break;
		case  16:
			bitmapzoom =floatZoom*2*2*2*2*2*2*2*2*2*2*2;
			break;
		case  17:
			bitmapzoom =floatZoom*2*2*2*2*2*2*2*2*2*2*2*2;
			break;

		default:
			break;
		}
		
		//粗暴-模拟图片左上角坐标
		int bj_lat = (int) (MapConstants.LV * 5.469688E07);
		// The anchor comes from fixed values and is scaled by MapConstants.LV, like the other
		// degree conversions.
		int bj_lon = (int) (MapConstants.LV * 7.3140103E07);
		GeoPoint start1 = new GeoPoint(bj_lat, bj_lon);
		//获取当前左上点的屏幕坐标
		Point  perstart =  mapView.getProjection().toPixels(start1, null);
		//除以缩放比例
		perstart.x =(int) (perstart.x /bitmapzoom);
		perstart.y =(int) (perstart.y /bitmapzoom);
		//宽度和高度
		double  w = ((int)(480/bitmapzoom));
		double  h = ((int)(800/bitmapzoom));
		double y =0;
		double x =0;
		
		// A negative anchor means the image starts off screen, so the crop starts that many source
		// pixels inside the bitmap.
		if(perstart.y<0)
		{
			y =-perstart.y;
		}
		if(perstart.x<0)
		{
			x =-perstart.x;
		}
		// The crop is clamped to the bitmap's right and bottom edges, and an edge that falls
		// outside gives a size of 0 or less.
		if(x+w>bitmap.getWidth())
		{
			w= bitmap.getWidth()-x;
		}
		else if(x+w<0)
		{
			w=0;
		}
		if(y+h>=bitmap.getHeight())
		{
			h= bitmap.getHeight()-y;
		}
		else if(y+h<0)
		{
			h=0;
		}
		// Bitmap.createBitmap throws on a width or height that is not positive, so a 5 by 5 piece
		// is drawn at the origin instead.
		if(w<=0||h<=0)
		{
			Bitmap btemp= Bitmap.createBitmap(this.bitmap, 0, 0, 5, 5);
			Paint p= new Paint();
			canvas.drawBitmap(btemp, 0,0, p); 
			return;
		}
		Bitmap b= Bitmap.createBitmap(this.bitmap, (int)x, (int)y, (int)w, (int)h);
		// Scaling the cropped piece by the same factor brings it back to screen size, so 120 by
		// 200 at factor 4 becomes 480 by 800.
		Bitmap t =small(b,bitmapzoom);
		Paint p= new Paint();
		// An axis whose offset was negative has already been cropped and is drawn at 0. A positive
		// offset is multiplied back by the factor to give its screen position.
		if(perstart.y> 0 && perstart.x<0)
		{
			canvas.drawBitmap(t, 0, perstart.y*bitmapzoom, p); 
		}
		else if(perstart.y> 0 && perstart.x>0)
		{
			canvas.drawBitmap(t, perstart.x*bitmapzoom, perstart.y*bitmapzoom, p); 
		}
		else if(perstart.y< 0 && perstart.x>0)
		{
			canvas.drawBitmap(t, perstart.x*bitmapzoom, 0, p); 
		}
		else
		{
			canvas.drawBitmap(t, 0,0, p); 
		}
		// The scaled copy is freed right after drawing, since it is used only for this frame.
		if(t!=null)
			t.recycle();
		
	}

	/**
	 * Static, so one value scales every instance. It is the base that each zoom level doubles or
	 * halves.
	 */
	public static float floatZoom =1.0f;

	/**
	 * Returns a copy of the bitmap scaled by zoom on both axes, with filtering on.
	 */
	private static Bitmap small(Bitmap bitmap ,float zoom) {    
	    Matrix matrix = new Matrix();    
	    matrix.postScale(zoom,zoom); //长和宽放大缩小的比例
	    Bitmap resizeBitmap = Bitmap.createBitmap(bitmap,0,0,bitmap.getWidth(),bitmap.getHeight(),matrix,true);    
	    return resizeBitmap;    
	}
	
}
