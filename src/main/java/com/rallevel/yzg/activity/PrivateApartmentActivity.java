/*
 * Hosts a ViewPager of fragments with two tab labels and a sliding underline, though initView
 * hides the tab row and the underline and init adds only the client fragment. init sets the
 * adapter and installs the page listener before initTabLineWidth measures the screen, which works
 * because screenWidth is read only once scrolling starts. onPageScrolled positions the underline
 * from currentIndex and the scroll offset, and onPageSelected recolours the labels and then
 * records the new index. Clicking a label asks the pager for page 0 or 1.
 */
package com.rallevel.yzg.activity;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.rallevel.assistproject.wiget.TitleView;
import com.rallevel.yzg.R;
import com.rallevel.yzg.adapter.OnPrivateApartmentfragmentAdapter;
import com.rallevel.yzg.fragment.MyClientFragment;
import com.rallevel.yzg.fragment.MyTenantFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的私务公寓
 */
@NBSInstrumented
public class PrivateApartmentActivity extends BaseActivity implements View.OnClickListener {

    private TitleView mTitleView;
    // 我的客户
    private TextView myClientTextView;
    // 我的租客
    private TextView myTenantTextView;
    // 游标控件
    private ImageView mTabLineIv;
    // 可滚动的 viewPager
    private ViewPager mPageVp;
    // 当前滚动页面
    public static int currentIndex = 0;
    //屏幕的宽度
    private int screenWidth;
    // fragment 数据列表
    private List<Fragment> mFragmentList = new ArrayList<>();
    // viewPager的数据适配器
    private OnPrivateApartmentfragmentAdapter mFragmentAdapter;

    //我的租客的fragment
    public MyTenantFragment mMyTenantFragment;
    //我的客户的fragment
    public MyClientFragment mMyClientFragment;
    @Override
    public void initView() {
        setContentView(R.layout.activity_privateapartment);
        mTitleView = (TitleView) findViewById(R.id.titleBar);
        myClientTextView = (TextView) findViewById(R.id.privateapartment_top_myclienttext);
        myTenantTextView = (TextView) findViewById(R.id.privateapartment_top_mytenanttext);
        mTabLineIv = (ImageView) findViewById(R.id.id_tab_line_iv);
        mPageVp = (ViewPager) findViewById(R.id.id_page_vp);
        // 隐藏 我的客户、我的租客文本处及其下的游标
        findViewById(R.id.privateapartment_top_alllayout).setVisibility(View.GONE);
        mTabLineIv.setVisibility(View.GONE);
        // init must run after the views are bound, since it sets the adapter on mPageVp.
        init();
        // Sizes the underline to half the screen and sets screenWidth, which onPageScrolled needs
        // for its margin maths.
        initTabLineWidth();
    }

    @Override
    public void initListener() {
        mTitleView.setOnLeftViewListener(new TitleView.OnLeftViewListener() {
            @Override
            public void onLeftViewonClick(View v) {
                finish();
            }
        });
        myClientTextView.setOnClickListener(this);
        myTenantTextView.setOnClickListener(this);
    }

    private void init() {
        // 我的客户
        mMyClientFragment = new MyClientFragment();
        // Only the client fragment is listed, so the pager holds a single page and onPageScrolled
        // sees position 0 only.
        mFragmentList.add(mMyClientFragment);
        mFragmentAdapter = new OnPrivateApartmentfragmentAdapter(getSupportFragmentManager(), mFragmentList);
        // 加载adapter
        mPageVp.setAdapter(mFragmentAdapter);
        // 设置viewPager初始页
        mPageVp.setCurrentItem(0);
        // 添加viewPager翻页监听事件
        mPageVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                //获取当前游标的属性
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTabLineIv.getLayoutParams();
                // 如果滚动之前的位置为页一，并且滚动位置仍是页一
                if (currentIndex == 0 && position == 0) {
                    // Moving right from page one: the margin grows from 0 by offset times half the
                    // screen; with screenWidth 1080 and offset 0.5 it is 270.
                    lp.leftMargin = (int) (offset * (screenWidth * 1.0 / 2) + currentIndex * (screenWidth / 2));
                }
                // 如果滚动之前的位置为页二，并且进入页一
                else if (currentIndex == 1 && position == 0) {
                    // Returning from page two to page one: position is 0 and offset falls from 1
                    // toward 0, so with screenWidth 1080 and offset 0.25 the margin is -0.75 * 540
                    // + 540 = 135.
                    lp.leftMargin = (int) (-(1 - offset) * (screenWidth * 1.0 / 2) + currentIndex * (screenWidth / 2));
                }
                // 如果滚动之前的位置为页二，并且进入页面仍是页二
                else if (currentIndex == 1 && position == 1) {
                    // Dragging on page two: the margin starts at one half-width and grows with
                    // offset. screenWidth / 2 is integer division, so an odd width such as 1081
                    // gives 540.
                    lp.leftMargin = (int) (offset * (screenWidth * 1.0 / 2) + currentIndex * (screenWidth / 2));
                }
                //最后将该属性设置给游标
                mTabLineIv.setLayoutParams(lp);
            }

            @Override
            public void onPageSelected(int i) {
                // The instrumentation enter and exit calls bracket the handler body; keep any new
                // work between them.
                NBSEventTraceEngine.onPageSelectedEnter(i, this);
                //每次切换时，都首先将TextView设置为初始状态
                resetTextView();
                switch (i) {
                    // 我的客户
                    case 0:
                        myClientTextView.setTextColor(getResources().getColor(R.color.black_little));
                        break;
                    // 我的租客
                    case 1:
                        myTenantTextView.setTextColor(getResources().getColor(R.color.black_little));
                        break;
                }
                // Updated last so later onPageScrolled calls compare against the page just
                // selected; the field is static, so its value carries over into the next instance
                // of this activity.
                currentIndex = i;
                NBSEventTraceEngine.onPageSelectedExit();
            }
        });
    }

    /**
     * 初始化游标宽度
     */
    private void initTabLineWidth() {
        // 定义一个DisplayMetrics 对象
        DisplayMetrics dpMetrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dpMetrics);
        // Display width in pixels, read from the window's default display.
        screenWidth = dpMetrics.widthPixels;    //获得屏幕宽度
        //获得游标属性对象
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTabLineIv.getLayoutParams();
        //设置游标宽度为屏幕的一半
        lp.width = screenWidth / 2;
        //将该属性重新设置给游标
        mTabLineIv.setLayoutParams(lp);
    }

    /**
     * Puts both labels back to the unselected grey before onPageSelected highlights one of them.
     */
    private void resetTextView() {
        myClientTextView.setTextColor(getResources().getColor(R.color.gray_text3));
        myTenantTextView.setTextColor(getResources().getColor(R.color.gray_text3));
    }

    @Override
    public void onClick(View view) {
        // Same enter and exit bracketing as in onPageSelected.
        NBSEventTraceEngine.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.privateapartment_top_myclienttext:
                // 我的客户
                mPageVp.setCurrentItem(0);
                break;
            case R.id.privateapartment_top_mytenanttext:
                // 我的租客
                mPageVp.setCurrentItem(1);
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
