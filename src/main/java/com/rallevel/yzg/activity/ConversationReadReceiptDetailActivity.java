/*
 * Shows who has and has not read one group text message. initData unpacks the Message passed in
 * the intent, shows its sender, send time and text, and then getData posts the group id to fetch
 * the member list. setData splits the members, minus the logged-in user, into read and unread by
 * looking each one up in the message's read-receipt respondent map. It then hands each list to one
 * of two fragments and writes the counts into the tab labels. The fragments and ViewPager are
 * built in initView, which must run before setData uses them. A half-screen-wide underline slides
 * between the two tabs, driven by scroll offsets and the static currentIndex that page selection
 * updates.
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
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.rallevel.yzg.BaseApplication;
import com.rallevel.yzg.R;
import com.rallevel.yzg.adapter.ConversationMessageReceiptFragmentAdapter;
import com.rallevel.yzg.bean.ConversationGroupChatContactBean;
import com.rallevel.yzg.bean.ConversationGroupMessageBean;
import com.rallevel.yzg.fragment.ConversationMessageReceiptFragment;
import com.rallevel.yzg.net.IRequest;
import com.rallevel.yzg.net.RequestJsonListener;
import com.rallevel.yzg.net.RequestParams;
import com.rallevel.yzg.utils.URLConstants;

import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 阅读详情
 */
@NBSInstrumented
public class ConversationReadReceiptDetailActivity extends BaseActivity implements View.OnClickListener {
    public static final String EXTRA_MESSAGE = "extra_message";

    //已传消息，不能为空
    private Message mMessage;

    private TextView mTVSendName;
    private TextView mTVTime;
    private TextView mTVMessage;
    private TextView mTVRead;
    private TextView mTVUnread;

    private ImageView mTabLineIv;
    private ViewPager mViewPager;
    private List<Fragment> mFragmentList = new ArrayList<Fragment>();
    /**
     * Page 0 shows readers and page 1 shows non-readers, matching the tv_read and tv_unread
     * clicks.
     */
    public ConversationMessageReceiptFragment mReadFragment;
    public ConversationMessageReceiptFragment mUneradyReadFragment;
    /**
     * Filled by initTabLineWidth and used to size and move the underline.
     */
    private int screenWidth;

    private ConversationGroupMessageBean mGroupMessageBean;

    @Override
    public void initView() {
        setContentView(R.layout.activity_conversation_read_receipt_detail);
        mTVSendName = (TextView) findViewById(R.id.tv_send_name);
        mTVTime = (TextView) findViewById(R.id.tv_time);
        mTVMessage = (TextView) findViewById(R.id.tv_message);
        mTVRead = (TextView) findViewById(R.id.tv_read);
        mTVUnread = (TextView) findViewById(R.id.tv_unread);
        mTabLineIv = (ImageView) findViewById(R.id.id_tab_line_iv);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);

        // init must run before initTabLineWidth and before any data arrives, because setData
        // writes into the fragments it creates.
        init();
        initTabLineWidth();
    }

    @Override
    protected void onLeftClick() {
        finish();
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent.hasExtra(EXTRA_MESSAGE)) {
            mMessage = intent.getParcelableExtra(EXTRA_MESSAGE);

            // The content must be a TextMessage, otherwise this cast throws.
            TextMessage tm = (TextMessage) mMessage.getContent();

            mTVSendName.setText(String.valueOf(tm.getUserInfo().getName()));

            // The sent time is in epoch milliseconds and is formatted as year/month/day with
            // 24-hour time.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.CHINA);
            mTVTime.setText(String.valueOf(formatter.format(new Date(mMessage.getSentTime()))));

            mTVMessage.setText(String.valueOf(tm.getContent()));
        } else {
            Toast.makeText(this, "消息未传递过来", Toast.LENGTH_SHORT).show();
            finish();
            // Returning stops getData from running with a null mMessage after finish.
            return;
        }

        getData();
    }

    @Override
    public void initListener() {
        mTVRead.setOnClickListener(this);
        mTVUnread.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.tv_read:
                mViewPager.setCurrentItem(0);
                break;
            case R.id.tv_unread:
                mViewPager.setCurrentItem(1);
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    private void getData() {
        RequestParams params = new RequestParams();
        // For a group message the target id is the group id, which the server uses to return its
        // members.
        params.put("groupId", String.valueOf(mMessage.getTargetId()));

        IRequest.post(this, URLConstants.GET_GROUP_CONVERSATION_INFO, ConversationGroupMessageBean.class, params, true, new RequestJsonListener<ConversationGroupMessageBean>() {
            @Override
            public void requestSuccess(ConversationGroupMessageBean result) {
                // A null response becomes an empty bean, so setData still runs, with both lists
                // empty and both counts 0.
                if (result == null)
                    result = new ConversationGroupMessageBean();
                mGroupMessageBean = result;

                setData();
            }

            @Override
            public void requestError(VolleyError error) {
                Toast.makeText(ConversationReadReceiptDetailActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

    }

    private void setData() {
        List<ConversationGroupChatContactBean> allContact = mGroupMessageBean.getReluser();
        if (allContact == null) {
            allContact = new ArrayList<>();
        }
        // The keys are the ids of users who have sent a read response, and they are matched
        // against each member's code.
        HashMap<String, Long> alreadyReadContact = mMessage.getReadReceiptInfo().getRespondUserIdList();
        if (alreadyReadContact == null) {
            alreadyReadContact = new HashMap<>();
        }

        List<ConversationGroupChatContactBean> alreadyReadList = new ArrayList<>();
        List<ConversationGroupChatContactBean> unreadList = new ArrayList<>();

        for (ConversationGroupChatContactBean bean : allContact) {
            // Skips the logged-in user. Example: 5 members including self, with 2 of the others in
            // the map, gives 2 read and 2 unread. A member with a null code is not skipped and
            // lands in unread.
            if (bean.getCode() != null && bean.getCode().equals(BaseApplication.mLoginInfo.getCode())) {
                continue;
            }

            if (alreadyReadContact.containsKey(bean.getCode())) {
                alreadyReadList.add(bean);
            } else {
                unreadList.add(bean);
            }
        }

        mReadFragment.setData(alreadyReadList);
        mUneradyReadFragment.setData(unreadList);
        // The count is concatenated in front of the label text, e.g. 3 followed by the "already
        // read" string.
        mTVRead.setText(String.valueOf(alreadyReadList.size() + getString(R.string.message_conversation_alerady_read)));
        mTVUnread.setText(String.valueOf(unreadList.size() + getString(R.string.message_conversation_noread)));
    }

    /* 初始化ViewPager,Fragemnt等 */
    private void init() {
        mReadFragment = new ConversationMessageReceiptFragment();
        mUneradyReadFragment = new ConversationMessageReceiptFragment();

        mFragmentList.add(mReadFragment);
        mFragmentList.add(mUneradyReadFragment);

        ConversationMessageReceiptFragmentAdapter mFragmentAdapter = new ConversationMessageReceiptFragmentAdapter(getSupportFragmentManager(), mFragmentList);
        mViewPager.setAdapter(mFragmentAdapter);
        mViewPager.setCurrentItem(0);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            /* 滑动状态改变时调用 */
            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            /* 当前页面被滑动时调用 */
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
                // With screenWidth 1080 (half is 540): from page 0 at offset 0.5 the margin is
                // 270. Going back from page 1, position 0, offset 0.25, it is -0.75*540+540 = 135.
                // On page 1 at offset 0 it is 540. Other combinations leave the margin unchanged.
                LinearLayout.LayoutParams mlayout = (LinearLayout.LayoutParams) mTabLineIv
                        .getLayoutParams();
                /* 两个页面TabLine 的移动 */
                if (currentIndex == 0 && position == 0) // 0->1页面滚动
                {
                    mlayout.leftMargin = (int) (positionOffset
                            * (screenWidth * 1.0 / 2) + (currentIndex
                            * (screenWidth / 2)));
                } else if (currentIndex == 1 && position == 0) // 1->0页面滚动
                {
                    mlayout.leftMargin = (int) (-(1 - positionOffset)
                            * (screenWidth * 1.0 / 2) + (currentIndex
                            * (screenWidth / 2)));
                } else if (currentIndex == 1 && position == 1)
                {
                    mlayout.leftMargin = (int) (positionOffset
                            * (screenWidth * 1.0 / 2) + (currentIndex
                            * (screenWidth / 2)));
                }

                mTabLineIv.setLayoutParams(mlayout);
            }

            /* 当ViewPager某一页面被选择时调用 */
            @Override
            public void onPageSelected(int currentIndex) {
                NBSEventTraceEngine.onPageSelectedEnter(currentIndex, this);
                // Both titles are reset to gray first, so only the selected tab ends up
                // highlighted.
                resetTextView();

                /* 根据currentIndex改变对应标题颜色 */
                switch (currentIndex) {
                    case 0:
                        mTVRead.setTextColor(getResources().getColor(R.color.black_little));
                        break;
                    case 1:
                        mTVUnread.setTextColor(getResources().getColor(R.color.black_little));
                        break;
                }
                // currentIndex is static, so it outlives a single activity instance and starts at
                // 0 only when the class loads.
                ConversationReadReceiptDetailActivity.currentIndex = currentIndex;
                NBSEventTraceEngine.onPageSelectedExit();
            }
        });
    }

    /* 当切换视图时，底部TabLine也跟着移动 */
    public static int currentIndex = 0;// 标识ViewPager当前选中页

    /**
     * Reads the display width in pixels so the underline covers one of the two equal tabs, e.g.
     * 1080 gives a 540-pixel line.
     */
    private void initTabLineWidth() {
        DisplayMetrics dpMetrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay()
                .getMetrics(dpMetrics);
        screenWidth = dpMetrics.widthPixels; // 获取屏幕宽度

        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTabLineIv
                .getLayoutParams();
        lp.width = screenWidth / 2;
        mTabLineIv.setLayoutParams(lp); // 设定位于底部的划线长度
    }

    /**
     * Sets both tab titles to the unselected gray, before onPageSelected highlights one.
     */
    private void resetTextView() {
        mTVRead.setTextColor(getResources().getColor(
                R.color.gray_text3));
        mTVUnread.setTextColor(getResources().getColor(
                R.color.gray_text3));
    }
}
