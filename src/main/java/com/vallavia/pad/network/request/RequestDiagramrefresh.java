/*
 * Request body listing diagramids in a public array. This class does not check for a null or empty
 * array.
 */
package com.vallavia.pad.network.request;

public class RequestDiagramrefresh extends BaseRequest {
    public String[] diagramids;
}
