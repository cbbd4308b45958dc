/*
 * Holds a point, a boundary flag and a language code for one query; the point and the flag are
 * stored exactly as given.
 */
package vallavia.cenmapsdk.android.search.poi;

import vallavia.cenmapsdk.android.GeoPoint;

public class CNMKadminByPointReqParam {
	
	private GeoPoint  mGeoPoint; //查询地理点
	private int       mGeometry = 0; //是否包含边界, 0-不包含，1-包含
	private int       mLanguage = 0; //语言
	
	public GeoPoint getGeoPoint() {    return mGeoPoint;                    };
	public void setGeoPoint(GeoPoint pt) {    mGeoPoint = pt;                    };

	public int  getGeometry() {      return mGeometry;            };
	/**
	 * Unlike the circle request, this setter keeps any value, so 2 or -1 stays as set.
	 */
	public void setGeometry (int geometry) {      mGeometry  = geometry;            };
	
	//语言
	public int  getLanguage() {      return mLanguage;            };
	public void setLanguage (int language) {
		// Codes above 10 (for example 11) are stored as 0; 10 and negative codes are kept as
		// given.
		if(language > 10){
			mLanguage = 0;
		}else{
			mLanguage  = language;
		}
		};
}
