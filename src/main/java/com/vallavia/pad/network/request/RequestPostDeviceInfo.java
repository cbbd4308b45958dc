/*
 * Four device description strings for the request, each null until its setter runs; the setters
 * store the values as given, without trimming or length checks.
 */
package com.vallavia.pad.network.request;

/**
 * 上传设备信息. Setters only; the private field names are the JSON keys.
 */
public class RequestPostDeviceInfo extends BaseRequest {
    private String devicemodel;
    private String deviceversion;
    private String deviceid;
    private String devicename;

    public void setDevicemodel(String devicemodel) {
        this.devicemodel = devicemodel;
    }

    public void setDeviceversion(String deviceversion) {
        this.deviceversion = deviceversion;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public void setDevicename(String devicename) {
        this.devicename = devicename;
    }
}
