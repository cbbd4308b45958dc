/*
 * Converts the two chosen addresses into gateway coordinates, sends one transfer search and hands
 * the resulting plan list to the view. The loading indicator is shown before the request and
 * hidden in both the reply callback and the network error callback. The constructor binds the view
 * and registers this presenter with it; the Context argument is not kept.
 */
package com.vallavia.pad.presenter;

import android.content.Context;

import vallavia.cenmapsdk.android.CNMKCommon;

import com.android.volley.Response;
import com.vallavia.base.AppException;
import com.vallavia.pad.bean.Address;
import com.vallavia.pad.bean.TransferLine;
import com.vallavia.pad.contract.TransferQueryContract;
import com.vallavia.pad.network.ErrorResponseListener;
import com.vallavia.pad.network.api.ApiClient;
import com.vallavia.pad.network.request.RequestSearchTransferLine;
import com.vallavia.pad.network.response.ResponseSearchTransferLine;
import com.vallavia.pad.network.response.ResponseSearchTransferLineData;

import java.util.ArrayList;

/**
 * Presenter for the transfer plans between two addresses (GIS gateway bustransferquery).
 */
public class TransferQueryPresenter implements TransferQueryContract.Presenter {
    private TransferQueryContract.View mTransferQueryView;

    public TransferQueryPresenter(Context context, TransferQueryContract.View view) {
        mTransferQueryView = view;
        mTransferQueryView.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void getQueryResult(Address start, Address end) {
        mTransferQueryView.showLoading();
        // The gateway speaks its wgs84 units, the ones its replies carry in spx/spy (read back with
        // BaseUtil.wgs84ToE6); the addresses hold E6.
        RequestSearchTransferLine params = new RequestSearchTransferLine();
        params.spx = String.valueOf(CNMKCommon.E6Towgs84(start.lon));
        params.spy = String.valueOf(CNMKCommon.E6Towgs84(start.lat));
        params.epx = String.valueOf(CNMKCommon.E6Towgs84(end.lon));
        params.epy = String.valueOf(CNMKCommon.E6Towgs84(end.lat));
        // Volley delivers both callbacks on the main thread, so they update the view directly.
        ApiClient.searchTransferLine(params, new Response.Listener<ResponseSearchTransferLineData>() {
            @Override
            public void onResponse(ResponseSearchTransferLineData response) {
                mTransferQueryView.hideLoading();
                // On a non-success status code, the failure error is shown without calling
                // refreshList, so the plans already on screen remain in that case.
                if (response.response.statusCode == ResponseSearchTransferLine.STATUS_CODE_SUCCESS) {
                    ArrayList<TransferLine> busInfo = response.response.result.busInfo;
                    // No plan empties the list too, so the plans of the previous ends do not stay.
                    mTransferQueryView.refreshList(busInfo);
                    if (busInfo == null || busInfo.size() == 0) {
                        mTransferQueryView.showFailedError();
                    }
                } else {
                    mTransferQueryView.showFailedError();
                }
            }
        }, new ErrorResponseListener(new ErrorResponseListener.ErrorListener() {
            @Override
            public void onErrorResponse(AppException ex) {
                // A network error only hides the loading indicator; this callback shows no error
                // and leaves the list as it was.
                mTransferQueryView.hideLoading();
            }
        }));
    }
}
