/*
 * Only id and name have getters; the other public fields are read and written directly, and unset
 * values stay 0 or null.
 */
package com.vallavia.pad.bean;

/**
 * 简图
 * 
 */
public class Diagram {

	/**
	 * Fields are public; code is the diagram code, and a refresh answer names the image in
	 * filename.
	 */
	public int id;
	public String code;
	public String name;
	public String direction;
	public String highwaymark;
	public int type;
	public String typeName;
	public String filename;
	public String updatetime;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
