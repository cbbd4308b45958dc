package vallavia.cenmapsdk.android.map;

import android.graphics.Point;

import vallavia.cenmapsdk.android.GeoPoint;

/**
 * Converts between geo and screen coordinates. It applies the pinch scale about the screen centre
 * and then the drag offset.
 */
class CNMKProjection implements ICNMKProjection {

    private CNMKMapView mMapView = null;

    /**
     * Construct a Projection object for converting between screen-pixel coordinates and latitude/longitude
     * positions for a View.
     * 
     * @param mapView
     */
    public CNMKProjection(CNMKMapView mapView) {

        mMapView = mapView;
    }
    /**
     * Converts a position on this View, relative to the top-left, into a latitude/longitude.
     * This takes into account the offset as a result of the view having been dragged or otherwise scrolled.
     * 
     * @param x pixel X relative to the top-left of this View.
     * @param y pixel Y relative to the top-left of this View.
     * @return the location corresponding to the given pixel
     */
    @Override
    public GeoPoint fromPixels(int x, int y) 
    {		
    	 // Reverses toPixels step by step: removes the offset first, then undoes the scale about
    	 // the centre.
    	 x -= mMapView.mMap.mOffsetX;
    	 y -= mMapView.mMap.mOffsetY;

		if (mMapView.mMap.mScaleRatio != 1)
		{
			int cx = mMapView.mMap.mCenterScrX;
			int cy = mMapView.mMap.mCenterScrY;

			// For example, x 300 with centre 240 and ratio 2 becomes 240 + 30 = 270.
			int nx = (int)((double)(x - cx) / mMapView.mMap.mScaleRatio);
			int ny = (int)((double)(y - cy) / mMapView.mMap.mScaleRatio);

			x = nx + cx;
			y = ny + cy;			 

		}
		
		return mMapView.mMgr.getMapMgr().convertScr2Map(x, y);
    	
    } 

    /**
     * Converts a distance in meters to an approximate distance in pixels at the equator.
     * 
     * @param meters
     * @return
     */
    @Override
    public float metersToEquatorPixels(float meters) 
    {  
    	return (float) (meters / mMapView.oneMeterToPixels());  	
    }

    @Override
    public Point toPixels(GeoPoint in, Point out) 
    {

		Point scrPT = mMapView.mMgr.getMapMgr().convertMap2Scr(in.getLongitudeE6(), in.getLatitudeE6());
    	
    	if (mMapView.mMap.mScaleRatio != 1)
		{
    		// Adding 0.5 rounds non-negative products to nearest; for negative products the cast
    		// truncates toward zero. For example, 270 with centre 240 and ratio 2 gives 300.
    		int nx = (int)((double)(scrPT.x - mMapView.mMap.mCenterScrX) * mMapView.mMap.mScaleRatio + 0.5);
    		int ny = (int)((double)(scrPT.y - mMapView.mMap.mCenterScrY) * mMapView.mMap.mScaleRatio + 0.5);

			scrPT.x = nx + mMapView.mMap.mCenterScrX;
			scrPT.y = ny + mMapView.mMap.mCenterScrY;

		}
	    

	    scrPT.x += mMapView.mMap.mOffsetX;
	    scrPT.y += mMapView.mMap.mOffsetY;
	    
    	// With a null out, the converter's own Point is returned.
    	if (out == null)
    	{
    		return scrPT;
    	}
    	else
    	{
    		out.set(scrPT.x, scrPT.y);
    		return out;
    	}
    	    	
    }

    /**
     * Converts a latitude/longitude into an (x, y) pair of pixel coordinates corresponding to that location
     * relative to the top-left corner of the current View. This does not account for translation on the
     * MapView as a result of dragging or similar motion from the user.
     * 
     */

    Point toPixelsRaw(GeoPoint in, Point out) 
    {
    	// No scale ratio or offset is applied here, unlike toPixels.
    	Point scrPT = mMapView.mMgr.getMapMgr().convertMap2Scr(in		.getLongitudeE6(), in.getLatitudeE6());   
    	
    	if (out == null)
    	{
    		return scrPT;
    	}
    	else
    	{
    		out.x = scrPT.x;
    		out.y = scrPT.y;
    		return out;
    	}
    	
    }

}
