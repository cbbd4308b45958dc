/*
 * Declares the diagram selection contract. The presenter requests a list by int type. The view's
 * refreshList gets that int back next to a List<Road>, so one view can tell which type each result
 * belongs to.
 */
package com.vallavia.pad.contract;

import com.vallavia.pad.bean.Road;
import com.vallavia.pad.presenter.BasePresenter;
import com.vallavia.pad.ui.BaseView;

import java.util.List;

/**
 * Unlike DiagramSearchContract, this contract has no text search and no empty-state callback.
 */
public interface DiagramSelectContract {

    /**
     * Presenter接口
     */
    interface Presenter extends BasePresenter {

        /**
         * 获取简图列表
         * @param type
         */
        void getList(int type);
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
         * 刷新简图列表
         */
        void refreshList(int type,List<Road> list);

        /**
         * 展示网络请求错误信息
         */
        void showFailedError();
     }
}
