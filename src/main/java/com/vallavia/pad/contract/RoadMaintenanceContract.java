/*
 * Declares the road maintenance contract. The presenter pages through entries with a RequestPage,
 * fetches the latest entries with no arguments, and records point events. The view updates the
 * list, inserts entries, refreshes the banner and shows loading or errors.
 */
package com.vallavia.pad.contract;

import com.vallavia.pad.bean.Protectbanner;
import com.vallavia.pad.bean.Protectinfo;
import com.vallavia.pad.network.request.RequestPage;
import com.vallavia.pad.presenter.BasePresenter;
import com.vallavia.pad.ui.BaseView;

import java.util.ArrayList;

public interface RoadMaintenanceContract {

    /**
     * Presenter接口
     */
    interface Presenter extends BasePresenter {

        /**
         * 获取更多道路养护信息
         */
        void loadRoadMaintenance(RequestPage requestPage);

        /**
         * Same int, int, int, long point signature as in the other contracts that declare it.
         */
        void addPoint(int pointType, int pageId, int itemId, long sessionTime);

        /**
         * 获取最新道路养护信息
         */
        void updateRoadMaintenance();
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
         * 更新道路养护列表
         *
         * @param protectinfoArrayList
         */
        void updateRoadMaintenanceListView(ArrayList<Protectinfo> protectinfoArrayList);

        /**
         * 展示网络请求错误信息
         */
        void showFailedError();

        /**
         * 刷新banner
         *
         * @param protectbannerArrayList
         */
        void updateRoadMaintenanceBanner(ArrayList<Protectbanner> protectbannerArrayList);

        /**
         * Takes the same ArrayList<Protectinfo> as updateRoadMaintenanceListView. It is a separate
         * entry point for adding entries rather than replacing the list.
         */
        void insertRoadMaintenanceListView(ArrayList<Protectinfo> protectinfoArrayList);


    }
}
