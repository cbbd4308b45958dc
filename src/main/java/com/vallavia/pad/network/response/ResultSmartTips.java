/*
 * Smart tips search result holding only the SmartTips list, infoList.
 */
package com.vallavia.pad.network.response;

import com.vallavia.pad.bean.SmartTips;

import java.util.ArrayList;

public class ResultSmartTips {
    public ArrayList<SmartTips> infoList;

}
