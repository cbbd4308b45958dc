/*
 * Logs a user in with mobile and password plus device details, then on success saves the user,
 * registers a push alias, stores the credentials and opens the main screen. The alias is set
 * through a Handler message rather than directly, so the timeout retry in the TagAliasCallback can
 * post the same message again after 60 seconds. Server-side failures are shown via showApiError on
 * the view cast to BaseActivity, and network failures only hide the loading indicator.
 */
package com.vallavia.pad.presenter;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.android.volley.Response;
import com.vallavia.base.AppException;
import com.vallavia.base.SharedPreferencesManager;
import com.vallavia.pad.SHTrafficApp;
import com.vallavia.pad.bean.User;
import com.vallavia.pad.contract.LoginContract;
import com.vallavia.pad.network.ErrorResponseListener;
import com.vallavia.pad.network.api.ApiClient;
import com.vallavia.pad.network.request.RequestLogin;
import com.vallavia.pad.network.response.BaseResponse;
import com.vallavia.pad.ui.activity.BaseActivity;
import com.vallavia.util.DeviceUtil;

import java.util.Set;

public class LoginPresenter implements LoginContract.Presenter {
    private static final String TAG = "LoginPresenter";

    private Context mContext;

    private LoginContract.View mLoginView;

    public LoginPresenter(Context context, LoginContract.View view) {
        mLoginView = view;
        mLoginView.setPresenter(this);
        this.mContext = context;
    }

    @Override
    public void start() {

    }

    @Override
    public void login(final String mobile, final String pwd) {
        mLoginView.showLoading();
        RequestLogin requestLogin = new RequestLogin();
        requestLogin.setMobile(mobile);
        requestLogin.setPassword(pwd);
        requestLogin.setDevicemodel(Build.MODEL); // 设备型号
        requestLogin.setDeviceversion(Build.VERSION.RELEASE); // 设备版本号
        requestLogin.setDeviceid(DeviceUtil.getDeviceID(mContext)); // 设备唯一标识
        // The device name is always sent as an empty string.
        requestLogin.setDevicename("");
        ApiClient.login(requestLogin, new Response.Listener<BaseResponse<User>>() {
            @Override
            public void onResponse(BaseResponse<User> baseResponse) {
                if (baseResponse.status) {
                    User user = baseResponse.result;
                    // The user is stored app-wide before the alias and navigation steps, which
                    // depend on user.userid.
                    SHTrafficApp.getInstance().saveUser(user);

                    // 设置 tag 和 alias
                    setAlias(String.valueOf(user.userid));
                    // 保存登录用户名和密码
                    SharedPreferencesManager spManager = new SharedPreferencesManager(mContext);
                    // Mobile and password are saved under these keys exactly as entered.
                    spManager.saveString("key_mobile", mobile);
                    spManager.saveString("key_password", pwd);

                    // Navigation happens before hideLoading, so the indicator is dismissed after
                    // the main screen is requested.
                    mLoginView.toMainActivity();
                    mLoginView.hideLoading();
                } else {
                    ((BaseActivity) mLoginView).showApiError(new AppException(AppException.ERRORTYPE.SERVER, baseResponse.message));
                    mLoginView.hideLoading();
                }
            }
        }, new ErrorResponseListener(new ErrorResponseListener.ErrorListener() {
            @Override
            public void onErrorResponse(AppException volleyError) {
                mLoginView.hideLoading();
            }
        }));
    }

    private static final int MSG_SET_ALIAS = 1001;// 别名
    /**
     * Built without an explicit Looper, so messages run on the thread that created the presenter,
     * and both the first attempt and the retries pass through here.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case MSG_SET_ALIAS:
                    // The alias arrives as msg.obj; tags are passed as null and results go to
                    // mAliasCallback.
                    JPushInterface.setAliasAndTags(mContext.getApplicationContext(), (String) msg.obj, null, mAliasCallback);
                    break;

                default:
                    Log.i(TAG, "Unhandled msg - " + msg.what);
            }
        }
    };

    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs;
            switch (code) {
                case 0:
                    logs = "Set tag and alias success";
                    Log.i(TAG, logs);
                    break;

                // Code 6002 is logged as a timeout; the same alias is re-posted after 1000 * 60 =
                // 60000 ms, which repeats until a non-timeout code comes back.
                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    Log.i(TAG, logs);
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                    break;

                // Any other non-zero code is logged as an error with no retry.
                default:
                    logs = "Failed with errorCode = " + code;
                    Log.e(TAG, logs);
            }

        }

    };

    private void setAlias(String alias) {
        // Posts the alias for immediate handling on the Handler's thread.
        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alias));
    }
}
