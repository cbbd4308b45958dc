/*
 * Declares the login contract. The presenter takes phone and passwd as plain Strings. The view
 * gets loading, error and an argument-free toMainActivity callback.
 */
package com.vallavia.pad.contract;

import com.vallavia.pad.presenter.BasePresenter;
import com.vallavia.pad.ui.BaseView;

/**
 * toMainActivity carries no arguments, so no account data passes from presenter to view through
 * this contract.
 */
public interface LoginContract {

    /**
     * Presenter接口
     */
    interface Presenter extends BasePresenter {

        /**
         * 登录
         *
         * @param phone  账号
         * @param passwd 密码
         */
        void login(String phone, String passwd);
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
