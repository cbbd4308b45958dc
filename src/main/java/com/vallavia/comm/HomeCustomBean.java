/*
 * Serializable request and list element for the home picture set. HomeCustomHandler keeps copies
 * in HomeActivity.homeCustomList, and CurhomeGridActivty sends one in a Bundle with homeflag false
 * to delete a picture by name.
 */
package com.vallavia.comm;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 首页定制图片：homeflag为true表示添加，false表示删除（picName为空时删除delList中的全部名称）
 */
public class HomeCustomBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private String picName;
	private String picTitle;
	private String picTitle_l;
	private boolean homeflag;
	/**
	 * Created with the object and never replaced, so callers can add names without a null check;
	 * HomeCustomHandler reads only its keys.
	 */
	private Map<String, String> delList = new HashMap<String, String>();

	public String getPicName() {
		return picName;
	}

	public void setPicName(String picName) {
		this.picName = picName;
	}

	public String getPicTitle() {
		return picTitle;
	}

	public void setPicTitle(String picTitle) {
		this.picTitle = picTitle;
	}

	public String getPicTitle_l() {
		return picTitle_l;
	}

	public void setPicTitle_l(String picTitle_l) {
		this.picTitle_l = picTitle_l;
	}

	public boolean getHomeflag() {
		return homeflag;
	}

	public void setHomeflag(boolean homeflag) {
		this.homeflag = homeflag;
	}

	/** 要删除的图片名（键），不为null */
	public Map<String, String> getDelList() {
		return delList;
	}
}
