/*
 * Request body whose four values are held as strings rather than numbers, all null until set.
 */
package com.vallavia.pad.network.request;

/**
 * 换乘查询参数：起点(spx, spy)与终点(epx, epy)坐标
 */

public class RequestSearchTransferLine{

    public String spx;
    public String epx;
    public String spy;
    public String epy;
}
