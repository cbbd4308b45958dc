/*
 * Payload carrying one integer field, integral, and no other data.
 */
package com.vallavia.pad.network.response;

public class ResponseGetPoint {
    public int integral;
}
