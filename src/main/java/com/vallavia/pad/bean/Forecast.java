/*
 * Arrival forecast for a stop, holding stop counts and spent times for the current bus and the
 * next one. Counts are int and times are long, and all four are stored and returned by plain
 * accessors without checks.
 */
package com.vallavia.pad.bean;

import java.io.Serializable;

/**
 * 公交到站预计时间
 * 
 * 
 */
public class Forecast implements Serializable {

	/** 现车距本站多少站 */
	private int curbusstnum;
	/** 现车距本站多长时间nexttime=curbusspenttime */
	private long curbusspenttime;
	/** 次车距本站多少站 */
	private int nextbusstnum;
	/** 次车距本站多长时间 curbustime=nextbusspenttime */
	private long nextbusspenttime;

	public int getCurbusstnum() {
		return curbusstnum;
	}

	public void setCurbusstnum(int curbusstnum) {
		this.curbusstnum = curbusstnum;
	}

	public int getNextbusstnum() {
		return nextbusstnum;
	}

	public void setNextbusstnum(int nextbusstnum) {
		this.nextbusstnum = nextbusstnum;
	}

	/**
	 * Accessor order differs from field order, but each getter and setter pair touches only its
	 * own same-named field.
	 */
	public long getNextbusspenttime() {
		return nextbusspenttime;
	}

	public void setNextbusspenttime(long nextbusspenttime) {
		this.nextbusspenttime = nextbusspenttime;
	}

	public long getCurbusspenttime() {
		return curbusspenttime;
	}

	public void setCurbusspenttime(long curbusspenttime) {
		this.curbusspenttime = curbusspenttime;
	}

}
