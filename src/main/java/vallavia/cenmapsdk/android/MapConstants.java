/*
 * Global mutable settings. LV scales the degree and E6 conversions in GeoPoint, GeoRect and
 * CNMKCommon at each call.
 */
package vallavia.cenmapsdk.android;

/**
 * 常量
 *
 */
public class MapConstants {
	
	public static boolean LV_flag = false; //全局的坐标系测试
	public static double LV = 1.0d; //全局的坐标系测试
	
}
