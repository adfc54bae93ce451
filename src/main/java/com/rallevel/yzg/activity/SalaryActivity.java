/*
 * Shows two swipeable pages, monthly wages and then the year-end award, under two header labels.
 * Tapping a label moves the pager to its page, and selecting a page darkens that label and greys
 * the other. initView must run before initListener, because the listeners use the views that
 * initView looks up.
 */
package com.rallevel.yzg.activity;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.rallevel.yzg.R;
import com.rallevel.yzg.adapter.OnWorkingfragmentAdapter;
import com.rallevel.yzg.fragment.MonthWagesFragment;
import com.rallevel.yzg.fragment.YearAwardFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的工资：月工资 / 年终奖 两页
 */
public class SalaryActivity extends BaseActivity implements View.OnClickListener {
    private TextView mTvMonth, mTvYear;
    /**
     * Page 0 is MonthWagesFragment and page 1 is YearAwardFragment, in the order they are added
     * below.
     */
    private ViewPager mPageVp;

    @Override
    public void initView() {
        setContentView(R.layout.activity_salary_layout);
        mTvMonth = (TextView) findViewById(R.id.salary_top_monthtext);
        mTvYear = (TextView) findViewById(R.id.salary_top_yeartext);
        mPageVp = (ViewPager) findViewById(R.id.salary_page_vp);
        // The order in this list fixes the page indexes that onPageSelected and onClick rely on.
        List<Fragment> fragments = new ArrayList<Fragment>();
        fragments.add(new MonthWagesFragment());
        fragments.add(new YearAwardFragment());
        mPageVp.setAdapter(new OnWorkingfragmentAdapter(getSupportFragmentManager(), fragments));
    }

    @Override
    public void initListener() {
        mTvMonth.setOnClickListener(this);
        mTvYear.setOnClickListener(this);
        // Fires for swipes and for setCurrentItem calls from onClick, so a tap also recolours the
        // labels.
        mPageVp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // 选中的栏目文字加深
                mTvMonth.setTextColor(getResources().getColor(position == 0 ? R.color.black_little : R.color.gray_text3));
                // Example: selecting position 1 greys the month label and darkens the year label.
                mTvYear.setTextColor(getResources().getColor(position == 1 ? R.color.black_little : R.color.gray_text3));
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Any clicked view other than the month label maps to page 1. Only the two labels
        // registered above reach this method.
        mPageVp.setCurrentItem(v.getId() == R.id.salary_top_monthtext ? 0 : 1);
    }

    @Override
    protected void onLeftClick() {
        // Back in the title bar closes the screen without further steps.
        finish();
    }
}
