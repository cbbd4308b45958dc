/*
 * Bus line search result: a BusLine list, keyresult, with three paging integers.
 */
package com.vallavia.pad.network.response;

import com.vallavia.pad.bean.BusLine;

import java.util.ArrayList;

public class ResultSearchBusLine {
    public ArrayList<BusLine> keyresult;
    public int  pageCount;
    public int  pageNumber;
    public int totalCount;
}
