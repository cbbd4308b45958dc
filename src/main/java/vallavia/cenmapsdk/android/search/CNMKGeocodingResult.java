/*
 * Holds the list of geocoding entries from a reverse-geocoding search; getter and setter pass the
 * list through unchanged.
 */
package vallavia.cenmapsdk.android.search;

import java.util.ArrayList;

/**
 * 逆地理编码结果
 *
 */
public class CNMKGeocodingResult {
	
	private ArrayList<CNMKGeocodingInfo>mGeoCodeinfos;

	/**
	 * 获取 地址编码信息
	 * @return
	 */
	public ArrayList<CNMKGeocodingInfo> getGeoCodeinfos() {
		return mGeoCodeinfos;
	}

	/**
	 * 设置地址编码信息
	 * @param GeoCodeinfos
	 */
	public void setmGeoCodeinfos(ArrayList<CNMKGeocodingInfo> GeoCodeinfos) {
		this.mGeoCodeinfos = GeoCodeinfos;
	}

}
