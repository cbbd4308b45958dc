package com.vallavia.pad.network.request;

/** 公交线路搜索参数
 */
public class RequestSearchBusLine {
    /**
     * Not a BaseRequest subclass; paging starts at 1.
     */
    public String key;          //搜索参数
    public String id;           //线路代码
    public int pageNumber = 1;  //查询几页
    public int pageCount = 10;  //每页多少条目
}
