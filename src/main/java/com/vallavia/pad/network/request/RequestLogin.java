/*
 * Login request body holding a mobile number, a password and four device details. All six are
 * private strings filled through setters, and the class has no getters.
 */
package com.vallavia.pad.network.request;

public class RequestLogin extends BaseRequest{
    private String mobile;
    private String devicemodel;
    private String deviceversion;
    /**
     * This uses the same deviceid field name as RequestGetStoken and RequestLogout.
     */
    private String deviceid;
    private String devicename;
    /**
     * The password is stored exactly as given; this class does no hashing or validation.
     */
    private String password;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setDevicemodel(String devicemodel) {
        this.devicemodel = devicemodel;
    }

    public void setPassword(String password) {
        this.password = password;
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
