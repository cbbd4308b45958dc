/*
 * Payload of TripMessage entries in the field lst, plus a count.
 */
package com.vallavia.pad.network.response;

import com.vallavia.pad.bean.TripMessage;

import java.util.ArrayList;

public class ResponseTripInfo {
    public ArrayList<TripMessage> lst;
    public int count;
}
