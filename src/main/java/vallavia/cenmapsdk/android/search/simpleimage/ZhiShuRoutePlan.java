/*
 * Holds one route plan entry as a time string and a blocked-road string.
 */
package vallavia.cenmapsdk.android.search.simpleimage;

import java.io.Serializable;

/**
 * Serializable with no explicit serialVersionUID; both fields are Strings, so standard Java
 * serialization writes them as they are.
 */
public class ZhiShuRoutePlan implements Serializable {
	
	private String fdt_time;
	private String fstr_block_road;
	
	public String getFdt_time() {
		return fdt_time;
	}
	public void setFdt_time(String fdt_time) {
		this.fdt_time = fdt_time;
	}
	public String getFstr_block_road() {
		return fstr_block_road;
	}
	public void setFstr_block_road(String fstr_block_road) {
		this.fstr_block_road = fstr_block_road;
	}
	
}
