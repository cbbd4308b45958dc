/*
 * Request body with only a deviceid. AppRequest sends the app's stoken as x-token when no user is
 * logged in.
 */
package com.vallavia.pad.network.request;

public class RequestGetStoken extends BaseRequest {
    public String deviceid;

}
