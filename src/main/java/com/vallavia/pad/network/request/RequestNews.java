package com.vallavia.pad.network.request;

/**
 * Paged news request body. Unlike RequestPage, every int field here defaults to 0, including page.
 */
public class RequestNews extends BaseRequest {
    public int categoryid;
    public int page;
    public int pagesize;
    public int pcshow;
    public int mobileshow;
}
