/*
 * Lazily created singleton holding one Volley RequestQueue. init must be called with a Context
 * before getRequestQueue, which otherwise returns null; calling init again replaces the queue.
 */
package com.vallavia.pad.network;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * 全局唯一的Volley请求队列，由SHTrafficApp初始化
 */
public class VolleyHelper {
    private static VolleyHelper instance;
    private RequestQueue requestQueue;

    private VolleyHelper() {
    }

    public static synchronized VolleyHelper getInstance() {
        if (instance == null) {
            instance = new VolleyHelper();
        }
        return instance;
    }

    public void init(Context context) {
        requestQueue = Volley.newRequestQueue(context);
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }
}
