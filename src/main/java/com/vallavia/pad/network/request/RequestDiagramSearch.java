/*
 * Request body holding one name value, set through its only setter.
 */
package com.vallavia.pad.network.request;

public class RequestDiagramSearch extends BaseRequest {
    private String name;

    public void setName(String name) {
        this.name = name;
    }
}
