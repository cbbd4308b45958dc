/*
 * Loads Trust regions once into static shared collections and tests whether a longitude/latitude
 * point falls inside one of them. Each region is a ring sector: a band of distance around a
 * centre, limited to a range of angles. init reads each region file from the asset folder vmsgp,
 * then from the vmsgp folder under the map SDK's asset path, adding every parsed Trust to
 * trustList and trustMap. isIn and isOut scan trustList in order, combining getDistance (meters)
 * with getDegree (radians), and return the first matching index or -1. The asset manager am must
 * be set before init runs.
 */
package com.vallavia.pad.menu;

import android.content.res.AssetManager;

import vallavia.cenmapsdk.android.control.CNMKAPImgr;

import com.vallavia.comm.Trust;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.util.EncodingUtils;

public class LocationUtil {
	/**
	 * Radius in kilometres; getDistance multiplies by 1000 so that it returns meters.
	 */
	public double EARTH_RADIUS = 6378.137;
	/**
	 * Must be assigned before init. If it is null, the list call throws inside the try, the name
	 * array stays null and init returns with nothing loaded.
	 */
	public AssetManager am;
	/**
	 * Static, so all instances share it. Its order decides which region isIn and isOut report
	 * first, and their returned index refers to this list. A non-empty list is what makes init
	 * skip reloading.
	 */
	public static List<Trust> trustList = new ArrayList<Trust>(); // 信任区域 
	/**
	 * Keyed by the second comma field of each file's data record. A later file with the same key
	 * replaces the map entry, but both regions stay in trustList.
	 */
	public static Map<String,Trust> trustMap = new HashMap<String,Trust>(); // 信任区域
	/**
	 * 初始化信任区域(信任区域为静态前,只执行一次)
	 */
	public void init(){
		// The guard only trips after a successful load. If every file fails to parse, the list
		// stays empty and the next call tries again.
		if (trustList.size() > 0) return;
		String strFilesName[] = null;
		try {
			strFilesName = am.list("vmsgp");
		} catch (Exception e) {
			
		}
		// If listing the asset folder fails, init ends here and the external vmsgp folder is not
		// read either.
		if(strFilesName==null)
			return;
		for(int i=0,trustlength=strFilesName.length;i<trustlength;i++){
			// Any exception for one asset file is swallowed, including parse and index errors, and
			// the loop moves on to the next file.
			try {
				InputStream in =am.open("vmsgp/"+strFilesName[i]);
				//获取文件的字节数   
				int lenght = in.available();   
				byte[]  buffer = new byte[lenght];   
				in.read(buffer);   
				in.close();
				String res = EncodingUtils.getString(buffer, "UTF-8");
				// Records are split on carriage returns and only the second record is used. Its
				// fields 1 to 9 are the key and eight numbers, so a file with fewer than two
				// records or fewer than ten fields throws and is skipped.
				String [] splitGP = res.split("\r");
				String [] split_data = splitGP[1].split(",");
				Trust t = new Trust(split_data[1], Double.parseDouble(split_data[2]), Double.parseDouble(split_data[3]), Double.parseDouble(split_data[4]), Double.parseDouble(split_data[5]), Double.parseDouble(split_data[6]), Double.parseDouble(split_data[7]), Double.parseDouble(split_data[8]), Double.parseDouble(split_data[9]));
				trustList.add(t);
				trustMap.put(split_data[1], t);
			} catch (Exception e) {
				
			}
		}
		
		
		InputStream is;
		// These files are parsed the same way after the assets, so their regions come later in
		// trustList. listFiles gives null when the directory is missing, and the check below
		// treats that as no files.
		File sdpath = new File(CNMKAPImgr.mStrAbsolutePathassets+"vmsgp/");
		File[] sdfile = sdpath.listFiles();
		if (sdfile != null && sdfile.length > 0) {
			for (int i = 0; i < sdfile.length; i++) {
				if (sdfile[i] != null && sdfile[i].exists()) {
					// Only number-format, index, file-not-found and I/O exceptions are caught per
					// file. Any other exception leaves init and ends the loop.
					try {
						is = new FileInputStream(sdfile[i].getPath());
						//获取文件的字节数   
						int lenght = is.available();   
						byte[]  buffer = new byte[lenght];   
						is.read(buffer);   
						is.close();
						String res = EncodingUtils.getString(buffer, "UTF-8");
						String [] splitGP = res.split("\r");
						String [] split_data = splitGP[1].split(",");
						Trust t = new Trust(split_data[1], Double.parseDouble(split_data[2]), Double.parseDouble(split_data[3]), Double.parseDouble(split_data[4]), Double.parseDouble(split_data[5]), Double.parseDouble(split_data[6]), Double.parseDouble(split_data[7]), Double.parseDouble(split_data[8]), Double.parseDouble(split_data[9]));
						trustList.add(t);
						trustMap.put(split_data[1], t);
					} catch (NumberFormatException e) {
						e.printStackTrace();
					} catch (ArrayIndexOutOfBoundsException e) {
						e.printStackTrace();
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
	/**
	 * 计算弧度
	 * @param d
	 * @return
	 */
	public double rad(double d){
		// Degrees to radians; for example, 180 becomes π.
		return d * Math.PI / 180.0;
	}
	/**
	 * 计算两点之间的距离
	 * @param lng1
	 * @param lat1
	 * @param lng2
	 * @param lat2
	 * @return	两点之间的距离
	 */
	public double getDistance(double lng1, double lat1, double lng2, double lat2){
		// Haversine formula on a sphere of EARTH_RADIUS, using latitude difference a and longitude
		// difference b. Example: (0,0) to (0,1) gives a = 0.0174533 rad and b = 0, so s =
		// 0.0174533, and times 6378.137 that is 111.3195 km.
		double radLat1 = rad(lat1);
		double radLat2 = rad(lat2);
		double a = radLat1 - radLat2;
		double b = rad(lng1) - rad(lng2);
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
		s = s * EARTH_RADIUS;
		// Converted to meters and rounded to a whole meter, so the example above returns 111319.0.
		s = Math.round(s * 1000);
		return s; // 单位：米
	}
	/**
	 * 计算两点间X轴的夹角
	 * @param x1	中心点经度
	 * @param y1	中心点纬度
	 * @param x2	当前点经度
	 * @param y2	当前点纬度
	 * @return 返回角度(弧度单位)
	 */
	public double getDegree(double x1, double y1, double x2, double y2){
		// Angle from the positive-latitude axis toward the point, computed on raw degree
		// differences. The branches below place it clockwise in the correct quadrant, with east as
		// positive longitude.
		double degree = Math.atan2(Math.abs(x1 - x2), Math.abs(y1 - y2)) * 180 / Math.PI;
		// Example with centre (0,0): point (1,1) gives atan2(1,1) = 45° and stays 45°, returning
		// 0.785. Point (-1,-1) gives 180+45 = 225°, returning 3.927. A point equal to the centre
		// yields 180°, returning 3.142.
		if(y1 >= y2){
			if(x1 >= x2){
				degree = 180 + degree;
			} else {
				degree = 180 - degree;
			}
		} else if(!(x1 <= x2)){
			degree = 360 - degree;
		}
		degree = degree / 180 * Math.PI;
		// Rounded to three decimals, so the result lies between 0 and about 6.283.
		return Double.valueOf(Math.round(degree * 1000)) / 1000;
	}
	/**
	* 点是否在环形区域外
	* @param x1 	当前点经度
	* @param y1 	当前点纬度
	* @return 返回在哪个区域内	int
	*/
	public int isOut(double x1, double y1){
		// A point matches when it lies strictly beyond the inner radius and no further than the
		// outer radius. Distances are in meters, so the radii are compared as meters too.
		for(int i = 0; i < trustList.size(); i++){
			Trust t = trustList.get(i);
			double distance = getDistance(x1, y1, t.getCenX(), t.getCenY());
			if(distance > t.getInnerR() && distance <= t.getOutR()){
				double degree = getDegree(t.getCenX(), t.getCenY(), x1, y1);
				// When srad is not below erad, the sector wraps past north. For example, srad 5.5
				// and erad 0.5 accept 6.0 and 0.2 but not 3.0. Both edges are excluded, so a point
				// exactly at srad or erad never matches.
				if(t.getSrad() < t.getErad()){
					if(degree > t.getSrad() && degree < t.getErad()){
						return i;
					}
				} else {
					if((degree > t.getSrad() && degree <= Math.PI * 2) || (degree >= 0 && degree < t.getErad())){
						return i;
					}
				}
			} 
		}
		// -1 means no region matched, which is also the result when init loaded nothing.
		return -1;
	}
	/**
	* 点是否在环形区域内
	* @param x1 	当前点经度
	* @param y1 	当前点纬度
	* @return 返回在哪个区域内	int
	*/
	public int isIn(double x1, double y1){
		for(int i = 0; i < trustList.size(); i++){
			Trust t = trustList.get(i);
			double distance = getDistance(x1, y1, t.getCenX(), t.getCenY());
			// Same sector test as isOut, but for points within the inner radius. This includes the
			// centre itself, where getDegree gives π.
			if(distance <= t.getInnerR()){
				double degree = getDegree(t.getCenX(), t.getCenY(), x1, y1);
				if(t.getSrad() < t.getErad()){
					if(degree > t.getSrad() && degree < t.getErad()){
						return i;
					}
				} else {
					if((degree > t.getSrad() && degree <= Math.PI * 2) || (degree >= 0 && degree < t.getErad())){
						return i;
					}
				}
			} 
		}
		return -1;
	}
}
