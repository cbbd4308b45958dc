/*
 * Outer wrapper whose only field, response, holds the bus station search envelope.
 */
package com.vallavia.pad.network.response;

public class ResponseSearchBusStationData {

    public ResponseSearchBusStation response;
}
