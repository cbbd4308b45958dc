package vallavia.cenmapsdk.android.search;

import vallavia.cenmapsdk.android.GeoPoint;

/**
 * 逆地理编码信息
 */
public class CNMKGeocodingInfo {
	
	/**
	 * Fields stay null or 0 until set. setGeoPoint stores the given object itself, not a copy.
	 */
	private String mGeoType;
	private String mName;
	private String mAddr;
	private GeoPoint mGeoPoint;
	/**
	 * Zoom level, written through setmScale; 0 until set.
	 */
	private int mScale;
	private String mAdcode;
	
	
	
	/**
	 * 获取分类
	 * @return geoType
	 */
	public String getGeoType() {
		return mGeoType;
	}
	/**
	 * 设置分类
	 * @param geoType
	 */
	public void setGeoType(String geoType) {
		this.mGeoType = geoType;
	}
	
	
	/**
	 * 获取名称
	 * @return
	 */
	public String getName() {
		return mName;
	}
	/**
	 * 设置名称
	 * @param name
	 */
	public void setName(String name) {
		this.mName = name;
	}
	
	
	/**
	 * 获取地址信息
	 * @return
	 */
	public String getAddr() {
		return mAddr;
	}
	/**
	 * 设置地址信息
	 * @param addr
	 */
	public void setAddr(String addr) {
		this.mAddr = addr;
	}
	
	
	/**
	 * 获取坐标
	 * @return
	 */
	public GeoPoint getGeoPoint() {
		return mGeoPoint;
	}
	/**
	 * 设置坐标
	 * @param GeoPoint
	 */
	public void setGeoPoint(GeoPoint GeoPoint) {
		this.mGeoPoint = GeoPoint;
	}
	
	
	/**
	 * 获取地图缩放等级
	 * @return 
	 */
	public int getScale() {
		return mScale;
	}
	/**
	 * 设置地图缩放等级
	 * @param scale
	 */
	public void setmScale(int scale) {
		this.mScale = scale;
	}
	
	
	/**
	 * 获取行政区码
	 * @return
	 */
	public String getAdcode() {
		return mAdcode;
	}
	/**
	 * 设置行政区码
	 * @param adcode
	 */
	public void setAdcode(String adcode) {
		this.mAdcode = adcode;
	}

}
