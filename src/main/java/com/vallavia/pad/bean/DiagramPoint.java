/*
 * Read-only record of one diagram or video point. Only getters exist, so values are whatever
 * reached the private fields, defaulting to 0.0 and null.
 */
package com.vallavia.pad.bean;

/**
 * 地图上的简图点、视频点
 * 
 */
public class DiagramPoint {

	/**
	 * lat and lon are degrees; maplevel is a comma list "min,...,max" of zoom levels.
	 */
	private double lat;
	private double lon;
	private String name;
	private String direction;
	private String pid;
	private String maplevel;

	public double getLat() {
		return lat;
	}

	public double getLon() {
		return lon;
	}

	public String getName() {
		return name;
	}

	public String getDirection() {
		return direction;
	}

	public String getPid() {
		return pid;
	}

	public String getMaplevel() {
		return maplevel;
	}
}
