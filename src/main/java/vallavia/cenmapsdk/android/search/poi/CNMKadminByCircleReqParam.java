/*
 * Holds a circle, a boundary flag and a language code for one query, and the setters for all three
 * clamp values that fall out of range.
 */
package vallavia.cenmapsdk.android.search.poi;

import vallavia.cenmapsdk.android.GeoCircle;

public class CNMKadminByCircleReqParam {
	
	private GeoCircle mCircle; //查询圆形对象
	private int   mGeometry = 0; //是否包含边界, 0-不包含，1-包含
	private int   mLanguage = 0; //语言
	
	public GeoCircle getGeoCircle() {
		return mCircle;
	};
	
	public void setGeoCircle(GeoCircle circle) {
		// This rewrites the caller's own circle object: a radius of 60000 or -1 becomes 300, while
		// 0 and 50000 are kept; a null circle fails here.
		int nZoomLevel = circle.getRadius();
		//半径超出0~50000时改为300
		if(50000 < nZoomLevel || nZoomLevel < 0)
			circle.setRadius(300);
		mCircle = circle;
	}
	
	public int getGeometry() {
		return mGeometry; 
	};
	
	public void setGeometry(int geometry) {
		// Any value other than 0 or 1 (for example 2 or -1) falls back to 0.
		if(1 < geometry || geometry < 0) geometry = 0;
		mGeometry = geometry;
	}
	
	public int getLanguage() { return mLanguage; };
	public void setLanguage(int language) {
		// Only codes above 10 reset to 0; negative codes pass through unchanged.
		if(language > 10){
			mLanguage = 0;
		}else{
		mLanguage = language;
		}
	}
}
