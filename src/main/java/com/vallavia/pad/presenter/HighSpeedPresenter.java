/*
 * Fetches one page of roads for a given type from the diagram-message endpoint and hands them to
 * the view. Unlike the diagram selection flow there is no local cache: every call goes to the
 * server with the caller's page, page size and type.
 */
package com.vallavia.pad.presenter;

import android.content.Context;

import com.android.volley.Response;
import com.vallavia.base.AppException;
import com.vallavia.pad.contract.HighSpeedContract;
import com.vallavia.pad.network.ErrorResponseListener;
import com.vallavia.pad.network.api.ApiClient;
import com.vallavia.pad.network.request.RequestDiagramMessage;
import com.vallavia.pad.network.response.BaseResponse;
import com.vallavia.pad.network.response.ResponseDiagramMessage;
import com.vallavia.pad.ui.activity.BaseActivity;

public class HighSpeedPresenter implements HighSpeedContract.Presenter {
    private static final String TAG = "HighSpeedPresenter";
    private Context mContext;
    private HighSpeedContract.View mHighSpeedView;
    /**
     * Created on first use and reused afterwards, so each call overwrites page, size and type
     * before the request is sent.
     */
    private RequestDiagramMessage requestHighSpeedlist;

    public HighSpeedPresenter(Context context, HighSpeedContract.View logonView) {
        this.mHighSpeedView = logonView;
        this.mHighSpeedView.setPresenter(this);
        this.mContext = context;
    }

    @Override
    public void start() {

    }

    @Override
    public void getHighSpeedlist(int page, int pagesize, int type) {
        mHighSpeedView.showLoading();
        if (requestHighSpeedlist == null) {
            requestHighSpeedlist = new RequestDiagramMessage();
        }
        requestHighSpeedlist.setPage(page);
        requestHighSpeedlist.setPagesize(pagesize);
        requestHighSpeedlist.setType(type);
        ApiClient.getDiagramMessage(requestHighSpeedlist, new Response.Listener<BaseResponse<ResponseDiagramMessage>>() {
            @Override
            public void onResponse(BaseResponse<ResponseDiagramMessage> response) {
                // A true status passes the roads straight to refreshList; a false one shows the
                // server message through the view cast to BaseActivity.
                if (response.status) {
                    mHighSpeedView.refreshList(response.result.getRoads());
                    mHighSpeedView.hideLoading();
                } else {
                    ((BaseActivity) mHighSpeedView).showApiError(new AppException(AppException.ERRORTYPE.SERVER, response.message));
                    mHighSpeedView.hideLoading();
                }
            }
        }, new ErrorResponseListener(new ErrorResponseListener.ErrorListener() {
            @Override
            public void onErrorResponse(AppException e) {
                // Transport errors only hide the loading indicator; refreshList is not called, so
                // the view keeps its current list.
                mHighSpeedView.hideLoading();
            }
        }));
    }
}
