/*
 * Holds one page of administrative-region search results: the region entries plus page count,
 * current page number and total count. Setters store values as given, and nothing checks the
 * numbers against each other or against the list.
 */
package vallavia.cenmapsdk.android.search;

import java.util.ArrayList;

/**
 * 行政检索结果
 */
public class CNMKAdminResult {
	
	
	/**
	 * May be null until setAdminInfos is called.
	 */
	private ArrayList<CNMKAdminInfo> mAdminInfos;  
	private int mPageCount;				//总页数
	private int mPageNumber;			//当前页号
	private int mTotalCount;			//总数

	public ArrayList<CNMKAdminInfo> getAdminInfos() {
		return mAdminInfos;
	}

	public void setAdminInfos(ArrayList<CNMKAdminInfo> mAdminInfos) {
		this.mAdminInfos = mAdminInfos;
	}

	public int getPageCount() {
		return mPageCount;
	}

	public void setmPageCount(int mPageCount) {
		this.mPageCount = mPageCount;
	}

	public int getPageNumber() {
		return mPageNumber;
	}

	public void setmPageNumber(int mPageNumber) {
		this.mPageNumber = mPageNumber;
	}

	public int getTotalCount() {
		return mTotalCount;
	}

	public void setmTotalCount(int mTotalCount) {
		this.mTotalCount = mTotalCount;
	}

}
