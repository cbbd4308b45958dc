/*
 * Payload of Protectbanner entries; the field is public, and its setter stores the given list
 * reference without copying it.
 */
package com.vallavia.pad.network.response;

import com.vallavia.pad.bean.Protectbanner;

import java.util.ArrayList;

public class ResponseProtectBanner {
    public ArrayList<Protectbanner> protectbanners;

    public void setProtectbanners(ArrayList<Protectbanner> protectbanners) {
        this.protectbanners = protectbanners;
    }
}
