package vallavia.cenmapsdk.android.search;

import vallavia.cenmapsdk.android.GeoPoint;

import java.util.ArrayList;

/**
 * 行政区域检索信息
 */
public class CNMKAdminInfo {
	
	/**
	 * Fields stay null until set. The setters store the given references, so setGeometry shares
	 * the caller's list rather than copying it.
	 */
	private String mAdcode;
	private String mAreaname;
	private String mPhoneprefix; 
	private GeoPoint mGeoPoint; 
	private String mProvince; 
	private String mCity; 
	/**
	 * getGeometry returns the stored list itself, so changes made through it affect this object.
	 */
	private ArrayList<GeoPoint> mGeometry; 
	
	
	/**
	 * 获取行政区代码
	 * @return adcode
	 */
	public String getAdcode() {
		return mAdcode;
	}
	/**
	 * 设置行政区代码
	 * @param adcode
	 */
	public void setAdcode(String adcode) {
		this.mAdcode = adcode;
	}
	
	
	/**
	 * 获取行政区字段名称
	 * @return
	 */
	public String getAreaname() {
		return mAreaname;
	}
	/**
	 * 设置行政区字段名称
	 * @param Areaname
	 */
	public void setAreaname(String Areaname) {
		this.mAreaname = Areaname;
	}
	
	
	/**
	 * 获取行政区区号
	 * @return
	 */
	public String getPhoneprefix() {
		return mPhoneprefix;
	}
	/**
	 * 设置行政区区号
	 * @param Phoneprefix
	 */
	public void setPhoneprefix(String Phoneprefix) {
		this.mPhoneprefix = Phoneprefix;
	}
	
	
	/**
	 * 获取点 
	 * @return
	 */
	public GeoPoint getGeoPoint() {
		return mGeoPoint;
	}
	/**
	 * 设置点
	 * @param GeoPoint
	 */
	public void setGeoPoint(GeoPoint GeoPoint) {
		this.mGeoPoint = GeoPoint;
	}
	
	
	/**
	 * 获取一级行政区
	 * @return
	 */
	public String getProvince() {
		return mProvince;
	}
	/**
	 * 设置一级行政区
	 * @param Province
	 */
	public void setProvince(String Province) {
		this.mProvince = Province;
	}
	
	
	/**
	 * 获取二级行政区
	 * @return
	 */
	public String getCity() {
		return mCity;
	}
	/**
	 * 设置二级行政区
	 * @param city
	 */
	public void setCity(String city) {
		this.mCity = city;
	}
	
	
	/**
	 * 获取矢量数据
	 * @return
	 */
	public ArrayList<GeoPoint> getGeometry() {
		return mGeometry;
	}
	/**
	 * 设置矢量数据
	 * @param geometry
	 */
	public void setGeometry(ArrayList<GeoPoint> geometry) {
		this.mGeometry = geometry;
	}




	
}
