package com.vallavia.pad.menu;

/**
 * @Description:记录下载状态 
 */
public class DownLoad {
	/** 包下载个数 */
	public static int downCount = 0;
	/** 当前包下载个数 */
	public static int curDownCount = 0;
}
