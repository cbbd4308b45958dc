/*
 * Request parameters naming which car to delete for which user; both ids stay 0 until set.
 */
package com.vallavia.pad.network.request;

/**
 * 删除车辆. Setters only.
 */
public class RequestDeleteCar extends BaseRequest {
    private int userid;
    private int carid;

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public void setCarid(int carid) {
        this.carid = carid;
    }
}
