package com.vallavia.pad.bean;

import java.io.Serializable;

/**
 *点击显示icon所需参数 
 * 
 */
public class TravelMap implements Serializable{
	/**区域名称 */
	public String regionname;
	/**经度*/
	public double lon;
	/**纬度*/
	public double lat;
	/**描述*/
	public String desc;
	/**开始时间*/
	public String starttime;
	/**结束时间*/
	public String endtime;
	/**行程（24）1：管制。2：施工**/
	public int type;
	
}
