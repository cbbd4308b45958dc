/*
 * Reuses the whole ForgetPWDActivity flow with a title-bar layout and a back button in place of
 * cancel, and sends the user to ForgetPWDVerifySecondActivity once the code passes.
 */
package com.vallavia.pad.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vallavia.pad.R;

/**
 * 忘记密码第一步（带标题栏，由LoginSecondActivity进入）：与ForgetPWDActivity相同（输入手机号，获取并校验短信验证码），
 * 通过后带着手机号和验证码进入ForgetPWDVerifySecondActivity设置新密码。
 */
public class ForgetPWDSecondActivity extends ForgetPWDActivity {

    @BindView(R.id.btn_back)
    LinearLayout btnBack;
    @BindView(R.id.txt_Title)
    TextView txtTitle;

    /**
     * Replaces the base layout and skips the translucent status bar; the title and back button can
     * only be set after ButterKnife.bind has filled the fields.
     */
    @Override
    protected void initView() {
        setContentView(R.layout.activity_forget_pwd_second);
        ButterKnife.bind(this);
        txtTitle.setText("忘记密码");
        btnBack.setVisibility(View.VISIBLE);
    }

    @OnClick({R.id.btn_back, R.id.btn_getYzm, R.id.btn_next})
    @Override
    public void onClick(View view) {
        // Back is handled here; code and next clicks fall through to the base switch.
        if (view.getId() == R.id.btn_back) {
            finish();
        } else {
            super.onClick(view);
        }
    }

    @Override
    protected Class<?> verifyScreen() {
        return ForgetPWDVerifySecondActivity.class;
    }
}
