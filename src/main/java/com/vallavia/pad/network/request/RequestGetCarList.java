/*
 * Paging parameters for a user's car list; the user id, page and page size are stored as given,
 * with no range checks.
 */
package com.vallavia.pad.network.request;

/**
 * 用户关联的车辆. Setters only.
 */
public class RequestGetCarList extends BaseRequest {
    private int userid;
    private int page;
    private int pagesize;

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPagesize(int pagesize) {
        this.pagesize = pagesize;
    }
}
