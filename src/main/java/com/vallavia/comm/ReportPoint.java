package com.vallavia.comm;

/**
 * 待上报的定位点（旧首页的上报队列元素）
 */
public class ReportPoint {
}
