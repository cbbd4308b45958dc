/*
 * Holds the POI category list from a category search. setPoiTypes and setTypes replace the same
 * field, and the count and index accessors read it directly.
 */
package vallavia.cenmapsdk.android.search;

import java.util.ArrayList;

/**
 * POI检索分类检索结果
 */
public class CNMKCategoryResult {

	ArrayList<CNMKCategoryInfo> mPoiTypes;

	public ArrayList<CNMKCategoryInfo> getPoiTypes() {
		return mPoiTypes;
	}

	public void setPoiTypes(ArrayList<CNMKCategoryInfo> infos) {
		this.mPoiTypes = infos;
	}

	/**
	 * 设置POI分类信息列表
	 * 
	 * @param infoList
	 */
	public void setTypes(ArrayList<CNMKCategoryInfo> infoList) {
		this.mPoiTypes = infoList;
	}

	/**
	 * 分类信息个数
	 * 
	 * @return
	 */

	public int getTypeCount() {
		// Requires a list to have been set; the field starts null.
		return mPoiTypes.size();
	}

	/**
	 * 获取某个分类信息 ，索引需在正确范围内，否则将抛出异常
	 * 
	 * @param i
	 * @return
	 */
	public CNMKCategoryInfo getType(int i) {
		return mPoiTypes.get(i);
	}

	/**
	 * 获取分类信息列表
	 * 
	 * @return
	 */
	public ArrayList<CNMKCategoryInfo> getTypeList() {
		return mPoiTypes;
	}

}
