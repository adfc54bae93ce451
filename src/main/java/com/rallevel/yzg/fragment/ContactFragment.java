/*
 * Shows the user's contact groups in an expandable, swipe-to-delete list inside a ScrollView, with
 * a pull-to-refresh header built by hand above the list. Groups come from ContactPresenter through
 * the IContactView callbacks, or from the two local SQLite DAOs when there is no network or the
 * request fails. Either way they pass through showUI, which sorts off the UI thread and swaps the
 * list and adapter on it. A touch listener on the scroll view moves headerState from DONE to
 * PULL_To_REFRESH, RELEASE_To_REFRESH and REFRESHING and back, and changeHeaderViewByState redraws
 * the header for each state. initView creates the DAOs, presenter, adapter and views that
 * initListener, initData and nonetwork use, so it must run before them.
 */
package com.rallevel.yzg.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.rallevel.assistproject.utils.AlertDialogUtil;
import com.rallevel.assistproject.utils.CommonUtils;
import com.rallevel.assistproject.utils.LogUtils;
import com.rallevel.assistproject.wiget.SwipeExtListView;
import com.rallevel.assistproject.wiget.TitleView;
import com.rallevel.yzg.R;
import com.rallevel.yzg.activity.ChioceOrganizationActivity;
import com.rallevel.yzg.activity.ChoiceContactLookScuduleAndStartChatActivity;
import com.rallevel.yzg.activity.MainActivity;
import com.rallevel.yzg.activity.MyGroupConversationActivity;
import com.rallevel.yzg.adapter.ContactAdapter;
import com.rallevel.yzg.bean.ContactBean;
import com.rallevel.yzg.bean.ContactGroupBean;
import com.rallevel.yzg.bean.RefreshContactEvent;
import com.rallevel.yzg.presenter.ContactPresenter;
import com.rallevel.yzg.sqlite.ContactDataDAO;
import com.rallevel.yzg.sqlite.ContactGroupDAO;
import com.rallevel.yzg.utils.ContactUtils;
import com.rallevel.yzg.view.IContactView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the IContactView for ContactPresenter, which calls back into showContactGroup,
 * showContactErroro, deleteGroup and deleteGroupUser.
 */
@NBSInstrumented
public class ContactFragment extends BaseFragment implements IContactView {


    private TitleView mTitleView;

    /**
     * Groups the adapter shows. showUI replaces it wholesale, and the delete callbacks remove from
     * it. Adapter positions index straight into it, so it must match what the adapter holds.
     */
    private List<ContactGroupBean> data = new ArrayList<>();
    private LayoutInflater inflater;
    private LinearLayout header;

    /**
     * Measured once in initView; the drag math and the DONE state both depend on it.
     */
    private int headerHeight;
    /**
     * Current top padding of the header: -headerHeight keeps it fully hidden above the list, 0
     * shows it fully, and positive values pull it further down.
     */
    private int lastHeaderPadding;

    private static final int RELEASE_To_REFRESH = 0;
    private static final int PULL_To_REFRESH = 1;
    private static final int REFRESHING = 2;
    private static final int DONE = 3;

    /**
     * Pull-to-refresh state; it starts hidden and idle.
     */
    private int headerState = DONE;
    /**
     * Set when the header first crosses into RELEASE_To_REFRESH, so that dragging back to
     * PULL_To_REFRESH plays the reverse arrow animation exactly once.
     */
    private boolean isBack;

    private RotateAnimation reverseAnimation;
    private RotateAnimation tipsAnimation;

    private ProgressBar headProgress;
    private TextView tipsTxt;
    private TextView lastUpdateTxt;
    private ImageView arrowImg;

    private SwipeExtListView listview;
    private ContactAdapter adapter;
    private LinearLayout globleLayout;

    private RelativeLayout rl_add_group;
    public RelativeLayout contact_mygroup_relay;
    public RelativeLayout contact_organization_relay;
    TextView contact_mygroup_group_count;
    TextView contact_organization_count;
    private TextView tv_conversation_group_number;
    private LinearLayout mLLMyGroupConversation;

    private TextView tv_search;
    private View mIncludeSearch;
    /**
     * Created by creatSQL in initView; nonetwork reads both to build the offline group list.
     */
    public static ContactDataDAO dataHelperDao1;
    public static ContactGroupDAO dataHelperDao2;
    /**
     * Group id of the last group after sorting, or "" when that group or its id is empty; written
     * by showUI and onRightClick.
     */
    public static String contactGroupIdStr;
    public static String mygroupTag = "";
    public static ArrayList<Activity> myActivtyList = new ArrayList<Activity>();
    /**
     * Last group of the sorted list, which showUI also expands.
     */
    private ContactGroupBean commonContact = null;
    ContactPresenter contactPresenter;

    @Override
    public View setView() {
        return View.inflate(mActivity, R.layout.fragment_contact, null);
    }

    @Override
    public void initListener() {
        // The presenter does the navigation for these targets, given the chat/schedule mode flags
        // that onResume sets.
        rl_add_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                contactPresenter.toAddGroup();
            }
        });
        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                contactPresenter.toSearch(mIsLookOtherPeopleScudule, mStartChat, mStartChatContent);
            }
        });
        contact_organization_relay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                contactPresenter.toOrganization(mIsLookOtherPeopleScudule, mStartChat, mStartChatContent);

            }
        });
        contact_mygroup_relay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                contactPresenter.toMyGroupactivity(mIsLookOtherPeopleScudule, mStartChat, mStartChatContent);
            }
        });
        mLLMyGroupConversation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), MyGroupConversationActivity.class);
                // The chat content is forwarded only when it starts with one of these two
                // prefixes; onResume uses the same test to decide whether to show this entry.
                if (!TextUtils.isEmpty(mStartChatContent) && (mStartChatContent.startsWith("StartChatCode") || mStartChatContent.startsWith("StartChatLink"))) {
                    Bundle bundle = new Bundle();
                    bundle.putString("extra_start_chat_content", mStartChatContent);
                    intent.putExtras(bundle);
                }
                startActivity(intent);
            }
        });

        myfragment_scroll.setOnTouchListener(new View.OnTouchListener() {

            // These live in the listener instance, so they persist across events; upy keeps the
            // previous release point, which is 0 before any release.
            private int beginY, downy, upy;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Adds 1.5 times the current scroll offset to the touch point. For
                        // example, with y=300 and scrollY=40, beginY is 360, so the finger must
                        // travel more than 60 px down before interval becomes positive.
                        beginY = (int) ((int) event.getY() + myfragment_scroll.getScrollY() * 1.5);
                        downy = (int) event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // When the content is scrolled and the header is fully hidden, the move is
                        // left to the ScrollView's own scrolling.
                        if (myfragment_scroll.getScrollY() != 0) {
                            if (lastHeaderPadding <= -1 * headerHeight) {
                                //当header没有拉到顶部，而且listview滚动了一部分距离时
                                //如果不想让listview自带滚动效果则屏蔽调下面代码
                                break;
                            }
                        }
                        // A refresh in progress keeps the header pinned, so further drags are
                        // ignored.
                        if (headerState == REFRESHING) {
                            break;
                        }
                        int interval = (int) (event.getY() - beginY);
                        LogUtils.d("interval", "interval===>" + interval);
                        // Compares this gesture's down point with the release point of the
                        // previous gesture, since upy is only set on ACTION_UP.
                        int interval1 = downy - upy;
                        LogUtils.d("interval1", "interval1===>" + interval1);
                        if (interval > 0 || interval1 < 0) {

                            // The header follows half the drag distance. With headerHeight 100 and
                            // interval 260, the padding becomes -100 + 130 = 30; that is positive,
                            // so the state switches to RELEASE_To_REFRESH.
                            lastHeaderPadding = -1 * headerHeight + interval / 2;

                            header.setPadding(0, lastHeaderPadding, 0, 0);

                            if (lastHeaderPadding > 0 && headerState != RELEASE_To_REFRESH) {

                                headerState = RELEASE_To_REFRESH;

                                if (!isBack) {
                                    isBack = true;
                                    changeHeaderViewByState();
                                }

                            } else if (lastHeaderPadding <= 0) {

                                // This branch runs on every move with padding at or below 0, so
                                // changeHeaderViewByState is called repeatedly while pulling.
                                headerState = PULL_To_REFRESH;

                                changeHeaderViewByState();

                            }
                        }

                        break;
                    case MotionEvent.ACTION_UP:

                        upy = (int) event.getY();

                        // While REFRESHING, releasing the finger changes nothing; only
                        // onRefreshComplete ends that state.
                        if (headerState != REFRESHING) {

                            switch (headerState) {
                                case DONE:
                                    // 什啥都不干
                                    break;
                                // Released before the threshold: the header collapses again and no
                                // reload happens.
                                case PULL_To_REFRESH:

                                    headerState = DONE;

                                    lastHeaderPadding = -1 * headerHeight;

                                    header.setPadding(0, lastHeaderPadding, 0, 0);

                                    changeHeaderViewByState();

                                    break;
                                // Released past the threshold: REFRESHING pins the padding at 0
                                // through changeHeaderViewByState, then the reload starts.
                                case RELEASE_To_REFRESH:

                                    isBack = false;

                                    headerState = REFRESHING;

                                    changeHeaderViewByState();

                                    onRefresh();

                                    break;

                            }
                        }

                        break;

                }

                // Returning false lets the ScrollView still receive and handle every event.
                return false;
            }
        });
    }

    /**
     * Stores the last group's id and a tag in the static fields, then starts the organization
     * chooser with no extras.
     */
    @Override
    protected void onRightClick() {
        if (CommonUtils.isNotEmpty(commonContact) && CommonUtils.isNotEmpty(commonContact.getContactGroupId())) {
            contactGroupIdStr = commonContact.getContactGroupId();
        } else {
            contactGroupIdStr = "";
        }
        mygroupTag = "contactGroupIdStr";
        CommonUtils.changeActivity(mActivity, ChioceOrganizationActivity.class, null);

    }

    private boolean mIsLookOtherPeopleScudule = false;
    private boolean mStartChat = false;
    private String mStartChatContent = "";
    private int sign = -1;

    @SuppressWarnings("deprecation")
    @SuppressLint("WrongViewCast")
    @Override
    public void initView(View view) {
        // The DAOs must exist before nonetwork can run from initData or from an error callback.
        creatSQL();
        globleLayout = (LinearLayout) view.findViewById(R.id.globleLayout);
        myfragment_scroll = (ScrollView) view.findViewById(R.id.scrollView);

        contactPresenter = new ContactPresenter(mActivity, this);
        mTitleView = (TitleView) view.findViewById(R.id.myNewAppTitle);
        tv_search = (TextView) view.findViewById(R.id.tv_search);
        mIncludeSearch = view.findViewById(R.id.includeSearch);
        rl_add_group = (RelativeLayout) view.findViewById(R.id.rl_add_group);
        listview = (SwipeExtListView) view.findViewById(R.id.country_lvcountry);
        contact_organization_relay = (RelativeLayout) view
                .findViewById(R.id.contact_organization_relay);
        contact_mygroup_relay = (RelativeLayout) view
                .findViewById(R.id.contact_mygroup_relay);
        contact_organization_count = (TextView) view
                .findViewById(R.id.contact_organization__count);
        contact_mygroup_group_count = (TextView) view
                .findViewById(R.id.contact_mygroup_group_count);
        tv_conversation_group_number = (TextView) view.findViewById(R.id.tv_conversation_group_number);
        mLLMyGroupConversation = (LinearLayout) view.findViewById(R.id.ll_my_group_conversation);
        //去掉标签
        listview.setGroupIndicator(null);
        // The adapter starts with the empty data list; showUI later hands it the sorted list
        // through updateUI.
        adapter = new ContactAdapter(mActivity, data);
        adapter.setOnRightItemClickListener(new ContactAdapter.onRightItemClickListener() {
            @Override
            public void onRightItemClick(View v, final int position) {
                AlertDialogUtil.alertDialogWithClickCallBack(mActivity, "是否删除分组", false, new AlertDialogUtil.OnSureButtonClickListener() {
                    @Override
                    public void sureButtonClick() {
                        // Closes any swiped-open rows before the item is removed, so no row stays
                        // open at a shifted position.
                        listview.hiddenAll();
                        // The position is read when the user confirms, so it indexes data as it is
                        // at that moment.
                        ContactGroupBean bean = data.get(position);
                        contactPresenter.deleteContact(bean);
                    }
                });

            }

            @Override
            public void onRightItemChildClick(View v, final int groupPosition, final int position) {
                AlertDialogUtil.alertDialogWithClickCallBack(mActivity, "确定删除该联系人", false, new AlertDialogUtil.OnSureButtonClickListener() {
                    @Override
                    public void sureButtonClick() {
                        listview.hiddenAll();

                        // Looks up the member through its group index and child index, then hands
                        // both the group index and the member to the presenter.
                        ContactGroupBean bean = data.get(groupPosition);
                        List<ContactBean> userContactGroup = bean.getUserContactGroup();
                        ContactBean contactBean = userContactGroup.get(position);

                        contactPresenter.deleteMember(groupPosition, contactBean);

                    }
                });
            }
        });
        listview.setAdapter(adapter);
        // 添加Header
        // 获取LayoutInflator对象
        inflater = (LayoutInflater) mActivity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the header has no layout params until measureView supplies
        // defaults.
        header = (LinearLayout) inflater.inflate(R.layout.drag_drop_header,
                null); // 通过LayoutInflator的inflate方法获取一个LinearLayout对象
        // Measuring before layout is what makes getMeasuredHeight return a real value here.
        measureView(header); // 为这个header设置宽高参数，否则宽高将为null，参数的设置将在下面具体介绍
        headerHeight = header.getMeasuredHeight(); // 获取header的高度
        lastHeaderPadding = -1 * headerHeight; // 设置header的填充区域为一个负的高度值，这样就可以影藏header

        header.setPadding(0, lastHeaderPadding, 0, 0); // 设置header的padding
        header.invalidate(); // 重新刷新该区域
        // Inserted at index 0 of the outer layout, so a negative top padding hides it above the
        // list.
        globleLayout.addView(header, 0); // 在当前的linearlayout中置顶的位置添加headerView

        // 获取header中的控件
        headProgress = (ProgressBar) header
                .findViewById(R.id.head_progressBar);
        arrowImg = (ImageView) header.findViewById(R.id.head_arrowImageView);
        arrowImg.setMinimumHeight(50);
        arrowImg.setMinimumWidth(50);
        tipsTxt = (TextView) header.findViewById(R.id.head_tipsTextView);
        lastUpdateTxt = (TextView) header
                .findViewById(R.id.head_lastUpdatedTextView);

        // Both animations rotate the arrow about its centre over 200 ms. fillAfter keeps the end
        // angle: this one flips the arrow to -180, and reverseAnimation turns it back to 0.
        tipsAnimation = new RotateAnimation(0, -180,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        tipsAnimation.setInterpolator(new LinearInterpolator());
        tipsAnimation.setDuration(200);
        tipsAnimation.setFillAfter(true);

        // 箭头反转180度动画
        reverseAnimation = new RotateAnimation(-180, 0,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        reverseAnimation.setInterpolator(new LinearInterpolator());
        reverseAnimation.setDuration(200);
        reverseAnimation.setFillAfter(true);

    }


    /**
     * Mode is read on every resume. Inside the choose-contact activity, the title is hidden and
     * the flags are copied from that activity. Looking at another person's schedule is the inverse
     * of starting a chat. The flags are then pushed into the adapter.
     */
    @Override
    public void onResume() {
        super.onResume();
        Activity activity = getActivity();
        if (activity instanceof ChoiceContactLookScuduleAndStartChatActivity) {
            ChoiceContactLookScuduleAndStartChatActivity act = (ChoiceContactLookScuduleAndStartChatActivity) activity;
            mTitleView.setVisibility(View.GONE);
            mStartChat = act.mStartChat;
            mStartChatContent = act.mStartChatContent;
            // This only ever makes the entry visible; otherwise it keeps the visibility it has
            // from the layout.
            if (!TextUtils.isEmpty(mStartChatContent) && (mStartChatContent.startsWith("StartChatCode") || mStartChatContent.startsWith("StartChatLink")))
                mLLMyGroupConversation.setVisibility(View.VISIBLE);
            mIsLookOtherPeopleScudule = !mStartChat;
            adapter.setIsLookOtherPeopleScudule(mIsLookOtherPeopleScudule);
            adapter.setStartChat(mStartChat);
            adapter.setStartChatContent(mStartChatContent);
        } else if (activity instanceof MainActivity) {
            mLLMyGroupConversation.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Requests the groups from the presenter and subscribes to refresh events. When offline, it
     * also fills the list at once from the local database.
     */
    @Override
    public void initData() {
        contactPresenter.showContactGroup();
        EventBus.getDefault().register(this);
        if (!CommonUtils.isNetworkAvailable(mActivity)) {
            nonetwork();
        }

    }

    /**
     * Passes through a worker thread, so the list appears only after the sort finishes. If several
     * calls overlap, the one whose thread posts last decides what is shown.
     */
    private void showUI(final List<ContactGroupBean> result) {
        LogUtils.d("showUI", "ContactGroupBean===>" + result);

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Sorting runs off the UI thread; data is reassigned on the UI thread together
                // with the adapter update through updateUI.
                final List<ContactGroupBean> sorted = ContactUtils.sortGroup(ContactUtils.dealCommonContact(result));

                // With an empty result, data, the adapter, commonContact and contactGroupIdStr
                // keep their previous values.
                if (sorted == null || sorted.size() == 0) {
                    return;
                }
                // Takes the last group after sorting as the common-contact group.
                commonContact = sorted.get(sorted.size() - 1);
                if (CommonUtils.isNotEmpty(commonContact) && CommonUtils.isNotEmpty(commonContact.getContactGroupId())) {
                    contactGroupIdStr = commonContact.getContactGroupId();
                } else {
                    contactGroupIdStr = "";
                }
                // The field swap and adapter update run together on the UI thread, so the adapter
                // never sees a list that data no longer points to.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        data = sorted;
                        adapter.updateUI(data);
                        // Only the last group is expanded, and only when there are at least two.
                        // With one group, size - 1 is 0, so nothing expands.
                        if (CommonUtils.isNotEmpty(data.size()) && data.size() - 1 > 0) {
                            listview.expandGroup(data.size() - 1);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Unregisters here to pair with the register in initData.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (data != null) data.clear();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Shows the organization, group and conversation-group counts as plain numbers. The list
     * itself updates later, once showUI's background sort finishes.
     */
    @Override
    public void showContactGroup(List<ContactGroupBean> list, int empnum, int groupNum, int conversationGroupNumber) {
        showUI(list);
        contact_organization_count.setText("" + empnum + "");
        contact_mygroup_group_count.setText("" + groupNum + "");
        tv_conversation_group_number.setText(String.valueOf(conversationGroupNumber));
    }

    /**
     * On any request error it falls back to the locally stored contacts.
     */
    @Override
    public void showContactErroro(VolleyError e) {
        nonetwork();
    }

    /**
     * Builds the offline list. The first group holds every contact returned by selectSysMeData()
     * under a fixed name. Then comes each stored group, with its members loaded by group id, one
     * query per group. The result goes through showUI like online data.
     */
    public void nonetwork() {
        List<ContactGroupBean> data;
        List<ContactBean> result = new ArrayList<ContactBean>();

        result = dataHelperDao1.selectSysMeData();
        String uinitName = "";
        if (result.size() >= 0) {
            uinitName = "本团队联系人";
        }

        ContactGroupBean contactGroupBean = new ContactGroupBean();
        contactGroupBean.setName(uinitName);
        contactGroupBean.setUserContactGroup(result);

        data = new ArrayList<>();
        data.add(contactGroupBean);
        List<ContactBean> result1 = new ArrayList<ContactBean>();
        List<ContactGroupBean> list = dataHelperDao2.selectSysMeData();
        for (ContactGroupBean listbean : list) {
            result1 = dataHelperDao1.selectSysMeData(listbean.getContactGroupId());
            listbean.setUserContactGroup(result1);
        }
        data.addAll(list);

        showUI(data);
    }

    @Override
    public void deleteGroup(ContactGroupBean bean) {
        // Removes by object equality and redraws. The list is not re-sorted, and the expanded
        // state is left as it is.
        data.remove(bean);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void deleteGroupUser(int groupPosition, ContactBean bean) {
        // groupPosition must still index the same group as when the dialog was confirmed.
        ContactGroupBean contactGroupBean = data.get(groupPosition);
        contactGroupBean.getUserContactGroup().remove(bean);
        adapter.notifyDataSetChanged();
    }

    @Subscribe
    public void onEventMainThread(RefreshContactEvent event) {
        contactPresenter.showContactGroup();
    }

    /**
     * Creates fresh DAO instances on each call and stores them in the static fields, so later
     * readers of those fields see the newest pair.
     */
    public void creatSQL() {
        dataHelperDao1 = new ContactDataDAO(mActivity);
        dataHelperDao1.CreateDateBase();
        dataHelperDao2 = new ContactGroupDAO(mActivity);
        dataHelperDao2.CreateDateBase();

    }


    /**
     * Maps headerState to the header's padding, arrow, progress bar and texts; callers set
     * headerState first.
     */
    private void changeHeaderViewByState() {
        switch (headerState) {
            case RELEASE_To_REFRESH:
                arrowImg.setVisibility(View.VISIBLE);
                headProgress.setVisibility(View.GONE);
                tipsTxt.setVisibility(View.VISIBLE);
                lastUpdateTxt.setVisibility(View.VISIBLE);

                arrowImg.clearAnimation();
                arrowImg.startAnimation(tipsAnimation);

                tipsTxt.setText("松开刷新");

                break;
            // The reverse animation plays only when coming back from RELEASE_To_REFRESH (isBack
            // set); a plain pull just sets the tip text.
            case PULL_To_REFRESH:

                if (isBack) {
                    isBack = false;
                    arrowImg.startAnimation(reverseAnimation);

                    tipsTxt.setText("下拉刷新");
                }
                tipsTxt.setText("下拉刷新");

                break;

            // Pins the header fully open at padding 0 and shows the progress bar in place of the
            // arrow.
            case REFRESHING:

                lastHeaderPadding = 0;
                header.setPadding(0, lastHeaderPadding, 0, 0);
                header.invalidate();

                headProgress.setVisibility(View.VISIBLE);
                arrowImg.clearAnimation();
                arrowImg.setVisibility(View.INVISIBLE);
                tipsTxt.setText("正在刷新...");
                lastUpdateTxt.setVisibility(View.VISIBLE);

                break;
            // Hides the header again at -headerHeight and resets the arrow and texts.
            case DONE:

                lastHeaderPadding = -1 * headerHeight;
                header.setPadding(0, lastHeaderPadding, 0, 0);
                header.invalidate();


                headProgress.setVisibility(View.GONE);
                arrowImg.clearAnimation();
                arrowImg.setVisibility(View.VISIBLE);
                tipsTxt.setText("下拉刷新");
                lastUpdateTxt.setVisibility(View.VISIBLE);

                break;
        }
    }

    /**
     * 刷新的方法
     */
    private void onRefresh() {
        // Reloads the groups; the header returns to DONE as soon as onPostExecute runs on the main
        // thread.
        contactPresenter.showContactGroup();
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... arg0) {
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);

                // 执行完刷新操作后再调用onRefreshComplete方法，表示刷新工作已经完成
                onRefreshComplete();
            }

        }.execute();

    }

    /**
     * 提供给外部调用的刷新完成的方法
     */
    public void onRefreshComplete() {

        // Resetting to DONE here also hides the header through changeHeaderViewByState.
        headerState = DONE;

        changeHeaderViewByState();
    }

    /**
     * 这个方法主要是为这个header设置宽高<br>
     * 宽高参数的设置是根据header里面控件的值来获取的
     */
    private void measureView(View childView) {
        // Gives the header a definite measured size before it is attached, so headerHeight can be
        // read in initView.
        ViewGroup.LayoutParams params = childView.getLayoutParams();
        // 如果为null，那么就设置宽是匹配父窗体，高度是包裹子内容
        if (params == null) {
            params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // 这个参数是根据父窗体、子内容、子内容的Margin、父窗体的Margin来决定宽度的具体数值
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, params.width);
        // 这个是高度值
        int lpHeight = params.height;
        int childHeightSpec;
        // Only a fixed positive height is measured EXACTLY. MATCH_PARENT and WRAP_CONTENT are
        // negative constants, so both fall to UNSPECIFIED and the header takes its content height.
        if (lpHeight > 0) {
            // measureSpec是一个32位int值，高2位为测量模式，低30位为测量大小
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(lpHeight,
                    View.MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
        }
        // 调用Measure方法之后，就会为相应的控件设置宽高
        childView.measure(childWidthSpec, childHeightSpec);
    }

    /**
     * Set in initView and read by the touch listener for its scroll offset.
     */
    ScrollView myfragment_scroll;

    public static final int REQUEST_ADD_COMMON_CONTACT = 2;

}
