/*
 * Traffic index reading for one region; the getters return the public fields unchanged.
 */
package com.vallavia.pad.bean;

/**
 * 实时路况指数
 * 
 * 
 */
public class Exponent {

	public String regionid;
	public String expoentdate;
	public String regionname;
	public double exponent;

	public String getRegionid() {
		return regionid;
	}
	public String getExpoentdate() {
		return expoentdate;
	}

	public String getRegionname() {
		return regionname;
	}

	public double getExponent() {
		return exponent;
	}
}
