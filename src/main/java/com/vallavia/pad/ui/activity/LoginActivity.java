/*
 * Login screen that checks the phone number and password are filled in, hashes the password and
 * hands both to the presenter. The presenter answers through toMainActivity on success or
 * showFailedError on failure. The other buttons open registration or password recovery on top of
 * this screen, or enter the main screen without logging in.
 */
package com.vallavia.pad.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vallavia.pad.R;
import com.vallavia.pad.contract.LoginContract;
import com.vallavia.pad.presenter.LoginPresenter;
import com.vallavia.util.BaseUtil;
import com.vallavia.util.DeviceUtil;

public class LoginActivity extends BaseActivity implements LoginContract.View {
    private static final String TAG = "LoginActivity";

    @BindView(R.id.txt_username)
    EditText txtUsername;;
    @BindView(R.id.txt_password)
    EditText txtPassword;
    @BindView(R.id.btn_register)
    TextView btnRegister;
    @BindView(R.id.btn_forgetPWD)
    TextView btnForgetPWD;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.btn_enter)
    Button btnEnter;

    private LoginContract.Presenter mPresenter;
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        //透明状态栏
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        DeviceUtil.setStatusBarTransitation(this,R.color.transparent);

        // Binding comes after setContentView, since the views it looks up live in that layout.
        ButterKnife.bind(this);
        hideToolBar();
        mPresenter = new LoginPresenter(this, this);
    }

    /**
     * Checks run in order: an empty phone number stops before the password is checked, and an
     * empty password stops before any request.
     */
    @OnClick({R.id.btn_login, R.id.btn_register, R.id.btn_forgetPWD,R.id.btn_enter})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                String tel = txtUsername.getText().toString();
                String pwd = txtPassword.getText().toString();
                if (TextUtils.isEmpty(tel)) {
                    Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(pwd)) {
                    Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    // The digest sent is SHA-1 of the password's MD5 followed by "#" and the phone
                    // number. The same password therefore yields different values for different
                    // numbers, and the typed password itself is not passed to the presenter.
                    mPresenter.login(tel, BaseUtil.SHA1(BaseUtil.MD5(pwd)+"#"+tel));
                }
                break;
            case R.id.btn_register:
                intent = new Intent(this, RegisterActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_forgetPWD:
                intent = new Intent(this,ForgetPWDActivity.class);
                startActivity(intent);
                break;
            // Enters without logging in; finishing removes this screen so back does not return to
            // it.
            case R.id.btn_enter:
                intent = new Intent(this,MainActivity.class);
                startActivity(intent);
                finish();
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

    /**
     * Called by the presenter on success; this screen is finished for the same reason.
     */
    @Override
    public void toMainActivity() {
        intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Whatever failure the presenter reports, the same network toast is shown.
     */
    @Override
    public void showFailedError() {
        Toast.makeText(this, "网络断开，请检查网络", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setPresenter(LoginContract.Presenter presenter) {
        mPresenter = presenter;
    }

}
