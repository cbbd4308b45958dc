/*
 * Shows the logged-in user's name and point total. onCreate builds the views and the presenter,
 * then ends the screen if no user is logged in. Otherwise it displays the name and asks the
 * presenter for that user id's points, answered through showPoint or showFailedError. The point
 * text reads "--" until an answer arrives and stays that way after a failure.
 */
package com.vallavia.pad.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.vallavia.pad.R;
import com.vallavia.pad.SHTrafficApp;
import com.vallavia.pad.bean.User;
import com.vallavia.pad.contract.MyPointContract;
import com.vallavia.pad.presenter.MyPointPresenter;

/**
 * 我的积分：显示登录用户的积分总数
 */
public class MyPointActivity extends BaseActivity implements MyPointContract.View, View.OnClickListener {

    private LinearLayout btnBack;
    private TextView txtTitle;
    private TextView txtUsername;
    private TextView txtPoint;

    private MyPointContract.Presenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_point);
        hideToolBar();
        initView();
        new MyPointPresenter(this, this);

        // The presenter is created before this check, so the screen has it even when the check
        // closes it at once.
        User user = SHTrafficApp.getInstance().getUser_2();
        if (user == null) {
            // UserFragment only opens this screen for a logged-in user; a lost login ends up here
            Toast.makeText(MyPointActivity.this, "请先登录", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        txtUsername.setText(user.username);
        mPresenter.getPoint(user.userid);
    }

    private void initView() {
        btnBack = (LinearLayout) findViewById(R.id.btn_back);
        txtTitle = (TextView) findViewById(R.id.txt_Title);
        txtUsername = (TextView) findViewById(R.id.txt_username);
        txtPoint = (TextView) findViewById(R.id.txt_point);

        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(this);
        txtTitle.setText("我的积分");
        // This placeholder is left in place when the request fails, since showFailedError only
        // shows a toast.
        txtPoint.setText("--");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void setPresenter(MyPointContract.Presenter presenter) {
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
    public void showPoint(int point) {
        // The total is shown as a plain integer; for example, 120 displays as 120.
        txtPoint.setText(String.valueOf(point));
    }

    @Override
    public void showFailedError() {
        Toast.makeText(MyPointActivity.this, "积分获取失败", Toast.LENGTH_SHORT).show();
    }
}
