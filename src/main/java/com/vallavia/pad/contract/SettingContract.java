/*
 * Declares the settings contract. The presenter logs out with an int userId and a String
 * AccountKey. The view gets loading, error and an argument-free toMainActivity callback.
 */
package com.vallavia.pad.contract;

import com.vallavia.pad.presenter.BasePresenter;
import com.vallavia.pad.ui.BaseView;

/**
 * The logout step needs both values; the view's success callback passes neither back.
 */
public interface SettingContract {

    /**
     * Presenter接口
     */
    interface Presenter extends BasePresenter {

        /**
         * 退出登录
         */
        void logout(int userId, String AccountKey);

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
         * 展示网络请求错误信息
         */
        void showFailedError();

        /**
         * 跳转主界面
         */
        void toMainActivity();
    }
}
