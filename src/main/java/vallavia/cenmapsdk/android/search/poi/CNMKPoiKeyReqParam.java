/*
 * Holds parameters for a keyword search: city code, keyword, search type, category codes, paging,
 * language and an optional centre coordinate. Defaults are an empty code and keyword, type "all",
 * null category, page 1 of size 10 and language 0. Unlike the circle and around requests,
 * setLanguage here stores any value unchanged, and the category filter accepts five- as well as
 * six-digit codes.
 */
package vallavia.cenmapsdk.android.search.poi;

import vallavia.cenmapsdk.android.GeoPoint;

import java.util.ArrayList;

/**
 * Key值检索
 * 
 */
public class CNMKPoiKeyReqParam {

	/**
	 * 城市标识 Adcode码，例如北京可以为110102
	 */
	private String mAdcode;
	/**
	 * 关键字 长度限制在100个字符以内
	 */
	private String mKey;
	/**
	 * 检索类型
	 */
	private String mSearchtype;
	/**
	 * 分类
	 */
	private ArrayList<Integer> mCategory;

	/**
	 * 第几页查询
	 */
	private int mPageNumber;
	/**
	 *页的大小，默认为10
	 */
	private int mPageCount;
	private int mLanguage;
	private GeoPoint centerPos; 
	
	public CNMKPoiKeyReqParam(){
		mAdcode = "";
		mKey = "";
		mSearchtype = "all";
		mCategory = null;
		mPageNumber = 1;
		mPageCount = 10;
		mLanguage = 0;
	}
	
	public GeoPoint getCenterPos() {
		return centerPos;
	}

	/**
	 * 设置查询中心坐标
	 * @param geoPoint
	 */
	public void setCenterPos(GeoPoint geoPoint) {
		this.centerPos = geoPoint;
	}
	
	
	/**
	 * No range check: any int, including values above 10, is stored as given.
	 */
	public void setLanguage(int language) {
		this.mLanguage = language;
	}

	public String getAdcode() {
		return mAdcode;
	}

	/**
	 * 城市区号
	 * @param adcode Adcode码，例如北京可以为110102
	 */
	public void setAdcode(String adcode) {
		int Adcode = -1;
		try
		{
			Adcode = Integer.parseInt(adcode);
		}catch(NumberFormatException numberformatexception)
		{
			System.out.println("输入应该转换为数字！");
		}
	
		// Only 100000 through 999998 is kept; a parse failure leaves Adcode at -1, so the field
		// keeps its previous value.
		boolean flag = (99999 < Adcode) & (Adcode < 999999);
		if(flag)
		{
			this.mAdcode = adcode;
		}else {
			System.out.println("输入不是adcode");
		}
	}

	public String getKey() {
		return mKey;
	}
    /**
     * 关键词，超过100个字符时截断
     * @param Key
     */
	public void setKey(String Key) {
		// Key must be non-null, since its length is read first.
		int keylength = Key.length();
		if (keylength > 100) {
			this.mKey = Key.substring(0, 100);
		} else {
			this.mKey = Key;
		}
	}

	public String getSearchtype() {
		return mSearchtype;
	}

	/**
	 * 设置检索类型，空值被忽略
	 */
	public void setSearchtype(String searchtype) {
		if(searchtype == null || searchtype.equals("")){
			return;
		}
		this.mSearchtype = searchtype;
	}

	public ArrayList<Integer> getCategory() {
		return mCategory;
	}

	/**
	 * 设置分类，只保留五位或六位数的分类编码
	 * 
	 * @param category
	 */
	public void setCategory(ArrayList<Integer> category) {
		if (category == null) {
			this.mCategory = null;
			return;
		}
		// Filtering into a new list keeps 10000 through 999998. For example, [9999, 12345, 999999]
		// yields [12345], and an empty input yields an empty list rather than null.
		ArrayList<Integer> list = new ArrayList<Integer>();
		for (int i = 0; i < category.size(); i++) {
			int value = category.get(i);
			if (9999 < value && value < 999999) {
				list.add(value);
			}
		}
		this.mCategory = list;
	}


	public int getPageNumber() {
		return mPageNumber;
	}

	/**
	 * 页码
	 * @param pageNumber
	 */
	public void setPageNumber(int pageNumber) {
		this.mPageNumber = pageNumber;
	}

	public int getPageCount() {
		return mPageCount;
	}

	/**
	 * 页的大小，默认为10
	 * @param pageCount
	 */
	public void setPageCount(int pageCount) {
		this.mPageCount = pageCount;
	}

	public int getLanguage() {
		return mLanguage;
	}

}
