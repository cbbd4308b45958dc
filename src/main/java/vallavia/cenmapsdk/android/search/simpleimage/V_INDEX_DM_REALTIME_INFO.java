/*
 * Plain holder of nine strings for one region's real-time index record: time, status, region id
 * and name, current index, region speed, trend, travel advice and a picture URL.
 */
package vallavia.cenmapsdk.android.search.simpleimage;

public class V_INDEX_DM_REALTIME_INFO {

	/**
	 * Every field is a String, even those named like times, numbers or speeds, so callers parse
	 * them; all start as null.
	 */
	private String fdt_time;
	private String fstr_index_status;
	private String fstr_regionid;
	private String fstr_regionname;
	/**
	 * The fflt prefix does not make this a float here; it is stored and returned as text.
	 */
	private String fflt_cur_index;
	private String fstr_regionspeed;
	private String fstr_index_trend;
	private String fstr_travel_advice;
	/**
	 * Only the URL string is kept; this class neither fetches nor holds any image.
	 */
	private String fstr_region_pic_url;

	/**
	 * The accessors are plain: no trimming, defaults or validation, and null passes through both
	 * ways.
	 */
	public String getFdt_time() {
		return fdt_time;
	}

	public void setFdt_time(String fdt_time) {
		this.fdt_time = fdt_time;
	}

	public String getFstr_index_status() {
		return fstr_index_status;
	}

	public void setFstr_index_status(String fstr_index_status) {
		this.fstr_index_status = fstr_index_status;
	}

	public String getFstr_regionid() {
		return fstr_regionid;
	}

	public void setFstr_regionid(String fstr_regionid) {
		this.fstr_regionid = fstr_regionid;
	}

	public String getFstr_regionname() {
		return fstr_regionname;
	}

	public void setFstr_regionname(String fstr_regionname) {
		this.fstr_regionname = fstr_regionname;
	}

	public String getFflt_cur_index() {
		return fflt_cur_index;
	}

	public void setFflt_cur_index(String fflt_cur_index) {
		this.fflt_cur_index = fflt_cur_index;
	}

	public String getFstr_regionspeed() {
		return fstr_regionspeed;
	}

	public void setFstr_regionspeed(String fstr_regionspeed) {
		this.fstr_regionspeed = fstr_regionspeed;
	}

	public String getFstr_index_trend() {
		return fstr_index_trend;
	}

	public void setFstr_index_trend(String fstr_index_trend) {
		this.fstr_index_trend = fstr_index_trend;
	}

	public String getFstr_travel_advice() {
		return fstr_travel_advice;
	}

	public void setFstr_travel_advice(String fstr_travel_advice) {
		this.fstr_travel_advice = fstr_travel_advice;
	}

	public String getFstr_region_pic_url() {
		return fstr_region_pic_url;
	}

	public void setFstr_region_pic_url(String fstr_region_pic_url) {
		this.fstr_region_pic_url = fstr_region_pic_url;
	}
	
}
