/*
 * Carries the parsed server reply and the originating request through Volley's error path, so a
 * handler can inspect the reply and re-queue that same request.
 */
package com.vallavia.pad.network;

import com.android.volley.VolleyError;
import com.vallavia.pad.network.api.AppRequest;
import com.vallavia.pad.network.response.BaseResponse;

public class AppVolleyError extends VolleyError {
    public BaseResponse baseResponse;
    public AppRequest appRequest;

    public AppVolleyError(String msg, BaseResponse baseResponse, AppRequest appRequest) {
        super(msg);
        this.baseResponse = baseResponse;
        this.appRequest = appRequest;
    }
}
