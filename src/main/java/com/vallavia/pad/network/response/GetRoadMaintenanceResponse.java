/*
 * Subclass of the raw BaseResponse that adds no members, so result stays an untyped Object.
 */
package com.vallavia.pad.network.response;

public class GetRoadMaintenanceResponse extends BaseResponse {
}
