package com.vallavia.pad.network.request;

/**
 * 换乘查询. No caller builds one, so it has no fields yet.
 */
public class RequestChangeQuery extends BaseRequest {
}
