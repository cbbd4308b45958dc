/*
 * Logs the user out for the settings view. `logout` sends a request, and on success stores the
 * `stoken` returned by the server in the application and sends the view back to the main screen.
 * The loading indicator shown first is hidden on success, on a server-reported failure and on a
 * transport error. Server errors are shown through the view cast to `BaseActivity`.
 */
package com.vallavia.pad.presenter;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.vallavia.base.AppException;
import com.vallavia.pad.SHTrafficApp;
import com.vallavia.pad.contract.SettingContract;
import com.vallavia.pad.network.ErrorResponseListener;
import com.vallavia.pad.network.api.ApiClient;
import com.vallavia.pad.network.request.RequestLogout;
import com.vallavia.pad.network.response.BaseResponse;
import com.vallavia.pad.network.response.ResponseGetStoken;
import com.vallavia.pad.ui.activity.BaseActivity;

public class SettingPresenter implements SettingContract.Presenter{
    private SettingContract.View mSettingView;

    public SettingPresenter(Context context, SettingContract.View view) {
        mSettingView = view;
        mSettingView.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void logout(int type, String userid) {
        mSettingView.showLoading();

        RequestLogout params = new RequestLogout();
        // The `userid` argument is what goes into the request's `deviceid` field; the `type`
        // argument is not sent.
        params.deviceid = userid;

        ApiClient.logout(params, new Response.Listener<BaseResponse<ResponseGetStoken>>() {
            @Override
            public void onResponse(BaseResponse<ResponseGetStoken> response) {
                if (response.status) {
                    // The new stoken is saved before `toMainActivity` is called.
                    SHTrafficApp.getInstance().saveStoken(response.result.stoken);
                    mSettingView.toMainActivity();
                    mSettingView.hideLoading();
                } else {
                    ((BaseActivity) mSettingView).showApiError(
                            new AppException(AppException.ERRORTYPE.SERVER, response.message));
                    mSettingView.hideLoading();
                }
            }
        }, new ErrorResponseListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Calling super first keeps `ErrorResponseListener`'s own handling, and loading is
                // hidden afterwards. Overriding the method, rather than passing an
                // `ErrorListener`, is what lets both run.
                super.onErrorResponse(error);
                mSettingView.hideLoading();
            }
        });
    }
}
