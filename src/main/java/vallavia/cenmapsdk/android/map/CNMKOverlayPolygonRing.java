/*
 * Fills the band between two point lines, mPointone and mPointtwo, with one paint. It first fills
 * a quadrilateral joining the end points of both lines. It then fills an outline that runs forward
 * along mPointtwo and back along mPointone. setData must supply two non-empty arrays before draw
 * runs.
 */
package vallavia.cenmapsdk.android.map;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;

import vallavia.cenmapsdk.android.GeoPoint;

/*********** 
 * <p>
 * ベクタデータの形状をリング上に描画し表示するクラスです。
 * </p>
 *  
 ******************/
public class CNMKOverlayPolygonRing extends CNMKOverlay
{
    GeoPoint[] mPointone;
    GeoPoint[] mPointtwo;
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
     * @param data2 ポリゴンデータ
     */
    public void setData(GeoPoint[] data,GeoPoint[] data2)
    {
        mPointone = data;
        mPointtwo = data2;
    }
    /**
     * ポリゴンRingオーバーレイの描画
     * @param canvas            キャンバス
     * @param mapView           MapViewクラス
     * @param shadow            影
     */
    
    @Override
	public void draw(Canvas canvas, CNMKMapView mapView,boolean shadow) {
    	
    	// The default paint is like the polygon's but at alpha 50, so the two fills drawn below
    	// stack visibly where they overlap.
    	Paint p = this.mPaint;
		if (p == null) {
			p = new Paint();
			p.setColor(Color.rgb(0, 0, 0));
	        p.setStrokeWidth(4.0F);
	        p.setAntiAlias(true);
	        p.setAlpha(50);
	        p.setStyle(Paint.Style.FILL);
		}
		
		Point pt = new Point();
 	    // Quadrilateral corners, in order: last of mPointtwo, first of mPointtwo, first of
 	    // mPointone, last of mPointone.
 	    Point ptDest = mapView.getProjection().toPixels(mPointtwo[mPointtwo.length-1],pt);
	    Point pt4 = new Point();
 	    Point pt4Dest = mapView.getProjection().toPixels(mPointtwo[0],pt4);
    	Point pt2 = new Point();
    	Point pt2Dest = mapView.getProjection().toPixels(mPointone[0],pt2);
    	Point pt3 = new Point();
    	Point pt3Dest = mapView.getProjection().toPixels(mPointone[mPointone.length-1],pt3);
    	Path ppp = new Path();
    	ppp.moveTo(ptDest.x,ptDest.y); 

    	ppp.lineTo(pt4Dest.x,pt4Dest.y);
    	ppp.lineTo(pt2Dest.x,pt2Dest.y);
    	ppp.lineTo(pt3Dest.x,pt3Dest.y);
    	ppp.close();
    	canvas.drawPath(ppp,p);  
		
		    
    	// ptDest is passed back as the output buffer, so pt6 and ptDest are the same object from
    	// here on.
    	Point pt6 = mapView.getProjection().toPixels(mPointtwo[0],ptDest);
	    Path path = new Path();
	    path.moveTo(pt6.x,pt6.y);
	    // The loop starts at index 0, so the first segment is a zero-length line from the moveTo
	    // point.
	    for(int ii = 0 ; ii < mPointtwo.length; ++ii )
		{
	    	pt6 = mapView.getProjection().toPixels(mPointtwo[ii],pt6);
			 path.lineTo(pt6.x,pt6.y);
		}
	    // Walking mPointone backwards continues the outline from the far end; e.g. with A0..A2 and
	    // B0..B2 the points are B0,B0,B1,B2,A2,A1,A0.
	    for(int jj = mPointone.length-1  ; jj >= 0 ; --jj )
		{
	    	pt6 = mapView.getProjection().toPixels(mPointone[jj],pt6);
			path.lineTo(pt6.x,pt6.y);
		}
	    Point pt5 = mapView.getProjection().toPixels(mPointtwo[0],pt6);
	    path.moveTo(pt5.x,pt5.y); 
	
	    
	    path.close();
	    canvas.drawPath(path,p);
        return;
    }

}
