/*
 * Static counters shared app-wide for pending voice downloads and the one in progress.
 */
package com.vallavia.base;

public class DownLoad {

	/**
	 * 语音未下载的数量
	 */
	public static int downCount = 0;
	
	/**
	 * 正在下载第几个
	 */
	public static int curDownCount = 0;
}
