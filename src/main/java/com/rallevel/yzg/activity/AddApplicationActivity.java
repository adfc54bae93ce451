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
import com.rallevel.assistproject.wiget.TitleView;
import com.rallevel.yzg.R;
import com.rallevel.yzg.adapter.OnApplicationFragmentAdapter;
import com.rallevel.yzg.bean.RefreshAddApplicationActivityEvent;
import com.rallevel.yzg.bean.RefreshApplicationEvent;
import com.rallevel.yzg.fragment.AleradySubscribeFragment;
import com.rallevel.yzg.fragment.ApplicationClassificationFragment;
import com.rallevel.yzg.fragment.CanSubscribeFragment;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * Hosts three swipeable pages with a row of tab labels above them and an indicator line under the
 * labels that follows the swipe. init() fixes the page order: 0 can-subscribe, 1
 * already-subscribed, 2 classification. onClick and onPageSelected use the same indices.
 */
@NBSInstrumented
public class AddApplicationActivity extends BaseActivity implements View.OnClickListener
{

    private TitleView mTitleView;

    private TextView mAleradySubscribeTextView;
    private TextView mCanSubscribeTextView;
    private TextView mApplicationClassificationTextView;
    private int currentIndex;
    private ImageView mTabLineIv;
    private ViewPager mPageVp;
    private List<Fragment> mFragmentList = new ArrayList<Fragment>();
    private OnApplicationFragmentAdapter mFragmentAdapter;

    private int screenWidth;
    public AleradySubscribeFragment mAleradySubscribeFragment;//我的应用
    public CanSubscribeFragment mCanSubscribeFragment;
    public ApplicationClassificationFragment mApplicationClassificationFragment;

    @Override
    public void initView()
    {
        setContentView(R.layout.activity_add_app_layout);
        mTitleView = (TitleView) findViewById(R.id.titleBar);
        mAleradySubscribeTextView = (TextView) findViewById(R.id.addapplication_top_alreadysubsribedtext);
        mCanSubscribeTextView = (TextView) findViewById(R.id.addapplication_top_cansubsribedtext);
        mApplicationClassificationTextView = (TextView) findViewById(R.id.addapplication_top_applicationclassificationtext);
        mTabLineIv = (ImageView) findViewById(R.id.id_tab_line_iv);
        mPageVp = (ViewPager) findViewById(R.id.id_page_vp);
        // Keeps every page's fragment in memory instead of destroying it off screen. With three
        // pages, any limit of 2 or more does this.
        mPageVp.setOffscreenPageLimit(3);
        // init() must run before initTabLineWidth(), which divides the screen width by the size of
        // mFragmentList. An empty list there would divide by zero.
        init();
        initTabLineWidth();
    }

    @Override
    protected void initData() {
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // Every close of this screen posts a RefreshApplicationEvent, whether or not anything
        // changed.
        EventBus.getDefault().post(new RefreshApplicationEvent());
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onEventMainThread(RefreshAddApplicationActivityEvent event) {

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 1, 2 and 3 map to already-subscribed, can-subscribe and classification.
        // These differ from their page indices 1, 0 and 2. Only RESULT_OK triggers a refresh.
        if(resultCode == RESULT_OK && requestCode == 1) {
            if (mAleradySubscribeFragment != null) {
                mAleradySubscribeFragment.refreshData();
            }
        } else if (resultCode == RESULT_OK && requestCode == 2) {
            if (mCanSubscribeFragment != null) {
                mCanSubscribeFragment.refreshData();
            }
        } else if (resultCode == RESULT_OK && requestCode == 3) {
            if (mApplicationClassificationFragment != null) {
                mApplicationClassificationFragment.refreshData();
            }
        }
    }

    @Override
    public void initListener()
    {
        mTitleView.setOnLeftViewListener(new TitleView.OnLeftViewListener() {
            @Override
            public void onLeftViewonClick(View v) {
                finish();
            }
        });

        mAleradySubscribeTextView.setOnClickListener(this);
        mCanSubscribeTextView.setOnClickListener(this);
        mApplicationClassificationTextView.setOnClickListener(this);
    }

    /*
      * 初始化ViewPager
    */
    private void init()
    {
        mCanSubscribeFragment = new CanSubscribeFragment();
        mFragmentList.add(mCanSubscribeFragment);
        mAleradySubscribeFragment = new AleradySubscribeFragment();
        mFragmentList.add(mAleradySubscribeFragment);
        mApplicationClassificationFragment = new ApplicationClassificationFragment();
        mFragmentList.add(mApplicationClassificationFragment);
        mFragmentAdapter = new OnApplicationFragmentAdapter(getSupportFragmentManager(), mFragmentList);
        mPageVp.setAdapter(mFragmentAdapter);
        mPageVp.setCurrentItem(0);

        mPageVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            /*
              * 按滑动偏移量移动滑动条
            */
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels)
            {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTabLineIv.getLayoutParams();
                int number;
                // Same fallback as initTabLineWidth, so the line's width and its movement use one
                // divisor.
                if (mFragmentList == null) {
                    number = 1;
                } else {
                    number = mFragmentList.size();
                }
                // Example with a 1080 px screen and three pages (tab width 360): at currentIndex
                // 0, swiping right with offset 0.5 gives leftMargin = 0.5*360 + 0*360 = 180.
                if (currentIndex <= position) {
                    lp.leftMargin = (int) (offset * (screenWidth * 1.0 / number) + currentIndex * (screenWidth / number));
                } else if (currentIndex > position) {
                    lp.leftMargin = (int) (-(1.0f - offset) * (screenWidth * 1.0 / number) + currentIndex * (screenWidth / number));
                }
                mTabLineIv.setLayoutParams(lp);
            }

            @Override
            public void onPageScrollStateChanged(int index)
            {
                // 2 is ViewPager.SCROLL_STATE_SETTLING. The static flag is cleared after the
                // refresh, so it runs once per request, whichever page is settling.
                if (index == 2) {
                    if (mAleradySubscribeFragment != null) {
                        if (AleradySubscribeFragment.needRefreshData) {
                            mAleradySubscribeFragment.refreshData();
                            AleradySubscribeFragment.needRefreshData = false;
                        }
                    }
                }
            }

            @Override
            public void onPageSelected(int i)
            {
                // Each onPageSelectedEnter is matched by the onPageSelectedExit at the end; a
                // return between them would leave the pair open.
                NBSEventTraceEngine.onPageSelectedEnter(i, this);
                // All three labels go gray first, then only the selected one is darkened.
                resetTextView();
                switch (i)
                {
                    case 0:
                        mCanSubscribeTextView.setTextColor(getResources().getColor(R.color.black_little));
                        break;
                    case 1:
                        mAleradySubscribeTextView.setTextColor(getResources().getColor(R.color.black_little));
                        break;
                    case 2:
                        mApplicationClassificationTextView.setTextColor(getResources().getColor(R.color.black_little));
                        break;
                    default:
                        break;
                }
                // Changes only when a new page is selected, so during a drag onPageScrolled
                // measures from the previously selected page.
                currentIndex = i;
                NBSEventTraceEngine.onPageSelectedExit();
            }
        });
    }

    /*
      * 初始化滑动条宽度(屏幕总宽度/列表个数)
    */
    private void initTabLineWidth()
    {
        DisplayMetrics dpMetrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dpMetrics);
        screenWidth = dpMetrics.widthPixels;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTabLineIv.getLayoutParams();
        int i;
        if (mFragmentList == null) {
            i = 1;
        } else {
            i = mFragmentList.size();
        }
        // With 1080 px and three pages the line is 360 px wide. Integer division drops the
        // remainder, e.g. 1000 / 3 = 333.
        lp.width = screenWidth / i;
        mTabLineIv.setLayoutParams(lp);
    }

    /*
      * 重置颜色
      */
    private void resetTextView()
    {
        mAleradySubscribeTextView.setTextColor(getResources().getColor(R.color.gray_text3));
        mCanSubscribeTextView.setTextColor(getResources().getColor(R.color.gray_text3));
        mApplicationClassificationTextView.setTextColor(getResources().getColor(R.color.gray_text3));
    }

    @Override
    public void onClick(View v)
    {
        // Enter and exit wrap the whole handler.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId())
        {
            // A tap only moves the pager; the resulting onPageSelected updates the colors and
            // currentIndex.
            case R.id.addapplication_top_alreadysubsribedtext:
                mPageVp.setCurrentItem(1);
                break;
            case R.id.addapplication_top_cansubsribedtext:
                mPageVp.setCurrentItem(0);
                break;
            case R.id.addapplication_top_applicationclassificationtext:
                mPageVp.setCurrentItem(2);
                break;

        }
        NBSEventTraceEngine.onClickEventExit();
    }


}
