/*
 * Pages a list of SquareViewpagerFragment instances through FragmentStatePagerAdapter. For pages
 * that move out of range, that base class keeps only their saved state and destroys the fragments
 * themselves.
 */
package com.rallevel.yzg.adapter.mediaplayer;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.rallevel.yzg.fragment.MediaPlayer.SquareViewpagerFragment;

import java.util.List;

/**
 * 广场频道页适配器。每次加载频道都会新建适配器和页面，
 * 用 FragmentStatePagerAdapter 保证不复用上一批频道的页面
 */
public class ViewpageFragmentAdapter extends FragmentStatePagerAdapter {
    private List<SquareViewpagerFragment> mFragments;

    public ViewpageFragmentAdapter(Activity activity, FragmentManager fm, List<SquareViewpagerFragment> fragments) {
        super(fm);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the list's own instance, so the list must stay in step with getCount while the
        // pager is using it.
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list gives zero pages, so getItem is never reached.
        return mFragments == null ? 0 : mFragments.size();
    }
}
