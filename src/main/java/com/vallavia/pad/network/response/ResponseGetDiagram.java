/*
 * Payload of a count and DiagramPoint roads kept in a CopyOnWriteArrayList, whose iterators work
 * on a snapshot.
 */
package com.vallavia.pad.network.response;

import com.vallavia.pad.bean.DiagramPoint;

import java.util.concurrent.CopyOnWriteArrayList;

public class ResponseGetDiagram {
    public int count;
    public CopyOnWriteArrayList<DiagramPoint> roads;
}
