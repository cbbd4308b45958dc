/*
 * Declares the diagram search contract. The presenter can load a list by an int type or search by
 * free text. The view gets loading, error and empty-state callbacks plus two result callbacks with
 * different element types.
 */
package com.vallavia.pad.contract;

import com.vallavia.pad.bean.DiagramMessage;
import com.vallavia.pad.bean.Road;
import com.vallavia.pad.presenter.BasePresenter;
import com.vallavia.pad.ui.BaseView;

import java.util.ArrayList;
import java.util.List;

public interface DiagramSearchContract {

    /**
     * Presenter接口
     */
    interface Presenter extends BasePresenter {

        /**
         * 获取简图列表
         *
         * @param type
         */
        void getList(int type);

        /**
         * Takes a plain String, while getList takes an int type, so a text search and a typed
         * listing are separate entry points.
         */
        void searchDiagram(String content);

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
        void refreshList(List<DiagramMessage> diagramMessages);

        /**
         * 展示网络请求错误信息
         */
        void showFailedError();

        void showEmptyView();

        /**
         * Receives ArrayList<Road>, while refreshList receives List<DiagramMessage>. Search
         * results and list results therefore reach the view as different element types.
         */
        void getQueryResult(ArrayList<Road> list);

    }
}
