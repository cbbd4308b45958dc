package com.vallavia.pad.contract;

import com.vallavia.pad.presenter.BasePresenter;
import com.vallavia.pad.ui.BaseView;

/**
 * register takes phone, verifyCode, regPsd, a different order from ForgetPWDContract.resetPWD; all
 * are Strings, so a mix-up still compiles.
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
         * @param verifyCode 验证码
         * @param regPsd     密码
         */
        void register(String phone, String verifyCode, String regPsd);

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
