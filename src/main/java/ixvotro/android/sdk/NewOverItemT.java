/*
 * Overlay for new-style POI search results. The constructor turns each CNMKNewPoiInfo into an item
 * with a scaled point, the name as title and the address plus a space as snippet, then calls
 * populate(). draw labels each item in blue before the base overlay draws. Taps are tied to
 * SearchNewKeyMain's static map view and popup: tapping a marker positions and shows the popup,
 * pans the map there and toasts the snippet, and tapping elsewhere hides the popup.
 */
package ixvotro.android.sdk;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import vallavia.cenmapsdk.android.MapConstants;
import vallavia.cenmapsdk.android.GeoPoint;
import vallavia.cenmapsdk.android.map.CNMKItemizedOverlay;
import vallavia.cenmapsdk.android.map.CNMKMapView;
import vallavia.cenmapsdk.android.map.CNMKOverlayItem;
import vallavia.cenmapsdk.android.map.ICNMKProjection;
import vallavia.cenmapsdk.android.search.CNMKNewPoiInfo;

import java.util.ArrayList;
import java.util.List;

//用于显示POI搜索结果的覆盖物类
class NewOverItemT extends CNMKItemizedOverlay<CNMKOverlayItem> {

    private List<CNMKOverlayItem> mGeoList = new ArrayList<CNMKOverlayItem>();
    
  private Drawable marker;
  private Context mContext;

   public NewOverItemT(Drawable marker,Context context,ArrayList<CNMKNewPoiInfo> list) {

	super(boundCenterBottom(marker));

	this.marker = marker;
	this.mContext = context;
	// list must be non-null; an empty list gives an overlay with no items.
	for(int i=0;i<list.size();i++){
		CNMKNewPoiInfo poiInfo=list.get(i);
		// Each E6 coordinate is multiplied by MapConstants.LV and truncated to int, with latitude passed
		// first.
		GeoPoint pt=new GeoPoint((int) (poiInfo.getGp().getLatitudeE6()* MapConstants.LV),(int) (poiInfo.getGp().getLongitudeE6()* MapConstants.LV));
		mGeoList.add(new CNMKOverlayItem(pt,
				poiInfo.getName(), //名字
				poiInfo.getAddress()+" "));
		 
	}
	
	
	mGeoList=mGeoList;
	populate();
    }
   @Override
       public void draw(Canvas canvas, CNMKMapView mapView, boolean shadow) {

		   String title;
		   Point point;

		   ICNMKProjection ic=mapView.getProjection(); 
		   // Items are labelled from last to first, with the text starting 30 pixels left of each
		   // projected point at its y.
		   for (int i = size() - 1; i >= 0; i--) {
		   CNMKOverlayItem item = getItem(i);			
			/*----保存地图中的标注名字-----*/
		   title =item.getTitle();		
		   point = ic.toPixels(item.getPoint(), null); 
		   Paint paintText = new Paint();
		   paintText.setColor(Color.BLUE);
		   paintText.setTextSize(15);
		   canvas.drawText(title, point.x-30, point.y, paintText);// 设置覆盖物标注名
	    }
	    
	       super.draw(canvas, mapView, shadow);
	       CNMKItemizedOverlay.boundCenterBottom(marker);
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
    //点击覆盖物坐标点时，弹出气泡
    protected boolean onTap(int i) {
    	CNMKOverlayItem item = getItem(i);
    	setFocus(item);
    	GeoPoint pt = item.getPoint();
    	// The popup is re-anchored at the item's point with bottom-centre alignment before it is
    	// made visible, and then the map animates to the same point.
    	SearchNewKeyMain.mMapView.updateViewLayout(SearchNewKeyMain.mPopView, CNMKMapView.newLayoutParams(	//更新气泡位置
    			ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				pt,
				CNMKMapView.LayoutParams_BOTTOM_CENTER
    	 ));
    	SearchNewKeyMain.mPopView.setVisibility(View.VISIBLE);
	  SearchNewKeyMain.mMapView.getController().animateTo(item.getPoint());

    	Toast.makeText(mContext, mGeoList.get(i).getSnippet(),
		Toast.LENGTH_SHORT).show();        
    	return true;
    }
	@Override
    public boolean onTap(GeoPoint p, CNMKMapView mapView) {
    	// Any map tap hides the popup and then hands hit testing to the base class, whose result
    	// is returned.
    	SearchNewKeyMain.mPopView.setVisibility(View.GONE);	
    	return super.onTap(p, mapView);
    }
}
