/*
 * Holds parameters for a keyword search inside a rectangle: city code, keyword, search type,
 * category codes, paging, language, the rectangle and an optional centre coordinate. Defaults
 * match the key search: an empty code and keyword, type "all", null category, page 1 of size 10
 * and language 0, with rectangle and centre null until set. Only the city code, search type and
 * category setters screen input. Keyword, paging, language and rectangle are stored as given.
 */
package vallavia.cenmapsdk.android.search.poi;

import vallavia.cenmapsdk.android.GeoPoint;
import vallavia.cenmapsdk.android.GeoRect;

import java.util.ArrayList;

/**
 * 关键字检索,范围规定为矩形
 * 
 */
public class CNMKPoiRectReqParam {

	/**
	 * 城市标识 Adcode码，例如北京可以为110102
	 */
	private String mAdcode;
	/**
	 * 关键字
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
	 * 每页大小
	 */
	private int mPageCount;


	/**
	 * Null until setGeoRect, which stores it by reference.
	 */
	private GeoRect mGeoRect;
	
	private int mLanguage;
	private GeoPoint centerPos;
	
	public CNMKPoiRectReqParam(){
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
	 */
	public void setCenterPos(GeoPoint geoPoint) {
		this.centerPos = geoPoint;
	}
	public String getAdcode() {
		return mAdcode;
	}

	/**
	 * 设置查询的城市区号
	 * 
	 * @param adcode
	 *            Adcode码，例如北京可以为110102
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
	
		// Admits 100000 through 999998. Anything else, including text that fails to parse and
		// leaves Adcode at -1, prints a message and keeps the old code.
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
	 * 设置关键词
	 * 
	 * @param key
	 */
	public void setKey(String key) {
		// Unlike CNMKPoiKeyReqParam, no 100-character cut is applied here.
		this.mKey = key;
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
		// For example, [1234, 54321, 123456] becomes [54321, 123456]; the caller's list itself is
		// not kept.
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
	 * 设置需查询的页码
	 * 
	 * @param pageNumber
	 */
	public void setPageNumber(int pageNumber) {
		this.mPageNumber = pageNumber;
	}

	public int getPageCount() {
		return mPageCount;
	}

	/**
	 * 设置每页返回数量
	 * 
	 * @param pageCount
	 */
	public void setPageCount(int pageCount) {
		this.mPageCount = pageCount;
	}


	public int getLanguage() {
		return mLanguage;
	}

	/**
	 * 设置语言
	 * 
	 * @param language
	 */
	public void setLanguage(int language) {
		// Stored without the above-10 reset that the around and circle requests apply.
		this.mLanguage = language;
	}

	public GeoRect getGeoRect() {
		return mGeoRect;
	}

	/**
	 * 设置矩形范围
	 * 
	 * @param geoRect
	 *            {@link GeoRect}
	 */
	public void setGeoRect(GeoRect geoRect) {
		this.mGeoRect = geoRect;
	}
}
