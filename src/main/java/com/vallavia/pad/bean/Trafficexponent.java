/*
 * Read-only traffic index for one region: an overall exponent plus four integer shares, none of
 * which this class checks for range or for summing to 100.
 */
package com.vallavia.pad.bean;

/**
 * 路段实时路况指数
 * 
 */
public class Trafficexponent {

	/**
	 * g1, g2, y and r are the ring shares (percent) of the four congestion levels.
	 */
	private String regionid;
	private String name;
	private double exponent;
	private int g1;
	private int g2;
	private int y;
	private int r;

	public String getRegionid() {
		return regionid;
	}

	public String getName() {
		return name;
	}

	public double getExponent() {
		return exponent;
	}

	public int getG1() {
		return g1;
	}

	public int getG2() {
		return g2;
	}

	public int getY() {
		return y;
	}

	public int getR() {
		return r;
	}
}
