/*
 * Request parameters for adding a car, set one at a time through setters. The private fields have
 * no getters in this class, and unset fields keep Java defaults: 0 for the ints and null for the
 * strings and the area list.
 */
package com.vallavia.pad.network.request;

import java.util.List;

/**
 * 添加车辆. Setters only. The engine number key is enginenum here, while Car spells it
 * engiuenum.
 */
public class RequestAddCar extends BaseRequest {
    private int userid;
    private String address;
    private int type;
    private String carnum;
    private String enginenum;
    private List<String> area;

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setCarnum(String carnum) {
        this.carnum = carnum;
    }

    public void setEnginenum(String enginenum) {
        this.enginenum = enginenum;
    }

    /**
     * Stores the given list itself, not a copy.
     */
    public void setArea(List<String> area) {
        this.area = area;
    }
}
