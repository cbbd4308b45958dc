/*
 * Payload of TripBanner entries in the field lst, plus a count.
 */
package com.vallavia.pad.network.response;

import com.vallavia.pad.bean.TripBanner;

import java.util.ArrayList;

public class ResponseTripBanner {
    public ArrayList<TripBanner> lst;
    public int count;
}
