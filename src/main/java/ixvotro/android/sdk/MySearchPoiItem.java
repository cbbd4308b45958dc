/*
 * Overlay that puts one marker per search result on the map and draws each result's title in blue
 * beside it. The constructor flattens a list of result pages into mGeoList, or, when that list is
 * null, adds a single geocode result, and then calls populate(). createItem and size serve items
 * from that list. Tapping a marker moves and shows the popup view held statically by SearchPoiMap
 * and toasts the item's snippet. Tapping elsewhere hides the popup.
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

import vallavia.cenmapsdk.android.GeoPoint;
import vallavia.cenmapsdk.android.map.CNMKItemizedOverlay;
import vallavia.cenmapsdk.android.map.CNMKMapView;
import vallavia.cenmapsdk.android.map.CNMKOverlayItem;
import vallavia.cenmapsdk.android.map.ICNMKProjection;
import vallavia.cenmapsdk.android.search.CNMKPoiInfo;
import vallavia.cenmapsdk.android.search.CNMKPoiResult;

import java.util.ArrayList;
import java.util.List;

class MySearchPoiItem extends CNMKItemizedOverlay {
	private List<CNMKOverlayItem> mGeoList = new ArrayList<CNMKOverlayItem>();
	
	private Context mContext;

	private Drawable marker;

	public MySearchPoiItem(Drawable marker, Context context, ArrayList<CNMKPoiResult> data,CNMKPoiInfo geocodeData) {
		super(boundCenterBottom(marker));
		this.marker = marker;
		this.mContext = context;
        // When data is null, geocodeData must be non-null, since its point, pid and name are read
        // directly. Each result adds getPoiCount() items in order, so two results with 3 and 2
        // POIs give 5 items.
        if(data!=null){
           for(int i=0;i<data.size();i++){
   		      CNMKPoiResult info=data.get(i);
   		      for(int j=0;j<info.getPoiCount();j++){
   		         CNMKPoiInfo poiInfo=info.getPoi(j);
   		         mGeoList.add(new CNMKOverlayItem(poiInfo.getGeoPoint(),
   		        	poiInfo.getPid(),poiInfo.getName()));

   		      }   	
            }
			
		} else
	        {   
		        mGeoList.add(new CNMKOverlayItem(geocodeData.getGeoPoint(),geocodeData.getPid(),geocodeData.getName()));
	        }   
	       
	        // populate() is called only once, after mGeoList is fully built.
	        populate();
	}

	@Override
	    public void draw(Canvas canvas, CNMKMapView mapView, boolean shadow) {

	        //Draw all the items contained in this overlay onto the given canvas.
			String title;
			Point point;

		ICNMKProjection pj = mapView.getProjection();
		// Titles are drawn from the last item to the first, starting 30 pixels left of each
		// projected point at its y. This happens before super.draw draws the overlay itself.
		for (int i = size() - 1; i >= 0; i--) {
			CNMKOverlayItem item = getItem(i);
			/*----保存地图中的标注名字-----*/
			title = item.getTitle();
		
			point = pj.toPixels(item.getPoint(), null);
		
			Paint paintText = new Paint();
			
			paintText.setColor(Color.BLUE);
			paintText.setTextSize(15);

			canvas.drawText(title, point.x-30, point.y, paintText);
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
    protected boolean onTap(int i) {
    	setFocus(mGeoList.get(i));
    	
    	GeoPoint pt = mGeoList.get(i).getPoint();
    	SearchPoiMap.mMapView.updateViewLayout(SearchPoiMap.mPopView, CNMKMapView.newLayoutParams(		//更新气泡位置,使气泡跟随改变位置
    			ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				pt,
				CNMKMapView.LayoutParams_BOTTOM_CENTER
    	 ));
    	SearchPoiMap.mPopView.setVisibility(View.VISIBLE);

    	Toast.makeText(mContext, mGeoList.get(i).getSnippet(),
		Toast.LENGTH_SHORT).show();        
    	return true;
    }

    @Override
    public boolean onTap(GeoPoint p, CNMKMapView mapView) {
		SearchPoiMap.mPopView.setVisibility(View.GONE);
	return super.onTap(p, mapView);
    }

    }
