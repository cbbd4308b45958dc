/*
 * Parameters for cutting an image: a picture id, the cen and cn coordinate pairs, outer and inner
 * radius, and srad and erad, all mutable through setters with no checks.
 */
package com.vallavia.pad.bean;

/**
 * 切图需要的信息
 * 
 */
public class Trust {

	private double srad;
	private double erad;
	private double innerR;
	private double outR;
	private double cnX;
	private double cnY;
	private double cenX;
	private double cenY;
	private String picID;

	public double getCnX() {
		return cnX;
	}

	public void setCnX(double cnX) {
		this.cnX = cnX;
	}

	public double getCnY() {
		return cnY;
	}

	public void setCnY(double cnY) {
		this.cnY = cnY;
	}

	/**
	 * Argument order differs from field order: outR comes before innerR and the cn pair comes
	 * last, and since most arguments are doubles a swapped pair still compiles.
	 */
	public Trust(String picID, double cenX, double cenY, double outR, double innerR, double srad, double erad,
			double cnX, double cnY) {
		this.picID = picID;
		this.cenX = cenX;
		this.cenY = cenY;
		this.cnX = cnX;
		this.cnY = cnY;
		this.outR = outR;
		this.innerR = innerR;
		this.srad = srad;
		this.erad = erad;
	}

	public String getPicID() {
		return picID;
	}

	public void setPicID(String picID) {
		this.picID = picID;
	}

	public double getCenX() {
		return cenX;
	}

	public void setCenX(double cenX) {
		this.cenX = cenX;
	}

	public double getCenY() {
		return cenY;
	}

	public void setCenY(double cenY) {
		this.cenY = cenY;
	}

	public double getOutR() {
		return outR;
	}

	public void setOutR(double outR) {
		this.outR = outR;
	}

	public double getInnerR() {
		return innerR;
	}

	public void setInnerR(double innerR) {
		this.innerR = innerR;
	}

	public double getSrad() {
		return srad;
	}

	public void setSrad(double srad) {
		this.srad = srad;
	}

	public double getErad() {
		return erad;
	}

	public void setErad(double erad) {
		this.erad = erad;
	}
}
