/*
 * Shows the member's organization: their own department with its head count, their leader, two
 * fixed company groups and a list of other departments. All of it comes from one POST keyed by the
 * logged-in member ID. initData reads three extras that switch the screen between browsing
 * contacts, picking someone whose schedule to view, and picking someone to chat with. These flags
 * are passed on to the company adapter and to every DeptHomeActivity launch. After the response,
 * setData fills the header views, builds the grouped company list and sizes the other-departments
 * list to fit its rows.
 */
package com.rallevel.yzg.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.rallevel.assistproject.utils.CommonUtils;
import com.rallevel.assistproject.utils.ImageUtils;
import com.rallevel.assistproject.wiget.CircleTextImageView;
import com.rallevel.assistproject.wiget.SwipeExtListView;
import com.rallevel.assistproject.wiget.TitleView;
import com.rallevel.yzg.BaseApplication;
import com.rallevel.yzg.R;
import com.rallevel.yzg.adapter.OrganizationCompanyAdapter;
import com.rallevel.yzg.adapter.OrganizationSecondCompanyAdapter;
import com.rallevel.yzg.bean.ContactBean;
import com.rallevel.yzg.bean.OrganizationAllBean;
import com.rallevel.yzg.bean.OrganizationGroupBean;
import com.rallevel.yzg.bean.OrganizationOneBean;
import com.rallevel.yzg.net.IRequest;
import com.rallevel.yzg.net.RequestJsonListener;
import com.rallevel.yzg.net.RequestParams;
import com.rallevel.yzg.rongyun.RongYunUtil;
import com.rallevel.yzg.utils.URLConstants;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

/**
 * 组织结构
 */
@NBSInstrumented
public class OrganizationActivty extends BaseActivity implements View.OnClickListener {

    // 我所在的部门
    TextView organization_mydeps;
    // 我所在部门的人数
    TextView contact_organization__count;
    // 我所在部门的head
    CircleTextImageView contact_organization_icon;
    // 我所在部门的同事
    LinearLayout organization_allmyclass_relay;
    // 我的主管的头像
    CircleTextImageView contact_leader_icon;
    // 我的主管的名字
    TextView leaderNameText;
    // 我的部门
    RelativeLayout organization_mygroup_relay;
    /**
     * Expandable list of the two company groups; initView removes its group indicator arrow.
     */
    private SwipeExtListView listview;
    // 其他部门
    ListView otherDeptsListview;
    OrganizationCompanyAdapter orgCompanyAdapter;
    OrganizationSecondCompanyAdapter otherDeptsAdapter;
    /**
     * Null until a response with at least one of the member's departments arrives. The
     * my-department click does nothing while it is null.
     */
    OrganizationOneBean mydeptesbean;
    private TitleView mTvTitle;
    // 是否查看别人日程 mIsLookOtherPeopleScudule
    private boolean mIsLookOtherPeopleScudule = false;
    /**
     * The same key is used to read the intent extra and to pass the flag on in bundles to
     * DeptHomeActivity.
     */
    public static final String EXTRA_IS_LOOK_OTHERPEOPLE_SCUDULE = "EXTRA_IS_LOOK_OTHERPEOPLE_SCUDULE";

    /**
     * Text to send when a chat starts. An empty value makes the leader click open a plain
     * conversation instead.
     */
    public String mStartChatContent = "";
    // 是否发起单聊
    private boolean mStartChat = false;
    public static final String EXTRA_START_CHAT = "extra_start_chat";
    public static final String EXTRA_START_CHAT_CONTENT = "extra_start_chat_content";

    @Override
    public void initView() {
        setContentView(R.layout.activity_organization_layout);
        mTvTitle = (TitleView) findViewById(R.id.myNewAppTitle);
        organization_mydeps = (TextView) findViewById(R.id.contact_organization_name);
        contact_organization__count = (TextView) findViewById(R.id.contact_organization__count);
        contact_organization_icon = (CircleTextImageView) findViewById(R.id.contact_organization_icon);
        organization_allmyclass_relay = (LinearLayout) findViewById(R.id.organization_allmyclass_relay);
        contact_leader_icon = (CircleTextImageView) findViewById(R.id.organization_leader_icon);
        leaderNameText = (TextView) findViewById(R.id.organization_leader_name);
        organization_mygroup_relay = (RelativeLayout) findViewById(R.id.organization_mygroup_relay);
        listview = (SwipeExtListView) findViewById(R.id.organization_company_listview);
        listview.setGroupIndicator(null);
        otherDeptsListview = (ListView) findViewById(R.id.organization_otherDepts_listview);
        // Each row opens DeptHomeActivity for that department, passing on the same mode flags and
        // chat text this screen received.
        otherDeptsListview
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent,
                                            View view, int position, long id) {
                        NBSEventTraceEngine.onItemClickEnter(view, position, this);
                        // Positions index otherDeptsdata. setData replaces it with the same list
                        // it gives the adapter, so rows and data match.
                        OrganizationOneBean onebean = otherDeptsdata.get(position);
                        Bundle bundle = new Bundle();
                        bundle.putString("id", onebean.getId());
                        bundle.putString("name", onebean.getDeptShortName());
                        bundle.putBoolean(EXTRA_IS_LOOK_OTHERPEOPLE_SCUDULE, mIsLookOtherPeopleScudule);
                        bundle.putBoolean(EXTRA_START_CHAT, mStartChat);
                        bundle.putString(EXTRA_START_CHAT_CONTENT, mStartChatContent);
                        CommonUtils.changeActivity(
                                OrganizationActivty.this,
                                DeptHomeActivity.class, bundle);
                        // The slide-in-from-right animation is applied right after the launch
                        // call.
                        overridePendingTransition(R.anim.in_from_right,
                                R.anim.out_to_left);
                        NBSEventTraceEngine.onItemClickExit();
                    }
                });
    }

    @Override
    protected void initData() {
        // Each extra is read only if present, so missing keys keep the field defaults: false,
        // false and "".
        Intent intent = getIntent();
        if (intent.hasExtra(EXTRA_IS_LOOK_OTHERPEOPLE_SCUDULE)) {
            mIsLookOtherPeopleScudule = intent.getBooleanExtra(EXTRA_IS_LOOK_OTHERPEOPLE_SCUDULE, false);
        }
        if (mIsLookOtherPeopleScudule) {
            mTvTitle.setmCenterDesc("查看他人日程");
        }
        if (intent.hasExtra(EXTRA_START_CHAT)) {
            mStartChat = intent.getBooleanExtra(EXTRA_START_CHAT, false);
        }
        if (intent.hasExtra(EXTRA_START_CHAT_CONTENT)) {
            mStartChatContent = intent.getStringExtra(EXTRA_START_CHAT_CONTENT);
        }
        // This is checked after the schedule title is set, so when both modes are requested the
        // chat-selection title wins.
        if (mStartChat) {
            mTvTitle.setmCenterDesc(getResources().getString(R.string.message_choice_contact));
        }
        // The request goes out only after the flags are set, because setData passes them to the
        // adapter.
        getOrganizationData();
    }

    /**
     * Starts as an empty bean and is replaced by the response object.
     */
    OrganizationAllBean orgAllBean = new OrganizationAllBean();

    /**
     * Starts non-null, so the leader click's null check only stops it when the response's leader
     * is null.
     */
    ContactBean leaderbean = new ContactBean();
    /**
     * 第一层级数据
     */
    private List<OrganizationGroupBean> data = new ArrayList<OrganizationGroupBean>();
    /**
     * 第二层级数据
     */
    private List<OrganizationOneBean> otherDeptsdata = new ArrayList<OrganizationOneBean>();


    /**
     * 获取组织结构数据
     */
    public void getOrganizationData() {
        // 网络请求
        RequestParams params = new RequestParams();
        String memIdStr = BaseApplication.mLoginInfo.getMemberID();
        // The member ID is sent under the key "code".
        params.put("code", memIdStr);
        IRequest.post(this, URLConstants.CANTACT_ORGANHOME,
                OrganizationAllBean.class, params, "", false,
                new RequestJsonListener<OrganizationAllBean>() {
                    @Override
                    public void requestSuccess(OrganizationAllBean result) {
                        orgAllBean = result;
                        leaderbean = result.getLeader();
                        // setData reads both fields just assigned, so they must be set first.
                        setData();
                    }
                });
    }

    public void setData() {
        // Only the first department in myDepts is shown, and it is kept for the my-department
        // click.
        if (CommonUtils.isNotEmpty(orgAllBean) && CommonUtils.isNotEmpty(orgAllBean.getMyDepts())) {
            mydeptesbean = new OrganizationOneBean();
            mydeptesbean = orgAllBean.getMyDepts().get(0);
            organization_mydeps.setText(mydeptesbean.getDeptShortName());
            contact_organization__count.setText(mydeptesbean.getEmpNum());
        }
        if (CommonUtils.isNotEmpty(leaderbean)) {
            ImageUtils.display(leaderbean.getUserPhoto(),
                    contact_leader_icon, R.drawable.shape_circle_grey);
            if (CommonUtils.isNotEmpty(leaderbean.getName())) {
                leaderNameText.setText(leaderbean.getName());
            }
            // 没有头像时显示名字的最后一个字
            if (CommonUtils.isEmpty(leaderbean.getUserPhoto()) && CommonUtils.isNotEmpty(leaderbean.getName())) {
                // With no photo, the avatar shows the last character of the trimmed name: "ab c "
                // becomes "ab c" and shows "c".
                String name = leaderbean.getName().trim();
                // A name made only of spaces trims to length 0 and would give substring(-1), hence
                // this check.
                if (name.length() > 0) {
                    String lastName = name.substring(name.length() - 1);
                    contact_leader_icon.setText(lastName);
                }
            }
        }
        // The first level always has two groups, area companies and then merger companies,
        // whatever lists the response holds.
        OrganizationGroupBean areaCompanysbean = new OrganizationGroupBean();
        areaCompanysbean.setEmpGroup(orgAllBean.getAreaCompanys());
        areaCompanysbean.setName("地区公司");
        OrganizationGroupBean mergerCompanysbean = new OrganizationGroupBean();
        mergerCompanysbean.setEmpGroup(orgAllBean.getMergerCompanys());
        mergerCompanysbean.setName("并购公司");
        data.add(areaCompanysbean);
        data.add(mergerCompanysbean);
        // The adapter receives the same three mode values this screen read from the intent.
        orgCompanyAdapter = new OrganizationCompanyAdapter(this, data);
        orgCompanyAdapter.setIsLookOtherPeopleScudule(mIsLookOtherPeopleScudule);
        orgCompanyAdapter.setStartChat(mStartChat);
        orgCompanyAdapter.setStartChatContent(mStartChatContent);
        listview.setAdapter(orgCompanyAdapter);
        otherDeptsdata = orgAllBean.getOtherDepts();
        otherDeptsAdapter = new OrganizationSecondCompanyAdapter(this, otherDeptsdata);
        otherDeptsListview.setAdapter(otherDeptsAdapter);
        // Called after setAdapter because the height is measured from the adapter's rows.
        setListViewHeightBasedOnChildren(otherDeptsListview);
    }

    @Override
    public void initListener() {
        mTvTitle.setOnLeftViewListener(new TitleView.OnLeftViewListener() {
            @Override
            public void onLeftViewonClick(View v) {
                finish();
            }
        });
        organization_mygroup_relay.setOnClickListener(this);
        organization_allmyclass_relay.setOnClickListener(this);
    }


    /**
     * 设置ListView的高度
     *
     * @param listView
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        // Without an adapter there are no rows to measure, so the height is left as it is.
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) { // listAdapter.getCount()返回数据项的数目
            // Each row is built fresh with no convertView. It is measured with spec 0, which is
            // MeasureSpec UNSPECIFIED, so it reports its natural height whatever the list's width.
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }
        // These params are later cast to MarginLayoutParams. The list's parent must therefore
        // supply margin-capable params, or a ClassCastException follows.
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Rows plus the dividers between them. Three rows of 120px with a 2px divider give 360 + 2
        // * 2 = 364. With no rows the divider term is 0.
        params.height = totalHeight
                + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        ((ViewGroup.MarginLayoutParams) params).setMargins(10, 10, 10, 10);
        listView.setLayoutParams(params);
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Used only by the plain-browsing branch; the other branches build their own bundles.
        Bundle bundlemember;
        switch (v.getId()) {
            case R.id.organization_allmyclass_relay:
                if (leaderbean == null) {
                    break;
                }
                // Chat mode is checked first, so it wins over schedule mode when both flags are
                // true.
                if (mStartChat) {
                    if (!TextUtils.isEmpty(mStartChatContent)) {
                        Uri uri =
                                Uri.parse("rong://" +
                                        getApplicationInfo().processName).buildUpon()
                                        .appendPath("conversation")
                                        .appendPath(Conversation.ConversationType.PRIVATE.getName().toLowerCase())
                                        .appendQueryParameter("targetId", leaderbean.getCode())//聊天对象的ID
                                        .appendQueryParameter("title", leaderbean.getName() + "[" + leaderbean.getCode() + "]")//ActionBar的标题
                                        .appendQueryParameter("StartChatContent", mStartChatContent).build();
                        RongYunUtil.startChatWithContent(OrganizationActivty.this,uri,
                                leaderbean.getName(), leaderbean.getCode(), mStartChatContent);
                    } else {
                        // Without text, user info is attached to messages and the private
                        // conversation opens with the title name[code]. Then this screen finishes
                        // and the chooser screen's finishActivity is called.
                        RongIM.getInstance().setMessageAttachedUserInfo(true);
                        RongIM.getInstance().startConversation(OrganizationActivty.this, Conversation.ConversationType.PRIVATE, leaderbean.getCode(), leaderbean.getName() + "[" + leaderbean.getCode() + "]");
                        finish();
                        ChoiceContactLookScuduleAndStartChatActivity.finishActivity();
                    }
                } else if (mIsLookOtherPeopleScudule) {
                    Bundle bundle1 = new Bundle();
                    String mTargetUserId = "";
                    // The user ID stays "" when the leader has no code. Otherwise the leader's
                    // employee ID is sent, not the code.
                    if (CommonUtils.isNotEmpty(leaderbean.getCode())) {
                        mTargetUserId = leaderbean.getEmpId();
                    }
                    bundle1.putString("EXTRA_USER_ID", mTargetUserId);
                    bundle1.putString("EXTRA_TITLE", leaderbean.getName() + "的日程");
                    // The title is the leader's name followed by the suffix 的日程.
                    CommonUtils.changeActivity(OrganizationActivty.this, ScuduleActivity.class, bundle1);
                } else {
                    // In plain browsing, the contact details screen gets the leader's code, or ""
                    // when the code is empty.
                    String mTargetId = "";
                    if (CommonUtils.isNotEmpty(leaderbean.getCode())) {
                        mTargetId = leaderbean.getCode();
                    }
                    bundlemember = new Bundle();
                    bundlemember.putString("code", mTargetId);
                    CommonUtils.changeActivity(OrganizationActivty.this, ContactDetailsActivity.class, bundlemember);
                }
                break;
            case R.id.organization_mygroup_relay:
                // If no department has loaded yet, the click is ignored.
                if (mydeptesbean == null) {
                    break;
                }
                // Same bundle keys as the other-departments row click, so DeptHomeActivity gets
                // the same keys from both paths.
                Bundle bundle = new Bundle();
                bundle.putString("id", mydeptesbean.getId());
                bundle.putString("name", mydeptesbean.getDeptShortName());
                bundle.putBoolean(EXTRA_IS_LOOK_OTHERPEOPLE_SCUDULE, mIsLookOtherPeopleScudule);
                bundle.putBoolean(EXTRA_START_CHAT, mStartChat);
                bundle.putString(EXTRA_START_CHAT_CONTENT, mStartChatContent);
                CommonUtils.changeActivity(OrganizationActivty.this,
                        DeptHomeActivity.class, bundle);
                overridePendingTransition(R.anim.in_from_right,
                        R.anim.out_to_left);
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
