/*
 * Draws several filled polygons, pairing each point array in mPointList with the paint at the same
 * index in mPaintList. Both lists must be set before draw runs. The paint list may be shorter or
 * hold nulls, in which case a default black paint at alpha 150 is used.
 */
package vallavia.cenmapsdk.android.map;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;

import vallavia.cenmapsdk.android.GeoPoint;

import java.util.List;

/***********
 * <p>
 * ベクタデータの"ポリゴン"を描画し表示するクラスです。
 * </p>
 * 
 ******************/
public class CNMKOverlayPolygons extends CNMKOverlay {

    List<GeoPoint[]> mPointList;
    List<Paint> mPaintList;

    /**
     * ポリゴンオーバーレイのペイントを設定します。
     * @param paintList 設定するポリゴンの線・面の塗りつぶしリスト
     */
    public void setPaint(List<Paint> paintList) {
        this.mPaintList = paintList;
    }

    /**
     * ポリゴンオーバーレイのデータを設定します。
     * @param pointList 設定するポリゴンの頂点情報リスト
     */
    public void setData(List<GeoPoint[]> pointList) {
        mPointList = pointList;
    }

    @Override
    public void draw(Canvas canvas, CNMKMapView mapView, boolean shadow) {

        Paint p;
        Path path;
        Point pt;
        int ii,jj;
        // Polygons are drawn in list order, so later ones paint over earlier ones.
        for(int u = 0; u < mPointList.size(); ++u){
        	p = null;
        	// E.g. with three polygons and one paint, polygons 1 and 2 fall back to the default
        	// paint.
        	if(u < mPaintList.size()){
        		p = mPaintList.get(u);
        	}
        	if (p == null) {
        		p = new Paint();
        		p.setColor(Color.rgb(0, 0, 0));
        		p.setStrokeWidth(4.0F);
        		p.setAntiAlias(true);
        		p.setAlpha(150);
        		p.setStyle(Paint.Style.FILL);
        	}
	
        	GeoPoint[] geoPoints = mPointList.get(u);
        	// Null entries are skipped; a non-null array must hold at least one point.
        	if(geoPoints != null){
        		path = new Path();
        		pt = new Point();
        		// Each array is traced vertex by vertex and closed back to its first point.
        		mapView.getProjection().toPixels(geoPoints[0],pt);
        		ii = 1;
        		jj = geoPoints.length;
        		path.moveTo(pt.x,pt.y); 
        		for( ; ii < jj ; ++ii ){
        			pt = mapView.getProjection().toPixels(geoPoints[ii],pt);
        			path.lineTo(pt.x,pt.y);
        		}
        		path.close();
        		canvas.drawPath(path,p);
        	}
        	
        }

    }
}
