/*
 * Payload pairing an integer count with the list of HistoryTrack records, historytracks.
 */
package com.vallavia.pad.network.response;

import com.vallavia.pad.bean.HistoryTrack;

import java.util.List;

/**
 * Desc：历史轨迹
 */
public class ResponseHistoryTrack {
    public int count;
    public List<HistoryTrack> historytracks;
}
