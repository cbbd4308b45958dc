package com.vallavia.pad.contract;

import com.vallavia.pad.bean.Exponent;
import com.vallavia.pad.bean.Trafficexponent;
import com.vallavia.pad.presenter.BasePresenter;
import com.vallavia.pad.ui.BaseView;

import java.util.List;

/**
 * getExponentList takes type as a String, while loadRoadExponent, refreshRoadExponent and
 * getTrafficJam take it as an int; the three ints of the load and refresh methods still compile in
 * any order.
 */
public interface TrafficIndexContract {

    /**
     * Presenter接口
     */
    interface Presenter extends BasePresenter {
        /**
         * 获取最近交通健康指数列表
         */
        void getExponentList(String type, int roadId);

        /**
         * 加载交通健康指数
         *
         * @param page     分页索引
         * @param pageSize 分页大小
         */
        void loadRoadExponent(int page, int pageSize, int type);

        /**
         * 刷新交通健康指数
         *
         * @param page     分页索引
         * @param pageSize 分页大小
         */
        void refreshRoadExponent(int page, int pageSize, int type);

        /**
         * 获取拥堵列表
         *
         * @param type
         */
        void getTrafficJam(int type, String date);


        /**
         * Same addPoint signature as the other contracts.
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


        /**
         * 更新当前高速路况数据
         *
         * @param exponent
         */
        void updateIndex(Trafficexponent exponent);

        /**
         * 更新近期数据
         *
         * @param exponentList
         */
        void updateList(List<Trafficexponent> exponentList);

        /**
         * 插入历史数据
         *
         * @param exponentList
         */
        void insertList(List<Trafficexponent> exponentList);


        /**
         * 弹出窗口
         *
         * @param fastExponent
         * @param normalExponent
         */
        void popDialog(List<Exponent> fastExponent, List<Exponent> normalExponent);

        /**
         * A View callback despite the get prefix: it receives a URL string.
         */
        void getIndexDiagramURL(String url);
    }
}
