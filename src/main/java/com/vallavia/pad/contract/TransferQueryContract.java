/*
 * Declares the transfer route contract. The presenter queries with a start and an end Address. The
 * view gets loading, error and a refreshList callback with List<TransferLine>.
 */
package com.vallavia.pad.contract;

import com.vallavia.pad.bean.Address;
import com.vallavia.pad.bean.TransferLine;
import com.vallavia.pad.presenter.BasePresenter;
import com.vallavia.pad.ui.BaseView;

import java.util.List;

public interface TransferQueryContract {

     interface Presenter extends BasePresenter {

        /**
         * Both endpoints are passed as Address objects in start-then-end order, so swapping the
         * arguments would swap the trip's direction.
         */
        void getQueryResult(Address start,Address end);

    }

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
          * This is the only data callback here, so every query result arrives as one whole list.
          */
         void refreshList(List<TransferLine> list);

        /**
         * 展示网络请求错误信息
         */
        void showFailedError();

    }
}
