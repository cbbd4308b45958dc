/*
 * Base for fragments that need EventBus delivery, loading dialogs and toasts: it stays registered
 * with EventBus from onCreate to onDestroy and forwards dialog calls to the host BaseActivity.
 */
package com.vallavia.pad.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.vallavia.base.AppException;
import com.vallavia.pad.base.EventBusMessage;
import com.vallavia.pad.ui.activity.BaseActivity;

import de.greenrobot.event.EventBus;

/**
 * Fragment基类：与BaseActivity一样注册EventBus，加载框交给所在的BaseActivity
 */
public class BaseFragment extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * This default handler does nothing. Registration needs at least one onEvent method, and
     * subclasses override this one to receive messages.
     */
    public void onEvent(EventBusMessage eventBusMessage) {
    }

    /**
     * The fragment must be attached and its host activity must be a BaseActivity, or the cast
     * fails.
     */
    public void showLoadingDialog() {
        ((BaseActivity) getActivity()).showLoadingDialog();
    }

    public void hideLoadingDialog() {
        ((BaseActivity) getActivity()).hideLoadingDialog();
    }

    public void showToast(String text) {
        Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
    }

    public void showApiError(AppException e) {
        showToast(e.getErrorMsg());
    }
}
