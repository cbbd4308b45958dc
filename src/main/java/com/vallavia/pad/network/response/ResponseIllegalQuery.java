/*
 * Payload pairing an integer count with a list of Car records.
 */
package com.vallavia.pad.network.response;

import com.vallavia.pad.bean.Car;

import java.util.List;

public class ResponseIllegalQuery {
    public int count;
    public List<Car> cars;
}
