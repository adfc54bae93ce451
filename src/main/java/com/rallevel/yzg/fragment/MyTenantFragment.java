/*
 * Tenant tab that only inflates its own layout, with no listeners or data loading here.
 */
package com.rallevel.yzg.fragment;

import android.view.View;

import com.rallevel.yzg.R;

/**
 * 我的租户Fragment
 */

public class MyTenantFragment extends BaseFragment {

    @Override
    public View setView() {
        return View.inflate(mActivity, R.layout.fragment_mytenant_layout, null);
    }
}
