package com.vallavia.pad.network.request;

/** 公交站点搜索参数
 */
public class RequestSearchBusStation {
    /**
     * Not a BaseRequest subclass; default page size is 100, ten times the bus-line search.
     */
    public String key;          //搜索参数
    public int pageNumber = 1;  //查询几页
    public int pageCount = 100;  //每页多少条目
}
