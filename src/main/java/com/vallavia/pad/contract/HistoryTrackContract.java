/*
 * Declares the history track contract. The presenter fetches the track with no arguments. The view
 * gets loading, error and a refreshList callback with List<HistoryTrack>.
 */
package com.vallavia.pad.contract;

import com.vallavia.pad.bean.HistoryTrack;
import com.vallavia.pad.presenter.BasePresenter;
import com.vallavia.pad.ui.BaseView;

import java.util.List;

/**
 * The View writes its presenter type as HistoryTrackContract.Presenter. This resolves to the same
 * nested interface that the bare name Presenter would.
 */
public interface HistoryTrackContract {

    /**
     * Presenter接口
     */
    interface Presenter extends BasePresenter {

        /**
         * 历史路径
         */
        void getHistoryTrack();
    }

    /**
     * View接口
     */
    interface View extends BaseView<HistoryTrackContract.Presenter> {

        /**
         * 显示加载动画
         */
        void showLoading();

        /**
         * 隐藏加载动画
         */
        void hideLoading();


        /**
         * 刷新历史路径列表
         */
        void refreshList(List<HistoryTrack> list);


        /**
         * 展示网络请求错误信息
         */
        void showFailedError();
    }
}
