/*
 * Payload pairing an integer count with a list of Change records.
 */
package com.vallavia.pad.network.response;

import com.vallavia.pad.bean.Change;

import java.util.List;

public class ResponseChangeQuery {
    public int count;
    public List<Change> changes;
}
