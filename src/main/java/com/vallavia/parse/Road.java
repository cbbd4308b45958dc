/*
 * Holds one road's data as private fields read and written only through accessors: name, picture
 * id, info text, release time, travel time, image data and two section lists.
 */
package com.vallavia.parse;

import java.util.List;

public class Road {
	private String roadname;
	private String picID;
	private String info;
	/**
	 * releasetime and imgData are stored as the strings given, with no format check.
	 */
	private String releasetime;
	private String travelTime;
	private String imgData;
	
	/**
	 * Both lists start as null and stay null until their setter is called, so callers must check
	 * before iterating.
	 */
	private List<SectionInfo> seclist;
	private List<SectionPost> sPostList=null;
	
	public List<SectionPost> getsPostList() {
		return sPostList;
	}
	public void setsPostList(List<SectionPost> sPostList) {
		this.sPostList = sPostList;
	}
	public String getTravelTime() {
		return travelTime;
	}
	public void setTravelTime(String travelTime) {
		this.travelTime = travelTime;
	}
	public String getImgData() {
		return imgData;
	}
	public void setImgData(String imgData) {
		this.imgData = imgData;
	}
	public String getRoadname() {
		return roadname;
	}
	public void setRoadname(String roadname) {
		this.roadname = roadname;
	}
	public String getInfo() {
		return info;
	}
	public void setInfo(String info) {
		this.info = info;
	}
	
	public List<SectionInfo> getSeclist() {
		return seclist;
	}
	public void setSeclist(List<SectionInfo> seclist) {
		this.seclist = seclist;
	}
	public String getPicID() {
		return picID;
	}
	public void setPicID(String picID) {
		this.picID = picID;
	}
	public String getReleasetime() {
		return releasetime;
	}
	public void setReleasetime(String releasetime) {
		this.releasetime = releasetime;
	}
}
