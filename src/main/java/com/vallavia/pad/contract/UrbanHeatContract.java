/*
 * Declares the city heat contract. The presenter requests a page by page, page size and an int
 * type. The view gets loading, error and an initHeatlist callback with List<Road>.
 */
package com.vallavia.pad.contract;

import com.vallavia.pad.bean.Road;
import com.vallavia.pad.presenter.BasePresenter;
import com.vallavia.pad.ui.BaseView;

import java.util.List;

/**
 * getHeatlist has the same three-int shape as HighSpeedContract.getHighSpeedlist, and both deliver
 * List<Road>. They are still separate contracts with separate View types.
 */
public interface UrbanHeatContract {

    /**
     * Presenter接口
     */
    interface Presenter extends BasePresenter {

        /**
         * 获取城市热度列表
         *
         * @param page
         * @param pageSize
         * @param type     地图等级
         */
        void getHeatlist(int page, int pageSize, int type);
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
         * 初始化城市热度列表
         */
        void initHeatlist(List<Road> roads);

        /**
         * 展示网络请求错误信息
         */
        void showFailedError();

    }
}
