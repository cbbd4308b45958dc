/*
 * Request body holding a line name, set through its only setter and not read in this class.
 */
package com.vallavia.pad.network.request;

public class RequestLineQuery extends BaseRequest{
    private String linename;

    public void setLinename(String linename) {
        this.linename = linename;
    }
}
