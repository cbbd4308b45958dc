/*
 * Stop entry on a line: name, transfer values, an arrival Forecast and a Location, each set and
 * read through accessors. The forecast accessors are spelled getForcast and setForcast, and the
 * transfer array is stored and returned as the same array object.
 */
package com.vallavia.pad.bean;

import java.io.Serializable;

/**
 * 线路站点信息
 *  
 * 
 */
public class Linestation implements Serializable {
	/** 站点名称 */
	private String stationname;
	private Integer[] transfers;
	private Forecast forecast;
	private Location location;

	public String getStationname() {
		return stationname;
	}

	public void setStationname(String stationname) {
		this.stationname = stationname;
	}

	public Integer[] getTransfers() {
		return this.transfers;
	}

	public void setTransfers(Integer[] integers) {
		this.transfers = integers;
	}

	public Forecast getForcast() {
		return forecast;
	}

	public void setForcast(Forecast forecast) {
		this.forecast = forecast;
	}

	public Location getLocation() {
		return location;
	}

	public void setLocation(Location location) {
		this.location = location;
	}

}
