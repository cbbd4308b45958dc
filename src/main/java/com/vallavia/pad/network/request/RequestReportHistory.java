/*
 * Paging parameters for one device's report history: the device id string plus a page number and a
 * page size.
 */
package com.vallavia.pad.network.request;

/**
 * 我的报料历史. Setters only.
 */
public class RequestReportHistory extends BaseRequest {
    private String deviceid;
    private int page;
    private int pagesize;

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPagesize(int pagesize) {
        this.pagesize = pagesize;
    }
}
