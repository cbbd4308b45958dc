/*
 * Changes the account password using a phone number, an SMS code and a new password. The code
 * button checks the number, disables itself, starts a 60-second countdown and calls
 * ApiClient.verify directly; a server refusal or a network error re-enables it early. Commit
 * validates every field in a fixed order, keeps the number and password, and sends the hashed
 * password through the presenter. motifySucess then rewrites the stored auto-login credentials.
 * The countdown timer is shared state, cancelled by resetYzmButton, by a restart and in onDestroy.
 */
package com.vallavia.pad.ui.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.vallavia.base.AppException;
import com.vallavia.base.SharedPreferencesManager;
import com.vallavia.pad.R;
import com.vallavia.pad.SHTrafficApp;
import com.vallavia.pad.contract.MotifyPWDContract;
import com.vallavia.pad.network.ErrorResponseListener;
import com.vallavia.pad.network.api.ApiClient;
import com.vallavia.pad.network.request.RequestVerify;
import com.vallavia.pad.network.response.BaseResponse;
import com.vallavia.pad.presenter.MotifyPWDPresenter;
import com.vallavia.util.BaseUtil;

/**
 * 修改密码：手机号（登录时保存的号码，没有时手动输入）+ 短信验证码 + 新密码。
 * 新密码与忘记密码一样以MD5(密码)提交；成功后更新本地保存的登录密码，以便下次自动登录。
 */
public class MotifyPWDActivity extends BaseActivity implements MotifyPWDContract.View, View.OnClickListener {

    /** 验证码重发等待秒数 */
    private static final int YZM_WAIT_SECONDS = 60;

    private LinearLayout btnBack;
    private TextView txtTitle;
    private EditText txtMobile;
    private EditText txtYzm;
    private Button btnGetYzm;
    private EditText txtNewPwd;
    private EditText txtConfirmPwd;
    private Button btnCommit;

    private MotifyPWDContract.Presenter mPresenter;
    private CountDownTimer yzmTimer;

    /**
     * Set only by a commit that passed validation and read back by motifySucess; both stay null
     * until such a commit.
     */
    private String mobile;
    private String newPWD;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_motify_pwd);
        hideToolBar();
        initView();
        new MotifyPWDPresenter(this, this);
    }

    private void initView() {
        btnBack = (LinearLayout) findViewById(R.id.btn_back);
        txtTitle = (TextView) findViewById(R.id.txt_Title);
        txtMobile = (EditText) findViewById(R.id.txt_mobile);
        txtYzm = (EditText) findViewById(R.id.txt_yzm);
        btnGetYzm = (Button) findViewById(R.id.btn_getYzm);
        txtNewPwd = (EditText) findViewById(R.id.txt_newPwd);
        txtConfirmPwd = (EditText) findViewById(R.id.txt_confirmPwd);
        btnCommit = (Button) findViewById(R.id.btn_commit);

        btnBack.setVisibility(View.VISIBLE);
        txtTitle.setText("修改密码");
        btnBack.setOnClickListener(this);
        btnGetYzm.setOnClickListener(this);
        btnCommit.setOnClickListener(this);

        // 登录时保存的手机号；有则固定显示，没有则由用户输入
        String savedMobile = new SharedPreferencesManager(SHTrafficApp.getInstance().getApplicationContext())
                .getString(SharedPreferencesManager.KEY_MOBILE);
        // When a number was saved at login, the field is locked, so the code request and the
        // commit both use that number.
        if (!TextUtils.isEmpty(savedMobile)) {
            txtMobile.setText(savedMobile);
            txtMobile.setEnabled(false);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_getYzm:
                getYzm();
                break;
            case R.id.btn_commit:
                commit();
                break;
            default:
                break;
        }
    }

    /**
     * 检查手机号，返回null表示有误（已提示）
     */
    private String checkMobile() {
        String phone = txtMobile.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(MotifyPWDActivity.this, "手机号不能为空", Toast.LENGTH_SHORT).show();
            return null;
        }
        // The number must be exactly 11 digits starting with 1 after trimming; for example,
        // 13800138000 passes, while a 10-digit number or one starting with 2 fails.
        if (!phone.matches("1\\d{10}")) {
            Toast.makeText(MotifyPWDActivity.this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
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
        // repeated taps cannot send a second code while one is pending.
        btnGetYzm.setEnabled(false);
        startYzmCountDown();
        ApiClient.verify(requestVerify, new Response.Listener<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response) {
                if (response.status) {
                    Toast.makeText(MotifyPWDActivity.this, "验证码已发送", Toast.LENGTH_SHORT).show();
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

    private void startYzmCountDown() {
        // Any running timer is cancelled first so two countdowns never write the button text.
        if (yzmTimer != null) {
            yzmTimer.cancel();
        }
        yzmTimer = new CountDownTimer(YZM_WAIT_SECONDS * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The value is truncated by integer division; for example, 59400 ms left shows 59.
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
        // Cancelling also stops a pending onFinish from resetting the button a second time.
        if (yzmTimer != null) {
            yzmTimer.cancel();
            yzmTimer = null;
        }
        btnGetYzm.setEnabled(true);
        btnGetYzm.setText("获取验证码");
    }

    private void commit() {
        String phone = checkMobile();
        if (phone == null) {
            return;
        }
        String yzm = txtYzm.getText().toString().trim();
        String pwd = txtNewPwd.getText().toString();
        String confirm = txtConfirmPwd.getText().toString();
        // The checks stop at the first failure, and nothing is sent unless all pass. The password
        // must be 6 to 16 characters, so "abc12" fails the length check before the
        // letters-and-digits check.
        if (TextUtils.isEmpty(yzm)) {
            Toast.makeText(MotifyPWDActivity.this, "验证码不能为空", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(pwd)) {
            Toast.makeText(MotifyPWDActivity.this, "密码不能为空", Toast.LENGTH_SHORT).show();
        } else if (pwd.length() < 6) {
            Toast.makeText(MotifyPWDActivity.this, "密码至少为6位", Toast.LENGTH_SHORT).show();
        } else if (pwd.length() > 16) {
            Toast.makeText(MotifyPWDActivity.this, "密码最多为16位", Toast.LENGTH_SHORT).show();
        } else if (!BaseUtil.isPWDNO(pwd)) {
            Toast.makeText(MotifyPWDActivity.this, "密码只能为数字或字母", Toast.LENGTH_SHORT).show();
        } else if (!pwd.equals(confirm)) {
            Toast.makeText(MotifyPWDActivity.this, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
        } else {
            mobile = phone;
            newPWD = pwd;
            // 与忘记密码相同：服务端保存MD5(密码)，登录时再发送SHA1(MD5(密码)+"#"+手机号)
            mPresenter.motifyPWD(mobile, BaseUtil.MD5(newPWD), yzm);
        }
    }

    @Override
    public void setPresenter(MotifyPWDContract.Presenter presenter) {
        mPresenter = presenter;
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
        Toast.makeText(MotifyPWDActivity.this, "修改密码失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void motifySucess() {
        // 更新自动登录用的手机号和密码（与LoginPresenter保存的格式一致）
        SharedPreferencesManager manager = new SharedPreferencesManager(SHTrafficApp.getInstance().getApplicationContext());
        // Both keys are rewritten together because the stored hash includes the mobile; a hash
        // saved for a different number would not match this account.
        manager.saveString(SharedPreferencesManager.KEY_MOBILE, mobile);
        manager.saveString(SharedPreferencesManager.KEY_PASSWORD, BaseUtil.SHA1(BaseUtil.MD5(newPWD) + "#" + mobile));
        Toast.makeText(MotifyPWDActivity.this, "密码修改成功", Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    protected void onDestroy() {
        // The timer is cancelled before super.onDestroy so no later tick updates the button of a
        // destroyed screen.
        if (yzmTimer != null) {
            yzmTimer.cancel();
            yzmTimer = null;
        }
        super.onDestroy();
    }
}
