/*
 * Runs a paged search over employees or departments and lets the user tick results into a shared
 * selection store, `AddUserMemberActivity.dataHelperDao`, which other picker screens also read and
 * write. initView reads the search extras, initData picks one of two list adapters and requests
 * page 1, and the pull-up listener requests later pages. Each row toggle, chip tap, select-all or
 * page load ends in updataUI, which reloads the selection from the store and redraws the chip
 * strip, the confirm button and the select-all icon. The confirm button routes the selection by
 * checking the mode flags first and then the tag copied from `ContactFragment.mygroupTag`.
 */
package com.rallevel.yzg.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rallevel.assistproject.utils.CommonUtils;
import com.rallevel.assistproject.utils.LogUtils;
import com.rallevel.assistproject.wiget.TitleView;
import com.rallevel.yzg.R;
import com.rallevel.yzg.adapter.ChoiceIMContactListviewAdapter;
import com.rallevel.yzg.adapter.ChoiceIMDeptListviewAdapter;
import com.rallevel.yzg.adapter.UserMemberChioceAdapter;
import com.rallevel.yzg.bean.ContactBean;
import com.rallevel.yzg.bean.ContactSearchDeptListBean;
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

/**
 * initData, the listeners and updataUI all use the views and search extras that initView sets, so
 * initView has to run before them.
 */
public class ContactSearchChoiceIMListMoreActivity extends BaseActivity implements View.OnClickListener {
    public static ChioceIMOrganizationActivity instance = null;
    /**
     * 是否是查看其他人的日程
     */
    private boolean mIsLookOtherPeopleScudule = false;
    /**
     * Each of these keys is read in initData only when present in the intent. The department arrow
     * handler writes them again into the bundle it passes on, so the chosen mode carries into the
     * drill-down screen.
     */
    public static final String EXTRA_IS_LOOK_OTHERPEOPLE_SCUDULE = "EXTRA_IS_LOOK_OTHERPEOPLE_SCUDULE";
    /**
     * 是否开启融云聊天
     */
    private boolean mStartChat = false;
    public static final String EXTRA_START_CHAT = "extra_start_chat";


    /**
     * 启动融云时携带的头数据
     */
    public String mStartChatContent ="";
    public static final String EXTRA_START_CHAT_CONTENT = "extra_start_chat_content";

    /**
     * 是否是从选择多人按钮启动
     */
    private boolean mStartGroupChat = false;
    public static final String EXTRA_START_GROUP_CHAT = "extra_start_group_chat";

    /**是否添加群成员*/
    private boolean mAddMember = false;
    public static final String EXTRA_GROUP_CONVERSATION_ADDMEMBER = "extra_group_conversation_addmember";

    public Activity mActivity = this;
    private ChoiceIMContactListviewAdapter emplistAdapter;
    private TitleView mTvTitle;
    private PullToRefreshListView listview;
    private List<ContactBean> emplistData;
    /**
     * One-based page number of the current search. setEmpListBeanData and setDeptlistBeanData read
     * this field, not the request argument, to decide between replacing the rows and appending to
     * them.
     */
    private int page = 1;
    // 类型， 1姓名，2手机号，3商户
    String searchType,pageType,searchText;
    /**
     * Holds only the latest page the employee request returned. The rows on screen build up in
     * emplistData.
     */
    List<ContactBean> empListBean = new ArrayList<>();
    /**
     * Holds only the latest page the department request returned. The rows on screen build up in
     * deptListData.
     */
    List<ContactSearchDeptListBean> deptListBeen = new ArrayList<>();
    ChoiceIMDeptListviewAdapter deptListviewAdapter;
    List<ContactSearchDeptListBean> deptListData;
    HorizontalListView recycler_view;
    UserMemberChioceAdapter chioceadapter;
    /**
     * Snapshot of the selection store, reloaded on each updataUI call. Its indexes match the chip
     * strip positions because the chip adapter is built from this list.
     */
    List<ContactBean> choiceContactBean = new ArrayList<>();
    TextView addusermember_chioce_name;
    ImageView moreAllcheck;
    /**
     * True when every loaded row is in the selection store. allChoice sets it, and the select-all
     * click reads and flips it.
     */
    boolean allchoicedTag = false;
    /**
     * Decides where the confirm button sends the selection when none of the mode flags is set. The
     * value is copied once here, so a later reassignment of the fragment field is not seen by this
     * screen.
     */
    String mycitity = "";

    @Override
    public void initView() {
        setContentView(R.layout.activity_contact_imsearchlist_more_layout);
        mTvTitle = (TitleView) findViewById(R.id.titleBar);
        listview = (PullToRefreshListView) findViewById(R.id.listview);
        moreAllcheck = (ImageView) findViewById(R.id.more_allcheck);
        // The searchType extra picks the list mode in initData. Values "1" and "2" give the
        // employee list, and any other value gives the department list.
        pageType = getIntent().getStringExtra("pageType");
        searchType = getIntent().getStringExtra("searchType");
        searchText = getIntent().getStringExtra("searchText");
        recycler_view= (HorizontalListView) findViewById(R.id.recycler_view);
        addusermember_chioce_name = (TextView) findViewById(R.id.addusermember_chioce_name);
        emplistData = new ArrayList<>();
        deptListData = new ArrayList<>();
        mycitity = ContactFragment.mygroupTag;

    }

    @Override
    public void initListener() {
        super.initListener();
        mTvTitle.setOnLeftViewListener(new TitleView.OnLeftViewListener()
        {

            @Override
            public void onLeftViewonClick(View v) {
                finish();
            }
        });
        // The list starts in DISABLED mode, so this listener only fires after changeRefreshMode
        // has turned on PULL_UP_TO_REFRESH for a full page.
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // page is raised before the request and lowered again if the employee request
                // fails, so each pull-up asks for the next page. Pull-down does nothing on this screen.
                page++;
                // A searchType of "3" pages the department search. Any other type pages the
                // employee search.
                if ("3".equals(searchType)) {
                    getDeptData(searchText, page, 20);
                }else {
                    getMoreData(searchType, searchText, page, 20);
                }

            }
        });
        /**
         * 选中的人员跟部门的
         */
        recycler_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes choiceContactBean because updataUI builds the chip adapter
                // from that same list.
                ContactBean conbean = choiceContactBean.get(position);
                // Chips for departments were stored with the department id as their code, so this
                // one delete removes either kind of entry.
                AddUserMemberActivity.dataHelperDao.delete(conbean.getCode());
                // updataUI has to reload the store before the list adapter redraws, so the
                // unticked row and the select-all icon agree with the store.
                updataUI();
                // 只会创建其中一个适配器
                if (emplistAdapter != null) {
                    emplistAdapter.updataUI(emplistData,searchText);
                }
                if (deptListviewAdapter != null) {
                    deptListviewAdapter.updataUI(deptListData,searchText);
                }

            }
        });
        addusermember_chioce_name.setOnClickListener(this);
        moreAllcheck.setOnClickListener(this);

    }

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();

        // A flag is overwritten only when its extra is present. Otherwise it keeps its default of
        // false, or an empty string for the chat content.
        if(intent.hasExtra(EXTRA_IS_LOOK_OTHERPEOPLE_SCUDULE)){
            mIsLookOtherPeopleScudule = intent.getBooleanExtra(EXTRA_IS_LOOK_OTHERPEOPLE_SCUDULE, false);
            LogUtils.d("mIsLookOther","pageType===>"+mIsLookOtherPeopleScudule);

        }
        if (intent.hasExtra(EXTRA_START_CHAT)) {
            mStartChat = intent.getBooleanExtra(EXTRA_START_CHAT, false);
            LogUtils.d("mStartChat", "mStartChat===>" + mStartChat);

        }
        if(intent.hasExtra(EXTRA_START_CHAT_CONTENT)){

            mStartChatContent = intent.getStringExtra(EXTRA_START_CHAT_CONTENT);
        }

        if(intent.hasExtra(EXTRA_START_GROUP_CHAT)){

            mStartGroupChat = intent.getBooleanExtra(EXTRA_START_GROUP_CHAT,false);
        }

        if (intent.hasExtra(EXTRA_GROUP_CONVERSATION_ADDMEMBER)) {
            mAddMember = intent.getBooleanExtra(EXTRA_GROUP_CONVERSATION_ADDMEMBER,false);

        }


        // Only one of the two adapters is created. Code that touches emplistAdapter or
        // deptListviewAdapter depends on which branch ran here.
        if ("1".equals(searchType) || "2".equals(searchType)) {
            emplistAdapter = new ChoiceIMContactListviewAdapter(this, emplistData);
            listview.setAdapter(emplistAdapter);
            emplistAdapter.updateListView(searchText);
            // Paging stays off until a loaded page holds 20 rows.
            listview.setMode(PullToRefreshBase.Mode.DISABLED);
            // Requests the first employee page. The result fills emplistData through
            // setEmpListBeanData.
            getMoreData(searchType, searchText, page, 10);
            emplistAdapter.setOnRightItemClickListener(new ChoiceIMContactListviewAdapter.onRightItemClickListener() {
                @Override
                public void oncheckItemClick(View v, int position) {
                    // The bean's checked flag and the selection store change together, so the row
                    // checkbox and the chip strip stay in step.
                    if(emplistData.get(position).isChecked()){
                        emplistData.get(position).setChecked(false);
                        AddUserMemberActivity.dataHelperDao.delete(emplistData.get(position).getCode());
                    }else {
                        emplistData.get(position).setChecked(true);
                        AddUserMemberActivity.dataHelperDao.insert(emplistData.get(position));
                    }
                    emplistAdapter.updataUI(emplistData,searchText);
                    updataUI();


                }
                @Override
                public void onArrowItemClick(View v, int position) {

                }
            });
        }else {
            deptListviewAdapter = new ChoiceIMDeptListviewAdapter(this, deptListData);
            listview.setAdapter(deptListviewAdapter);
            deptListviewAdapter.updateListView(searchText);
            listview.setMode(PullToRefreshBase.Mode.DISABLED);
            getDeptData(searchText, page, 20);
            deptListviewAdapter.setOnRightItemClickListener(new ChoiceIMDeptListviewAdapter.onRightItemClickListener() {
                @Override
                public void oncheckItemClick(View v, int position) {
                    if(deptListData.get(position).isCheckTag()){
                        deptListData.get(position).setCheckTag(false);
                        AddUserMemberActivity.dataHelperDao.delete(deptListData.get(position).getId());
                    }else {

                        // A ticked department is stored as a ContactBean. Its code is the
                        // department id, its name is the short name, its ischoiceDeptsTag is
                        // "true" and its deptsNumber is the employee count, so the chips and the
                        // confirm paths can handle it like a member entry.
                        ContactBean contactBean = new ContactBean();
                        contactBean.setCode(deptListData.get(position).getId());
                        contactBean.setName(deptListData.get(position).getDeptShortName());
                        contactBean.setIschoiceDeptsTag("true");
                        contactBean.setDeptsNumber(deptListData.get(position).getEmpNum());
                        deptListData.get(position).setCheckTag(true);
                        AddUserMemberActivity.dataHelperDao.insert(contactBean);
                    }
                    deptListviewAdapter.updataUI(deptListData,searchText);
                    updataUI();


                }
                @Override
                public void onArrowItemClick(View v, int position) {


                    // A department can be opened only while it is not selected. Tapping the arrow
                    // of a ticked department does nothing.
                    boolean choiceTag = AddIMUserMemberActivity.dataHelperDao.selectSysoneMember(deptListData.get(position).getId());


                    if (!choiceTag) {
                        ContactSearchDeptListBean onebean = deptListData.get(position);
                        Bundle bundle = new Bundle();
                        bundle.putString("id",onebean.getId());
                        bundle.putString("name",onebean.getDeptShortName());
                        bundle.putBoolean(ContactSearchChoiceIMListMoreActivity.EXTRA_IS_LOOK_OTHERPEOPLE_SCUDULE,
                                mIsLookOtherPeopleScudule);
                        // Forwards the chat, group-chat, add-member and chat-content settings, so
                        // the department screen can finish the flow in the same mode.
                        bundle.putBoolean(EXTRA_START_CHAT, mStartChat);
                        bundle.putBoolean(EXTRA_START_GROUP_CHAT, mStartGroupChat);
                        bundle.putBoolean(EXTRA_GROUP_CONVERSATION_ADDMEMBER, mAddMember);
                        bundle.putString(EXTRA_START_CHAT_CONTENT,mStartChatContent);
                        CommonUtils.changeActivity(ContactSearchChoiceIMListMoreActivity.this,ChoiceIMDeptHomeActivity.class,bundle);
                        overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
                    }
                }
            });
        }
    }

    /**
     * Posts an employee search. A list result goes through empListBean into setEmpListBeanData,
     * and an empty success switches paging off without touching the rows already shown.
     */
    public void getMoreData(String searchType, String name, int page, int pageSize) {
        RequestParams params = new RequestParams();
        params.put("searchType", searchType);
        params.put("name", name);
        params.put("page", page);
        // Each request asks for 20 rows. changeRefreshMode compares each page's size with 20 to
        // decide whether another page may exist.
        params.put("pageSize", 20);
        IRequest.post(mActivity, URLConstants.QUERY_EMPLIST, ContactBean.class
                , params, new RequestJsonListener<ContactBean>() {
                    @Override
                    public void requestSuccess(List<ContactBean> result) {

                        // The result replaces the previous page's list. setEmpListBeanData then
                        // merges it into emplistData using the current page field.
                        empListBean = result;
                        setEmpListBeanData();
                    }

                    @Override
                    public void requestSuccess() {

                        // A success that brings no list clears the latest page and stops further
                        // pull-ups. The rows already shown remain.
                        LogUtils.d("requestSuccess===>","DISABLED===>");
                        empListBean = new ArrayList<ContactBean>();
                        listview.setMode(PullToRefreshBase.Mode.DISABLED);
                    }

                    @Override
                    public void requestError(VolleyError e) {
                        // Rolls back the page raised by the pull-up. For example, a failed request
                        // for page 3 returns page to 2, so the next pull-up asks for page 3 again.
                        // Page 1 is never lowered below 1.
                        if (ContactSearchChoiceIMListMoreActivity.this.page > 1) {
                            ContactSearchChoiceIMListMoreActivity.this.page--;
                        }
                        // Ends the pull-up spinner, which would otherwise keep spinning after the
                        // failure.
                        listview.onRefreshComplete();
                    }
                });
    }


    /**
     * 更据姓名查询商户
     */
    public void getDeptData(String name, int page, int pageSize) {
        // Posts a department search by name. A list result goes through deptListBeen into
        // setDeptlistBeanData.
        RequestParams params = new RequestParams();
        params.put("name", name);
        params.put("page", page);
        params.put("pageSize", 20);
        IRequest.post(mActivity, URLConstants.QUERY_DEPTLIST, ContactSearchDeptListBean.class
                , params, new RequestJsonListener<ContactSearchDeptListBean>() {
                    @Override
                    public void requestSuccess(List<ContactSearchDeptListBean> result) {
                        LogUtils.d("requestSuccess===>","deptListBeen===>"+result);
                        // Replaces the previous page's list. setDeptlistBeanData appends it or
                        // replaces the rows depending on the page field.
                        deptListBeen = result;

                        setDeptlistBeanData();
                    }

                    @Override
                    public void requestSuccess() {
                        LogUtils.d("requestSuccess===>","DISABLED===>");
                        // A success that brings no list stops paging and leaves the loaded
                        // departments on screen.
                        deptListBeen = new ArrayList<ContactSearchDeptListBean>();
                        listview.setMode(PullToRefreshBase.Mode.DISABLED);
                    }

                    @Override
                    public void requestError(VolleyError e) {
                        LogUtils.d("requestError===>","requestError===>"+e);
                    }
                });
    }

    /**
     * On page 1 the loaded rows replace the list. Later pages are appended and end the pull-up
     * spinner. An empty result ends the spinner and switches paging off.
     */
    public void setEmpListBeanData() {
        if (CommonUtils.isNotEmpty(empListBean)) {
            if (page == 1) {
                if (empListBean == null || empListBean.size() == 0) {
                    emplistData.clear();
                } else {
                    emplistData.clear();
                    emplistData.addAll(empListBean);
                    LogUtils.d("result---", "result====>" + empListBean);
                }

            } else {
                // Only pages after the first come from a pull-up, so only they have a spinner to
                // stop.
                listview.onRefreshComplete();
                emplistData.addAll(empListBean);
            }
            // The adapter was built on emplistData, which is changed in place, so a notify is
            // enough to redraw it.
            emplistAdapter.notifyDataSetChanged();
            // A full page of 20 rows turns pull-up on, and a shorter page turns it off.
            changeRefreshMode(empListBean.size());
        } else {
            listview.onRefreshComplete();
            listview.setMode(PullToRefreshBase.Mode.DISABLED);
        }
        // Runs after every load so the select-all icon is checked against the newly shown rows.
        updataUI();
    }
    /**
     * This mirrors setEmpListBeanData(); an empty result also switches paging off.
     */
    public void setDeptlistBeanData(){
        if (CommonUtils.isNotEmpty(deptListBeen)) {
            if (page == 1) {
                if (deptListBeen == null || deptListBeen.size() == 0) {
                    deptListData.clear();
                } else {
                    deptListData.clear();
                    deptListData.addAll(deptListBeen);
                    LogUtils.d("result---", "deptListBeen====>" + deptListBeen);
                }

            } else {
                LogUtils.d("result---", "onRefreshComplete====>" + deptListBeen);
                listview.onRefreshComplete();
                deptListData.addAll(deptListBeen);
            }
            // Redraws the department adapter, which was built on deptListData.
            deptListviewAdapter.notifyDataSetChanged();
            changeRefreshMode(deptListBeen.size());
        } else {
            LogUtils.d("result---", "setMode====>" + deptListBeen);
            listview.setMode(PullToRefreshBase.Mode.DISABLED);
        }
        // Recomputes the selection chips and the select-all icon for the new departments.
        updataUI();
    }

    /**
     * Example: a page of 20 rows enables PULL_UP_TO_REFRESH, and a page of 7 rows sets DISABLED,
     * since fewer than 20 means the last page was reached.
     */
    private void changeRefreshMode(int size) {
        if (size < 20) {
            listview.setMode(PullToRefreshBase.Mode.DISABLED);
        } else {
            listview.setMode(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
        }

    }

    /**
     * Opens ContactDetailsActivity, passing the contact's code under the key "code".
     */
    public void searchContactItemClick(ContactBean model, String pageType, Boolean isLookOtherPeopleScudule, boolean startChat) {
        String  code    = model.getCode();
        Bundle bundle = new Bundle();
        bundle.putString("code", code);
        CommonUtils.changeActivity(mActivity, ContactDetailsActivity.class, bundle);
    }

    /**
     * Builds a new chip adapter from the store on each call. The confirm button looks enabled
     * (red) when one or more entries are selected and disabled (gray) otherwise. Its label is the
     * same in both cases.
     */
    public void updataUI() {
        /**默认全部未选中，更据所选中加载数据*/
        moreAllcheck.setImageResource(R.drawable.icon_uncheck);
        // If the store is null, the previous snapshot is kept and shown again.
        if (AddUserMemberActivity.dataHelperDao != null) {
            choiceContactBean = AddUserMemberActivity.dataHelperDao.selectSysMeData();
        }
        chioceadapter = new UserMemberChioceAdapter(mActivity, choiceContactBean);
        recycler_view.setAdapter(chioceadapter);

        if (choiceContactBean.size() > 0) {
            addusermember_chioce_name.setBackgroundResource(R.drawable.button_line_normal);
            addusermember_chioce_name.setTextColor(getResources().getColor(R.color.red));
            addusermember_chioce_name.setText("确定");
        } else {
            addusermember_chioce_name.setBackgroundResource(R.drawable.button_line_disabled);
            addusermember_chioce_name.setTextColor(getResources().getColor(R.color.gray_text1));
            addusermember_chioce_name.setText("确定");
        }
        /**
         * 判断是否已经全选
         */
        allChoice();
    }

    /**
     * Sets allchoicedTag to true only if every loaded row's id is in the store, and stops at the
     * first row that is not. For example, with three employees where the second is unselected, the
     * loop ends at that row with false. An empty list leaves the flag unchanged, and the icon
     * stays as updataUI reset it, unchecked.
     */
    public void allChoice() {
        if (CommonUtils.isNotEmpty(emplistData)) {
            for (ContactBean con : emplistData) {
                boolean choiceTag = AddIMUserMemberActivity.dataHelperDao.selectSysoneMember(con.getCode());
                if (!choiceTag) {
                    allchoicedTag = false;
                    break;
                } else {
                    allchoicedTag = true;
                }
            }
            LogUtils.d("是否全部选中", "是否全部选中allchoicedTag===》" + allchoicedTag);
            if (allchoicedTag) {
                moreAllcheck.setImageResource(R.drawable.icon_check_new);
            } else {
                moreAllcheck.setImageResource(R.drawable.icon_uncheck);
            }
        }

        /**商户*/
        if (CommonUtils.isNotEmpty(deptListData)) {
            // Runs after the employee check, so a non-empty department list decides the final flag
            // and icon.
            for (ContactSearchDeptListBean con : deptListData) {
                boolean choiceTag = AddIMUserMemberActivity.dataHelperDao.selectSysoneMember(con.getId());
                if (!choiceTag) {
                    allchoicedTag = false;
                    break;
                } else {
                    allchoicedTag = true;
                }
            }
            if (allchoicedTag) {
                moreAllcheck.setImageResource(R.drawable.icon_check_new);
            } else {
                moreAllcheck.setImageResource(R.drawable.icon_uncheck);
            }
        }


    }

    @Override
    public void onClick(View view) {
        // Handles the two buttons: confirm (addusermember_chioce_name) and select-all
        // (more_allcheck).
        switch (view.getId()){
            case R.id.addusermember_chioce_name:{
                // Confirming with nothing selected only shows a toast.
                if (choiceContactBean == null || choiceContactBean.size() < 1) {
                    Toast.makeText(mActivity, "请选择成员", Toast.LENGTH_LONG).show();
                    return;
                }
                LogUtils.d("确定点击","确定点击==="+mycitity);
                // The routes are checked in order: group chat, add member, private chat, then the
                // tag-based routes. The first match wins and returns.
                if(mStartGroupChat){
                    startActivity(new Intent(this, CreateGroupChatActivity.class));
                    return;
                }
                if (mAddMember) {
                    // Passes the whole current selection, departments included, to the add-member
                    // helper.
                    GroupConversationAddMemberUtils.addMember(this, choiceContactBean);
                    return;
                }

                if(mStartChat){
                    // Only the first selected entry is used. The conversation title is formed as
                    // "name[code]", so a name of A and a code of 7 give "A[7]".
                    ContactBean contactBean =  choiceContactBean.get(0);
                    RongIM.getInstance().setMessageAttachedUserInfo(true); //发消息时将消息发送方信息携带到对方客户端
                    RongIM.getInstance().startConversation(this, Conversation.ConversationType.PRIVATE,contactBean.getCode(),
                            (contactBean.getName() + "[" + contactBean.getCode() + "]"));
                    // Closes the other picker screens through their static instances before this
                    // screen finishes, so returning from the chat skips the picker stack.
                    if (AddUserMemberActivity.instance != null) {
                        AddUserMemberActivity.instance.finish();
                    }
                    if (ChoiceIMDeptHomeActivity.instance != null) {
                        ChoiceIMDeptHomeActivity.instance.finish();
                    }
                    if (ChoiceMyGroupActivity.instance != null) {
                        ChoiceMyGroupActivity.instance.finish();
                    }
                    finish();
                    return;
                }

               // After an edit-group selection, this screen and the other pickers are closed and a
               // RefreshEditeGroupevent is posted for listeners of that event.
               if("EditeGroupActivity".equals(mycitity)){
                   this.finish();
                   EventBus.getDefault().post(new RefreshEditeGroupevent());
                   if (AddUserMemberActivity.instance != null) {
                       AddUserMemberActivity.instance.finish();
                   }
                   if (ChoiceIMDeptHomeActivity.instance != null) {
                       ChoiceIMDeptHomeActivity.instance.finish();
                   }
                   if (ChoiceMyGroupActivity.instance != null) {
                       ChoiceMyGroupActivity.instance.finish();
                   }
               }else if ("contactGroupIdStr".equals(mycitity)){
                   // Adds the selection to the common-contacts group through a network call.
                   addusuallymember();
               }else {
                   Bundle ssaveBundle =new Bundle();
                   // Opens the save-new-group screen for a result, using request code 3.
                   CommonUtils.changeActivityForResult(mActivity, SaveNewGroupActyivity.class,ssaveBundle,3);
                   overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);

               }

            }
            break;
            case R.id.more_allcheck:{
                // When the flag is true, select-all clears every loaded row from the store.
                // Otherwise it adds every loaded row to the store.
                if(allchoicedTag){
                    allchoicedTag = false;
                    moreAllcheck.setImageResource(R.drawable.icon_uncheck);
                    if(CommonUtils.isNotEmpty(emplistData)){
                        for (int i=0;i<emplistData.size();i++){
                            emplistData.get(i).setChecked(false);
                            // Removes each employee by its code. Rows that were not in the store
                            // are passed to delete as well.
                            AddUserMemberActivity.dataHelperDao.delete(emplistData.get(i).getCode());
                        }
                        emplistAdapter.updataUI(emplistData,searchText);
                    }
                    /**商户*/
                    if(CommonUtils.isNotEmpty(deptListData)){
                        for (int i=0;i<deptListData.size();i++){
                            deptListData.get(i).setCheckTag(false);
                            AddUserMemberActivity.dataHelperDao.delete(deptListData.get(i).getId());
                        }
                        // The department branch runs after the employee branch, so whichever list
                        // holds rows is handled.
                        deptListviewAdapter.updataUI(deptListData,searchText);
                    }
                }else {
                    allchoicedTag = true;
                    moreAllcheck.setImageResource(R.drawable.icon_check_new);
                    if(CommonUtils.isNotEmpty(emplistData)){
                        for (int i=0;i<emplistData.size();i++){
                            emplistData.get(i).setChecked(true);
                            //将人员数据插入到表中
                            AddUserMemberActivity.dataHelperDao.insert(emplistData.get(i));
                        }
                        emplistAdapter.updataUI(emplistData,searchText);
                    }
                    /**商户*/
                    if(CommonUtils.isNotEmpty(deptListData)){
                        for (int i=0;i<deptListData.size();i++){
                            deptListData.get(i).setCheckTag(true);
                            // Builds the same department-shaped ContactBean as a single tick, so
                            // chips look the same however a department was selected.
                            ContactBean contactBean = new ContactBean();
                            contactBean.setCode(deptListData.get(i).getId());
                            contactBean.setName(deptListData.get(i).getDeptShortName());
                            contactBean.setIschoiceDeptsTag("true");
                            contactBean.setDeptsNumber(deptListData.get(i).getEmpNum());
                            //将人员数据插入到表中
                            AddUserMemberActivity.dataHelperDao.insert(contactBean);
                        }
                        deptListviewAdapter.updataUI(deptListData,searchText);
                    }
                }

                // Reloads the store and recomputes allchoicedTag from it, which can override the
                // value set above.
                updataUI();
            }
            break;
        }
    }

    /**
     * 常用
     */
    public void addusuallymember() {

        // Sends the selection, converted by ContactUtils, together with the group id held in
        // ContactFragment.contactGroupIdStr. Only a success has a handler here. It closes this
        // screen and the picker, posts RefreshContactEvent, shows a toast, and closes each
        // activity listed in ContactFragment.myActivtyList.
        RequestParams params = new RequestParams();
        params.put("userContactGroup", ContactUtils.getAddMemberParams(choiceContactBean));
        params.put("contactGroupId", ContactFragment.contactGroupIdStr);
        IRequest.post(mActivity, URLConstants.CANTACT_ADD_MENBER, Object.class, params, new RequestJsonListener<Object>() {
            @Override
            public void requestSuccess(Object result) {
                mActivity.finish();
                if (AddUserMemberActivity.instance != null) {
                    AddUserMemberActivity.instance.finish();
                }
                EventBus.getDefault().post(new RefreshContactEvent());
                Toast.makeText(mActivity, "添加常用联系人成功！", Toast.LENGTH_LONG).show();
                for (Activity act : ContactFragment.myActivtyList) {
                    act.finish();
                }
            }
        });

    }

}
