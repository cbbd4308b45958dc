/*
 * Fills one closed polygon whose vertices are geo points projected to screen pixels, using the
 * caller's paint or a default. setData must supply at least one point before draw runs.
 */
package vallavia.cenmapsdk.android.map;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;

import vallavia.cenmapsdk.android.GeoPoint;

public class CNMKOverlayPolygon extends CNMKOverlay
{
    GeoPoint[] mGeoPoints;
    Paint mPaint;
    
    /**
     * ポリゴンオーバーレイの線・面の塗りつぶしを設定します。
     * @param paint 設定するポリゴンの線・面の塗りつぶし
     */
    public void setPaint(Paint paint)
    {
        this.mPaint = paint;
    }
     
    /**
     * ポリゴンオーバーレイのデータを設定します。
     * @param data ポリゴンデータ
     */
    public void setData(GeoPoint[] data)
    {
        mGeoPoints = data;
    }

    /**
     *  ポリゴンオーバーレイの描画
     * @param canvas            キャンバス
     * @param mapView           MapViewクラス
     * @param shadow            影
     */
    @Override
	public void draw(Canvas canvas, CNMKMapView mapView,boolean shadow) {
	
    	// The default is black at alpha 150 with fill style; it is rebuilt on every draw.
    	Paint p = this.mPaint;
		if (p == null) {
			p = new Paint();
			p.setColor(Color.rgb(0, 0, 0));
	        p.setStrokeWidth(4.0F);
	        p.setAntiAlias(true);
	        p.setAlpha(150);
	        p.setStyle(Paint.Style.FILL);
		}
		
 		Path path = new Path();
	    Point pt = new Point();
	    // The first vertex starts the path and pt is reused as the output point; the loop adds a
	    // line to each remaining vertex and close joins the last back to the first, so three
	    // points give a triangle.
	    mapView.getProjection().toPixels(mGeoPoints[0],pt);
	    int ii = 1;
	    int jj = mGeoPoints.length;
	    path.moveTo(pt.x,pt.y); 
		for( ; ii < jj ; ++ii )
		{
			pt = mapView.getProjection().toPixels(mGeoPoints[ii],pt);
			path.lineTo(pt.x,pt.y);
		}
		path.close();

    	canvas.drawPath(path,p);
	}

}
