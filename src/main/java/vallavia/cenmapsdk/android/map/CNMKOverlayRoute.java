/*
 * Shows a driving route on a map view as an itemized overlay. setData turns each route step into a
 * guide point and a tapped-to item, and builds one Chinese or English guidance sentence per step.
 * It also removes old marker layouts, places new start, end and via markers, and empties a
 * per-zoom cache. draw projects the route shape into screen points once per zoom level and caches
 * them with the map center. Later draws shift and scale those cached points instead of projecting
 * again. setData must run before draw or tapping, and the marker object and screen sizes are
 * static, so the last instance to set them wins.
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

import vallavia.cenmapsdk.android.CNMKCommon;
import vallavia.cenmapsdk.android.CommonUtils;
import vallavia.cenmapsdk.android.GeoPoint;
import vallavia.cenmapsdk.android.search.driver.CNMKDriveRouteInfo;
import vallavia.cenmapsdk.android.search.driver.CNMKPaintStyle;
import vallavia.cenmapsdk.android.search.driver.CNMKRoute;
import vallavia.cenmapsdk.android.search.driver.CNMKRouteMarkerPoint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 路线使用<br>
 * 此类可作为展示某"路线"的OverLayer
 */
public class CNMKOverlayRoute extends CNMKItemizedOverlay<CNMKOverlayItem>
{

	/***
	 * 路线数据
	 */
	public CNMKRoute mRoute = null;
	/***
	 * 导航点
	 */

	private ArrayList<GuidePointInfo> mGuidePointInfos = null;

	private CNMKMapView mMapView = null;

	private Context mActivityContext = null;
	/**
	 * Cache of projected route points keyed by zoom level; it is null until setData runs and is
	 * emptied by setData and onLayout.
	 */
	private HashMap<Integer, RouteShapeInfo> mRouteShapes = null;
	Paint mLinePaint;
	/**
	 * Static, so every new overlay overwrites the size seen by all instances.
	 */
	public static int mScreenWidth;
	public static int mScreenHeight;
	/**
	 * Static, so deleteRouteIcon on any instance acts on the markers of whichever overlay last ran
	 * setData with icons on.
	 */
	protected static CNMKRouteMarkerPoint mMarkerPoint;
	private ArrayList<String> mMyChGuideContent;// 中文前台使用路线语音数据
	private ArrayList<String> mMyEnGuideContent;// 英文前台使用路线语音数据
	private static final int GUIDE_POINT_TYPE_START = 0; // 起点
	private static final int GUIDE_POINT_TYPE_END = 1; // 终点
	private static final int GUIDE_POINT_TYPE_FOOT = 2; // 徒步
	private static final int GUIDE_POINT_TYPE_CAR = 3; // 汽车
	private static final int GUIDE_POINT_TYPE_VIA = 4; // 经过地
	/**
	 * Static size class from screen density: 0, 1 or 2; the last constructed overlay sets it for
	 * all.
	 */
	private static int mDispSizeType = 1; // 调整路线图标显示大小
	/**
	 * Read only inside setData, so it must be set before setData to affect the markers.
	 */
	private boolean bRouteIcon = true;
	/**
	 * Reused by draw, which refills it on every call so the visible rectangle follows the current
	 * display.
	 */
	private DisplayMetrics mDispMetrics;

	/***
	 * 构造函数
	 * 
	 * @param context
	 *            上下文
	 * @param mapView
	 *            地图View对象
	 */
	public CNMKOverlayRoute(Activity context, CNMKMapView mapView)
	{
		super(null);
		mActivityContext = context;
		mMapView = mapView;
		mDispMetrics = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(mDispMetrics);
		mScreenWidth = mMapView.mMgr.getScreenWidth();
		mScreenHeight = mMapView.mMgr.getScreenHeight();
		int nDpi = mMapView.mMgr.getScreenDesityDpi();
		// Example: 120 dpi gives 0, 160 dpi gives 1, 240 dpi gives 2.
		if (nDpi <= 120)
		{
			mDispSizeType = 0;
		}
		else if (nDpi <= 180)
		{
			mDispSizeType = 1;
		}
		else
		{
			mDispSizeType = 2;
		}
	}

	public static int getDispSizeType()
	{
		return mDispSizeType;
	}

	/***
	 * 导航点信息
	 */
	class GuidePointInfo
	{
		/***
		 * Point坐标点
		 */
		public GeoPoint mGeoPoint;
		/***
		 * 导航描述
		 */
		public String mGuideContent;
		/***
		 * 导航点类型
		 */
		public int mGuidePointType;
		/***
		 * 到此时角度
		 */
		public int mLastAngle;
		/***
		 * 方向标识
		 */
		public int mDirectionFlag;

		/**
		 * mDirectionFlag is left at its default 0 until setData copies the step's flag.
		 */
		public GuidePointInfo()
		{
			mGuideContent = null;
			mGeoPoint = null;
			mLastAngle = 0;
			mGuidePointType = 0;
		}

		public String getGuideContent()
		{
			return mGuideContent;
		}

		public void setGuideContent(String guideContent)
		{
			mGuideContent = guideContent;
		}

		public GeoPoint getGeoPoint()
		{
			return mGeoPoint;
		}

		public void setGeoPoint(GeoPoint geoPoint)
		{
			mGeoPoint = geoPoint;
		}

		public int getGuidePointType()
		{
			return mGuidePointType;
		}

		public void setGuidePointType(int guidePointType)
		{
			mGuidePointType = guidePointType;
		}

		public int getDirectionFlag()
		{
			return mDirectionFlag;
		}

		public void setDirectionFlag(int directionFlag)
		{
			mDirectionFlag = directionFlag;
		}

		public int getLastAngle()
		{
			return mLastAngle;
		}

		public void setLastAngle(int lastAngle)
		{
			mLastAngle = lastAngle;
		}
	}

	/***
	 * 向对象注入数据
	 * 
	 * @param route
	 *            路线数据
	 */
	public void setData(CNMKRoute route)
	{
		// A null route leaves the previous route, items and guidance lists untouched.
		if (route == null)
			return;
		mRoute = route;
		mGuidePointInfos = new ArrayList<GuidePointInfo>();
		mMyChGuideContent = new ArrayList<String>();
		mMyEnGuideContent = new ArrayList<String>();
		int nSize = mRoute.getStepCount();
		if (nSize != 0)
		{
			GuidePointInfo guidePoint;
			String strChContent = "", strEnContent = "";
			String[] contentFrg = null;
			for (int i = 0; i < nSize; i++)
			{

				CNMKDriveRouteInfo dri = mRoute.getIndexRouteStep(i);
				guidePoint = new GuidePointInfo();
				List<GeoPoint> clist = dri.getClist();
				// The guide point sits at the last shape point of its step, which is where the
				// turn instruction applies.
				guidePoint.mGeoPoint = clist.get(clist.size() - 1);
				guidePoint.mGuideContent = dri.getGuideContent();
				int nLastIdx = clist.size() - 1;
				int nSelIdx = 0;
				// The heading uses a point two back when the step has at least three points, else
				// one back; a 5-point step compares index 2 with 4, a 2-point step index 0 with 1.
				if (nLastIdx > 1)
				{
					nSelIdx = nLastIdx - 2;
				}
				else
				{
					nSelIdx = nLastIdx - 1;
				}
				guidePoint.mLastAngle = (int) CNMKCommon.calcAngleBy2Point(clist.get(nSelIdx).getLongitudeE6(), clist.get(nSelIdx)
						.getLatitudeE6(), clist.get(nLastIdx).getLongitudeE6(), clist.get(nLastIdx).getLatitudeE6());
				guidePoint.mGuidePointType = GUIDE_POINT_TYPE_CAR;
				guidePoint.mDirectionFlag = dri.getDirFlag();
				mGuidePointInfos.add(guidePoint);

				// langCode:1 表示中文 2 表示英文
				// 第一段导航路线拼接 "从起点出发，"
				if (i == 0)
				{
					strChContent = strChContent + "从起点出发，";
					strEnContent = strEnContent + "From the starting point of departure，";
				}

				System.out.println("===" + dri.getGuideContent());
				try
				{
					// Guidance text is split on semicolons: 0 Chinese road, 1 English road, 2
					// direction, 3 distance, 4 distance unit, 5 optional extra.
					contentFrg = dri.getGuideContent().split(";");
				}
				catch (Exception e)
				{
					e.printStackTrace();
					contentFrg = null;
				}

				if (!CommonUtils.convertString(contentFrg[0]).equals(""))
				{
					strChContent = strChContent + "沿" + contentFrg[0];
				}
				if (!CommonUtils.convertString(contentFrg[1]).equals(""))
				{
					strEnContent = strEnContent + "Along " + contentFrg[1];
				}
				if (!CommonUtils.convertString(contentFrg[2]).equals(""))
				{
					strChContent = strChContent + "向" + contentFrg[2];
					strEnContent = strEnContent + " to " + contentFrg[2];
				}
				// Parsing as float normalizes the number, so "2.50" is written as 2.5 in both
				// sentences.
				if (!CommonUtils.convertString(contentFrg[3]).equals(""))
				{
					float t = Float.parseFloat(contentFrg[3]);
					strChContent = strChContent + "行驶约" + t;
					strEnContent = strEnContent + " running " + " about " + t + " ";
				}
				if (!CommonUtils.convertString(contentFrg[4]).equals(""))
				{
					strChContent = strChContent + contentFrg[4] + "后";
					strEnContent = strEnContent + contentFrg[4];
				}
				try
				{
					// A step with only five fragments throws here, and the catch simply skips the
					// sixth part.
					if (!CommonUtils.convertString(contentFrg[5]).equals(""))
					{
						strChContent = strChContent + contentFrg[5];
						strEnContent = strEnContent + contentFrg[5];
					}
				}
				catch (Exception e)
				{
					// 第六段可缺省
				}

				if (i != nSize - 1)
				{ // 状态说明
					// Every step but the last ends with the road of the next step; both sentences
					// end with a semicolon even when that road is empty.
					String chTempStr = mRoute.getIndexRouteStep(i + 1).getGuideContent().split(";")[0];
					String enTempStr = mRoute.getIndexRouteStep(i + 1).getGuideContent().split(";")[1];

					if (!CommonUtils.convertString(chTempStr).equals(""))
					{
						strChContent = strChContent + "进入" + chTempStr + ";";
					}
					else
					{
						strChContent = strChContent + ";";
					}
					if (!CommonUtils.convertString(enTempStr).equals(""))
					{
						strEnContent = strEnContent + " enter " + enTempStr + ";";
					}
					else
					{
						strEnContent = strEnContent + ";";
					}
				}

				// Language code 1 keeps only the Chinese list and nulls the English one, 2 does
				// the reverse; any other code leaves both lists empty.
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
				// Reset so each list entry holds exactly one step; the starting-point prefix is
				// added only for step 0.
				strChContent = "";
				strEnContent = "";
			}
		}
		// 重新添加数据前, 首先要去掉旧的点
		for (int i = mMapView.getChildCount() - 1; i >= 0; i--)
		{
			// Walking from the last child down keeps the indices of children not yet visited valid
			// while views are removed; every AbsoluteLayout child is removed, whoever added it.
			if (mMapView.getChildAt(i) instanceof AbsoluteLayout)
			{
				mMapView.removeViewAt(i);
			}
		}
		// 起点、终点、经过点显示
		if (bRouteIcon)
		{
			// A new marker object is created on every setData and stored in the static field.
			mMarkerPoint = new CNMKRouteMarkerPoint();
			mMarkerPoint.initViaPoint(mRoute.getViaNodeList(), mMapView);
		}
		mMapView.mMap.mInitRouteLine = true;
		// The new route invalidates all cached projections, so the cache starts empty.
		mRouteShapes = new HashMap<Integer, RouteShapeInfo>();
		// Runs last because the parent builds items from size() and createItem(), which read
		// mGuidePointInfos filled above.
		super.populate();
	}

	/***
	 * 刷新路线
	 */
	public void flushLine()
	{
		Canvas canvas = new Canvas();
		// Equals System.nanoTime() in milliseconds; draw runs on a fresh Canvas, and its side work
		// fills the cache for this zoom and reloads the markers.
		long when = (System.nanoTime() * 1000) / 1000000000;
		draw(canvas, mMapView, false, when);
	}

	/***
	 * 获取中文导航描述数据
	 * 
	 * @return
	 */
	public ArrayList<String> getChGuideFragmentInfo()
	{
		// Null before setData and when the route language is English.
		return mMyChGuideContent;
	}

	/***
	 * 获取英文导航描述数据
	 * 
	 * @return
	 */
	public ArrayList<String> getEnGuideFragmentInfo()
	{
		return mMyEnGuideContent;
	}

	public void animateTo()
	{
		// Tapping item 0 pans the map to the end point of the first step.
		if (size() > 0)
		{
			onTap(0);
		}
	}

	@Override
	protected boolean onTap(int index)
	{
		CNMKOverlayItem item = getItem(index);
		// Pans to the item before the parent's tap handling; the tap is always reported as
		// handled.
		mMapView.getController().animateTo(item.getPoint());
		super.onTap(index);
		return true;
	}

	@Override
	public int size()
	{
		// Zero before setData, so the parent sees no items.
		if (mGuidePointInfos == null)
			return 0;
		return mGuidePointInfos.size();

	}

	void onLayout(int l, int t, int r, int b)
	{
		// Screen coordinates depend on the layout, so every cached zoom level is dropped.
		mRouteShapes.clear();
	}

	/**
	 * Screen points of the whole route at one zoom level, plus the map center at the time of
	 * projection, so later draws can shift them by how far the center moved.
	 */
	private class RouteShapeInfo
	{
		public GeoPoint mMapCenterPT;
		public ArrayList<Point> mScrPoints;

		public RouteShapeInfo()
		{
			mMapCenterPT = new GeoPoint(0, 0);
			mScrPoints = new ArrayList<Point>();
		}
	}

	@Override
	protected CNMKOverlayItem createItem(int i)
	{
		// Items mirror guide points one to one: same point, guidance text as the title, no marker
		// drawable.
		return new CNMKOverlayItem(mGuidePointInfos.get(i).mGeoPoint, mGuidePointInfos.get(i).mGuideContent, null);
	}

	@Override
	public boolean draw(Canvas canvas, CNMKMapView mapView, boolean shadow, long when)
	{
		CNMKProjection pj = (CNMKProjection) mapView.getProjection();
		Activity act = (Activity) mActivityContext;
		act.getWindowManager().getDefaultDisplay().getMetrics(mDispMetrics);
		int nMapLevel = mapView.getZoomLevel();

		if (mRoute != null)
		{
			ArrayList<ArrayList<GeoPoint>> shapes = mRoute.getShapePoints();
			if (shapes != null)
			{
				if (shapes.size() > 0)
				{
					/** 路线点数据 **/
					RouteShapeInfo routeShapeInfo = mRouteShapes.get(nMapLevel);
					// Only the first draw at a given zoom level projects the shape; later draws at
					// that level reuse the cached points.
					if (routeShapeInfo == null)
					{
						/** 路线点第一次恢复数据 **/
						routeShapeInfo = new RouteShapeInfo();
						int len = shapes.size();
						ArrayList<GeoPoint> list = new ArrayList<GeoPoint>();
						for (int i = 0; i < len; i++)
						{
							ArrayList<GeoPoint> adjustShape = shapes.get(i);
							// Points are thinned per zoom level into a list that is reused across
							// shape pieces.
							CNMKCommon.compressShapePointsByScale(adjustShape, nMapLevel, list);
							int n = list.size();
							/** 路线点转换 经纬度为 屏幕坐标点 **/
							for (int k = 0; k < n; k++)
							{
								Point scrPT = new Point();
								// toPixelsRaw is used for caching, while the live center below
								// goes through toPixels.
								pj.toPixelsRaw(list.get(k), scrPT);
								routeShapeInfo.mScrPoints.add(scrPT);
							}
						}

						// 地图的中心点坐标
						routeShapeInfo.mMapCenterPT.setLatitudeE6(mapView.getCenter().getLatitudeE6());
						routeShapeInfo.mMapCenterPT.setLongitudeE6(mapView.getCenter().getLongitudeE6());
						mRouteShapes.put(nMapLevel, routeShapeInfo);
					}

					int sz = routeShapeInfo.mScrPoints.size();
					if (sz > 1)
					{
						/** 本次需要绘图的第一个点:经由地图的中点偏移后的象素坐标点 **/
						Point prevPoint = new Point();
						/** 本次需要绘图第一个点后的象素坐标点(n+1) **/
						Point nextPoint = new Point();

						Point currentPT = new Point();
						pj.toPixels(mapView.getCenter(), currentPT);
						Point drawPT = new Point();
						pj.toPixels(routeShapeInfo.mMapCenterPT, drawPT);
						// Pixel distance between the current center and the center at caching
						// time; for example 500 now against 480 then gives 20.
						int nDiffX = currentPT.x - drawPT.x;
						int nDiffY = currentPT.y - drawPT.y;

						// 地图中心偏移量
						final int NX = nDiffX - mapView.mMap.mOffsetX;
						// The map's own pending offset is subtracted too, so with mOffsetX 5 the
						// cached points move by NX = 15.
						final int NY = nDiffY - mapView.mMap.mOffsetY;
						// 路线点第一次绘图
						prevPoint.x = routeShapeInfo.mScrPoints.get(0).x;
						prevPoint.y = routeShapeInfo.mScrPoints.get(0).y;
						//// 图像缩放排除
						if (mMapView.mMap.mScaleRatio != 1)
						{
							// Scaling happens about the screen center with rounding; x 300, center
							// 240 and ratio 2 give 60 * 2 = 120, so x becomes 360.
							int nDiffx = (int) (((prevPoint.x - mMapView.mMap.mCenterScrX) * (mMapView.mMap.mScaleRatio)) + 0.5);
							int nDiffy = (int) (((prevPoint.y - mMapView.mMap.mCenterScrY) * (mMapView.mMap.mScaleRatio)) + 0.5);
							prevPoint.x = mMapView.mMap.mCenterScrX + nDiffx;
							prevPoint.y = mMapView.mMap.mCenterScrY + nDiffy;
						}
						//// 地图中心偏移
						prevPoint.x -= NX;
						prevPoint.y -= NY;
						// 线条间断判断
						boolean hasLine = false;
						int nBreak = 0;
						for (int i = 1; i < sz; i++)
						{
							nextPoint.x = routeShapeInfo.mScrPoints.get(i).x;
							nextPoint.y = routeShapeInfo.mScrPoints.get(i).y;
							//// 图像缩放排除
							if (mMapView.mMap.mScaleRatio != 1)
							{
								int nDiffx = (int) (((nextPoint.x - mMapView.mMap.mCenterScrX) * (mMapView.mMap.mScaleRatio)) + 0.5);
								int nDiffy = (int) (((nextPoint.y - mMapView.mMap.mCenterScrY) * (mMapView.mMap.mScaleRatio)) + 0.5);
								nextPoint.x = mMapView.mMap.mCenterScrX + nDiffx;
								nextPoint.y = mMapView.mMap.mCenterScrY + nDiffy;
							}
							//// 地图中心偏移
							nextPoint.x -= NX;
							nextPoint.y -= NY;
							//// 地图线条绘图
							if (CNMKCommon.isLineCrossingRect(prevPoint, nextPoint, mDispMetrics.widthPixels, mDispMetrics.heightPixels))
							{
								// Without a style set by the caller, the default CNMKPaintStyle is
								// used on first use.
								if (mLinePaint == null)
								{
									setPaintStyle(new CNMKPaintStyle());
								}
								canvas.drawLine(prevPoint.x, prevPoint.y, nextPoint.x, nextPoint.y, mLinePaint);
								hasLine = true;
							}
							else
							{
								if (hasLine)
								{// 路线描绘结束(可能已经到达目的地，因此结束循环)
									// The counter is never reset, so after the first visible
									// segment, the 51st off-screen segment ends the loop even if
									// visible ones came between.
									nBreak++;
									if (nBreak > 50)
									{
										break;
									}
								}
							}
							/** 本次象素坐标点向下一个点递推 **/
							prevPoint.x = nextPoint.x;
							prevPoint.y = nextPoint.y;
							if (nBreak > 50)
							{
								break;
							}
						}
					}
				}
			}
		}
		if (mMarkerPoint != null)
		{
			mMarkerPoint.reloadRouteMarkerPoint(mMapView);
		}
		// Route lines and markers are drawn at every zoom, but guide point items only from zoom
		// level 3 up.
		if (nMapLevel >= 3)
		{
			return super.draw(canvas, mapView, shadow, when);
		}
		else
		{
			return true;
		}
	}

	// 画线条属性设置
	public void setPaintStyle(CNMKPaintStyle p)
	{
		mLinePaint = new Paint();
		mLinePaint.setStrokeWidth(p.getStrokeWidth());
		mLinePaint.setColor(p.getColor());
		mLinePaint.setStrokeCap(Paint.Cap.ROUND);
		// Set after setColor, so any alpha in the chosen color is replaced by 220; a new Paint
		// takes effect on the next draw.
		mLinePaint.setAlpha(220);
		mLinePaint.setAntiAlias(true);
	}

	public void setRouteMarkerIcon(Drawable[] icon)
	{
		// Static call, so the icons apply to route markers of every overlay.
		CNMKRouteMarkerPoint.setDrawables(icon);
	}

	/**
	 * 路径图标设置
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
		// Removes the markers held in the static field, which may belong to another overlay
		// instance.
		if (mMarkerPoint != null)
		{
			mMarkerPoint.deleteViaPoint(mMapView);
		}
	}
}
