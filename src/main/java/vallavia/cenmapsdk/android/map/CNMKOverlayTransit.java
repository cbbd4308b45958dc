/*
 * Transit route overlay of guide points. The constructor picks a size bucket from the screen's
 * pixel dimensions. createItem turns each stored guide point into an item whose marker image
 * depends on point type and bucket. onTap centers the map on an item and can show its title as a
 * toast. setData only calls the base class populate, size reports zero while mGuidePoints is null,
 * and draw adds nothing to the base drawing.
 */
package vallavia.cenmapsdk.android.map;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.widget.Toast;

import vallavia.cenmapsdk.android.CNMKCommon;
import vallavia.cenmapsdk.android.GeoPoint;
import vallavia.cenmapsdk.android.search.driver.CNMKRoute;

import java.util.ArrayList;

public class CNMKOverlayTransit extends CNMKItemizedOverlay<CNMKOverlayItem> {
	
	private static final int GUIDE_POINT_TYPE_START		= 0;		// 走点类型 - 起点
	private static final int GUIDE_POINT_TYPE_END		= 1;		// 走点类型 - 终点
	private static final int GUIDE_POINT_TYPE_BUS		= 2;		// 走点类型 - 公交
	private static final int GUIDE_POINT_TYPE_WALK		= 3;		// 走点类型 - 步行
	private static final int GUIDE_POINT_TYPE_SUBWAY	= 4;		// 走点类型 - 地铁

	/**
	 * mGuidePointType indexes the image-prefix array in createItem, so types 0 to 4 select start,
	 * end, bus, foot and rail.
	 */
	private class GuidePointInfo {
		public GeoPoint mGeoPoint;		// 点信息
		public String mGuideContent;	// 点的动作指南内容
		public int mGuidePointType;		// 点类型
	}

	private ArrayList<GuidePointInfo> mGuidePoints = null;	// 存储引导点的内容
	private CNMKMapView mMapView = null; 					// 地图视图对象
	private Context mActivity = null;						// 视图上下文对象
	private int mDispSizeType = 1;
	private DisplayMetrics mDisplayMetrics;					// 屏幕分辨率对象
	/**
	 * When true and the tapped item has a title, onTap shows that title as a long toast.
	 */
	public boolean mUseToast = true;
	
	public CNMKOverlayTransit(Activity activity, CNMKMapView mapView) {
		super(null);
		
		this.mActivity = activity;
		this.mMapView = mapView;
		//取得屏幕分辨率的参数
		mDisplayMetrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
		
		// Both dimensions must fit: up to 320×320 gives 0, up to 480×480 gives 1, otherwise 2. For
		// example, 320×480 fails the first test and gives 1, and 480×800 gives 2.
		if (mDisplayMetrics.widthPixels <= 320 &&
			mDisplayMetrics.heightPixels <= 320) {
			mDispSizeType = 0;
		}
		else if (mDisplayMetrics.widthPixels <= 480 &&
				 mDisplayMetrics.heightPixels <= 480) {
			mDispSizeType = 1;
		} else {
			mDispSizeType = 2;
		}
	}

	public void animateTo() {
		if (size() > 0) {			
			onTap(0);
		}
	}

	public void setData(CNMKRoute route) {		
		super.populate();		
	}
	
	@Override
	protected CNMKOverlayItem createItem(int index) {
		char[] szFlag = new char[] { 'l', 'm', 'h' };
		String[] giuidePointImgPrefixs = { "start", "end", "bus", "foot", "rail", "car" };
		GuidePointInfo guidePoint = mGuidePoints.get(index);
		CNMKOverlayItem overlay = new CNMKOverlayItem(guidePoint.mGeoPoint,
				guidePoint.mGuideContent, null);
		
		// 初始图片集合
		String imgName = "icon_nav_" + giuidePointImgPrefixs
				[guidePoint.mGuidePointType]
				+ '_' + szFlag[mDispSizeType] + ".png";
		Drawable drawable = CNMKCommon.loadBmp(mActivity, imgName);
		// Start and end markers are anchored at their bottom center so their tip sits on the
		// point; other types are centered on it.
		if (guidePoint.mGuidePointType == GUIDE_POINT_TYPE_START ||
				guidePoint.mGuidePointType == GUIDE_POINT_TYPE_END){
			overlay.setMarker(boundCenterBottom(drawable));
		}
		else {
			overlay.setMarker(boundCenter(drawable));
		}
		
		return overlay;
	}

	@Override
	public int size() {
		if (mGuidePoints == null)
		{
			return 0;
		}
		return mGuidePoints.size();
	}

    @Override
    protected boolean onTap(int index) {
    	CNMKOverlayItem	mark = getItem(index);
    	
    	  //地址居中
		mMapView.getController().animateTo(
				mark.getPoint());
		
		if (mUseToast && mark.getTitle() != null) {
			//设置提示信息  
	    	Toast.makeText(mActivity, mark.getTitle(), Toast.LENGTH_LONG).show();
		}
    	
        super.onTap(index);
        
        return (true);
    }

    @Override
    public boolean draw(Canvas canvas, CNMKMapView mapView,
    		boolean shadow, long when) {
    	return super.draw(canvas, mapView, shadow, when);
    }

}
