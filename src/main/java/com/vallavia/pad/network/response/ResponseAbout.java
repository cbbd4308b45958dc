/*
 * Response payload that holds one text field, about, and nothing else.
 */
package com.vallavia.pad.network.response;

public class ResponseAbout {
    public String about;

}
