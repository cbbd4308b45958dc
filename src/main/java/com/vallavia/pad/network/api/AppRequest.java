/*
 * Builds a Volley request from a RequestMode and turns the reply into an object of a Gson type the
 * caller picks. The constructor copies the method, URL, JSON body and optional parameters from the
 * mode. getHeaders adds a token each time it is called. parseNetworkResponse decodes the bytes as
 * UTF-8 and parses them into that type. A BaseResponse whose status is false becomes an
 * AppVolleyError instead of a success.
 */
package com.vallavia.pad.network.api;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.vallavia.pad.SHTrafficApp;
import com.vallavia.pad.network.AppVolleyError;
import com.vallavia.pad.network.response.BaseResponse;
import com.vallavia.parse.MyLog;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class AppRequest extends JsonRequest {
    private final String TAG = "AppResponse";
    private Gson gson = new Gson();
    /**
     * Target type Gson parses into. It can be a parameterized Type, so a generic response class
     * can be used.
     */
    private Type type;
    private RequestMode mRequestMode;
    private Map<String, String> params;

    public AppRequest(RequestMode mode, Type type,
                      Response.Listener listener, Response.ErrorListener errorListener) {
        // The method is POST unless the mode says otherwise, and JsonRequest sends the body string
        // as given.
        super(mode.requestMethod, mode.url, mode.requestBody, listener, errorListener);
        mRequestMode = mode;
        // Without params, getParams returns null.
        if(mode.params != null)
            setParams(mode.params);
        this.type = type;

        MyLog.d(TAG, "url : " + mode.url);
        MyLog.d(TAG, "request : " + mode.requestBody);
    }

    @Override
    protected Response parseNetworkResponse(NetworkResponse response) {
        try {
            String jsonString = new String(response.data, "UTF-8");
            MyLog.d(TAG, "response : " + jsonString);
            // A JSON literal null yields null, which fails the instanceof check below and is
            // delivered as a success with a null result.
            Object obj = gson.fromJson(jsonString,type);
            // Status is checked only for BaseResponse types; any other type counts as a success
            // once it parses.
            if(obj instanceof BaseResponse){
                BaseResponse base = (BaseResponse)obj;
                if(base.status){
                    return Response.success(obj, HttpHeaderParser.parseCacheHeaders(response));
                }else{
                    // The error carries the parsed response and this request, so an error listener
                    // can read the server reply and send the same request again.
                    return Response.error(new AppVolleyError("Token过期", base, this));
                }
            }
            return Response.success(obj, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return Response.error(new VolleyError("数据编码错误"));
        }catch (JsonSyntaxException e){
            e.printStackTrace();
            return Response.error(new VolleyError("数据解析错误", e));
        }
    }



    /**
     * Keeps both listeners when the request finishes: ErrorResponseListener queues the same request again after
     * renewing an expired token, and its reply must still reach the caller.
     */
    @Override
    protected void onFinish() {
    }

    /**
     * GET请求的参数（已拼在url中），以字符串形式保留给getParams
     */
    public void setParams(Map<String, Object> params) {
        // Each call replaces the previous map. Values go through String.valueOf, so 5 becomes "5"
        // and a null value becomes "null".
        this.params = new HashMap<String, String>();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            this.params.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return params;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // A new map is built on every call, so the token reflects the login state at that moment.
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("charset", "UTF-8");
        headers.put("Accept", "application/json");
        String token = "";

        // A logged-in user's token is used first; otherwise the app-level stoken is sent.
        if (SHTrafficApp.getInstance().isLogin()) {
            token = SHTrafficApp.application.getUser_2().token;
        } else {
            token = SHTrafficApp.application.getStoken();
        }
        // If the token is null or empty, the x-token header is left out altogether.
        if (!TextUtils.isEmpty(token)) {
            headers.put("x-token", token);
        }
        // Only header names are logged, not their values.
        MyLog.d(TAG, "headers : " + headers.keySet());
        return headers;
    }
}
