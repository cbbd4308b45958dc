/*
 * Declares the add-car screen's contract. The presenter takes a Car to add, and the view gets
 * loading, error and addCar callbacks. The view is typed by this contract's own Presenter.
 */
package com.vallavia.pad.contract;

import com.vallavia.pad.bean.Car;
import com.vallavia.pad.presenter.BasePresenter;
import com.vallavia.pad.ui.BaseView;

public interface AddIllegalCarContract {

    /**
     * Presenter接口
     */
    interface Presenter extends BasePresenter {

        /**
         * 添加车辆
         */
        void addCar(Car car);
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
         * 展示网络请求错误信息
         */
        void showFailedError();

        /**
         * Has the same name and Car parameter as Presenter.addCar but belongs to the View
         * interface, so the two are separate methods on separate types.
         */
        void addCar(Car car);
    }
}
