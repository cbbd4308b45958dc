/*
 * Declares the bus station query contract. Two presenter methods take the same
 * RequestSearchBusStation, and two view methods take the same List<BusStation>. The view also gets
 * loading and error callbacks, mirroring LineQueryContract.
 */
package com.vallavia.pad.contract;

import com.vallavia.pad.bean.BusStation;
import com.vallavia.pad.network.request.RequestSearchBusStation;
import com.vallavia.pad.presenter.BasePresenter;
import com.vallavia.pad.ui.BaseView;

import java.util.List;

/**
 * Which view method answers which request is fixed only by the implementing classes, not by these
 * interfaces.
 */
public interface StationQueryContract {

    /**
     * Presenter接口
     */
    interface Presenter extends BasePresenter {

        /**
         * 获取
         */
        void getQueryResult(RequestSearchBusStation requestSearchBusStation);

        /**
         * 加载更多
         */
        void loadMoreQueryResult(RequestSearchBusStation requestSearchBusStation);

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
        void refreshList(List<BusStation> list);


        /**
         * 展示网络请求错误信息
         */
        void showFailedError();

        /**
         * 插入
         *
         * @param list
         */
        void insertList(List<BusStation> list);


    }
}
