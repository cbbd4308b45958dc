/*
 * Bus route record with two views of its string fields that are parsed on demand. getStationList
 * turns site into Station objects with Location positions, and getLineGeoPointList turns
 * lonlatstation into GeoPoints; both pass each parsed integer through BaseUtil.wgs84ToE6. Each
 * result is cached in a private field after the first successful parse, so later edits to site or
 * lonlatstation are not reflected.
 */
package com.vallavia.pad.bean;

import android.text.TextUtils;

import vallavia.cenmapsdk.android.GeoPoint;

import com.vallavia.util.BaseUtil;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 公交路线
 *
 */

public class BusLine implements Serializable {
	/**返回的数据类型(0:POI 1:公交路线 2:公交站点 3:地铁线 4:地铁站 11:公交信息（搜索线路）*/
	public int dataType;
	public String resultType;
	public String id;
	public String pid;
	public String name;
	public String address;
	public String site;
	public String tel;
	public String desc;
	public Geom geom;
	public Geom geom_display;
	public int adcode;
	public int distance;
	public String referencePoint;
	
	/** 以下为收藏版本使用字段 **/
	public String routename;
	/**收藏人数*/
	public int setedNumber;
	/**使用次数*/
	public int selectedNumber;
	/**评分*/
	public double score;
	public String aptpoi;
	public int apttype;
	public String lonlatstation;
	/**----以下为解析site、lonlatstation字段产生的字段，首次获取时解析*/
	private ArrayList<Station> mStationList;
	private GeoPoint[] geoPoints;

	/**
	 * Items are split on ";" and fields on ","; an item of exactly four fields is read as a name
	 * holding one comma, so "A,B,100,200" gives name "A,B", longitude source 100 and latitude
	 * source 200. An empty or null site returns null and caches nothing.
	 */
	public ArrayList<Station> getStationList() {
		if (mStationList != null) {
			return mStationList;
		}
		if (!TextUtils.isEmpty(site)) {
			mStationList = new ArrayList<Station>();
			String[] items = site.split(";");
			for (String item : items) {//将经纬度由Wgs84转为E6
				String[] nameLonLat = item.split(",");
				if (nameLonLat.length == 4) {
					//名字中有逗号，但站点已经通过";"分割，合并字段
					nameLonLat[0] = nameLonLat[0]+","+nameLonLat[1];
					nameLonLat[1] = nameLonLat[2];
					nameLonLat[2] = nameLonLat[3];
				}
				Station station = new Station();
				station.setName(nameLonLat[0]);
				station.setLocation(new Location(BaseUtil.wgs84ToE6(Integer.parseInt(nameLonLat[1])), BaseUtil.wgs84ToE6(Integer.parseInt(nameLonLat[2])),""));
				mStationList.add(station);
			}
		}
		return mStationList;
	}

	public GeoPoint[] getLineGeoPointList() {
		if (geoPoints != null) {
			return geoPoints;
		}
		if (!TextUtils.isEmpty(lonlatstation)) {
			// Values alternate longitude, latitude, and GeoPoint takes latitude first, so
			// "1,2,3,4" yields points from (lat 2, lon 1) and (lat 4, lon 3); an odd trailing
			// value is dropped by length / 2.
			String[] lineWgs84 = lonlatstation.split(",");
			int length = lineWgs84.length / 2;
			geoPoints = new GeoPoint[length];
			for (int i = 0; i < length; i++) {
				int lon = (Integer.parseInt(lineWgs84[i * 2]));// wgs84 lon
				int lat = Integer.parseInt(lineWgs84[i * 2 + 1]);
				GeoPoint geoPoint = new GeoPoint(BaseUtil.wgs84ToE6(lat), BaseUtil.wgs84ToE6(lon));

				geoPoints[i] = geoPoint;
			}
		}
		return geoPoints;
	}
}
