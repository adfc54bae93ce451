/*
 * Passes a fragment list straight to the shared fragment adapter for the read and unread receipt
 * pages.
 */
package com.rallevel.yzg.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * 已读/未读回执页面的 ViewPager 适配器
 */
public class ConversationMessageReceiptFragmentAdapter extends OnApplicationFragmentAdapter {

    public ConversationMessageReceiptFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm, fragments);
    }
}
