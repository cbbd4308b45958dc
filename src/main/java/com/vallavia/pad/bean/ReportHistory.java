/*
 * Read-only record of one past report; an absent type defaults to 0, which reads as an accident.
 */
package com.vallavia.pad.bean;

/**
 * 报料历史
 * 
 */
public class ReportHistory {

	/**
	 * type 0 accident, 1 construction, 2 congestion; updatetime is epoch milliseconds as a string.
	 */
	private String poi;
	private int type;
	private String updatetime;

	public String getPoi() {
		return poi;
	}

	public int getType() {
		return type;
	}

	public String getUpdatetime() {
		return updatetime;
	}
}
