/*
 * Payload pairing an integer count with a list of Protectinfo records.
 */
package com.vallavia.pad.network.response;

import com.vallavia.pad.bean.Protectinfo;

import java.util.ArrayList;

public class ResponseProtectInfo {
    public int count;
    public ArrayList<Protectinfo> protectinfos;
}
