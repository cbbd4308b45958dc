/*
 * Payload of TravelMap events held in a CopyOnWriteArrayList, whose iterators work on a snapshot.
 */
package com.vallavia.pad.network.response;

import com.vallavia.pad.bean.TravelMap;

import java.util.concurrent.CopyOnWriteArrayList;

public class ResponseMapEvent {
    public CopyOnWriteArrayList<TravelMap> events;
}
