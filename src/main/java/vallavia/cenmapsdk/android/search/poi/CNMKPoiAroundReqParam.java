/*
 * Holds parameters for a search around one point: the coordinate, search type, radius, result
 * count and language, defaulting to no point, "poi", 1000, 5 and 0. The type and radius setters
 * ignore bad values and the language setter resets them rather than throwing, while count and
 * point are stored as given.
 */
package vallavia.cenmapsdk.android.search.poi;

import vallavia.cenmapsdk.android.GeoPoint;

/**
 * POI周边检索请求参数
 * 
 */
public class CNMKPoiAroundReqParam {

	/**
	 * 地理坐标
	 * 
	 * @see GeoPoint
	 */
	private GeoPoint mGeoPoint;
	/**
	 * 检索类型
	 */
	private String mSearchType;
	/**
	 * 检索半径,取值范围0~50000
	 */
	private int mRadius;
	/**
	 * 检索条数，默认为5
	 */
	private int mCount;
	/**
	 * 语言
	 */
	private int mLanguage;

	public CNMKPoiAroundReqParam() {
		mSearchType = "poi";
		mRadius = 1000;
		mCount = 5;
		mLanguage = 0;
	}

	public GeoPoint getGeoPoint() {
		return mGeoPoint;
	}

	/**
	 * 设置地理坐标
	 * 
	 * @see GeoPoint
	 */
	public void setGeoPoint(GeoPoint geoPoint) {
		this.mGeoPoint = geoPoint;
	}

	/**
	 * 获取检索类型
	 */
	public String getSearchType() {
		return mSearchType;
	}

	/**
	 * 设置检索类型
	 */
	public void setSearchType(String searchType) {
		// Keeps "poi" or the last accepted type when given null or "".
		if (searchType == null || searchType.equals("")) {
			return;
		}
		this.mSearchType = searchType;
	}

	public int getRadius() {
		return mRadius;
	}

	/**
	 * 设置检索半径
	 * 
	 * @param radius
	 *            取值范围0~50000
	 */
	public void setRadius(int radius) {
		// Accepts 0 through 49999. For example, 50000 or -1 returns without change, leaving 1000
		// if the radius was never set.
		if (radius < 0 || radius >= 50000) {
			return;
		}
		this.mRadius = radius;
	}


	/**
	 * 获得语言
	 */
	public int getLanguage() {
		return mLanguage;
	}

	/**
	 * 设置语言，大于10时重置为0
	 * @param language
	 */
	public void setLanguage(int language) {
		if (language > 10) {
			this.mLanguage = 0;
		} else {
			this.mLanguage = language;
		}
	}


	public int getCount() {
		return mCount;
	}

	/**
	 * 设置检索数量
	 * @param count
	 */
	public void setCount(int count) {
		this.mCount = count;
	}

}
