/*
 * Declares the home diagram screen's contract. The presenter loads a diagram by String sid, can
 * cancel that load, controls voice broadcast and records point events. The view updates the
 * diagram image, name and time, and shows or hides the voice text. This View declares no loading
 * or error callbacks.
 */
package com.vallavia.pad.contract;

import android.graphics.Bitmap;

import com.vallavia.pad.bean.Diagram;
import com.vallavia.pad.presenter.BasePresenter;
import com.vallavia.pad.ui.BaseView;

public interface HomeSimpleImgContract {

    /**
     * Presenter接口
     */
    interface Presenter extends BasePresenter {

        /**
         * 获取简图
         */
        void getSimpleImg(String sid);

        /**
         * Takes no sid, so through this contract a caller cannot single out one particular
         * getSimpleImg request to cancel.
         */
        void cancelGetSimpleImg();

        /**
         * openVoiceBroadcast, closeVoiceBroadcast, stopVoice and onDestoryVoice all take no
         * arguments. The contract itself fixes no order in which they must be called.
         */
        void openVoiceBroadcast();

        void closeVoiceBroadcast();

        void stopVoice();

        void onDestoryVoice();

        /**
         * Same int, int, int, long signature as the addPoint methods in the other contracts in
         * this package.
         */
        void addPoint(int pointType, int pageId, int itemId, long sessionTime);
    }

    /**
     * View接口
     */
     interface View extends BaseView<Presenter> {


        /**
         * 刷新简图图标
         */
        void updateSimpleImg(Bitmap bitmap);

        /**
         * 刷新简图名称
         *
         * @param name 标题
         */
        void updateSimpleImgName(String name);

         /**
         * 刷新简图更新时间
         *
         * @param time 简图更新时间
         */
        void updateSimpleImgTime(String time);

         /**
         * 设置语音播报内容
         *
         * @param name 文字
         * @param width 文字所占的宽度
         * @param timer 显示的时长
         */
        void setVoiceText(String name,int width,int timer);

         /**
         * 简图时间隐藏
         */
        void hideSimpleImgTimeTextView();

         /**
         * 显示语音播报文字
         */
        void showVoiceTextView();

         /**
         * 隐藏语音播报文字
         */
        void hideVoiceTextView();

    /**
     * Overloads updateSimpleImg(Bitmap). Java picks the overload by the argument's static type,
     * and Bitmap and Diagram are unrelated, so a bare null argument would be ambiguous and would
     * not compile without a cast.
     */
    void updateSimpleImg(Diagram diagram);
}
}
