/*
 * Request body with a private userid, written only through setUserid and never read here.
 */
package com.vallavia.pad.network.request;

public class RequestHistoryTrack extends BaseRequest {
    private int userid;

    public void setUserid(int userid) {
        this.userid = userid;
    }
}
