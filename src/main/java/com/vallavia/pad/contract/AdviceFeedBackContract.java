/*
 * Declares the feedback screen's contract. The presenter submits a RequestAdviceFeedBack and
 * records a point event. The view gets loading, error and two argument-free completion callbacks,
 * each named after one presenter action.
 */
package com.vallavia.pad.contract;

import com.vallavia.pad.network.request.RequestAdviceFeedBack;
import com.vallavia.pad.presenter.BasePresenter;
import com.vallavia.pad.ui.BaseView;

public interface AdviceFeedBackContract {

    /**
     * Presenter接口
     */
    interface Presenter extends BasePresenter {

        /**
         * 提交意见反馈
         */
        void commitAdvice(RequestAdviceFeedBack requestAdviceFeedBack);

        /**
         * Takes only primitives: the type, page and item ids as int, and the session time as long.
         * The same four-argument signature appears in several other contracts in this package.
         */
        void addPoint(int pointType, int pageId, int itemId, long sessionTime);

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

        void commitComplete();

        /**
         * Takes no arguments, so the view learns only that a point call finished, not its result.
         */
        void addPointComplete();

    }
}
