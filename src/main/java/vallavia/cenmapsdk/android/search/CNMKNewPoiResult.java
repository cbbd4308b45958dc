/*
 * Holds one page of the new keyword POI search, filled through setters. The counts default to 0
 * until they are set.
 */
package vallavia.cenmapsdk.android.search;

import java.util.ArrayList;

/**
 * 新版关键字POI检索结果：本页的POI列表、页码、每页个数和结果总数
 */
public class CNMKNewPoiResult {

	/**
	 * Null until setmPois is called. After that, getmPois returns the same list object that was
	 * stored.
	 */
	private ArrayList<CNMKNewPoiInfo> mPois;	//本页POI
	private int mPage_num;						//页码
	private int mPage_size;						//每页个数
	/**
	 * Counts results across all pages. For example, a page size of 10 and a total of 25 means
	 * three pages.
	 */
	private int mTotal;							//结果总数

	public ArrayList<CNMKNewPoiInfo> getmPois() {
		return mPois;
	}

	public void setmPois(ArrayList<CNMKNewPoiInfo> pois) {
		this.mPois = pois;
	}

	public int getPage_num() {
		return mPage_num;
	}

	public void setPage_num(int page_num) {
		this.mPage_num = page_num;
	}

	public int getPage_size() {
		return mPage_size;
	}

	public void setPage_size(int page_size) {
		this.mPage_size = page_size;
	}

	public int getTotal() {
		return mTotal;
	}

	public void setTotal(int total) {
		this.mTotal = total;
	}

}
