package vallavia.cenmapsdk.android.search;

/**
 * <p>
 * 类描述：CNMKReverseGeocodingInfo类,定义逆地理编码返回结果的相关信息.
 * 
 */
public class CNMKReverseGeocodingInfo {
	/**
	 * Fields are public, so they can be read or assigned directly without going through the
	 * accessors.
	 */
	public String mId;
	public String mAdcode;
	public String mRoadname;
	public String mRestname;
	public String mType;
	/**
	 * Distance is a double here, whereas CNMKPoiInfo keeps an int.
	 */
	public double mDistance;

	/**
	 * Strings start empty rather than null, so readers need no null check until a setter stores
	 * null.
	 */
	public CNMKReverseGeocodingInfo() {
		this.mId = "";
		this.mAdcode = "";
		this.mRoadname = "";
		this.mRestname = "";
		this.mType = "";
		this.mDistance = 0.0;
	}

	/**
	 * @return the mId
	 */
	public String getId() {
		return mId;
	}

	/**
	 * @param id
	 *            the mId to set
	 */
	public void setId(String id) {
		this.mId = id;
	}

	/**
	 * @return the mAdcode
	 */
	public String getAdcode() {
		return mAdcode;
	}

	/**
	 * @param adcode
	 *            the mAdcode to set
	 */
	public void setAdcode(String adcode) {
		this.mAdcode = adcode;
	}

	/**
	 * @return the mRoadname
	 */
	public String getRoadname() {
		return mRoadname;
	}

	/**
	 * @param roadname
	 *            the mRoadname to set
	 */
	public void setRoadname(String roadname) {
		this.mRoadname = roadname;
	}

	/**
	 * @return the mRestname
	 */
	public String getRestname() {
		return mRestname;
	}

	/**
	 * @param restname
	 *            the mRestname to set
	 */
	public void setRestname(String restname) {
		this.mRestname = restname;
	}

	/**
	 * @return the mType
	 */
	public String getType() {
		return mType;
	}

	/**
	 * @param type
	 *            the mType to set
	 */
	public void setType(String type) {
		this.mType = type;
	}

	/**
	 * @return the mDistance
	 */
	public double getDistance() {
		return mDistance;
	}

	/**
	 * @param distance
	 *            the mDistance to set
	 */
	public void setDistance(double distance) {
		this.mDistance = distance;
	}

}
