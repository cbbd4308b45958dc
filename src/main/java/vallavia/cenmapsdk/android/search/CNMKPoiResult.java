package vallavia.cenmapsdk.android.search;

import vallavia.cenmapsdk.android.search.poi.CNMKPoiCircleReqParam;
import vallavia.cenmapsdk.android.search.poi.CNMKPoiIdReqParam;
import vallavia.cenmapsdk.android.search.poi.CNMKPoiKeyReqParam;
import vallavia.cenmapsdk.android.search.poi.CNMKPoiRectReqParam;

import java.util.ArrayList;

/**
 * <p>
 * 类描述：poiearch类,定义搜索返回的POI结果相关信息.
 * 
 */
public class CNMKPoiResult {
	/**
	 * One page of POI search results plus paging counters. mCurrentNumPois and mTotalNumPois are
	 * plain values set from outside and are never derived from mPois here.
	 */
	private int mLanguage;
	private int mCurrentNumPois;
	private int mTotalNumPois;
	private int mPageCount;
	private int mPageIdx;
	private int mSizePrePage;
	private int mSearchID;
	private String mSearchType;
	/**
	 * The four request parameters start null and are set independently, so more than one may be
	 * non-null at once.
	 */
	private CNMKPoiIdReqParam mIdParam;
	private CNMKPoiKeyReqParam mKeyParam;
	private CNMKPoiRectReqParam mRectParam;
	private CNMKPoiCircleReqParam mCircleParam;
	
	
	/**
	 * Stays null until setPois is called; getPoi and getPoiCount treat null as an empty page.
	 */
	private ArrayList<CNMKPoiInfo> mPois;

	/**
	 * Defaults before any result arrives are 10 pages, page index 1 (pages count from 1, not 0)
	 * and 20 POIs per page. At that size, page 2 covers results 21 to 40.
	 */
	public CNMKPoiResult() {
		this.mTotalNumPois = 0;
		this.mCurrentNumPois = 0;
		this.mPageCount = 10; // 默认共10页
		this.mPageIdx = 1; // 第一页,序号从1开始
		this.mSizePrePage = 20; // 默认20个poi结果为一页
	}

	/**
	 * 
	 * <p>
	 * 说明：get查询的具体类别.
	 * 
	 * @return String 返回类型
	 */
	public String getSearchType() {
		return mSearchType;
	}

	/**
	 * 
	 * <p>
	 * 说明：set查询的具体类别.
	 * 
	 * @param searchType
	 *            参数类型
	 * @return void 返回类型
	 */
	public void setmSearchType(String searchType) {
		this.mSearchType = searchType;
	}

	/**
	 * 
	 * <p>
	 * 说明：set查询的编号id.
	 * 
	 * @param id
	 *            参数类型
	 * @return void 返回类型
	 */
	public void setSearchID(int id) {
		this.mSearchID = id;
	}

	/**
	 * 
	 * <p>
	 * 说明：get查询的编号id.
	 * 
	 * @return int 返回类型
	 */
	public int getSearchID() {
		return mSearchID;
	}

	/**
	 * 
	 * <p>
	 * 说明：set页大小,每页显示的POI数量.
	 * 
	 * @param pageSize
	 *            查询结果的条数
	 * @return void 返回类型
	 */
	public void setPageSize(int pageSize) {
		this.mSizePrePage = pageSize;
	}

	/**
	 * 
	 * <p>
	 * 说明：get页大小,每页显示的POI数量.
	 * 
	 * @return int 返回类型
	 */
	public int getPageSize() {
		return mSizePrePage;
	}

	/*
	 * <p> 说明：get目前语言类型.
	 * 
	 * @return int 返回类型
	 */
	public int getLanguage() {
		return mLanguage;
	}

	/*
	 * <p> 说明：设置目前语言类型.
	 * 
	 * @param local 参数类型
	 * 
	 * @return void 返回类型
	 */
	public void setLanguage(int local) {
		this.mLanguage = local;
	}

	/*
	 * <p> 说明：获取当前page持有的POI.
	 * 
	 * @return ArrayList<poiInfo> 返回类型
	 */
	public ArrayList<CNMKPoiInfo> getPois() {
		return mPois;
	}

	/**
	 * <p>
	 * 说明：为poiResult设置POI列表.
	 * 
	 * @param pois
	 *            参数类型
	 * @return void 返回类型
	 */
	public void setPois(ArrayList<CNMKPoiInfo> pois) {
		// Stores the caller's list without copying; getPois hands the same list back.
		this.mPois = pois;
	}

	/**
	 * 
	 * <p>
	 * 说明：获得某条POI的信息.
	 * 
	 * @param index
	 *            参数类型
	 * @return poiInfo 返回类型
	 */
	public CNMKPoiInfo getPoi(int index) {
		// With a null list this returns null for any index. With a list, an index outside 0 to
		// size-1 throws IndexOutOfBoundsException.
		if (mPois != null)
			return mPois.get(index);
		else
			return null;
	}

	/*
	 * <p> 说明：当前页POI数量.
	 * 
	 * @return int 返回类型
	 */
	public int getPoiCount() {
		// Counts the entries actually held, which can differ from getCurrentNumPois since the two
		// are set separately.
		if (mPois != null)
			return mPois.size();
		else
			return 0;
	}

	/*
	 * <p> 说明：设置当前页放置POI数量.
	 * 
	 * @param num
	 *            参数类型
	 * @return void 返回类型
	 */
	public void setCurrentNumPois(int num) {
		this.mCurrentNumPois = num;
	}

	/*
	 * <p> 说明：获得当前页,包含的POI结果数量.
	 * 
	 * @return int 返回类型
	 */
	public int getCurrentNumPois() {
		return mCurrentNumPois;
	}

	/*
	 * <p> 说明：设置poi结果总数量.
	 * 
	 * @param num
	 *            参数类型
	 * @return void 返回类型
	 */
	public void setNumPois(int num) {
		this.mTotalNumPois = num;
	}

	/*
	 * <p> 说明：获得POI结果总数量.
	 * 
	 * @return int 返回类型
	 */
	public int getNumPois() {
		return this.mTotalNumPois;
	}

	/*
	 * <p> 说明：设置页的总数.
	 * 
	 * @param num
	 *            参数类型
	 * @return void 返回类型
	 */
	public void setNumPages(int num) {
		this.mPageCount = num;
	}

	/*
	 * <p> 说明：获得页的总数.
	 * 
	 * @return int 返回类型
	 */
	public int getNumPages() {
		return this.mPageCount;
	}

	/*
	 * <p> 说明：设置页索引号.
	 * 
	 * @param idx
	 *            参数类型
	 * @return void 返回类型
	 */
	public void setPageIndex(int idx) {
		this.mPageIdx = idx;
	}

	/*
	 * <p> 说明：获取页索引号.
	 * 
	 * @return int 返回类型
	 */
	public int getPageIndex() {
		return this.mPageIdx;
	}

	/**
	 * @return the mIdParam
	 */
	public CNMKPoiIdReqParam getIdParam() {
		return mIdParam;
	}

	/**
	 * @param idParam
	 *            the mIdParam to set
	 */
	public void setIdParam(CNMKPoiIdReqParam idParam) {
		this.mIdParam = idParam;
	}

	/**
	 * @return the mKeyParam
	 */
	public CNMKPoiKeyReqParam getKeyParam() {
		return mKeyParam;
	}

	/**
	 * @param keyParam
	 *            the mKeyParam to set
	 */
	public void setKeyParam(CNMKPoiKeyReqParam keyParam) {
		this.mKeyParam = keyParam;
	}

	/**
	 * @return the mRectParam
	 */
	public CNMKPoiRectReqParam getRectParam() {
		return mRectParam;
	}

	/**
	 * @param rectParam
	 *            the mRectParam to set
	 */
	public void setRectParam(CNMKPoiRectReqParam rectParam) {
		this.mRectParam = rectParam;
	}

	/**
	 * @return the mCircleParam
	 */
	public CNMKPoiCircleReqParam getCircleParam() {
		return mCircleParam;
	}

	/**
	 * @param circleParam
	 *            the mCircleParam to set
	 */
	public void setCircleParam(CNMKPoiCircleReqParam circleParam) {
		this.mCircleParam = circleParam;
	}

}
