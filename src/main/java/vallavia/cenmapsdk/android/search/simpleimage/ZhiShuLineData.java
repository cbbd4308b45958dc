/*
 * Holds one point of an index line: a time, a region id and name, and the real index value, all as
 * strings that start as null.
 */
package vallavia.cenmapsdk.android.search.simpleimage;

public class ZhiShuLineData {
	private String FDT_TIME;		
	private String FSTR_REGIONID;
	private String FSTR_REGIONNAME;
	/**
	 * The index stays as text, so plotting it needs parsing first.
	 */
	private String FFLT_REAL_INDEX;

	public String getFDT_TIME() {
		return FDT_TIME;
	}

	public void setFDT_TIME(String value) {
		this.FDT_TIME = value;
	}

	public String getFSTR_REGIONID() {
		return FSTR_REGIONID;
	}

	public void setFSTR_REGIONID(String value) {
		this.FSTR_REGIONID = value;
	}

	public String getFSTR_REGIONNAME() {
		return FSTR_REGIONNAME;
	}

	public void setFSTR_REGIONNAME(String value) {
		this.FSTR_REGIONNAME = value;
	}

	public String getFFLT_REAL_INDEX() {
		return FFLT_REAL_INDEX;
	}

	public void setFFLT_REAL_INDEX(String value) {
		this.FFLT_REAL_INDEX = value;
	}
}
