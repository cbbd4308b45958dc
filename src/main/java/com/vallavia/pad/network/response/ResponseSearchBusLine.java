/*
 * Envelope for a bus line search: statusCode, errorMsg, responseID and a ResultSearchBusLine
 * result, plus two status constants.
 */
package com.vallavia.pad.network.response;

public class ResponseSearchBusLine {

    public static final int STATUS_CODE_SUCCESS = 120000;
    public static final int STATUS_CODE_ERROR = 140000;
    public int statusCode;
    public String errorMsg;
    public String responseID;

    public ResultSearchBusLine result;


}
