/*
 * Holds five string values, all null until set, reachable both as public fields and through getter
 * and setter pairs that touch the same fields.
 */
package com.vallavia.parse;

public class SectionPost {
	public String parkid=null;
	public String statekey=null;
	/**
	 * statekey and statevalue are separate fields; nothing here ties a value to its key or checks
	 * either one.
	 */
	public String statevalue=null;
	public String fillcolor=null;
	public String fillxy=null;
	public String getParkid() {
		return parkid;
	}
	public void setParkid(String parkid) {
		this.parkid = parkid;
	}
	public String getStatekey() {
		return statekey;
	}
	public void setStatekey(String statekey) {
		this.statekey = statekey;
	}
	public String getStatevalue() {
		return statevalue;
	}
	public void setStatevalue(String statevalue) {
		this.statevalue = statevalue;
	}
	public String getFillcolor() {
		return fillcolor;
	}
	public void setFillcolor(String fillcolor) {
		this.fillcolor = fillcolor;
	}
	public String getFillxy() {
		return fillxy;
	}
	public void setFillxy(String fillxy) {
		this.fillxy = fillxy;
	}
	
}
