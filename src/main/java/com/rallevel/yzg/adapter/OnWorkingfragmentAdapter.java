/*
 * A named ViewPager adapter that takes all of its paging behavior from
 * OnApplicationFragmentAdapter and adds only a pass-through constructor.
 */
package com.rallevel.yzg.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * 待办/已办页面的 ViewPager 适配器
 */
public class OnWorkingfragmentAdapter extends OnApplicationFragmentAdapter {

    public OnWorkingfragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm, fragments);
    }
}
