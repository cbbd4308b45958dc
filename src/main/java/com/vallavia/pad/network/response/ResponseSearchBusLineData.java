/*
 * Outer wrapper whose only field, response, holds the bus line search envelope.
 */
package com.vallavia.pad.network.response;

public class ResponseSearchBusLineData {

    public ResponseSearchBusLine response;
}
