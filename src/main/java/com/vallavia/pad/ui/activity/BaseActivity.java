/*
 * Base screen that inflates a shared frame with a toolbar, then places each subclass layout inside
 * that frame's content area and binds its views. It keeps the screen on, prepares a notification
 * sound and reports resume and pause to analytics. It also stays on the default EventBus for its
 * whole life. When a diagram-popup message arrives, it plays the sound, vibrates and opens
 * DiagramDialogActivity. Subclasses must call setContentView after super.onCreate so the content
 * frame already exists.
 */
package com.vallavia.pad.ui.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.vallavia.base.AppException;
import com.vallavia.pad.R;
import com.vallavia.pad.base.EventBusMessage;
import com.vallavia.pad.bean.HistoryTrack;
import com.vallavia.util.DeviceUtil;
import com.vallavia.util.VibratorUtil;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.IOException;

public class BaseActivity extends AppCompatActivity {

    private RelativeLayout mContentView;

    private MediaPlayer mediaPlayer;

    // The tag-2 message already handled by one registered screen, so others skip it.
    private static EventBusMessage lastAlertMessage;

    private AudioManager audioService;

    private Toolbar mToolbar;

    private ProgressDialog mProgressDialog;

    private Dialog loadingDialog;

    public TextView mTitleTx;

    public RelativeLayout searchView;


    /**
     * Writes nothing into outState and skips super, so no view or fragment state is saved for this
     * screen or any subclass.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Calls the superclass version on purpose, because the override below inflates into
        // mContentView, which is still null at this point.
        super.setContentView(R.layout.activity_base);

        //保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //状态栏颜色
        DeviceUtil.setStatusBarTransitation(BaseActivity.this, R.color.titlebar_red);
        initActionBar();
        mContentView = (RelativeLayout) findViewById(R.id.view_content);
        // Registered here and unregistered in onDestroy, so every created screen receives events
        // until it is destroyed, even while in the background.
        EventBus.getDefault().register(this);

        initAudio();

    }

    /**
     * 初始化音频
     */
    private void initAudio() {
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        audioService = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // One player per screen is prepared with the default notification sound and replayed by
        // onEventMainThread. If preparing fails, the error is only printed.
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(BaseActivity.this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            mediaPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Runs only for touches no view consumed. When something holds focus, it hides the soft
        // keyboard and returns whether that worked, without passing the event to super.
        if (getCurrentFocus() != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            return manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflates the layout as children of view_content from activity_base, then binds the
        // concrete subclass's annotated fields against the whole window.
        getLayoutInflater().inflate(layoutResID, mContentView);
        ButterKnife.bind(this);
    }

    @Override
    public void setContentView(View view) {
        mContentView.addView(view);
        ButterKnife.bind(this);
    }

    public void initActionBar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            mTitleTx = (TextView) mToolbar.findViewById(R.id.title_tx);
            // The toolbar's own text view shows the activity title, and the default title is
            // blanked so it is not drawn twice. setTitle below writes to this view from now on.
            mTitleTx.setText(getTitle());
            searchView = (RelativeLayout) mToolbar.findViewById(R.id.view_search);
            super.setTitle("");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.mipmap.back_icon);
        }
    }

    public void showToolBar() {
        if (mToolbar != null) {
            mToolbar.setVisibility(View.VISIBLE);
        }
    }

    public void hideToolBar() {
        if (mToolbar != null) {
            mToolbar.setVisibility(View.GONE);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        if (mTitleTx != null) {
            mTitleTx.setText(title);
        } else {
            super.setTitle(title);
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        // Home is handled as back, yet the return value still comes from super.
        return super.onOptionsItemSelected(item);
    }

    public void showToast(String text) {
        Toast.makeText(BaseActivity.this, text, Toast.LENGTH_SHORT).show();
    }

    public void showApiError(AppException e) {
        showToast(e.getErrorMsg());
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(BaseActivity.this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(BaseActivity.this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public void onEvent(EventBusMessage eventBusMessage) {

    }

    public void onEventMainThread(EventBusMessage eventBusMessage) {
        if (eventBusMessage.getTag() == EventBusMessage.TAG_POP_DiagramDialog) {
            // The check compares object identity, so a new message object with the same content is
            // handled again.
            if (eventBusMessage == lastAlertMessage) {
                return;
            }
            lastAlertMessage = eventBusMessage;
            if (mediaPlayer != null) {
                mediaPlayer.start();
            }
            // The sound and a 1000 ms vibration come before the popup starts. The pid and type
            // extras are read by DiagramDialogActivity.onCreate.
            VibratorUtil.Vibrate(this, 1000L);

            HistoryTrack historyTrack = (HistoryTrack) eventBusMessage.getObj();
            String pid = historyTrack.getFilename();
            String type = historyTrack.getType();
            Intent intent = new Intent(BaseActivity.this, DiagramDialogActivity.class);
            intent.putExtra("pid", pid);
            intent.putExtra("type", type);
            startActivity(intent);
        }
    }

    public void showLoadingDialog() {
        // Each call builds a new dialog and replaces loadingDialog, so hideLoadingDialog dismisses
        // only the most recent one. A touch outside does not close it.
        loadingDialog = new Dialog(BaseActivity.this, R.style.DialogStyle);
        ProgressBar progressBar = new ProgressBar(this);
        loadingDialog.setContentView(progressBar);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }

    public void hideLoadingDialog() {
        // Does nothing when no dialog was ever shown or the last one is already dismissed.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

}
