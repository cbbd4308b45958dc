/*
 * Declares the message list contract. The presenter fetches the list and deletes one entry by an
 * int reminder id. The view shows loading, receives the list as an ArrayList of AppMessage, and
 * hears of a successful delete.
 */
package com.vallavia.pad.contract;

import com.vallavia.pad.bean.AppMessage;
import com.vallavia.pad.presenter.BasePresenter;
import com.vallavia.pad.ui.BaseView;

import java.util.ArrayList;

/**
 * The View here declares no showFailedError, unlike most contracts in this package, so a failed
 * fetch or delete has no view method of its own. deleteMessageSuccess also carries no id.
 */
public interface AppMessageContract {

    /**
     * Presenter接口
     */
    interface Presenter extends BasePresenter {

        /**
         * 获取消息列表
         */
        void getAppMessageList();

        /**
         * 删除消息
         *
         * @param reminderId
         */
        void deleteMessage(int reminderId);
    }

    /**
     * View接口
     */
    interface View extends BaseView<Presenter> {

        /**
         * 显示加载动画
         */
        void showLoading();

        /**
         * 隐藏加载动画
         */
        void hideLoading();


        /**
         * 刷新消息列表
         *
         * @param appMessages
         */
        void updateMessageListView(ArrayList<AppMessage> appMessages);


        /**
         * 删除消息
         */
        void deleteMessageSuccess();
    }
}
