/*
 * Holds one city entry, filled through setters. Both the name and the code stay null until they
 * are set.
 */
package vallavia.cenmapsdk.android.search;

/**
 * 城市（行政区划）信息：名称和行政区划代码（adcode）
 */
public class CNMKCityInfo {

	private String mName;	//城市名称
	private String mCode;	//行政区划代码

	/**
	 * 获取城市名称
	 * @return
	 */
	public String getName() {
		return mName;
	}

	/**
	 * 设置城市名称
	 * @param name
	 */
	public void setName(String name) {
		// The name is stored with no check, so null or an empty string is kept as given.
		this.mName = name;
	}

	/**
	 * 获取行政区划代码，可作为POI检索的adcode
	 * @return
	 */
	public String getCode() {
		return mCode;
	}

	/**
	 * 设置行政区划代码
	 * @param code
	 */
	public void setCode(String code) {
		this.mCode = code;
	}

}
