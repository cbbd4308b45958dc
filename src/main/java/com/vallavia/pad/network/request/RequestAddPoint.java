/*
 * Request body with a point type, a point amount and a timestamp. All three are private and filled
 * through setters, and the class has no getters.
 */
package com.vallavia.pad.network.request;

public class RequestAddPoint extends BaseRequest{
    private int type;
    private int addpoint;
    /**
     * Held as a long, unlike the two int fields.
     */
    private long datetime;

    public void setAddpoint(int addpoint) {
        this.addpoint = addpoint;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setDatetime(long datetime) {
        this.datetime = datetime;
    }
}
