/*
 * News item with id, title, author, time, two banner image references and body text, filled
 * through setters and read through getters with no validation. newstime is kept as a string and is
 * never parsed here.
 */
package com.vallavia.pad.bean;

import java.io.Serializable;

/**
 * 新闻资讯
 * 
 */
public class News implements Serializable {

	private int newsid;// id
	private String newstitle;// 标题
	private String newsauthor;// 作者
	private String newstime;// 新闻发布时间
	private String pcbanner;// pc端图片
	private String mobilebanner;// mobile端新闻图片
	private String newstxt;// 内容

	/**
	 * Setters store values as given; null is accepted for every String field and reaches the
	 * matching getter unchanged.
	 */
	public void setNewsid(int newsid) {
		this.newsid = newsid;
	}

	public void setNewstitle(String newstitle) {
		this.newstitle = newstitle;
	}

	public void setNewsauthor(String newsauthor) {
		this.newsauthor = newsauthor;
	}

	public void setNewstime(String newstime) {
		this.newstime = newstime;
	}

	public void setPcbanner(String pcbanner) {
		this.pcbanner = pcbanner;
	}

	public void setMobilebanner(String mobilebanner) {
		this.mobilebanner = mobilebanner;
	}

	public void setNewstxt(String newstxt) {
		this.newstxt = newstxt;
	}

	public int getNewsid() {
		return newsid;
	}

	public String getNewstitle() {
		return newstitle;
	}

	public String getNewsauthor() {
		return newsauthor;
	}

	public String getNewstime() {
		return newstime;
	}

	public String getPcbanner() {
		return pcbanner;
	}

	public String getMobilebanner() {
		return mobilebanner;
	}

	public String getNewstxt() {
		return newstxt;
	}
}
