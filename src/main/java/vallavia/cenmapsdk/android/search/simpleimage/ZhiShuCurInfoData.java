/*
 * Holds one current-index record, as nine strings that match V_INDEX_DM_REALTIME_INFO's fields
 * under upper-case names, with FSTR_PIC_URL in place of fstr_region_pic_url; ZhiShuDisplayInfo
 * keeps a list of them.
 */
package vallavia.cenmapsdk.android.search.simpleimage;

public class ZhiShuCurInfoData {
	/**
	 * All fields start as null; each setter takes a generic value parameter and stores it
	 * unchanged.
	 */
	private String FDT_TIME;
	/**
	 * The index and speed values stay as text, so any numeric work means the caller must parse
	 * them.
	 */
	private String FFLT_CUR_INDEX;
	private String FSTR_REGIONID;
	private String FSTR_REGIONSPEED;
	private String FSTR_REGIONNAME;
	private String FSTR_INDEX_STATUS;
	private String FSTR_TRAVEL_ADVICE;
	private String FSTR_INDEX_TREND;
	private String FSTR_PIC_URL;

	public String getFDT_TIME() {
		return FDT_TIME;
	}

	public void setFDT_TIME(String value) {
		this.FDT_TIME = value;
	}

	/**
	 * Accessor order differs from field order: the picture URL pair comes right after the time
	 * pair.
	 */
	public String getFSTR_PIC_URL() {
		return FSTR_PIC_URL;
	}

	public void setFSTR_PIC_URL(String value) {
		this.FSTR_PIC_URL = value;
	}

	public String getFFLT_CUR_INDEX() {
		return FFLT_CUR_INDEX;
	}

	public void setFFLT_CUR_INDEX(String value) {
		this.FFLT_CUR_INDEX = value;
	}

	public String getFSTR_REGIONID() {
		return FSTR_REGIONID;
	}

	public void setFSTR_REGIONID(String value) {
		this.FSTR_REGIONID = value;
	}

	public String getFSTR_REGIONSPEED() {
		return FSTR_REGIONSPEED;
	}

	public void setFSTR_REGIONSPEED(String value) {
		this.FSTR_REGIONSPEED = value;
	}

	public String getFSTR_REGIONNAME() {
		return FSTR_REGIONNAME;
	}

	public void setFSTR_REGIONNAME(String value) {
		this.FSTR_REGIONNAME = value;
	}

	public String getFSTR_INDEX_STATUS() {
		return FSTR_INDEX_STATUS;
	}

	public void setFSTR_INDEX_STATUS(String value) {
		this.FSTR_INDEX_STATUS = value;
	}

	public String getFSTR_TRAVEL_ADVICE() {
		return FSTR_TRAVEL_ADVICE;
	}

	public void setFSTR_TRAVEL_ADVICE(String value) {
		this.FSTR_TRAVEL_ADVICE = value;
	}

	public String getFSTR_INDEX_TREND() {
		return FSTR_INDEX_TREND;
	}

	public void setFSTR_INDEX_TREND(String value) {
		this.FSTR_INDEX_TREND = value;
	}
}
