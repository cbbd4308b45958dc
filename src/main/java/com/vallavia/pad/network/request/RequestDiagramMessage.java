/*
 * Paging parameters for the diagram message list: a page number, a page size and a type, each
 * stored as given with no range check.
 */
package com.vallavia.pad.network.request;

/**
 * 图文集信息. Setters only; type is the road type of the list.
 */
public class RequestDiagramMessage extends BaseRequest {
    private int page;
    private int pagesize;
    private int type;

    public void setPage(int page) {
        this.page = page;
    }

    public void setPagesize(int pagesize) {
        this.pagesize = pagesize;
    }

    public void setType(int type) {
        this.type = type;
    }
}
