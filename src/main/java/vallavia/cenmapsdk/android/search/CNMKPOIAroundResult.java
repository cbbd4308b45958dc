/*
 * Holds one page of around-search results: the POI entries plus page count, current page number
 * and total count. Each setter stores its value as given, the page fields are independent ints,
 * and nothing relates them to the list's size.
 */
package vallavia.cenmapsdk.android.search;

import java.util.ArrayList;

/**
 * 周边检索结果
 */
public class CNMKPOIAroundResult {
	
	/**
	 * Null until setPoiByAroundInfo is called; the getter returns the stored list itself.
	 */
	private ArrayList<CNMKPOIAroundInfo> mPoiAroundInfos;   
	private int mPageCount;
	private int mPageNumber;
	private int mTotalCount;
	
	/**
	 * 获取周边检索信息
	 * @return
	 */
	public ArrayList<CNMKPOIAroundInfo> getPoiByAroundInfo(){
		return mPoiAroundInfos;		
	}
	/**
	 * 设置周边检索
	 * @param poiByAroundInfo
	 */
	public void setPoiByAroundInfo(ArrayList<CNMKPOIAroundInfo> poiByAroundInfo){
		this.mPoiAroundInfos = poiByAroundInfo;
	}
	
	
	
	/**
	 * 获取页数
	 * @return
	 */
	public int getPageCount() {
		return mPageCount;
	}
	/**
	 * 设置页数
	 * @param pageCount
	 */
	public void setmPageCount(int pageCount) {
		// The value is stored as given, with no range check against mPageNumber or mTotalCount.
		this.mPageCount = pageCount;
	}
	
	
	/**
	 * 获取当前页号
	 * @return mPageNumber
	 */
	public int getPageNumber() {
		return mPageNumber;
	}
	/**
	 * 设置当前页号
	 * @param pageNumber
	 */
	public void setmPageNumber(int pageNumber) {
		this.mPageNumber = pageNumber;
	}

	
	/** 
	 * 获取总数
	 * @return
	 */
	public  int getTotalCount() {
		return mTotalCount;
	}
	/**
	 * 设置总数
	 * @param iTotalCount
	 */
	public  void setmTotalCount(int iTotalCount) {
		this.mTotalCount = iTotalCount;
	}
	
	

}
