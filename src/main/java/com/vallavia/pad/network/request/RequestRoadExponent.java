/*
 * Road condition paging parameters with getters as well as setters, so whoever receives the object
 * can read back the type, page and page size; all three default to 0.
 */
package com.vallavia.pad.network.request;

/**
 * 路段详细实时路况. Also carried in EventBus messages, so the values can be read back.
 */
public class RequestRoadExponent extends BaseRequest {
    private int type;
    private int page;
    private int pagesize;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPagesize() {
        return pagesize;
    }

    public void setPagesize(int pagesize) {
        this.pagesize = pagesize;
    }
}
