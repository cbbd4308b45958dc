/*
 * Holds reverse-geocoding parameters: a point, an int search type, a radius and a language,
 * defaulting to no point, 0, 300 and 0. The radius setter keeps 1 through 4999999 and ignores
 * other values, and the language setter maps values above 10 to 0.
 */
package vallavia.cenmapsdk.android.search.poi;

import vallavia.cenmapsdk.android.GeoPoint;

public class CNMKReverseGeocodingReqParam {

	private GeoPoint mGeoPoint;
	private int mSearchType;
	private int mRadius;
	private int mLanguage;

	public CNMKReverseGeocodingReqParam(){
		mSearchType = 0;
		mRadius = 300;
		mLanguage = 0;
	}
	public GeoPoint getGeoPoint() {
		return mGeoPoint;
	}

	public void setGeoPoint(GeoPoint geoPoint) {
		this.mGeoPoint = geoPoint;
	}

	public int getSearchType() {
		return mSearchType;
	}

	public void setSearchType(int searchType) {
		this.mSearchType = searchType;
	}

	public int getRadius() {
		return mRadius;
	}

	public void setRadius(int radius) {
		// Zero is rejected here, unlike the around request's radius. For example, 0 or 5000000
		// leaves 300 or the last accepted radius.
		if (radius <= 0 || radius >= 5000000) {
			return;
		}
		this.mRadius = radius;
	}


	public int getLanguage() {
		return mLanguage;
	}

	public void setLanguage(int language) {
		if (language > 10) {
			this.mLanguage = 0;
		} else {
			this.mLanguage = language;
		}
	}


}
