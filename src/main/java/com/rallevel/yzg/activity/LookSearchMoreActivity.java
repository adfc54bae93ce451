/*
 * Shows one full list of search results, chosen by the "code" intent extra: message subscriptions,
 * light apps, contacts or chat conversations. Each list is backed by a static list that this class
 * only reads or changes in place. initView finds the four list views, onResume makes the chosen
 * one visible and binds its adapter, and initListener attaches clicks that open the matching
 * detail, web or chat screen. In chat mode the ids of group conversations are joined and sent to
 * the server, and the returned group info is fed back into the adapter when the reply arrives.
 */
package com.rallevel.yzg.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.rallevel.assistproject.utils.CommonUtils;
import com.rallevel.assistproject.utils.LogUtils;
import com.rallevel.assistproject.utils.ToastUtil;
import com.rallevel.assistproject.wiget.TitleView;
import com.rallevel.yzg.BaseApplication;
import com.rallevel.yzg.R;
import com.rallevel.yzg.adapter.AddAppAdapter;
import com.rallevel.yzg.adapter.SearchContactAdapter;
import com.rallevel.yzg.adapter.SearchTallkAdapter;
import com.rallevel.yzg.adapter.SubscribeAdapter;
import com.rallevel.yzg.bean.ApplicationBean;
import com.rallevel.yzg.bean.ContactBean;
import com.rallevel.yzg.bean.MessageSubBean;
import com.rallevel.yzg.bean.RongyunGroupBean;
import com.rallevel.yzg.bean.RongyunMemberBean;
import com.rallevel.yzg.model.ApplicationListener;
import com.rallevel.yzg.model.ApplicationModel;
import com.rallevel.yzg.net.IRequest;
import com.rallevel.yzg.net.RequestJsonListener;
import com.rallevel.yzg.net.RequestParams;
import com.rallevel.yzg.sqlite.AppInfoDao;
import com.rallevel.yzg.sqlite.SqliteDaoFactory;
import com.rallevel.yzg.utils.JikeUtils;
import com.rallevel.yzg.utils.URLConstants;
import com.rallevel.yzg.utils.WebViewUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.SearchConversationResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LookSearchMoreActivity extends BaseActivity {
    ListView seach_message_listview, seach_app_listview, seach_contact_listview, search_talk_listview;
    private Context context;
    private TitleView mTvTitle;
    private SubscribeAdapter messageListAdapter;
    AddAppAdapter searchAppAdapter;
    SearchContactAdapter searchContactAdapter;
    SearchTallkAdapter searchTalkAdapter;
    ApplicationModel applicationModel;
    String code;
    /**
     * These lists are static, so every instance shares them and they outlive the activity. Nothing
     * in this class fills them, so their content is whatever was assigned before the screen
     * opened.
     */
    static List<MessageSubBean> messageListData = new ArrayList<>();
    static List<ApplicationBean> appInfoListData = new ArrayList<>();
    /**
     * This list has no initializer, so it must be assigned before the screen opens with code
     * "contact", because onResume calls its size().
     */
    static List<ContactBean> contactListData;
    static List<SearchConversationResult> talktListData = new ArrayList<>();

    /**
     * Member list passed in the extras under "databeans" in chat mode; it turns a private chat
     * partner's id into a display name.
     */
    private List<RongyunMemberBean> mDataBeans;
    /**
     * Maps group id to group info, built from the server reply; it stays null until that reply
     * arrives.
     */
    private HashMap<String, RongyunGroupBean> groupBeans;

    @Override
    public void initView() {
        setContentView(R.layout.activity_looksearch_layout);
        mTvTitle = (TitleView) findViewById(R.id.titleBar);
        context = this;
        seach_message_listview = (ListView) findViewById(R.id.seach_message_listview);
        // Only the message adapter is made here; the app, contact and chat adapters are recreated
        // in onResume.
        messageListAdapter = new SubscribeAdapter(this);

        seach_app_listview = (ListView) findViewById(R.id.seach_app_listview);

        // 通讯录
        seach_contact_listview = (ListView) findViewById(R.id.seach_contact_listview);
        search_talk_listview = (ListView) findViewById(R.id.search_talk_listview);


    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs on every resume, not only the first. The chosen mode's adapter is rebound
        // each time, and in chat mode the group request is sent again. An empty or unknown code
        // leaves all four lists hidden.
        code = getIntent().getStringExtra("code");
        applicationModel = new ApplicationModel(this);
        if (CommonUtils.isNotEmpty(code)) {
            if ("message".equals(code)) {

                seach_message_listview.setVisibility(View.VISIBLE);
                // Each branch makes one list visible; the others keep their layout visibility.
                messageListAdapter.setList(messageListData);
                seach_message_listview.setAdapter(messageListAdapter);
                mTvTitle.setmCenterDesc("公众号");
            }

            if ("application".equals(code)) {
                seach_app_listview.setVisibility(View.VISIBLE);

                searchAppAdapter = new AddAppAdapter(this);
                searchAppAdapter.setList(appInfoListData);
                seach_app_listview.setAdapter(searchAppAdapter);
                mTvTitle.setmCenterDesc("轻应用");

                // Adding an app marks the item as subscribed (isSub 1), writes it through
                // AppInfoDao with the true flag, and redraws the list so the row shows the new
                // state.
                searchAppAdapter.setOnAddAppListener(new AddAppAdapter.OnAddAppListener() {
                    @Override
                    public void addApp(int position) {
                        ApplicationBean bean = searchAppAdapter.getList().get(position);
                        bean.setIsSub(1);

                        AppInfoDao appInfoDao = SqliteDaoFactory.getAppInfoDao(LookSearchMoreActivity.this);
                        appInfoDao.insert(bean, true);
                        searchAppAdapter.notifyDataSetChanged();
                    }
                });
            }

            if ("contact".equals(code)) {
                seach_contact_listview.setVisibility(View.VISIBLE);
                // The adapter is given both the list and its size when it is built.
                searchContactAdapter = new SearchContactAdapter(this, contactListData, contactListData.size());
                seach_contact_listview.setAdapter(searchContactAdapter);
                mTvTitle.setmCenterDesc("通讯录");
            }
            if ("tallk".equals(code)) {
                search_talk_listview.setVisibility(View.VISIBLE);
                searchTalkAdapter = new SearchTallkAdapter(this, talktListData, talktListData.size());
                search_talk_listview.setAdapter(searchTalkAdapter);
                mTvTitle.setmCenterDesc("聊天");

                // getExtras is used without a null check, so chat mode needs the intent to carry
                // extras. mDataBeans stays null when the "databeans" key is absent.
                Bundle bundle = getIntent().getExtras();
                if (bundle.containsKey("databeans")) {
                    mDataBeans = bundle.getParcelableArrayList("databeans");
                }

                // Joins the target ids of group conversations with commas and skips private ones;
                // targets g1 and g2 give "g1,g2". A comma is added only once groupId already has
                // text.
                String groupId = "";
                for (SearchConversationResult bean : talktListData) {
                    if (bean.getConversation().getConversationType() == Conversation.ConversationType.GROUP) {
                        if (groupId.trim().length() > 0) {
                            groupId = groupId + ",";
                        }
                        String targetId = bean.getConversation().getTargetId();
                        groupId = groupId + targetId;
                    }
                }
                // The request is made only when at least one group conversation exists.
                if (groupId.trim().length() > 0) {
                    getGroupConversationInfo(groupId);
                }
                // Shows the list at once with no group data; getGroupConversationInfo refreshes it
                // again when the group info arrives.
                searchTalkAdapter.notifyChange(talktListData, mDataBeans, null);
            }
        }
    }


    public void getGroupConversationInfo(String groupIds) {
        RequestParams param = new RequestParams();
        param.put("groupIds", String.valueOf(groupIds));
        IRequest.post(this, URLConstants.GET_GROUPS_SIMPLE_MESSAGE, RongyunGroupBean.class, param, false, new RequestJsonListener<RongyunGroupBean>() {
            @Override
            public void requestSuccess(List<RongyunGroupBean> list) {
                // A null reply is treated as an empty list, so the adapter is still refreshed and
                // groupBeans becomes an empty map instead of staying null. If two beans share a
                // group id, the later one wins.
                if (list == null) {
                    list = new ArrayList<>();
                }
                groupBeans = new HashMap<>();
                for (RongyunGroupBean bean : list) {
                    groupBeans.put(bean.getGroupId(), bean);
                }
                searchTalkAdapter.notifyChange(talktListData, mDataBeans, groupBeans);
            }
        });
    }

    @Override
    public void initListener() {
        // The left title button closes this screen.
        mTvTitle.setOnLeftViewListener(new TitleView.OnLeftViewListener() {

            @Override
            public void onLeftViewonClick(View view) {
                LookSearchMoreActivity.this.finish();
            }
        });

        seach_message_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                List<MessageSubBean> messageSubBeens = messageListAdapter.getList();
                // Items are matched in a fixed order: the service ids -1 and -2 open fixed screens
                // first. Next, a non-empty rongyuntype opens the conversation list, and isSub 0
                // opens the unsubscribed detail for a result with request code 1. Anything else is
                // opened as a subscribed chat.
                Long serviceIdLong = messageSubBeens.get(position).getServiceId();
                if (serviceIdLong.equals(-1L)) {
                    // 系统消息
                    CommonUtils.changeActivity(LookSearchMoreActivity.this, SystemMsgActivity.class, null);
                } else if (serviceIdLong.equals(-2L)) {
                    // 我的待办
                    CommonUtils.changeActivity(LookSearchMoreActivity.this, OnWorkingActivity.class, null);
                } else if (CommonUtils.isNotEmpty(messageSubBeens.get(position).getRongyuntype())) {
                    //跳转到融云会话列表
                    if (RongIM.getInstance() != null) {
                        // Runs only when RongIM has an instance; otherwise the click does nothing.
                        RongIM.getInstance().startConversationList(LookSearchMoreActivity.this);
                    }
                } else if (messageSubBeens.get(position).getIsSub() == 0) {
                    // 未订阅详情
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("msgSubData", messageSubBeens.get(position));
                    CommonUtils.changeActivityForResult(LookSearchMoreActivity.this, MsgSubDetailActivity.class, bundle, 1);
                } else {
                    // 以订阅的详情 进去聊天界面
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("subBean", (Serializable) messageListAdapter.getList().get(position));
                    CommonUtils.changeActivity(LookSearchMoreActivity.this, SubMsgActivity.class, bundle);
                }
                NBSEventTraceEngine.onItemClickExit();
            }
        });

        //轻应用点击
        seach_app_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                // Positions index the static appInfoListData directly. An empty list or a null
                // item shows a toast instead of opening anything.
                if (CommonUtils.isNotEmpty(appInfoListData) && CommonUtils.isNotEmpty(appInfoListData.get(position))) {
                    ApplicationBean appInfoBean = appInfoListData.get(position);
                    LogUtils.d("appInfoListData", "appInfoListData==>" + appInfoBean.getIsSub());
                    // isSub 0 opens the detail page for a result with request code 1; any other
                    // value, or a missing one, is treated as subscribed.
                    if (CommonUtils.isNotEmpty(appInfoBean.getIsSub()) && appInfoBean.getIsSub() == 0) {
                        // 未订阅详情
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("appData", appInfoBean);
                        CommonUtils.changeActivityForResult(LookSearchMoreActivity.this, AppSubDetailActivity.class, bundle, 1);
                    } else {
                        // 以订阅的详情 进去加载链接

                        // 判断FKEY Jkplus就跳转到集客plus
                        LogUtils.d("jkplus就跳转集客plus", "------>" + appInfoBean.getFkey());
                        LogUtils.d("jkplus就跳转集客plus", "------>" + appInfoBean.getFkey());

                        // An app whose fkey is "jkplus" opens through JikeUtils and returns early.
                        // The exit trace call is made before the return so enter and exit stay
                        // paired.
                        if (CommonUtils.isNotEmpty(appInfoBean.getFkey()) && appInfoBean.getFkey().equals("jkplus")) {

                            JikeUtils.openJikePlus(LookSearchMoreActivity.this);
                            NBSEventTraceEngine.onItemClickExit();
                            return;
                        }

                        // The visit-log update is asynchronous and only logs on success; the web
                        // view opens without waiting for it.
                        applicationModel.updateVisitLog(appInfoBean.getServiceId(), new ApplicationListener() {
                            @Override
                            public void onChangeStatusSuccess() {
                                LogUtils.d("添加应用访问日志成功");
                            }
                        });
                        WebViewUtils.goWebview(LookSearchMoreActivity.this, appInfoBean.getAppLink(), appInfoBean.getName(), 1);
                    }
                } else {
                    ToastUtil.showToast(LookSearchMoreActivity.this, R.string.webview_cant_jump);
                }
                NBSEventTraceEngine.onItemClickExit();
            }
        });


        //通讯录
        seach_contact_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);

                // This local code shadows the field of the same name. The contact's code, employee
                // id and contact id are passed to the detail screen, which is started for a result
                // with request code 2.
                String code = contactListData.get(position).getCode();
                Bundle bundle = new Bundle();
                bundle.putString("code", code);
                bundle.putString("empId", contactListData.get(position).getEmpId());
                bundle.putString("userContactId", contactListData.get(position).getUserContactId());
                CommonUtils.changeActivityForResult(LookSearchMoreActivity.this, ContactDetailsActivity.class, bundle, 2);
                NBSEventTraceEngine.onItemClickExit();
            }
        });

        search_talk_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                SearchConversationResult info = talktListData.get(position);
                Conversation conversation = info.getConversation();
                if (conversation.getConversationType() == Conversation.ConversationType.PRIVATE) {
                    // For a private chat the sender id is used unless it belongs to the signed-in
                    // user, in which case the target id is the other party. Signed in as u1, with
                    // sender u1 and target u2, the chat opens with u2.
                    String Id = info.getConversation().getSenderUserId();
                    if (BaseApplication.mLoginInfo.getMemberID().equals(Id)) {
                        Id = info.getConversation().getTargetId();
                    }
                    // The name defaults to the id; when several member beans match, the last one
                    // wins.
                    String name = Id;
                    for (RongyunMemberBean bean : mDataBeans) {
                        if (Id != null && Id.equals(bean.getId())) {
                            name = bean.getName();
                        }
                    }
                    if (RongIM.getInstance() != null) {
                        // Both chat branches ask RongIM to attach user info to messages before
                        // opening the chat.
                        RongIM.getInstance().setMessageAttachedUserInfo(true);
                        RongIM.getInstance().startPrivateChat(LookSearchMoreActivity.this, Id, name);
                    }
                } else if (conversation.getConversationType() == Conversation.ConversationType.GROUP) {
                    // The group name comes from groupBeans when the reply has arrived and holds
                    // this group; otherwise the chat opens with an empty name.
                    RongyunGroupBean bean = groupBeans == null ? null : groupBeans.get(conversation.getTargetId());
                    String groupName = "";
                    if (bean != null) {
                        groupName = bean.getGroupName();
                    }
                    RongIM.getInstance().setMessageAttachedUserInfo(true);
                    RongIM.getInstance().startGroupChat(LookSearchMoreActivity.this, conversation.getTargetId(), groupName);
                }
                NBSEventTraceEngine.onItemClickExit();
            }
        });
    }
}
