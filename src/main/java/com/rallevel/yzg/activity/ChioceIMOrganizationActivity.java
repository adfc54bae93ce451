/*
 * Shows the organization tree for picking chat participants. It lists the user's own department, a
 * leader, and regional and merged companies in an expandable list, with other departments in a
 * flat list below. Every pick, whether a person or a department, is written to the shared
 * selection table, and setAdapetchoicemember re-reads that table to refresh the chosen strip, the
 * check icons and the confirm button. Three intent flags decide what confirm does: create a group
 * chat, add members to a conversation, or start a private chat; with none set, it saves a new
 * group. Sub-department screens re-read the table on return through both an activity result and an
 * event.
 */
package com.rallevel.yzg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.rallevel.assistproject.utils.CommonUtils;
import com.rallevel.assistproject.utils.ImageUtils;
import com.rallevel.assistproject.wiget.CircleTextImageView;
import com.rallevel.assistproject.wiget.SwipeExtListView;
import com.rallevel.assistproject.wiget.TitleView;
import com.rallevel.yzg.BaseApplication;
import com.rallevel.yzg.R;
import com.rallevel.yzg.adapter.ChoiceIMOrganizationCompanyAdapter;
import com.rallevel.yzg.adapter.OrganizationIMSecondCompanyAdapter;
import com.rallevel.yzg.adapter.UserMemberChioceAdapter;
import com.rallevel.yzg.bean.ContactBean;
import com.rallevel.yzg.bean.OrganizationAllBean;
import com.rallevel.yzg.bean.OrganizationGroupBean;
import com.rallevel.yzg.bean.OrganizationOneBean;
import com.rallevel.yzg.bean.RefreshChoiceOrganizationEvent;
import com.rallevel.yzg.fragment.ContactFragment;
import com.rallevel.yzg.net.IRequest;
import com.rallevel.yzg.net.RequestJsonListener;
import com.rallevel.yzg.net.RequestParams;
import com.rallevel.yzg.sqlite.ChoiceContactBeanDAO;
import com.rallevel.yzg.tools.HttpUtil;
import com.rallevel.yzg.utils.GroupConversationAddMemberUtils;
import com.rallevel.yzg.utils.URLConstants;
import com.rallevel.yzg.view.HorizontalListView;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 发起群聊/群聊添加成员 选择组织架构: like ChioceOrganizationActivity, but whole departments can be
 * picked too, and picks go to AddIMUserMemberActivity.dataHelperDao (the hub underneath).
 */
public class ChioceIMOrganizationActivity extends BaseActivity implements View.OnClickListener {
    public static final String EXTRA_START_GROUP_CHAT = "extra_start_group_chat";
    public static final String EXTRA_START_CHAT = "extra_start_chat";
    public static final String EXTRA_GROUP_CONVERSATION_ADDMEMBER = "extra_group_conversation_addmember";
    /**
     * Static handle to the live instance, set in initView. onDestroy clears it only if it still
     * points here, so an older instance's teardown never clears a newer one.
     */
    public static ChioceIMOrganizationActivity instance = null;

    private boolean mStartGroupChat = false;
    private boolean mStartChat = false;
    private boolean mAddMember = false;
    private TitleView mTvTitle;
    TextView organization_mydeps, contact_organization__count, leaderNameText, organization_leader_chiceicon;
    TextView addusermember_chioce_name;
    CircleTextImageView contact_leader_icon;
    SwipeExtListView listview;
    ListView otherDeptsListview;
    HorizontalListView recycler_view;
    ChoiceIMOrganizationCompanyAdapter orgCompanyAdapter;
    OrganizationIMSecondCompanyAdapter otherDeptsAdapter;
    /**
     * Holds exactly two groups, regional companies then merged companies. The adapter callbacks
     * index into it by groupPosition.
     */
    List<OrganizationGroupBean> data = new ArrayList<OrganizationGroupBean>();
    List<OrganizationOneBean> otherDeptsdata;
    OrganizationOneBean mydeptesbean;
    ContactBean leaderbean;
    /**
     * Snapshot of the selection table, replaced on each refresh. Taps on the chosen strip index
     * into it by position.
     */
    List<ContactBean> choiceContactBean = new ArrayList<ContactBean>();
    /**
     * Taken from AddIMUserMemberActivity's static DAO, so that DAO must already be set when this
     * screen opens.
     */
    ChoiceContactBeanDAO dataHelperDao;

    @Override
    public void initView() {
        setContentView(R.layout.activity_chioceorgnization_layout);
        mTvTitle = (TitleView) findViewById(R.id.titleBar);
        instance = this;
        // Must be set before any pick or refresh, because all of them go through dataHelperDao.
        dataHelperDao = AddIMUserMemberActivity.dataHelperDao;
        ContactFragment.myActivtyList.add(this);
        // Paired with unregister in onDestroy, so RefreshChoiceOrganizationEvent arrives only
        // while this screen exists.
        EventBus.getDefault().register(this);
        organization_mydeps = (TextView) findViewById(R.id.contact_organization_name);
        contact_organization__count = (TextView) findViewById(R.id.contact_organization__count);
        organization_leader_chiceicon = (TextView) findViewById(R.id.organization_leader_chiceicon);
        contact_leader_icon = (CircleTextImageView) findViewById(R.id.organization_leader_icon);
        leaderNameText = (TextView) findViewById(R.id.organization_leader_name);
        listview = (SwipeExtListView) findViewById(R.id.organization_company_listview);
        listview.setGroupIndicator(null);
        otherDeptsListview = (ListView) findViewById(R.id.organization_otherDepts_listview);
        recycler_view = (HorizontalListView) findViewById(R.id.recycler_view);
        addusermember_chioce_name = (TextView) findViewById(R.id.addusermember_chioce_name);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        mStartGroupChat = intent.getBooleanExtra(EXTRA_START_GROUP_CHAT, false);
        mStartChat = intent.getBooleanExtra(EXTRA_START_CHAT, false);
        mAddMember = intent.getBooleanExtra(EXTRA_GROUP_CONVERSATION_ADDMEMBER, false);
        // The title depends only on the add-member flag; the other two modes share the
        // choose-contact title.
        mTvTitle.setmCenterDesc(getResources().getString(mAddMember
                ? R.string.message_conversation_group_addmembertitle : R.string.message_choice_contact));
        getOrganizationData();
    }

    /**
     * 获取组织架构数据
     */
    public void getOrganizationData() {
        RequestParams params = new RequestParams();
        // Requires a logged-in user, because mLoginInfo is dereferenced directly.
        params.put("code", BaseApplication.mLoginInfo.getMemberID());
        IRequest.post(mActivity, URLConstants.CANTACT_ORGANHOME, OrganizationAllBean.class, params, "", false,
                new RequestJsonListener<OrganizationAllBean>() {
                    @Override
                    public void requestSuccess(OrganizationAllBean result) {
                        setData(result);
                    }
                });
    }

    public void setData(OrganizationAllBean orgAllBean) {
        // Only the first of the user's departments is shown. If the list is empty, mydeptesbean
        // stays null and tapping the own-department row does nothing, because openDept returns on
        // null.
        if (CommonUtils.isNotEmpty(orgAllBean.getMyDepts())) {
            mydeptesbean = orgAllBean.getMyDepts().get(0);
            organization_mydeps.setText(mydeptesbean.getDeptShortName());
            // A missing head count is shown as "0".
            contact_organization__count.setText(CommonUtils.isNotEmpty(mydeptesbean.getEmpNum()) ? mydeptesbean.getEmpNum() : "0");
        }
        leaderbean = orgAllBean.getLeader();
        if (leaderbean != null) {
            leaderNameText.setText(leaderbean.getName());
            ImageUtils.display(leaderbean.getUserPhoto(), contact_leader_icon, R.drawable.shape_circle_grey);
            // Without a photo, the avatar shows the last character of the trimmed name instead of
            // an image.
            if (CommonUtils.isEmpty(leaderbean.getUserPhoto()) && CommonUtils.isNotEmpty(leaderbean.getName())) {
                String name = leaderbean.getName().trim();
                contact_leader_icon.setText(name.substring(name.length() - 1));
            }
        }
        // The two company lists are wrapped in named groups so the expandable adapter can show
        // them as two sections.
        OrganizationGroupBean areaCompanysbean = new OrganizationGroupBean();
        areaCompanysbean.setEmpGroup(orgAllBean.getAreaCompanys());
        areaCompanysbean.setName("地区公司");
        OrganizationGroupBean mergerCompanysbean = new OrganizationGroupBean();
        mergerCompanysbean.setEmpGroup(orgAllBean.getMergerCompanys());
        mergerCompanysbean.setName("并购公司");
        data.add(areaCompanysbean);
        data.add(mergerCompanysbean);
        orgCompanyAdapter = new ChoiceIMOrganizationCompanyAdapter(mActivity, data);
        orgCompanyAdapter.setStartGroupChat(mStartGroupChat);
        orgCompanyAdapter.setStartChat(mStartChat);
        orgCompanyAdapter.setAddMember(mAddMember);
        orgCompanyAdapter.setOnRightItemClickListener(new ChoiceIMOrganizationCompanyAdapter.onRightItemClickListener() {
            @Override
            public void oncheckItemClick(View v, int groupPosition, int position) {
                // Positions map straight into data: group 0 is regional companies and group 1 is
                // merged companies.
                checkDept(data.get(groupPosition).getEmpGroup().get(position));
            }

            @Override
            public void onArrowItemClick(View v, int groupPosition, int position) {
                // Company and other-department rows open with request code 3, and the
                // own-department row uses 1. onActivityResult refreshes the same way for every
                // code.
                openDept(data.get(groupPosition).getEmpGroup().get(position), 3);
            }
        });
        listview.setAdapter(orgCompanyAdapter);

        otherDeptsdata = orgAllBean.getOtherDepts();
        otherDeptsAdapter = new OrganizationIMSecondCompanyAdapter(mActivity, otherDeptsdata, mStartGroupChat, mStartChat, mAddMember);
        otherDeptsAdapter.setcheckItemClickListener(new OrganizationIMSecondCompanyAdapter.checkClickListener() {
            @Override
            public void oncheckItemClick(View v, int position) {
                checkDept(otherDeptsdata.get(position));
            }

            @Override
            public void onArrowItemClick(View v, int position) {
                openDept(otherDeptsdata.get(position), 3);
            }
        });
        otherDeptsListview.setAdapter(otherDeptsAdapter);
        // Fixes the list height to fit every row, so all other departments are shown without the
        // list scrolling on its own.
        HttpUtil.setListViewHeightBasedOnChildren(otherDeptsListview);
        // This first refresh shows picks already in the shared table, such as ones made before
        // this screen opened.
        setAdapetchoicemember();
    }

    /**
     * 选中/取消整个部门: stored as a ContactBean whose code is the department id
     */
    private void checkDept(OrganizationOneBean dept) {
        // A department is toggled by its id in the shared table, and its check flag is kept in
        // step so the adapters can draw it.
        if (dataHelperDao.selectSysoneMember(dept.getId())) {
            dept.setCheckTag(false);
            dataHelperDao.delete(dept.getId());
        } else {
            ContactBean contactBean = new ContactBean();
            contactBean.setCode(dept.getId());
            contactBean.setName(dept.getDeptShortName());
            // Marks the entry as a department so it can be told apart from a person, and stores
            // the department's head count with it.
            contactBean.setIschoiceDeptsTag("true");
            contactBean.setDeptsNumber(dept.getEmpNum());
            dept.setCheckTag(true);
            dataHelperDao.insert(contactBean);
        }
        setAdapetchoicemember();
    }

    /**
     * 进入部门; a department picked as a whole is not opened
     */
    private void openDept(OrganizationOneBean dept, int requestCode) {
        // The null check also covers the own-department row when the server returned no
        // department.
        if (dept == null || dataHelperDao.selectSysoneMember(dept.getId())) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("id", dept.getId());
        bundle.putString("name", dept.getDeptShortName());
        bundle.putBoolean(EXTRA_START_GROUP_CHAT, mStartGroupChat);
        bundle.putBoolean(EXTRA_START_CHAT, mStartChat);
        bundle.putBoolean(EXTRA_GROUP_CONVERSATION_ADDMEMBER, mAddMember);
        // All three mode flags are passed on so the sub-screen works in the same mode.
        CommonUtils.changeActivityForResult(mActivity, ChoiceIMDeptHomeActivity.class, bundle, requestCode);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    @Override
    public void initListener() {
        findViewById(R.id.organization_mygroup_relay).setOnClickListener(this);
        organization_leader_chiceicon.setOnClickListener(this);
        addusermember_chioce_name.setOnClickListener(this);
        recycler_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Removes the tapped entry by code, which works for people and departments alike
                // since both are stored under code.
                dataHelperDao.delete(choiceContactBean.get(position).getCode());
                setAdapetchoicemember();
            }
        });
        // 返回: the selection stays for the hub underneath
        mTvTitle.setOnLeftViewListener(new TitleView.OnLeftViewListener() {
            @Override
            public void onLeftViewonClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.addusermember_chioce_name:
                // choiceContactBean holds what the last refresh read, so this check reflects the
                // shared table.
                if (choiceContactBean.size() < 1) {
                    Toast.makeText(mActivity, "请选择成员", Toast.LENGTH_LONG).show();
                } else if (mStartGroupChat) {
                    // The intent carries no extras; the picks stay in the shared table.
                    startActivity(new Intent(this, CreateGroupChatActivity.class));
                } else if (mAddMember) {
                    GroupConversationAddMemberUtils.addMember(this, choiceContactBean);
                } else if (mStartChat) {
                    // 单聊：和第一个选中的人开始会话
                    ContactBean contactBean = choiceContactBean.get(0);
                    // Any further entries are ignored. The conversation title is built as
                    // name[code].
                    RongIM.getInstance().setMessageAttachedUserInfo(true);
                    RongIM.getInstance().startConversation(this, Conversation.ConversationType.PRIVATE, contactBean.getCode(), contactBean.getName() + "[" + contactBean.getCode() + "]");
                    finish();
                } else {
                    // With none of the three flags set, the picks go to saving a new group, again
                    // with request code 3.
                    CommonUtils.changeActivityForResult(mActivity, SaveNewGroupActyivity.class, new Bundle(), 3);
                }
                break;
            case R.id.organization_leader_chiceicon:
                if (leaderbean == null) {
                    break;
                }
                // The leader is toggled by code like any member, and the whole leader bean is
                // stored.
                if (dataHelperDao.selectSysoneMember(leaderbean.getCode())) {
                    dataHelperDao.delete(leaderbean.getCode());
                } else {
                    dataHelperDao.insert(leaderbean);
                }
                setAdapetchoicemember();
                break;
            case R.id.organization_mygroup_relay:
                // Opens the own department with request code 1; a null mydeptesbean makes this a
                // no-op.
                openDept(mydeptesbean, 1);
                break;
            default:
                break;
        }
    }

    /**
     * 刷新已选成员 and the check icons, all read from the shared table
     */
    public void setAdapetchoicemember() {
        // Re-reads the table so every view reflects picks made here or on sub-screens.
        choiceContactBean = dataHelperDao.selectSysMeData();
        recycler_view.setAdapter(new UserMemberChioceAdapter(mActivity, choiceContactBean));
        if (leaderbean != null) {
            // 已在群聊中的领导不可选
            if (mAddMember && GroupConversationAddMemberUtils.contactInGroupConversation(leaderbean)) {
                // In add-member mode, a leader already in the conversation gets a disabled
                // no-check icon. Nothing in this class enables it again.
                organization_leader_chiceicon.setBackgroundResource(R.drawable.icon_no_check);
                organization_leader_chiceicon.setEnabled(false);
            } else {
                // Otherwise the icon shows only whether the leader's code is in the table.
                organization_leader_chiceicon.setBackgroundResource(dataHelperDao.selectSysoneMember(leaderbean.getCode())
                        ? R.drawable.icon_check_new : R.drawable.icon_uncheck);
            }
        }
        // For example, three entries show "确定(3)" in red, and zero shows a grey, plain "确定".
        if (choiceContactBean.size() > 0) {
            addusermember_chioce_name.setBackgroundResource(R.drawable.button_line_normal);
            addusermember_chioce_name.setTextColor(getResources().getColor(R.color.red));
            addusermember_chioce_name.setText("确定(" + choiceContactBean.size() + ")");
        } else {
            addusermember_chioce_name.setBackgroundResource(R.drawable.button_line_disabled);
            addusermember_chioce_name.setTextColor(getResources().getColor(R.color.gray_text1));
            addusermember_chioce_name.setText("确定");
        }
        // The adapters exist only after setData, so refreshes that arrive before the network reply
        // skip this step. Both adapters are created in the same call, so one null check covers
        // both.
        if (orgCompanyAdapter != null) {
            orgCompanyAdapter.notifyDataSetChanged();
            otherDeptsAdapter.notifyDataSetChanged();
        }
    }

    // posted by ChoiceIMDeptHomeActivity when it closes
    @Subscribe
    public void onEventMainThread(RefreshChoiceOrganizationEvent event) {
        // Keeps this screen in step when a sub-screen changed the table before closing.
        setAdapetchoicemember();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refreshes for every request and result code, including a cancelled return.
        setAdapetchoicemember();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Removed from ContactFragment's list, mirroring the add in initView.
        ContactFragment.myActivtyList.remove(this);
        if (instance == this) {
            instance = null;
        }
    }
}
