package vallavia.cenmapsdk.android.search;

import vallavia.cenmapsdk.android.GeoPoint;

import java.util.ArrayList;

/**
 * Fields are public, so they can be written directly without the setters. The getters return
 * whatever is stored.
 */
public class CNMKPOIAroundInfo {

	/**
	 * A list of coordinates, separate from the single point in mGeoPoint. Both stay null until
	 * set.
	 */
	public ArrayList<GeoPoint> mGeoPointList; // POI坐标
	public String mId;

	public String mName;
	public String mType;

	public GeoPoint mGeoPoint;
	/**
	 * Distance and direction default to 0, so 0 cannot be told apart from a value that was never
	 * set.
	 */
	public int mDistance;
	public int mDirection;
	public String mAddr;
	public String mTel;

	public ArrayList<GeoPoint> getGeoPointList() {
		return mGeoPointList;
	}

	public void setGeoPointList(ArrayList<GeoPoint> geoPointList) {
		this.mGeoPointList = geoPointList;
	}

	/**
	 * 获取POI ID
	 * 
	 * @return id
	 */
	public String getId() {
		return mId;
	}

	/**
	 * 设置 ID
	 * 
	 * @param id
	 */
	public void setId(String id) {
		this.mId = id;
	}

	/**
	 * 获取名称
	 * 
	 * @return
	 */
	public String getName() {
		return mName;
	}

	/**
	 * 设置名称
	 * 
	 * @param name
	 */
	public void setName(String name) {
		this.mName = name;
	}

	/**
	 * 获取分类
	 * 
	 * @return
	 */
	public String getType() {
		return mType;
	}

	/**
	 * 设置分类
	 * 
	 * @param type
	 */
	public void setType(String type) {
		this.mType = type;
	}

	/**
	 * 获取坐标
	 * 
	 * @return
	 */
	public GeoPoint getGeoPoint() {
		return mGeoPoint;
	}

	/**
	 * 设置 坐标
	 * 
	 * @param geoPoint
	 */
	public void setGeoPoint(GeoPoint geoPoint) {
		this.mGeoPoint = geoPoint;
	}

	/**
	 * 获取距离
	 * 
	 * @return
	 */
	public int getDistance() {
		return mDistance;
	}

	/**
	 * 设置距离
	 * 
	 * @param distance
	 */
	public void setDistance(int distance) {
		this.mDistance = distance;
	}

	/**
	 * 获取方向
	 * 
	 * @return
	 */
	public int getDirection() {
		return mDirection;
	}

	/**
	 * 设置方向
	 * 
	 * @param direction
	 */
	public void setDirection(int direction) {
		this.mDirection = direction;
	}

	/**
	 * 获取地址
	 * 
	 * @return
	 */
	public String getAddr() {
		return mAddr;
	}

	/**
	 * 设置地址
	 * 
	 * @param addr
	 */
	public void setAddr(String addr) {
		this.mAddr = addr;
	}

	/**
	 * 获取电话
	 * 
	 * @return
	 */
	public String getTel() {
		return mTel;
	}

	/**
	 * 设置电话
	 * 
	 * @param tel
	 */
	public void setTel(String tel) {
		this.mTel = tel;
	}

}
