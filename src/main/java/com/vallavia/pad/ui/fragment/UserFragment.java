/*
 * A user-center screen that shows the username when logged in and sends taps on its menu icons to
 * feature activities, or to the login screen when a feature needs a login. The login state is read
 * once in onCreateView. Taps on the head image and the login label use that cached value, while
 * the other features except report history ask the app again on each tap. The @OnClick binding
 * routes all eight ids into the single onClick switch.
 */
package com.vallavia.pad.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vallavia.pad.R;
import com.vallavia.pad.SHTrafficApp;
import com.vallavia.pad.ui.activity.AdviceFeedBackActivity;
import com.vallavia.pad.ui.activity.HistoryTrackActivity;
import com.vallavia.pad.ui.activity.IllegalQueryActivity;
import com.vallavia.pad.ui.activity.LoginSecondActivity;
import com.vallavia.pad.ui.activity.MotifyPWDActivity;
import com.vallavia.pad.ui.activity.MyPointActivity;
import com.vallavia.pad.ui.activity.ReportHistoryActivity;
import com.vallavia.pad.ui.activity.SettingActivity;

public class UserFragment extends BaseFragment {

    @BindView(R.id.img_reportHistory)
    ImageView imgReportHistory;
    @BindView(R.id.img_MyPoint)
    ImageView imgAddPoint;
    @BindView(R.id.img_motifyPWD)
    ImageView imgMotifyPWD;
    @BindView(R.id.img_adviceFeedback)
    ImageView imgAdviceFeedback;
    @BindView(R.id.img_historyTrack)
    ImageView imgHistoryTrack;
    @BindView(R.id.img_illegalquery)
    ImageView imgIllegalQuery;
    @BindView(R.id.txt_login)
    TextView txtLogin;

    private View rootView;
    /**
     * Set only in onCreateView and unboxed in onClick, so a click handled before onCreateView
     * would throw NullPointerException.
     */
    private Boolean isLogin;
    /**
     * Shared by every branch. Each tap overwrites it with a new Intent before starting the
     * activity.
     */
    private Intent intent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_user, container, false);
        ButterKnife.bind(this, rootView);
        isLogin = SHTrafficApp.getInstance().isLogin();
        if (isLogin) {
            txtLogin.setText(SHTrafficApp.getInstance().getUser_2().username);
            // This runs after ButterKnife.bind has attached the click listener, which makes the
            // view clickable. Setting it non-clickable afterwards stops taps on the username.
            txtLogin.setClickable(false);
        }
        return rootView;
    }

    @OnClick({R.id.img_headimg, R.id.txt_login, R.id.img_reportHistory, R.id.img_MyPoint, R.id.img_adviceFeedback,
            R.id.img_motifyPWD, R.id.img_historyTrack, R.id.img_illegalquery})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_headimg:
                // Uses the value cached at view creation, so a login finished later still opens
                // the login screen until the view is recreated.
                if (!isLogin) {
                    intent = new Intent(getActivity(), LoginSecondActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.txt_login:
                if (!isLogin) {
                    intent = new Intent(getActivity(), LoginSecondActivity.class);
                    startActivity(intent);
                }
                break;
            // Report history opens without any login check.
            case R.id.img_reportHistory:
                intent = new Intent(getActivity(), ReportHistoryActivity.class);
                startActivity(intent);
                break;
            case R.id.img_MyPoint:
                // Checks the live login state on every tap, so a fresh login is honoured at once.
                // The same pattern repeats for the four items below.
                if (!SHTrafficApp.getInstance().isLogin()) {
                    intent = new Intent(getActivity(), LoginSecondActivity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(getActivity(), MyPointActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.img_motifyPWD:
                if (!SHTrafficApp.getInstance().isLogin()) {
                    intent = new Intent(getActivity(), LoginSecondActivity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(getActivity(), MotifyPWDActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.img_adviceFeedback:
                if (!SHTrafficApp.getInstance().isLogin()) {
                    intent = new Intent(getActivity(), LoginSecondActivity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(getActivity(), AdviceFeedBackActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.img_historyTrack:
                if (!SHTrafficApp.getInstance().isLogin()) {
                    intent = new Intent(getActivity(), LoginSecondActivity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(getActivity(), HistoryTrackActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.img_illegalquery:
                if (!SHTrafficApp.getInstance().isLogin()) {
                    intent = new Intent(getActivity(), LoginSecondActivity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(getActivity(), IllegalQueryActivity.class);
                    startActivity(intent);
                }
                break;
        }
    }


    public void onSettingClick() {
        intent = new Intent(getActivity(), SettingActivity.class);
        startActivity(intent);
    }
}
