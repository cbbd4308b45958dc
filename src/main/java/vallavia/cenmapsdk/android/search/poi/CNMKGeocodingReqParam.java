/*
 * Holds geocoding request fields: a city code, province, city, county, address and a language,
 * starting as empty strings and 0. Setters filter input instead of failing. The city code is taken
 * only when it parses to a six-digit number, the address strings are cut to 100 characters, and
 * languages above 10 become 0.
 */
package vallavia.cenmapsdk.android.search.poi;

public class CNMKGeocodingReqParam {

	private String mCityCode;
	private String mProvince;
	private String mCity;
	private String mCounty;
	private String mAddr;
	private int mLanguage;
	
	public CNMKGeocodingReqParam(){
		mCityCode = "";
		mProvince = "";
		mCity = "";
		mCounty = "";
		mAddr = "";
		mLanguage = 0;
	}
	
	/**
	 * @return cityCode 城市标识
	 */
	public String getCityCode() {
		return mCityCode;
	}

	/**
	 * @param cityCode 城市标识
	 */
	public void setCityCode(String cityCode) {
		
		int adcode = -1;
		try
		{
			adcode = Integer.parseInt(cityCode);
		}catch(NumberFormatException numberformatexception)
		{
			System.out.println("输入应该转换为数字！");
		}
		// The test admits 100000 through 999998. Text that does not parse leaves adcode at -1, so
		// "abc" or "12345" keeps the previous code, "" from the constructor, and only prints a
		// message.
		boolean flag = (99999 < adcode) & (adcode < 999999);
		if(flag)
		{
			this.mCityCode = cityCode;
		}else {
			System.out.println("输入不是adcode");
		}
	}

	/**
	 * @return province 省份
	 */
	public String getProvince() {
		return mProvince;
	}

	/**
	 * @param province 省份
	 */
	public void setProvince(String province) {
		// The argument must be non-null because its length is read first. For example, a
		// 150-character string keeps its first 100 characters; city, county and address below
		// follow the same rule.
		if (province.length() > 100) {
			this.mProvince = province.substring(0, 100);
		} else {
			this.mProvince = province;
		}
	}
	/**
	 * @return mCity 城市
	 */
	public String getCity() {
		return mCity;
	}

	/**
	 * @param city 城市
	 */
	public void setCity(String city) {
		if (city.length() > 100) {
			this.mCity = city.substring(0, 100);
		} else {
			this.mCity = city;
		}
	}
	
	/**
	 * @return county 县级行政区
	 */
	public String getCounty() {
		return mCounty;
	}

	/**
	 * @param county 县级行政区
	 */
	public void setCounty(String county) {
		if (county.length() > 100) {
			this.mCounty = county.substring(0, 100);
		} else {
			this.mCounty = county;
		}
	}

	/**
	 * @return address 街道
	 */
	public String getAddr() {
		return mAddr;
	}

	/**
	 * @param addr 街道
	 */
	public void setAddr(String addr) {
		if (addr.length() > 100) {
			this.mAddr = addr.substring(0, 100);
		} else {
			this.mAddr = addr;
		}
	}

	/**
	 * @return language 语言
	 */
	public int getLanguage() {
		return mLanguage;
	}

	/**
	 * @param language 语言
	 */
	public void setLanguage(int language) {
		// Only values above 10 are reset, so 11 gives 0 while negatives are stored as given.
		if (language > 10) {
			this.mLanguage = 0;
		} else {
			this.mLanguage = language;
		}
	}
}
