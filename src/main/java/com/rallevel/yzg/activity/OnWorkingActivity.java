/*
 * Shows two swipeable pages of to-do work, an agent list and a done list, under two tab labels
 * with a sliding underline. initView finds the views, loads both fragments into the pager and then
 * sizes the underline to half the screen width. initListener wires up the title bar and the tab
 * labels, so it needs the views that initView found. Tab clicks change the pager page, and the
 * page-change listener moves the underline and recolors the labels. The static currentIndex keeps
 * the selected page for the search screen, and a result with request code REFRESH_RED reloads both
 * fragments.
 */
package com.rallevel.yzg.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.rallevel.assistproject.utils.CommonUtils;
import com.rallevel.assistproject.wiget.TitleView;
import com.rallevel.yzg.R;
import com.rallevel.yzg.adapter.OnWorkingfragmentAdapter;
import com.rallevel.yzg.fragment.AgentWorkingFragment;
import com.rallevel.yzg.fragment.DoneWorkingFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述:移动办公
 *
 * 类名:OnWorkingActivity
 */
@NBSInstrumented
public class OnWorkingActivity extends BaseActivity implements View.OnClickListener {

    // 顶部栏目的TextView
    private TextView agentTextView, doneTextView;
    // header中横线的imageView
    private ImageView mTabLineIv;
    // viewpager
    private ViewPager mPageVp;
    /**
     * Public fields so both page fragments can be reached directly and reloaded in
     * onActivityResult.
     */
    public AgentWorkingFragment agentWorkingFragment;
    public DoneWorkingFragment doneWorkingFragment;
    // 设置一个final常量值
    public static final int REFRESH_RED = 1;
    // viewpager当前的index
    public static int currentIndex = 0;
    private OnWorkingfragmentAdapter mFragmentAdapter;
    /**
     * The order in this list is the pager index order: 0 is the agent page and 1 is the done page.
     * The tab clicks and the label color switch depend on that order.
     */
    private List<Fragment> mFragmentList = new ArrayList<Fragment>();
    // 屏幕
    private int screenWidth;
    private TitleView mTvTitle;

    @Override
    public void initView() {
        setContentView(R.layout.activity_onworking_layout);
        mTvTitle = (TitleView) findViewById(R.id.titleBar);
        agentTextView = (TextView) findViewById(R.id.onworking_top_agenttext);
        doneTextView = (TextView) findViewById(R.id.onworking_top_donetext);
        mTabLineIv = (ImageView) findViewById(R.id.id_tab_line_iv);
        mPageVp = (ViewPager) findViewById(R.id.id_page_vp);
        // init runs before initTabLineWidth, so screenWidth stays 0 until the second call. Any
        // margin computed before then comes out as 0.
        init();
        initTabLineWidth();
    }

    @Override
    public void initListener() {
        // The left title button closes the screen; the right one opens the search screen with no
        // extras.
        mTvTitle.setOnLeftViewListener(new TitleView.OnLeftViewListener() {
            @Override
            public void onLeftViewonClick(View v) {
                finish();
            }
        });
        mTvTitle.setOnRightViewListener(new TitleView.OnRightViewListener() {
            @Override
            public void OnRightViewonClick(View v) {
                CommonUtils.changeActivity(OnWorkingActivity.this, OnWorkingSearchActivty.class, null);
            }
        });
        //顶部栏目的点击监听
        agentTextView.setOnClickListener(this);
        doneTextView.setOnClickListener(this);
    }

    /**
     * 功能描述:初始化控件
     */
    private void init() {
        agentWorkingFragment = new AgentWorkingFragment();
        doneWorkingFragment = new DoneWorkingFragment();
        mFragmentList.add(agentWorkingFragment);
        mFragmentList.add(doneWorkingFragment);
        mFragmentAdapter = new OnWorkingfragmentAdapter(getSupportFragmentManager(), mFragmentList);
        mPageVp.setAdapter(mFragmentAdapter);
        mPageVp.setCurrentItem(0);
        // The scroll callback drags the underline along with the finger. The select callback
        // recolors the labels and records the page.
        mPageVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTabLineIv.getLayoutParams();
                //根据滑动偏移量调整横线的位置
                if (currentIndex == 0 && position == 0) {
                    // Moving right from page 0: with screenWidth 1080 and offset 0.5 the margin is
                    // 0.5 * 540 + 0 = 270, halfway between the two tabs.
                    lp.leftMargin = (int) (offset * (screenWidth * 1.0d / 2) + currentIndex * (screenWidth / 2));
                } else if (currentIndex == 1 && position == 0) {
                    // Moving back left from page 1, the pager reports position 0 while offset
                    // falls from 1. Offset 0.25 gives -(0.75) * 540 + 540 = 135.
                    lp.leftMargin = (int) (-(1.0f - offset) * (screenWidth * 1.0d / 2) + currentIndex * (screenWidth / 2));
                } else if (currentIndex == 1 && position == 1) {
                    // Resting on page 1, offset 0 keeps the margin at 540, the second half of the
                    // screen. Other combinations, such as currentIndex 0 with position 1, leave lp
                    // unchanged.
                    lp.leftMargin = (int) (offset * (screenWidth * 1.0d / 2) + currentIndex * (screenWidth / 2));
                }
                // Setting the params again makes the view lay itself out with the changed margin.
                mTabLineIv.setLayoutParams(lp);
            }

            @Override
            public void onPageSelected(int currentIndex) {
                NBSEventTraceEngine.onPageSelectedEnter(currentIndex, this);
                // Both labels are turned gray first, so only the selected page's label ends up
                // black_little.
                resetTextView();
                switch (currentIndex) {
                    case 0:
                        agentTextView.setTextColor(getResources().getColor(R.color.black_little));
                        break;
                    case 1:
                        doneTextView.setTextColor(getResources().getColor(R.color.black_little));
                        break;
                }
                // The parameter hides the static field, so the class name is needed to store the
                // page. The search screen sends this value plus one as its status.
                OnWorkingActivity.currentIndex = currentIndex;
                NBSEventTraceEngine.onPageSelectedExit();
            }
        });
    }

    /**
     * 功能描述:初始化横线的宽度
     */
    private void initTabLineWidth() {
        DisplayMetrics dpMetrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dpMetrics);
        screenWidth = dpMetrics.widthPixels;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTabLineIv.getLayoutParams();
        // The underline spans one tab, half the screen. With two pages its margin ranges from 0 to
        // screenWidth / 2.
        lp.width = screenWidth / 2;
        mTabLineIv.setLayoutParams(lp);
    }

    /**
     * 功能描述:重置textview文字颜色
     */
    private void resetTextView() {
        agentTextView.setTextColor(getResources().getColor(R.color.gray_text3));
        doneTextView.setTextColor(getResources().getColor(R.color.gray_text3));
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // Tapping a label jumps the pager to that page. The page-change callbacks that follow move
        // the underline and recolor the labels.
        switch (view.getId()) {
            case R.id.onworking_top_agenttext:
                mPageVp.setCurrentItem(0);
                break;
            case R.id.onworking_top_donetext:
                mPageVp.setCurrentItem(1);
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code REFRESH_RED reloads both lists; the result code and the data intent
        // are not checked.
        if (requestCode == REFRESH_RED) {
            agentWorkingFragment.initData();
            doneWorkingFragment.initData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
