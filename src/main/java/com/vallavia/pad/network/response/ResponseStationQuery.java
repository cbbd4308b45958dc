/*
 * Payload holding only a list of Station records, with no count.
 */
package com.vallavia.pad.network.response;

import com.vallavia.pad.bean.Station;

import java.util.List;

public class ResponseStationQuery {
    public List<Station> stations;
}
