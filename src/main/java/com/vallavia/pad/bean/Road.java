/*
 * Mutable road-section record under one DiagramMessage category, with a plain getter and setter
 * per field that store values unchecked. type and typeName repeat the category pairing that
 * DiagramMessage itself holds.
 */
package com.vallavia.pad.bean;

/**
 * 图文集路段
 * 
 */
public class Road {

	/**
	 * Gson fills these from "roads"; pid carries the diagram code.
	 */
	private int id;
	private int type;
	private String typeName;
	private String direction;
	private String name;
	private String highwaymark;
	/**
	 * pid is a string, unlike the int ids of the road and of Diagram.
	 */
	private String pid;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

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

	public String getDirection() {
		return direction;
	}

	public void setDirection(String direction) {
		this.direction = direction;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getHighwaymark() {
		return highwaymark;
	}

	public void setHighwaymark(String highwaymark) {
		this.highwaymark = highwaymark;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}
}
