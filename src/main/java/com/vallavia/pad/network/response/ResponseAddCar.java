/*
 * Holds the carid returned after a car is added; AddIllegalCarPresenter copies it onto the
 * submitted Car.
 */
package com.vallavia.pad.network.response;

/**
 * Desc：添加违章
 */
public class ResponseAddCar {
    public int carid;
}
