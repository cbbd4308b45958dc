/*
 * Mutable record for a user's bound vehicle, holding identity fields, a list of area strings and
 * its Illegal records through plain getters and setters with no validation.
 */
package com.vallavia.pad.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 用车
 * 
 */
public class Car implements Serializable {

	private int carid;// 车辆编号
	private int type;// 车辆类型
	private String carnum;// 号牌
	private String address;// 发证地址
	private String engiuenum;// 发动机号
	private List<String> area;
	private int userid;
	private List<Illegal> illegals;

	public void setUserid(int userid) {
		this.userid = userid;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setCarid(int carid) {
		this.carid = carid;
	}

	public void setCarnum(String carnum) {
		this.carnum = carnum;
	}

	public void setEngiuenum(String engiuenum) {
		this.engiuenum = engiuenum;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setArea(List<String> area) {
		this.area = area;
	}

	public int getUserid() {
		return userid;
	}

	public int getCarid() {
		return carid;
	}

	public int getType() {
		return type;
	}

	public String getCarnum() {
		return carnum;
	}

	public String getAddress() {
		return address;
	}

	public String getEngiuenum() {
		return engiuenum;
	}

	public List<String> getArea() {
		return area;
	}

	/**
	 * 请使用该方法添加绑定的车辆违章数据
	 * @return
	 */
	public List<Illegal> getIllegals() {
		// Returns the stored list itself, so items added through it change this car; it stays null
		// until setIllegals supplies a list.
		return illegals;
	}

	public void setIllegals(List<Illegal> illegals) {
		this.illegals = illegals;
	}

}
