/*
 * Drives the traffic index screen. `refreshRoadExponent` and `loadRoadExponent` fetch road index
 * pages that replace or extend the view's list. `getTrafficJam` fetches the current index for a
 * region, `getExponentList` fetches the data for a dialog, and `addPoint` reports points. The road
 * index and traffic jam requests reuse request objects kept in fields, created on first use and
 * overwritten on each call. Server-reported failures are shown through the view cast to
 * `BaseActivity`, so the view must be one.
 */
package com.vallavia.pad.presenter;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.vallavia.base.AppException;
import com.vallavia.pad.contract.TrafficIndexContract;
import com.vallavia.pad.network.ErrorResponseListener;
import com.vallavia.pad.network.api.ApiClient;
import com.vallavia.pad.network.request.RequestAddPoint;
import com.vallavia.pad.network.request.RequestExponentList;
import com.vallavia.pad.network.request.RequestRoadExponent;
import com.vallavia.pad.network.request.RequestTrafficJam;
import com.vallavia.pad.network.response.BaseResponse;
import com.vallavia.pad.network.response.ResponseExponentList;
import com.vallavia.pad.network.response.ResponseRoadExponent;
import com.vallavia.pad.network.response.ResponseTrafficJam;
import com.vallavia.pad.ui.activity.BaseActivity;

public class TrafficIndexPresenter implements TrafficIndexContract.Presenter {
    private static final String TAG = TrafficIndexPresenter.class.getSimpleName();
    private TrafficIndexContract.View mTrafficIndexView;
    private Context mContext;
    /**
     * Created on the first `getTrafficJam` call and reused afterwards; each call overwrites `type`
     * and `regionid` before sending.
     */
    private RequestTrafficJam requestTrafficJam;
    /**
     * One instance shared by `refreshRoadExponent` and `loadRoadExponent`. Each call overwrites
     * type, page and pagesize, so the fields always hold the values from the latest call.
     */
    private RequestRoadExponent requestRoadExponent;

    public TrafficIndexPresenter(Context context, TrafficIndexContract.View view) {
        mTrafficIndexView = view;
        mTrafficIndexView.setPresenter(this);
        mContext = context;
    }

    @Override
    public void refreshRoadExponent(int rodeId, int page, int pageSize) {
        if (requestRoadExponent == null) {
            requestRoadExponent = new RequestRoadExponent();
        }
        // The `rodeId` argument is sent as the request's type.
        requestRoadExponent.setType(rodeId);
        requestRoadExponent.setPage(page);
        requestRoadExponent.setPagesize(pageSize);

        ApiClient.getRodeExponent(requestRoadExponent, new Response.Listener<BaseResponse<ResponseRoadExponent>>() {
            @Override
            public void onResponse(BaseResponse<ResponseRoadExponent> response) {
                if (response.status) {
                    // A success updates the list, passes `totalurl` to the view as the diagram
                    // address, then hides loading. A server-reported failure shows the error
                    // without calling `hideLoading`.
                    mTrafficIndexView.updateList(response.result.trafficexponents);
                    mTrafficIndexView.getIndexDiagramURL(response.result.totalurl);
                    mTrafficIndexView.hideLoading();
                } else {
                    ((BaseActivity) mTrafficIndexView).showApiError(
                            new AppException(AppException.ERRORTYPE.SERVER, response.message));
                }
            }
        }, new ErrorResponseListener(
                new ErrorResponseListener.ErrorListener() {
                    // A transport error closes the loading dialog through
                    // `BaseActivity.hideLoadingDialog`, not through the view's `hideLoading`.
                    @Override
                    public void onErrorResponse(AppException ex) {
                        ((BaseActivity) mTrafficIndexView).hideLoadingDialog();
                    }
                }));
    }

    @Override
    public void getTrafficJam(int regionType, String regionid) {
        if (requestTrafficJam == null) {
            requestTrafficJam = new RequestTrafficJam();
        }
        requestTrafficJam.type = regionType;
        requestTrafficJam.regionid = regionid;
        ApiClient.getTrafficJam(requestTrafficJam, new Response.Listener<BaseResponse<ResponseTrafficJam>>() {
            @Override
            public void onResponse(BaseResponse<ResponseTrafficJam> response) {
                // Only a success updates the index; a false status or a transport error leaves it
                // as it was.
                if (response.status) {
                    mTrafficIndexView.updateIndex(response.result.trafficExponent);
                }
            }
        }, new ErrorResponseListener(
                new ErrorResponseListener.ErrorListener() {
                    @Override
                    public void onErrorResponse(AppException ex) {

                    }
                }));
    }

    @Override
    public void start() {

    }

    /**
     * Sends the same shared request as `refreshRoadExponent`, but the page is appended with
     * `insertList` and loading is not hidden here.
     */
    @Override
    public void loadRoadExponent(int rodeId, int page, int pageSize) {
        if (requestRoadExponent == null) {
            requestRoadExponent = new RequestRoadExponent();
        }
        requestRoadExponent.setType(rodeId);
        requestRoadExponent.setPage(page);
        requestRoadExponent.setPagesize(pageSize);

        ApiClient.getRodeExponent(requestRoadExponent, new Response.Listener<BaseResponse<ResponseRoadExponent>>() {
            @Override
            public void onResponse(BaseResponse<ResponseRoadExponent> response) {
                if (response.status) {
                    mTrafficIndexView.insertList(response.result.trafficexponents);
                } else {
                    ((BaseActivity) mTrafficIndexView).showApiError(
                            new AppException(AppException.ERRORTYPE.SERVER, response.message));
                }
            }
        }, new ErrorResponseListener());
    }

    @Override
    public void getExponentList(String regionId, int regionType) {
        // A new request object is built on every call, unlike the road index and traffic jam
        // requests kept in fields.
        RequestExponentList param = new RequestExponentList();
        param.setRegionid(regionId);
        param.setType(regionType);
        ApiClient.getExponentList(param, new Response.Listener<BaseResponse<ResponseExponentList>>() {
            @Override
            public void onResponse(BaseResponse<ResponseExponentList> response) {
                if (response.status) {
                    // The exponents and history from one reply are handed to `popDialog` together.
                    mTrafficIndexView.popDialog(response.result.getExponents(), response.result.getHistory());
                } else {
                    ((BaseActivity) mTrafficIndexView).showApiError(
                            new AppException(AppException.ERRORTYPE.SERVER, response.message));
                }
            }
        }, new ErrorResponseListener());
    }

    @Override
    public void addPoint(int type, int addpoint, int filetype, long datetime) {
        // Unlike `RoadMaintenancePresenter.addPoint`, there is no network check here. The request
        // carries `addpoint`, `filetype` as its type, and `datetime`; the `type` parameter is not
        // sent, and the reply and errors are discarded.
        RequestAddPoint params = new RequestAddPoint();
        params.setAddpoint(addpoint);
        params.setType(filetype);
        params.setDatetime(datetime);
        ApiClient.addPoint(params, new Response.Listener<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response) {

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }
}
