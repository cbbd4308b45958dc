/*
 * Feedback request body with public fields set directly: a gender code, a name, the advice text
 * and qq.
 */
package com.vallavia.pad.network.request;

public class RequestAdviceFeedBack extends BaseRequest{
    public int gender;
    public String name;
    public String advice;
    public String qq;
}
