/*
 * Serves a fixed list of fragments and a parallel list of titles to a ViewPager; the page count
 * comes from the fragment list alone.
 */
package com.vallavia.pad.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Fragment分页适配器：每页一个Fragment，页标题即Tab名称（TabLayout.setupWithViewPager按它建Tab）
 */
public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> listFragment;
    private List<String> listTitle;

    public MyFragmentPagerAdapter(FragmentManager fm, List<Fragment> listFragment, List<String> listTitle) {
        super(fm);
        this.listFragment = listFragment;
        this.listTitle = listTitle;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when it does not yet hold a fragment for the
        // position.
        return listFragment.get(position);
    }

    @Override
    public int getCount() {
        return listFragment.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // listTitle needs an entry for every fragment index, or getPageTitle throws.
        return listTitle.get(position);
    }
}
