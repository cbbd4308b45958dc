package com.vallavia.comm;

import java.util.HashMap;
import java.util.Map;

public class TrafficIndex {
	/**
	 * One map shared by all callers; HashMap has no synchronization.
	 */
	public static Map<String, String>  mapTrafficIndex = new HashMap<String, String>();

	public static String getStrTrafficIndex() {
		return "";
	}

	public static void setStrTrafficIndex(String val) {
	}
}
