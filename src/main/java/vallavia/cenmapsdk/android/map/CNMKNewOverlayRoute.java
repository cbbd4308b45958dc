/*
 * Draws a driving route as coloured congestion pieces, builds a guide sentence for each step, and
 * turns step end points into overlay items. setData loads a route: it rebuilds the guide points
 * and the Chinese or English sentences, replaces the marker icons and empties the per-zoom cache.
 * draw projects the route once per zoom level into a RouteShapeInfo. On each frame it then scales
 * and shifts the cached raw points by the zoom ratio, the centre movement and the drag offset, and
 * draws only segments that cross the screen. The guide items come through populate and are drawn
 * only from zoom level 3.
 */
package vallavia.cenmapsdk.android.map;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.widget.AbsoluteLayout;

import vallavia.cenmapsdk.android.CNMKCommon;
import vallavia.cenmapsdk.android.CommonUtils;
import vallavia.cenmapsdk.android.GeoPoint;
import vallavia.cenmapsdk.android.search.driver.CNMKNewDriveRouteInfo;
import vallavia.cenmapsdk.android.search.driver.CNMKNewJamInfo;
import vallavia.cenmapsdk.android.search.driver.CNMKNewPaintStyle;
import vallavia.cenmapsdk.android.search.driver.CNMKNewRoute;
import vallavia.cenmapsdk.android.search.driver.CNMKNewRouteMarkerPoint;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 新版驾车路线使用<br>
 * 此类可作为展示某"新版路线"（{@link CNMKNewRoute}）的OverLayer
 * <p>
 * It works like {@link CNMKOverlayRoute}, but each step's line is drawn in the pieces of its
 * congestion list ({@link CNMKNewJamInfo}), every piece in the colour that the
 * {@link CNMKNewPaintStyle} gives its congestion level. A step without a congestion list is drawn
 * whole as level 1. Start, end and via points are shown as movable icons by
 * {@link CNMKNewRouteMarkerPoint}; the guide points (the end of every step) are the items.
 * </p>
 */
public class CNMKNewOverlayRoute extends CNMKItemizedOverlay<CNMKOverlayItem>
{
	/**
	 * These are static, so each new overlay overwrites the screen size for all instances. The
	 * marker layers are made this size.
	 */
	public static int mScreenWidth;
	public static int mScreenHeight;
	/**
	 * 起点、终点、经过点图标。Static so that the map can move the icons while it is dragged.
	 */
	protected static CNMKNewRouteMarkerPoint mMarkerPoint;

	/** 无拥堵信息时使用的拥堵程度（畅通） */
	private static final int JAM_DEFAULT = 1;
	/** Line alpha out of 255, as CNMKOverlayRoute uses. */
	private static final int LINE_ALPHA = 220;

	/***
	 * 路线数据
	 */
	private CNMKNewRoute mRoute = null;
	/***
	 * 导航点
	 */
	private ArrayList<GuidePointInfo> mGuidePointInfos = null;
	private CNMKMapView mMapView = null;
	private Activity mActivityContext = null;
	/** 各缩放级别的路线屏幕点 */
	private HashMap<Integer, RouteShapeInfo> mRouteShapes = null;
	private CNMKNewPaintStyle mPaintStyle = null;
	private Paint mLinePaint = null;
	private ArrayList<String> mMyChGuideContent;// 中文前台使用路线语音数据
	private ArrayList<String> mMyEnGuideContent;// 英文前台使用路线语音数据
	/**
	 * Read only by setData.
	 */
	private boolean bRouteIcon = true;
	/**
	 * Filled in the constructor and again on every draw; its width and height form the rectangle
	 * that a segment must cross to be drawn.
	 */
	private DisplayMetrics mDispMetrics;

	/***
	 * 导航点信息
	 */
	private static class GuidePointInfo
	{
		/** Point坐标点 */
		GeoPoint mGeoPoint;
		/** 导航描述 */
		String mGuideContent;
	}

	/**
	 * One congestion piece of the line, as raw screen points (projected at the cached centre).
	 */
	private static class JamPiece
	{
		/**
		 * Passed to CNMKNewPaintStyle.getColor to choose this piece's colour.
		 */
		int mJam;
		/**
		 * Raw pixels from toPixelsRaw, taken at the cache's centre; draw applies the current
		 * offsets on each frame.
		 */
		ArrayList<Point> mScrPoints = new ArrayList<Point>();
	}

	/**
	 * Cached per zoom level in mRouteShapes; the points stay usable while the level is unchanged,
	 * because draw applies the centre shift itself.
	 */
	private static class RouteShapeInfo
	{
		/** 投影时的地图中心点 */
		GeoPoint mMapCenterPT = new GeoPoint(0, 0);
		ArrayList<JamPiece> mPieces = new ArrayList<JamPiece>();
	}

	/***
	 * 构造函数
	 * 
	 * @param context
	 *            上下文
	 * @param mapView
	 *            地图View对象
	 */
	public CNMKNewOverlayRoute(Activity context, CNMKMapView mapView)
	{
		// No default marker is passed to the itemized overlay.
		super(null);
		mActivityContext = context;
		mMapView = mapView;
		mDispMetrics = new DisplayMetrics();
		// Needs an Activity, because the display metrics come from its WindowManager.
		context.getWindowManager().getDefaultDisplay().getMetrics(mDispMetrics);
		mScreenWidth = mMapView.mMgr.getScreenWidth();
		mScreenHeight = mMapView.mMgr.getScreenHeight();
	}

	/***
	 * 向对象注入数据
	 * <p>
	 * A null route is ignored and leaves the previous data in place. Otherwise the guide points
	 * and guide sentences are rebuilt, old route icons (AbsoluteLayout children of the map) are
	 * removed, new icons are made for the route's via node list when icons are on, and the cached
	 * line is reset.
	 * </p>
	 * 
	 * @param route
	 *            路线数据
	 */
	public void setData(CNMKNewRoute route)
	{
		// Returning early keeps the previous route, icons, guide texts and cache, so draw goes on
		// showing the old route.
		if (route == null)
			return;
		mRoute = route;
		mGuidePointInfos = new ArrayList<GuidePointInfo>();
		mMyChGuideContent = new ArrayList<String>();
		mMyEnGuideContent = new ArrayList<String>();
		ArrayList<CNMKNewDriveRouteInfo> steps = mRoute.getmStepList();
		// A null step list counts as 0 steps: no guide points, empty sentence lists and no items.
		int nSize = (steps == null) ? 0 : steps.size();
		for (int i = 0; i < nSize; i++)
		{
			CNMKNewDriveRouteInfo dri = steps.get(i);
			ArrayList<GeoPoint> clist = dri.getClist();
			// The guide point sits at the last coordinate of its step.
			if (clist != null && clist.size() > 0)
			{
				GuidePointInfo guidePoint = new GuidePointInfo();
				// Only steps with at least one coordinate add a guide point, so item indexes can
				// differ from step indexes.
				guidePoint.mGeoPoint = clist.get(clist.size() - 1);
				guidePoint.mGuideContent = dri.getGuideContent();
				mGuidePointInfos.add(guidePoint);
			}

			// Fields split on ";" are, in order: Chinese road, English road, direction, distance,
			// unit and action (see the route search message). Missing fields count as empty.
			String[] contentFrg = splitGuideContent(dri.getGuideContent());
			// Example: the first step's fields "A路;A Rd;东;1.50;公里;左转" give
			// "从起点出发，沿A路向东行驶约1.5公里后左转".
			String strChContent = "", strEnContent = "";
			// langCode:1 表示中文 2 表示英文
			// 第一段导航路线拼接 "从起点出发，"
			if (i == 0)
			{
				strChContent = strChContent + "从起点出发，";
				strEnContent = strEnContent + "From the starting point of departure，";
			}
			if (!guideField(contentFrg, 0).equals(""))
			{
				strChContent = strChContent + "沿" + guideField(contentFrg, 0);
			}
			if (!guideField(contentFrg, 1).equals(""))
			{
				strEnContent = strEnContent + "Along " + guideField(contentFrg, 1);
			}
			if (!guideField(contentFrg, 2).equals(""))
			{
				strChContent = strChContent + "向" + guideField(contentFrg, 2);
				strEnContent = strEnContent + " to " + guideField(contentFrg, 2);
			}
			if (!guideField(contentFrg, 3).equals(""))
			{
				String dist = guideField(contentFrg, 3);
				try
				{
					// The float round trip normalises the number: "1.50" becomes "1.5" and "2"
					// becomes "2.0".
					dist = String.valueOf(Float.parseFloat(dist));
				}
				catch (NumberFormatException e)
				{
					// 非数字距离按原文显示
				}
				strChContent = strChContent + "行驶约" + dist;
				strEnContent = strEnContent + " running " + " about " + dist + " ";
			}
			if (!guideField(contentFrg, 4).equals(""))
			{
				strChContent = strChContent + guideField(contentFrg, 4) + "后";
				strEnContent = strEnContent + guideField(contentFrg, 4);
			}
			if (!guideField(contentFrg, 5).equals(""))
			{
				strChContent = strChContent + guideField(contentFrg, 5);
				strEnContent = strEnContent + guideField(contentFrg, 5);
			}

			// The last step gets no ";" and no next-road suffix.
			if (i != nSize - 1)
			{ // 状态说明
				// Every step except the last ends its sentence with the next step's road name and
				// a ";".
				String[] nextFrg = splitGuideContent(steps.get(i + 1).getGuideContent());
				String chTempStr = guideField(nextFrg, 0);
				String enTempStr = guideField(nextFrg, 1);
				strChContent = strChContent + (chTempStr.equals("") ? ";" : "进入" + chTempStr + ";");
				strEnContent = strEnContent + (enTempStr.equals("") ? ";" : " enter " + enTempStr + ";");
			}

			// Only the list for the route's language code keeps entries; the other list is set to
			// null. A code other than 1 or 2 leaves both lists empty.
			if (mRoute.getLangCode() == 1)
			{
				mMyChGuideContent.add(strChContent);
				mMyEnGuideContent = null;
			}
			else if (mRoute.getLangCode() == 2)
			{
				mMyEnGuideContent.add(strEnContent);
				mMyChGuideContent = null;
			}
		}
		// 重新添加数据前, 首先要去掉旧的点
		for (int i = mMapView.getChildCount() - 1; i >= 0; i--)
		{
			// Any AbsoluteLayout child of the map counts as an old route icon. The loop runs
			// backwards so that removing a child does not shift the children still to be checked.
			if (mMapView.getChildAt(i) instanceof AbsoluteLayout)
			{
				mMapView.removeViewAt(i);
			}
		}
		// 起点、终点、经过点显示
		if (bRouteIcon)
		{
			mMarkerPoint = new CNMKNewRouteMarkerPoint();
			// The new marker object is static, so it also becomes the one that other route
			// overlays move in draw and delete in deleteRouteIcon.
			mMarkerPoint.initViaPoint(mRoute.getViaNodeList(), mMapView);
		}
		else
		{
			// The old icons were removed above, so there is nothing left to move.
			mMarkerPoint = null;
		}
		mMapView.mMap.mInitRouteLine = true;
		// The route changed, so screen points cached per zoom level are discarded.
		mRouteShapes = new HashMap<Integer, RouteShapeInfo>();
		// populate calls size and createItem, which read mGuidePointInfos, so it has to come after
		// that list is complete.
		super.populate();
	}

	private static String[] splitGuideContent(String guideContent)
	{
		if (guideContent == null)
		{
			return new String[0];
		}
		// split drops trailing empty fields, so "A;B;;" gives two fields; guideField's length
		// check covers the ones missing.
		return guideContent.split(";");
	}

	private static String guideField(String[] fields, int index)
	{
		// A missing field reads as empty, so its phrase is left out of the sentence.
		if (index >= fields.length)
		{
			return "";
		}
		return CommonUtils.convertString(fields[index]);
	}

	/***
	 * 获取中文导航描述数据
	 * 
	 * @return 每段一句；路线语言为英文时为null
	 */
	public ArrayList<String> getChGuideFragmentInfo()
	{
		return mMyChGuideContent;
	}

	/***
	 * 获取英文导航描述数据
	 * 
	 * @return 每段一句；路线语言为中文时为null
	 */
	public ArrayList<String> getEnGuideFragmentInfo()
	{
		return mMyEnGuideContent;
	}

	@Override
	protected CNMKOverlayItem createItem(int i)
	{
		// i runs from 0 to size()-1 as populate asks, so it indexes the guide points built in
		// setData.
		GuidePointInfo guidePoint = mGuidePointInfos.get(i);
		return new CNMKOverlayItem(guidePoint.mGeoPoint, guidePoint.mGuideContent, null);
	}

	@Override
	public int size()
	{
		// The item count equals the number of guide points, and it is 0 before setData.
		if (mGuidePointInfos == null)
			return 0;
		return mGuidePointInfos.size();
	}

	@Override
	public boolean draw(Canvas canvas, CNMKMapView mapView, boolean shadow, long when)
	{
		// The cast is needed because toPixelsRaw, used when the cache is built, is called on
		// CNMKProjection.
		CNMKProjection pj = (CNMKProjection) mapView.getProjection();
		// Refreshed on every draw so that the visible rectangle follows changes to the display
		// size.
		mActivityContext.getWindowManager().getDefaultDisplay().getMetrics(mDispMetrics);
		int nMapLevel = mapView.getZoomLevel();

		// Before setData nothing of the line is drawn, but the icons and items below are still
		// handled.
		if (mRoute != null && mRouteShapes != null)
		{
			/** 路线点数据 **/
			RouteShapeInfo routeShapeInfo = mRouteShapes.get(nMapLevel);
			// Each zoom level is projected once per route; later pans reuse the cached points and
			// only NX and NY change.
			if (routeShapeInfo == null)
			{
				/** 路线点第一次恢复数据 **/
				routeShapeInfo = buildRouteShape(pj, mapView, nMapLevel);
				mRouteShapes.put(nMapLevel, routeShapeInfo);
			}

			Point currentPT = new Point();
			pj.toPixels(mapView.getCenter(), currentPT);
			Point drawPT = new Point();
			pj.toPixels(routeShapeInfo.mMapCenterPT, drawPT);
			// The cached screen points were projected at the centre stored in mMapCenterPT; this
			// is how far that old centre now lies from the current one, less the drag offset.
			final int NX = currentPT.x - drawPT.x - mapView.mMap.mOffsetX;
			// Example: the current centre at (240, 400) and the cached centre now at (190, 400),
			// with no drag, give NX 50, so every cached point is drawn 50 px further left.
			final int NY = currentPT.y - drawPT.y - mapView.mMap.mOffsetY;

			Paint paint = getLinePaint();
			Point prevPoint = new Point();
			Point nextPoint = new Point();
			for (JamPiece piece : routeShapeInfo.mPieces)
			{
				// A piece with fewer than two screen points has no segment to draw and is skipped.
				int sz = piece.mScrPoints.size();
				if (sz < 2)
				{
					continue;
				}
				// setColor also sets the alpha, so the line alpha is applied after it.
				paint.setColor(mPaintStyle.getColor(piece.mJam));
				paint.setAlpha(LINE_ALPHA);
				// Each piece starts from its own first point, so it is never joined to the last
				// point of the previous piece.
				toDrawPoint(mapView, piece.mScrPoints.get(0), NX, NY, prevPoint);
				for (int i = 1; i < sz; i++)
				{
					toDrawPoint(mapView, piece.mScrPoints.get(i), NX, NY, nextPoint);
					//// 地图线条绘图（只画与屏幕相交的线段）
					if (CNMKCommon.isLineCrossingRect(prevPoint, nextPoint, mDispMetrics.widthPixels, mDispMetrics.heightPixels))
					{
						canvas.drawLine(prevPoint.x, prevPoint.y, nextPoint.x, nextPoint.y, paint);
					}
					/** 本次象素坐标点向下一个点递推 **/
					prevPoint.x = nextPoint.x;
					prevPoint.y = nextPoint.y;
				}
			}
		}
		if (mMarkerPoint != null)
		{
			// The static marker object is moved with the map on every frame; it belongs to
			// whichever route overlay last ran setData with icons on.
			mMarkerPoint.reloadRouteMarkerPoint(mMapView);
		}
		// The item layer is drawn only at zoom level 3 or above.
		if (nMapLevel >= 3)
		{
			return super.draw(canvas, mapView, shadow, when);
		}
		else
		{
			return true;
		}
	}

	/**
	 * Projects the route for one zoom level: every congestion piece (or the whole step when it
	 * has none) is thinned for the level and converted to raw screen points at the current centre.
	 */
	private RouteShapeInfo buildRouteShape(CNMKProjection pj, CNMKMapView mapView, int nMapLevel)
	{
		RouteShapeInfo routeShapeInfo = new RouteShapeInfo();
		// One scratch list is passed to every addPiece call as the output of
		// compressShapePointsByScale.
		ArrayList<GeoPoint> list = new ArrayList<GeoPoint>();
		ArrayList<CNMKNewDriveRouteInfo> steps = mRoute.getmStepList();
		if (steps != null)
		{
			for (CNMKNewDriveRouteInfo step : steps)
			{
				ArrayList<CNMKNewJamInfo> jams = step.getRjam();
				// A step with a non-empty congestion list is drawn only from its pieces; its whole
				// coordinate list is used only when there are none.
				if (jams != null && jams.size() > 0)
				{
					for (CNMKNewJamInfo jam : jams)
					{
						addPiece(routeShapeInfo, pj, jam.getList(), jam.getJam(), nMapLevel, list);
					}
				}
				else
				{
					addPiece(routeShapeInfo, pj, step.getClist(), JAM_DEFAULT, nMapLevel, list);
				}
			}
		}
		// 地图的中心点坐标
		routeShapeInfo.mMapCenterPT.setLatitudeE6(mapView.getCenter().getLatitudeE6());
		routeShapeInfo.mMapCenterPT.setLongitudeE6(mapView.getCenter().getLongitudeE6());
		return routeShapeInfo;
	}

	private static void addPiece(RouteShapeInfo routeShapeInfo, CNMKProjection pj, ArrayList<GeoPoint> points, int jam,
			int nMapLevel, ArrayList<GeoPoint> list)
	{
		// Fewer than two points cannot form a line, so such a piece is left out of the cache.
		if (points == null || points.size() < 2)
		{
			return;
		}
		CNMKCommon.compressShapePointsByScale(points, nMapLevel, list);
		JamPiece piece = new JamPiece();
		piece.mJam = jam;
		/** 路线点转换 经纬度为 屏幕坐标点 **/
		for (GeoPoint pt : list)
		{
			Point scrPT = new Point();
			pj.toPixelsRaw(pt, scrPT);
			piece.mScrPoints.add(scrPT);
		}
		routeShapeInfo.mPieces.add(piece);
	}

	/**
	 * A cached point where it is drawn now: scaled about the zoom centre while a zoom is shown,
	 * then shifted by the centre movement (NX, NY).
	 */
	private static void toDrawPoint(CNMKMapView mapView, Point scrPoint, int NX, int NY, Point out)
	{
		out.x = scrPoint.x;
		out.y = scrPoint.y;
		//// 图像缩放排除
		if (mapView.mMap.mScaleRatio != 1)
		{
			// Adds 0.5 before the int cast to round. With centre x 240, point x 340 and ratio 1.5,
			// the offset 150 gives x 390.
			int nDiffx = (int) (((out.x - mapView.mMap.mCenterScrX) * (mapView.mMap.mScaleRatio)) + 0.5);
			int nDiffy = (int) (((out.y - mapView.mMap.mCenterScrY) * (mapView.mMap.mScaleRatio)) + 0.5);
			out.x = mapView.mMap.mCenterScrX + nDiffx;
			out.y = mapView.mMap.mCenterScrY + nDiffy;
		}
		//// 地图中心偏移
		out.x -= NX;
		out.y -= NY;
	}

	private Paint getLinePaint()
	{
		if (mLinePaint == null)
		{
			// Without a style the line is drawn 10 px wide and blue, whatever the congestion.
			setPaintStyle(new CNMKNewPaintStyle(true, 0, null, 0));
		}
		return mLinePaint;
	}

	/**
	 * 画线条属性设置：线宽和各拥堵程度的颜色。
	 * 
	 * @param p
	 *            画笔样式，null表示默认样式
	 */
	public void setPaintStyle(CNMKNewPaintStyle p)
	{
		if (p == null)
		{
			// A null style becomes the same default style that getLinePaint falls back to.
			p = new CNMKNewPaintStyle(true, 0, null, 0);
		}
		mPaintStyle = p;
		// A fresh Paint is made for each style. Colour and alpha are set per piece in draw, so
		// only width, round caps and anti-aliasing are fixed here.
		mLinePaint = new Paint();
		mLinePaint.setStrokeWidth(p.getStrokeWidth());
		mLinePaint.setStrokeCap(Paint.Cap.ROUND);
		mLinePaint.setAntiAlias(true);
	}

	/**
	 * 路线图标设置：[0]起点、[1]终点、[2]经过点，null项使用默认图标。Static, so it applies to every
	 * new-route overlay from the next setData on.
	 */
	public void setRouteMarkerIcon(Drawable[] icon)
	{
		CNMKNewRouteMarkerPoint.setDrawables(icon);
	}

	/**
	 * 路径图标设置。Takes effect at the next setData, which is where icons are created.
	 * 
	 * @param val
	 *            true: 显示图标 ; false: 隐藏图标
	 */
	public void setRouteIcon(boolean val)
	{
		bRouteIcon = val;
	}

	public void deleteRouteIcon()
	{
		// Acts on the static marker object, which may be another route overlay's if that one ran
		// setData later. mMarkerPoint is kept, so draw still calls reloadRouteMarkerPoint on it.
		if (mMarkerPoint != null)
		{
			mMarkerPoint.deleteViaPoint(mMapView);
		}
	}
}
