/*
 * Groups the road sections of one diagram category, pairing the numeric type with its display name
 * and its list of Road entries.
 */
package com.vallavia.pad.bean;

import java.util.ArrayList;

/**
 * 图文集分类及其路段
 * 
 */
public class DiagramMessage {

	private int type;
	private String typeName;
	private ArrayList<Road> roads;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	/**
	 * Returns the stored list itself; null until setRoads supplies one.
	 */
	public ArrayList<Road> getRoads() {
		return roads;
	}

	/**
	 * Keeps the caller's list, so later changes to it show through getRoads.
	 */
	public void setRoads(ArrayList<Road> roads) {
		this.roads = roads;
	}
}
