/*
 * Holds what AppRequest needs to build a call: the HTTP method, URL, raw body string and an
 * optional parameter map.
 */
package com.vallavia.pad.network.api;

import com.android.volley.Request;

import java.util.Map;

public class RequestMode {
    /**
     * This stays POST unless the caller sets another Request.Method value.
     */
    public int requestMethod =  Request.Method.POST;

    public String url;
    public String requestBody;
    public Map<String, Object> params;

    public RequestMode() {
    }
}
