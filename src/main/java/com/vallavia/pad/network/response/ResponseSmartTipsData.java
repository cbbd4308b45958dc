/*
 * Outer wrapper whose only field, response, holds the smart tips envelope.
 */
package com.vallavia.pad.network.response;

public class ResponseSmartTipsData {

    public ResponseSmartTips response;
}
