/*
 * Declares the bus station search contract. The presenter searches and fetches tips from a String.
 * The view shows an empty state or one of two lists.
 */
package com.vallavia.pad.contract;

import com.vallavia.pad.presenter.BasePresenter;
import com.vallavia.pad.ui.BaseView;

import java.util.ArrayList;

public interface SearchBusStationContract {

    /**
     * Presenter接口
     */
    interface Presenter extends BasePresenter {

        void searchBusStation(String mapName);

        void smartTips(String mapName);
    }

    /**
     * View接口
     */
    interface View extends BaseView<SearchBusStationContract.Presenter> {


        /**
         * 显示空视图
         */
        void showEmptyView();

        /**
         * Both list callbacks here take a raw ArrayList, so callers get no compile-time element
         * type and must cast each element.
         */
        void updateSearchResultListView(ArrayList list);


        void updateSmartTipsListView(ArrayList list);
    }
}
