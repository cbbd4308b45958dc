/*
 * Registers a new account. `register` builds a request from the form values and the device
 * details, sends it through `ApiClient`, and on success stores the returned user in the
 * application and moves the view to the main screen. The constructor attaches the presenter to the
 * view, and the context is kept only to read the device ID. The loading indicator shown at the
 * start is hidden on success, on a server-reported failure and on a transport error.
 */
package com.vallavia.pad.presenter;

import android.content.Context;
import android.os.Build;

import com.android.volley.Response;
import com.vallavia.base.AppException;
import com.vallavia.pad.SHTrafficApp;
import com.vallavia.pad.bean.User;
import com.vallavia.pad.contract.RegisterContract;
import com.vallavia.pad.network.ErrorResponseListener;
import com.vallavia.pad.network.api.ApiClient;
import com.vallavia.pad.network.request.RequestRegister;
import com.vallavia.pad.network.response.BaseResponse;
import com.vallavia.pad.ui.activity.BaseActivity;
import com.vallavia.util.DeviceUtil;

public class RegisterPresenter implements RegisterContract.Presenter {
    private static final String TAG = RegisterPresenter.class.getSimpleName();
    private RegisterContract.View mRegisterView;
    private Context mContext;

    public RegisterPresenter(Context context, RegisterContract.View view) {
        mRegisterView = view;
        mRegisterView.setPresenter(this);
        mContext = context;
    }

    @Override
    public void start() {

    }

    @Override
    public void register(String phoneNumber, String password, String verifyCode) {
        mRegisterView.showLoading();
        RequestRegister params = new RequestRegister();
        params.setMobile(phoneNumber);
        params.setPassword(password);
        params.setDevicemodel(android.os.Build.MODEL); // 手机型号
        params.setDeviceversion(Build.VERSION.RELEASE); // 手机版本
        params.setDeviceid(DeviceUtil.getDeviceID(mContext));
        // The device name is sent as an empty string, while model, OS release and device ID come
        // from the platform and `DeviceUtil`.
        params.setDevicename("");
        params.setYzm(verifyCode);

        ApiClient.register(params, new Response.Listener<BaseResponse<User>>() {
            @Override
            public void onResponse(BaseResponse<User> response) {
                // A false status means the server answered with an error message. The view is cast
                // to `BaseActivity` to show it, so this presenter needs a view that is a
                // `BaseActivity`; any other view throws `ClassCastException` there.
                if (response.status) {
                    User user = response.result;
                    // Status true is the only check made, and result goes to `saveUser` as
                    // received, before navigation starts.
                    SHTrafficApp.getInstance().saveUser(user);
                    mRegisterView.toMainActivity();
                    mRegisterView.hideLoading();
                } else {
                    ((BaseActivity) mRegisterView).showApiError(
                            new AppException(AppException.ERRORTYPE.SERVER, response.message));
                    mRegisterView.hideLoading();
                }
            }
        }, new ErrorResponseListener(new ErrorResponseListener.ErrorListener() {
            @Override
            public void onErrorResponse(AppException ex) {
                // Transport errors only hide loading here; anything else is left to
                // `ErrorResponseListener`.
                mRegisterView.hideLoading();
            }
        }));
    }
}
