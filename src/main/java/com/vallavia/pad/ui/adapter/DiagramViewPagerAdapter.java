/*
 * Pages through prebuilt views: instantiateItem attaches the view at the given position to the
 * pager and returns it as its key, and destroyItem detaches it again.
 */
package com.vallavia.pad.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 首页简图分页适配器：每页是一个已建好的简图View
 */
public class DiagramViewPagerAdapter extends PagerAdapter {
    private List<View> views;

    /**
     * The pages are built by the caller, so the context is not needed here.
     */
    public DiagramViewPagerAdapter(List<View> views, Context context) {
        this.views = views;
    }

    @Override
    public int getCount() {
        // A null list is treated as having no pages.
        return views == null ? 0 : views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        // A View can have only one parent, so each list entry must be a distinct view that is not
        // attached elsewhere.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
