/*
 * Shows a walking route as a map overlay. setData reads the route's start and end positions into
 * guide points and builds one guidance sentence per step, in Chinese or English depending on the
 * route's language code. It also removes old AbsoluteLayout layers, rebuilds the via-point markers
 * and calls populate. Each draw projects every step's coordinates to screen pixels and joins
 * neighbouring points with mLinePaint, then repositions the via markers. At zoom 3 or more it also
 * lets the base class draw the items. setData must run before draw has anything to show, and
 * before onLayout, because mRouteShapes is only created there.
 */
package vallavia.cenmapsdk.android.map;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.widget.AbsoluteLayout;

import vallavia.cenmapsdk.android.CommonUtils;
import vallavia.cenmapsdk.android.GeoPoint;
import vallavia.cenmapsdk.android.search.CNMKStepWalk;
import vallavia.cenmapsdk.android.search.CNMKStepWalkInfo;
import vallavia.cenmapsdk.android.search.driver.CNMKPaintStyle;
import vallavia.cenmapsdk.android.search.driver.CNMKStepWalkMarkerPoint;

import java.util.ArrayList;
import java.util.HashMap;

public class CNMKOverlayStepWalk extends CNMKItemizedOverlay<CNMKOverlayItem> {
	/**
	 * Copied from the map manager in the constructor; static, so every instance sees the values of
	 * the most recently constructed overlay.
	 */
	public static int mScreenWidth;
	public static int mScreenHeight;
	/**
	 * These type codes go into GuidePointInfo.mGuidePointType; setData only ever assigns START and
	 * END.
	 */
	private static final int GUIDE_POINT_TYPE_START	= 0;	// 起点
	private static final int GUIDE_POINT_TYPE_END	= 1;	// 终点
	private static final int GUIDE_POINT_TYPE_FOOT	= 2;	// 步行路径
	private static final int GUIDE_POINT_TYPE_CAR	= 3;	// 驾车路径
	private static final int GUIDE_POINT_TYPE_VIA	= 4;	// 途经点

	/**
	 * Per-point record behind each overlay item: createItem reads its position and guide text by
	 * list index.
	 */
	class GuidePointInfo {
		public GeoPoint mGeoPoint;		// 点信息
		public String mGuideContent;		// 点的动作指南内容
		public int mGuidePointType;		// 点类型
		public int mDirectionFlag;
		public int mLastAngle;
		public String getGuideContent() {
			return mGuideContent;
		}
		public void setGuideContent(String guideContent) {
			this.mGuideContent = guideContent;
		}
		public GeoPoint getGeoPoint() {
			return mGeoPoint;
		}
		public void setGeoPoint(GeoPoint geoPoint) {
			this.mGeoPoint = geoPoint;
		}
		public int getGuidePointType() {
			return mGuidePointType;
		}
		public void setGuidePointType(int guidePointType) {
			this.mGuidePointType = guidePointType;
		}
		
		public int getDirectionFlag() {
			return mDirectionFlag;
		}
		public void setDirectionFlag(int directionFlag) {
			this.mDirectionFlag = directionFlag;
		}
		public int getLastAngle() {
			return this.mLastAngle;
		}
		public void setLastAngle(int angle) {
			this.mLastAngle = angle;
		}
	}
	/**
	 * Density bucket 0, 1 or 2 set by the constructor; static and read through getDispSizeType, so
	 * the last constructed overlay decides the value for all readers.
	 */
	private static int mDispSizeType = 1;
	public CNMKStepWalk mRoute = null;
	private ArrayList<GuidePointInfo> mGuidePointInfos = null;		// 存储引导点的内容
	private CNMKMapView mMapView = null;							// 地图视图对象
	private Context mActivityContext = null;								// 视图上下文对象
	protected static CNMKStepWalkMarkerPoint mMarkerPoint;			// 绘制途经点
	private DisplayMetrics mDispMetrics;							// 屏幕分辨率对象
	private HashMap<Integer, RouteShapeInfo> mRouteShapes = null;	// 屏幕像素点集合
	/**
	 * Read only inside setData, so setRouteIcon must be called before setData to change whether
	 * via-point markers are built.
	 */
	private boolean bRouteIcon = true;								// 是否绘制途经点图标
	private ArrayList<String> mMyChGuideContent;
	private ArrayList<String> mMyEnGuideContent;

	private class RouteShapeInfo {
		public GeoPoint mMapCenterPT;				// 地图中心点
		public ArrayList<Point> mScrPoints;			// 屏幕像素点
		public RouteShapeInfo() {
			mMapCenterPT = new GeoPoint(0, 0);
			mScrPoints = new ArrayList<Point>();
		}
	}

	public static int getDispSizeType() {
		return mDispSizeType;
	}

	/**
	 * Display metrics are taken once here and re-read on every draw. Density up to 120 dpi gives
	 * bucket 0, up to 180 gives 1 and anything higher gives 2; for example 160 dpi gives 1 and 240
	 * dpi gives 2.
	 */
	public CNMKOverlayStepWalk(Activity activity, CNMKMapView view) {	
		super(null);
		mActivityContext = activity;
		mMapView = view;
		//取得屏幕分辨率的参数
		mDispMetrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(mDispMetrics);

		mScreenWidth = mMapView.mMgr.getScreenWidth();
		mScreenHeight = mMapView.mMgr.getScreenHeight();

		int iDensityDpi = mMapView.mMgr.getScreenDesityDpi();
		if (iDensityDpi <= 120) {
			mDispSizeType = 0;
		} else if (iDensityDpi <= 180) {
			mDispSizeType = 1;
		} else {
			mDispSizeType = 2;
		}
	}

	/**
	 * A null route leaves earlier data untouched. populate runs last so that the base class sees
	 * the finished mGuidePointInfos list.
	 */
	public void setData(CNMKStepWalk route) {
		if (route == null) {
			return;
		}
		mRoute = route;
		mGuidePointInfos = new ArrayList<GuidePointInfo>();
		mMyChGuideContent = new ArrayList<String>();
		mMyEnGuideContent = new ArrayList<String>();
		
		/** 设置起点信息 */
		GeoPoint startPoint = mRoute.getStartNode().getPos();
		// The start point is added first, so item 0 is the start whenever its position is
		// non-null; animateTo relies on that order.
		if (startPoint != null) {
			GuidePointInfo startInfo = new GuidePointInfo();
			startInfo.mGeoPoint = startPoint;
			startInfo.mGuidePointType = GUIDE_POINT_TYPE_START;
			mGuidePointInfos.add(startInfo);
		}

		/** 设置终点信息 */
		GeoPoint endPoint = mRoute.getEndNode().getPos();
		if (endPoint != null) {
			GuidePointInfo endinfo = new GuidePointInfo();
			endinfo.mGeoPoint = endPoint;
			endinfo.mGuidePointType = GUIDE_POINT_TYPE_END;
			mGuidePointInfos.add(endinfo);
		}
		
		// Each step's guide content is split on ';' into fields, and the fields are joined into
		// one sentence per step for each language.
		int stepCount = mRoute.getStepList().size();
		
		if(0!=stepCount){
			String enGuideFragTemp = "";
			String chGuideFragTemp = "";
			for (int j = 0; j < stepCount; j++) {			
				CNMKStepWalkInfo stepinfo = mRoute.getStepList().get(j);
				GuidePointInfo tinfo = new GuidePointInfo();
				ArrayList<GeoPoint> gl = stepinfo.getClist();
				// 每个步行项目的动作指南内容
				String[] sGuideContent = null;
				try{
					// Field 0 follows 沿 and field 1 follows Along; field 2 is a direction used in
					// both languages, field 3 is parsed as a float, field 4 is a suffix and field
					// 5 is an optional tail.
					sGuideContent = (stepinfo.getGuideContent()).split(";");
				}catch(Exception e){
					e.printStackTrace();
				}
				
				// Only the first step gets the departure phrase in front.
				if(j==0)
				{
					chGuideFragTemp = chGuideFragTemp+"从起点出发，";
					enGuideFragTemp = enGuideFragTemp+"From the starting point of departure，";
				}
				if(!CommonUtils.convertString(sGuideContent[0]).equals(""))
				{
					chGuideFragTemp = chGuideFragTemp+"沿"+sGuideContent[0];
				}
				if(!CommonUtils.convertString(sGuideContent[1]).equals(""))
				{
					enGuideFragTemp = enGuideFragTemp+"Along "+sGuideContent[1];
				}
				if(!CommonUtils.convertString(sGuideContent[2]).equals(""))
				{
					chGuideFragTemp = chGuideFragTemp+"向"+sGuideContent[2];
					enGuideFragTemp = enGuideFragTemp +" to "+sGuideContent[2];
				}
				if(!CommonUtils.convertString(sGuideContent[3]).equals(""))
				{
					chGuideFragTemp = chGuideFragTemp+"步行";
					enGuideFragTemp = enGuideFragTemp+" walking ";
					// Field 3 must parse as a float; for example "120" is appended as 120.0, which
					// gives " walking  about 120.0 " in English.
					float temp = Float.parseFloat(sGuideContent[3]);
					chGuideFragTemp = chGuideFragTemp+"约"+temp;
					enGuideFragTemp = enGuideFragTemp+" about "+temp+" ";
				}
				if(!CommonUtils.convertString(sGuideContent[4]).equals("")){
					chGuideFragTemp = chGuideFragTemp+sGuideContent[4]+"后";
					enGuideFragTemp = enGuideFragTemp+sGuideContent[4];
				}
				// Field 5 has its own try because a step may carry only five fields; the index
				// exception is then ignored.
				try{
					if(!CommonUtils.convertString(sGuideContent[5]).equals("")){
						chGuideFragTemp = chGuideFragTemp+sGuideContent[5];
						enGuideFragTemp = enGuideFragTemp+sGuideContent[5];
					}
				}catch(Exception e){
				}
				// Every step except the last ends with the next step's field 0 or 1, introduced by
				// 进入 or enter, and then ';'; for example, next-step English field B adds " enter
				// B;".
				if(j!=stepCount-1){
					String stepEnterCh = mRoute.getStepList().get(j+1).getGuideContent().split(";")[0];
					String stepEnterEn = mRoute.getStepList().get(j+1).getGuideContent().split(";")[1];
					if(!CommonUtils.convertString(stepEnterCh).equals("")){
						chGuideFragTemp = chGuideFragTemp+"进入"+stepEnterCh+";";
					}else{
						chGuideFragTemp = chGuideFragTemp+";";
					}
					if(!CommonUtils.convertString(stepEnterEn).equals("")){
						enGuideFragTemp = enGuideFragTemp+" enter "+stepEnterEn+";";
					}else{
						enGuideFragTemp = enGuideFragTemp+";";
					}
				}
				
				// Code 1 keeps only the Chinese sentences and sets the English list to null, and
				// code 2 does the reverse; any other code leaves both lists empty, so the getters
				// below may return null.
				if(mRoute.getLangCode()==1){
					mMyChGuideContent.add(chGuideFragTemp);
					mMyEnGuideContent = null;
				}else if(mRoute.getLangCode()==2){
					mMyEnGuideContent.add(enGuideFragTemp);
					mMyChGuideContent = null;
				}
				// Both buffers are reset so that each list entry holds exactly one step.
				chGuideFragTemp = "";
				enGuideFragTemp = "";
			}
		}
		// 清空Layer层，防止复用。
		for (int i = mMapView.getChildCount() - 1; i >= 0; i--) {
			if (mMapView.getChildAt(i) instanceof AbsoluteLayout) {
				mMapView.removeViewAt(i);
			}
		}

	    // 重绘途经点的Drawable
		if (bRouteIcon) {
			// The marker holder is static, so each setData replaces the marker that draw and
			// deleteRouteIcon use in every instance.
			mMarkerPoint = new CNMKStepWalkMarkerPoint();
			mMarkerPoint.initViaPoint(mRoute.getViaNodeList(), mMapView);
		}
    		     
		// 标记需要初始化路线绘制
		mMapView.mMap.mInitRouteLine = true; 
		
		// 将线路数据清空
		mRouteShapes = new HashMap<Integer, RouteShapeInfo>();
		
		//调用基类的数据传送 
		super.populate();

	}
	
	/**
	 * 画线
	 */
	public void flushLine(){
		/** 开始通知，绘制路线*/
		// 获取当前系统时间
		long timeFlag = System.nanoTime() * 1000  / (long)(1000 * 1000 * 1000);
		// nanoTime*1000/1e9 gives milliseconds; draw then runs without shadow on a Canvas that has
		// no bitmap behind it.
		Canvas canvasTmp = new Canvas();
		draw(canvasTmp, mMapView, false, timeFlag);
	}

	public ArrayList<String> getChGuideFragmentInfo(){
		return mMyChGuideContent;
	}
	public ArrayList<String> getEnGuideFragmentInfo(){
		return mMyEnGuideContent;
	}

	/**
	 * Centers the map on item 0, which is the start point when setData found one; it does nothing
	 * when there are no items.
	 */
	public void animateTo() {
		if (size() > 0) {			
			onTap(0);
		}
	}
	
    @Override
    protected boolean onTap(int index) {
    	// The map is animated to the item's point before the base class handles the tap, and the
    	// tap is always reported as handled.
    	CNMKOverlayItem	mark = getItem(index);    	  
		mMapView.getController().animateTo(
				mark.getPoint());
        super.onTap(index);
        return (true); 
    }
    
	@Override
	protected CNMKOverlayItem createItem(int index) {
		// Items get no marker drawable, and since setData never sets guide text on the start or
		// end point, their titles are null.
		return new CNMKOverlayItem(mGuidePointInfos.get(index).mGeoPoint, mGuidePointInfos.get(index).mGuideContent, null);
	}

	@Override
	public int size()
	{
		// Stays zero until setData has built the list, so the base overlay sees no items before
		// then.
		if (mGuidePointInfos == null)
		{
			return 0;
		}
		return mGuidePointInfos.size();
	}
	
	/**
	 * 清空画线像素点
	 * */
	void onLayout(int l, int t, int r, int b) {
		
		// 将线路屏幕像素点清空
		mRouteShapes.clear();

	}

	/**
	 * The route line is drawn before the base items, so the markers end up above it.
	 */
	@Override
	public boolean draw(
			Canvas canvas,
            CNMKMapView	mapView,
            boolean        			shadow,
            long timeFlag) {
		
		GeoPoint tstart2D;
		CNMKProjection	projection = (CNMKProjection)mapView.getProjection();
		
		//取得屏幕分辨率的参数
		((Activity) mActivityContext).getWindowManager().getDefaultDisplay().getMetrics(mDispMetrics);
		
		int iZoom = mapView.getZoomLevel();

		// Default used when setPaintStyle was never called: 10 px, blue, round caps. setAlpha(220)
		// afterwards replaces the 0xFF alpha in the color.
		if (mLinePaint == null) {
			mLinePaint = new Paint();
			mLinePaint.setStrokeWidth(10);
			mLinePaint.setColor(0xFF0000FF);
			mLinePaint.setStrokeCap(Paint.Cap.ROUND);
			mLinePaint.setAlpha(220);
			mLinePaint.setAntiAlias(true);
		}

		if (mRoute != null) {      	 
	    	 
	    	 ArrayList<CNMKStepWalkInfo> stepList = mRoute.getStepList();
			   
			 if (stepList != null && stepList.size() > 0)
		     {
		    	 for (int i = 0; i < stepList.size(); i++)
		    	 {

		    		 CNMKStepWalkInfo stepInfo = stepList.get(i);

		    		 // A step with n coordinates draws n-1 segments, each endpoint projected on
		    		 // its own; steps with fewer than two points draw nothing.
		    		 for (int m = 0; m < stepInfo.getClist().size() - 1; m++) {

		    			 Point tstartPix3D = new Point();
		    			 tstart2D = stepInfo.getClist().get(m);
		    			 tstartPix3D = mapView.getProjection().toPixels(tstart2D, tstartPix3D);

		    			 Point nextstartPix3D = new Point();
		    			 nextstartPix3D = mapView.getProjection().toPixels(stepInfo.getClist().get(m + 1), nextstartPix3D);

		    			 //画线屏幕像素点
		    			 canvas.drawLine(tstartPix3D.x, tstartPix3D.y, nextstartPix3D.x, nextstartPix3D.y, mLinePaint);

		    		 }

		    	 }

		     }

		}
		

		/* 步行图标 不是固定屏幕坐标! */
		if (mMarkerPoint != null) {
			// 读取站点的中心点,并设置drawable的位置
			mMarkerPoint.reloadRouteMarkerPoint(mMapView);
		}

		/** 缩放级别不小于3时，绘制图标 */  
		if (iZoom >= 3) {
			// Below zoom 3 only the line and the via markers show; the base items are skipped and
			// true is returned.
			return super.draw(canvas, mapView, shadow, timeFlag);
		}


		return true;
	}
	
	/**
	 * 设置画笔属性
	 * */
	Paint mLinePaint;
	/**
	 * Replaces the paint used by draw with the style's width and color, keeping round caps, alpha
	 * 220 and anti-aliasing; it takes effect on the next draw.
	 */
	public void setPaintStyle(CNMKPaintStyle paintStyle) {
		mLinePaint = new Paint();
		mLinePaint.setStrokeWidth(paintStyle.getStrokeWidth());
		mLinePaint.setColor(paintStyle.getColor());
		mLinePaint.setStrokeCap(Paint.Cap.ROUND);
		mLinePaint.setAlpha(220);
		mLinePaint.setAntiAlias(true);
	}
	
	public void setRouteMarkerIcon(Drawable[] icos) {
		// The drawables go to a static setter on the marker class, not to this overlay's own
		// marker.
		CNMKStepWalkMarkerPoint.setDrawables(icos);
	}
	
	public void setRouteIcon(boolean isShow) {
		bRouteIcon = isShow;
	}

	public void deleteRouteIcon() {
		// Only the via-point views of the shared static marker are removed; the guide points and
		// the route line remain.
		if (mMarkerPoint != null) {
			mMarkerPoint.deleteViaPoint(mMapView);
		}
	}
}
