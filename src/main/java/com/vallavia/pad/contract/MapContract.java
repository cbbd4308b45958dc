/*
 * Declares the map screen's contract. The presenter loads diagram and video points, reports an
 * incident with a type and a GeoPoint, fetches incidents and can cancel their refresh. The view
 * redraws three overlay kinds and hides the report dialog.
 */
package com.vallavia.pad.contract;

import vallavia.cenmapsdk.android.GeoPoint;

import com.vallavia.pad.bean.DiagramPoint;
import com.vallavia.pad.bean.TravelMap;
import com.vallavia.pad.presenter.BasePresenter;
import com.vallavia.pad.ui.BaseView;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * All three overlay callbacks take CopyOnWriteArrayList. Iterating that type walks a snapshot, so
 * a view can loop over the points while another thread adds or removes entries without a
 * ConcurrentModificationException.
 */
public interface MapContract {

    /**
     * Presenter接口
     */
    interface Presenter extends BasePresenter {

        /**
         * 获取简图点
         */
        void getDiagramPoint();

        /**
         * 获取视频点
         */
        void getVideoPoint();

        /**
         * 上报路况
         *
         * @param eventType 上报的路况类型
         * @param geoPoint  上报的坐标点
         */
        void reportIncident(int eventType, GeoPoint geoPoint);

        /**
         * 获取最近路况
         */
        void getIncidentList();


        /**
         * Takes no arguments and is separate from getIncidentList, so stopping the incident
         * refresh is a call of its own.
         */
        void cancelRefreshIncidentList();

        /**
         * The same argument-free unregListener also appears in MapSearchContract.
         */
        void unregListener();

        /**
         * Same four-primitive point signature used by the other contracts that declare addPoint.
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
         * 刷新简图覆盖物
         */
        void refreshDiagramItemizedOverlay(CopyOnWriteArrayList<DiagramPoint> diagramPointList);

        /**
         * 刷新视频覆盖物
         */
        void refreshVideoItemizedOverlay(CopyOnWriteArrayList<DiagramPoint> diagramPointList);

        /**
         * 刷新交通事件覆盖物
         */
        void refreshIncidentItemizedOverlay(CopyOnWriteArrayList<TravelMap> travelMapList);

        /**
         * 隐藏弹出框
         */
        void hideReportDialog();

    }
}
