/*
 * Holds shared integer codes for reported incident types, a MAX_DIAGRAM limit, and three fixed
 * latitude/longitude pairs.
 */
package com.vallavia.pad.base;

public class Constants {
    public static final int TYPE_REPORT_INCIDENT_SHIGU = 0;//事故
    public static final int TYPE_REPORT_INCIDENT_SHIGONG = 1;//施工
    public static final int TYPE_REPORT_INCIDENT_YONGDU = 2;//拥堵
    public static final int MAX_DIAGRAM = 20;

    public static final double Lat1 = 31.229988;
    public static final double Lon1 = 121.373044;

    /**
     * Each pair is offset from the previous one by 0.001 in both latitude and longitude.
     */
    public static final double Lat2 = 31.230988;
    public static final double Lon2 = 121.374044;

    public static final double Lat3 = 31.231988;
    public static final double Lon3 = 121.375044;
}
