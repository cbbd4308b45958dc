/*
 * Loads picture zones from bundled assets and finds the zone that a coordinate lies in. init must
 * run once with am set; it fills the static trustList from each vmsgp file and trustMap from one
 * vmsl table. getPicIDByCoordinateWithIOS walks trustList in load order. For each zone it measures
 * the point's distance from the centre with the spherical distance method, works out the point's
 * bearing from that centre and tests it against the zone's angle range, returning the first match.
 */
package com.vallavia.pad;

import android.content.res.AssetManager;

import com.vallavia.pad.bean.HistoryTrack;
import com.vallavia.pad.bean.Trust;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.util.EncodingUtils;

public class LocationUtil {
	
	public AssetManager am;
	public static List<Trust> trustList = new ArrayList<Trust>();
	public static Map<String, HistoryTrack> trustMap = new HashMap<String, HistoryTrack>();
	
	public double EARTH_RADIUS = 6378.137;

	/**
	 * State per picture id: 2 means ready to test (set at load and whenever the point is outside
	 * the circle), 1 means already returned, and 0 means inside the circle but outside the angle
	 * range.
	 */
	private static Map<String, Integer> SaveDicStatus = new HashMap<String, Integer>();
	
	public void init()
	{
		if(trustList.size() > 0)
		{
			return;
		}
		String[] vmsgp = null;
		try {
			vmsgp = am.list("vmsgp");
		} catch (Exception e) {
		}
		if(vmsgp == null)
		{
			return;
		}
		for (int i = 0, length = vmsgp.length; i < length; i++) {
			try {
				InputStream is = am.open("vmsgp/" + vmsgp[i]);
				int length2 = is.available();
				byte[] buffer = new byte[length2];
				is.read(buffer);
				String res2 = EncodingUtils.getString(buffer, "UTF-8");
				// Records are split on carriage return only, and the values come from the record
				// at index 1; a file with too few fields or a bad number throws and is skipped
				// alone.
				String[] vmsgps = res2.split("\r");
				// 求出表头内容
				String vmsgph[] = vmsgps[1].split(",");
				Trust t4 = new Trust(vmsgph[1],Double.parseDouble(vmsgph[2]), 
						Double.parseDouble(vmsgph[3]), Double.parseDouble(vmsgph[4]),
						Double.parseDouble(vmsgph[5]), Double.parseDouble(vmsgph[6]),
						Double.parseDouble(vmsgph[7]), Double.parseDouble(vmsgph[8]),
						Double.parseDouble(vmsgph[9]));
				SaveDicStatus.put(t4.getPicID(), 2);
				trustList.add(t4);
			}catch (Exception e)
			{
				
			}
		}
		if(trustMap.size() > 0)
		{
			return;
		}
		try {
			InputStream is = am.open("vmsl/WideAreaList_0021.vmsl");
			int length = is.available();
			byte[] buffer = new byte[length];
			is.read(buffer);
			String res = EncodingUtils.getString(buffer, "UTF-8");
			String[] vmsls = res.split("\r");
			// Starts at 1 to skip the header row; column 1 is the key, so a repeated key keeps its
			// last row, and one bad row ends the whole loop through the catch.
			for (int i = 1; i < vmsls.length; i++) {
				String[] vmslhs = vmsls[i].split(",");
				HistoryTrack v5 = new HistoryTrack();
				v5.setType(vmslhs[2]);// 类型
				v5.setName(vmslhs[4]); // 名字
				v5.setDirection(vmslhs[5]);// 方向
				trustMap.put(vmslhs[1], v5);
			}
		}catch (Exception e)
		{
			
		}
	}
	

	// 根据经纬度求取两点距离（米）
	public double getLantitudeLongitudeDistWithIos(double longitude1, double lantitude1,
			double longitude2, double lantitude2) {

		double w1 = lantitude1 * Math.PI / 180;
		double j1 = longitude1 * Math.PI / 180;
		double w2 = lantitude2 * Math.PI / 180;
		double j2 = longitude2 * Math.PI / 180;

		// Turns latitude into the angle from the north pole: 30° becomes π/2 − π/6 = π/3, and −30°
		// becomes π/2 + π/6 = 2π/3.
		if (w1 < 0) {
			w1 = Math.PI / 2 + Math.abs(w1);
		}

		else if (w1 > 0) {
			w1 = Math.PI / 2 - Math.abs(w1);
		}

		if (j1 < 0) {
			j1 = Math.PI * 2 - Math.abs(j1);
		}

		if (w2 < 0) {
			w2 = Math.PI / 2 + Math.abs(w2);
		}

		else if (w2 > 0) {
			w2 = Math.PI / 2 - Math.abs(w2);
		}

		if (j2 < 0) {
			j2 = Math.PI * 2 - Math.abs(j2);
		}

		double x1 = 6378137.0 * Math.cos(j1) * Math.sin(w1);
		double y1 = 6378137.0 * Math.sin(j1) * Math.sin(w1);
		double z1 = 6378137.0 * Math.cos(w1);

		double x2 = 6378137.0 * Math.cos(j2) * Math.sin(w2);
		double y2 = 6378137.0 * Math.sin(j2) * Math.sin(w2);
		double z2 = 6378137.0 * Math.cos(w2);

		double L = Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2)
				+ (z1 - z2) * (z1 - z2));

		// Gets the central angle from the chord by the law of cosines; for a chord equal to the
		// radius, temp is 0.5, the angle is π/3 and d is about 6679169 m.
		double temp = (6378137.0 * 6378137.0 + 6378137.0
				* 6378137.0 - L * L)
				/ (2 * 6378137.0 * 6378137.0);

		double d = 6378137.0 * Math.acos(temp);

		return d;
	}
	
	// ios 坐标求取图片id
	public String getPicIDByCoordinateWithIOS(double mLon, double mLati) {

		for (int i = 0, len = trustList.size(); i < len; i++) {

			Trust t4 = trustList.get(i);

			double DistLong = getLantitudeLongitudeDistWithIos(mLon, mLati,
					t4.getCenX(), t4.getCenY());// 两点之间的半径长度
			double DistLati = getLantitudeLongitudeDistWithIos(mLon, mLati,
					t4.getCenX(), mLati);

			// 自车在圆内
			if (DistLong <= t4.getInnerR()) {
				float flagA;

				// 求两点连线与正北方向的夹角
				double temp = DistLati / DistLong;
				// asin of the east–west share gives 0..π/2, and the quadrant turns it into a
				// clockwise bearing from north; a point due east of the centre gives temp 1 and a
				// bearing of π/2.
				if (mLati >= t4.getCenY()) {
					if (mLon >= t4.getCenX()) {
						flagA = (float) Math.asin(temp);
					} else {
						flagA = (float) (Math.PI * 2 - Math.asin(temp));
					}
				} else {
					if (mLon >= t4.getCenX()) {
						flagA = (float) (Math.PI - Math.asin(temp));
					} else {
						flagA = (float) (Math.asin(temp) + Math.PI);
					}
				}

				// Only a zone in state 2 is tested, so after one test it is skipped until the
				// point leaves its circle and the state returns to 2.
				int nIsPy = SaveDicStatus.get(t4.getPicID());

				if (nIsPy != 2) {
					continue;
				}
				// 判断是否在剪拆角之间,其中最大角减去最小角不到pi的情况下
				if (Math.abs(t4.getErad() - t4.getSrad()) < Math.PI) {
					if (flagA >= t4.getSrad() && flagA <= t4.getErad()) {
						SaveDicStatus.put(t4.getPicID(), 1);
						return t4.getPicID();
					}
					SaveDicStatus.put(t4.getPicID(), 0);
					continue;
				}
				// A range of π or more is read as wrapping through north: with Srad 5.5 and Erad
				// 0.5, bearings 6.0 and 0.3 match and 3.0 does not.
				if (flagA >= t4.getSrad() || flagA <= t4.getErad()) {
					SaveDicStatus.put(t4.getPicID(), 1);
					return t4.getPicID();
				}
				SaveDicStatus.put(t4.getPicID(), 0);
				continue;
			}
			SaveDicStatus.put(t4.getPicID(), 2);
		}
		return null;
	}
}
