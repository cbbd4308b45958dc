/*
 * Request body with an incident type code, the deviceid and a Loc location, all public and unset
 * by default.
 */
package com.vallavia.pad.network.request;

import com.vallavia.pad.bean.Loc;

public class RequestReportIncident extends BaseRequest{
    public int type;
    public String deviceid;
    public Loc location;

}
