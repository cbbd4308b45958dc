/*
 * Declares the map search contract. The presenter runs a search and a tips lookup, each from a
 * String, and can unregister a listener. The view shows an empty state or one of two lists.
 */
package com.vallavia.pad.contract;

import com.vallavia.pad.presenter.BasePresenter;
import com.vallavia.pad.ui.BaseView;

import java.util.ArrayList;

public interface MapSearchContract {

    /**
     * Presenter接口
     */
    interface Presenter extends BasePresenter {

        /**
         * 地图查询
         */
        void searchMap(String mapName);

        void smartTips(String mapName);

        void unregListener();
    }

    /**
     * View接口
     */
    interface View extends BaseView<Presenter> {


        /**
         * 显示空视图
         */
        void showEmptyView();

        /**
         * Both list callbacks take a raw ArrayList, so this contract does not fix the element
         * type. Implementers must cast each element themselves.
         */
        void updateSmartTipsListView(ArrayList list);

        void updateSearchResultListView(ArrayList list);

    }
}
