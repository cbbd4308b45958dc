/*
 * Request body for a typed list that defaults to page 1 with a page size of 999.
 */
package com.vallavia.pad.network.request;

public class RequestGetDiagram extends BaseRequest {
    public int type;
    public int page = 1;
    public int pagesize = 999;
}
