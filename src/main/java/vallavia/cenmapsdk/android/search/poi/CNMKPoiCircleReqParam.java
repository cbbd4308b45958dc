/*
 * Holds parameters for a keyword search inside a circle: city code, keyword, search type, category
 * codes, language, circle, paging, an in-radius flag and a sort order. Defaults are empty strings,
 * page 1 of size 10, and 0 for the language, flag and order; category and circle start null.
 * Setters screen input rather than throw. Bad city codes, empty types and out-of-range flags are
 * ignored, category lists are filtered into a new list, and the circle's radius is corrected in
 * place.
 */
package vallavia.cenmapsdk.android.search.poi;

import vallavia.cenmapsdk.android.GeoCircle;

import java.util.ArrayList;

/**
 * Key值检索,范围规定为圆形
 * 
 */
public class CNMKPoiCircleReqParam {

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
	 * 语言
	 */
	private int mLanguage;
	/**
	 * 检索范围
	 * @see GeoCircle
	 */
	private GeoCircle mCircle;
	
	/**
	 * 第几页查询
	 */
	private int mPageNumber;
	/**
	 *页的大小，默认为10
	 */
	private int mPageCount;
	
	/**
	 * mInRadis is held at 0 or 1 by its setter, while mSeq is stored without checks.
	 */
	private int mInRadis;
	private int mSeq;
	

	public CNMKPoiCircleReqParam() {
		mAdcode = "";
		mKey = "";
		mSearchtype = "";
		mPageNumber = 1;
		mPageCount = 10;
		mLanguage = 0;
		mInRadis = 0;
		mSeq = 0;
	}
	
	/**
	 * 是否限制在范围内，取值0或1
	 */
	public int getInRadis(){
		return mInRadis;
	}
	
	public void setInRadis(int inRadis) {
		// Only 0 and 1 pass; for example, 2 or -1 leaves the current value.
		if(inRadis<0||inRadis>=2){
			return;
		}
		this.mInRadis = inRadis;
	}
	/**
	 * 获取排序的顺序
	 */
	public int getSeq() {
		return mSeq;
	}


	/**
	 * 设置排序的顺序
	 * @param mSeq
	 */
	public void setSeq(int mSeq) {
		this.mSeq = mSeq;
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
	
		int tmpAdcode = -1;
		try
		{
			tmpAdcode = Integer.parseInt(adcode);
		}catch(NumberFormatException numberformatexception)
		{
			System.out.println("输入应该转换为数字！");
		}
		// Stores 100000 through 999998 only. Anything else, including text that fails to parse and
		// leaves tmpAdcode at -1, just prints a message.
		boolean flag = (99999 < tmpAdcode) & (tmpAdcode < 999999);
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
	 * 设置分类，只保留六位数的分类编码
	 * 
	 * @param category
	 */
	public void setCategory(ArrayList<Integer> category) {
		if (category == null) {
			this.mCategory = null;
			return;
		}
		// A new list is built, so later changes to the caller's list do not reach this request.
		// For example, [12345, 123456, 999999] keeps only 123456.
		ArrayList<Integer> list = new ArrayList<Integer>();
		for (int i = 0; i < category.size(); i++) {
			int value = category.get(i);
			if (99999 < value && value < 999999) {
				list.add(value);
			}
		}
		this.mCategory = list;
	}

	public int getPageNumber() {
		return mPageNumber;
	}

	/**
	 * 设置需查询的页
	 */
	public void setPageNumber(int pageNumber) {
		this.mPageNumber = pageNumber;
	}

	public int getPageCount() {
		return mPageCount;
	}

	/**
	 * 设置页的大小，默认为10
	 */
	public void setPageCount(int pageCount) {
		this.mPageCount = pageCount;
	}

	/**
	 * 获得语言
	 */
	public int getLanguage() {
		return mLanguage;
	}

	/**
	 * 设置语言，大于10时重置为0
	 * @param language
	 */
	public void setLanguage(int language) {
		if (language > 10) {
			this.mLanguage = 0;
		} else {
			this.mLanguage = language;
		}
	}

	/**
	 * 获得查询圆范围
	 */
	public GeoCircle getCircle() {
		return mCircle;
	}
	
	/**
	 * 设置查询圆范围，半径超出10~500000时改为500
	 * @param circle
	 */
	public void setCircle(GeoCircle circle) {
		// The passed circle itself is modified and kept by reference. The bounds are inclusive, so
		// 10 and 500000 stay while 9 becomes 500.
		int radi = circle.getRadius();
		if (500000 < radi || radi < 10) {
			circle.setRadius(500);
		}
		this.mCircle = circle;
	}
}
