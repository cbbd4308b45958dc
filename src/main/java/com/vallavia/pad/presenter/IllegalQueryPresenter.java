/*
 * Loads a user's car list page by page and deletes single cars through the API, wrapping each
 * request in the view's loading indicator. A response with a false status is shown as a server
 * error through the view cast to BaseActivity. Network failures first hide the loading indicator
 * and then fall through to the shared ErrorResponseListener handling. Both request objects are
 * created lazily and reused, with every field overwritten on each call.
 */
package com.vallavia.pad.presenter;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.vallavia.base.AppException;
import com.vallavia.pad.contract.IllegalQueryContract;
import com.vallavia.pad.network.ErrorResponseListener;
import com.vallavia.pad.network.api.ApiClient;
import com.vallavia.pad.network.request.RequestDeleteCar;
import com.vallavia.pad.network.request.RequestGetCarList;
import com.vallavia.pad.network.response.BaseResponse;
import com.vallavia.pad.network.response.ResponseIllegalQuery;
import com.vallavia.pad.ui.activity.BaseActivity;

public class IllegalQueryPresenter implements IllegalQueryContract.Presenter {
    private static final String TAG = "IllegalQueryPresenter";

    private Context mContext;
    private IllegalQueryContract.View mIllegalQueryView;
    private RequestGetCarList requestGetCarList;
    private RequestDeleteCar requestDeleteCar;

    public IllegalQueryPresenter(Context context, IllegalQueryContract.View view) {
        mIllegalQueryView = view;
        mIllegalQueryView.setPresenter(this);
        this.mContext = context;
    }

    @Override
    public void start() {

    }

    @Override
    public void getCarList(int userid, int page, int pageSize) {
        mIllegalQueryView.showLoading();

        // Reused across calls; userid, page and pagesize are all reassigned, so no value from an
        // earlier page carries over.
        if (requestGetCarList == null) {
            requestGetCarList = new RequestGetCarList();
        }
        requestGetCarList.setUserid(userid);
        requestGetCarList.setPage(page);
        requestGetCarList.setPagesize(pageSize);

        ApiClient.getCarList(requestGetCarList, new Response.Listener<BaseResponse<ResponseIllegalQuery>>() {
            @Override
            public void onResponse(BaseResponse<ResponseIllegalQuery> baseResponse) {
                // A false status passes the server message to showApiError, and the view must be a
                // BaseActivity or the cast throws.
                if (baseResponse.status) {
                    mIllegalQueryView.refreshList(baseResponse.result.cars);
                    mIllegalQueryView.hideLoading();
                } else {
                    ((BaseActivity)mIllegalQueryView).showApiError(new AppException(AppException.ERRORTYPE.SERVER, baseResponse.message));
                    mIllegalQueryView.hideLoading();
                }
            }
        }, new ErrorResponseListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Hides the indicator before the base listener's default error handling runs.
                mIllegalQueryView.hideLoading();
                super.onErrorResponse(error);
            }
        });
    }

    @Override
    public void deleteCar(int userid, int carid) {
        mIllegalQueryView.showLoading();

        if(requestDeleteCar == null) {
            requestDeleteCar = new RequestDeleteCar();
        }
        requestDeleteCar.setUserid(userid);
        requestDeleteCar.setCarid(carid);

        ApiClient.deleteCar(requestDeleteCar, new Response.Listener<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse baseResponse) {
                // The view's deleteCar(true) runs only on success; failures report through
                // showApiError and never call deleteCar(false).
                if(baseResponse.status) {
                    mIllegalQueryView.deleteCar(true);
                    mIllegalQueryView.hideLoading();
                } else {
                    ((BaseActivity)mIllegalQueryView).showApiError(new AppException(AppException.ERRORTYPE.SERVER, baseResponse.message));
                    mIllegalQueryView.hideLoading();
                }
            }
        }, new ErrorResponseListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mIllegalQueryView.hideLoading();
                super.onErrorResponse(error);
            }
        });
    }
}
