/*
 * ViewPager whose swipe paging can be switched off. While noScroll is true, both touch hooks
 * return false, so the pager neither intercepts touches from its children nor handles its own
 * drags. The && short-circuits before the superclass ever sees the event.
 */
package com.vallavia.pad.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可禁止左右滑动的ViewPager：setNoScroll(true)后只能通过setCurrentItem（如点击Tab）翻页
 */
public class NoScrollViewPager extends ViewPager {
    private boolean noScroll = false;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 禁止滑动时不拦截，触摸事件交给页面里的列表
        return !noScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !noScroll && super.onTouchEvent(ev);
    }
}
