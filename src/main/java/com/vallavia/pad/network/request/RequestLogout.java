/*
 * Request body with only a public deviceid.
 */
package com.vallavia.pad.network.request;

public class RequestLogout extends  BaseRequest {
    public String deviceid;
}
