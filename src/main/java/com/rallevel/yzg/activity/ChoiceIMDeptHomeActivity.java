/*
 * Lets the user pick people or whole departments from one level of an organisation tree, as one
 * step of a contact chooser. getDeptData posts a department id to the server and, on success,
 * rebuilds the leader strip, employee list, sub-department list and breadcrumb bar. Every
 * selection lives in the shared store AddIMUserMemberActivity.dataHelperDao, not in this activity.
 * updataUI rereads that store into choicemenberList and refreshes every list, so it needs a
 * successful getDeptData first, because it uses the adapters built there. The confirm button then
 * acts on the stored selection, choosing its action from the intent flags and the mycitity tag.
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
import android.widget.TextView;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.rallevel.assistproject.utils.CommonUtils;
import com.rallevel.assistproject.utils.LogUtils;
import com.rallevel.assistproject.wiget.TitleView;
import com.rallevel.yzg.BaseApplication;
import com.rallevel.yzg.R;
import com.rallevel.yzg.adapter.ChoiceDeptHomeChildAdapter;
import com.rallevel.yzg.adapter.DepthomeRecyAdapter;
import com.rallevel.yzg.adapter.LeaderlistviewChoiceAdapter;
import com.rallevel.yzg.adapter.OrganizationIMSecondCompanyAdapter;
import com.rallevel.yzg.adapter.UserMemberChioceAdapter;
import com.rallevel.yzg.bean.ContactBean;
import com.rallevel.yzg.bean.DeptHomeAllBean;
import com.rallevel.yzg.bean.OrganizationOneBean;
import com.rallevel.yzg.bean.RefreshAddUserMemberEvent;
import com.rallevel.yzg.bean.RefreshChoiceDeptevent;
import com.rallevel.yzg.bean.RefreshChoiceOrganizationEvent;
import com.rallevel.yzg.bean.RefreshContactEvent;
import com.rallevel.yzg.bean.RefreshEditeGroupevent;
import com.rallevel.yzg.fragment.ContactFragment;
import com.rallevel.yzg.net.IRequest;
import com.rallevel.yzg.net.RequestJsonListener;
import com.rallevel.yzg.net.RequestParams;
import com.rallevel.yzg.utils.ContactUtils;
import com.rallevel.yzg.utils.GroupConversationAddMemberUtils;
import com.rallevel.yzg.utils.URLConstants;
import com.rallevel.yzg.view.HorizontalListView;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * One screen per department level. Opening a sub-department stacks another instance, and each
 * instance adds itself to ContactFragment.myActivtyList so a finished flow can close the whole
 * stack.
 */
@NBSInstrumented
public class ChoiceIMDeptHomeActivity extends BaseActivity implements View.OnClickListener {
    //部门
    ListView depthome_otherdepts_listview;
    /**
     * Employees of the current department, shown with ChoiceDeptHomeChildAdapter.
     */
    ListView depthome_emps_listview;
    /**
     * Breadcrumb bar built from the navigation list in the server reply. Tapping an entry reloads
     * that department in this same activity.
     */
    HorizontalListView recyclerView;

    ChoiceDeptHomeChildAdapter emplistviewAdapter;
    OrganizationIMSecondCompanyAdapter otherDeptsAdapter;
    /**
     * Sub-departments of the current level. Each item's checkTag tells whether that department is
     * stored as a selection.
     */
    List<OrganizationOneBean> otherDeptsdata;

    //部门
    public List<OrganizationOneBean> navigationBeans;
    DepthomeRecyAdapter depthomeRecyAdapter;

    /**
     * Filled from intent extras in initData. onClick tests them in this order: group chat, then
     * add member, then chat.
     */
    private boolean mStartGroupChat = false;
    private boolean mStartChat = false;
    private boolean mAddMember = false;
    public static final String EXTRA_START_GROUP_CHAT = "extra_start_group_chat";
    public static final String EXTRA_START_CHAT = "extra_start_chat";
    public static final String EXTRA_GROUP_CONVERSATION_ADDMEMBER = "extra_group_conversation_addmember";


    /**
     * Used as the Context and Activity for adapters, requests and the activity list, including
     * inside the anonymous listeners, where this would point at the listener.
     */
    Activity mActivity = this;
    //集团总部首页
    DeptHomeAllBean deptHomeBean = new DeptHomeAllBean();
    /**
     * Copied from ContactFragment.mygroupTag. The values "contactGroupIdStr" and
     * "EditeGroupActivity" change the title and what confirm does.
     */
    String mycitity = "";

    String name;
    /**
     * Department id from the "id" extra. initData loads it.
     */
    String id;
    //领导
    HorizontalListView leaderlistview;
    LeaderlistviewChoiceAdapter leadAdapter;
    List<ContactBean> getleaders;

    //选中数据
    TextView addusermember_chioce_name;
    HorizontalListView choice_listview;
    /**
     * Snapshot of the shared selection store, refreshed by updataUI. It is null until the first
     * refresh.
     */
    List<ContactBean> choicemenberList;
    UserMemberChioceAdapter chioceadapter;

    LinearLayout ll_nodata;
    private TitleView mTvTitle;
    /**
     * Latest created instance. When departments are nested, it points at the deepest screen.
     */
    public static ChoiceIMDeptHomeActivity instance = null;

    /**
     * Posts refresh events so the screens below reread the shared selection, then drops this
     * screen's event subscription and its place in the activity list.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().post(new RefreshAddUserMemberEvent());
        EventBus.getDefault().post(new RefreshChoiceOrganizationEvent());

        EventBus.getDefault().unregister(this);

        ContactFragment.myActivtyList.remove(this);
        // Clears the static only if it still points here, because a newer stacked instance may
        // already have replaced it.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_choicedept_layout);
        mTvTitle= (TitleView) findViewById(R.id.titleBar);
        EventBus.getDefault().register(this);

        instance = this;

        // Registered so confirm handlers and addusuallymember can finish every chooser screen at
        // once.
        ContactFragment.myActivtyList.add(mActivity);
        depthome_otherdepts_listview = (ListView) findViewById(R.id.depthome_otherdepts_listview);

        recyclerView = (HorizontalListView) findViewById(R.id.loadlist_view);

        depthome_emps_listview = (ListView) findViewById(R.id.depthome_emps_listview);
        mycitity = ContactFragment.mygroupTag;

        leaderlistview = (HorizontalListView) findViewById(R.id.leaderlistview);

        //选中
        choice_listview = (HorizontalListView) findViewById(R.id.recycler_view);

        addusermember_chioce_name = (TextView) findViewById(R.id.addusermember_chioce_name);
        addusermember_chioce_name.setOnClickListener(this);
        ll_nodata = (LinearLayout) findViewById(R.id.ll_nodata);
        id = getIntent().getStringExtra("id");
        name = getIntent().getStringExtra("name");

        // Default title. initData may replace it later.
        if ("contactGroupIdStr".equals(mycitity)) {
            mTvTitle.setmCenterDesc("添加常用联系人");
        } else {
            mTvTitle.setmCenterDesc("选择成员");
        }
    }
    @Override
    protected void initData() {
        Intent intent = getIntent();
        if(intent.hasExtra(EXTRA_START_GROUP_CHAT)){
            mStartGroupChat = intent.getBooleanExtra(EXTRA_START_GROUP_CHAT,false);
        }
        if(intent.hasExtra(EXTRA_START_CHAT)){
            mStartChat = intent.getBooleanExtra(EXTRA_START_CHAT,false);
        }
        if(intent.hasExtra(EXTRA_GROUP_CONVERSATION_ADDMEMBER)){
            mAddMember = intent.getBooleanExtra(EXTRA_GROUP_CONVERSATION_ADDMEMBER,false);
        }
        if(mStartGroupChat || mStartChat){
            mTvTitle.setmCenterDesc(getResources().getString(R.string.message_choice_contact));
        }
        if(mAddMember){
            mTvTitle.setmCenterDesc(getResources().getString(R.string.message_conversation_group_addmembertitle));
        }

        getDeptData(id);
    }
    /**
     * Posts the id to CANTACT_DEPTHOME. On success it replaces deptHomeBean and builds new
     * adapters for every list, so calling it again from the breadcrumb fully redraws this screen
     * for another department.
     */
    public void getDeptData(final String id) {
        RequestParams params = new RequestParams();
        BaseApplication.mLoginInfo.getMemberID();
        params.put("id", id);
        IRequest.post(mActivity, URLConstants.CANTACT_DEPTHOME, DeptHomeAllBean.class, params, "", false, new RequestJsonListener<DeptHomeAllBean>() {
            @Override
            public void requestSuccess(DeptHomeAllBean bean) {
                deptHomeBean = bean;
                LogUtils.d("部门主页", "getLeader===>" + deptHomeBean.getLeader());
                LogUtils.d("部门主页", "getEmps===>" + deptHomeBean.getEmps());
                LogUtils.d("部门主页", "getLowerLevel===>" + deptHomeBean.getLowerLevel());
                LogUtils.d("部门主页", "getNavigation===>" + deptHomeBean.getNavigation());

                //员工
                List<ContactBean> data = ContactUtils.sortDepartment(deptHomeBean.getEmps());
                emplistviewAdapter = new ChoiceDeptHomeChildAdapter(mActivity, data);
                emplistviewAdapter.setStartChat(mStartChat);
                emplistviewAdapter.setAddMember(mAddMember);
                depthome_emps_listview.setAdapter(emplistviewAdapter);
                //计算listview的高度
                setListViewHeightBasedOnChildren(depthome_emps_listview);

                otherDeptsdata = deptHomeBean.getLowerLevel();
                otherDeptsAdapter = new OrganizationIMSecondCompanyAdapter(mActivity, otherDeptsdata, mStartGroupChat,mStartChat, mAddMember);
                depthome_otherdepts_listview.setAdapter(otherDeptsAdapter);
                setListViewHeightBasedOnChildren(depthome_otherdepts_listview);

                // Clicking a department's check box adds the whole department to the shared store,
                // or removes it.
                otherDeptsAdapter.setcheckItemClickListener(new OrganizationIMSecondCompanyAdapter.checkClickListener() {
                    @Override
                    public void oncheckItemClick(View v, int position) {
                        ContactBean contactBean = new ContactBean();
                        // The code is the department id, so the later delete by getId, and a chip
                        // tap that deletes by code, both find this entry.
                        contactBean.setCode(otherDeptsdata.get(position).getId());
                        contactBean.setName(otherDeptsdata.get(position).getDeptShortName());
                        contactBean.setIschoiceDeptsTag("true"); //区分数据
                        contactBean.setDeptsNumber(otherDeptsdata.get(position).getEmpNum());

                        // The check box toggles. A checked department is deleted from the store by
                        // id; an unchecked one is inserted. The UI is then redrawn from the store.
                        if (otherDeptsdata.get(position).isCheckTag()) {
                            otherDeptsdata.get(position).setCheckTag(false);
                            AddIMUserMemberActivity.dataHelperDao.delete(otherDeptsdata.get(position).getId());

                        } else {
                            otherDeptsdata.get(position).setCheckTag(true);
                            AddIMUserMemberActivity.dataHelperDao.insert(contactBean);
                        }
                        updataUI();
                    }
                    @Override
                    public void onArrowItemClick(View v, int position) {
                        OrganizationOneBean onebean = otherDeptsdata.get(position);
                        if(!otherDeptsdata.get(position).isCheckTag()) {
                            Bundle bundle = new Bundle();
                            bundle.putString("id", onebean.getId());
                            bundle.putString("name", onebean.getDeptShortName());
                            bundle.putBoolean(EXTRA_START_GROUP_CHAT,mStartGroupChat);
                            bundle.putBoolean(EXTRA_START_CHAT,mStartChat);
                            bundle.putBoolean(EXTRA_GROUP_CONVERSATION_ADDMEMBER,mAddMember);
                            CommonUtils.changeActivityForResult(mActivity, ChoiceIMDeptHomeActivity.class, bundle, 3);
                            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                        }
                    }
                });

                navigationBeans = new ArrayList<OrganizationOneBean>();
                // The empty list built just above is replaced at once by the server's navigation
                // list.
                navigationBeans = deptHomeBean.getNavigation();
                LogUtils.d("导航栏适配", "navigationBeans--" + navigationBeans);
                depthomeRecyAdapter = new DepthomeRecyAdapter(mActivity, navigationBeans);
                recyclerView.setAdapter(depthomeRecyAdapter);
                // Scrolls to the last breadcrumb entry, which is the department now shown.
                recyclerView.setSelection(navigationBeans.size() - 1);
                recyclerView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        NBSEventTraceEngine.onItemClickEnter(view, position, this);
                        // The id parameter of onItemClick hides the field of the same name. The
                        // field is not updated here; only name is.
                        String deptId = navigationBeans.get(position).getId();
                        LogUtils.d("导航栏点击事件", "导航栏点击时间===》" + deptId);
                        name = navigationBeans.get(position).getDeptShortName();
                        getDeptData(deptId);
                        NBSEventTraceEngine.onItemClickExit();
                    }
                });

                //领导替换
                getleaders = new ArrayList<ContactBean>();
                getleaders = deptHomeBean.getLeader();
                leadAdapter = new LeaderlistviewChoiceAdapter(mActivity, getleaders);
                leadAdapter.setStartChat(mStartChat);
                leadAdapter.setAddMember(mAddMember);
                leaderlistview.setAdapter(leadAdapter);
                // The leader strip is hidden when the server returns no leaders.
                if (CommonUtils.isEmpty(getleaders)) {
                    leaderlistview.setVisibility(View.GONE);
                }

                // The no-data view shows only when there are neither employees nor
                // sub-departments. Leaders alone do not count.
                if (!CommonUtils.isNotEmpty(deptHomeBean.getEmps()) && !CommonUtils.isNotEmpty(deptHomeBean.getLowerLevel())){
                    ll_nodata.setVisibility(View.VISIBLE);
                } else {
                    ll_nodata.setVisibility(View.GONE);
                }
                // Marks the freshly loaded lists against whatever is already stored.
                updataUI();
            }
        });
    }


    @Override
    public void initListener() {

        //titlebar
        mTvTitle.setOnLeftViewListener(new TitleView.OnLeftViewListener() {
            @Override
            public void onLeftViewonClick(View v) {
                // Tells the organisation screen to refresh before this one closes.
                EventBus.getDefault().post(new RefreshChoiceOrganizationEvent());

                finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
            }
        });
        // Tapping a chip removes that entry from the shared store by code. This works for people
        // and for departments, then everything is redrawn.
        choice_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                ContactBean conbean = choicemenberList.get(position);
                AddIMUserMemberActivity.dataHelperDao.delete(conbean.getCode());
                updataUI();
                NBSEventTraceEngine.onItemClickExit();
            }
        });

    }

    //自定义listview高度
    public void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        // Every row view is built and measured once per call, so the cost grows with the adapter
        // count.
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            // measure(0, 0) passes UNSPECIFIED for both sizes, so each row reports its natural
            // height.
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Math.max keeps an empty adapter at height 0, not minus one divider.
        params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
        ((ViewGroup.MarginLayoutParams) params).setMargins(10, 10, 10, 10);
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // listAdapter.getCount()返回数据项的数目
        listView.setLayoutParams(params);
    }
    /**
     * Reloads the selection from the shared store and styles the confirm button: the normal
     * drawable with red text when anything is chosen, the disabled look when nothing is. The chip
     * adapter is recreated, and the other lists are told to redraw.
     */
    public void updataUI() {
        LogUtils.d("刷新选中数据", "RefreshChoiceDeptevent==》");
        choicemenberList = AddIMUserMemberActivity.dataHelperDao.selectSysMeData();
        chioceadapter = new UserMemberChioceAdapter(mActivity, choicemenberList);

        if (choicemenberList.size()>0) {
            addusermember_chioce_name.setBackgroundResource(R.drawable.button_line_normal);
            addusermember_chioce_name.setTextColor(getResources().getColor(R.color.red));
            addusermember_chioce_name.setText("确定");
        } else {
            addusermember_chioce_name.setBackgroundResource(R.drawable.button_line_disabled);
            addusermember_chioce_name.setTextColor(getResources().getColor(R.color.gray_text1));
            addusermember_chioce_name.setText("确定");
        }
        // Hands the same sub-department list back to its adapter after the check tags change.
        otherDeptsAdapter.updataUI(otherDeptsdata);
        choice_listview.setAdapter(chioceadapter);
        emplistviewAdapter.notifyDataSetChanged();
        leadAdapter.notifyDataSetChanged();
    }

    @Subscribe
    public void onEventMainThread(RefreshChoiceDeptevent refreshDeptevents) {
        updataUI();
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);

        switch (v.getId()) {
            case R.id.addusermember_chioce_name:
                if (choicemenberList == null || choicemenberList.size() < 1) {
                    Toast.makeText(mActivity, "请选择成员", Toast.LENGTH_LONG).show();
                } else {
                    LogUtils.d("确定点击", "确定点击===" + mycitity);
                    if(mStartGroupChat){
                        startActivity(new Intent(this,CreateGroupChatActivity.class));
                    }else if(mAddMember){
                        GroupConversationAddMemberUtils.addMember(this,choicemenberList);
                    }else if(mStartChat){
                        //获取代表选择的联系人
                        ContactBean contactBean = choicemenberList.get(0);
                        RongIM.getInstance().setMessageAttachedUserInfo(true);
                        RongIM.getInstance().startConversation(this, Conversation.ConversationType.PRIVATE, contactBean.getCode(), contactBean.getName() + "[" + contactBean.getCode() + "]");
                        // Closes every chooser screen still open, so the chat opens without the
                        // picker left behind it.
                        if (AddIMUserMemberActivity.instance != null) {
                            AddIMUserMemberActivity.instance.finish();
                        }
                        if (ChioceOrganizationActivity.instance != null) {
                            ChioceOrganizationActivity.instance.finish();
                        }
                        if (ChoiceMyGroupActivity.instance != null) {
                            ChoiceMyGroupActivity.instance.finish();
                        }
                        for (Activity act: ContactFragment.myActivtyList) {
                            if(act!=null) act.finish();
                        }

                        this.finish();
                    }else if("EditeGroupActivity".equals(mycitity)){
                        mActivity.finish();
                        EventBus.getDefault().post(new RefreshEditeGroupevent());
                        if (AddIMUserMemberActivity.instance != null) {
                            AddIMUserMemberActivity.instance.finish();
                        }
                        if (ChioceOrganizationActivity.instance != null) {
                            ChioceOrganizationActivity.instance.finish();
                        }
                        if (ChoiceMyGroupActivity.instance != null) {
                            ChoiceMyGroupActivity.instance.finish();
                        }

                        for (Activity act: ContactFragment.myActivtyList) {
                            act.finish();
                        }

                    }else if ("contactGroupIdStr".equals(mycitity)) {
                        addusuallymember();
                    } else {
                        // With no other mode, the flow goes on to SaveNewGroupActyivity with an
                        // empty bundle.
                        Bundle bundle = new Bundle();
                        CommonUtils.changeActivityForResult(mActivity, SaveNewGroupActyivity.class, bundle, 3);
                        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                    }
                }
                break;

            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Sends the chosen members, converted by ContactUtils.getAddMemberParams, along with
     * ContactFragment.contactGroupIdStr to CANTACT_ADD_MENBER. On success it finishes every listed
     * activity, which includes this one since initView added it, then posts RefreshContactEvent
     * and shows a toast.
     */
    public void addusuallymember() {
        RequestParams params = new RequestParams();
        params.put("userContactGroup", ContactUtils.getAddMemberParams(choicemenberList));
        params.put("contactGroupId", ContactFragment.contactGroupIdStr);
        IRequest.post(mActivity, URLConstants.CANTACT_ADD_MENBER, Object.class, params, new RequestJsonListener<Object>() {
            @Override
            public void requestSuccess(Object bean) {

                for (Activity act: ContactFragment.myActivtyList) {
                    act.finish();
                }

                EventBus.getDefault().post(new RefreshContactEvent());
                Toast.makeText(mActivity, "添加常用联系人成功！", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        updataUI();
    }
}
