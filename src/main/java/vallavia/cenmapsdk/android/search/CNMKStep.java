package vallavia.cenmapsdk.android.search;

import vallavia.cenmapsdk.android.GeoPoint;

import java.util.ArrayList;

/**
 * One step of a route: its type, guide text, distance, time and shape points.
 */
public class CNMKStep {
	/**
	 * 共有变量
	 */
	public static final int STEP_TYPE_DRIVING = 1; /* Head */
	public static final int STEP_TYPE_TRANSIT = 2; /* bus & train */
	public static final int STEP_TYPE_WALKING = 3; /* Walk */

	/** 路线类型. */
	protected int mType = STEP_TYPE_DRIVING;

	/** 步骤相关的属性信息.*/
	protected String mGuideInfo = null;
	protected int mDistance = 0;
	protected int mTime = 0;

	/** 该步骤对应的GPS坐标.*/
	protected ArrayList<GeoPoint> mShapePoints;

	/**
	 * A new step has the driving type, no guide text, zero distance and time, and no shape points.
	 */
	public CNMKStep() {
	}

	/*
	 * <p> 说明：获取对应的GPS坐标.
	 * 
	 * @return ArrayList<GeoPoint> 返回类型
	 */
	public ArrayList<GeoPoint> getShapePoints() {
		return mShapePoints;
	}

	/*
	 * <p> 说明：设置对应的GPS坐标.
	 * 
	 * @param points 参数类型
	 * 
	 * @return void 返回类型
	 */
	public void setShapePoints(ArrayList<GeoPoint> points) {
		this.mShapePoints = points;
	}

	/**
	 * <p>
	 * 说明：获取类型
	 * 
	 * @return int 返回类型
	 */
	public int getType() {
		return mType;
	}

	/**
	 * <p>
	 * 说明：设置类型 传入 参数有以下类型 STEP_TYPE_DRIVING 1 ， STEP_TYPE_TRANSIT
	 * 2 ， STEP_TYPE_WALKING 3
	 * 
	 * @param type
	 *            参数类型
	 * @return void 返回类型
	 */
	public void setType(int type) {
		this.mType = type;
	}

	/*
	 * <p> 说明：驾车路线每一段的起点位置.
	 * 
	 * @return GeoPoint 返回类型
	 */
	public GeoPoint getStartPos() {
		if (this.mShapePoints == null) {
			return null;
		}
		// Returns null only when no point list was set. An empty list throws
		// IndexOutOfBoundsException here and in getEndPos.
		return this.mShapePoints.get(0);
	}

	/**
	 * <p>
	 * 说明：驾车路线每一段的终点位置.
	 * 
	 * @return GeoPoint 返回类型
	 */
	public GeoPoint getEndPos() {
		if (this.mShapePoints == null) {
			return null;
		}
		// With a single point, start and end are the same GeoPoint.
		return this.mShapePoints.get(this.mShapePoints.size() - 1);
	}

	/**
	 * @return the mGuideInfo
	 */
	public String getGuideInfo() {
		return mGuideInfo;
	}

	/**
	 * @param guideInfo
	 *            the mGuideInfo to set
	 */
	public void setGuideInfo(String guideInfo) {
		this.mGuideInfo = guideInfo;
	}

	/**
	 * @return the mDistance
	 */
	public int getDistance() {
		return mDistance;
	}

	/**
	 * @param distance
	 *            the mDistance to set
	 */
	public void setDistance(int distance) {
		this.mDistance = distance;
	}

	/**
	 * @param time
	 *            the mTime to set
	 */
	public void setTime(int time) {
		this.mTime = time;
	}

	/**
	 * @return the mTime
	 */
	public int getTime() {
		return mTime;
	}

}
