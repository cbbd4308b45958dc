/*
 * Serializable stop with a name and a Location, so writing a Station out also needs Location to be
 * Serializable, or serialization fails.
 */
package com.vallavia.pad.bean;

import java.io.Serializable;

/**
 * 公交站点
 * 
 */
public class Station implements Serializable {

	/**
	 * Serializable because BusLine keeps a list of stations and is passed in an Intent.
	 */
	private String name;
	private Location location;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Location getLocation() {
		return location;
	}

	public void setLocation(Location location) {
		this.location = location;
	}
}
