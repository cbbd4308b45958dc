/*
 * Payload of Trafficexponent entries, a count, two double traffic figures and a totalurl string.
 */
package com.vallavia.pad.network.response;

import com.vallavia.pad.bean.Trafficexponent;

import java.util.List;

public class ResponseRoadExponent {
    public List<Trafficexponent> trafficexponents;
    public int count;
    public double heavytraffic;
    public double smoothtraffic;
    public String totalurl;
}
