package vallavia.cenmapsdk.android.search;

import vallavia.cenmapsdk.android.GeoPoint;

import java.util.ArrayList;

/**
 * Plain holder for one POI returned by a search. Every field starts at its Java default: null for
 * the strings, lists and point, and 0 for mDistance and mApttype.
 */
public class CNMKPoiInfo {
	private String mId;
	private String mPid;
	private String mName;
	private String mResultType;
	private String mAdcode;
	private String mAddress;
	private String mCategory;
	/**
	 * Integer distance, unlike the double kept by CNMKReverseGeocodingInfo.
	 */
	private int mDistance;
	private String mTel;
	private String mDesc;
	private GeoPoint mGeoPoint;
	private int mApttype;
	/**
	 * Raw ArrayList with no element type, so callers must cast what they read from mAptpoi and
	 * mReferencePoint.
	 */
	private ArrayList mAptpoi;
	private ArrayList mReferencePoint;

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
	 * @return the mPid
	 */
	public String getPid() {
		return mPid;
	}

	/**
	 * @param pid
	 *            the mPid to set
	 */
	public void setPid(String pid) {
		this.mPid = pid;
	}

	/**
	 * @return the mName
	 */
	public String getName() {
		return mName;
	}

	/**
	 * @param name
	 *            the mName to set
	 */
	public void setName(String name) {
		this.mName = name;
	}

	/**
	 * @return the mResultType
	 */
	public String getResultType() {
		return mResultType;
	}

	/**
	 * @param resultType
	 *            the mResultType to set
	 */
	public void setResultType(String resultType) {
		this.mResultType = resultType;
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
	 * @return the mAddress
	 */
	public String getAddress() {
		return mAddress;
	}

	/**
	 * @param address
	 *            the mAddress to set
	 */
	public void setAddress(String address) {
		this.mAddress = address;
	}

	/**
	 * @return the mCategory
	 */
	public String getCategory() {
		return mCategory;
	}

	/**
	 * @param category
	 *            the mCategory to set
	 */
	public void setCategory(String category) {
		this.mCategory = category;
	}

	/**
	 * @return the mDistance
	 */
	public int getDistance() {
		return mDistance;
	}

	/**
	 * @param distance
	 *            the mDistance to set
	 */
	public void setDistance(int distance) {
		this.mDistance = distance;
	}

	/**
	 * @return the mTel
	 */
	public String getTel() {
		return mTel;
	}

	/**
	 * @param tel
	 *            the mTel to set
	 */
	public void setTel(String tel) {
		this.mTel = tel;
	}

	/**
	 * @return the mDesc
	 */
	public String getDesc() {
		return mDesc;
	}

	/**
	 * @param desc
	 *            the mDesc to set
	 */
	public void setDesc(String desc) {
		this.mDesc = desc;
	}

	/**
	 * @return the mGeoPoint
	 */
	public GeoPoint getGeoPoint() {
		return mGeoPoint;
	}

	/**
	 * @param geoPoint
	 *            the mGeoPoint to set
	 */
	public void setGeoPoint(GeoPoint geoPoint) {
		this.mGeoPoint = geoPoint;
	}

	/**
	 * @return the mApttype
	 */
	public int getApttype() {
		return mApttype;
	}

	/**
	 * @param apttype
	 *            the mApttype to set
	 */
	public void setApttype(int apttype) {
		this.mApttype = apttype;
	}

	/**
	 * @return the mAptpoi
	 */
	public ArrayList getAptpoi() {
		// Returns the stored list itself, not a copy, so changes made through it are seen by every
		// holder of this object.
		return mAptpoi;
	}

	/**
	 * @param aptpoi
	 *            the mAptpoi to set
	 */
	public void setAptpoi(ArrayList aptpoi) {
		// Keeps the caller's list reference, so later changes to that list show up here; null is
		// accepted.
		this.mAptpoi = aptpoi;
	}

	/**
	 * @return the mReferencePoint
	 */
	public ArrayList getReferencePoint() {
		return mReferencePoint;
	}

	/**
	 * @param referencePoint the mReferencePoint to set
	 */
	public void setReferencePoint(ArrayList referencePoint) {
		this.mReferencePoint = referencePoint;
	} 
}
