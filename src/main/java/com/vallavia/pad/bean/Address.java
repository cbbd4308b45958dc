/*
 * Serializable place record holding a name, address text and integer lon and lat, all public and
 * unchecked.
 */
package com.vallavia.pad.bean;

import java.io.Serializable;

/**
 * 地点
 */
public class Address implements Serializable {

	public String name;
	public String address;
	public int lon;
	public int lat;
}
