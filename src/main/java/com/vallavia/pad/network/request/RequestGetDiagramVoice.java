/*
 * Request body with one public field, the picids array, which stays null until set.
 */
package com.vallavia.pad.network.request;

public class RequestGetDiagramVoice extends BaseRequest {
    public String[] picids;
}
