/*
 * Pairs a total time value with its unit text. The value starts at 0 and the unit at null.
 */
package vallavia.cenmapsdk.android.search.driver;

/**
 * 路线总时间（时长或耗时）：数值和单位
 */
public class CNMKTimesum {

	private float value;	//数值
	private String unit;	//单位

	public float getValue() {
		return value;
	}

	public void setValue(float value) {
		this.value = value;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

}
