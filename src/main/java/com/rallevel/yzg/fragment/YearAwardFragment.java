/*
 * Year-end bonus calculation screen that only inflates its layout, with no listeners or logic.
 */
package com.rallevel.yzg.fragment;

import android.view.View;

import com.rallevel.yzg.R;

/**
 * Description：年终奖计算
 */

public class YearAwardFragment extends BaseFragment {

    @Override
    public View setView() {
        return View.inflate(mActivity, R.layout.fragment_yearaward_layout, null);
    }

}
