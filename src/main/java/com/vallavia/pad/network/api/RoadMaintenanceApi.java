/*
 * Declares a listener contract for loading road maintenance data, with start, success and failure
 * callbacks.
 */
package com.vallavia.pad.network.api;

import com.vallavia.base.AppException;
import com.vallavia.pad.network.ResponseListener;
import com.vallavia.pad.network.response.GetRoadMaintenanceResponse;

public class RoadMaintenanceApi {

    public interface IGetRoadMaintenanceListListener {
        void onGetRoadMaintenanceStart();
        void onGetRoadMaintenanceSuccess(GetRoadMaintenanceResponse response);
        void onGetRoadMaintenanceFail(AppException appException);
    }

    /**
     * The call invokes onSuccess with null right away, on the caller's thread and before
     * returning. It makes no network request, and the listener must not be null.
     */
    public static void getRoadMaintenance(ResponseListener listener) {
        listener.onSuccess(null);
    }
}
