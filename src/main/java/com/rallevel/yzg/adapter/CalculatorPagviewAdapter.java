/*
 * Supplies the calculator pager's four tab fragments. Each one is created on first request and
 * cached in mFragmentArr, so a position keeps one instance. The page count comes from the tab
 * title array.
 */
package com.rallevel.yzg.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.rallevel.yzg.fragment.AccumulationFundFragment;
import com.rallevel.yzg.fragment.BaseFragment;
import com.rallevel.yzg.fragment.BusinessLoanFragment;
import com.rallevel.yzg.fragment.CombinationLoanFragment;
import com.rallevel.yzg.fragment.TaxCalculationFragment;

public class CalculatorPagviewAdapter extends FragmentPagerAdapter {

    private String [] tabList;
    /**
     * Fixed at four slots, for positions 0 to 3: business loan, accumulation fund, combination
     * loan and tax. tabLists must have at most four entries, or getItem indexes past this array.
     */
    private BaseFragment []mFragmentArr = new BaseFragment[4];

    public CalculatorPagviewAdapter(FragmentManager fm, String [] tabLists) {
        super(fm);
        this.tabList = tabLists;
    }

    @Override
    public Fragment getItem(int position) {
        if(mFragmentArr[position] == null){
            switch(position){
                case 0:
                    mFragmentArr[position] = new BusinessLoanFragment();
                    break;
                case 1:
                    mFragmentArr[position] = new AccumulationFundFragment();
                    break;
                case 2:
                    mFragmentArr[position] = new CombinationLoanFragment();
                    break;
                case 3:
                    mFragmentArr[position] = new TaxCalculationFragment();
                    break;
            }
        }
        return mFragmentArr[position];
    }

    @Override
    public int getCount() {
        // A null title array yields zero pages.
        return tabList == null ? 0 : tabList.length;
    }
}
