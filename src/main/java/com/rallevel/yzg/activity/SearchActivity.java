/*
 * Runs one keyword search over four sources and shows each result set in its own section inside a
 * scroll view. The sources are locally stored message modules, apps and contacts, plus private and
 * group IM conversations. A search starts from the keyboard's search action, from a speech result,
 * or on resume while the box holds text. The three local queries fill their sections at once. The
 * conversation search answers through a callback, which then requests member details and group
 * names from the server and pushes them into the conversation adapter. Each section shows at most
 * three rows plus a "more" row, and row taps route to detail, chat or web screens according to the
 * row's fields.
 */
package com.rallevel.yzg.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.rallevel.assistproject.utils.CommonUtils;
import com.rallevel.assistproject.utils.LogUtils;
import com.rallevel.assistproject.utils.ToastUtil;
import com.rallevel.assistproject.wiget.ClearableEditText;
import com.rallevel.yzg.BaseApplication;
import com.rallevel.yzg.R;
import com.rallevel.yzg.adapter.AddAppAdapter;
import com.rallevel.yzg.adapter.AddAppAdapter.OnAddAppListener;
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
import com.rallevel.yzg.sqlite.ContactDataDAO;
import com.rallevel.yzg.sqlite.FirstMessageDao;
import com.rallevel.yzg.sqlite.SqliteDaoFactory;
import com.rallevel.yzg.tools.SpeechRecognizerTool;
import com.rallevel.yzg.utils.JikeUtils;
import com.rallevel.yzg.utils.URLConstants;
import com.rallevel.yzg.utils.WebViewUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.SearchConversationResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The four result lists are shared between the search methods, the adapters and the click
 * listeners. Each section displays only the first three entries of its full list at most, so a
 * tapped position 0 to 2 indexes the full list directly.
 */
@NBSInstrumented
public class SearchActivity extends BaseActivity implements OnClickListener, SpeechRecognizerTool.ResultsCallback {

    private ClearableEditText mClearableEditText;
    private TextView mTextViewCancle;

    private FirstMessageDao dataHelperDaomessage;
    List<MessageSubBean> messageListData = new ArrayList<MessageSubBean>();
    private String searchText;
    private SubscribeAdapter messageListAdapter;
    boolean messageclickTag = false;


    private AppInfoDao dataHelperDaoAppInfo;
    List<ApplicationBean> appInfoListData = new ArrayList<ApplicationBean>();
    AddAppAdapter searchAppAdapter;
    boolean appclickTag = false;

    /**
     * Public and static, so this DAO reference outlives the activity and other classes can reach
     * it. onDestroy clears the other two DAOs but not this one.
     */
    public static ContactDataDAO dataHelperDaoContact;
    List<ContactBean> contactListData = new ArrayList<ContactBean>();
    SearchContactAdapter searchContactAdapter;
    boolean contactclickTag = false;

    /**
     * Stays null until the first conversation-search callback assigns it. Each later callback
     * replaces it, and it holds the full list rather than the three rows shown.
     */
    List<SearchConversationResult> talktListData;
    SearchTallkAdapter searchTalkAdapter;
    boolean talkclickTag = false;
    RongyunMemberBean databean;

    /**
     * Holds member details collected from one request per private conversation. It is always
     * assigned an ArrayList, which the cast in onClick depends on.
     */
    public List<RongyunMemberBean> databeans = new ArrayList<RongyunMemberBean>();
    /**
     * Maps group id to group info. It is cleared at each successful conversation search and
     * refilled by the group-info reply.
     */
    private HashMap<String, RongyunGroupBean> groups = new HashMap<String, RongyunGroupBean>();

    ApplicationModel applicationModel;
    private LinearLayout mLLShowExample;
    private SpeechRecognizerTool mSpeechRecognizerTool;

    private ImageView speechImgview;
    RelativeLayout seach_message_lay, seach_message_morelay;//消息
    TextView seach_message_text;
    ListView seach_message_listview;//消息
    RelativeLayout seach_app_lay, seach_app_morelay;//应用
    TextView seach_app_text;
    ListView seach_app_listview;//应用
    RelativeLayout seach_contact_lay, seach_contact_morelay;//联系人
    TextView seach_contact_text;
    ListView seach_contact_listview;//联系人
    RelativeLayout search_talk_lay, search_talk_morelay;//人员及群聊
    TextView search_talk_text;
    ListView search_talk_listview;//人员及群聊

    ScrollView search_scroll;

    /**
     * Static counter that tells onResume whether this is the first resume since initView reset it.
     */
    static int firststart = 0;

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.d("onResume", "onResume==》" + firststart);
        // The first resume after creation only moves the counter from 0 to 1. Later resumes, such
        // as returning from a detail screen with "abc" still in the box, re-run the whole search
        // so the sections reflect any changes made there.
        if (firststart > 0 && !"".equals(mClearableEditText.getText().toString().trim())) {
            onstartsearch();
        }
        firststart++;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The speech tool exists only between onStart and onStop. startASR in onClick is reached
        // only while the activity is visible, so it runs after this call.
        mSpeechRecognizerTool.createTool();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mSpeechRecognizerTool.destroyTool();
    }

    @Override
    public void initView() {

        // Resetting the counter here makes the first onResume after each creation skip the search.
        firststart = 0;
        // The DAOs must exist before onstartsearch, which queries all three without a null check.
        creatSQL();

        applicationModel = new ApplicationModel(this);

        // The layout must be set before the findViewById calls below, or they would find no views.
        setContentView(R.layout.activity_search);

        mSpeechRecognizerTool = new SpeechRecognizerTool(this);

        mTextViewCancle = (TextView) findViewById(R.id.tv_cancel);
        mTextViewCancle.setTextColor(Color.parseColor("#9EA2A8"));
        mClearableEditText = (ClearableEditText) findViewById(R.id.search_et_input);
        mClearableEditText.setHint(String.valueOf("请输入关键字搜索"));
        mLLShowExample = (LinearLayout) findViewById(R.id.LLShowExample);

        search_scroll = (ScrollView) findViewById(R.id.search_scroll);

        seach_message_listview = (ListView) findViewById(R.id.seach_message_listview);// 消息
        // Only the message adapter is created once here. The app, contact and conversation
        // adapters are rebuilt on every search.
        messageListAdapter = new SubscribeAdapter(this);
        seach_message_listview.setAdapter(messageListAdapter);
        seach_message_lay = (RelativeLayout) findViewById(R.id.seach_message_lay);
        seach_message_morelay = (RelativeLayout) findViewById(R.id.seach_message_morelay);
        seach_message_text = (TextView) findViewById(R.id.seach_message_text);

        seach_app_listview = (ListView) findViewById(R.id.seach_app_listview);// 应用
        seach_app_lay = (RelativeLayout) findViewById(R.id.seach_app_lay);
        seach_app_morelay = (RelativeLayout) findViewById(R.id.seach_app_morelay);
        seach_app_text = (TextView) findViewById(R.id.seach_app_text);


        seach_contact_listview = (ListView) findViewById(R.id.seach_contact_listview);// 联系人
        seach_contact_lay = (RelativeLayout) findViewById(R.id.seach_contact_lay);
        seach_contact_morelay = (RelativeLayout) findViewById(R.id.seach_contact_morelay);
        seach_contact_text = (TextView) findViewById(R.id.seach_contact_text);

        search_talk_listview = (ListView) findViewById(R.id.search_talk_listview);// 人员及群聊
        search_talk_lay = (RelativeLayout) findViewById(R.id.search_talk_lay);
        search_talk_morelay = (RelativeLayout) findViewById(R.id.search_talk_morelay);
        search_talk_text = (TextView) findViewById(R.id.search_talk_text);

        speechImgview = (ImageView) findViewById(R.id.search_et_speech);
    }

    @Override
    public void initListener() {

        // Every view used here is looked up in initView, so initView has to run first.
        mTextViewCancle.setOnClickListener(this);
        seach_message_morelay.setOnClickListener(this);
        seach_app_morelay.setOnClickListener(this);
        seach_contact_morelay.setOnClickListener(this);
        search_talk_morelay.setOnClickListener(this);
        speechImgview.setOnClickListener(this);


        seach_message_listview.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each listener here pairs an enter call with an exit call on every return path.
                // The app listener's early return makes its own exit call for this reason.
                NBSEventTraceEngine.onItemClickEnter(view, position, this);

                List<MessageSubBean> msgSubList = messageListAdapter.getList();

                Long serviceId = msgSubList.get(position).getServiceId();
                // The reserved service ids -1 and -2 open the system and to-do screens. A row with
                // a non-empty rongyuntype opens the conversation list. Any other row is a module,
                // routed by its isSub flag.
                if (serviceId.equals(-1L)) {
                    // 系统消息
                    CommonUtils.changeActivity(SearchActivity.this, SystemMsgActivity.class, null);
                } else if (serviceId.equals(-2L)) {
                    // 待办消息
                    CommonUtils.changeActivity(SearchActivity.this, OnWorkingActivity.class, null);
                } else if (CommonUtils.isNotEmpty(msgSubList.get(position).getRongyuntype())) {
                    // 会话群聊
                    if (RongIM.getInstance() != null) {
                        RongIM.getInstance().startConversationList(SearchActivity.this);
                    }
                } else {
                    // 模块消息
                    if (msgSubList.get(position).getIsSub() == 0) {
                        // 未订阅的消息模块的详情页
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("msgSubData", msgSubList.get(position));
                        // Unsubscribed modules open the detail screen for a result with request
                        // code 1, the same code the unsubscribed app branch uses.
                        CommonUtils.changeActivityForResult(SearchActivity.this, MsgSubDetailActivity.class,
                                bundle, 1);

                    } else {
                        // 已经订阅的消息模块详情页
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("subBean", messageListAdapter.getList().get(position));
                        CommonUtils.changeActivity(SearchActivity.this, SubMsgActivity.class, bundle);
                    }
                }

                NBSEventTraceEngine.onItemClickExit();
            }

        });

        seach_app_listview.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);

                // Positions 0 to 2 of the displayed rows match the first three entries of
                // appInfoListData. A missing list or entry only shows a toast.
                if (CommonUtils.isNotEmpty(appInfoListData) && CommonUtils.isNotEmpty(appInfoListData.get(position))) {

                    ApplicationBean applicationBean = appInfoListData.get(position);

                    // An isSub of 0 opens the subscribe-detail screen. A null or non-zero isSub
                    // falls through to opening the app.
                    if (CommonUtils.isNotEmpty(applicationBean.getIsSub()) && applicationBean.getIsSub() == 0) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("appData", applicationBean);
                        CommonUtils.changeActivityForResult(SearchActivity.this, AppSubDetailActivity.class,
                                bundle, 1);

                    } else {
                        // The "jkplus" key opens through JikeUtils instead of a web view and
                        // returns at once. No visit log is written for it.
                        if (CommonUtils.isNotEmpty(applicationBean.getFkey())
                                && applicationBean.getFkey().equals("jkplus")) {
                            JikeUtils.openJikePlus(SearchActivity.this);
                            NBSEventTraceEngine.onItemClickExit();
                            return;
                        } else {

                            // The visit log is sent without waiting for its reply; the web view
                            // opens right after, with the app's link and name.
                            applicationModel.updateVisitLog(applicationBean.getServiceId(), new ApplicationListener() {

                                @Override
                                public void onChangeStatusSuccess() {
                                    LogUtils.d("添加应用访问日志成功");
                                }
                            });

                            WebViewUtils.goWebview(SearchActivity.this, applicationBean.getAppLink(),
                                    applicationBean.getName(), 1);
                        }

                    }
                } else {
                    ToastUtil.showToast(SearchActivity.this, R.string.webview_cant_jump);
                }
                NBSEventTraceEngine.onItemClickExit();
            }
        });

        seach_contact_listview.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);

                // The contact row's code, empId and userContactId go to the details screen, which
                // opens for a result with request code 2.
                String code = contactListData.get(position).getCode();
                Bundle bundle = new Bundle();
                bundle.putString("code", code);
                bundle.putString("empId", contactListData.get(position).getEmpId());
                bundle.putString("userContactId", contactListData.get(position).getUserContactId());
                CommonUtils.changeActivityForResult(SearchActivity.this, ContactDetailsActivity.class, bundle, 2);

                NBSEventTraceEngine.onItemClickExit();
            }
        });

        search_talk_listview.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);

                // The full conversation list is indexed here, and its first three entries match
                // the rows shown.
                SearchConversationResult searchconver = talktListData.get(position);
                Conversation conversation = searchconver.getConversation();
                if (conversation.getConversationType() == Conversation.ConversationType.PRIVATE) {
                    // The sender id is used unless it is the logged-in member. In that case the
                    // target id is used instead, so the chat always opens with the other party.
                    String memberCode = conversation.getSenderUserId();
                    // 是本人的就取getTargetId
                    if (BaseApplication.mLoginInfo.getMemberID().equals(memberCode)) {
                        memberCode = searchconver.getConversation().getTargetId();
                    }
                    // The title falls back to the raw id when no member detail has arrived yet. If
                    // the same id was fetched twice, the last matching entry gives the name.
                    String title = memberCode;
                    for (RongyunMemberBean rongyunMemberBean : databeans) {
                        if (memberCode != null && memberCode.equals(rongyunMemberBean.getId())) {
                            title = rongyunMemberBean.getName();
                        }
                    }
                    if (RongIM.getInstance() != null) {
                        RongIM.getInstance().setMessageAttachedUserInfo(true);
                        RongIM.getInstance().startPrivateChat(SearchActivity.this, memberCode, title);
                    }
                } else if (conversation.getConversationType() == Conversation.ConversationType.GROUP) {
                    // Group names come from the map filled by the group-info reply. Before that
                    // reply arrives the chat opens with an empty title.
                    RongyunGroupBean groupBean = groups.get(conversation.getTargetId());
                    String title = "";
                    if (groupBean != null) {
                        title = groupBean.getGroupName();
                    }
                    RongIM.getInstance().setMessageAttachedUserInfo(true);
                    RongIM.getInstance().startGroupChat(SearchActivity.this, conversation.getTargetId(), title);
                }

                NBSEventTraceEngine.onItemClickExit();
            }
        });

        mClearableEditText.setOnEditorActionListener(new OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled here; any other action returns
                // false so the default handling runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if ("".equals(mClearableEditText.getText().toString().trim())) {

                        // An empty or whitespace-only box hides all four sections without
                        // querying, and the event is left unconsumed.
                        seach_message_lay.setVisibility(View.GONE);

                        seach_app_lay.setVisibility(View.GONE);

                        seach_contact_lay.setVisibility(View.GONE);

                        search_talk_lay.setVisibility(View.GONE);

                    } else {
                        // A non-empty keyword runs the search and returns true to consume the
                        // action.
                        onstartsearch();
                        return true;
                    }

                }
                return false;
            }
        });

    }


    public void onstartsearch() {

        // 获取搜索关键字
        messageListData.clear();
        // Single quotes are stripped before the keyword reaches the three local queries; for
        // example "O'Neil" becomes "ONeil".
        searchText = mClearableEditText.getText().toString().trim().replace("'", "");
        // The example panel is hidden as soon as any search runs, whatever it finds.
        mLLShowExample.setVisibility(View.GONE);

        messageListData = dataHelperDaomessage.selectMessageKeyData(searchText);
        LogUtils.d("数据库对象", "messageListData==》" + messageListData);

        // Each full result list is handed to LookSearchMoreActivity through its static fields, so
        // the "more" screen opened from onClick can show every entry.
        LookSearchMoreActivity.messageListData = null;
        LookSearchMoreActivity.messageListData = messageListData;

        // The scroll view is shown first and hidden again at the end only if all four lists are
        // empty.
        search_scroll.setVisibility(View.VISIBLE);
        if (CommonUtils.isNotEmpty(messageListData)) {
            seach_message_lay.setVisibility(View.VISIBLE);
            setMessageData();
        } else {
            seach_message_lay.setVisibility(View.GONE);
        }


        // Apps follow the same pattern as messages: query, share the list, then show the section
        // only when it is non-empty.
        appInfoListData = dataHelperDaoAppInfo.selectMessageKeyData(searchText);

        LookSearchMoreActivity.appInfoListData = null;
        LookSearchMoreActivity.appInfoListData = appInfoListData;

        if (CommonUtils.isNotEmpty(appInfoListData)) {
            seach_app_lay.setVisibility(View.VISIBLE);
            selectAppData();
        } else {
            seach_app_lay.setVisibility(View.GONE);
        }


        // Contacts are queried through the static contact DAO created in creatSQL.
        contactListData = dataHelperDaoContact.selectMessageKeyData(searchText);
        LookSearchMoreActivity.contactListData = null;
        LookSearchMoreActivity.contactListData = contactListData;

        if (CommonUtils.isNotEmpty(contactListData)) {
            seach_contact_lay.setVisibility(View.VISIBLE);
            selectcontactData();
        } else {
            seach_contact_lay.setVisibility(View.GONE);
        }

        // The conversation search answers through a callback. The talk section and talktListData
        // are therefore updated there, not in the following lines.
        talkSearch(searchText);

        LogUtils.d("talktListData", "talktListData==>" + talktListData);
        LogUtils.d("contactListData", "contactListData==>" + contactListData);
        LogUtils.d("appInfoListData", "appInfoListData==>" + appInfoListData);
        LogUtils.d("messageListData", "messageListData==>" + talktListData);

        // talktListData may still hold the previous search's result at this point, or null before
        // the first callback. The callback repeats this check once the new list arrives.
        if (CommonUtils.isEmpty(talktListData) && CommonUtils.isEmpty(contactListData)
                && CommonUtils.isEmpty(appInfoListData) && CommonUtils.isEmpty(messageListData)) {
            search_scroll.setVisibility(View.GONE);
        } else {
            search_scroll.setVisibility(View.VISIBLE);
        }

    }

    public void setMessageData() {

        // With more than three matches, a new list of the first three is shown and the "more" row
        // appears. For example, 5 matches show entries 0 to 2. With 3 or fewer, the whole list is
        // shown and the "more" row is hidden.
        if (messageListData.size() > 3) {

            List<MessageSubBean> newmessageListData = new ArrayList<MessageSubBean>();

            seach_message_morelay.setVisibility(View.VISIBLE);

            for (int i = 0; i < 3; i++) {
                newmessageListData.add(messageListData.get(i));
            }
            messageListAdapter.setList(newmessageListData);
            seach_message_listview.setAdapter(messageListAdapter);

        } else {
            seach_message_morelay.setVisibility(View.GONE);
            messageListAdapter.setList(messageListData);
            seach_message_listview.setAdapter(messageListAdapter);

        }
        // The height has to be recomputed after every list change, or the ListView inside the
        // scroll view keeps its old height.
        setListViewHeightBasedOnChildren(seach_message_listview);

    }

    public void selectAppData() {

        LogUtils.d("appInfoListData.size()", "1==>" + appInfoListData.size());

        // The app section uses the same three-row limit as messages, with a fresh adapter built on
        // each search.
        if (appInfoListData.size() > 3) {

            seach_app_morelay.setVisibility(View.VISIBLE);

            searchAppAdapter = new AddAppAdapter(this);
            seach_app_listview.setAdapter(searchAppAdapter);

            List<ApplicationBean> newappInfoListData = new ArrayList<ApplicationBean>();
            for (int i = 0; i < 3; i++) {
                newappInfoListData.add(appInfoListData.get(i));
            }
            searchAppAdapter.setList(newappInfoListData);

        } else {

            seach_app_morelay.setVisibility(View.GONE);

            searchAppAdapter = new AddAppAdapter(this);
            seach_app_listview.setAdapter(searchAppAdapter);

            searchAppAdapter.setList(appInfoListData);

        }

        // The subscribe listener is attached to whichever adapter this run created, after its list
        // has been set.
        searchAppAdapter.setOnAddAppListener(new OnAddAppListener() {
            @Override
            public void addApp(final int position) {
                // The adapter is captured at tap time. A later search that replaces
                // searchAppAdapter therefore cannot redirect the update to a different list.
                final AddAppAdapter tappedAdapter = searchAppAdapter;
                final ApplicationBean applicationBean = tappedAdapter.getList().get(position);
                applicationModel.changeAppStatus(applicationBean.getServiceId(), 0,
                        new ApplicationListener() {
                            @Override
                            public void onChangeStatusSuccess() {
                                // The tapped row is marked subscribed when the server reply
                                // arrives, then stored locally and redrawn.
                                applicationBean.setIsSub(1);
                                dataHelperDaoAppInfo.insert(applicationBean, true);
                                tappedAdapter.notifyDataSetChanged();
                            }
                        });
            }
        });
        setListViewHeightBasedOnChildren(seach_app_listview);

    }

    public void selectcontactData() {

        LogUtils.d("contactListData.size()", "1==>" + contactListData.size());

        // The contact adapter receives the full list plus a row limit. It gets 3 when there are
        // more than three matches, otherwise the list size.
        if (contactListData.size() > 3) {

            seach_contact_morelay.setVisibility(View.VISIBLE);

            searchContactAdapter = new SearchContactAdapter(this, contactListData, 3);

            seach_contact_listview.setAdapter(searchContactAdapter);

        } else {

            seach_contact_morelay.setVisibility(View.GONE);

            searchContactAdapter = new SearchContactAdapter(this, contactListData, contactListData.size());
            seach_contact_listview.setAdapter(searchContactAdapter);
        }
        setListViewHeightBasedOnChildren(seach_contact_listview);

    }

    public void talkadapter() {

        LogUtils.d("talktListData.size()", "1==>" + talktListData.size());

        // The conversation adapter gets the same row limit as contacts: 3 above three results,
        // otherwise the exact count.
        if (talktListData.size() > 3) {
            search_talk_morelay.setVisibility(View.VISIBLE);
            searchTalkAdapter = new SearchTallkAdapter(this, talktListData, 3);

            search_talk_listview.setAdapter(searchTalkAdapter);

        } else {
            search_talk_morelay.setVisibility(View.GONE);

            searchTalkAdapter = new SearchTallkAdapter(this, talktListData, talktListData.size());
            search_talk_listview.setAdapter(searchTalkAdapter);
        }
        setListViewHeightBasedOnChildren(search_talk_listview);

    }

    public void talkSearch(String keyword) {

        // Only private and group conversations are searched.
        Conversation.ConversationType[] conversationTypes = new Conversation.ConversationType[]{
                Conversation.ConversationType.PRIVATE, Conversation.ConversationType.GROUP};

        // The search is limited to these three message object names.
        String[] objetsName = new String[]{"RC:TxtMsg", "RC:ImgTextMsg", "RC:InfoNtf"};

        RongIMClient.getInstance().searchConversations(keyword, conversationTypes, objetsName,
                new RongIMClient.ResultCallback<List<SearchConversationResult>>() {

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        LogUtils.d("SearchConversati", "SearchConvers error==>" + errorCode);
                        // On failure the list is replaced with an empty one and the talk section
                        // is hidden. The scroll view is hidden only if the three local lists are
                        // also empty.
                        talktListData = new ArrayList<>();
                        search_talk_lay.setVisibility(View.GONE);
                        if (CommonUtils.isEmpty(contactListData) && CommonUtils.isEmpty(appInfoListData)
                                && CommonUtils.isEmpty(messageListData)) {
                            search_scroll.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onSuccess(List<SearchConversationResult> listTitile) {
                        LogUtils.d("SearchConversati", "SearchConvers==>" + listTitile.size());

                        LogUtils.d("SearchConversati", "SearchConvers==>" + listTitile.toString());

                        String id = "";
                        String groupIds = "";

                        // Member details and group info from the previous search are discarded
                        // before new requests go out.
                        databeans = new ArrayList<RongyunMemberBean>();
                        groups.clear();
                        for (SearchConversationResult result : listTitile) {
                            // The other party's id is worked out for every result, but only
                            // private conversations use it.
                            id = result.getConversation().getSenderUserId();
                            String currentUserId = BaseApplication.mLoginInfo.getMemberID();
                            if (currentUserId != null && currentUserId.equals(id)) {
                                id = result.getConversation().getTargetId();
                            }
                            if (result.getConversation().getConversationType() == Conversation.ConversationType.PRIVATE) {
                                // One member request is sent per private result, so a person who
                                // appears in two results is requested twice.
                                getUserInfor(id);
                            } else if (result.getConversation().getConversationType() == Conversation.ConversationType.GROUP) {
                                // Group target ids are joined with commas, so targets "g1" and
                                // "g2" give "g1,g2". All groups are then fetched in one request.
                                if (groupIds.trim().length() > 0) {
                                    groupIds = groupIds + ",";
                                }
                                groupIds = groupIds + result.getConversation().getTargetId();
                            }
                        }
                        if (groupIds.length() > 0) {
                            getGroupConversationInfo(groupIds);
                        }

                        // The callback's list object itself is stored and shared with the "more"
                        // screen.
                        talktListData = new ArrayList<>();
                        talktListData = listTitile;

                        LookSearchMoreActivity.talktListData = null;
                        LookSearchMoreActivity.talktListData = talktListData;

                        // talkadapter builds searchTalkAdapter here. The member and group requests
                        // sent above call notifyChange on it when their replies arrive.
                        if (CommonUtils.isNotEmpty(talktListData)) {
                            search_talk_lay.setVisibility(View.VISIBLE);
                            talkadapter();
                        } else {
                            search_talk_lay.setVisibility(View.GONE);
                        }

                        // This check runs with the fresh conversation list and settles the scroll
                        // view's final visibility.
                        if (CommonUtils.isEmpty(talktListData) && CommonUtils.isEmpty(contactListData)
                                && CommonUtils.isEmpty(appInfoListData) && CommonUtils.isEmpty(messageListData)) {
                            search_scroll.setVisibility(View.GONE);
                        } else {
                            search_scroll.setVisibility(View.VISIBLE);
                        }

                    }

                });
    }

    /***
     * 获取人员信息
     */
    public void getUserInfor(final String RongyunID) {

        RequestParams params = new RequestParams();
        // The id is posted under the key "id", and one member bean is returned for it.
        params.put("id", RongyunID);

        IRequest.post(this, URLConstants.GET_USERINFO, RongyunMemberBean.class, params,
                new RequestJsonListener<RongyunMemberBean>() {

                    @Override
                    public void requestSuccess(RongyunMemberBean result) {
                        LogUtils.d("人员详情===", "=====>" + result);
                        databean = new RongyunMemberBean();
                        databean = result;
                        // Each reply is appended, with no check for duplicates, and the adapter
                        // receives the current conversation list, members and groups together.
                        databeans.add(databean);
                        searchTalkAdapter.notifyChange(talktListData, databeans, groups);
                    }
                });

    }

    /***
     * 获取群信息
     */
    public void getGroupConversationInfo(String groupIds) {
        RequestParams params = new RequestParams();
        // All group ids go out in a single comma-separated "groupIds" parameter.
        params.put("groupIds", String.valueOf(groupIds));
        IRequest.post(this, URLConstants.GET_GROUPS_SIMPLE_MESSAGE, RongyunGroupBean.class, params, false,
                new RequestJsonListener<RongyunGroupBean>() {

                    @Override
                    public void requestSuccess(List<RongyunGroupBean> result) {
                        // A null reply is treated as an empty list, so the adapter is still
                        // refreshed.
                        List<RongyunGroupBean> groupBeans = result == null ? new ArrayList<RongyunGroupBean>()
                                : result;
                        for (RongyunGroupBean item : groupBeans) {
                            // Entries are keyed by group id, so a repeated id keeps the last
                            // entry.
                            groups.put(item.getGroupId(), item);
                        }
                        searchTalkAdapter.notifyChange(talktListData, databeans, groups);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);

        // Cancel closes the screen, the microphone starts speech input, and each "more" row opens
        // LookSearchMoreActivity with a code naming its section.
        switch (v.getId()) {

            // 取消搜索
            case R.id.tv_cancel:
                finish();
                break;

            case R.id.search_et_speech:
                // The result arrives later through onResults, which fills the box and searches.
                mSpeechRecognizerTool.startASR(this);
                break;

            case R.id.seach_message_morelay:
                Bundle bundle = new Bundle();
                bundle.putString("code", "message");
                CommonUtils.changeActivity(this, LookSearchMoreActivity.class, bundle);
                break;

            case R.id.seach_app_morelay:
                Bundle bundleapp = new Bundle();
                bundleapp.putString("code", "application");
                CommonUtils.changeActivity(this, LookSearchMoreActivity.class, bundleapp);
                break;

            case R.id.seach_contact_morelay:
                Bundle bundlecontact = new Bundle();
                bundlecontact.putString("code", "contact");
                CommonUtils.changeActivity(this, LookSearchMoreActivity.class, bundlecontact);
                break;

            case R.id.search_talk_morelay:
                Bundle bundletalk = new Bundle();
                // Besides the code, the conversation section also passes the collected member
                // details as a parcelable list.
                bundletalk.putString("code", "tallk");
                bundletalk.putParcelableArrayList("databeans", (ArrayList<RongyunMemberBean>) databeans);
                CommonUtils.changeActivity(this, LookSearchMoreActivity.class, bundletalk);
                break;

            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    public void creatSQL() {

        // The message and app DAOs come from the factory. The contact DAO is built directly and
        // needs CreateDateBase before its first query.
        dataHelperDaomessage = SqliteDaoFactory.getFirstMessageDao(this);

        LogUtils.d("数据库对象", "dataHelperDao==》" + dataHelperDaomessage);

        dataHelperDaoAppInfo = SqliteDaoFactory.getAppInfoDao(this);

        dataHelperDaoContact = new ContactDataDAO(this);
        dataHelperDaoContact.CreateDateBase();

    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        // The two factory DAO references are dropped when the activity is destroyed; the static
        // contact DAO is kept.
        dataHelperDaomessage = null;
        dataHelperDaoAppInfo = null;

    }

    /*
     * 重新计算ListView的高度，解决ScrollView嵌套ListView只显示一条item的问题 param listView
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        // A list without an adapter keeps its current height.
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        // Each row view is built without a recycled view and measured with unspecified size, so it
        // reports its natural height.
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
            // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            // 计算子项View 的宽高
            listItem.measure(0, 0);
            // 统计所有子项的总高度
            totalHeight += listItem.getMeasuredHeight();
        }

        LayoutParams params = listView.getLayoutParams();
        // The height is the sum of row heights plus dividers between rows. For example, three rows
        // of 120 px with 2 px dividers give 360 + 2 × 2 = 364.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // The four margins are plain 10 pixel values. The cast requires the list's layout params
        // to be MarginLayoutParams.
        int left_padding = 10;
        int top_padding = 10;
        int right_padding = 10;
        int bottom_padding = 10;
        ((MarginLayoutParams) params).setMargins(left_padding, top_padding, right_padding, bottom_padding);
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }

    @Override
    public void onResults(String results) {

        // The recognized text replaces the box content, and the search runs at once as if the
        // search key had been pressed.
        mClearableEditText.setText(results.toString().trim());
        onstartsearch();
    }

}
