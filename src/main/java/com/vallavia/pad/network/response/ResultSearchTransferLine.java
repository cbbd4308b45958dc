/*
 * Transfer search result: brlcnt is kept as a String next to the TransferLine list busInfo.
 */
package com.vallavia.pad.network.response;

import com.vallavia.pad.bean.TransferLine;

import java.util.ArrayList;

public class ResultSearchTransferLine {

    public String  brlcnt;
    public ArrayList<TransferLine>  busInfo;

}
