/*
 * Declares the highway overview contract. The presenter requests one page by page number, page
 * size and an int type. The view gets loading, error and a single refreshList callback carrying
 * List<Road>.
 */
package com.vallavia.pad.contract;

import com.vallavia.pad.bean.Road;
import com.vallavia.pad.presenter.BasePresenter;
import com.vallavia.pad.ui.BaseView;

import java.util.List;

/**
 * Only refreshList delivers data here; there is no separate insert callback for later pages.
 */
public interface HighSpeedContract {

    /**
     * Presenter接口
     */
    interface Presenter extends BasePresenter {

        /**
         * 获取高速概况列表
         *
         * @param page
         * @param pageSize
         * @param type     地图等级
         */
        void getHighSpeedlist(int page, int pageSize, int type);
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
         * 刷新高速概况列表
         */
        void refreshList(List<Road> Roads);

        /**
         * 展示网络请求错误信息
         */
        void showFailedError();

    }
}
