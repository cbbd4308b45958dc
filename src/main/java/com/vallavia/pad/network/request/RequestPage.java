/*
 * Paged request body with preset defaults: categoryid 2, page 1, 10 per page, and pcshow and
 * mobileshow both 0.
 */
package com.vallavia.pad.network.request;

public class RequestPage extends BaseRequest {
    public int categoryid = 2;
    public int page = 1;
    public int pagesize = 10;
    public int pcshow = 0;
    public int mobileshow = 0;
}
