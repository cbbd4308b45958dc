/*
 * Request body for a password reset with the mobile number, the new password and yzm, each set
 * through a setter.
 */
package com.vallavia.pad.network.request;

public class RequestResetPWD extends BaseRequest{
    private String newpassword;
    private String mobile;
    private String yzm;


    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * The parameter named password fills the newpassword field.
     */
    public void setNewpassword(String password) {
        this.newpassword = password;
    }

    public void setYzm(String yzm) {
        this.yzm = yzm;
    }
}
