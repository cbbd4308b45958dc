/*
 * Declares the news detail contract. The presenter loads one item by its int id and records point
 * events. The view gets loading, error and a showContent callback.
 */
package com.vallavia.pad.contract;

import com.vallavia.pad.bean.News;
import com.vallavia.pad.presenter.BasePresenter;
import com.vallavia.pad.ui.BaseView;

/**
 * showContent takes one News object, whatever its parameter name suggests, so the view receives a
 * single article per call.
 */
public interface NewsContentContract {

    /**
     * Presenter接口
     */
    interface Presenter extends BasePresenter {

        /**
         * 获取新闻内容
         *
         * @param newsId 新闻ID
         */
        void getContent(int newsId);

        /**
         * 添加埋点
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
         * 更新新闻内容
         *
         * @param newsList
         */
        void showContent(News newsList);

        /**
         * 展示网络请求错误信息
         */
        void showFailedError();
    }
}
