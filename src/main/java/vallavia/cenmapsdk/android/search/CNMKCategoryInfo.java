package vallavia.cenmapsdk.android.search;

/**
 * POI检索分类信息
 */
public class CNMKCategoryInfo {
	
	/**
	 * Fields stay null or 0 until set. getName, getCode and getEnname read mTypeName, mTypeCode
	 * and mTypeENName.
	 */
	private String mTypeName;		//分类名称
	private String mTypeCode;		//分类代码
	private String mTypeENName;		//分类英文名称
	private int mLevel;				//分类级别
	
	
	/**
	 * 获取分类名称
	 * @return
	 */
	public String getName() {
		return mTypeName;
	}
	/**
	 * 设置分类名称
	 * @param name
	 */
	public void setName(String name) {
		this.mTypeName = name;
	}
	
	
	/**
	 * 获取分类代码
	 * @return
	 */
	public String getCode() {
		return mTypeCode;
	}
	/**
	 * 设置分类代码
	 * @param code
	 */
	public void setCode(String code) {
		this.mTypeCode = code;
	}
	
	
	/**
	 * 获取分类英文名称
	 * @return
	 */
	public String getEnname() {
		return mTypeENName;
	}
	/**
	 * 设置分类英文名称
	 * @param enname
	 */
	public void setEnname(String enname) {
		this.mTypeENName = enname;
	}
	
	
	/**
	 * 获取分类层级
	 * @return
	 */
	public int getLevel() {
		return mLevel;
	}
	
	/**
	 * 设置分类层级
	 * @param level
	 */
	public void setLevel(int level) {
		this.mLevel = level;
	}

}
