package com.vallavia.pad.bean;

import java.io.Serializable;

/**
 * 首页轮播图片
 * 
 */
public class TripBanner implements Serializable {
	/**
	 * Carries the TripMessage news fields plus banner id, webUrl, subtitle and filename.
	 */
	public int id;//轮播图片id
	public String pcbanner;//pc端轮播图片
	public String webUrl;//轮播图片链接
	public String subtitle;//副标题
	public int newsid; // id
	public String newstitle; // 标题
	public String newsauthor; // 作者
	public String newstime; // 新闻发布时间
	public String mobilebanner;// mobile端新闻图片
	public String filename; // 图片链接
	public String newstxt;//内容
	
}
