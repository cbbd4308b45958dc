/*
 * Declares the car list contract. The presenter fetches a page of cars by page, size and type, and
 * deletes one car. The view receives List<Car> and is told whether a delete succeeded.
 */
package com.vallavia.pad.contract;

import com.vallavia.pad.bean.Car;
import com.vallavia.pad.presenter.BasePresenter;
import com.vallavia.pad.ui.BaseView;

import java.util.List;

public interface IllegalQueryContract {


    /**
     * Presenter接口
     */
    interface Presenter extends BasePresenter {

        /**
         * 违法查询
         */
        void getCarList(int page, int pageSize, int type);

        /**
         * Takes both the car id and a list position. The View's deleteCar(boolean) returns only a
         * success flag, so a caller that needs the position afterwards must keep it.
         */
        void deleteCar(int CarId, int position);

    }

    /**
     * View接口
     */
    interface View extends BaseView<Presenter> {

        /**
         * 刷新车辆列表
         */
        void refreshList(List<Car> CarList);


        /**
         * 展示网络请求错误信息
         */
        void showFailedError();

        /**
         * 显示加载动画
         */
        void showLoading();

        /**
         * 隐藏加载动画
         */
        void hideLoading();

        /**
         * 删除车辆返回
         */
        void deleteCar(boolean isSuccess);

    }
}
