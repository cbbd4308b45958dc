/*
 * Outer wrapper whose only field, response, holds the transfer line search envelope.
 */
package com.vallavia.pad.network.response;

public class ResponseSearchTransferLineData {

    public ResponseSearchTransferLine response;
}
