/*
 * Serializable holder that carries a single list of string-keyed maps through one getter and
 * setter pair.
 */
package com.vallavia.pad.menu;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 
 * 画面表示用のクラス
 * 
 */
public class SearchMapDisplayData implements Serializable {

	private List<Map<String, String>> list_HomeCustom;

	
	public List<Map<String, String>> getList_HomeCustom() {
		return list_HomeCustom;
	}

	public void setList_HomeCustom(List<Map<String, String>> list_HomeCustom) {
		this.list_HomeCustom = list_HomeCustom;
	}
}
