/*
 * Searches bus lines by keyword and feeds the results to the view. getQueryResult loads a first
 * page with a loading indicator and replaces the list. loadMoreQueryResult appends further pages
 * through insertList, passing null to signal a failed load. A server error status is shown as a
 * toast through the context cast to BaseActivity, and network errors close the load without a
 * message.
 */
package com.vallavia.pad.presenter;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.vallavia.pad.bean.BusLine;
import com.vallavia.pad.contract.LineQueryContract;
import com.vallavia.pad.network.api.ApiClient;
import com.vallavia.pad.network.request.RequestSearchBusLine;
import com.vallavia.pad.network.response.ResponseSearchBusLineData;
import com.vallavia.pad.ui.activity.BaseActivity;
import com.vallavia.pad.network.response.ResponseSearchBusLine;

import java.util.ArrayList;

public class LineQueryPresenter implements LineQueryContract.Presenter {
    private static final String TAG = "LineQueryPresenter";

    private Context mContext;

    private LineQueryContract.View mLineQueryView;

    public LineQueryPresenter(Context context, LineQueryContract.View view) {
        mContext = context;
        mLineQueryView = view;
        mLineQueryView.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void getQueryResult(RequestSearchBusLine requestSearchBusLine) {
        mLineQueryView.showLoading();
        ApiClient.searchBusLineByKeyWord(requestSearchBusLine, new Response.Listener<ResponseSearchBusLineData>() {
            @Override
            public void onResponse(ResponseSearchBusLineData responseSearchBusLineData) {
                // An error status shows the server's errorMsg as a toast, and mContext must be a
                // BaseActivity for the cast to succeed.
                if (responseSearchBusLineData.response.statusCode == ResponseSearchBusLine.STATUS_CODE_ERROR) {
                    ((BaseActivity)mContext).showToast(responseSearchBusLineData.response.errorMsg);
                    mLineQueryView.hideLoading();
                } else if (responseSearchBusLineData.response.result.keyresult == null ||responseSearchBusLineData.response.result.keyresult.size() == 0) {
                    mLineQueryView.showFailedError();
                    mLineQueryView.hideLoading();
                } else {
                    ArrayList<BusLine> busLines = responseSearchBusLineData.response.result.keyresult;
                    if (busLines != null && busLines.size() > 0) {
                        mLineQueryView.refreshList(busLines);
                        mLineQueryView.hideLoading();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Network failures only hide the indicator and show no error to the user.
                mLineQueryView.hideLoading();
            }
        });

    }

    @Override
    public void loadMoreQueryResult(RequestSearchBusLine requestSearchBusLine) {

        // No loading indicator is shown for paging, but hideLoading still runs on every response.
        ApiClient.searchBusLineByKeyWord(requestSearchBusLine, new Response.Listener<ResponseSearchBusLineData>() {
            @Override
            public void onResponse(ResponseSearchBusLineData responseSearchBusLineData) {
                mLineQueryView.hideLoading();

                if(responseSearchBusLineData.response.statusCode == ResponseSearchBusLine.STATUS_CODE_ERROR) {
                    ((BaseActivity)mContext).showToast(responseSearchBusLineData.response.errorMsg);
                    // Null tells the view that this page failed, so it can end its load-more
                    // state.
                    mLineQueryView.insertList(null);
                } else {
                    // An empty page ends loading more too (insertList finishes the load).
                    mLineQueryView.insertList(responseSearchBusLineData.response.result.keyresult);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Network failures use the same null signal as a server error.
                mLineQueryView.insertList(null);
            }
        });
    }
}
