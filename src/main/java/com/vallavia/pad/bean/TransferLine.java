/*
 * Whole transfer plan built from TransferInfo rides plus summary strings;
 * getToDistLineGeoPointList parses toDistLine into cached GeoPoints the same way TransferInfo
 * parses its point strings.
 */
package com.vallavia.pad.bean;

import android.text.TextUtils;

import vallavia.cenmapsdk.android.GeoPoint;

import com.vallavia.util.BaseUtil;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 公交换乘由一组公交路线乘坐信息组成
 *
 */
public class TransferLine implements Serializable {

	/** 线路条数 */
	public String linecnt;
	/** 换乘线路一些信息组成的数组，0~n单个换乘信息，last 换乘换段信息 */
	public ArrayList<TransferInfo> lineInfo;
	/** 换乘提示信息 */
	public String brldist;
	public String brltime;

	/** 以首个换乘线路的起始站点命名 */
	public String distName;
	/** 到起始点路线点串 */
	public String toDistLine;
	/** 到终点路线点串 */
	public String toEndDist;
	
	private GeoPoint[] geoPoints;
	
	/**得到到起始点路线的经纬度点串数组*/
	public GeoPoint[] getToDistLineGeoPointList() {
		
		// The cached array wins even if toDistLine changed after the first parse, and an empty or
		// null toDistLine returns null; toEndDist is never parsed by this class.
		if(geoPoints != null){
			return geoPoints;
		}
		
		if(!TextUtils.isEmpty(toDistLine)){
			String[] lineWgs84 = toDistLine.split(",");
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
