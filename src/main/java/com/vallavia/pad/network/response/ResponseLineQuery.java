/*
 * Payload pairing an integer count with a list of Line records.
 */
package com.vallavia.pad.network.response;

import com.vallavia.pad.bean.Line;

import java.util.List;

public class ResponseLineQuery {
    public int count;
    public List<Line> lines;
}
