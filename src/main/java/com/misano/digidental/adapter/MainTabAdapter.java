package com.misano.digidental.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of the bottom-bar tabs, in list order. The tabs load their data in setUserVisibleHint, so
 * the pager keeps the behaviour that calls it.
 */
public class MainTabAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;

    public MainTabAdapter(FragmentManager fragmentManager, List<Fragment> fragments) {
        super(fragmentManager, BEHAVIOR_SET_USER_VISIBLE_HINT);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
