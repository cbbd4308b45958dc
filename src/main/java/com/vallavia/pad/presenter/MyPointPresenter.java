/*
 * Loads a user's point total and shows it. A single request object is created on first use and
 * reused. Its user ID is overwritten on each call. A successful reply passes `result.integral` to
 * the view. A refusal shows the server message through the view cast to `BaseActivity`. Every
 * outcome hides the loading indicator that `getPoint` showed.
 */
package com.vallavia.pad.presenter;

import android.content.Context;

import com.android.volley.Response;
import com.vallavia.base.AppException;
import com.vallavia.pad.contract.MyPointContract;
import com.vallavia.pad.network.ErrorResponseListener;
import com.vallavia.pad.network.api.ApiClient;
import com.vallavia.pad.network.request.BaseRequest;
import com.vallavia.pad.network.request.RequestGetPoint;
import com.vallavia.pad.network.response.BaseResponse;
import com.vallavia.pad.network.response.ResponseGetPoint;
import com.vallavia.pad.ui.activity.BaseActivity;

public class MyPointPresenter implements MyPointContract.Presenter {
    private static final String TAG = "MyPointPresenter";

    private MyPointContract.View mMyPointView;

    private Context mContext;

    /**
     * Declared as `BaseRequest` but always a `RequestGetPoint`, which is why `getPoint` casts it.
     */
    private BaseRequest requestGetPoint;

    public MyPointPresenter(Context context, MyPointContract.View view) {
        this.mMyPointView = view;
        this.mMyPointView.setPresenter(this);
        this.mContext = context;
    }

    @Override
    public void start() {

    }

    @Override
    public void getPoint(int userId) {
        mMyPointView.showLoading();

        if (requestGetPoint == null) {
            requestGetPoint = new RequestGetPoint();
        }
        ((RequestGetPoint) requestGetPoint).userid = userId;
        ApiClient.getPoint(requestGetPoint, new Response.Listener<BaseResponse<ResponseGetPoint>>() {

            @Override
            public void onResponse(BaseResponse<ResponseGetPoint> response) {
                if (response.status) {
                    mMyPointView.showPoint(response.result.integral);
                    mMyPointView.hideLoading();
                } else {
                    ((BaseActivity)mMyPointView).showApiError(new AppException(AppException.ERRORTYPE.SERVER, response.message));
                    mMyPointView.hideLoading();
                }
            }

        }, new ErrorResponseListener(new ErrorResponseListener.ErrorListener() {
            @Override
            public void onErrorResponse(AppException e) {
                // Network errors only end loading; no message is shown from here.
                mMyPointView.hideLoading();
            }
        }));
    }
}
