/*
 * Shows one department's page: initView reads an id and a name from the launching intent, and
 * getDeptData posts that id to the department-home endpoint and fills four views from the reply
 * (employees, lower-level departments, a horizontal navigation strip and leaders). Three intent
 * extras (look at another person's schedule, start a chat, chat content) set the title, go to the
 * employee adapter and choose what a leader tap does. Tapping a lower department pushes a new
 * instance of this activity with the same three extras, so the mode carries through the
 * drill-down. Tapping a navigation entry reloads this instance in place through getDeptData.
 */
package com.rallevel.yzg.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.rallevel.assistproject.utils.CommonUtils;
import com.rallevel.assistproject.utils.LogUtils;
import com.rallevel.assistproject.wiget.TitleView;
import com.rallevel.yzg.BaseApplication;
import com.rallevel.yzg.R;
import com.rallevel.yzg.adapter.DeptHomeChildAdapter;
import com.rallevel.yzg.adapter.DepthomeRecyAdapter;
import com.rallevel.yzg.adapter.LeaderlistviewAdapter;
import com.rallevel.yzg.adapter.OrganizationSecondCompanyAdapter;
import com.rallevel.yzg.bean.ContactBean;
import com.rallevel.yzg.bean.DeptHomeAllBean;
import com.rallevel.yzg.bean.OrganizationOneBean;
import com.rallevel.yzg.net.IRequest;
import com.rallevel.yzg.net.RequestJsonListener;
import com.rallevel.yzg.net.RequestManager;
import com.rallevel.yzg.net.RequestParams;
import com.rallevel.yzg.utils.AppManager;
import com.rallevel.yzg.utils.ContactUtils;
import com.rallevel.yzg.utils.URLConstants;
import com.rallevel.yzg.view.HorizontalListView;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

/**
 * 处理呢个All接口展现
 *
 */
public class DeptHomeActivity extends BaseActivity {
    /**
     * 顶部标题区
     */
    private TitleView mTvTitle;

    /**
     * Intent extra key for a boolean; when true the title becomes fixed text and tapping a leader
     * opens that person's schedule instead of contact details.
     */
    public static final String EXTRA_IS_LOOK_OTHERPEOPLE_SCUDULE = "EXTRA_IS_LOOK_OTHERPEOPLE_SCUDULE";
    /**
     * Intent extra key for a boolean; when true a leader tap opens a private chat, and this branch
     * is checked before the schedule branch.
     */
    public static final String EXTRA_START_CHAT = "extra_start_chat";
    public static final String EXTRA_START_CHAT_CONTENT = "extra_start_chat_content";
    private boolean mIsLookOtherPeopleScudule = false;      //查看他人日程
    private boolean mStartChat = false; //开始聊天
    /**
     * Stays an empty string when the extra is absent; passed unchanged to the employee adapter and
     * to every child department page.
     */
    public String mStartChatContent = "";                   //开始聊天内容


    /**
     * Rows come from the reply's lower-level list; each tap opens a new page for that department.
     */
    ListView depthome_otherdepts_listview;//其他部门
    /**
     * Navigation strip; tapping an entry reloads this page for that department instead of opening
     * a new one.
     */
    HorizontalListView recyclerView; //导航
    DepthomeRecyAdapter depthomeRecyAdapter;

    ListView depthome_emps_listview;//当前部门员工的list

    /**
     * Leaders from the latest reply; the leader click listener indexes it by row position, so it
     * must be the same list given to leadAdapter.
     */
    List<ContactBean> getleaders;
    ListView leaderlistview;//领导的list

    LeaderlistviewAdapter leadAdapter;


    LinearLayout ll_nodata;

    /**
     * Kept as a field so the click listener indexes exactly the list handed to the adapter.
     */
    List<OrganizationOneBean> otherDeptsdata;

    DeptHomeChildAdapter emplistviewAdapter;

    /**
     * Replaced wholesale by each successful reply.
     */
    DeptHomeAllBean deptHomeBean = new DeptHomeAllBean();
    /**
     * Used as the request tag in getDeptData and again in onDestroy to cancel those same requests.
     */
    Activity mactivity = this;
    /**
     * Read from the "id" and "name" extras; only name changes later, when a navigation entry is
     * tapped, so the title follows the selected entry.
     */
    String id, name;
    public List<OrganizationOneBean> navigationBeans;

    @Override
    public void initView() {
        setContentView(R.layout.activity_depthome_layout);
        mTvTitle = findViewById(R.id.titleBar);

        depthome_otherdepts_listview = findViewById(R.id.depthome_otherdepts_listview);
        recyclerView = (HorizontalListView) findViewById(R.id.recycler_view);
        depthome_emps_listview = findViewById(R.id.depthome_emps_listview);
        leaderlistview = findViewById(R.id.leaderlistview);
        ll_nodata = findViewById(R.id.ll_nodata);

        // Child department pages put these same "id" and "name" keys into their bundle, so every
        // level is opened the same way.
        id = getIntent().getStringExtra("id");
        name = getIntent().getStringExtra("name");
    }

    @Override
    protected void initData() {
        final Intent intent = getIntent();
        // Each hasExtra check keeps the field's default when the extra is missing.
        if (intent.hasExtra(EXTRA_IS_LOOK_OTHERPEOPLE_SCUDULE)) {
            mIsLookOtherPeopleScudule = intent.getBooleanExtra(EXTRA_IS_LOOK_OTHERPEOPLE_SCUDULE, false);
        }
        if (intent.hasExtra(DeptHomeActivity.EXTRA_START_CHAT)) {
            mStartChat = intent.getBooleanExtra(DeptHomeActivity.EXTRA_START_CHAT, false);
        }
        if (intent.hasExtra(DeptHomeActivity.EXTRA_START_CHAT_CONTENT)) {
            mStartChatContent = intent.getStringExtra(DeptHomeActivity.EXTRA_START_CHAT_CONTENT);
        }
        // Uses the id read in initView, so that read has to happen first.
        getDeptData(id);
    }

    public void getDeptData(String id) {
        // Later calls overwrite earlier ones, so the chat title beats the schedule title, which
        // beats the department name; with both flags true the chat string is shown.
        mTvTitle.setmCenterDesc(name);
        if (mIsLookOtherPeopleScudule)
            mTvTitle.setmCenterDesc("查看他人日程");

        if (mStartChat)
            mTvTitle.setmCenterDesc(getResources().getString(R.string.message_choice_contact));

        RequestParams params = new RequestParams();
        BaseApplication.mLoginInfo.getMemberID();
        // The department id is the only parameter put on the request.
        params.put("id", id);

        // Tagged with mactivity so onDestroy can cancel it; only the success callback is handled
        // here.
        IRequest.post(mactivity, URLConstants.CANTACT_DEPTHOME, DeptHomeAllBean.class, params,
                "", false, new RequestJsonListener<DeptHomeAllBean>() {
                    @Override
                    public void requestSuccess(DeptHomeAllBean result) {
                        deptHomeBean = result;
                        // Employees are reordered by ContactUtils.sortDepartment before display.
                        List<ContactBean> data = ContactUtils.sortDepartment(deptHomeBean.getEmps());
                        emplistviewAdapter = new DeptHomeChildAdapter(mactivity, data);
                        emplistviewAdapter.setIsLookOtherPeopleScudule(mIsLookOtherPeopleScudule);
                        emplistviewAdapter.setStartChat(mStartChat);
                        emplistviewAdapter.setStartChatContent(mStartChatContent);
                        depthome_emps_listview.setAdapter(emplistviewAdapter);
                        // Must come after setAdapter, because the height helper measures rows
                        // through the adapter and returns early when none is set.
                        setListViewHeightBasedOnChildren(depthome_emps_listview);

                        otherDeptsdata = deptHomeBean.getLowerLevel();
                        OrganizationSecondCompanyAdapter mlistviewAdapter = new OrganizationSecondCompanyAdapter(mactivity, otherDeptsdata);
                        depthome_otherdepts_listview.setAdapter(mlistviewAdapter);
                        setListViewHeightBasedOnChildren(depthome_otherdepts_listview);

                        // A reload sets a fresh listener, replacing the one from the previous
                        // reply.
                        depthome_otherdepts_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                NBSEventTraceEngine.onItemClickEnter(view, i, this);
                                OrganizationOneBean onebean = otherDeptsdata.get(i);

                                Bundle bundle = new Bundle();
                                bundle.putString("id", onebean.getId());
                                bundle.putString("name", onebean.getDeptShortName());
                                bundle.putBoolean(EXTRA_IS_LOOK_OTHERPEOPLE_SCUDULE, mIsLookOtherPeopleScudule);
                                bundle.putBoolean(DeptHomeActivity.EXTRA_START_CHAT, mStartChat);
                                bundle.putString(DeptHomeActivity.EXTRA_START_CHAT_CONTENT, mStartChatContent);
                                // A new instance is pushed rather than reloading this one, so back
                                // returns to the parent department.
                                CommonUtils.changeActivity(mactivity, DeptHomeActivity.class, bundle);
                                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                                NBSEventTraceEngine.onItemClickExit();
                            }
                        });

                        navigationBeans = new ArrayList<>();
                        navigationBeans = deptHomeBean.getNavigation();
                        LogUtils.d("导航栏适配","navigationBeans--" + navigationBeans );
                        depthomeRecyAdapter = new DepthomeRecyAdapter(mactivity, navigationBeans);
                        recyclerView.setAdapter(depthomeRecyAdapter);
                        // Scrolls to the last navigation entry; with an empty list this passes -1.
                        recyclerView.setSelection(navigationBeans.size() - 1);
                        recyclerView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                NBSEventTraceEngine.onItemClickEnter(view, i, this);
                                // This local id shadows the field, so the field id keeps the value
                                // from the intent while only name is updated.
                                String id = navigationBeans.get(i).getId();
                                LogUtils.d("导航栏点击事件","导航栏点击时间===》" + id );
                                name = navigationBeans.get(i).getDeptShortName();
                                // Reloads in place; the back stack does not grow, so back leaves
                                // this page rather than stepping up the strip.
                                getDeptData(id);
                                NBSEventTraceEngine.onItemClickExit();
                            }
                        });

                        navigationBeans.size();

                        //需要判断  是不是空
                        getleaders = new ArrayList<>();
                        getleaders = deptHomeBean.getLeader();

                        leadAdapter = new LeaderlistviewAdapter(mactivity, getleaders);
                        leaderlistview.setAdapter(leadAdapter);

                        // The leader list is hidden when CommonUtils.isEmpty reports it empty, and
                        // shown otherwise.
                        if (CommonUtils.isEmpty(getleaders)) {
                            leaderlistview.setVisibility(View.GONE);
                        } else {
                            leaderlistview.setVisibility(View.VISIBLE);
                        }

                        // The no-data panel appears only when both employees and lower departments
                        // are empty; leaders are not counted, e.g. 0 employees, 0 departments and
                        // 2 leaders still shows the panel.
                        if (!CommonUtils.isNotEmpty(deptHomeBean.getEmps()) && !CommonUtils.isNotEmpty(deptHomeBean.getLowerLevel())) {
                            ll_nodata.setVisibility(View.VISIBLE);
                        } else {
                            ll_nodata.setVisibility(View.GONE);
                        }
                    }
                });
    }

    @Override
    public void initListener() {

        // The title's left button closes the page with the same slide-out animation as the back
        // key.
        mTvTitle.setOnLeftViewListener(new TitleView.OnLeftViewListener() {
            @Override
            public void onLeftViewonClick(View v) {
                finish();
                DeptHomeActivity.this.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
            }
        });

        leaderlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                NBSEventTraceEngine.onItemClickEnter(view, i, this);
                // Indexes the leader list from the latest reply, the same list the adapter shows.
                final ContactBean contactBean = getleaders.get(i);
                // Branch order: chat mode first, then schedule mode, else contact details.
                if (mStartChat) {
                    RongIM.getInstance().setMessageAttachedUserInfo(true);
                    // The conversation target is the contact's code and its title is name plus
                    // code in brackets, e.g. name "A" with code "12" gives "A[12]".
                    RongIM.getInstance().startConversation(DeptHomeActivity.this,
                            Conversation.ConversationType.PRIVATE, contactBean.getCode(),
                            contactBean.getName() + "[" +contactBean.getCode() + "]");
                    // Closes this page, the contact-choice screen, and every open organization and
                    // department-home instance.
                    DeptHomeActivity.this.finish();
                    ChoiceContactLookScuduleAndStartChatActivity.finishActivity();
                    AppManager.getAppManager().finishAllEqualActivity(OrganizationActivty.class);
                    AppManager.getAppManager().finishAllEqualActivity(DeptHomeActivity.class);
                } else if (mIsLookOtherPeopleScudule) {
                    Bundle scheduleBundle = new Bundle();
                    // The schedule screen gets the employee id and a title of the name followed by
                    // "的日程".
                    scheduleBundle.putString("EXTRA_USER_ID", contactBean.getEmpId());
                    scheduleBundle.putString("EXTRA_TITLE", contactBean.getName() + "的日程");
                    CommonUtils.changeActivity(DeptHomeActivity.this, ScuduleActivity.class, scheduleBundle);
                } else {
                    // Contact details receives the code, or an empty string when the code is
                    // empty.
                    String mTargetId = "";
                    if (CommonUtils.isNotEmpty(contactBean.getCode())) {
                        mTargetId = contactBean.getCode();
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("code", mTargetId);
                    CommonUtils.changeActivity(mactivity, ContactDetailsActivity.class, bundle);

                }
                NBSEventTraceEngine.onItemClickExit();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests tagged with this activity, the tag passed to IRequest.post in
        // getDeptData.
        RequestManager.getInstance().cancelAll(mactivity);
    }

    /**
     * 通过设置ListView的高度来解决冲突
     *
     * @param listView
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        // With no adapter the list keeps its current height.
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) { // listAdapter.getCount()返回数据项的数目
            // Each row is built without a recycled view and measured with (0, 0), i.e. unspecified
            // width and height, to get its natural height.
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Height is the row sum plus one divider between each pair, e.g. 3 rows of 60 px with a 1
        // px divider give 182; no rows give 0. The params are then cast to MarginLayoutParams and
        // given 10 px margins on every side.
        params.height = totalHeight
                + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
        ((ViewGroup.MarginLayoutParams) params).setMargins(10, 10, 10, 10);
        listView.setLayoutParams(params);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key so closing plays the left-slide animation; other keys go to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
