/*
 * Adds nothing to GuideViewPagerAdapter; its constructor hands the list of ready-built page views
 * straight to the superclass.
 */
package com.vallavia.pad.menu;

import android.view.View;

import com.vallavia.pad.ui.adapter.GuideViewPagerAdapter;

import java.util.List;

/**
 * 分页适配器：每页是一个已建好的View（首页简图、引导页、帮助页），即新界面的GuideViewPagerAdapter
 */
public class ViewPagerAdapter extends GuideViewPagerAdapter {

	public ViewPagerAdapter(List<View> views) {
		super(views);
	}
}
