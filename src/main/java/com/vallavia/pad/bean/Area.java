/*
 * Region wrapper around a string-to-string map; the constructor keeps the given map object itself,
 * not a copy.
 */
package com.vallavia.pad.bean;

import java.util.Map;

/**
 * 地区
 * 
 */
public class Area {

	public Area(Map<String, String> area){
		this.area = area;
	}
	
	public Map<String, String> area;
}
