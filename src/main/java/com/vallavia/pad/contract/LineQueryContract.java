/*
 * Declares the bus line query contract. Two presenter methods take the same RequestSearchBusLine,
 * and two view methods take the same List<BusLine>. The view also gets loading and error
 * callbacks.
 */
package com.vallavia.pad.contract;

import com.vallavia.pad.bean.BusLine;
import com.vallavia.pad.network.request.RequestSearchBusLine;
import com.vallavia.pad.presenter.BasePresenter;
import com.vallavia.pad.ui.BaseView;

import java.util.List;

/**
 * The interfaces do not say which view method answers which request. Any pairing of getQueryResult
 * with refreshList, or loadMoreQueryResult with insertList, lives in the implementing classes.
 */
public interface LineQueryContract {

    /**
     * Presenter接口
     */
    interface Presenter extends BasePresenter {

        /**
         * 获取
         */
        void getQueryResult(RequestSearchBusLine requestSearchBusLine);

        /**
         * 加载更多
         */
        void loadMoreQueryResult(RequestSearchBusLine requestSearchBusLine);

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
         * 刷新
         *
         * @param list
         */
        void refreshList(List<BusLine> list);


        /**
         * 展示网络请求错误信息
         */
        void showFailedError();

        /**
         * 插入
         *
         * @param list
         */
        void insertList(List<BusLine> list);


    }
}
