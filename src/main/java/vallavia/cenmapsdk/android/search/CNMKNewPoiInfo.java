/*
 * Holds one result of the new keyword POI search, filled through setters. The name, address and
 * position are all null until set, so a result without a position returns null from getGp.
 */
package vallavia.cenmapsdk.android.search;

import vallavia.cenmapsdk.android.GeoPoint;

/**
 * 新版POI检索的一条结果：名称、地址和位置
 */
public class CNMKNewPoiInfo {

	private String mName;		//名称
	private String mAddress;	//地址
	private GeoPoint mGp;		//位置

	public String getName() {
		return mName;
	}

	public void setName(String name) {
		this.mName = name;
	}

	public String getAddress() {
		return mAddress;
	}

	public void setAddress(String address) {
		this.mAddress = address;
	}

	public GeoPoint getGp() {
		return mGp;
	}

	public void setGp(GeoPoint gp) {
		this.mGp = gp;
	}

}
