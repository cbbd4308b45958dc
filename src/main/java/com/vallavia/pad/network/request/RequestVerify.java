/*
 * Request body with mobile, yzm and an int master, all public; master is 0 until set.
 */
package com.vallavia.pad.network.request;

public class RequestVerify extends BaseRequest{
    public String  mobile;
    public String  yzm;
    public int master;
}
