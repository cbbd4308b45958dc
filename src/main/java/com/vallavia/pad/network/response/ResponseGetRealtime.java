/*
 * Payload wrapping one Realtime bean under the field name realtime.
 */
package com.vallavia.pad.network.response;

import com.vallavia.pad.bean.Realtime;

public class ResponseGetRealtime {
    public Realtime realtime;
}
