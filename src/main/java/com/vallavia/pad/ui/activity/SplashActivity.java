/*
 * Launch screen: starts the location upload service, reports device details, and refreshes
 * credentials before handing off to the next screen. A logged-out launch requests an stoken; a
 * logged-in launch logs in again with the saved mobile and password. Either way a message is
 * posted to the handler for 3000 ms later. The handler then opens the guide or MainActivity and
 * finishes this activity, whether or not the network calls have completed.
 */
package com.vallavia.pad.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.vallavia.base.AppException;
import com.vallavia.base.SharedPreferencesManager;
import com.vallavia.pad.LocationUploadService;
import com.vallavia.pad.R;
import com.vallavia.pad.SHTrafficApp;
import com.vallavia.pad.bean.User;
import com.vallavia.pad.network.ErrorResponseListener;
import com.vallavia.pad.network.api.ApiClient;
import com.vallavia.pad.network.request.RequestGetStoken;
import com.vallavia.pad.network.request.RequestLogin;
import com.vallavia.pad.network.request.RequestPostDeviceInfo;
import com.vallavia.pad.network.response.BaseResponse;
import com.vallavia.pad.network.response.ResponseGetStoken;
import com.vallavia.util.DeviceUtil;

/**
 * 启动页
 */
public class SplashActivity extends BaseActivity {
    private static final String TAG = "SplashActivity";

    /**
     * Message codes for the handler; any code other than GO_LOGIN leads to MainActivity.
     */
    private final int GO_LOGIN = 1;
    private final int GO_MAIN = 2;
    private SharedPreferencesManager spManager;
    /**
     * Read once in onCreate, before any delayed message can reach the handler.
     */
    private boolean isFirstOpen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        hideToolBar();

        // The service start and the device report run on every launch, regardless of login state.
        startService(new Intent(this, LocationUploadService.class));

        postDeviceInfo();

        spManager = new SharedPreferencesManager(this);
        boolean isLogined = SHTrafficApp.getInstance().isLogin();
        isFirstOpen = spManager.getBoolean("key_first_open");
        // The navigation delay is fixed at 3000 ms and does not wait for the request made just
        // before it.
        if(!isLogined){//未登录
            getStoken();
            handler.sendEmptyMessageDelayed(GO_LOGIN, 3000);
        }else{//登陆成功则自动进入上一次登录状态
            getToken();
            handler.sendEmptyMessageDelayed(GO_MAIN, 3000);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with JPushInterface.onResume below to report this activity's lifecycle to JPush.
        JPushInterface.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
    }

    private void postDeviceInfo(){
        RequestPostDeviceInfo request = new RequestPostDeviceInfo();
        request.setDevicemodel(Build.MODEL);
        request.setDeviceversion(Build.VERSION.RELEASE);
        request.setDeviceid(DeviceUtil.getDeviceID(this));
        request.setDevicename("");

        // The success body is ignored; errors are only logged.
        ApiClient.postDeviceInfo(request, new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                    }
                },new ErrorResponseListener(new ErrorResponseListener.ErrorListener() {
            @Override
            public void onErrorResponse(AppException exception) {
                Log.i(TAG, "onErrorResponse: "+exception.getErrorMsg());
            }
        },false));
    }

    private void getStoken(){
        RequestGetStoken request = new RequestGetStoken();
        request.deviceid = DeviceUtil.getDeviceID(this);
        ApiClient.getStoken(request, new Response.Listener<BaseResponse<ResponseGetStoken>>() {
            @Override
            public void onResponse(BaseResponse<ResponseGetStoken> response) {
                // Stores the stoken from a successful response. The error listener is empty, so a
                // failure saves nothing.
                SHTrafficApp.getInstance().saveStoken(response.result.stoken);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }

    private void getToken(){
        // Re-login with the saved mobile and password. The stored user is replaced only when
        // response.status is true; errors go to a default ErrorResponseListener.
        SharedPreferencesManager preferencesManager = new SharedPreferencesManager(SHTrafficApp.getInstance().getApplicationContext());
        String mobile = preferencesManager.getString("key_mobile");
        String password = preferencesManager.getString("key_password");
        RequestLogin request = new RequestLogin();
        request.setMobile(mobile);
        request.setPassword(password);
        request.setDevicemodel(Build.MODEL);
        request.setDeviceversion(Build.VERSION.RELEASE);
        request.setDeviceid(DeviceUtil.getDeviceID(SHTrafficApp.getInstance().getApplicationContext()));
        request.setDevicename("我的HW");
        ApiClient.login(request,
                new Response.Listener<BaseResponse<User>>() {
                    @Override
                    public void onResponse(BaseResponse<User> response) {
                        if (response.status) {
                            User user = response.result;
                            SHTrafficApp.getInstance().saveUser(user);
                        }
                    }
                }, new ErrorResponseListener());
    }

    /**
     * Created with no looper argument, so it is bound to the thread that builds the activity and
     * handleMessage runs there.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == GO_LOGIN) {
                // A false isFirstOpen sends the user to WelcomeGuideActivity; true goes straight
                // to MainActivity.
                if (!isFirstOpen) {
                    Intent intent = new Intent(SplashActivity.this, WelcomeGuideActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    startMainActivity();
                }
            } else {
                startMainActivity();
            }
        }
    };

    private void startMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        // Finishing removes the splash from the back stack, so Back from MainActivity does not
        // return here.
        finish();
    }

}
