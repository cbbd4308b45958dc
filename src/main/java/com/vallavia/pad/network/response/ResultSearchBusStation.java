/*
 * Bus station search result: three paging integers with a BusStation list, keyresult.
 */
package com.vallavia.pad.network.response;

import com.vallavia.pad.bean.BusStation;

import java.util.ArrayList;

public class ResultSearchBusStation {
    public int  pageCount;
    public int  pageNumber;
    public int  totalCount;
    public ArrayList<BusStation> keyresult ;


}
