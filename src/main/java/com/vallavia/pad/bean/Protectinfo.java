/*
 * Holds a single name, exposed read-only and null when absent.
 */
package com.vallavia.pad.bean;

/**
 * 路政管养信息
 * 
 */
public class Protectinfo {

	private String name;

	public String getName() {
		return name;
	}
}
