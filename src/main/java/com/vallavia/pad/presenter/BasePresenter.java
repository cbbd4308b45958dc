package com.vallavia.pad.presenter;

public interface BasePresenter {

    /**
     * All presenter implements this method to start the task they want to perform as soon as they have the view in hand.
     */
    void start();

}
