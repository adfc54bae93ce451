/*
 * Shows intro pages, built as centred text views from a string array, in a ViewPager. The enter
 * button appears only on the last page and opens the celebration web page, waiting for its result.
 * When that page returns, with any result, this screen reports RESULT_OK and closes.
 */
package com.rallevel.yzg.activity.column;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.rallevel.yzg.R;
import com.rallevel.yzg.activity.BaseActivity;
import com.rallevel.yzg.adapter.ViewpageAdapter;
import com.rallevel.yzg.utils.WebViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 庆典专栏首次引导：几页介绍，最后一页进入专栏网页
 */
public class ColummGuideActivity extends BaseActivity {
    /**
     * Request code for the web page, which onActivityResult checks before closing.
     */
    private static final int OPEN_COLUMN = 1;
    private ViewPager mViewPager;
    private Button mBtnEnter;
    private List<View> mPages = new ArrayList<View>();

    @Override
    public void initView() {
        setContentView(R.layout.activity_colummguide_layout);
        mViewPager = (ViewPager) findViewById(R.id.colummguide_vp);
        mBtnEnter = (Button) findViewById(R.id.colummguide_enter);
        // One page is created per array entry, so the page count and the last index follow the
        // resource.
        for (String text : getResources().getStringArray(R.array.colummguide_pages)) {
            TextView page = new TextView(this);
            page.setText(text);
            page.setTextSize(20);
            page.setGravity(Gravity.CENTER);
            page.setBackgroundResource(R.drawable.banner_bg_25);
            mPages.add(page);
        }
        mViewPager.setAdapter(new ViewpageAdapter(mPages));
    }

    @Override
    public void initListener() {
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            // Example: with 3 pages, only position 2 shows the button, and swiping back to 1 hides
            // it again.
            @Override
            public void onPageSelected(int position) {
                // 只有最后一页显示进入按钮
                mBtnEnter.setVisibility(position == mPages.size() - 1 ? View.VISIBLE : View.GONE);
            }
        });
        mBtnEnter.setOnClickListener(new View.OnClickListener() {
            // The URL comes from the urlCelebration extra, and OPEN_COLUMN makes the web page's
            // return reach onActivityResult.
            @Override
            public void onClick(View v) {
                // 取票请求属于本页，页面关闭会被取消，所以等网页返回后再关闭
                WebViewUtils.goWebview(mActivity, getIntent().getStringExtra("urlCelebration"), "庆典", OPEN_COLUMN);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code and data are ignored, so leaving the web page in any way counts as done.
        if (requestCode == OPEN_COLUMN) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
