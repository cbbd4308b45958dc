package com.vallavia.pad.bean;

import java.io.Serializable;

/**
 * 查询站点实时报站实体
 * 
 * 
 */
public class Realtime implements Serializable {

	/** 车辆距离本站一共多少站 */
	public String stopdis;
	/** 车辆距离本站估算时间 */
	public String time;
	/** 车辆距离本站方位一站前、最近站、下一站 */
	public String distance;
	/** 车辆终点站名字 */
	public String terminal;
}
