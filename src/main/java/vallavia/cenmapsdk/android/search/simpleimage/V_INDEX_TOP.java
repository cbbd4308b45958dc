/*
 * Holds one entry of the list passed to onGetIndex_TOPResult, as seven strings covering time,
 * status, region id and name, current and reference index, and trend.
 */
package vallavia.cenmapsdk.android.search.simpleimage;

public class V_INDEX_TOP {

	/**
	 * Here the time field uses the fflt prefix, unlike the real-time record's fdt_time; both are
	 * strings.
	 */
	private String fflt_time;
	private String fstr_index_status;
	private String fstr_regionid;
	private String fstr_regionname;
	private String fflt_cur_index;
	/**
	 * Trend and reference index start as empty strings, while the other five fields start as null.
	 */
	private String fstr_index_trend = "";
	private String fflt_refer_index = "";

	/**
	 * Getters and setters store and return values exactly as given.
	 */
	public String getFflt_time() {
		return fflt_time;
	}

	public void setFflt_time(String fflt_time) {
		this.fflt_time = fflt_time;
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

	public String getFflt_refer_index() {
		return fflt_refer_index;
	}

	public void setFflt_refer_index(String fflt_refer_index) {
		this.fflt_refer_index = fflt_refer_index;
	}

	public String getFstr_index_trend() {
		return fstr_index_trend;
	}

	public void setFstr_index_trend(String fstr_index_trend) {
		this.fstr_index_trend = fstr_index_trend;
	}

}
