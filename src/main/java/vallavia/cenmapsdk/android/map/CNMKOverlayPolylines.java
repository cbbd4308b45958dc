/*
 * Draws several open lines, pairing each point array in mPointList with the paint at the same
 * index in mPaintList. A default black 4-pixel paint is used when no paint is given for that
 * index. Both lists must be set before draw runs. Each line is drawn as separate segments with
 * round joins filled in by discs.
 */
package vallavia.cenmapsdk.android.map;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;

import vallavia.cenmapsdk.android.GeoPoint;

import java.util.List;

/***********
 * <p>
 * ベクタデータの"ライン"を描画し表示するクラスです。
 * </p>
 * 
 * @see vallavia.cenmapsdk.android.map.CNMKOverlay CNMKOverlay
 *      クラスのリファレンス
 * 
 ******************/
public class CNMKOverlayPolylines extends CNMKOverlay {

    List<GeoPoint[]> mPointList;
    List<Paint> mPaintList;

    /**
     * ポリラインオーバーレイのペイントを設定します。
     * @param paintList 設定する線・面の塗りつぶしリスト
     */
    public void setPaint(List<Paint> paintList) {
        this.mPaintList = paintList;
    }

    /**
     * ポリラインオーバーレイのデータを設定します。
     * @param pointList 設定する頂点情報リスト
     */
    public void setData(List<GeoPoint[]> pointList) {
        mPointList = pointList;
    }

    @Override
    public void draw(Canvas canvas, CNMKMapView mapView, boolean shadow)
    {
        Paint p;
        // Lines are drawn in list order, so later ones paint over earlier ones.
        for (int u = 0; u < mPointList.size(); ++u)
        {
        	p = null;
        	// E.g. with two lines and one paint, the second line uses the default paint.
        	if (u < mPaintList.size())
        	{
        		p = mPaintList.get(u);
        	}
        	if (p == null)
        	{
        		p = new Paint();
        		p.setColor(Color.rgb(0, 0, 0));
        		p.setStrokeWidth(4.0F);
        		p.setAntiAlias(true);
        	}

        	GeoPoint[] geoPoints = mPointList.get(u);
        	// Null entries are skipped; a non-null array must hold at least one point.
        	if (geoPoints != null)
        	{
        		Point pt = mapView.getProjection().toPixels(geoPoints[0], null);
        		int preX = pt.x;
        		int preY = pt.y;
        		int tempX, tempY;
        		int count = geoPoints.length;
        		for (int i = 1; i < count; i++)
        		{
        			pt = mapView.getProjection().toPixels(geoPoints[i], null);
        			tempX = pt.x;
        			tempY = pt.y;

        			// Each segment runs from the previous vertex to the current one.
        			canvas.drawLine(preX, preY, tempX, tempY, p);

        			if (i == count - 1) {  // 最後の線以外は結合部分を円で塗りつぶし
        			} else {
        				// A disc of half the stroke width covers the gap at each inner vertex;
        				// e.g. width 4 gives radius 2.
        				canvas.drawCircle(tempX, tempY, p.getStrokeWidth() / 2, p);
        			}
        			preX = tempX;
        			preY = tempY;
        		}
        	}
        }
    }
}
