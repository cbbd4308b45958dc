/*
 * Runs the second login screen. After binding its views, it titles the page, shows the back button
 * and creates a LoginPresenter that it talks to through LoginContract. Every click goes to
 * onClick, which does one of three things: leaves the screen; opens the forget-password or
 * register screen; or checks both inputs and passes the phone number and a hashed password to the
 * presenter. The other public methods are the LoginContract.View callbacks: they show or hide the
 * loading dialog, or open MainActivity on the user tab.
 */
package com.vallavia.pad.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vallavia.pad.R;
import com.vallavia.pad.contract.LoginContract;
import com.vallavia.pad.presenter.LoginPresenter;
import com.vallavia.util.BaseUtil;

public class LoginSecondActivity extends BaseActivity implements LoginContract.View {


    @BindView(R.id.txt_pwd)
    EditText txtMobile;
    @BindView(R.id.txt_password)
    EditText txtPassword;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.btn_register)
    TextView btnRegister;
    @BindView(R.id.btn_forgetPWD)
    TextView btnForgetPWD;
    @BindView(R.id.btn_back)
    LinearLayout btnBack;
    @BindView(R.id.txt_Title)
    TextView txtTitle;

    /**
     * Shared by every navigation from this screen; it only ever holds the Intent most recently
     * started.
     */
    private Intent intent;
    private LoginContract.Presenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_second);
        // Binding has to come after setContentView, because the annotated views are looked up in
        // the layout just set.
        ButterKnife.bind(this);
        hideToolBar();
        txtTitle.setText("登录");
        btnBack.setVisibility(View.VISIBLE);

        // The activity is passed both as context and as the contract view; setPresenter may later
        // replace this instance.
        mPresenter = new LoginPresenter(this, this);
    }

    @OnClick({R.id.btn_back, R.id.btn_forgetPWD, R.id.btn_login, R.id.btn_register})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_forgetPWD:
                intent = new Intent(LoginSecondActivity.this, ForgetPWDSecondActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_login:
                // Neither input is trimmed, so a field holding only spaces passes the emptiness
                // checks below.
                String mobile = txtMobile.getText().toString();
                String password = txtPassword.getText().toString();
                if (TextUtils.isEmpty(mobile)) {
                    Toast.makeText(LoginSecondActivity.this, "手机号不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(password)) {
                    Toast.makeText(LoginSecondActivity.this, "密码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The presenter gets the password only in hashed form: MD5 of the password, joined
                // to the phone number with '#', then SHA1 of that string. For example, mobile
                // 13800000000 and password abc give SHA1(MD5("abc") + "#13800000000").
                mPresenter.login(mobile, BaseUtil.SHA1(BaseUtil.MD5(password) + "#" + mobile));
                break;
            case R.id.btn_register:
                intent = new Intent(LoginSecondActivity.this, RegisterSecondActivity.class);
                startActivity(intent);
                break;
        }
    }


    @Override
    public void showFailedError() {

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
    public void toMainActivity() {
        intent = new Intent(this, MainActivity.class);
        // Tab 4 makes MainActivity open its user tab and show the settings menu item instead of
        // volume. finish then drops this screen, so Back from the main screen does not return
        // here.
        intent.putExtra("tab", 4);
        startActivity(intent);
        finish();
    }

    @Override
    public void setPresenter(LoginContract.Presenter presenter) {
        mPresenter = presenter;
    }
}
