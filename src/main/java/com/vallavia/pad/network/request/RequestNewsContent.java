/*
 * Request body with a single private newsid, set through setNewsid.
 */
package com.vallavia.pad.network.request;

public class RequestNewsContent extends BaseRequest{
    private int  newsid;

    public void setNewsid(int newsid) {
        this.newsid = newsid;
    }
}
