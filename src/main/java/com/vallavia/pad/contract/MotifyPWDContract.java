/*
 * Declares the change-password contract. The presenter takes the old password, the new one and its
 * confirmation. The view gets loading, error and a success callback.
 */
package com.vallavia.pad.contract;

import com.vallavia.pad.presenter.BasePresenter;
import com.vallavia.pad.ui.BaseView;

/**
 * All three values are plain Strings. Nothing in this contract states where the new value and the
 * confirmation are compared.
 */
public interface MotifyPWDContract {


    /**
     * Presenter接口
     */
    interface Presenter extends BasePresenter {

        /**
         * 修改密码
         */
        void motifyPWD(String old, String newPWD, String confirm);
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
         * 修改密码成功
         */
        void motifySucess();

    }
}
