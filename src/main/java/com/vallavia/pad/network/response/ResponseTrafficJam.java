/*
 * Payload wrapping a single Trafficexponent under the field trafficExponent.
 */
package com.vallavia.pad.network.response;

import com.vallavia.pad.bean.Trafficexponent;

public class ResponseTrafficJam  {
    public Trafficexponent trafficExponent;

}
