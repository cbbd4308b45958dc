/*
 * Runs the sign-up screen: the user enters a phone number, asks for an SMS code, then enters the
 * code and a password and submits. getYzm sends the code request directly through ApiClient and
 * locks the request button behind a countdown, while register validates the form and hands the
 * phone, the hashed password and the code to the presenter. The presenter answers through the View
 * methods. On success, toMainActivity stores login data from the mobile and pwd fields that
 * register saved and opens the screen given by mainIntent. initView and mainIntent are the hooks
 * that RegisterSecondActivity overrides.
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
import com.vallavia.base.SharedPreferencesManager;
import com.vallavia.pad.R;
import com.vallavia.pad.SHTrafficApp;
import com.vallavia.pad.contract.RegisterContract;
import com.vallavia.pad.network.ErrorResponseListener;
import com.vallavia.pad.network.api.ApiClient;
import com.vallavia.pad.network.request.RequestVerify;
import com.vallavia.pad.network.response.BaseResponse;
import com.vallavia.pad.presenter.RegisterPresenter;
import com.vallavia.util.BaseUtil;
import com.vallavia.util.DeviceUtil;

/**
 * 注册（全屏，由LoginActivity进入）：手机号 + 短信验证码 + 密码。
 * 密码与忘记密码一样以MD5(密码)提交；注册成功后保存自动登录用的手机号和密码，进入主界面。
 */
public class RegisterActivity extends BaseActivity implements RegisterContract.View {

    /** 验证码重发等待秒数 */
    private static final int YZM_WAIT_SECONDS = 60;

    /**
     * The bound fields are package-visible because the binding class in this package assigns them
     * directly.
     */
    @BindView(R.id.btn_cancel)
    Button btnCancel;
    @BindView(R.id.txt_mobile)
    EditText txtMobile;
    @BindView(R.id.txt_yzm)
    EditText txtYzm;
    @BindView(R.id.btn_getYzm)
    Button btnGetYzm;
    @BindView(R.id.txt_pwd)
    EditText txtPwd;
    @BindView(R.id.btn_register)
    Button btnRegister;

    private RegisterContract.Presenter mPresenter;
    private CountDownTimer yzmTimer;
    private Intent intent;
    /**
     * mobile and pwd hold the last submitted values; register() writes them just before the
     * presenter call, and toMainActivity() reads them later.
     */
    private String mobile;
    private String pwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView runs before hideToolBar and before the presenter is created, and a subclass
        // override replaces the whole layout and binding step.
        initView();
        hideToolBar();
        mPresenter = new RegisterPresenter(this, this);
    }

    /** 布局（全屏，透明状态栏）并绑定控件 */
    protected void initView() {
        setContentView(R.layout.activity_register);
        //透明状态栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        DeviceUtil.setStatusBarTransitation(this, R.color.transparent);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.btn_cancel, R.id.btn_getYzm, R.id.btn_register})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.btn_getYzm:
                getYzm();
                break;
            case R.id.btn_register:
                register();
                break;
        }
    }

    /**
     * 检查手机号，返回null表示有误（已提示）
     */
    private String checkMobile() {
        // The input is trimmed, so surrounding spaces do not fail the format check.
        String phone = txtMobile.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(RegisterActivity.this, "手机号不能为空", Toast.LENGTH_SHORT).show();
            return null;
        }
        // matches() tests the whole string: 11 digits with a leading 1 pass, while 10 or 12
        // digits, or a leading 2, fail.
        if (!phone.matches("1\\d{10}")) {
            Toast.makeText(RegisterActivity.this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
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
        // The button is disabled and the countdown started before the request, so repeated taps
        // cannot send a second code while the first request is in flight.
        btnGetYzm.setEnabled(false);
        startYzmCountDown();
        ApiClient.verify(requestVerify, new Response.Listener<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response) {
                if (response.status) {
                    Toast.makeText(RegisterActivity.this, "验证码已发送", Toast.LENGTH_SHORT).show();
                } else {
                    showApiError(new AppException(AppException.ERRORTYPE.SERVER, response.message));
                    // On a server refusal, as on a network failure below, the button is released
                    // at once instead of waiting out the countdown.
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

    private void startYzmCountDown() {
        // Any running timer is cancelled first, so two timers never write to the button.
        if (yzmTimer != null) {
            yzmTimer.cancel();
        }
        yzmTimer = new CountDownTimer(YZM_WAIT_SECONDS * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Uses integer division of the remaining milliseconds; for example, 42300 ms shows
                // "42秒后重发".
                btnGetYzm.setText((millisUntilFinished / 1000) + "秒后重发");
            }

            @Override
            public void onFinish() {
                resetYzmButton();
            }
        };
        yzmTimer.start();
    }

    private void resetYzmButton() {
        // Called from onFinish and from both failure paths; cancelling here stops a timer that is
        // still counting when a request fails early.
        if (yzmTimer != null) {
            yzmTimer.cancel();
            yzmTimer = null;
        }
        btnGetYzm.setEnabled(true);
        btnGetYzm.setText("获取验证码");
    }

    private void register() {
        String phone = checkMobile();
        if (phone == null) {
            return;
        }
        String yzm = txtYzm.getText().toString().trim();
        // The password is not trimmed, so spaces count toward its length and are passed to
        // isPWDNO.
        String password = txtPwd.getText().toString();
        // The checks run in order and only the first failure is shown. The length must be 6 to 16
        // characters inclusive, so 6 and 16 pass while 5 and 17 fail.
        if (TextUtils.isEmpty(yzm)) {
            Toast.makeText(RegisterActivity.this, "验证码不能为空", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(password)) {
            Toast.makeText(RegisterActivity.this, "密码不能为空", Toast.LENGTH_SHORT).show();
        } else if (password.length() < 6) {
            Toast.makeText(RegisterActivity.this, "密码至少为6位", Toast.LENGTH_SHORT).show();
        } else if (password.length() > 16) {
            Toast.makeText(RegisterActivity.this, "密码最多为16位", Toast.LENGTH_SHORT).show();
        } else if (!BaseUtil.isPWDNO(password)) {
            Toast.makeText(RegisterActivity.this, "密码只能为数字或字母", Toast.LENGTH_SHORT).show();
        } else {
            mobile = phone;
            pwd = password;
            // Only the MD5 of the password is sent; the plain text stays in pwd for the stored
            // login value.
            mPresenter.register(mobile, BaseUtil.MD5(pwd), yzm);
        }
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

    @Override
    public void showFailedError() {
        Toast.makeText(RegisterActivity.this, "注册失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void toMainActivity() {
        // 保存自动登录用的手机号和密码（与LoginPresenter保存的格式一致）
        SharedPreferencesManager manager = new SharedPreferencesManager(SHTrafficApp.getInstance().getApplicationContext());
        manager.saveString(SharedPreferencesManager.KEY_MOBILE, mobile);
        // Built from the plain pwd and mobile kept by register(), so this must follow a register()
        // call on the same instance.
        manager.saveString(SharedPreferencesManager.KEY_PASSWORD, BaseUtil.SHA1(BaseUtil.MD5(pwd) + "#" + mobile));
        intent = mainIntent();
        startActivity(intent);
        finish();
    }

    /** 注册成功后进入的主界面 */
    protected Intent mainIntent() {
        return new Intent(this, MainActivity.class);
    }

    @Override
    public void setPresenter(RegisterContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops onTick from writing to the button after the activity is gone.
        if (yzmTimer != null) {
            yzmTimer.cancel();
            yzmTimer = null;
        }
        super.onDestroy();
    }
}
