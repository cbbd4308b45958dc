/*
 * Registration request body with a mobile number, a password, yzm and four device details. All are
 * private strings, each filled through its own setter, and nothing in the class reads them back.
 */
package com.vallavia.pad.network.request;

public class RequestRegister extends BaseRequest{
    private String mobile;
    private String password;
    private String devicemodel;
    private String deviceversion;
    private String deviceid;
    private String devicename;
    /**
     * RequestVerify carries the same mobile and yzm pair as public fields.
     */
    private String yzm;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * Stored as given; this class does no hashing or validation.
     */
    public void setPassword(String password) {
        this.password = password;
    }

    public void setDevicemodel(String devicemodel) {
        this.devicemodel = devicemodel;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public void setDeviceversion(String deviceversion) {
        this.deviceversion = deviceversion;
    }

    public void setDevicename(String devicename) {
        this.devicename = devicename;
    }

    public void setYzm(String yzm) {
        this.yzm = yzm;
    }


}
