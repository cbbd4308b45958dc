/*
 * Request body with a type code and a region id, both public.
 */
package com.vallavia.pad.network.request;

public class RequestTrafficJam extends BaseRequest {
    public int type;
    public String regionid;
}
