/*
 * Holds the city list from a search; the count and index accessors read it directly.
 */
package vallavia.cenmapsdk.android.search;

import java.util.ArrayList;

public class CNMKCityResult {

	ArrayList<CNMKCityInfo> mCitys;

	public ArrayList<CNMKCityInfo> getCitys() {
		return mCitys;
	}

	public void setCitys(ArrayList<CNMKCityInfo> citys) {
		this.mCitys = citys;
	}

	/**
	 * 城市个数
	 * 
	 * @return
	 */
	public int getCityCount() {
		// Requires setCitys to have been called first, since mCitys starts null.
		return mCitys.size();
	}

	/**
	 * 获取指定索引城市数据
	 * 
	 * @param i
	 * @return
	 */
	public CNMKCityInfo getCity(int i) {
		return mCitys.get(i);
	}

}
