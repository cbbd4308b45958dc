package com.vallavia.pad.bean;

/**
 * 地点热词
 *
 */
public class SmartTips{

	//pid
	public String id;
	//名称
	public String name;
	//区域
	public String area;
	//adcode
	public String adcode;
}
