/*
 * Runs the first step of password recovery. The user enters a phone number and requests an SMS
 * code, then the number and code are sent back through the same ApiClient.verify call to be
 * checked. getYzm and checkYzm both validate the number with checkMobile first. getYzm also locks
 * the code button behind a 60-second CountDownTimer, which resetYzmButton undoes on failure or
 * when the timer ends. When the code passes, checkYzm opens the screen returned by verifyScreen,
 * passes both values as extras and closes itself; initView and verifyScreen can be overridden to
 * change the layout and target.
 */
package com.vallavia.pad.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.vallavia.base.AppException;
import com.vallavia.pad.R;
import com.vallavia.pad.network.ErrorResponseListener;
import com.vallavia.pad.network.api.ApiClient;
import com.vallavia.pad.network.request.RequestVerify;
import com.vallavia.pad.network.response.BaseResponse;
import com.vallavia.util.DeviceUtil;

/**
 * 忘记密码第一步（全屏，由LoginActivity进入）：输入手机号，获取并校验短信验证码，
 * 通过后带着手机号和验证码进入ForgetPWDVerifyActivity设置新密码。
 */
public class ForgetPWDActivity extends BaseActivity {

    /** 验证码重发等待秒数 */
    private static final int YZM_WAIT_SECONDS = 60;

    @BindView(R.id.btn_cancel)
    Button btnCancel;
    @BindView(R.id.txt_mobile)
    EditText txtMobile;
    @BindView(R.id.txt_yzm)
    EditText txtYzm;
    @BindView(R.id.btn_getYzm)
    Button btnGetYzm;
    @BindView(R.id.btn_next)
    Button btnNext;

    private CountDownTimer yzmTimer;
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView sets the layout and binds the view fields, so it must run before anything
        // touches them; a subclass changes the layout by overriding initView rather than onCreate.
        initView();
        hideToolBar();
    }

    /** 布局（全屏，透明状态栏）并绑定控件 */
    protected void initView() {
        setContentView(R.layout.activity_forget_pwd);
        //透明状态栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        DeviceUtil.setStatusBarTransitation(this, R.color.transparent);
        ButterKnife.bind(this);
    }

    /** 验证码通过后设置新密码的界面 */
    protected Class<?> verifyScreen() {
        // Overridden by ForgetPWDSecondActivity; checkYzm reads it only after the server has
        // accepted the code.
        return ForgetPWDVerifyActivity.class;
    }

    @OnClick({R.id.btn_cancel, R.id.btn_getYzm, R.id.btn_next})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.btn_getYzm:
                getYzm();
                break;
            case R.id.btn_next:
                checkYzm();
                break;
        }
    }

    /**
     * 检查手机号，返回null表示有误（已提示）
     */
    private String checkMobile() {
        // The number is trimmed and must then be exactly 11 digits starting with 1. Ten or twelve
        // digits, or a leading 2, are rejected with a toast.
        String phone = txtMobile.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(ForgetPWDActivity.this, "手机号不能为空", Toast.LENGTH_SHORT).show();
            return null;
        }
        if (!phone.matches("1\\d{10}")) {
            Toast.makeText(ForgetPWDActivity.this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            return null;
        }
        return phone;
    }

    private void getYzm() {
        String phone = checkMobile();
        if (phone == null) {
            return;
        }
        RequestVerify requestVerify = new RequestVerify();
        requestVerify.mobile = phone;
        // The button is disabled and the countdown started before the request goes out, so
        // repeated taps cannot send a second request while one is pending. Both failure paths call
        // resetYzmButton so the user can retry at once.
        btnGetYzm.setEnabled(false);
        startYzmCountDown();
        ApiClient.verify(requestVerify, new Response.Listener<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response) {
                // A response with status false still arrives here. In that case the server's
                // message is shown and the button is freed, just as on a network error.
                if (response.status) {
                    Toast.makeText(ForgetPWDActivity.this, "验证码已发送", Toast.LENGTH_SHORT).show();
                } else {
                    showApiError(new AppException(AppException.ERRORTYPE.SERVER, response.message));
                    resetYzmButton();
                }
            }
        }, new ErrorResponseListener(new ErrorResponseListener.ErrorListener() {
            @Override
            public void onErrorResponse(AppException e) {
                resetYzmButton();
            }
        }));
    }

    /**
     * 向服务器校验手机号和验证码，正确后进入设置新密码
     */
    private void checkYzm() {
        // The number is checked again because it may have been edited after the code was sent. The
        // code only has to be non-empty here; the server decides whether it is right.
        final String phone = checkMobile();
        if (phone == null) {
            return;
        }
        final String yzm = txtYzm.getText().toString().trim();
        if (TextUtils.isEmpty(yzm)) {
            Toast.makeText(ForgetPWDActivity.this, "验证码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        RequestVerify requestVerify = new RequestVerify();
        requestVerify.mobile = phone;
        requestVerify.yzm = yzm;
        // The loading dialog is hidden on both the response path and the error path, so every
        // outcome closes it.
        showLoadingDialog();
        ApiClient.verify(requestVerify, new Response.Listener<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response) {
                hideLoadingDialog();
                if (response.status) {
                    // Both values go as extras under the keys mobile and yzm; finish then closes
                    // this step so pressing back does not return to it.
                    intent = new Intent(ForgetPWDActivity.this, verifyScreen());
                    intent.putExtra("mobile", phone);
                    intent.putExtra("yzm", yzm);
                    startActivity(intent);
                    finish();
                } else {
                    showApiError(new AppException(AppException.ERRORTYPE.SERVER, response.message));
                }
            }
        }, new ErrorResponseListener(new ErrorResponseListener.ErrorListener() {
            @Override
            public void onErrorResponse(AppException e) {
                hideLoadingDialog();
            }
        }));
    }

    private void startYzmCountDown() {
        // Any running timer is cancelled first, so two timers never write to the button at the
        // same time.
        if (yzmTimer != null) {
            yzmTimer.cancel();
        }
        // Ticks once a second for 60 seconds. The label uses integer division, so with 59,400 ms
        // left it shows 59.
        yzmTimer = new CountDownTimer(YZM_WAIT_SECONDS * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                btnGetYzm.setText((millisUntilFinished / 1000) + "秒后重发");
            }

            @Override
            public void onFinish() {
                resetYzmButton();
            }
        };
        yzmTimer.start();
    }

    /**
     * Shared by the timer's end and both failure paths. It also cancels a running timer, so a
     * later tick cannot overwrite the restored label.
     */
    private void resetYzmButton() {
        if (yzmTimer != null) {
            yzmTimer.cancel();
            yzmTimer = null;
        }
        btnGetYzm.setEnabled(true);
        btnGetYzm.setText("获取验证码");
    }

    @Override
    protected void onDestroy() {
        // Stops the timer so onTick and onFinish no longer touch the button after the activity is
        // gone.
        if (yzmTimer != null) {
            yzmTimer.cancel();
            yzmTimer = null;
        }
        super.onDestroy();
    }
}
