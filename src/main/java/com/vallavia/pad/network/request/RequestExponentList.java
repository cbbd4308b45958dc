/*
 * Request body with a region id, a region name and a type code.
 */
package com.vallavia.pad.network.request;

/**
 * The fields are public and also have setters, so callers may fill them either way.
 */
public class RequestExponentList extends BaseRequest{
    public String regionid;
    public String regionname;
    public int type;

    public void setRegionname(String regionname) {
        this.regionname = regionname;
    }

    public void setRegionid(String regionid) {
        this.regionid = regionid;
    }

    public void setType(int type) {
        this.type = type;
    }
}
