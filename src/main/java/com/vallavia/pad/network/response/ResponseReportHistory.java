/*
 * Payload pairing an integer count with the list of ReportHistory records, reporthistorys.
 */
package com.vallavia.pad.network.response;

import com.vallavia.pad.bean.ReportHistory;

import java.util.List;

/**
 * Desc：历史报备
 */
public class ResponseReportHistory {
    public int count;
    public List<ReportHistory> reporthistorys;
}
