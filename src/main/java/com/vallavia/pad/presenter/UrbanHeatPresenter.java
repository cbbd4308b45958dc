/*
 * Fetches one page of roads of a given type and hands them to the view, showing a loading
 * indicator while the request runs. The request object is created once and reused, with its page,
 * size and type overwritten on each call. Every reply path ends by hiding the loading indicator:
 * success, server failure or network error.
 */
package com.vallavia.pad.presenter;

import android.content.Context;

import com.android.volley.Response;
import com.vallavia.base.AppException;
import com.vallavia.pad.contract.UrbanHeatContract;
import com.vallavia.pad.network.ErrorResponseListener;
import com.vallavia.pad.network.api.ApiClient;
import com.vallavia.pad.network.request.RequestDiagramMessage;
import com.vallavia.pad.network.response.BaseResponse;
import com.vallavia.pad.network.response.ResponseDiagramMessage;
import com.vallavia.pad.ui.activity.BaseActivity;

/**
 * Loads a page of the urban heat area list (roads of the given type) for the view.
 */
public class UrbanHeatPresenter implements UrbanHeatContract.Presenter {
    private static final String TAG = "UrbanHeatPresenter";
    private Context mContext;
    private UrbanHeatContract.View mUrbanHeatView;
    private RequestDiagramMessage requestHeatlist;

    public UrbanHeatPresenter(Context context, UrbanHeatContract.View view) {
        this.mUrbanHeatView = view;
        this.mUrbanHeatView.setPresenter(this);
        this.mContext = context;
    }

    @Override
    public void start() {

    }

    @Override
    public void getHeatlist(int page, int pageSize, int type) {
        mUrbanHeatView.showLoading();
        // Created on first use; the three setters below then replace all of its previous values.
        if (requestHeatlist == null) {
            requestHeatlist = new RequestDiagramMessage();
        }
        requestHeatlist.setPage(page);
        requestHeatlist.setPagesize(pageSize);
        requestHeatlist.setType(type);
        ApiClient.getDiagramMessage(requestHeatlist, new Response.Listener<BaseResponse<ResponseDiagramMessage>>() {
            @Override
            public void onResponse(BaseResponse<ResponseDiagramMessage> response) {
                // On a false status the view is cast to BaseActivity to show the server message,
                // so the view passed to the constructor must be a BaseActivity.
                if (response.status) {
                    mUrbanHeatView.initHeatlist(response.result.getRoads());
                    mUrbanHeatView.hideLoading();
                } else {
                    ((BaseActivity) mUrbanHeatView).showApiError(new AppException(AppException.ERRORTYPE.SERVER, response.message));
                    mUrbanHeatView.hideLoading();
                }
            }
        }, new ErrorResponseListener(new ErrorResponseListener.ErrorListener() {
            @Override
            public void onErrorResponse(AppException e) {
                // Network errors only hide the loading indicator here; the list keeps its previous
                // contents.
                mUrbanHeatView.hideLoading();
            }
        }));
    }
}
