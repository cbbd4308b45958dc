/*
 * Turns Volley failures into AppException objects, shows a short toast for failures that carry a
 * message, and passes the exception to an optional callback. Failures wrapped as AppVolleyError
 * are treated as server replies. When such a reply reports an expired token, a fresh token is
 * fetched first: by logging in again with the stored mobile and password if the app holds a login,
 * or by requesting a temporary device token otherwise. The original request is then added back to
 * the shared request queue. The refresh requests use a default listener with toasts on and no
 * callback.
 */
package com.vallavia.pad.network;

import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.vallavia.base.AppException;
import com.vallavia.base.SharedPreferencesManager;
import com.vallavia.pad.SHTrafficApp;
import com.vallavia.pad.bean.User;
import com.vallavia.pad.network.api.ApiClient;
import com.vallavia.pad.network.request.RequestGetStoken;
import com.vallavia.pad.network.request.RequestLogin;
import com.vallavia.pad.network.response.BaseResponse;
import com.vallavia.pad.network.response.ResponseGetStoken;
import com.vallavia.util.DeviceUtil;

public class ErrorResponseListener implements Response.ErrorListener {
    private boolean showToast = true;
    private ErrorListener errorListener;

    public interface ErrorListener {
        void onErrorResponse(AppException e);
    }

    /**
     * Toasts are on by default, because the zero- and one-argument constructors both chain down to
     * the three-argument one with true.
     */
    public ErrorResponseListener() {
        this(null);
    }

    public ErrorResponseListener(ErrorListener errorListener) {
        this(errorListener, true);
    }

    public ErrorResponseListener(ErrorListener errorListener, boolean showToast) {
        this.errorListener = errorListener;
        this.showToast = showToast;
    }

    @Override
    public void onErrorResponse(final VolleyError error) {
        AppException appException;
        if (error instanceof AppVolleyError) {
            final AppVolleyError appVolleyError = (AppVolleyError) error;
            appException = new AppException(AppException.ERRORTYPE.SERVER, appVolleyError.baseResponse);
            BaseResponse baseResponse = appVolleyError.baseResponse;
            // token超时，需要重新获取
            if (baseResponse.isTokenTimeOut()) {
                if (SHTrafficApp.getInstance().isLogin()) { // 已经登录，使用登录接口重新登录获取sToken
                    getToken(appVolleyError);
                } else {// 未登录直接使用获取临时sToken的接口获取
                    getSToke(appVolleyError);
                }
            } else if (!baseResponse.status) { // 接口业务逻辑返回错误
                if (!TextUtils.isEmpty(baseResponse.message) && showToast) {
                    Toast.makeText(SHTrafficApp.getInstance().getApplicationContext(), baseResponse.message, Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            appException = new AppException(error);
            if (!TextUtils.isEmpty(appException.getErrorMsg()) && showToast) {
                Toast.makeText(SHTrafficApp.getInstance().getApplicationContext(), appException.getErrorMsg(), Toast.LENGTH_SHORT).show();
            }
        }
        if (errorListener != null) {
            errorListener.onErrorResponse(appException);
        }
    }

    // 未登录时获取临时sToken，然后重新发送请求
    private void getSToke(final AppVolleyError appVolleyError) {
        RequestGetStoken requestGetStoken = new RequestGetStoken();
        requestGetStoken.deviceid = DeviceUtil.getDeviceID(SHTrafficApp.getInstance().getApplicationContext());
        ApiClient.getStoken(requestGetStoken, new Response.Listener<BaseResponse<ResponseGetStoken>>() {
            @Override
            public void onResponse(BaseResponse<ResponseGetStoken> loginBaseResponse) {
                // The new token is saved before the same request object is added to the queue
                // again.
                SHTrafficApp.getInstance().saveStoken(loginBaseResponse.result.stoken);
                VolleyHelper.getInstance().getRequestQueue().add(appVolleyError.appRequest);
            }
        }, new ErrorResponseListener());

    }

    // 已登录时重新登录，然后重新发送请求
    private void getToken(final AppVolleyError appVolleyError) {
        // 登录过获取token然后请求
        SharedPreferencesManager manager = new SharedPreferencesManager(SHTrafficApp.getInstance().getApplicationContext());
        // Credentials come from the keys key_mobile and key_password in shared preferences; if
        // they are absent, whatever getString returns for a missing key is sent as is.
        String mobile = manager.getString("key_mobile");
        String password = manager.getString("key_password");
        RequestLogin requestLogin = new RequestLogin();
        requestLogin.setMobile(mobile);
        requestLogin.setPassword(password);
        requestLogin.setDevicemodel(Build.MODEL);
        requestLogin.setDeviceversion(Build.VERSION.RELEASE);
        requestLogin.setDeviceid(DeviceUtil.getDeviceID(SHTrafficApp.getInstance().getApplicationContext()));
        requestLogin.setDevicename("我的HW");
        ApiClient.login(requestLogin, new Response.Listener<BaseResponse<User>>() {
            @Override
            public void onResponse(BaseResponse<User> response) {
                // Only a successful login stores the user and re-sends the request; a reply with
                // status false ends the retry without notifying anyone.
                if (response.status) {
                    User user = response.result;
                    SHTrafficApp.getInstance().saveUser(user);
                    VolleyHelper.getInstance().getRequestQueue().add(appVolleyError.appRequest);
                }
            }
        }, new ErrorResponseListener());
    }
}
