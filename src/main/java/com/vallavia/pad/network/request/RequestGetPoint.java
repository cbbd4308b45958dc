/*
 * Request body with one public int userid, which stays 0 until set.
 */
package com.vallavia.pad.network.request;

public class RequestGetPoint extends BaseRequest{
    public int userid;

}
