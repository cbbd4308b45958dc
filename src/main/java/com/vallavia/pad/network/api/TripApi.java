/*
 * Declares start, success and failure callbacks for loading trip data.
 */
package com.vallavia.pad.network.api;

import com.vallavia.base.AppException;
import com.vallavia.pad.network.ResponseListener;
import com.vallavia.pad.network.response.GetTripResponse;

public class TripApi {

    public interface IGetTripListListener {
        void onGetTripStart();
        void onGetTripSuccess(GetTripResponse response);
        void onGetTripFail(AppException appException);
    }

    /**
     * The call invokes onSuccess with null synchronously, on the calling thread, without any
     * network request. The listener must not be null.
     */
    public static void getTrip(ResponseListener<GetTripResponse> listener) {
        listener.onSuccess(null);
    }
}
