/*
 * Payload carrying one string field, stoken, and no other data.
 */
package com.vallavia.pad.network.response;

public class ResponseGetStoken {
    public String stoken;
}
