/*
 * Searches bus stations with a request built by the caller and fills the query view.
 * `getQueryResult` replaces the list and `loadMoreQueryResult` appends to it, both through
 * `ApiClient.searchBusStation`. Every reply and every transport error ends with loading hidden.
 * The stored context is used only to show a toast, so it must be a `BaseActivity`.
 */
package com.vallavia.pad.presenter;

import android.content.Context;

import com.android.volley.Response;
import com.vallavia.base.AppException;
import com.vallavia.pad.contract.StationQueryContract;
import com.vallavia.pad.network.ErrorResponseListener;
import com.vallavia.pad.network.api.ApiClient;
import com.vallavia.pad.network.request.RequestSearchBusStation;
import com.vallavia.pad.network.response.ResponseSearchBusStationData;
import com.vallavia.pad.ui.activity.BaseActivity;
import com.vallavia.pad.network.response.ResponseSearchBusStation;

public class StationQueryPresenter implements StationQueryContract.Presenter {
    private StationQueryContract.View mStationQueryView;
    private Context mContext;

    public StationQueryPresenter(Context context, StationQueryContract.View view) {
        mStationQueryView = view;
        mStationQueryView.setPresenter(this);
        mContext = context;
    }

    @Override
    public void start() {

    }

    @Override
    public void getQueryResult(RequestSearchBusStation params) {
        ApiClient.searchBusStation(params, new Response.Listener<ResponseSearchBusStationData>() {
            @Override
            public void onResponse(ResponseSearchBusStationData response) {
                // An error status shows the server's `errorMsg` as a toast through `mContext`,
                // which must be a `BaseActivity` for the cast.
                if (response.response.statusCode == ResponseSearchBusStation.STATUS_CODE_ERROR) {
                    ((BaseActivity) mContext).showToast(response.response.errorMsg);
                    mStationQueryView.hideLoading();
                } else {
                    // Any other status counts as an answer. A missing result, a missing
                    // `keyresult` or an empty list all call `showFailedError` instead of showing
                    // an empty list, and then return early; for example, a `keyresult` of size 0
                    // takes this branch.
                    if (response.response.result == null
                            || response.response.result.keyresult == null
                            || response.response.result.keyresult.size() == 0) {
                        mStationQueryView.showFailedError();
                        mStationQueryView.hideLoading();
                        return;
                    }
                    mStationQueryView.refreshList(response.response.result.keyresult);
                    mStationQueryView.hideLoading();
                }
                // Reached after both the error-status branch and the non-empty branch; the empty
                // branch returns before it.
                mStationQueryView.hideLoading();
            }
        }, new ErrorResponseListener(new ErrorResponseListener.ErrorListener() {
            @Override
            public void onErrorResponse(AppException ex) {
                mStationQueryView.hideLoading();
            }
        }));
    }

    @Override
    public void loadMoreQueryResult(RequestSearchBusStation params) {
        ApiClient.searchBusStation(params, new Response.Listener<ResponseSearchBusStationData>() {
            @Override
            public void onResponse(ResponseSearchBusStationData response) {
                // Loading is hidden before the result is checked. Every page goes to insertList, a
                // failed one as null, so an empty or failed page ends loading more.
                mStationQueryView.hideLoading();
                // The null checks cover a missing response or result. A non-null result with a
                // null `keyresult` still passes null to `insertList`.
                if (response.response != null && response.response.result != null) {
                    mStationQueryView.insertList(response.response.result.keyresult);
                } else {
                    mStationQueryView.insertList(null);
                }
            }
        }, new ErrorResponseListener(new ErrorResponseListener.ErrorListener() {
            @Override
            public void onErrorResponse(AppException ex) {
                // A transport error hides loading and inserts null, the same as an unusable reply,
                // so the view sees one outcome for both.
                mStationQueryView.hideLoading();
                mStationQueryView.insertList(null);
            }
        }));
    }
}
