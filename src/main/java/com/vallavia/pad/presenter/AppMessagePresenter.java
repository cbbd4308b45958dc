/*
 * Reads and deletes app messages stored locally through DataBaseManager, without any network call.
 * getAppMessageList loads the list synchronously between showLoading and hideLoading and passes it
 * to the view only when it is not null. deleteMessage removes a row by id and then tells the view
 * that the delete succeeded.
 */
package com.vallavia.pad.presenter;

import android.content.Context;

import com.vallavia.pad.bean.AppMessage;
import com.vallavia.pad.contract.AppMessageContract;
import com.vallavia.pad.database.DataBaseManager;

import java.util.ArrayList;

/**
 * Desc：应用消息 Presenter实现类
 */
public class AppMessagePresenter implements AppMessageContract.Presenter {
    private AppMessageContract.View mAppMessageView;
    private Context mContext;
    private DataBaseManager dataBaseManager;

    public AppMessagePresenter(Context context, AppMessageContract.View view) {
        mAppMessageView = view;
        mAppMessageView.setPresenter(this);
        mContext = context;
        dataBaseManager = new DataBaseManager(mContext);
    }

    @Override
    public void start() {

    }

    @Override
    public void getAppMessageList() {
        mAppMessageView.showLoading();
        ArrayList<AppMessage> list = dataBaseManager.getAppMessageList();
        // A null list leaves the view's current contents as they are, while an empty list is still
        // passed to the view.
        if (list != null) mAppMessageView.updateMessageListView(list);
        mAppMessageView.hideLoading();
    }

    @Override
    public void deleteMessage(int id) {
        dataBaseManager.deleteAppMessage(id);
        // Success is reported right after the call, without reading any result from the delete.
        mAppMessageView.deleteMessageSuccess();
    }
}
