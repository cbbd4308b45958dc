package com.vallavia.pad.contract;

import com.vallavia.pad.presenter.BasePresenter;
import com.vallavia.pad.ui.BaseView;

/**
 * register takes phone, regPsd, verifyCode, the same order as ForgetPWDContract.resetPWD and
 * RegisterPresenter.register.
 */
public interface RegisterContract {

    /**
     * Presenter接口
     */
    interface Presenter extends BasePresenter {

        /**
         * 注册
         *
         * @param phone      账号
         * @param regPsd     密码
         * @param verifyCode 验证码
         */
        void register(String phone, String regPsd, String verifyCode);

    }

    /**
     * View接口
     */
    interface View extends BaseView<RegisterContract.Presenter> {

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
