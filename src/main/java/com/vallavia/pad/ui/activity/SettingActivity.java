/*
 * Settings screen: reads every stored preference through SettingManager, shows it in labels and
 * switches, and writes each change back the moment the user picks or slides it. Refresh rows open
 * single-choice dialogs whose chosen index selects both the label and the stored value from
 * parallel arrays. The switches save as soon as they move. Logout goes through the presenter after
 * a network check and a confirmation dialog. Clearing the cache recomputes the size label in
 * place.
 */
package com.vallavia.pad.ui.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vallavia.pad.R;
import com.vallavia.pad.SHTrafficApp;
import com.vallavia.pad.base.SettingManager;
import com.vallavia.pad.contract.SettingContract;
import com.vallavia.pad.presenter.SettingPresenter;
import com.vallavia.util.DataCleanManager;
import com.vallavia.util.DeviceUtil;
import com.leaking.slideswitch.SlideSwitch;

public class SettingActivity extends BaseActivity implements SettingContract.View{

    /**
     * Assigned at the end of onCreate. Only the logout confirmation calls it, so it is never used
     * while it is still null.
     */
    private SettingContract.Presenter mPresenter;
    /**
     * Single store for the refresh positions and times and the two switch flags; every read and
     * write on this screen goes through it.
     */
    private SettingManager mSettingManager;

    @BindView(R.id.btn_back)
    LinearLayout btnBack;
    @BindView(R.id.txt_Title)
    TextView txtTitle;
    @BindView(R.id.btn_Volume)
    CheckBox btnVolume;
    @BindView(R.id.btn_refreshA)
    LinearLayout btnRefreshA;
    @BindView(R.id.btn_refreshB)
    LinearLayout btnRefreshB;
    @BindView(R.id.btn_refreshC)
    LinearLayout btnRefreshC;
    @BindView(R.id.btn_cleanCache)
    LinearLayout btnCleanCache;
    @BindView(R.id.btn_push)
    SlideSwitch btnPush;
    @BindView(R.id.btn_about)
    LinearLayout btnAbout;
    @BindView(R.id.btn_logout)
    Button btnLogout;
    @BindView(R.id.txt_cache)
    TextView txtCache;
    @BindView(R.id.txt_refreshA)
    TextView txtRefreshA;
    @BindView(R.id.txt_refreshB)
    TextView txtRefreshB;
    @BindView(R.id.txt_refreshC)
    TextView txtRefreshC;
    @BindView(R.id.txt_push)
    TextView txtPush;
    @BindView(R.id.btn_pop_diagram)
    SlideSwitch btnPopDiagram;
    @BindView(R.id.txt_pop_diagram)
    TextView txtPopDiagram;

    /**
     * Labels indexed in step with RefreshTime: the label at index i is shown when RefreshTime[i]
     * is the saved value.
     */
    String [] RefreshTitle={"关闭","1分钟","2分钟","4分钟","5分钟"};
    /**
     * Labels for the report row, indexed in step with CloseTime.
     */
    String [] CloseTitle={"1分钟","2分钟","3分钟","4分钟","5分钟"};

    /**
     * Values saved for the diagram and incident rows. The list jumps from 2 to 4, so index 3 saves
     * 4, not 3.
     */
    int [] RefreshTime={0,1,2,4,5};
    /**
     * Equals index + 1, so position 0 saves 1. Unlike RefreshTime, there is no 0 entry.
     */
    int [] CloseTime={1,2,3,4,5};

    private DataCleanManager dataCleanManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Must follow setContentView and come before initView, which dereferences the bound
        // fields.
        ButterKnife.bind(this);

        hideToolBar();
        // Created before initView because initView reads every stored setting from it.
        mSettingManager = new SettingManager(this);

        initView();

        // Built after initView, so no presenter exists while the initial state is drawn.
        mPresenter = new SettingPresenter(SettingActivity.this, this);
    }

    private void initView(){

        btnBack.setVisibility(View.VISIBLE);
        txtTitle.setText("设置");
        try {
            // If the size cannot be computed, the exception is only printed and the label keeps
            // its layout text; the screen still opens.
            txtCache.setText(DataCleanManager.getTotalCacheSize(this));
        }catch (Exception e){
            e.printStackTrace();
        }

        // Stored positions are array indexes. The report row uses CloseTitle and the others use
        // RefreshTitle, matching the arrays their dialogs save from.
        txtRefreshA.setText(CloseTitle[mSettingManager.getReportRefreshPosition()]);
        txtRefreshB.setText(RefreshTitle[mSettingManager.getDiagramRefreshPosition()]);
        txtRefreshC.setText(RefreshTitle[mSettingManager.getIncidentRefreshPosition()]);

        // The stored flag is the inverse of the switch: a true flag shows the switch off with "关",
        // a false flag shows it on with "开".
        txtPush.setText(mSettingManager.getPushMessageFlag() ? "关" : "开");
        btnPush.setState(!mSettingManager.getPushMessageFlag());
        // The listener writes the inverted flag and updates the label on every slide; there is no
        // separate save step.
        btnPush.setSlideListener(new SlideSwitch.SlideListener() {
            @Override
            public void open() {
                mSettingManager.savePushMessageFlag(false);
                txtPush.setText("开");
            }

            @Override
            public void close() {
                mSettingManager.savePushMessageFlag(true);
                txtPush.setText("关");
            }
        });

        // Same inversion as the push switch: true flag means switch off.
        txtPopDiagram.setText(mSettingManager.getPopDiagramFlag() ? "关" : "开");
        btnPopDiagram.setState(!mSettingManager.getPopDiagramFlag());
        btnPopDiagram.setSlideListener(new SlideSwitch.SlideListener() {
            @Override
            public void open() {
                mSettingManager.savePopDiagramFlag(false);
                txtPopDiagram.setText("开");
            }

            @Override
            public void close() {
                mSettingManager.savePopDiagramFlag(true);
                txtPopDiagram.setText("关");
            }
        });

        // Logout is offered only while a user is logged in.
        btnLogout.setVisibility(SHTrafficApp.getInstance().isLogin() ? View.VISIBLE : View.GONE);
    }

    @OnClick({R.id.btn_about, R.id.btn_refreshA, R.id.btn_refreshB, R.id.btn_refreshC, R.id.btn_back, R.id.btn_cleanCache, R.id.btn_logout})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.btn_about: //关于
                startActivity(new Intent(this,AboutActivity.class));
                break;
            case R.id.btn_refreshA:
                setReportRefreshTime();
                break;
            case R.id.btn_refreshB:
                setDiagramRefreshTime();
                break;
            case R.id.btn_refreshC:
                setIncidentRefreshTime();
                break;
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_logout:
                // Without a network the user only gets a toast, and no dialog or logout request is
                // made.
                if(!DeviceUtil.isNetworkAvailable(SettingActivity.this)){
                    Toast.makeText(SettingActivity.this, "请检查您的网络", Toast.LENGTH_SHORT).show();
                    return;
                }

                new AlertDialog.Builder(SettingActivity.this)
                        .setTitle("确认退出吗？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Nothing local changes here. The stored user is cleared only in
                                // toMainActivity.
                                mPresenter.logout(
                                        SHTrafficApp.getInstance().getUser_2().userid,
                                        DeviceUtil.getDeviceID(SettingActivity.this));
                            }
                        })
                        .setNegativeButton("返回", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).show();
                break;
            case R.id.btn_cleanCache://清理缓存
                // Local and final so both button listeners can dismiss this same dialog instance.
                final Dialog dialog = new Dialog(this,R.style.DialogStyle);
                dialog.setContentView(R.layout.fragment_cleancache_dialog);
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();

                Button btn_confrim=(Button) dialog.findViewById(R.id.btn_confrim);
                btn_confrim.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Order: close the prompt, show loading, clear the cache synchronously,
                        // recompute the size label, hide loading. All of it runs on the UI thread
                        // inside this one click.
                        dialog.dismiss();
                        showLoadingDialog();
                        DataCleanManager.clearAllCache(SettingActivity.this);
                        try {
                            txtCache.setText(DataCleanManager.getTotalCacheSize(SettingActivity.this));
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        hideLoadingDialog();
                    }
                });
                Button btn_cancel=(Button) dialog.findViewById(R.id.btn_cancel);
                btn_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                break;
        }
    }

    @Override
    public void setPresenter(SettingContract.Presenter presenter) {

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
    public void toMainActivity() {

        // Clears the stored user before opening MainActivity, then finishes so Back does not
        // return to settings.
        SHTrafficApp.getInstance().deleteUser();
        startActivity(new Intent(SettingActivity.this, MainActivity.class));
        finish();
    }

    /**
     * Opens with the saved position checked. Choosing which = 2 saves CloseTime[2] = 3 with
     * position 2 and shows CloseTitle[2].
     */
    private void setReportRefreshTime(){
        new AlertDialog.Builder(this)
                .setTitle("自动关闭")
                .setSingleChoiceItems(CloseTitle, mSettingManager.getReportRefreshPosition(),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mSettingManager.saveReportRefreshTime(CloseTime[which],which);
                                dialog.dismiss();
                                txtRefreshA.setText(CloseTitle[which]);
                            }
                        }).show();
    }

    /**
     * Choosing which = 3 saves RefreshTime[3] = 4 with position 3, then updates the label from the
     * same index.
     */
    private void setDiagramRefreshTime(){
        new AlertDialog.Builder(SettingActivity.this)
                .setTitle("简图刷新频率")
                .setSingleChoiceItems(RefreshTitle, mSettingManager.getDiagramRefreshPosition(),new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mSettingManager.saveDiagramRefreshTime(RefreshTime[which],which);
                        dialog.dismiss();
                        txtRefreshB.setText(RefreshTitle[which]);
                    }
                }).show();
    }

    /**
     * Uses the same arrays as the diagram row, but the position and time are stored separately.
     */
    private void setIncidentRefreshTime(){
        new AlertDialog.Builder(SettingActivity.this)
                .setTitle("交通事件刷新频率")
                .setSingleChoiceItems(RefreshTitle, mSettingManager.getIncidentRefreshPosition(),new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mSettingManager.saveIncidentRefreshTime(RefreshTime[which],which);
                        dialog.dismiss();
                        txtRefreshC.setText(RefreshTitle[which]);
                    }
                }).show();
    }

}
