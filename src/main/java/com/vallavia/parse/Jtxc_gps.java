/*
 * A plain holder for one GPS fix, with getters, setters and a public clone.
 */
package com.vallavia.parse;

/**
 * One GPS fix of the its2.location packet (GPStoString): time, position, bearing, speed and flag.
 */
public class Jtxc_gps implements Cloneable {
	private long timestamp;
	private double lon;
	private double lat;
	private int dir;
	private int speed;
	private byte flag;

	public long getTimestamp() {
		return timestamp;
	}
	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
	public double getLon() {
		return lon;
	}
	public void setLon(double lon) {
		this.lon = lon;
	}
	public double getLat() {
		return lat;
	}
	public void setLat(double lat) {
		this.lat = lat;
	}
	public int getDir() {
		return dir;
	}
	public void setDir(int dir) {
		this.dir = dir;
	}
	public int getSpeed() {
		return speed;
	}
	public void setSpeed(int speed) {
		this.speed = speed;
	}
	public byte getFlag() {
		return flag;
	}
	public void setFlag(byte flag) {
		this.flag = flag;
	}

	/**
	 * All fields are primitives, so the field-by-field copy from Object.clone is already a fully
	 * independent copy. The catch cannot run, because the class implements Cloneable.
	 */
	@Override
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}
}
