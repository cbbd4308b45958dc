/*
 * Fetches pages of report history for a device and hands them to the view. Both methods build a
 * fresh request from `deviceid`, `page` and `pagesize` and send it through
 * `ApiClient.getReportHistory`. They differ only in which view method receives
 * `result.reporthistorys`: refresh replaces the list with `updateList`, load appends with
 * `insertList`. Server-reported failures are shown through the view cast to `BaseActivity` and
 * then loading is hidden. Transport errors go to `ErrorResponseListener` with no view callback.
 */
package com.vallavia.pad.presenter;

import android.content.Context;

import com.android.volley.Response;
import com.vallavia.base.AppException;
import com.vallavia.pad.contract.ReportHistoryContract;
import com.vallavia.pad.network.ErrorResponseListener;
import com.vallavia.pad.network.api.ApiClient;
import com.vallavia.pad.network.request.RequestReportHistory;
import com.vallavia.pad.network.response.BaseResponse;
import com.vallavia.pad.network.response.ResponseReportHistory;
import com.vallavia.pad.ui.activity.BaseActivity;

public class ReportHistoryPresenter implements ReportHistoryContract.Presenter {
    /**
     * Holds the report history view despite its name. It is the only state kept; the constructor's
     * context argument is not stored.
     */
    private ReportHistoryContract.View mLineQueryView;

    public ReportHistoryPresenter(Context context, ReportHistoryContract.View view) {
        mLineQueryView = view;
        mLineQueryView.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void refreshReportHistory(String deviceid, int page, int pagesize) {
        RequestReportHistory params = new RequestReportHistory();
        params.setDeviceid(deviceid);
        params.setPage(page);
        params.setPagesize(pagesize);

        ApiClient.getReportHistory(params, new Response.Listener<BaseResponse<ResponseReportHistory>>() {
            @Override
            public void onResponse(BaseResponse<ResponseReportHistory> response) {
                // On false status the view must be a `BaseActivity` for the cast that shows the
                // server message.
                if (response.status) {
                    mLineQueryView.updateList(response.result.reporthistorys);
                } else {
                    ((BaseActivity) mLineQueryView).showApiError(
                            new AppException(AppException.ERRORTYPE.SERVER, response.message));
                    mLineQueryView.hideLoading();
                }
            }
        }, new ErrorResponseListener());
    }

    @Override
    public void loadReportHistory(String deviceid, int page, int pagesize) {
        RequestReportHistory params = new RequestReportHistory();
        params.setDeviceid(deviceid);
        params.setPage(page);
        params.setPagesize(pagesize);

        ApiClient.getReportHistory(params, new Response.Listener<BaseResponse<ResponseReportHistory>>() {
            @Override
            public void onResponse(BaseResponse<ResponseReportHistory> response) {
                if (response.status) {
                    mLineQueryView.insertList(response.result.reporthistorys);
                } else {
                    ((BaseActivity) mLineQueryView).showApiError(
                            new AppException(AppException.ERRORTYPE.SERVER, response.message));
                    mLineQueryView.hideLoading();
                }
            }
        }, new ErrorResponseListener());
    }
}
