/*
 * Handles the two network actions of the password-reset screen: resetting a password from phone,
 * new password and verification code, and logging in. Each call shows the view's loading indicator
 * before its request and hides it in both the success and error callbacks. A successful login
 * stores the returned user in the application singleton and then asks the view to open the main
 * screen.
 */
package com.vallavia.pad.presenter;

import android.content.Context;
import android.os.Build;
import android.widget.Toast;

import com.android.volley.Response;
import com.vallavia.base.AppException;
import com.vallavia.pad.SHTrafficApp;
import com.vallavia.pad.bean.User;
import com.vallavia.pad.contract.ForgetPWDContract;
import com.vallavia.pad.network.ErrorResponseListener;
import com.vallavia.pad.network.api.ApiClient;
import com.vallavia.pad.network.request.RequestLogin;
import com.vallavia.pad.network.request.RequestResetPWD;
import com.vallavia.pad.network.response.BaseResponse;
import com.vallavia.pad.ui.activity.BaseActivity;
import com.vallavia.util.DeviceUtil;

public class ForgetPWDPresenter implements ForgetPWDContract.Presenter {
    private static final String TAG = "ForgetPWDPresenter";
    private Context mContext;
    private ForgetPWDContract.View mForgetPWDView;

    public ForgetPWDPresenter(Context context, ForgetPWDContract.View logonView) {
        this.mForgetPWDView = logonView;
        this.mForgetPWDView.setPresenter(this);
        this.mContext = context;
    }

    @Override
    public void start() {

    }

    @Override
    public void resetPWD(String phone, String pwd, String code) {
        mForgetPWDView.showLoading();
        // A new request object is built on each call, so one reset never reuses another's fields.
        RequestResetPWD requestResetPWD = new RequestResetPWD();
        requestResetPWD.setMobile(phone);
        requestResetPWD.setNewpassword(pwd);
        requestResetPWD.setYzm(code);
        ApiClient.resetPWD(requestResetPWD, new Response.Listener<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse baseResponse) {
                // Any response delivered here is reported as a successful reset; its status field
                // is not read.
                mForgetPWDView.resetPWDSuccess();
                mForgetPWDView.hideLoading();
            }
        }, new ErrorResponseListener(new ErrorResponseListener.ErrorListener() {
            @Override
            public void onErrorResponse(AppException ex) {
                mForgetPWDView.hideLoading();
                // Only the server's wrong-phone message triggers a toast, which tells the user the
                // number is not registered; for any other message this callback only hides the
                // loading indicator.
                if ("手机号错！".equals(ex.getErrorMsg())){
                    Toast.makeText(mContext,"当前手机号未注册",Toast.LENGTH_SHORT).show();
                }
            }
        },false));
    }

    @Override
    public void login(String mobile, String pwd) {
        mForgetPWDView.showLoading();
        RequestLogin requestLogin = new RequestLogin();
        requestLogin.setMobile(mobile);
        requestLogin.setPassword(pwd);
        // Device model, OS release and device id are sent with the credentials, and the device
        // name is sent as an empty string.
        requestLogin.setDevicemodel(Build.MODEL);
        requestLogin.setDeviceversion(Build.VERSION.RELEASE);
        requestLogin.setDeviceid(DeviceUtil.getDeviceID(mContext));
        requestLogin.setDevicename("");
        ApiClient.login(requestLogin, new Response.Listener<BaseResponse<User>>() {
            @Override
            public void onResponse(BaseResponse<User> userBaseResponse) {
                if (userBaseResponse.status) {
                    User user = userBaseResponse.result;
                    // The user is saved before toMainActivity is called, so it is stored by the
                    // time navigation starts.
                    SHTrafficApp.getInstance().saveUser(user);
                    mForgetPWDView.toMainActivity();
                    mForgetPWDView.hideLoading();
                } else {
                    ((BaseActivity) mForgetPWDView).showApiError(new AppException(AppException.ERRORTYPE.SERVER, userBaseResponse.message));
                    // On a false status the server message is shown through the view cast to
                    // BaseActivity, so the view must be one; the loading indicator is hidden on
                    // both branches.
                    mForgetPWDView.hideLoading();
                }
            }
        }, new ErrorResponseListener(new ErrorResponseListener.ErrorListener() {
            @Override
            public void onErrorResponse(AppException ex) {
                mForgetPWDView.hideLoading();
            }
        }));
    }
}
