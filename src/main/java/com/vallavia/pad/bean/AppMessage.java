/*
 * Holds one push message with no validation, so each int stays 0 and each string null until a
 * setter or a direct field write fills it.
 */
package com.vallavia.pad.bean;

/**
 * 推送消息
 * 
 */
public class AppMessage {

	/**
	 * Fields are public and also have setters; both routes write the same field. id is the
	 * local database key, nid the pushed message id.
	 */
	public int id;
	public int nid;
	public int type;
	public String title;
	public String content;
	public String time;
	public int notifyid;

	public void setId(int id) {
		this.id = id;
	}

	public void setNid(int nid) {
		this.nid = nid;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setNotifyid(int notifyid) {
		this.notifyid = notifyid;
	}
}
