/*
 * Shows one search's people or departments, chosen by the searchType extra, in a pull-to-refresh
 * list, and sends a tapped row to a chat, a schedule, contact details, a department page or back
 * to the caller. initView reads the search extras; initData reads the mode flags, builds the
 * matching adapter and requests page 1. A pull-up requests the next page through getMoreData or
 * getDeptData. Their callbacks store the response in empListBean or deptListBeen and call the
 * matching setter, which replaces or appends the backing list and lets changeRefreshMode decide
 * whether pull-up stays on. All of these steps share the page counter.
 */
package com.rallevel.yzg.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rallevel.assistproject.utils.CommonUtils;
import com.rallevel.assistproject.utils.LogUtils;
import com.rallevel.assistproject.wiget.TitleView;
import com.rallevel.yzg.R;
import com.rallevel.yzg.adapter.ContactListviewAdapter;
import com.rallevel.yzg.adapter.DeptListviewAdapter;
import com.rallevel.yzg.bean.ContactBean;
import com.rallevel.yzg.bean.ContactSearchDeptListBean;
import com.rallevel.yzg.net.IRequest;
import com.rallevel.yzg.net.RequestJsonListener;
import com.rallevel.yzg.net.RequestParams;
import com.rallevel.yzg.rongyun.RongYunUtil;
import com.rallevel.yzg.utils.URLConstants;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class ContactSearchListMoreActivity extends BaseActivity {

    public static final String EXTRA_START_CHAT_CONTENT = "extra_start_chat_content";
    private TitleView mTvTitle;
    /**
     * The row click listener subtracts one from the click position to index emplistData or
     * deptListData, so the first data row arrives as position 1.
     */
    private PullToRefreshListView listview;
    /**
     * Backing list owned by emplistAdapter; it is cleared and refilled in place so the adapter
     * keeps the same list object.
     */
    private List<ContactBean> emplistData;//人员数据源
    private ContactListviewAdapter emplistAdapter;
    /**
     * Last department page from the server, held only until setDeptlistBeanData copies it into
     * deptListData.
     */
    List<ContactSearchDeptListBean> deptListBeen;//部门数据
    List<ContactBean> empListBean;
    List<ContactSearchDeptListBean> deptListData;
    DeptListviewAdapter deptListviewAdapter;
    public static final String DEPTLIST_TYPE = "deptlist_type";
    public static final String JOBEMPLIST_TYPE = "jobempList_type";
    public static final String EMPLIST_TYPE = "emplist_type";
    public static final String EXTRA_IS_LOOK_OTHERPEOPLE_SCUDULE = "EXTRA_IS_LOOK_OTHERPEOPLE_SCUDULE";
    /**
     * 是否查看他人日程
     */
    private boolean mIsLookOtherPeopleScudule = false;
    /*-----------------------推送给我-----------------------------*/
    //标识选完人后是否直接启动单聊
    public static final String EXTRA_START_CHAT = "extra_start_chat";
    //是否选完人后直接启动单聊
    private boolean mStartChat = false;
    //标识需要发送的第一条消息内容
    public String mStartChatContent = "";

    /*-----------------------推送给我-----------------------------*/

    public Activity mActivity = this;
    /**
     * One-based page number shared by pull-up, the error callbacks and both setters; it is raised
     * before a request and lowered again on failure.
     */
    private int page = 1;

    String searchType;
    String searchText = "";
    /**
     * 进行页面判断
     */
    String pageType;

    @Override
    public void initView() {
        setContentView(R.layout.activity_contactsearchlist_more_layout);
        mTvTitle = (TitleView) findViewById(R.id.titleBar);
        listview = (PullToRefreshListView) findViewById(R.id.listview);


        //接受上一个页面传过来的值    searchType: 1/2 为人员查询，其余为部门查询
        pageType = getIntent().getStringExtra("pageType");
        // initData branches on searchType and searchText, so initView must have run before it.
        searchType = getIntent().getStringExtra("searchType");
        searchText = getIntent().getStringExtra("searchText");
        emplistData = new ArrayList<>();
        deptListData = new ArrayList<>();

    }

    @Override
    public void initListener() {
        super.initListener();

        mTvTitle.setOnLeftViewListener(new TitleView.OnLeftViewListener() {
            @Override
            public void onLeftViewonClick(View v) {
                finish();
            }
        });

        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>(){
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Incrementing first means the request asks for the next page; if it fails,
                // requestError steps page back, so the next pull asks for the same page again.
                page += 1;
                //3 为部门查询，其余走人员查询接口
                if ("3".equals(searchType)) {

                    getDeptData(searchText, page, 20);

                } else {

                    getMoreData(searchType, searchText, page, 20);
                }
            }
        });

        //具体人员信息item监听
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if ("3".equals(searchType)) {
                    // 部门: opens the department, as the overview list does
                    Bundle bundle = new Bundle();
                    // A department row forwards the schedule and chat flags, so DeptHomeActivity
                    // can carry on the same selection flow.
                    bundle.putString("id", deptListData.get(position - 1).getId());
                    bundle.putString("name", deptListData.get(position - 1).getDeptShortName());
                    bundle.putBoolean(EXTRA_IS_LOOK_OTHERPEOPLE_SCUDULE, mIsLookOtherPeopleScudule);
                    bundle.putBoolean(EXTRA_START_CHAT, mStartChat);
                    bundle.putString(EXTRA_START_CHAT_CONTENT, mStartChatContent);
                    CommonUtils.changeActivity(mActivity, DeptHomeActivity.class, bundle);
                    return;
                }
                ContactBean data = new ContactBean();
                data = emplistData.get(position - 1);
                LogUtils.d("parent", "data===>" + emplistData);

                searchContactItemClick(data,pageType,mIsLookOtherPeopleScudule,mStartChat,mStartChatContent);

            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        if (intent.hasExtra(EXTRA_IS_LOOK_OTHERPEOPLE_SCUDULE)) {
            mIsLookOtherPeopleScudule = intent.getBooleanExtra(EXTRA_IS_LOOK_OTHERPEOPLE_SCUDULE, false);
            LogUtils.d("mIsLookOther", "pageType===>" + mIsLookOtherPeopleScudule);
        }
        /*-----------------------推送给我-----------------------------*/
        //选完人后是否直接启动聊天
        if (intent.hasExtra(EXTRA_START_CHAT)) {
            mStartChat = intent.getBooleanExtra(EXTRA_START_CHAT, false);
            LogUtils.d("mStartChat", "mStartChat===>" + mStartChat);

        }
        if (intent.hasExtra(EXTRA_START_CHAT_CONTENT)) {
            mStartChatContent = intent.getStringExtra(EXTRA_START_CHAT_CONTENT);
        }
        // Only "1" and "2" use the people adapter; any other value, null included, gets the
        // department list. Pull-up and row clicks test for "3" instead.
        if ("1".equals(searchType) || "2".equals(searchType)) {
            /*-----------------------------------人员-------------------------------------------*/

                emplistAdapter = new ContactListviewAdapter(this, emplistData);
                listview.setAdapter(emplistAdapter);
                emplistAdapter.updateListView(searchText);
                // Pull-up stays off until the first page arrives and changeRefreshMode turns it on
                // for a full page.
                listview.setMode(PullToRefreshBase.Mode.DISABLED);
                //开始调网络请求
                getMoreData(searchType, searchText, page, 10);

        } else {

            deptListviewAdapter = new DeptListviewAdapter(ContactSearchListMoreActivity.this, deptListData);
            listview.setAdapter(deptListviewAdapter);
            deptListviewAdapter.updateListView(searchText);
            listview.setMode(PullToRefreshBase.Mode.DISABLED);
            getDeptData(searchText, page, 20);
        }

    }

    /**
     * Posts the people query and hands the result to setEmpListBeanData through empListBean.
     */
    public void getMoreData(String searchType,String name,int page,int pageSize) {
        RequestParams params = new RequestParams();
        params.put("searchType",searchType);
        params.put("name",name);
        params.put("page",page);
        // The server is always asked for 20 rows, the same size changeRefreshMode treats as a full
        // page.
        params.put("pageSize",20);
        IRequest.post(mActivity, URLConstants.QUERY_EMPLIST, ContactBean.class, params, new RequestJsonListener<ContactBean>() {
            @Override
            public void requestSuccess(List<ContactBean> result) {
                empListBean = result;

                setEmpListBeanData();
            }

            @Override
            public void requestError(VolleyError error) {
                // Steps back only past page 1, so a failed first load leaves page at 1. Example:
                // page 3 fails, page becomes 2, and the next pull asks for 3 again.
                if (ContactSearchListMoreActivity.this.page > 1) {
                    ContactSearchListMoreActivity.this.page -= 1;
                }
                listview.onRefreshComplete();
            }
        });

    }

    /**
     * Posts the department query and hands the result to setDeptlistBeanData through deptListBeen.
     */
    public void getDeptData(String name,int page,int pageSize) {
        RequestParams params = new RequestParams();
        params.put("name",name);
        params.put("page",page);
        params.put("pageSize",20);
        IRequest.post(mActivity, URLConstants.QUERY_DEPTLIST, ContactSearchDeptListBean.class, params, new RequestJsonListener<ContactSearchDeptListBean>() {
            @Override
            public void requestSuccess(List<ContactSearchDeptListBean> result) {
                deptListBeen = result;
                setDeptlistBeanData();
            }

            @Override
            public void requestSuccess() {
                LogUtils.d("requestSuccess===>", "getDeptData DISABLED===>");
                deptListBeen = new ArrayList<>();
                listview.onRefreshComplete();
                listview.setMode(PullToRefreshBase.Mode.DISABLED);
            }

            @Override
            public void requestError(VolleyError error) {
                if (ContactSearchListMoreActivity.this.page > 1) {
                    ContactSearchListMoreActivity.this.page -= 1;
                }
                listview.onRefreshComplete();
            }
        });

    }

    /**
     * 设置人员信息
     */

    public void setEmpListBeanData() {

        // A null or empty page leaves the list and the adapter as they are, ends any running
        // refresh and turns off further loading.
        if (CommonUtils.isNotEmpty(empListBean)) {
            // Page 1 replaces the list contents; a later page is appended after the refresh
            // indicator is closed.
            if(page == 1) {
                if (empListBean == null || empListBean.size() == 0) {
                    emplistData.clear();
                } else {
                    // 有数据时替换数据源
                    emplistData.clear();
                    emplistData.addAll(empListBean);
                    LogUtils.d("result---", "result====>" + empListBean);

                }
            } else {
                listview.onRefreshComplete();
                emplistData.addAll(empListBean);
            }
            // The adapter must be notified after the in-place change, or the list shows stale
            // rows.
            emplistAdapter.notifyDataSetChanged();

            // Decides from this page's size alone. Example: 20 rows keep pull-up on, 7 rows turn
            // it off; a full last page leaves pull-up on until the next, empty page reaches the
            // else branch.
            changeRefreshMode(empListBean.size());
        } else {
            listview.onRefreshComplete();
            listview.setMode(PullToRefreshBase.Mode.DISABLED);
        }
    }


    /**
     * 设置部门信息
     */
    public void setDeptlistBeanData() {

        // Same page-1-replace and later-page-append rule as setEmpListBeanData, applied to
        // deptListData.
        if (CommonUtils.isNotEmpty(deptListBeen)) {
            if(page == 1) {
                if (deptListBeen == null || deptListBeen.size() == 0) {
                    deptListData.clear();
                } else {

                    // 有数据时替换数据源
                    deptListData.clear();
                    deptListData.addAll(deptListBeen);
                    LogUtils.d("result---", "deptListBeen====>" + deptListBeen);
                }
            } else {
                listview.onRefreshComplete();
                deptListData.addAll(deptListBeen);
            }
            deptListviewAdapter.notifyDataSetChanged();

            changeRefreshMode(deptListBeen.size());
        }

    }

    private void changeRefreshMode(int dataSize) {
        // Fewer than 20 rows means the server has no more, so loading stops; exactly 20 keeps
        // pull-up loading available.
        if(dataSize < 20){
            //禁用刷新
            listview.setMode(PullToRefreshBase.Mode.DISABLED);
        } else {
            //上拉加载更多
            listview.setMode(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
        }
    }

    /**
     * Picks one action in order: a chat when startChat is set, otherwise another person's
     * schedule, otherwise details or a return to the caller depending on pageType. A null model
     * does nothing.
     */
    public void searchContactItemClick(ContactBean model,String pageType ,Boolean isLookOtherPeopleScudule,boolean startChat,String StartChatContent) {
        if (model != null) {
            LogUtils.d("searchContactItemClick", "model===>" + model);
            /*--------------------------推送给我------------------------------------*/
            //选择完人员之后，直接启动单聊
            if (startChat) {
                if (!TextUtils.isEmpty(StartChatContent)) {

                    Uri uri = Uri.parse("rong://" +
                            getApplicationInfo().processName).buildUpon()
                            .appendPath("conversation").appendPath(Conversation.ConversationType.PRIVATE.getName().toLowerCase())
                            .appendQueryParameter("targetId", model.getCode()).appendQueryParameter("title", model.getName() + "[" + model.getCode() + "]")
                            .appendQueryParameter("StartChatContent", mStartChatContent).build();
                    RongYunUtil.startChatWithContent(ContactSearchListMoreActivity.this, uri, model.getName(), model.getCode(), mStartChatContent);
                } else {

                    //发送消息，打开聊天界面 ,第一个参数为Context上下文，第二个参数为会话类型，第三个参数是对方的Id，第四个参数是对方的名称。
                    RongIM.getInstance().setMessageAttachedUserInfo(true);
                    RongIM.getInstance().startConversation(mActivity, Conversation.ConversationType.PRIVATE, model.getCode(), model.getName() + "[" + model.getCode() + "]");
                    mActivity.finish();
                    ChoiceContactLookScuduleAndStartChatActivity.finishActivity();
                }
            }
             /*--------------------------推送给我------------------------------------*/
            else {
                if (isLookOtherPeopleScudule) {
                    //查询日程，如果查询他人的日程
                    Bundle bundleScudule = new Bundle();
                    // The schedule screen is keyed by empId, while the details and chat paths use
                    // the contact code. This path leaves the search screen open.
                    bundleScudule.putString("EXTRA_USER_ID", model.getEmpId());
                    bundleScudule.putString("EXTRA_TITLE", model.getName() + "的日程");
                    CommonUtils.changeActivity(mActivity, ScuduleActivity.class, bundleScudule);
                } else {

                    if (!"addGroupMember".equals(pageType)) {
                        //这个是工号，唯一值，用来传递，获取人员信息，人员详情
                        String code = model.getCode();
                        Bundle bundle = new Bundle();
                        // The code is the unique employee number that ContactDetailsActivity uses
                        // to load the person; the search screen closes afterwards.
                        bundle.putString("code", code);
                        CommonUtils.changeActivity(mActivity, ContactDetailsActivity.class, bundle);
                        mActivity.finish();
                    }
                    else{

                        //点击的item对应的值返回给上一个界面
                        Intent intent = new Intent();
                        // For addGroupMember the chosen contact goes back as the contactBean extra
                        // with RESULT_OK to the activity that started this one for a result.
                        intent.putExtra("contactBean", model);
                        mActivity.setResult(Activity.RESULT_OK, intent);
                        mActivity.finish();
                    }
                }


            }
        }
    }

}
