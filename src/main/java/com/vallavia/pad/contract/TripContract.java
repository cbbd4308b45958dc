/*
 * Declares the trip information contract. The presenter can refresh or load entries, each from a
 * RequestPage. The view updates a banner list, replaces the news list or inserts into it. This
 * View declares no loading or error callbacks.
 */
package com.vallavia.pad.contract;

import com.vallavia.pad.bean.TripBanner;
import com.vallavia.pad.bean.TripMessage;
import com.vallavia.pad.network.request.RequestPage;
import com.vallavia.pad.presenter.BasePresenter;
import com.vallavia.pad.ui.BaseView;

import java.util.ArrayList;

public interface TripContract {

    /**
     * Presenter接口
     */
    interface Presenter extends BasePresenter {


        /**
         * 获取出行信息
         */
        void refreshTrip(RequestPage requstPage);


        /**
         * Takes the same RequestPage type as refreshTrip. The page values inside it decide what is
         * requested.
         */
        void loadTrip(RequestPage requestPage);
    }

    /**
     * View接口
     */
    interface View extends BaseView<Presenter> {

        /**
         * 更新banner列表
         *
         * @param tripBannerList
         */
        void updateBannerView(ArrayList<TripBanner> tripBannerList);

        /**
         * 更新出行资讯列表
         *
         * @param tripMessageList
         */
        void updateTripNewsListView(ArrayList<TripMessage> tripMessageList);

        /**
         * Takes the same ArrayList<TripMessage> type as updateTripNewsListView. It is a second
         * path for adding entries rather than replacing them.
         */
        void insertTripNewsListView(ArrayList<TripMessage> tripMessageArrayList);


    }
}
