/*
 * Declares the report history contract. The presenter can load or refresh a page by user id, page
 * index and page size. The view receives whole-list and insert callbacks plus loading and error
 * callbacks.
 */
package com.vallavia.pad.contract;

import com.vallavia.pad.bean.ReportHistory;
import com.vallavia.pad.presenter.BasePresenter;
import com.vallavia.pad.ui.BaseView;

import java.util.List;

public interface ReportHistoryContract {

    /**
     * Presenter接口
     */
    interface Presenter extends BasePresenter {

        /**
         * 加载历史举报
         *
         * @param userId
         * @param pageIndex
         * @param pageSize
         */
        void loadReportHistory(String userId, int pageIndex, int pageSize);

        /**
         * Same parameters as loadReportHistory. Here userId is a String, while
         * MyPointContract.getPoint takes an int userId.
         */
        void refreshReportHistory(String userId, int pageIndex, int pageSize);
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
         * updateList and insertList both take List<ReportHistory>. The contract leaves it to the
         * implementation which one follows a load and which one follows a refresh.
         */
        void updateList(List<ReportHistory> list);

        void insertList(List<ReportHistory> list);

        /**
         * 展示网络请求错误信息
         */
        void showFailedError();

    }
}
