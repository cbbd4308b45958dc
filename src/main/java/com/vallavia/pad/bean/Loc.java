/*
 * Position of one real-time traffic event feature plus its format text; fixed at construction,
 * since the class has getters but no setters.
 */
package com.vallavia.pad.bean;

/**
 * 实时交通某一事件特征的经纬度
 *
 */
public class Loc {

	private double longitude;// 经度
	private double latitude;// 纬度
	private String poi;// 格式信息

	public Loc(double longitude, double latitude, String poi) {
		this.longitude = longitude;
		this.latitude = latitude;
		this.poi = poi;
	}

	public double getLongitude() {
		return longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public String getPoi() {
		return poi;
	}
}
