/*
 * Runs a contact search screen used when picking people or departments for instant-messaging
 * actions. searchType decides the mode: "4" searches departments and any other value searches
 * employees; each mode builds its own adapter and presenter request. A search starts from the
 * keyboard's search action or the search/cancel button and goes through getsearchDeptData to
 * SearchContactPresenter, which replies through the ISearchContactView callbacks that fill the
 * list and switch pull-up paging on or off. Checked items are stored in the shared
 * AddUserMemberActivity.dataHelperDao, and updataUI reads them back into the chosen-items strip.
 * The confirm button then routes the selection according to the intent flags and
 * ContactFragment.mygroupTag.
 */
package com.rallevel.yzg.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.rallevel.assistproject.utils.CommonUtils;
import com.rallevel.assistproject.utils.LogUtils;
import com.rallevel.yzg.R;
import com.rallevel.yzg.adapter.ChoiceIMContactListviewAdapter;
import com.rallevel.yzg.adapter.ChoiceIMDeptListviewAdapter;
import com.rallevel.yzg.adapter.UserMemberChioceAdapter;
import com.rallevel.yzg.bean.ContactBean;
import com.rallevel.yzg.bean.ContactSearchDeptListBean;
import com.rallevel.yzg.bean.ContactSearchListBean;
import com.rallevel.yzg.bean.RefreshContactEvent;
import com.rallevel.yzg.bean.RefreshEditeGroupevent;
import com.rallevel.yzg.fragment.ContactFragment;
import com.rallevel.yzg.net.IRequest;
import com.rallevel.yzg.net.RequestJsonListener;
import com.rallevel.yzg.net.RequestParams;
import com.rallevel.yzg.presenter.SearchContactPresenter;
import com.rallevel.yzg.utils.ContactUtils;
import com.rallevel.yzg.utils.GroupConversationAddMemberUtils;
import com.rallevel.yzg.utils.URLConstants;
import com.rallevel.yzg.view.HorizontalListView;
import com.rallevel.yzg.view.ISearchContactView;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

@NBSInstrumented
public class ContactIMSearchActivity extends BaseActivity implements ISearchContactView, View.OnClickListener {
    private PullToRefreshListView listview;
    private EditText search_et_input;
    private TextView tv_cancel;
    private LinearLayout ll_nodata;
    private ImageView nodataImg;
    private TextView nodataTxt;
    /**
     * Read from the intent in initView; "1" to "3" pick the employee search kinds passed to the
     * presenter, "4" switches the whole screen to department mode.
     */
    private String searchType;
    private String pageType;
    /**
     * One-based page number of the last request; reset to 1 by every new search, raised by pull-up
     * and lowered again when a later page fails.
     */
    private int page;
    /**
     * Follows the edit box and is handed to the adapters' updataUI on every refresh.
     */
    private String searchText;
    /**
     * Keyword of the last page-1 request; pull-up reuses it so later pages match the rows already
     * shown even if the box was edited since.
     */
    private String searchedText;

    /**
     * Each row list is the same object given to its adapter, so results are cleared and added in
     * place rather than reassigned.
     */
    private List<ContactBean> emplistData;// 员工数据
    private ChoiceIMContactListviewAdapter emplistAdapter;
    List<ContactSearchDeptListBean> deptListData;// 部门数据
    ChoiceIMDeptListviewAdapter deptListviewAdapter;

    private SearchContactPresenter searchContactPresenter;
    /**
     * These four flags come from the intent in initData, are forwarded to the department screen on
     * arrow clicks, and choose the branch taken by the confirm button.
     */
    private boolean mIsLookOtherPeopleScudule = false;
    private boolean mStartChat = false;
    private boolean mAddMember = false;
    private boolean mStartGroupChat = false;
    public String mStartChatContent = "";
    public static ChioceIMOrganizationActivity instance = null;
    HorizontalListView recycler_view;
    TextView addusermember_chioce_name;
    UserMemberChioceAdapter chioceadapter;
    /**
     * Snapshot of ContactFragment.mygroupTag taken in initView; the confirm handler compares it
     * with "EditeGroupActivity" and "contactGroupIdStr".
     */
    String mycitity = "";
    public final static String EXTRA_IS_LOOK_OTHERPEOPLE_SCUDULE = "EXTRA_IS_LOOK_OTHERPEOPLE_SCUDULE";
    /**
     * Last raw result handed over by the presenter, kept apart from the displayed lists.
     */
    List<ContactBean> empListBean = new ArrayList<ContactBean>();
    List<ContactSearchDeptListBean> deptListBeen = new ArrayList<ContactSearchDeptListBean>();
    /**
     * Lets the anonymous listeners below reach the activity, since this inside them refers to the
     * listener.
     */
    public Activity mActivity = this;
    /**
     * Selections read from dataHelperDao by updataUI; the strip's item clicks and the confirm
     * button both index into this list.
     */
    List<ContactBean> choiceContactBean = new ArrayList<ContactBean>();
    /**
     * Extra keys shared with the next picker screens through the bundle built in onArrowItemClick.
     */
    public static final String EXTRA_START_CHAT = "extra_start_chat";
    public static final String EXTRA_START_CHAT_CONTENT = "extra_start_chat_content";
    public static final String EXTRA_GROUP_CONVERSATION_ADDMEMBER = "extra_group_conversation_addmember";

    public static final String EXTRA_START_GROUP_CHAT = "extra_start_group_chat";

    @Override
    public void initView() {
        setContentView(R.layout.activity_contact_imsearch);
        listview = (PullToRefreshListView) findViewById(R.id.listview);
        search_et_input = (EditText) findViewById(R.id.search_et_input);
        ll_nodata = (LinearLayout) findViewById(R.id.ll_nodata);
        nodataImg = (ImageView) findViewById(R.id.contact_search_img);
        nodataTxt = (TextView) findViewById(R.id.contact_search_txt);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        // pageType is only passed on to the presenter when an employee row's arrow is tapped.
        pageType = getIntent().getStringExtra("pageType");
        searchType = getIntent().getStringExtra("searchType");
        recycler_view = (HorizontalListView) findViewById(R.id.recycler_view);

        addusermember_chioce_name = (TextView) findViewById(R.id.addusermember_chioce_name);
        mycitity = ContactFragment.mygroupTag;
        LogUtils.d("pageType", "pageType===>" + pageType);
        addusermember_chioce_name.setOnClickListener(this);
        // Chooses the image and hint of the no-data view per search kind; an absent or unknown
        // searchType leaves the layout's defaults.
        if ("1".equals(searchType)) {
            nodataImg.setBackgroundResource(R.drawable.icon_search_name_n);
            nodataTxt.setText("姓名/工号");
        } else if ("2".equals(searchType)) {
            nodataImg.setBackgroundResource(R.drawable.icon_search_post_n);
            nodataTxt.setText("岗位名称");
        } else if ("3".equals(searchType)) {
            nodataImg.setBackgroundResource(R.drawable.icon_search_contact_n);
            nodataTxt.setText("联系方式");
        } else if ("4".equals(searchType)) {
            nodataImg.setBackgroundResource(R.drawable.icon_search_group_n);
            nodataTxt.setText("组织名称");
        }
    }

    @Override
    public void initData() {
        Intent intent = getIntent();

        // Each flag is read only when its extra is present, so a missing extra keeps the false or
        // empty default.
        if (intent.hasExtra(EXTRA_START_GROUP_CHAT)) {
            mStartGroupChat = intent.getBooleanExtra(EXTRA_START_GROUP_CHAT, false);
        }

        if (intent.hasExtra(EXTRA_IS_LOOK_OTHERPEOPLE_SCUDULE)) {
            mIsLookOtherPeopleScudule = intent.getBooleanExtra(EXTRA_IS_LOOK_OTHERPEOPLE_SCUDULE, false);
            LogUtils.d("mIsLookOther", "pageType===>" + mIsLookOtherPeopleScudule);
        }
        if (intent.hasExtra(EXTRA_START_CHAT)) {
            mStartChat = intent.getBooleanExtra(EXTRA_START_CHAT, false);
            LogUtils.d("mStartChat", "mStartChat===>" + mStartChat);
        }
        if (intent.hasExtra(EXTRA_GROUP_CONVERSATION_ADDMEMBER)) {
            mAddMember = intent.getBooleanExtra(EXTRA_GROUP_CONVERSATION_ADDMEMBER, false);
        }
        if (intent.hasExtra(EXTRA_START_CHAT_CONTENT)) {
            mStartChatContent = intent.getStringExtra(EXTRA_START_CHAT_CONTENT);
        }
        emplistData = new ArrayList<>();
        deptListData = new ArrayList<>();
        if ("4".equals(searchType)) {
            deptListviewAdapter = new ChoiceIMDeptListviewAdapter(this, deptListData);
            listview.setAdapter(deptListviewAdapter);
            // Paging starts off and is switched on by changeRefreshMode only after a full page
            // arrives.
            listview.setMode(PullToRefreshBase.Mode.DISABLED);
            deptListviewAdapter.updateListView(searchText);
            deptListviewAdapter.setOnRightItemClickListener(new ChoiceIMDeptListviewAdapter.onRightItemClickListener() {
                @Override
                public void oncheckItemClick(View v, int position) {
                    // Toggles a department: a checked one is removed from the store by its id; an
                    // unchecked one is stored as a ContactBean whose code is the department id,
                    // with the department tag set to "true" and the department's employee count.
                    // Both the list and the chosen strip are then redrawn.
                    if(deptListData.get(position).isCheckTag()){
                        deptListData.get(position).setCheckTag(false);
                        AddUserMemberActivity.dataHelperDao.delete(deptListData.get(position).getId());
                    }else{
                        ContactBean contactBean = new ContactBean();
                        contactBean.setCode(deptListData.get(position).getId());
                        contactBean.setName(deptListData.get(position).getDeptShortName());
                        contactBean.setIschoiceDeptsTag("true");
                        contactBean.setDeptsNumber(deptListData.get(position).getEmpNum());
                        deptListData.get(position).setCheckTag(true);
                        AddUserMemberActivity.dataHelperDao.insert(contactBean);
                    }
                    deptListviewAdapter.updataUI(deptListData, searchText);
                    updataUI();
                }

                @Override
                public void onArrowItemClick(View v, int position) {
                    boolean choiceTag;
                    // Opens the department's own screen only while it is not already selected; the
                    // bundle carries every mode flag so that screen behaves the same way.
                    choiceTag = AddIMUserMemberActivity.dataHelperDao.selectSysoneMember(deptListData.get(position).getId());
                    if(!choiceTag){
                        ContactSearchDeptListBean onebean = deptListData.get(position);
                        Bundle bundle = new Bundle();
                        bundle.putString("id", onebean.getId());
                        bundle.putString("name", onebean.getDeptShortName());
                        bundle.putBoolean(EXTRA_IS_LOOK_OTHERPEOPLE_SCUDULE, mIsLookOtherPeopleScudule);
                        bundle.putBoolean(EXTRA_START_CHAT, mStartChat);
                        bundle.putBoolean(EXTRA_START_GROUP_CHAT, mStartGroupChat);
                        bundle.putBoolean(EXTRA_GROUP_CONVERSATION_ADDMEMBER, mAddMember);
                        bundle.putString(EXTRA_START_CHAT_CONTENT, mStartChatContent);
                        CommonUtils.changeActivity(mActivity, ChoiceIMDeptHomeActivity.class, bundle);
                        overridePendingTransition(R.anim.in_from_right,
                                R.anim.out_to_left);
                    }
                }
            });
        } else {
            emplistAdapter = new ChoiceIMContactListviewAdapter(this, emplistData);
            listview.setAdapter(emplistAdapter);
            emplistAdapter.updataUI(emplistData, searchText);
            listview.setMode(PullToRefreshBase.Mode.DISABLED);
            emplistAdapter.setOnRightItemClickListener(new ChoiceIMContactListviewAdapter.onRightItemClickListener() {
                @Override
                public void oncheckItemClick(View v, int position) {
                    // Employees are keyed in the store by their code, the same key used when a
                    // chip in the strip is removed.
                    if(emplistData.get(position).isChecked()){
                        emplistData.get(position).setChecked(false);
                        AddUserMemberActivity.dataHelperDao.delete(emplistData.get(position).getCode());
                    }else{
                        emplistData.get(position).setChecked(true);
                        AddUserMemberActivity.dataHelperDao.insert(emplistData.get(position));
                    }
                    emplistAdapter.updataUI(emplistData, searchText);
                    updataUI();
                }
                @Override
                public void onArrowItemClick(View v, int position) {
                    ContactBean onebean = new ContactBean();
                    onebean = emplistData.get(position);
                    LogUtils.d("parent", "data===>" + String.valueOf(emplistData));
                    // The presenter is assigned at the end of initData, before any row can be
                    // tapped.
                    searchContactPresenter.searchContactIMItemClick(onebean, pageType, mIsLookOtherPeopleScudule, mStartChat, "");
                }
            });
        }

        // Built last; the listeners above read the field only when clicked.
        searchContactPresenter = new SearchContactPresenter(this, this);
    }

    @Override
    public void initListener() {
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // For example, after a search for "li" returned 20 rows, pull-up sets page to 2
                // and asks for page 2 of "li" through searchedText.
                page = page + 1;
                getsearchDeptData(searchedText, page);
            }
        });
        search_et_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int keyCode, KeyEvent event) {
                boolean flag = false;
                switch (keyCode) {
                    // Single quotes are removed and spaces trimmed; if nothing remains the method
                    // returns false, so the editor's default handling of the action still runs.
                    case EditorInfo.IME_ACTION_SEARCH://搜索按键action
                        searchText = search_et_input.getText().toString().trim().replace("'", "");//替换单引号
                        if (!"".equals(searchText)) {
                            page = 1;
                            getsearchDeptData(searchText, page);
                            flag = true;
                        }
                        break;
                }
                return flag;
            }
        });

        search_et_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            @SuppressLint("ResourceAsColor")
            public void afterTextChanged(Editable editable) {
                // This stores the raw text. The cancel/search button below trims and quote-strips
                // it before sending.
                searchText = editable.toString();
                // The same view acts as cancel while the box is empty and as search otherwise; the
                // click handler below uses searchText to tell which.
                if (CommonUtils.isNotEmpty(editable) && editable.length() > 0) {
                    tv_cancel.setText("搜索");
                    tv_cancel.setTextColor(getResources().getColor(R.color.red));
                } else {
                    tv_cancel.setText("取消");
                    tv_cancel.setTextColor(getResources().getColor(R.color.gray_text3));
                }
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                // Text made only of spaces or quotes is non-empty here but empty after trimming,
                // so the click then neither searches nor closes the screen.
                if (CommonUtils.isNotEmpty(searchText) && searchText.length() > 0) {
                    String text = search_et_input.getText().toString().trim().replace("'", "");
                    if (!"".equals(text)) {
                        searchText = text;
                        page = 1;
                        getsearchDeptData(searchText, page);
                    }
                } else {
                    finish();
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        // Tapping a chip removes that contact from the store, rebuilds the strip and redraws
        // whichever list adapter exists so its checks follow the store.
        recycler_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                ContactBean conbean = choiceContactBean.get(position);
                AddUserMemberActivity.dataHelperDao.delete(conbean.getCode());
                updataUI();
                if ("4".equals(searchType)) {
                    deptListviewAdapter.updataUI(deptListData, searchText);
                } else {
                    emplistAdapter.updataUI(emplistData, searchText);
                }
                NBSEventTraceEngine.onItemClickExit();
            }
        });
		updataUI();
    }

    /**
     * Only a page-1 request records the keyword, which keeps pull-up pages tied to the search that
     * started the list. Departments take the page as a string, employees as an int together with
     * the search kind.
     */
    public void getsearchDeptData(String keyWord, int page) {
        if (page == 1) {
            searchedText = keyWord;
        }
        if ("4".equals(searchType)) {
            searchContactPresenter.getSearchDeptListData(keyWord, page + "");
        } else {
            searchContactPresenter.getSearchEmpListData(searchType, keyWord, page);
        }
    }

    /**
     * These three callbacks do nothing on this screen; results come through the department and
     * employee callbacks below.
     */
    @Override
    public void showSearchContact(List<ContactBean> result) {

    }

    @Override
    public void getSearchlistDataSuccess(ContactSearchListBean contactSearchListBean) {

    }

    @Override
    public void getSearchlistDataErorr(VolleyError e) {

    }

    @Override
    public void getDeptlistDataSuccess(List<ContactSearchDeptListBean> deptListBeens) {
        deptListBeen = deptListBeens;
        setDeptlistBeanData();
    }

    @Override
    public void getDeptlistDataErorr(VolleyError e) {
        listview.onRefreshComplete();
        if (page > 1) {
            page = page - 1;
        }
        Toast.makeText(mActivity, "加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void getEmplistDataSuccess(List<ContactBean> deptListBeens) {
        empListBean = deptListBeens;
        setEmpListBeanData(deptListBeens);
    }

    @Override
    public void getEmplistDataErorr(VolleyError e) {
        listview.onRefreshComplete();
        if (page > 1) {
            page = page - 1;
        }
        Toast.makeText(mActivity, "加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
    }

    /**
     * Page 1 replaces the list and decides whether the no-data view shows. Later pages append and
     * close the pull-up spinner. An empty later page leaves the list as it is, closes the spinner
     * and switches pull-up off.
     */
    public void setEmpListBeanData(List<ContactBean> ListBeens) {
        // A page-1 reply is always applied, even when empty, so the no-data view can show; a later
        // page is applied only when it has rows.
        if (page == 1 || CommonUtils.isNotEmpty(ListBeens)) {
            if (page == 1) {
                if (ListBeens == null || ListBeens.size() == 0) {
                    emplistData.clear();
                    ll_nodata.setVisibility(View.VISIBLE);
                } else {
                    emplistData.clear();
                    emplistData.addAll(ListBeens);
                    LogUtils.d("result---", "result====>" + ListBeens);
                    ll_nodata.setVisibility(View.GONE);
                }
            } else {
                // The spinner is closed for later pages because pull-up is the only path that asks for a
                // page above 1. Searches from the keyboard or the button always reset to page 1.
                listview.onRefreshComplete();
                emplistData.addAll(ListBeens);
            }
            emplistAdapter.updataUI(emplistData, searchText);
            // Guarded because an empty page-1 reply may be null.
            changeRefreshMode(ListBeens == null ? 0 : ListBeens.size());
        } else {
            listview.onRefreshComplete();
            listview.setMode(PullToRefreshBase.Mode.DISABLED);
        }
    }

    /**
     * Rows are applied only when CommonUtils.isNotEmpty accepts deptListBeen; otherwise pull-up is
     * switched off and the rows already displayed stay as they are. A later page appends and
     * closes the spinner, like the employee version.
     */
    public void setDeptlistBeanData() {
        LogUtils.d("deptListBeen---", "deptListBeen====>" + deptListBeen.size());
        if (CommonUtils.isNotEmpty(deptListBeen)) {
            if (page == 1) {
                if (deptListBeen == null || deptListBeen.size() == 0) {
                    deptListData.clear();
                    ll_nodata.setVisibility(View.VISIBLE);
                } else {
                    deptListData.clear();
                    deptListData.addAll(deptListBeen);
                    ll_nodata.setVisibility(View.GONE);
                }
            } else {
                listview.onRefreshComplete();
                deptListData.addAll(deptListBeen);
            }
            deptListviewAdapter.updataUI(deptListData, searchText);
            changeRefreshMode(deptListBeen.size());
        } else {
            listview.setMode(PullToRefreshBase.Mode.DISABLED);
        }
    }

    /**
     * A reply shorter than 20 rows is taken as the last page: 20 rows turn pull-up on for the next
     * page, 7 rows turn it off.
     */
    private void changeRefreshMode(int size) {
        if (size < 20) {
            listview.setMode(PullToRefreshBase.Mode.DISABLED);
        } else {
            listview.setMode(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
        }
    }

    /**
     * When the store is null the previous selection list is kept. A new strip adapter is built on
     * each call, and the button text stays the same; only its background and colour show whether
     * anything is selected.
     */
    public void updataUI() {
        if(AddUserMemberActivity.dataHelperDao != null){
            choiceContactBean = AddUserMemberActivity.dataHelperDao.selectSysMeData();
        }
        chioceadapter = new UserMemberChioceAdapter(mActivity, choiceContactBean);
        recycler_view.setAdapter(chioceadapter);
        if (choiceContactBean.size() > 0) {
            addusermember_chioce_name
                    .setBackgroundResource(R.drawable.button_line_normal);
            addusermember_chioce_name.setTextColor(getResources().getColor(
                    R.color.red));
            addusermember_chioce_name.setText("确定");
        } else {
            addusermember_chioce_name
                    .setBackgroundResource(R.drawable.button_line_disabled);
            addusermember_chioce_name.setTextColor(getResources().getColor(
                    R.color.gray_text1));
            addusermember_chioce_name.setText("确定");
        }
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.addusermember_chioce_name:
                // With no selection only a toast is shown and the screen stays open.
                if (choiceContactBean == null || choiceContactBean.size() < 1) {
                    Toast.makeText(mActivity, "请选择成员", Toast.LENGTH_LONG).show();
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                LogUtils.d("确定点击", "确定点击===" + mycitity);
                if(mStartGroupChat){
                    startActivity(new Intent(this, CreateGroupChatActivity.class));
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                if (mAddMember) {
                    GroupConversationAddMemberUtils.addMember(this, choiceContactBean);
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                if (mStartChat) {
                    // Opens a private chat with the first chosen contact only, titled with the
                    // name followed by the code in brackets, then closes the picker screens that
                    // have set their static instance.
                    ContactBean contactBean = choiceContactBean.get(0);
                    RongIM.getInstance()
                            .setMessageAttachedUserInfo(true);
                    RongIM.getInstance()
                            .startConversation(this, Conversation.ConversationType.PRIVATE,
                                    contactBean.getCode(),
                                    contactBean.getName() + "[" + contactBean.getCode() + "]");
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
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                // Closes this screen and the picker screens and posts RefreshEditeGroupevent so
                // the group editing screen can reload.
                if ("EditeGroupActivity".equals(mycitity)) {
                    mActivity.finish();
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
                } else if ("contactGroupIdStr".equals(mycitity)) {
                    // Sends the selection to the server and closes screens only once the request
                    // succeeds.
                    addusuallymember();
                } else {
                    // Any other mycitity value opens SaveNewGroupActyivity for a result with
                    // request code 3.
                    Bundle ssaveBundle = new Bundle();
                    CommonUtils.changeActivityForResult(mActivity,
                            SaveNewGroupActyivity.class, ssaveBundle, 3);
                    overridePendingTransition(R.anim.in_from_right,
                            R.anim.out_to_left);
                }

				break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Posts the selection, converted by ContactUtils.getAddMemberParams, together with
     * ContactFragment.contactGroupIdStr. On success it closes this screen and the picker, posts
     * RefreshContactEvent, shows a toast and finishes every activity in
     * ContactFragment.myActivtyList; the listener shown handles only the success case.
     */
    public void addusuallymember() {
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
