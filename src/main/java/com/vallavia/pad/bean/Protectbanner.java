/*
 * One banner item holding only an image file name, read through getFilename and null when absent.
 */
package com.vallavia.pad.bean;

/**
 * 路政管养轮播图片. Element type of ResponseProtectBanner (/home/roadprotect/banner). filename was
 * added for RoadMaintenanceHolderView, which shows it from the news image path; the API's own
 * field list is not known, and the name follows TripBanner.filename.
 */
public class Protectbanner {

	private String filename; // 图片链接

	public String getFilename() {
		return filename;
	}
}
