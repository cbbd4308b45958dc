/*
 * Payload of three text fields: picname, address and direction.
 */
package com.vallavia.pad.network.response;

public class ResponseGpsUpload {
    public String picname;
    public String address;
    public String direction;
}
