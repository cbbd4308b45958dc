/*
 * Sends a password change (mobile number, new password and code) and drives the view's loading
 * state around it. On success the view is told the change worked. A server refusal is shown
 * through the view cast to `BaseActivity`, so the view must be one. Every reply path, success,
 * refusal or network error, ends by hiding the loading indicator.
 */
package com.vallavia.pad.presenter;

import android.content.Context;

import com.android.volley.Response;
import com.vallavia.base.AppException;
import com.vallavia.pad.contract.MotifyPWDContract;
import com.vallavia.pad.network.ErrorResponseListener;
import com.vallavia.pad.network.api.ApiClient;
import com.vallavia.pad.network.request.RequestMotifyPWD;
import com.vallavia.pad.network.response.BaseResponse;
import com.vallavia.pad.ui.activity.BaseActivity;

public class MotifyPWDPresenter implements MotifyPWDContract.Presenter {
    private MotifyPWDContract.View mMotifyPWDView;

    public MotifyPWDPresenter(Context context,
                                 MotifyPWDContract.View view) {
        this.mMotifyPWDView = view;
        this.mMotifyPWDView.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void motifyPWD(String mobile,String pwd, String code) {
        mMotifyPWDView.showLoading();
        RequestMotifyPWD requestMotifyPWD = new RequestMotifyPWD();
        requestMotifyPWD.setMobile(mobile);
        requestMotifyPWD.setNewpasswd(pwd);
        requestMotifyPWD.setYzm(code);
        ApiClient.motifyPWD(requestMotifyPWD, new Response.Listener<BaseResponse>() {

            @Override
            public void onResponse(BaseResponse response) {
                if (response.status) {
                    // Success is reported before loading is hidden.
                    mMotifyPWDView.motifySucess();
                    mMotifyPWDView.hideLoading();
                } else {
                    ((BaseActivity)mMotifyPWDView).showApiError(new AppException(AppException.ERRORTYPE.SERVER, response.message));
                    mMotifyPWDView.hideLoading();
                }
            }

        }, new ErrorResponseListener(new ErrorResponseListener.ErrorListener() {
            @Override
            public void onErrorResponse(AppException e) {
                mMotifyPWDView.hideLoading();
            }
        }));
    }

}
