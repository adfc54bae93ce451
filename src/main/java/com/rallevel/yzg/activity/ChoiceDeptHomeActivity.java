/*
 * Loads one department from the server by id and shows its leaders, staff, sub-departments and a
 * breadcrumb row, letting the user tick people into the selection table held in
 * AddUserMemberActivity.dataHelperDao. initView prepares that table, registers with EventBus and
 * adds the screen to ContactFragment.myActivtyList. initData reads the mode flags and calls
 * getDeptData, whose success callback builds the adapters and then calls updataUI. updataUI
 * re-reads the table to rebuild the chosen-members strip and the confirm button; it runs again
 * after child screens return, on RefreshChoiceDeptevent, and after a chip is removed. The confirm
 * button picks its action from the flags and the mycitity tag, tested in a fixed order.
 */
package com.rallevel.yzg.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.rallevel.assistproject.utils.CommonUtils;
import com.rallevel.assistproject.wiget.TitleView;
import com.rallevel.yzg.R;
import com.rallevel.yzg.adapter.ChoiceDeptHomeChildAdapter;
import com.rallevel.yzg.adapter.DepthomeRecyAdapter;
import com.rallevel.yzg.adapter.LeaderlistviewChoiceAdapter;
import com.rallevel.yzg.adapter.OrganizationSecondCompanyAdapter;
import com.rallevel.yzg.adapter.UserMemberChioceAdapter;
import com.rallevel.yzg.bean.ContactBean;
import com.rallevel.yzg.bean.DeptHomeAllBean;
import com.rallevel.yzg.bean.OrganizationOneBean;
import com.rallevel.yzg.bean.RefreshAddUserMemberEvent;
import com.rallevel.yzg.bean.RefreshChoiceDeptevent;
import com.rallevel.yzg.bean.RefreshContactEvent;
import com.rallevel.yzg.bean.RefreshEditeGroupevent;
import com.rallevel.yzg.fragment.ContactFragment;
import com.rallevel.yzg.net.IRequest;
import com.rallevel.yzg.net.RequestJsonListener;
import com.rallevel.yzg.net.RequestParams;
import com.rallevel.yzg.sqlite.ChoiceContactBeanDAO;
import com.rallevel.yzg.tools.HttpUtil;
import com.rallevel.yzg.utils.ContactUtils;
import com.rallevel.yzg.utils.GroupConversationAddMemberUtils;
import com.rallevel.yzg.utils.URLConstants;
import com.rallevel.yzg.view.HorizontalListView;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 部门选择成员页面(通讯录分组流程): one department's leaders, staff and sub-departments. Picks go to
 * AddUserMemberActivity.dataHelperDao; sub-departments are opened, not picked.
 */
public class ChoiceDeptHomeActivity extends BaseActivity implements View.OnClickListener {
    public static final String EXTRA_START_GROUP_CHAT = "extra_start_group_chat";
    public static final String EXTRA_START_CHAT = "extra_start_chat";
    public static final String EXTRA_GROUP_CONVERSATION_ADDMEMBER = "extra_group_conversation_addmember";
    /**
     * Set to the newest screen in initView; onDestroy clears it only while it still refers to the
     * screen being destroyed, so after a nested screen closes it is null even though its parent is
     * still open.
     */
    public static ChoiceDeptHomeActivity instance = null;

    /**
     * Mode flags read from the intent in initData, forwarded to both selection adapters and to
     * every nested department screen, and tested by onClick.
     */
    private boolean mStartGroupChat = false;
    private boolean mStartChat = false;
    private boolean mAddMember = false;
    private TitleView mTvTitle;
    ListView depthome_otherdepts_listview, depthome_emps_listview;
    HorizontalListView recyclerView, leaderlistview, choice_listview;
    TextView addusermember_chioce_name;
    LinearLayout ll_nodata;
    ChoiceDeptHomeChildAdapter emplistviewAdapter;
    LeaderlistviewChoiceAdapter leadAdapter;
    List<OrganizationOneBean> otherDeptsdata;
    List<OrganizationOneBean> navigationBeans;
    List<ContactBean> choicemenberList;
    /**
     * Copied from ContactFragment.mygroupTag and compared with "contactGroupIdStr" and
     * "EditeGroupActivity" to pick the title and the confirm action; the initial "" matches
     * neither.
     */
    String mycitity = "";

    @Override
    public void initView() {
        setContentView(R.layout.activity_choicedept_layout);
        mTvTitle = (TitleView) findViewById(R.id.titleBar);
        instance = this;
        // ChoiceDeptHomeChildAdapter reads AddIMUserMemberActivity's DAO and writes
        // AddUserMemberActivity's; both wrap the one selection table, so a missing one is opened here
        // (this screen is also reached from ChioceOrganizationActivity without either hub).
        if (AddUserMemberActivity.dataHelperDao == null) {
            AddUserMemberActivity.dataHelperDao = new ChoiceContactBeanDAO(this);
            AddUserMemberActivity.dataHelperDao.CreateDateBase();
        }
        if (AddIMUserMemberActivity.dataHelperDao == null) {
            AddIMUserMemberActivity.dataHelperDao = AddUserMemberActivity.dataHelperDao;
        }
        // Needed for onEventMainThread; unregistered in onDestroy.
        EventBus.getDefault().register(this);
        // Lets closePickers finish this screen together with the other picker screens.
        ContactFragment.myActivtyList.add(this);
        mycitity = ContactFragment.mygroupTag;
        depthome_otherdepts_listview = (ListView) findViewById(R.id.depthome_otherdepts_listview);
        depthome_emps_listview = (ListView) findViewById(R.id.depthome_emps_listview);
        recyclerView = (HorizontalListView) findViewById(R.id.loadlist_view);
        leaderlistview = (HorizontalListView) findViewById(R.id.leaderlistview);
        choice_listview = (HorizontalListView) findViewById(R.id.recycler_view);
        addusermember_chioce_name = (TextView) findViewById(R.id.addusermember_chioce_name);
        ll_nodata = (LinearLayout) findViewById(R.id.ll_nodata);
        // The chat and add-member flags handled in initData set their own titles over this one.
        mTvTitle.setmCenterDesc("contactGroupIdStr".equals(mycitity) ? "添加常用联系人" : "选择成员");
    }

    @Override
    protected void initData() {
        // Absent extras default to false; when both mStartChat and mAddMember are set, the
        // add-member title wins because it is applied last.
        Intent intent = getIntent();
        mStartGroupChat = intent.getBooleanExtra(EXTRA_START_GROUP_CHAT, false);
        mStartChat = intent.getBooleanExtra(EXTRA_START_CHAT, false);
        mAddMember = intent.getBooleanExtra(EXTRA_GROUP_CONVERSATION_ADDMEMBER, false);
        if (mStartGroupChat || mStartChat) {
            mTvTitle.setmCenterDesc(getResources().getString(R.string.message_choice_contact));
        }
        if (mAddMember) {
            mTvTitle.setmCenterDesc(getResources().getString(R.string.message_conversation_group_addmembertitle));
        }
        getDeptData(intent.getStringExtra("id"));
    }

    /**
     * Only the success callback touches the views and the fields otherDeptsdata and
     * navigationBeans, which the click listeners index into, so every section and both lists are
     * replaced together on each load.
     */
    public void getDeptData(String id) {
        RequestParams params = new RequestParams();
        params.put("id", id);
        IRequest.post(mActivity, URLConstants.CANTACT_DEPTHOME, DeptHomeAllBean.class, params, "", false, new RequestJsonListener<DeptHomeAllBean>() {
            @Override
            public void requestSuccess(DeptHomeAllBean bean) {
                //员工
                emplistviewAdapter = new ChoiceDeptHomeChildAdapter(mActivity, ContactUtils.sortDepartment(bean.getEmps()));
                emplistviewAdapter.setStartChat(mStartChat);
                emplistviewAdapter.setAddMember(mAddMember);
                depthome_emps_listview.setAdapter(emplistviewAdapter);
                HttpUtil.setListViewHeightBasedOnChildren(depthome_emps_listview);
                //下级部门
                otherDeptsdata = bean.getLowerLevel();
                depthome_otherdepts_listview.setAdapter(new OrganizationSecondCompanyAdapter(mActivity, otherDeptsdata));
                HttpUtil.setListViewHeightBasedOnChildren(depthome_otherdepts_listview);
                //导航栏
                navigationBeans = bean.getNavigation();
                recyclerView.setAdapter(new DepthomeRecyAdapter(mActivity, navigationBeans));
                if (navigationBeans != null) {
                    // Scrolls the breadcrumb to its last entry, the department just loaded; for
                    // example, three entries select position 2.
                    recyclerView.setSelection(navigationBeans.size() - 1);
                }
                //领导
                leadAdapter = new LeaderlistviewChoiceAdapter(mActivity, bean.getLeader());
                leadAdapter.setStartChat(mStartChat);
                leadAdapter.setAddMember(mAddMember);
                leaderlistview.setAdapter(leadAdapter);
                // The leader strip is hidden when the leader list is empty.
                leaderlistview.setVisibility(CommonUtils.isEmpty(bean.getLeader()) ? View.GONE : View.VISIBLE);
                // The placeholder appears only when both staff and sub-departments are empty;
                // leaders are not counted, so a department that has only leaders still shows it.
                boolean empty = !CommonUtils.isNotEmpty(bean.getEmps()) && !CommonUtils.isNotEmpty(bean.getLowerLevel());
                ll_nodata.setVisibility(empty ? View.VISIBLE : View.GONE);
                // Runs last so that its notifyDataSetChanged reaches the adapters created just
                // above.
                updataUI();
            }
        });
    }

    @Override
    public void initListener() {
        mTvTitle.setOnLeftViewListener(new TitleView.OnLeftViewListener() {
            @Override
            public void onLeftViewonClick(View v) {
                back();
            }
        });
        addusermember_chioce_name.setOnClickListener(this);
        // A sub-department opens another instance of this screen with request code 3, carrying all
        // three flags so the mode holds at every level; onActivityResult refreshes the selection
        // when it returns.
        depthome_otherdepts_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putString("id", otherDeptsdata.get(position).getId());
                bundle.putString("name", otherDeptsdata.get(position).getDeptShortName());
                bundle.putBoolean(EXTRA_START_GROUP_CHAT, mStartGroupChat);
                bundle.putBoolean(EXTRA_START_CHAT, mStartChat);
                bundle.putBoolean(EXTRA_GROUP_CONVERSATION_ADDMEMBER, mAddMember);
                CommonUtils.changeActivityForResult(mActivity, ChoiceDeptHomeActivity.class, bundle, 3);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            }
        });
        // 导航栏: reloads this screen with the tapped department
        recyclerView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A breadcrumb tap reloads this screen in place instead of stacking a new one.
                getDeptData(navigationBeans.get(position).getId());
            }
        });
        choice_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Removes the tapped member from the shared table by code; position is valid for
                // choicemenberList because the strip's adapter was built from that same list in
                // updataUI.
                AddUserMemberActivity.dataHelperDao.delete(choicemenberList.get(position).getCode());
                updataUI();
            }
        });
    }

    /**
     * 刷新已选成员 from the shared table; the lists redraw their check icons from it too.
     */
    public void updataUI() {
        // The table is the only source of the selection, so picks made on nested screens or
        // through the adapters appear here as well.
        choicemenberList = AddUserMemberActivity.dataHelperDao.selectSysMeData();
        choice_listview.setAdapter(new UserMemberChioceAdapter(mActivity, choicemenberList));
        // For example, with 3 members picked the button reads "确定(3)" in red; with none it falls
        // back to plain "确定" in gray.
        if (choicemenberList.size() > 0) {
            addusermember_chioce_name.setBackgroundResource(R.drawable.button_line_normal);
            addusermember_chioce_name.setTextColor(getResources().getColor(R.color.red));
            addusermember_chioce_name.setText("确定(" + choicemenberList.size() + ")");
        } else {
            addusermember_chioce_name.setBackgroundResource(R.drawable.button_line_disabled);
            addusermember_chioce_name.setTextColor(getResources().getColor(R.color.gray_text1));
            addusermember_chioce_name.setText("确定");
        }
        // Guarded because updataUI can run before the first request succeeds (from
        // onActivityResult or an event); leadAdapter is created in the same callback, so this one
        // check covers both adapters.
        if (emplistviewAdapter != null) {
            emplistviewAdapter.notifyDataSetChanged();
            leadAdapter.notifyDataSetChanged();
        }
    }

    /**
     * No thread mode is given, so EventBus delivers this on the thread that posted the event.
     */
    @Subscribe
    public void onEventMainThread(RefreshChoiceDeptevent event) {
        updataUI();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.addusermember_chioce_name) {
            return;
        }
        // choicemenberList stays null until the first updataUI, so both null and empty count as
        // nothing picked.
        if (choicemenberList == null || choicemenberList.size() < 1) {
            Toast.makeText(mActivity, "请选择成员", Toast.LENGTH_LONG).show();
        } else if (mStartGroupChat) {
            startActivity(new Intent(this, CreateGroupChatActivity.class));
        } else if (mAddMember) {
            GroupConversationAddMemberUtils.addMember(this, choicemenberList);
        } else if (mStartChat) {
            // Only the first pick is used; the conversation title is built as name[code].
            ContactBean contactBean = choicemenberList.get(0);
            RongIM.getInstance().setMessageAttachedUserInfo(true);
            RongIM.getInstance().startConversation(this, Conversation.ConversationType.PRIVATE, contactBean.getCode(), contactBean.getName() + "[" + contactBean.getCode() + "]");
            closePickers();
        } else if ("EditeGroupActivity".equals(mycitity)) {
            finish();
            EventBus.getDefault().post(new RefreshEditeGroupevent());
            closePickers();
        } else if ("contactGroupIdStr".equals(mycitity)) {
            // Sends the selection to the server; the pickers are closed only when that request
            // succeeds.
            addusuallymember();
        } else {
            // Fallback: opens SaveNewGroupActyivity with request code 3, leaving the selection in
            // the table for that screen.
            CommonUtils.changeActivityForResult(mActivity, SaveNewGroupActyivity.class, new Bundle(), 3);
            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        }
    }

    /**
     * 关闭选择成员的页面: the hubs, organisation and department screens register in
     * ContactFragment.myActivtyList; ChoiceMyGroupActivity does not.
     */
    private void closePickers() {
        // Includes this screen and every department screen beneath it, since each one adds itself
        // in initView.
        for (Activity act : ContactFragment.myActivtyList) {
            act.finish();
        }
        if (ChoiceMyGroupActivity.instance != null) {
            ChoiceMyGroupActivity.instance.finish();
        }
        finish();
    }

    /**
     * 添加常用联系人
     */
    public void addusuallymember() {
        // Sends the selection converted by ContactUtils.getAddMemberParams together with
        // ContactFragment.contactGroupIdStr as the target group.
        RequestParams params = new RequestParams();
        params.put("userContactGroup", ContactUtils.getAddMemberParams(choicemenberList));
        params.put("contactGroupId", ContactFragment.contactGroupIdStr);
        IRequest.post(mActivity, URLConstants.CANTACT_ADD_MENBER, Object.class, params, new RequestJsonListener<Object>() {
            @Override
            public void requestSuccess(Object result) {
                // Emptying the table before closing means the next picker session starts with no
                // selection.
                AddUserMemberActivity.dataHelperDao.cleanTable();
                closePickers();
                EventBus.getDefault().post(new RefreshContactEvent());
                Toast.makeText(mActivity, "添加常用联系人成功！", Toast.LENGTH_LONG).show();
            }
        });
    }

    private void back() {
        finish();
        // Slides in the direction opposite to the forward transition used when opening a
        // sub-department.
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Routes the back key through back() for the matching animation; returning true consumes
        // the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for every request code and result, because any child screen may have changed the
        // shared table.
        updataUI();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // the hub underneath re-reads the selection
        EventBus.getDefault().post(new RefreshAddUserMemberEvent());
        EventBus.getDefault().unregister(this);
        ContactFragment.myActivtyList.remove(this);
        if (instance == this) {
            instance = null;
        }
    }
}
