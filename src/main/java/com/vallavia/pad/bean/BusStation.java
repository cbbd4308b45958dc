/*
 * Bus stop record whose getRelatedBusLine expands the stop's address field into the bus lines
 * serving it, pairing each line with an id from routename.
 */
package com.vallavia.pad.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 公交站
 *
 */

public class BusStation implements Serializable {
	/**返回的数据类型(0:POI 1:公交路线 2:公交站点 3:地铁线 4:地铁站 11:公交信息（搜索线路）*/
	public int dataType;
	public String id;
	public String pid;
	public String name;
	public String resultType;
	public String address;
	public String site;
	public String tel;
	public String desc;
	public Geom geom;
	public Geom geom_display;
	public int adcode;
	public int distance;
	public String referencePoint;
	
	/** 以下为收藏版本使用字段 **/
	public String routename;
	/**收藏人数*/
	public int setedNumber;
	/**使用次数*/
	public int selectedNumber;
	/**评分*/
	public double score;
	public String aptpoi;
	public int apttype;
	public String lonlatstation;
	
	/**
	 * Last split of routename, overwritten on every call to getRelatedBusLine.
	 */
	private String[] routeNames;

	/**
	 * 获取该站点的所有线路，公交站点使用
	 */
	public ArrayList<BusLine> getRelatedBusLine() {
		ArrayList<BusLine> lineList = new ArrayList<BusLine>();
		// Null and empty address both give a single placeholder BusLine with empty name and id, so
		// those cases return one element rather than an empty list.
		if (address != null) {
			if (address.equals("")) {
				BusLine busline = new BusLine();
				busline.name = "";
				busline.id = "";
				lineList.add(busline);
			} else {
				lineList = new ArrayList<BusLine>();
				String[] lineNames = address.split(";");
				if (routename != null) {
					routeNames = routename.split(";");
				} else {
					routeNames = null;
				}
				for (int i = 0; i < lineNames.length; i++) {
					String lineName = lineNames[i];
					BusLine busline = new BusLine();
					busline.name = lineName;
					if (null != routeNames) {
						busline.id = routeNames[i];
					}
					lineList.add(busline);
				}
			}
		} else {
			BusLine busline = new BusLine();
			busline.name = "";
			busline.id = "";
			lineList.add(busline);
		}
		return lineList;
	}
}
