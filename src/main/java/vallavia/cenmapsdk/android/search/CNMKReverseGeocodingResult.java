package vallavia.cenmapsdk.android.search;

import java.util.ArrayList;

public class CNMKReverseGeocodingResult {
	/**
	 * Null until setReverseGeoCodeinfos is called; the getter returns the stored list itself.
	 */
	private ArrayList<CNMKReverseGeocodingInfo> mReverseGeoCodeinfos;
	/**
	 * Paging counters default to 0 and are not checked against the list size or against each
	 * other.
	 */
	private int mPageCount;
	private int mPageNumber;
	private int mTotalCount;

	/**
	 * @return the mReverseGeoCodeinfos
	 */
	public ArrayList<CNMKReverseGeocodingInfo> getReverseGeoCodeinfos() {
		return mReverseGeoCodeinfos;
	}

	/**
	 * @param reverseGeoCodeinfos
	 *            the mReverseGeoCodeinfos to set
	 */
	public void setReverseGeoCodeinfos(
			ArrayList<CNMKReverseGeocodingInfo> reverseGeoCodeinfos) {
		this.mReverseGeoCodeinfos = reverseGeoCodeinfos;
	}

	/**
	 * @return the mPageCount
	 */
	public int getPageCount() {
		return mPageCount;
	}

	/**
	 * @param pageCount
	 *            the mPageCount to set
	 */
	public void setmPageCount(int pageCount) {
		this.mPageCount = pageCount;
	}

	/**
	 * @return the mPageNumber
	 */
	public int getPageNumber() {
		return mPageNumber;
	}

	/**
	 * @param pageNumber
	 *            the mPageNumber to set
	 */
	public void setmPageNumber(int pageNumber) {
		this.mPageNumber = pageNumber;
	}

	/**
	 * @return the mTotalCount
	 */
	public int getTotalCount() {
		return mTotalCount;
	}

	/**
	 * @param totalCount
	 *            the mTotalCount to set
	 */
	public void setmTotalCount(int totalCount) {
		this.mTotalCount = totalCount;
	}

}
