/*
 * Serves a caller-supplied list of Fragments to a ViewPager through FragmentPagerAdapter, one page
 * per list entry. The two page adapters below add nothing but a pass-through constructor.
 */
package com.rallevel.yzg.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 固定几页 Fragment 的 ViewPager 适配器，页面即传入集合的顺序
 */
public class OnApplicationFragmentAdapter extends FragmentPagerAdapter {
    /**
     * The field holds the caller's list itself, not a copy. Later changes to that list reach this
     * adapter, but the pager only picks them up after notifyDataSetChanged.
     */
    private List<Fragment> mFragments;

    public OnApplicationFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list reports zero pages, so the pager never asks getItem for a position.
        return mFragments == null ? 0 : mFragments.size();
    }
}
