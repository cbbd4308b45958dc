/*
 * Holds a rectangle, a boundary flag and a language code for one query; only the language setter
 * changes its input.
 */
package vallavia.cenmapsdk.android.search.poi;

import vallavia.cenmapsdk.android.GeoRect;

public class CNMKadminByRectReqParam {
	
	private GeoRect mGeoRect; //查询矩形对象
	/**
	 * There is no initializer, so this starts at 0 like the other two request types.
	 */
	private int   mGeometry;  //是否包含边界, 0-不包含，1-包含
	private int   mLanguage = 0; //语言
	
	public GeoRect getGeoRect() { return mGeoRect;         };
	public void setGeoRect(GeoRect rect) {    mGeoRect = rect;           };
	
	public int  getGeometry() {      return mGeometry;            };
	public void setGeometry (int geometry) { mGeometry = geometry;        };
	
	public int  getLanguage() {      return mLanguage;            };
	public void setLanguage (int language) {
		// Same rule as the other request types: 11 becomes 0, while 10 is kept.
		if(language > 10){
			mLanguage = 0;
		}else{
			mLanguage = language;
		}
		};
}
