/*
 * Collects written feedback with an optional QQ, name and gender, and submits it through the
 * presenter. Commit builds a RequestAdviceFeedBack from the fields only when the advice text is
 * non-empty. The presenter's commitComplete callback shows a toast and, for a logged-in user, asks
 * the presenter to add points; the addPointComplete callback then closes the screen. A text
 * watcher keeps a character counter, and an action sheet sets the gender code.
 */
package com.vallavia.pad.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baoyz.actionsheet.ActionSheet;
import com.vallavia.pad.R;
import com.vallavia.pad.SHTrafficApp;
import com.vallavia.pad.contract.AdviceFeedBackContract;
import com.vallavia.pad.network.request.RequestAdviceFeedBack;
import com.vallavia.pad.presenter.AdviceFeedBackPresenter;

public class AdviceFeedBackActivity extends BaseActivity implements AdviceFeedBackContract.View, ActionSheet.ActionSheetListener {
    private AdviceFeedBackPresenter mPresenter;
    @BindView(R.id.btn_back)
    LinearLayout btnBack;
    @BindView(R.id.txt_Title)
    TextView txtTitle;
    @BindView(R.id.btn_commit)
    Button btnCommit;
    @BindView(R.id.txt_advice)
    EditText txtAdvice;
    @BindView(R.id.txt_num)
    TextView txtNum;
    @BindView(R.id.txt_qq)
    TextView txtQQ;
    @BindView(R.id.txt_name)
    TextView txtName;
    @BindView(R.id.btn_sex)
    LinearLayout btnSex;
    @BindView(R.id.txt_sex)
    TextView txtSex;

    private String qq = "";
    private String name = "";
    /**
     * Gender code sent with the feedback. The action sheet sets 1 or 2; 3 is kept when no choice
     * is made or the sheet is cancelled.
     */
    private int sex = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advice_feed_back);
        ButterKnife.bind(this);
        hideToolBar();
        setTheme(R.style.ActionSheetStyleiOS7);
        initView();
        mPresenter = new AdviceFeedBackPresenter(this, this);
    }

    private void initView() {
        btnBack.setVisibility(View.VISIBLE);
        txtTitle.setText("意见反馈");

        txtAdvice.addTextChangedListener(watcher);
    }

    @OnClick({R.id.btn_commit, R.id.btn_back, R.id.btn_sex})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                this.finish();
                break;
            case R.id.btn_commit:
                // Only emptiness is checked, so advice made only of spaces is still sent. QQ and
                // name are read at commit time and may be empty.
                if (!TextUtils.isEmpty(txtAdvice.getText().toString())) {
                    qq = txtQQ.getText().toString();
                    name = txtName.getText().toString();
                    RequestAdviceFeedBack result = new RequestAdviceFeedBack();
                    result.name = name;
                    result.qq = qq;
                    result.gender = sex;
                    result.advice = txtAdvice.getText().toString();
                    mPresenter.commitAdvice(result);
                } else {
                    Toast.makeText(AdviceFeedBackActivity.this, "输入不能为空", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_sex:
                showActionSheet();
                break;
            default:
                break;
        }
    }

    private int editStart;
    private int editEnd;
    /**
     * Latest text seen by onTextChanged. afterTextChanged reads its length, which relies on
     * onTextChanged running first for each edit.
     */
    private CharSequence temp;
    private TextWatcher watcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {


        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            temp = s;
        }

        @Override
        public void afterTextChanged(Editable s) {
            editStart = txtAdvice.getSelectionStart();
            editEnd = txtAdvice.getSelectionEnd();
            // For example, after 57 characters are typed the counter reads "57/200".
            txtNum.setText(temp.length() + "/" + "200");
            // The toast fires only when the length is exactly 200, not when it is above 200.
            if (temp.length() == 200) {
                Toast.makeText(AdviceFeedBackActivity.this, "您的输入已达上限", Toast.LENGTH_SHORT).show();
            }
        }
    };


    @Override
    public void setPresenter(AdviceFeedBackContract.Presenter presenter) {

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

    }

    @Override
    public void commitComplete() {
        Toast.makeText(AdviceFeedBackActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
        // Without a logged-in user no points call is made, so the screen is not closed here and
        // stays open after the toast.
        if (SHTrafficApp.getInstance().isLogin()) {
            // Passes the user id, the codes 2 and 4, and the current time in milliseconds.
            mPresenter.addPoint(SHTrafficApp.getInstance().getUser_2().userid, 2, 4, System.currentTimeMillis());
        }
    }

    @Override
    public void addPointComplete() {
        this.finish();
    }

    /**
     * Choices come back through onOtherButtonClick because this activity is passed as the sheet's
     * listener. A tap outside the sheet closes it without a choice.
     */
    public void showActionSheet() {
        ActionSheet.createBuilder(this, getSupportFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles("先生", "女士")
                .setCancelableOnTouchOutside(true)
                .setListener(this).show();
    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        // The index follows the order of setOtherButtonTitles: 0 sets code 1 and 1 sets code 2.
        switch (index) {
            case 0:
                txtSex.setText("男");
                sex = 1;
                break;
            case 1:
                txtSex.setText("女");
                sex = 2;
                break;
        }
    }

    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

    }
}
