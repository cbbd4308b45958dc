/*
 * Fixed position of a bus stop, set once by the constructor and read through getters;
 * BusLine.getStationList builds one per station with an empty poi.
 */
package com.vallavia.pad.bean;

import java.io.Serializable;

/**
 * 公交站点位置
 * 
 * 
 */
public class Location implements Serializable {

	/** 经度 单位：(1/1000000)度 */
	private int longitude;
	/** 纬度 单位：(1/1000000)度 */
	private int latitude;
	/**
	 * 图纸上的点，若获取不到，则此字段为空字符串
	 */
	private String poi;

	public Location(int longitude, int latitude, String poi) {
		this.longitude = longitude;
		this.latitude = latitude;
		this.poi = poi;
	}


	public int getLongitude() {
		return longitude;
	}

	public int getLatitude() {
		return latitude;
	}


	public String getPoi() {
		return poi;
	}

}
