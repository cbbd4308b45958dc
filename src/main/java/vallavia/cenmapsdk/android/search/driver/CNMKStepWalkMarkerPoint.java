/*
 * Places a draggable marker image on a map view for each plan node in a list and writes drags back
 * into the nodes' positions. initViaPoint must run first. It stores the list and map view by
 * reference. For each node it builds an AbsoluteLayout holding an ImageView whose id is the node's
 * index, and records layout, params and image at the same index of three lists.
 * reloadRouteMarkerPoint re-projects every node and re-adds its image. deleteViaPoint empties the
 * layouts and blocks any later reload.
 */
package vallavia.cenmapsdk.android.search.driver;

import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.Toast;

import vallavia.cenmapsdk.android.CNMKCommon;
import vallavia.cenmapsdk.android.GeoPoint;
import vallavia.cenmapsdk.android.map.CNMKMapView;
import vallavia.cenmapsdk.android.map.CNMKOverlayRoute;
import vallavia.cenmapsdk.android.map.CNMKOverlayStepWalk;

import java.util.ArrayList;

public class CNMKStepWalkMarkerPoint {
	CNMKMapView mMapView;
	/**
	 * Parallel lists: entry i of each belongs to node i, and reload and delete walk them by the
	 * size of mLayoutParams.
	 */
	protected ArrayList<AbsoluteLayout> mALayouts = new ArrayList<AbsoluteLayout>();
	protected ArrayList<AbsoluteLayout.LayoutParams> mLayoutParams = new ArrayList<AbsoluteLayout.LayoutParams>();
	protected ArrayList<ImageView> mImageViews = new ArrayList<ImageView>();
	/**
	 * Static, so shared by every instance; slot 0 is used for the first node, slot 1 for the
	 * second and slot 2 for all others.
	 */
	private static Drawable[] mDrawables;
	 /**
	  * The array is copied, so later replacing entries in the caller's array does not change
	  * icons, though the Drawable objects themselves are shared.
	  */
	 public static void setDrawables(Drawable[] drawables) {
			mDrawables = new Drawable[drawables.length];
			for (int i=0; i<drawables.length; i++) {
				mDrawables[i] = drawables[i];
			}
		}
	private ArrayList<CNMKPlanNode> mViaPointList;
	/**
	 * Scratch point reused by every toPixels call; it only holds the last projected position.
	 */
	Point out=new Point();
	/**
	 * Set only by deleteViaPoint and never cleared, so reloads stop for good after a delete.
	 */
	private boolean removeIconFlag=false;
	
	/**
	 * The list is kept by reference, so drags change the caller's GeoPoints; an empty list adds
	 * nothing to the map.
	 */
	public void initViaPoint(ArrayList<CNMKPlanNode> viaPointList,final CNMKMapView mapView){
		mViaPointList=viaPointList;
		mMapView = mapView;
		if(viaPointList.size()>0)
		{
			for(int  i= 0 ; i<viaPointList.size();i++)
			{
				// Fills out with the node's screen position, which the layout params below depend
				// on.
				mMapView.getProjection().toPixels(viaPointList.get(i).getPos(), out);
				final AbsoluteLayout aLayout= new AbsoluteLayout(mapView.getContext());
				final ImageView imageview = new ImageView(mapView.getContext());
				imageview.setClickable(true);
				final Drawable d = createRouteMarkerIcon(i);
				imageview.setImageDrawable(d);
				// The id is the node's index, which both listeners use to find their node in
				// mViaPointList.
				imageview.setId(i);
				
				// Dragging a marker moves the corresponding via point on the map
				imageview.setOnTouchListener(new View.OnTouchListener() {
					// Holds the finger's offset inside the view from ACTION_DOWN: x from the
					// view-relative getX, y as raw y minus the view's top.
					int temp[]={0,0};
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN:
							temp[0] = (int) event.getX();
							temp[1] = (int) event.getRawY() - v.getTop();
							aLayout.bringChildToFront(v);
							v.postInvalidate();
							break;
						case MotionEvent.ACTION_UP:
							break;
						case MotionEvent.ACTION_MOVE:
							// Subtracting the stored offset keeps the finger at the same spot on
							// the icon while dragging.
							int left = (int) event.getRawX() - temp[0];
							int top = (int) event.getRawY() - temp[1];
							v.layout(left, top, left + v.getWidth(), top
									+ v.getHeight());
							// Converts the icon's bottom-centre to map coordinates. For example,
							// left 100, top 200 and a 40x60 icon give screen point (120, 260).
							GeoPoint pt = mMapView.mMgr.getMapMgr().convertScr2Map(left+d.getIntrinsicWidth()/2, top+d.getIntrinsicHeight());
							GeoPoint viaPoint = mViaPointList.get(imageview.getId()).getPos();
							viaPoint.lon = pt.lon;
							viaPoint.lat = pt.lat;
							v.postInvalidate();
							break;
						}
						// Returning false leaves the event unconsumed, so the view's own handling
						// still runs and the click listener below can fire.
						return false;
					}
				});
				imageview.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						String name = mViaPointList.get(imageview.getId()).getChiName();
						if(name!=null)
						{
							Toast.makeText(mMapView.getContext(), name, Toast.LENGTH_LONG).show();
						}
					}
				});
				
				// Anchors the icon's bottom-centre on the projected point. For example, out (300,
				// 500) and a 40x60 icon give x 280 and y 440.
				final AbsoluteLayout.LayoutParams lay = new AbsoluteLayout.LayoutParams(d.getIntrinsicWidth(), d.getIntrinsicHeight(), out.x-d.getIntrinsicWidth()/2,  out.y-d.getIntrinsicHeight());
				
				aLayout.addView(imageview,lay);
				Log.d("route", "marker：h="+d.getIntrinsicHeight()+",w="+d.getIntrinsicWidth()+",x="+out.x+",y="+out.y);
				// Each marker gets its own layout added to the map view, sized by the screen width
				// and height fields of CNMKOverlayStepWalk.
				mapView.addView(aLayout,CNMKOverlayStepWalk.mScreenWidth,CNMKOverlayStepWalk.mScreenHeight);
				
				
				mImageViews.add(imageview);
				mALayouts.add(aLayout);
				mLayoutParams.add(lay);
			}
		}

		
	}
	/**
	 * Removing and re-adding each image with recomputed params moves markers after the map
	 * changes, using the node positions that drags may have updated.
	 */
	public void reloadRouteMarkerPoint(CNMKMapView mapView){
		if(!removeIconFlag)
		{
			for(int i=0; i < mLayoutParams.size(); i++) {
				mALayouts.get(i).removeAllViews();
				mapView.getProjection().toPixels(mViaPointList.get(i).getPos(), out);
				mLayoutParams.get(i).x = out.x-mImageViews.get(i).getDrawable().getIntrinsicWidth()/2;
				mLayoutParams.get(i).y = out.y-mImageViews.get(i).getDrawable().getIntrinsicHeight();
				mALayouts.get(i).addView(mImageViews.get(i), mLayoutParams.get(i));
			}
		}
	 }
	
	/**
	 * Index 0 maps to "start", 1 to "end" and any other index to "via". A non-null custom drawable
	 * in that slot wins. Otherwise it loads "icon_nav_<type>_<size>.png", where the size letter is
	 * picked by getDispSizeType. For example, index 1 with size type 2 gives "icon_nav_end_h.png".
	 */
	private Drawable createRouteMarkerIcon(int markerIndex) {
		char[] markerSize = {'l', 'm', 'h'};
		String[] markerType = {"start","end","via"};
		
		
		StringBuilder path = new StringBuilder(32);
		if (markerIndex == 0) {
			if (mDrawables != null && mDrawables[0] != null) {
				return mDrawables[0];
			}
			path.append("icon_nav_");
			path.append(markerType[0]);
			path.append('_');
			path.append(markerSize[CNMKOverlayRoute.getDispSizeType()]);
			path.append(".png");
			
		} else if (markerIndex == 1) {
			if (mDrawables != null && mDrawables[1] != null) {
				return mDrawables[1];
			}
			 path.append("icon_nav_");
			 path.append(markerType[1]);
			 path.append('_');
			 path.append(markerSize[CNMKOverlayRoute.getDispSizeType()]);
			 path.append(".png");
		}else{
			if (mDrawables != null && mDrawables[2] != null) {
				return mDrawables[2];
			}
			 path.append("icon_nav_");
			 path.append(markerType[2]);
			 path.append('_');
			 path.append(markerSize[CNMKOverlayRoute.getDispSizeType()]);
			 path.append(".png");
		}

		// Needs mMapView, which initViaPoint assigns before its first call here.
		return CNMKCommon.loadBmp(mMapView.getContext(), path.toString());
	}
	
	/**
	 * Only the images are removed; the layouts stay in the map view and all three lists keep their
	 * entries.
	 */
	public void deleteViaPoint(CNMKMapView mapView){
		removeIconFlag=true;		
		for(int i=0; i < mLayoutParams.size(); i++) {
			mALayouts.get(i).removeAllViews();
		}
	}
}
