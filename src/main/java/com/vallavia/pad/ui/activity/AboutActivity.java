/*
 * Shows the about screen. After the layout is inflated and its views are bound, it shows the back
 * button, sets the title and prints the app version name with a leading "V". The back button
 * closes the screen.
 */
package com.vallavia.pad.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vallavia.pad.R;
import com.vallavia.util.BaseUtil;

public class AboutActivity extends BaseActivity {

    @BindView(R.id.btn_back)
    LinearLayout btnBack;
    @BindView(R.id.txt_Title)
    TextView txtTitle;
    @BindView(R.id.txt_version)
    TextView txtVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Must come after setContentView, because binding looks up views in the inflated layout.
        // It must also come before initView, which uses the bound fields.
        ButterKnife.bind(this);
        initView();
        hideToolBar();
    }

    private void initView() {
        btnBack.setVisibility(View.VISIBLE);
        txtTitle.setText("关于");
        txtVersion.setText("V" + BaseUtil.getAppVersionName(this));
    }

    @OnClick(R.id.btn_back)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                this.finish();
                break;
            default:
                break;
        }
    }
}
