/*
 * Reuses RegisterActivity's whole sign-up flow with a different layout that has its own title bar
 * and back button, and adds the "tab" extra to the intent opened after success.
 */
package com.vallavia.pad.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vallavia.pad.R;

/**
 * 注册（带标题栏，由LoginSecondActivity进入）：与RegisterActivity相同（手机号 + 短信验证码 + 密码），
 * 注册成功后进入主界面的“我的”页。
 */
public class RegisterSecondActivity extends RegisterActivity {

    @BindView(R.id.btn_back)
    LinearLayout btnBack;
    @BindView(R.id.txt_Title)
    TextView txtTitle;

    @Override
    protected void initView() {
        // Unlike the base initView, this does not set a translucent status bar.
        setContentView(R.layout.activity_register_second);
        ButterKnife.bind(this);
        txtTitle.setText("注册");
        btnBack.setVisibility(View.VISIBLE);
    }

    /**
     * btn_back replaces btn_cancel; every other id goes to the base switch.
     */
    @OnClick({R.id.btn_back, R.id.btn_getYzm, R.id.btn_register})
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_back) {
            finish();
        } else {
            super.onClick(view);
        }
    }

    @Override
    protected Intent mainIntent() {
        return super.mainIntent().putExtra("tab", 4);
    }
}
