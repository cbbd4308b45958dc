/*
 * One position report for a device, filled through setters. Direction is a float while position
 * and speed are doubles, and updatetime is a long, so a millisecond timestamp fits without
 * overflow. Nothing here checks that lon and lat lie within their degree ranges.
 */
package com.vallavia.pad.network.request;

/**
 * 上传gps坐标. updatetime is in milliseconds, lon/lat in degrees, direction in degrees,
 * speed in m/s, gpstype 0 for GPS and 1 for network.
 */
public class RequestGpsUpload extends BaseRequest {
    private String deviceno;
    private long updatetime;
    private double lon;
    private double lat;
    private float direction;
    private double speed;
    private int gpstype;

    public void setDeviceno(String deviceno) {
        this.deviceno = deviceno;
    }

    public void setUpdatetime(long updatetime) {
        this.updatetime = updatetime;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setDirection(float direction) {
        this.direction = direction;
    }

    public void setSpeed(double speed) {
        this.speed = speed;
    }

    public void setGpstype(int gpstype) {
        this.gpstype = gpstype;
    }
}
