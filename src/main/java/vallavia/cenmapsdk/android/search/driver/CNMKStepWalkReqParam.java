package vallavia.cenmapsdk.android.search.driver;

/**
 * 步行算路请求参数
 */
public class CNMKStepWalkReqParam {

	/**
	 * 起点位置
	 */
	private  CNMKPlanNode mStartPoint;
	/**
	 * 终点位置
	 */
	private  CNMKPlanNode mEndPoint;
	/**
	 * 语言
	 */
	private int mLanguage = 1;
	
	/**
	 * The unit defaults to "km" and the language defaults to 1. No setter here checks its value.
	 */
	private String unit = "km";
	/**
	 * 获取步行规划请求中的起点
	 * 
	 * @see CNMKPlanNode
	 */
	public CNMKPlanNode getStartPoint() {
		return mStartPoint;
	}

	/**
	 * 设置步行规划请求中的起点
	 * 
	 * @param startPoint 起点位置
	 */
	public void setStartPoint(CNMKPlanNode startPoint) {
		this.mStartPoint = startPoint;
	}

	/**
	 * 获取步行规划请求中的终点
	 * 
	 * @see CNMKPlanNode
	 */
	public CNMKPlanNode getEndPoint() {
		return mEndPoint;
	}

	/**
	 * 设置步行规划请求中的终点
	 * 
	 * @param endPoint 终点位置
	 */
	public void setEndPoint(CNMKPlanNode endPoint) {
		this.mEndPoint = endPoint;
	}
	


	/**
	 * 获得语言
	 */
	public int getLanguage() {
		return mLanguage;
	}

	/**
	 * 设置语言
	 * @param language
	 */
	public void setLanguage(int language) {
		this.mLanguage = language;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}
	
}
