/*
 * Holds parameters for looking up a POI by id: the id, a city code, a search type, a language and
 * an optional centre coordinate. Defaults are an empty id and code, type "all" and language 0, and
 * centerPos stays null until set. The city code setter keeps only six-digit numbers, the type
 * setter ignores null or empty, and the language setter maps values above 10 to 0.
 */
package vallavia.cenmapsdk.android.search.poi;

import vallavia.cenmapsdk.android.GeoPoint;

/**
 * 根据ID检索POI信息
 * 
 */
public class CNMKPoiIdReqParam
{

	/**
	 * POI的ID
	 */
	private String mPOIid;
	/**
	 * 城市标识 Adcode码，例如北京可以为110102
	 */
	private String mAdcode;
	/**
	 * 检索类型
	 */
	private String mSearchtype;
	
	private int mLanguage;
	private GeoPoint centerPos;
	
	public CNMKPoiIdReqParam(){
		mPOIid = "";
		mAdcode = "";
		mSearchtype = "all";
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
	
	public String getPOIid()
	{
		return this.mPOIid;
	}

	/**
	 * 设置POI的ID
	 * 
	 * @param POIid
	 */
	public void setPOIid(String POIid)
	{
		this.mPOIid = POIid;
	}

	public String getAdcode()
	{
		return this.mAdcode;
	}

	/**
	 * 设置查询的城市区号
	 * 
	 * @param adcode
	 *           Adcode码，例如北京可以为110102
	 */
	public void setAdcode(String adcode)
	{
		
		int Adcode = -1;
		try
		{
			Adcode = Integer.parseInt(adcode);
		}catch(NumberFormatException numberformatexception)
		{
			System.out.println("输入应该转换为数字！");
		}
	
		// For example, "110102" is stored, while "12345" or "abc" prints a message and leaves ""
		// or the last valid code.
		boolean flag = (99999 < Adcode) & (Adcode < 999999);
		if(flag)
		{
			this.mAdcode = adcode;
		}else {
			System.out.println("输入不是adcode");
		}
	}

	public String getSearchtype()
	{
		return this.mSearchtype;
	}

	/**
	 * 设置检索类型，空值被忽略
	 */
	public void setSearchtype(String searchtype)
	{
		if(searchtype == null || searchtype.equals("")){
			return;
		}
		this.mSearchtype = searchtype;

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


}
