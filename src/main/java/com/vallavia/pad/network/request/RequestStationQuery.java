/*
 * Request body with a private stationname, set through its only setter.
 */
package com.vallavia.pad.network.request;

public class RequestStationQuery extends BaseRequest{
    private String stationname;

    public void setStationname(String stationname) {
        this.stationname = stationname;
    }
}
