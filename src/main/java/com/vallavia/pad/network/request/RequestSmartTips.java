/*
 * Request body with one public inputstr string; it does not extend BaseRequest.
 */
package com.vallavia.pad.network.request;

public class RequestSmartTips {
    public String inputstr;
}
