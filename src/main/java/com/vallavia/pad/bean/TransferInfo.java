/*
 * One ride in a bus transfer plan: line, boarding and alighting stops, and counts, times and
 * distances held as strings, plus two point strings parsed on demand. getWalkLineGeoPointList and
 * getClistGeoPointList each split a comma list of alternating longitude and latitude integers,
 * pass them through BaseUtil.wgs84ToE6 and cache the GeoPoint array after the first parse.
 */
package com.vallavia.pad.bean;

import android.text.TextUtils;

import vallavia.cenmapsdk.android.GeoPoint;

import com.vallavia.util.BaseUtil;

import java.io.Serializable;

/**
 * 公交换乘某条具体的线路信息
 *
 */
public class TransferInfo implements Serializable {

	/** 行车路线途经站点数目 */
	public String clistcnt;
	/** 行车路线点串 */
	public String clist;
	/** 公交id */
	public String bid;
	/** 公交名称 */
	public String linename;
	/** 耗时 */
	public String consumetime;
	/** 上车站点 */
	public String usname;
	/** 下车站点 */
	public String dsname;
	/** 上车站点id */
	public String usid;
	/** 下车站点id */
	public String dsid;
	/** 经过站点个数 */
	public String stopcnt;
	/**
	 * 结束点x转为wgs84
	 */
	public String epx;
	/**
	 * 结束点y转为wgs84
	 */
	public String epy;
	/**
	 * 起始点x转为wgs84
	 */
	public String spx;
	/**
	 * 起始点y转为wgs84
	 */
	public String spy;
	/**
	 * 步行线
	 */
	public String walkLine;
	/**
	 * 步行距离
	 */
	public String walkdist;
	/**
	 * 换段距离
	 */
	public String swdist;
	/***
	 * -----------行程分享使用添加---------------
	 */
	public String stationName;
	/*** ----以下为解析walkLine产生的字段，需要手动解析 ---- */
	private GeoPoint[] walkLineGeoPoints;
	/*** ----以下为解析clist产生的字段，需要手动解析 ---- */
	private GeoPoint[] clistGeoPoints;

	/**
	 * A cached array is returned even if walkLine changed after the first parse; an empty or null
	 * walkLine returns null and caches nothing.
	 */
	public GeoPoint[] getWalkLineGeoPointList() {
		if (walkLineGeoPoints != null) {
			return walkLineGeoPoints;
		}
		if (!TextUtils.isEmpty(walkLine)) {
			String[] lineWgs84 = walkLine.split(",");
			int length = lineWgs84.length / 2;
			walkLineGeoPoints = new GeoPoint[length];
			for (int i = 0; i < length; i++) {
				int lon = (Integer.parseInt(lineWgs84[i * 2]));// wgs84 lon
				int lat = Integer.parseInt(lineWgs84[i * 2 + 1]);
				// GeoPoint takes latitude first: "100,200,300,400" yields points from (lat 200,
				// lon 100) and (lat 400, lon 300); an odd trailing value is dropped by length / 2.
				GeoPoint geoPoint = new GeoPoint(BaseUtil.wgs84ToE6(lat), BaseUtil.wgs84ToE6(lon));

				walkLineGeoPoints[i] = geoPoint;
			}
		}
		return walkLineGeoPoints;
	}

	/**
	 * Same parse and caching as the walk line, applied to clist.
	 */
	public GeoPoint[] getClistGeoPointList() {
		if (clistGeoPoints != null) {
			return clistGeoPoints;
		}
		if (!TextUtils.isEmpty(clist)) {
			String[] clistWgs84 = clist.split(",");
			int length = clistWgs84.length / 2;
			clistGeoPoints = new GeoPoint[length];
			for (int i = 0; i < length; i++) {
				int lon = (Integer.parseInt(clistWgs84[i * 2]));// wgs84 lon
				int lat = Integer.parseInt(clistWgs84[i * 2 + 1]);
				GeoPoint geoPoint = new GeoPoint(BaseUtil.wgs84ToE6(lat), BaseUtil.wgs84ToE6(lon));

				clistGeoPoints[i] = geoPoint;
			}
		}
		return clistGeoPoints;
	}
}
