package com.vallavia.pad.ui;

/**
 * Interface defining the basic features of a View.
 */
public interface BaseView<T> {

    /**
     * Gives this view its presenter of type T.
     */
    void setPresenter(T presenter);

}
