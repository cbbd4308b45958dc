package com.vallavia.pad.bean;

import java.io.Serializable;

/**
 * 出行资讯
 * 
 */
public class TripMessage implements Serializable {

	/**
	 * Same fields as News, but public and without accessors.
	 */
	public int newsid;// id
	public String newstitle;// 标题
	public String newsauthor;// 作者
	public String newstime;// 新闻发布时间
	public String pcbanner;// pc端图片
	public String mobilebanner;// mobile端新闻图片
	public String newstxt;// 内容
}
