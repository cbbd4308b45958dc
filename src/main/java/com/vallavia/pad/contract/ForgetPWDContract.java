package com.vallavia.pad.contract;

import com.vallavia.pad.presenter.BasePresenter;
import com.vallavia.pad.ui.BaseView;

/**
 * resetPWD takes phone, password, verifyCode, the same order as RegisterContract.register.
 */
public interface ForgetPWDContract {

    /**
     * Presenter接口
     */
    interface Presenter extends BasePresenter {

        /**
         * 重置密码
         *
         * @param phone       账号
         * @param password    密码
         * @param verifyCode  验证码
         */
        void resetPWD(String phone, String password, String verifyCode);

        /**
         * 重置密码后登陆
         * @param phone       账号
         * @param passwd    密码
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

        /**
         * 重置密码成功
         */
         void resetPWDSuccess();
    }
}
