/*
 * Mutable record with a plain getter and setter per field. Setters store what they are given
 * without checks, so null strings pass straight through and id defaults to 0.
 */
package com.vallavia.pad.bean;

/**
 * 历史轨迹
 * 
 */
public class HistoryTrack {

	/**
	 * type is a string here; filename carries the diagram code.
	 */
	private int id;
	private String type;
	private String name;
	private String direction;
	private String filename;
	/**
	 * updatetime is kept as text; nothing here parses it.
	 */
	private String updatetime;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDirection() {
		return direction;
	}

	public void setDirection(String direction) {
		this.direction = direction;
	}

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public String getUpdatetime() {
		return updatetime;
	}

	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}
}
