/*
 * Pairs a total duration value with its unit text. The fields are plain storage, with no
 * conversion between units.
 */
package vallavia.cenmapsdk.android.search.driver;

/**
 * 路线总时长：数值和单位
 */
public class Duration {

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
