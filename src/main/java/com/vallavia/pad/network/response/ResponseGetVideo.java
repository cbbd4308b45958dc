/*
 * Payload of DiagramPoint entries in a CopyOnWriteArrayList field named vidaos, plus a count.
 */
package com.vallavia.pad.network.response;

import com.vallavia.pad.bean.DiagramPoint;

import java.util.concurrent.CopyOnWriteArrayList;

public class ResponseGetVideo {
    public CopyOnWriteArrayList<DiagramPoint> vidaos;
    public int count;
}
