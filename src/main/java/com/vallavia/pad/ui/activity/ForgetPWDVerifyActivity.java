/*
 * Second step of a password reset: shows the mobile number passed in the launching Intent, checks
 * the new password typed by the user, and asks a ForgetPWDPresenter to reset it with the mobile,
 * the MD5 of the password and the yzm extra. The activity is the presenter's view, so the flow
 * continues through callbacks: resetPWDSuccess logs in with a digest of the new password, and
 * toMainActivity stores the mobile and that digest in shared preferences before opening
 * MainActivity. mobile, yzm and newPWD are fields because these callbacks arrive after onClick has
 * returned and need the same values.
 */
package com.vallavia.pad.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vallavia.base.SharedPreferencesManager;
import com.vallavia.pad.R;
import com.vallavia.pad.SHTrafficApp;
import com.vallavia.pad.contract.ForgetPWDContract;
import com.vallavia.pad.presenter.ForgetPWDPresenter;
import com.vallavia.util.BaseUtil;
import com.vallavia.util.DeviceUtil;

public class ForgetPWDVerifyActivity extends BaseActivity implements ForgetPWDContract.View{

    private String mobile;
    private String newPWD;
    private String yzm;
    private Intent intent;
    private ForgetPWDContract.Presenter mPresenter;
    @BindView(R.id.btn_cancel)
    Button btnCancel;
    @BindView(R.id.txt_pwd)
    EditText txtPwd;
    @BindView(R.id.txt_mobile)
    TextView txtMobile;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwdverify);
        ButterKnife.bind(this);
        // Makes the status bar translucent so the layout can draw under it; the next call then
        // gives it a transparent colour.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        DeviceUtil.setStatusBarTransitation(this, R.color.transparent);
        hideToolBar();
        initView();
        // Created after initView, so mobile and yzm are already read; setPresenter can later
        // replace this instance.
        mPresenter = new ForgetPWDPresenter(this, this);
    }

    private void initView() {
        // Both extras are read once here and reused by every reset attempt; either may be null if
        // the launching Intent omits it.
        mobile = getIntent().getStringExtra("mobile");
        yzm = getIntent().getStringExtra("yzm");
        txtMobile.setText(mobile);
    }

    @OnClick({R.id.btn_cancel, R.id.btn_login})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.btn_login:
                // Checks run in this order and stop at the first failure with a toast: empty,
                // shorter than 6, longer than 16, then BaseUtil.isPWDNO, whose message allows only
                // digits or letters. For example "abc" stops at the 6 check, and a 17-character
                // entry stops at the 16 check.
                if (TextUtils.isEmpty(txtPwd.getText().toString())) {
                    Toast.makeText(ForgetPWDVerifyActivity.this, "密码不能为空", Toast.LENGTH_SHORT).show();
                } else if (txtPwd.getText().toString().length() < 6) {
                    Toast.makeText(ForgetPWDVerifyActivity.this, "密码至少为6位", Toast.LENGTH_SHORT).show();
                } else if (txtPwd.getText().toString().length() > 16) {
                    Toast.makeText(ForgetPWDVerifyActivity.this, "密码最多为16位", Toast.LENGTH_SHORT).show();
                } else if (!BaseUtil.isPWDNO(txtPwd.getText().toString())) {
                    Toast.makeText(ForgetPWDVerifyActivity.this, "密码只能为数字或字母", Toast.LENGTH_SHORT).show();
                } else {
                    // Stored only once every check passes, so the later callbacks hash the
                    // validated password.
                    newPWD = txtPwd.getText().toString();
                    mPresenter.resetPWD(mobile, BaseUtil.MD5(newPWD), yzm);
                }
                break;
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
    public void resetPWDSuccess() {
        // Login uses a different value than the reset: SHA1 of the MD5 result joined to the mobile
        // with '#'. For mobile 13800000000 and password abc123, the SHA1 input is MD5("abc123") +
        // "#13800000000".
        mPresenter.login(mobile, BaseUtil.SHA1(BaseUtil.MD5(newPWD) + "#" + mobile));
    }

    @Override
    public void toMainActivity() {
        SharedPreferencesManager manager = new SharedPreferencesManager(SHTrafficApp.getInstance().getApplicationContext());
        manager.saveString("key_mobile", mobile);
        // Saves the same digest that was sent to login, so both must change together; it relies on
        // newPWD having been set by the last accepted click.
        manager.saveString("key_password", BaseUtil.SHA1(BaseUtil.MD5(newPWD) + "#" + mobile));
        intent = new Intent(ForgetPWDVerifyActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void showFailedError() {
        // The same message is shown for every call to showFailedError, whatever the cause.
        Toast.makeText(ForgetPWDVerifyActivity.this, "该号码未注册!", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setPresenter(ForgetPWDContract.Presenter presenter) {
        mPresenter = presenter;
    }
}
