/*
 * Declares the points contract. The presenter requests points for an int userId. The view gets
 * loading, error and a showPoint callback.
 */
package com.vallavia.pad.contract;

import com.vallavia.pad.presenter.BasePresenter;
import com.vallavia.pad.ui.BaseView;

/**
 * showPoint receives a single int, so the view gets only the points total, not any breakdown.
 */
public interface MyPointContract {

    /**
     * Presenter接口
     */
    interface Presenter extends BasePresenter {

        /**
         * 我的积分
         */
        void getPoint(int userId);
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
         * 显示积分
         */
        void showPoint(int point);

        /**
         * 展示网络请求错误信息
         */
        void showFailedError();

    }
}
