/*
 * Request body for setting a new password, with the mobile number and yzm. All three fields are
 * private and filled through setters.
 */
package com.vallavia.pad.network.request;

public class RequestMotifyPWD extends BaseRequest{
    private String newpasswd;
    private String mobile;
    private String yzm;

    /**
     * Stored as given, with no check on length or format here.
     */
    public void setNewpasswd(String newpasswd) {
        this.newpasswd = newpasswd;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setYzm(String yzm) {
        this.yzm = yzm;
    }
}
