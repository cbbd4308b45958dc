/*
 * Empty supertype for request body classes; it adds no fields of its own.
 */
package com.vallavia.pad.network.request;

public class BaseRequest {
}
