/*
 * Request body with four public strings: busname, startstop, endstop and stopname, each null until
 * set.
 */
package com.vallavia.pad.network.request;

public class RequestGetRealtime extends BaseRequest{
    public String busname;
    public String startstop;
    public String endstop;
    public String stopname;
}
