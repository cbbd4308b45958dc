/*
 * Shows locally stored push messages in a list, deletes one after a confirm dialog on long press,
 * and reloads the list when a message-received event arrives. All data goes through the presenter:
 * the view asks it to load or delete, and it answers through updateMessageListView and
 * deleteMessageSuccess. Both of those refill the list that the adapter shares.
 */
package com.vallavia.pad.ui.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.vallavia.pad.R;
import com.vallavia.pad.base.EventBusMessage;
import com.vallavia.pad.bean.AppMessage;
import com.vallavia.pad.contract.AppMessageContract;
import com.vallavia.pad.presenter.AppMessagePresenter;
import com.vallavia.pad.ui.adapter.AppMessageAdapter;

import java.util.ArrayList;

/**
 * 系统通知：本地保存的推送消息，长按删除；收到新消息（tag 10）时刷新
 */
public class NotificationFragment extends BaseFragment implements AppMessageContract.View {
    private AppMessageContract.Presenter mPresenter;
    private ListView lvMessage;
    private TextView txtEmpty;
    /**
     * The adapter holds this same list, so it is only cleared and refilled in place, never
     * replaced by a new list.
     */
    private ArrayList<AppMessage> messageList = new ArrayList<AppMessage>();
    private AppMessageAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_notification, container, false);
        lvMessage = (ListView) rootView.findViewById(R.id.lv_message);
        txtEmpty = (TextView) rootView.findViewById(R.id.txt_empty);
        // When the list has no messages, the ListView hides and txtEmpty shows in its place.
        lvMessage.setEmptyView(txtEmpty);
        adapter = new AppMessageAdapter(getActivity(), messageList);
        lvMessage.setAdapter(adapter);
        lvMessage.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The message is taken when the long press happens, so the dialog deletes by that
                // message's id even if the list is reloaded while the dialog is open.
                final AppMessage message = messageList.get(position);
                new AlertDialog.Builder(getActivity())
                        .setMessage("删除这条消息？")
                        .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mPresenter.deleteMessage(message.id);
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();
                // Returning true consumes the long press, so no normal item click follows it.
                return true;
            }
        });
        // The result is not stored. mPresenter is set only through setPresenter, and the next line
        // already uses it, so this construction has to call back setPresenter.
        new AppMessagePresenter(getActivity(), this);
        mPresenter.getAppMessageList();
        return rootView;
    }

    @Override
    public void onEvent(EventBusMessage eventBusMessage) {
        // The null check covers events that arrive before onCreateView has created the presenter.
        if (eventBusMessage.getTag() == EventBusMessage.TAG_RECEIVE_MESSAGE && mPresenter != null) {
            mPresenter.getAppMessageList();
        }
    }

    @Override
    public void setPresenter(AppMessageContract.Presenter presenter) {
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
    public void updateMessageListView(ArrayList<AppMessage> appMessages) {
        messageList.clear();
        messageList.addAll(appMessages);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void deleteMessageSuccess() {
        // 删除最后一条时数据库返回null，列表也要清空
        messageList.clear();
        mPresenter.getAppMessageList();
        // This notify redraws the emptied list at once; the reload notifies again through
        // updateMessageListView when its data arrives.
        adapter.notifyDataSetChanged();
    }
}
