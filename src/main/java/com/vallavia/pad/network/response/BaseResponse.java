package com.vallavia.pad.network.response;

/**
 * Envelope for every API reply: status says whether the call succeeded, and result holds the typed
 * payload.
 */
public class BaseResponse<T> {
    public boolean status;
    public int timeout;
    public T result;
    /**
     * 失败原因
     */
    public String message;

    /**
     * @return Return true if token is time out.
     */
    public boolean isTokenTimeOut() {
        // Only timeout == 1 means the token is still valid; any other value, 0 included, reports a
        // timeout.
        return timeout != 1;
    }
}
