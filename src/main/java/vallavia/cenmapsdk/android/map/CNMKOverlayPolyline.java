/*
 * Draws an open line through the projected points of mGeoPoints as separate segments, using the
 * caller's paint or a default black 4-pixel paint. setData must supply at least one point before
 * draw runs; a single point draws nothing.
 */
package vallavia.cenmapsdk.android.map;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;

import vallavia.cenmapsdk.android.GeoPoint;

public class CNMKOverlayPolyline extends CNMKOverlay
{
    GeoPoint[] mGeoPoints;
    Paint mPaint;
    /**
     * ポリラインオーバーレイの線・面の塗りつぶしを設定します。
     * @param paint 設定する線・面の塗りつぶし
     */
    public void setPaint(Paint paint)
    {
        this.mPaint = paint;
    }
    /**
     * ポリラインオーバーレイのデータを設定します。
     * @param data ポリラインデータ
     */
    public void setData(GeoPoint[] data)
    {
        mGeoPoints = data;
    }
    
    /**
     * ポリラインオーバーレイの描画
     * @param canvas            キャンバス
     * @param mapView           MapViewクラス
     * @param shadow            影
     */
    @Override
    public void draw(Canvas canvas, CNMKMapView mapView, boolean shadow)
    {

        Paint p = this.mPaint;
		if (p == null) {
			p = new Paint();
			p.setColor(Color.rgb(0, 0, 0));
	        p.setStrokeWidth(4.0F);
	        p.setAntiAlias(true);
		}

        // Passing null makes toPixels return a new Point on each call.
        Point pt = mapView.getProjection().toPixels(mGeoPoints[0], null);
        int preX = pt.x;
        int preY = pt.y;
        int tempX, tempY;
        int count = mGeoPoints.length;
        for (int i = 1; i < count; i++)
        {
            pt = mapView.getProjection().toPixels(mGeoPoints[i], null);
            tempX = pt.x;
            tempY = pt.y;

            // Each segment runs from the previous vertex to the current one.
            canvas.drawLine(preX, preY, tempX, tempY, p);

            if (i == count - 1) {  // 最後の線以外は結合部分を円で塗りつぶし
            } else {
                // The radius is half the stroke width, so a 4-pixel line gets a 2-pixel disc that
                // fills the gap where two separate segments meet.
                canvas.drawCircle(tempX, tempY, p.getStrokeWidth() / 2, p);
            }
            preX = tempX;
            preY = tempY;
        }
    }
}
