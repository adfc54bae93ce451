/*
 * Contact search screen for picking people and departments for chat actions. A search request goes
 * from the editor or the tv_cancel button to SearchContactPresenter, and the result lands in
 * getSearchlistDataSuccess, which fills three list sections: employees, job employees and
 * departments. Check taps in those lists write into AddIMUserMemberActivity.dataHelperDao, the
 * selection store shared with the other picker screens, and updataUI reads the store back to
 * rebuild the horizontal strip and the confirm button. The confirm button picks its action from
 * the intent flags read in initData and then from mycitity. initListener uses views from initView
 * and the presenter from initData, so it relies on both having run first.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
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
import com.rallevel.yzg.tools.HttpUtil;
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

public class ContactIMSearchListActivity extends BaseActivity implements ISearchContactView,View.OnClickListener {

    private EditText search_et_input;
    private TextView tv_cancel;
    /**
     * Holds results delivered through showSearchContact; the three sections shown on screen use
     * their own lists instead.
     */
    private List<ContactBean> data;

    private LinearLayout searchlist_havedata;
    private LinearLayout ll_nodata;
    /**
     * Chooses between replacing and appending in showSearchContact; only the value 1 replaces the
     * contents.
     */
    private int page;
    /**
     * Read from the launching intent and passed unchanged to the "more" screens opened from the
     * three sections.
     */
    private String pageType;
    private SearchContactPresenter searchContactPresenter;

    LinearLayout emplistLay;
    ListView contactListview;
    RelativeLayout emplistMoreLay;

    LinearLayout empnameLay;
    LinearLayout jobempnameLay;
    LinearLayout deptnameLay;
    LinearLayout phonenameLay;

    LinearLayout jobempListLay;
    ListView jobempListListview;
    RelativeLayout jobEmplistMoreLay;

    LinearLayout deptlistLay;
    ListView deptlistListview;
    RelativeLayout deptListMoreLay;

    /**
     * Each section's list and adapter are swapped for new objects on every search result, so
     * anything holding the old adapter will not see later results.
     */
    List<ContactBean> empListBean;
    ChoiceIMContactListviewAdapter emplistAdapter;

    List<ContactBean> jobempListBean;
    ChoiceIMContactListviewAdapter jobEmplistAdapter;

    List<ContactSearchDeptListBean> deptListBeen;
    ChoiceIMDeptListviewAdapter deptListviewAdapter;

    /**
     * The most recent search result as passed to getSearchlistDataSuccess, or null if that call
     * received null.
     */
    ContactSearchListBean contactSearchListBean;

    /**
     * Written raw, untrimmed, by afterTextChanged on every edit, and trimmed with single quotes
     * removed before each search and in onClick; the adapters receive it in their updataUI and
     * updateListView calls.
     */
    private String searchText;

    /**
     * The mode flags below default to false and change only when the launching intent carries the
     * matching extra; they are forwarded to the screens opened from here.
     */
    private boolean mIsLookOtherPeopleScudule = false;
    private boolean mStartChat = false;
    private boolean mStartGroupChat = false;
    public static final String EXTRA_GROUP_CONVERSATION_ADDMEMBER = "extra_group_conversation_addmember";
    public static final String EXTRA_IS_LOOK_OTHERPEOPLE_SCUDULE = "EXTRA_IS_LOOK_OTHERPEOPLE_SCUDULE";
    public static final String EXTRA_START_CHAT_CONTENT = "extra_start_chat_content";
    public static final String EXTRA_START_CHAT = "extra_start_chat";
    public static final String EXTRA_START_GROUP_CHAT = "extra_start_group_chat";
    /**
     * Forwarded only when a department arrow is tapped; none of the bundles built in onClick carry
     * it.
     */
    public String mStartChatContent = "";

    private boolean mAddMember = false;

    /**
     * Gives the anonymous listeners and request callbacks a reference to this activity, since
     * inside them "this" is the listener object.
     */
    public Activity mActivity = this;

    public static ChioceIMOrganizationActivity instance = null;
    UserMemberChioceAdapter chioceadapter;
    HorizontalListView recycler_view;
    TextView addusermember_chioce_name;
    /**
     * Snapshot of the selection store taken by updataUI. Positions in the horizontal strip index
     * into this list, so it must be rebuilt whenever the store changes.
     */
    List<ContactBean> choiceContactBean = new ArrayList<>();
    /**
     * Copied from ContactFragment.mygroupTag when the views are built. When no chat flag applies,
     * the confirm branch is chosen by comparing it with "EditeGroupActivity" and
     * "contactGroupIdStr".
     */
    String mycitity = "";

    @Override
    public void initView() {
        setContentView(R.layout.activity_contact_imsearchlist_layout);
        search_et_input = (EditText) findViewById(R.id.search_et_input);
        searchlist_havedata = (LinearLayout) findViewById(R.id.searchlist_havedata);
        ll_nodata = (LinearLayout) findViewById(R.id.ll_searchnodata);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        pageType = getIntent().getStringExtra("pageType");

        emplistLay = (LinearLayout) findViewById(R.id.emplist_lay);
        contactListview = (ListView) findViewById(R.id.emplist_listview);
        emplistMoreLay = (RelativeLayout) findViewById(R.id.emplist_more);

        jobempListLay = (LinearLayout) findViewById(R.id.jobempList_lay);
        jobempListListview = (ListView) findViewById(R.id.jobempList_listview);
        jobEmplistMoreLay = (RelativeLayout) findViewById(R.id.jobempList_more);

        deptlistLay = (LinearLayout) findViewById(R.id.deptlist_lay);
        deptlistListview = (ListView) findViewById(R.id.deptlist_listview);
        deptListMoreLay = (RelativeLayout) findViewById(R.id.deptlist_more);

        empnameLay = (LinearLayout) findViewById(R.id.type_empname_lay);
        jobempnameLay = (LinearLayout) findViewById(R.id.type_jobempname_lay);
        deptnameLay = (LinearLayout) findViewById(R.id.type_deptname_lay);
        phonenameLay = (LinearLayout) findViewById(R.id.type_phonename_lay);

        // Read once here, so a change to ContactFragment.mygroupTag after this screen opens does
        // not reach the confirm button.
        mycitity = ContactFragment.mygroupTag;

        recycler_view = (HorizontalListView) findViewById(R.id.recycler_view);
        addusermember_chioce_name  = (TextView) findViewById(R.id.addusermember_chioce_name);


        // Empty lists and adapters exist before any search so that the strip click handler, which
        // refreshes all three adapters, does not dereference null before the first result arrives.
        empListBean = new ArrayList<>();
        jobempListBean = new ArrayList<>();
        deptListBeen = new ArrayList<>();

        emplistAdapter = new ChoiceIMContactListviewAdapter(this, empListBean);
        jobEmplistAdapter = new ChoiceIMContactListviewAdapter(this, jobempListBean);
        deptListviewAdapter = new ChoiceIMDeptListviewAdapter(this, deptListBeen);
    }

    @Override
    public void initData() {
        // Each extra is read only if present, so a missing extra leaves the field's default: false
        // for the flags and "" for the chat content.
        Intent intent = getIntent();
        if (intent.hasExtra(EXTRA_START_GROUP_CHAT)) {
            mStartGroupChat = intent.getBooleanExtra(EXTRA_START_GROUP_CHAT, false);
        }
        if (intent.hasExtra(EXTRA_IS_LOOK_OTHERPEOPLE_SCUDULE)) {
            mIsLookOtherPeopleScudule =
                    intent.getBooleanExtra(EXTRA_IS_LOOK_OTHERPEOPLE_SCUDULE, false);
        }
        if (intent.hasExtra(EXTRA_START_CHAT)) {
            mStartChat =
                    intent.getBooleanExtra(EXTRA_START_CHAT, false);
        }
        if (intent.hasExtra(EXTRA_GROUP_CONVERSATION_ADDMEMBER)) {
            mAddMember =
                    intent.getBooleanExtra(EXTRA_GROUP_CONVERSATION_ADDMEMBER, false);
        }
        if (intent.hasExtra(EXTRA_START_CHAT_CONTENT)) {
            mStartChatContent =
                    intent.getStringExtra(EXTRA_START_CHAT_CONTENT);
        }
        data = new ArrayList<>();
        // This activity is passed as the presenter's view, and search outcomes come back through
        // the ISearchContactView methods implemented below.
        searchContactPresenter = new SearchContactPresenter(this, this);
    }

    @Override
    public void initListener() {
        search_et_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {//如果是搜索键

                    // For example, an input of "  o'neil " becomes "oneil" before it is sent.
                    searchText = search_et_input.getText().toString().trim()
                            .replace("'", "");
                    // An empty query returns false, so the editor action is not consumed and no
                    // request is sent.
                    if (!"".equals(searchText)) {
                        searchContactPresenter.getSearchListData(searchText, "1", "3");
                        return true;
                    }
                }
                return false;
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // tv_cancel doubles as a search button. With text it repeats the search, and with
                // none it closes the screen. searchText here is the raw editor text stored by
                // afterTextChanged, so it is trimmed and quote-stripped before searching.
                if (CommonUtils.isNotEmpty(searchText) && searchText.length() > 0) {
                    String text = search_et_input.getText().toString().trim().replace("'", "");
                    if (!"".equals(text)) {
                        searchText = text;
                        searchContactPresenter.getSearchListData(searchText, "1", "3");
                    }
                } else {
                    finish();
                }
            }
        });

        search_et_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @SuppressLint("ResourceAsColor")
            @Override
            public void afterTextChanged(Editable editable) {
                // The raw text is stored here, so a field that holds only spaces turns the button
                // into "搜索". Tapping it then does nothing, because the trimmed text in the click
                // handler is empty and neither the search nor finish runs.
                searchText = editable.toString();
                if (CommonUtils.isNotEmpty(editable) && editable.length() > 0) {

                    // The button label and colour follow whether the field holds any character at
                    // all, matching the two branches of the tv_cancel click handler.
                    tv_cancel.setText("搜索");
                    tv_cancel.setTextColor(getResources().getColor(R.color.red));
                } else {

                    tv_cancel.setText("取消");
                    tv_cancel.setTextColor(getResources().getColor(R.color.gray_text3));

                }
            }
        });

        // The three "more" rows, the four search-type rows and the confirm button registered below
        // all go to this activity's onClick.
        emplistMoreLay.setOnClickListener(this);
        jobEmplistMoreLay.setOnClickListener(this);
        deptListMoreLay.setOnClickListener(this);

        empnameLay.setOnClickListener(this);
        jobempnameLay.setOnClickListener(this);
        deptnameLay.setOnClickListener(this);
        phonenameLay.setOnClickListener(this);
        recycler_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The strip shows choiceContactBean, so the clicked position indexes that
                // snapshot. The store entry is deleted by the contact's code, which for a
                // department entry is the department id set when it was checked.
                ContactBean conbean = choiceContactBean.get(position);
                AddIMUserMemberActivity.dataHelperDao.delete(conbean.getCode());
                // updataUI re-reads the store so the strip drops the removed entry. The three
                // lists are then redrawn with the current search text; the beans' own checked
                // flags are not changed here.
                updataUI();

                emplistAdapter.updataUI(empListBean, searchText);
                jobEmplistAdapter.updataUI(jobempListBean, searchText);
                deptListviewAdapter.updataUI(deptListBeen, searchText);
            }
        });

        addusermember_chioce_name.setOnClickListener(this);
        // Shows selections already made on other screens that share the store, before any search
        // has run.
        updataUI();
    }



    @Override
    public void showSearchContact(List<ContactBean> result) {
        // On page 1 an empty or null result shows the no-data view and clears data. On any other
        // page the result is appended directly, so a null there would throw.
        if (page == 1) {
            if (result == null || result.size() == 0) {
                ll_nodata.setVisibility(View.VISIBLE);
                searchlist_havedata.setVisibility(View.GONE);
                data.clear();
            } else {
                data.clear();
                data.addAll(result);
                LogUtils.d("result---", "result====>" + result);

                ll_nodata.setVisibility(View.GONE);
                searchlist_havedata.setVisibility(View.VISIBLE);

            }
        } else {
            data.addAll(result);
        }
    }

    /**
     * For each of the three sections, a non-empty list makes the section visible, binds a fresh
     * adapter, sizes the ListView and attaches check and arrow handlers; an empty one hides the
     * section and adds one to visbilitynum. With all three empty the no-data view wins.
     */
    @Override
    public void getSearchlistDataSuccess(ContactSearchListBean contactSearchList) {
        contactSearchListBean = contactSearchList;

        // Counts hidden sections. For example, no employees, no job employees and two departments
        // gives 2, so the results view stays visible with only the department section, and its
        // "more" row is hidden because 2 is below 3.
        int visbilitynum = 0;
        LogUtils.d("", "getDeptList==>" + (contactSearchListBean != null && contactSearchListBean.getDeptList() != null ? contactSearchListBean.getDeptList().size() : 0));
        LogUtils.d("", "getEmpList==>" + (contactSearchListBean != null && contactSearchListBean.getEmpList() != null ? contactSearchListBean.getEmpList().size() : 0));
        LogUtils.d("", "getJobEmpList==>" + (contactSearchListBean != null && contactSearchListBean.getJobEmpList() != null ? contactSearchListBean.getJobEmpList().size() : 0));

        // Reset so that a section missing from this result leaves an empty list in the field,
        // rather than the previous search's rows, for the strip handler's adapter refresh.
        empListBean = new ArrayList<>();
        jobempListBean = new ArrayList<>();
        deptListBeen = new ArrayList<>();

        if (CommonUtils.isNotEmpty(contactSearchListBean)) {
            ll_nodata.setVisibility(View.GONE);
            searchlist_havedata.setVisibility(View.VISIBLE);
            if (CommonUtils.isNotEmpty(contactSearchListBean.getEmpList())) {

                emplistLay.setVisibility(View.VISIBLE);
                empListBean = contactSearchListBean.getEmpList();
                emplistAdapter = new ChoiceIMContactListviewAdapter(this, empListBean);
                // A new adapter is bound on each result, and the click listener below is attached
                // to that adapter.
                contactListview.setAdapter(emplistAdapter);

                emplistAdapter.updataUI(empListBean, searchText);
                // Called after the adapter is set and refreshed, so the height is computed from
                // the rows just bound.
                HttpUtil.setListViewHeightBasedOnChildren(contactListview);
                // The "more" row appears from three results up: 3 rows show it, 2 hide it. The
                // same threshold is used for the other two sections.
                if (empListBean.size() >= 3) {
                    emplistMoreLay.setVisibility(View.VISIBLE);
                } else {
                    emplistMoreLay.setVisibility(View.GONE);
                }
                // The handler reads the empListBean field when clicked, so positions refer to
                // whichever list the latest result stored there.
                emplistAdapter.setOnRightItemClickListener(new ChoiceIMContactListviewAdapter.onRightItemClickListener() {
                    @Override
                    public void oncheckItemClick(View v, int position) {
                        // The bean's checked flag and the store are kept in step: unchecking
                        // deletes by code and checking inserts the whole bean. The list is then
                        // redrawn and updataUI refreshes the strip and confirm button.
                        if(empListBean.get(position).isChecked()){
                            empListBean.get(position).setChecked(false);
                            AddIMUserMemberActivity.dataHelperDao.delete(empListBean.get(position).getCode());

                        }else{
                            empListBean.get(position).setChecked(true);


                            AddIMUserMemberActivity.dataHelperDao.insert(empListBean.get(position));
                        }
                        emplistAdapter.updataUI(empListBean,searchText);

                        updataUI();
                    }


                    @Override
                    public void onArrowItemClick(View v, int position) {
                        AddIMUserMemberActivity.dataHelperDao.selectSysoneMember(empListBean.get(position).getCode());
                    }
                });

            } else {
                emplistLay.setVisibility(View.GONE);
                visbilitynum += 1;
            }

            // Same flow as the employee section, except that the arrow opens a contact detail
            // screen.
            if (CommonUtils.isNotEmpty(contactSearchListBean.getJobEmpList())) {
                jobempListLay.setVisibility(View.VISIBLE);
                jobempListBean = contactSearchListBean.getJobEmpList();
                jobEmplistAdapter = new ChoiceIMContactListviewAdapter(this, jobempListBean);
                jobempListListview.setAdapter(jobEmplistAdapter);
                jobEmplistAdapter.updataUI(jobempListBean, searchText);
                HttpUtil.setListViewHeightBasedOnChildren(jobempListListview);

                if (jobempListBean.size() >= 3) {
                    jobEmplistMoreLay.setVisibility(View.VISIBLE);
                } else {
                    jobEmplistMoreLay.setVisibility(View.GONE);
                }
                jobEmplistAdapter.setOnRightItemClickListener(new ChoiceIMContactListviewAdapter.onRightItemClickListener() {
                    @Override
                    public void oncheckItemClick(View v, int position) {
                        if(jobempListBean.get(position).isChecked()){
                            jobempListBean.get(position).setChecked(false);
                            AddIMUserMemberActivity.dataHelperDao.delete(jobempListBean.get(position).getCode());

                        }else{
                            jobempListBean.get(position).setChecked(true);


                            AddIMUserMemberActivity.dataHelperDao.insert(jobempListBean.get(position));
                        }
                        jobEmplistAdapter.updataUI(jobempListBean,searchText);
                        updataUI();

                    }


                    @Override
                    public void onArrowItemClick(View v, int position) {
                        // Navigation happens only when selectSysoneMember returns false for this
                        // contact's code.
                        boolean choiceTag = AddIMUserMemberActivity.dataHelperDao.selectSysoneMember(jobempListBean.get(position).getCode());
                        if (!choiceTag) {

                            ContactBean model = new ContactBean();
                            model   = jobempListBean.get(position);

                            String code = model.getCode();
                            // Only the contact code is passed to ContactDetailsActivity.
                            Bundle bundle = new Bundle();
                            bundle.putString("code",code);
                            CommonUtils.changeActivity(mActivity, ContactDetailsActivity.class, bundle);

                        }
                    }
                });
            } else {
                jobempListLay.setVisibility(View.GONE);
                visbilitynum += 1;
            }

            if (CommonUtils.isNotEmpty(contactSearchListBean.getDeptList())) {
                deptlistLay.setVisibility(View.VISIBLE);
                deptListBeen = contactSearchListBean.getDeptList();
                deptListviewAdapter = new ChoiceIMDeptListviewAdapter(this, deptListBeen);
                deptlistListview.setAdapter(deptListviewAdapter);
                // On first bind the department adapter is refreshed through updateListView with
                // the search text, while later check taps use updataUI.
                deptListviewAdapter.updateListView(searchText);
                HttpUtil.setListViewHeightBasedOnChildren(deptlistListview);

                if (deptListBeen.size() >= 3) {
                    deptListMoreLay.setVisibility(View.VISIBLE);
                } else {
                    deptListMoreLay.setVisibility(View.GONE);
                }
                deptListviewAdapter.setOnRightItemClickListener(new ChoiceIMDeptListviewAdapter.onRightItemClickListener() {
                    @Override
                    public void oncheckItemClick(View v, int position) {
                        // A department is stored as a ContactBean whose code is the department id
                        // and whose name is its short name, with IschoiceDeptsTag set to "true"
                        // and the member count copied. Because the id is used as the code, the
                        // delete by getId on uncheck matches the entry inserted on check.
                        ContactBean contactBean = new ContactBean();
                        contactBean.setCode(deptListBeen.get(position).getId());
                        contactBean.setName(deptListBeen.get(position).getDeptShortName());
                        contactBean.setIschoiceDeptsTag("true");
                        contactBean.setDeptsNumber(deptListBeen.get(position).getEmpNum());
                        if(deptListBeen.get(position).isCheckTag()){
                            deptListBeen.get(position).setCheckTag(false);
                            AddIMUserMemberActivity.dataHelperDao.delete(deptListBeen.get(position).getId());
                        }else{
                            deptListBeen.get(position).setCheckTag(true);

                            AddIMUserMemberActivity.dataHelperDao.insert(contactBean);
                        }
                        deptListviewAdapter.updataUI(deptListBeen,searchText);
                        updataUI();
                    }


                    @Override
                    public void onArrowItemClick(View v, int position) {
                        // Opens the department's own picker only when selectSysoneMember returns
                        // false for the department id. Every mode flag and the chat content go
                        // with it, so confirming there follows the same rules as here.
                        boolean choiceTag = AddIMUserMemberActivity.dataHelperDao.selectSysoneMember(deptListBeen.get(position).getId());
                        if (!choiceTag) {
                            final ContactSearchDeptListBean onebean = deptListBeen.get(position);

                            Bundle bundle = new Bundle();
                            bundle.putString("id", onebean.getId());
                            bundle.putString("name", onebean.getDeptShortName());
                            bundle.putBoolean(EXTRA_IS_LOOK_OTHERPEOPLE_SCUDULE, mIsLookOtherPeopleScudule);
                            bundle.putBoolean(EXTRA_START_CHAT, mStartChat);
                            bundle.putString(EXTRA_START_CHAT_CONTENT, mStartChatContent);
                            bundle.putBoolean(EXTRA_START_GROUP_CHAT, mStartGroupChat);
                            bundle.putBoolean(EXTRA_GROUP_CONVERSATION_ADDMEMBER, mAddMember);
                            CommonUtils.changeActivity(ContactIMSearchListActivity.this, ChoiceIMDeptHomeActivity.class, bundle);
                            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                        }
                    }
                });
            } else {
                deptlistLay.setVisibility(View.GONE);
                visbilitynum += 1;
            }

            // All three sections were empty, so the no-data view replaces the results view even
            // though the result object itself was present.
            if (visbilitynum == 3) {
                ll_nodata.setVisibility(View.VISIBLE);
                searchlist_havedata.setVisibility(View.GONE);
            }

        } else {
            // Reached when the result object is null or counts as empty under
            // CommonUtils.isNotEmpty.
            ll_nodata.setVisibility(View.VISIBLE);
            searchlist_havedata.setVisibility(View.GONE);
        }

    }

    @Override
    public void getSearchlistDataErorr(VolleyError e) {
        // Only the visibility switches; the section adapters keep whatever the previous successful
        // search bound.
        ll_nodata.setVisibility(View.VISIBLE);
        searchlist_havedata.setVisibility(View.GONE);
    }

    @Override
    public void getDeptlistDataSuccess(List<ContactSearchDeptListBean> deptListBeen) {

    }

    @Override
    public void getDeptlistDataErorr(VolleyError e) {

    }

    @Override
    public void getEmplistDataSuccess(List<ContactBean> deptListBeen) {

    }

    @Override
    public void getEmplistDataErorr(VolleyError e) {

    }

    @Override
    public void onClick(View v) {

        // Re-read before the switch so the "more" screens receive what is in the field now, even
        // if it has not been searched yet.
        searchText = search_et_input.getText().toString().trim()
                .replace("'", "");

        switch (v.getId()) {
            case R.id.addusermember_chioce_name:
                // Confirming needs at least one selected entry in the strip snapshot. The chat
                // flags are tested in a fixed order: group chat, then add member, then private
                // chat. For example, with both mStartGroupChat and mStartChat set, only the
                // group-chat screen opens.
                if (choiceContactBean != null && choiceContactBean.size() >= 1) {
                    LogUtils.d("确定点击","确定点击==="+mycitity);
                    if (mStartGroupChat) {
                        // This screen is left open and no selection data is put in the intent.
                        startActivity(new Intent(this, CreateGroupChatActivity.class));
                        return;
                    }
                    if (mAddMember) {
                        GroupConversationAddMemberUtils.addMember(this,choiceContactBean);
                        return;
                    }
                    if (mStartChat) {
                        // Only the first selected entry is used for a private chat, titled as name
                        // followed by the code in brackets, for example "Li[1001]". The other
                        // picker screens reachable through static instances are closed, and then
                        // this one.
                        ContactBean contactBean = choiceContactBean.get(0);
                        RongIM.getInstance().setMessageAttachedUserInfo(true);
                        RongIM.getInstance().startConversation(this, Conversation.ConversationType.PRIVATE,
                                contactBean.getCode(), contactBean.getName() + "[" + contactBean.getCode() + "]");
                        if (AddIMUserMemberActivity.instance != null) {
                            AddIMUserMemberActivity.instance.finish();
                        }
                        if (ChoiceIMDeptHomeActivity.instance != null) {
                            ChoiceIMDeptHomeActivity.instance.finish();
                        }
                        if (ChoiceMyGroupActivity.instance != null) {
                            ChoiceMyGroupActivity.instance.finish();
                        }
                        finish();
                    } else {

                        if ("EditeGroupActivity".equals(mycitity)) { //群聊--编辑群聊名字页面--添加至群组

                            // This screen is finished before the event is posted and before the
                            // other picker screens are closed.
                            mActivity.finish();
                            EventBus.getDefault().post(new RefreshEditeGroupevent());

                            if (AddIMUserMemberActivity.instance != null) {
                                AddIMUserMemberActivity.instance.finish();
                            }
                            if (ChoiceIMDeptHomeActivity.instance != null) {
                                ChoiceIMDeptHomeActivity.instance.finish();
                            }
                            if (ChoiceMyGroupActivity.instance != null) {
                                ChoiceMyGroupActivity.instance.finish();
                            }
                        }else if ("contactGroupIdStr".equals(mycitity)){

                            // The selection is sent to the server, and the screens close only
                            // after the request succeeds.
                            addusuallymember();

                        }else{
                            Bundle ssaveBundle = new Bundle();
                            // Opened with an empty bundle and request code 3; on return
                            // onActivityResult refreshes the strip.
                            CommonUtils.changeActivityForResult(mActivity, SaveNewGroupActyivity.class, ssaveBundle, 3);
                            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                        }
                    }
                } else {
                    // The button stays clickable when nothing is selected; the empty case is
                    // handled here by this message.
                    Toast.makeText(mActivity,"请选择成员",Toast.LENGTH_LONG).show();
                }
                break;
            // The three "more" rows forward the current searchText and the incoming pageType, with
            // searchType "3", "1" and "2" for departments, employees and job employees
            // respectively.
            case R.id.deptlist_more:
                Bundle deptbundle = new Bundle();
                deptbundle.putString("searchText", searchText);
                deptbundle.putString("searchType", "3");
                deptbundle.putString("pageType", pageType);
                deptbundle.putBoolean(EXTRA_IS_LOOK_OTHERPEOPLE_SCUDULE, mIsLookOtherPeopleScudule);
                deptbundle.putBoolean(EXTRA_START_CHAT, mStartChat);
                deptbundle.putBoolean(EXTRA_START_GROUP_CHAT, mStartGroupChat);
                deptbundle.putBoolean(EXTRA_GROUP_CONVERSATION_ADDMEMBER, mAddMember);
                CommonUtils.changeActivityForResult(this, ContactSearchChoiceIMListMoreActivity.class, deptbundle, 3);
                break;
            case R.id.emplist_more:
                Bundle empbundle = new Bundle();
                empbundle.putString("searchText", searchText);
                empbundle.putString("searchType", "1");
                empbundle.putString("pageType", pageType);
                empbundle.putBoolean(EXTRA_IS_LOOK_OTHERPEOPLE_SCUDULE, mIsLookOtherPeopleScudule);
                empbundle.putBoolean(EXTRA_START_CHAT, mStartChat);
                empbundle.putBoolean(EXTRA_START_GROUP_CHAT, mStartGroupChat);
                empbundle.putBoolean(EXTRA_GROUP_CONVERSATION_ADDMEMBER, mAddMember);
                CommonUtils.changeActivityForResult(this, ContactSearchChoiceIMListMoreActivity.class, empbundle, 3);
                break;
            case R.id.jobempList_more:
                Bundle jobbundle = new Bundle();
                jobbundle.putString("searchText", searchText);
                jobbundle.putString("searchType", "2");
                jobbundle.putString("pageType", pageType);
                jobbundle.putBoolean(EXTRA_IS_LOOK_OTHERPEOPLE_SCUDULE, mIsLookOtherPeopleScudule);
                jobbundle.putBoolean(EXTRA_START_CHAT, mStartChat);
                jobbundle.putBoolean(EXTRA_START_GROUP_CHAT, mStartGroupChat);
                jobbundle.putBoolean(EXTRA_GROUP_CONVERSATION_ADDMEMBER, mAddMember);
                CommonUtils.changeActivityForResult(this, ContactSearchChoiceIMListMoreActivity.class, jobbundle, 3);
                break;
            // The four search-type rows send no search text and always pass pageType
            // "contactFragment", whatever pageType this screen received; only searchType differs
            // between them.
            case R.id.type_empname_lay:
                Bundle empnamebundle = new Bundle();
                empnamebundle.putString("searchType", "1");
                empnamebundle.putString("pageType", "contactFragment");
                empnamebundle.putBoolean(EXTRA_IS_LOOK_OTHERPEOPLE_SCUDULE, mIsLookOtherPeopleScudule);
                empnamebundle.putBoolean(EXTRA_START_CHAT, mStartChat);
                empnamebundle.putBoolean(EXTRA_START_GROUP_CHAT, mStartGroupChat);
                empnamebundle.putBoolean(EXTRA_GROUP_CONVERSATION_ADDMEMBER, mAddMember);

                CommonUtils.changeActivityForResult(mActivity, ContactIMSearchActivity.class, empnamebundle,3);
                break;
            case R.id.type_jobempname_lay:
                Bundle jobempnamebundle = new Bundle();
                jobempnamebundle.putString("searchType", "2");
                jobempnamebundle.putString("pageType", "contactFragment");
                jobempnamebundle.putBoolean(EXTRA_IS_LOOK_OTHERPEOPLE_SCUDULE, mIsLookOtherPeopleScudule);
                jobempnamebundle.putBoolean(EXTRA_START_CHAT, mStartChat);
                jobempnamebundle.putBoolean(EXTRA_START_GROUP_CHAT, mStartGroupChat);
                jobempnamebundle.putBoolean(EXTRA_GROUP_CONVERSATION_ADDMEMBER, mAddMember);
                // Started with request code 3, so onActivityResult reloads the strip when it
                // returns.
                CommonUtils.changeActivityForResult(mActivity, ContactIMSearchActivity.class, jobempnamebundle, 3);
                break;
            case R.id.type_deptname_lay:
                Bundle deptnamebundle = new Bundle();
                deptnamebundle.putString("searchType", "4");
                deptnamebundle.putString("pageType", "contactFragment");
                deptnamebundle.putBoolean(EXTRA_IS_LOOK_OTHERPEOPLE_SCUDULE, mIsLookOtherPeopleScudule);
                deptnamebundle.putBoolean(EXTRA_START_CHAT, mStartChat);
                deptnamebundle.putBoolean(EXTRA_START_GROUP_CHAT, mStartGroupChat);
                deptnamebundle.putBoolean(EXTRA_GROUP_CONVERSATION_ADDMEMBER, mAddMember);
                CommonUtils.changeActivityForResult(mActivity, ContactIMSearchActivity.class, deptnamebundle ,3);
                break;
            case R.id.type_phonename_lay:
                Bundle phonenamebundle = new Bundle();
                phonenamebundle.putString("searchType", "3");
                phonenamebundle.putString("pageType", "contactFragment");
                phonenamebundle.putBoolean(EXTRA_IS_LOOK_OTHERPEOPLE_SCUDULE, mIsLookOtherPeopleScudule);
                phonenamebundle.putBoolean(EXTRA_START_CHAT, mStartChat);
                phonenamebundle.putBoolean(EXTRA_START_GROUP_CHAT, mStartGroupChat);
                phonenamebundle.putBoolean(EXTRA_GROUP_CONVERSATION_ADDMEMBER, mAddMember);
                CommonUtils.changeActivityForResult(mActivity, ContactIMSearchActivity.class, phonenamebundle ,3);
                break;
        }

    }

    /**
     * Posts the selected contacts, converted by ContactUtils.getAddMemberParams, together with
     * ContactFragment.contactGroupIdStr as the group id. Only requestSuccess is overridden, and
     * this screen stays open until it runs.
     */
    public void addusuallymember() {

        RequestParams params = new RequestParams();
        params.put("userContactGroup", ContactUtils.getAddMemberParams(choiceContactBean));
        params.put("contactGroupId", ContactFragment.contactGroupIdStr);
        IRequest.post(mActivity, URLConstants.CANTACT_ADD_MENBER, Object.class, params, new RequestJsonListener<Object>() {
            @Override
            public void requestSuccess(Object result) {
                // On success this screen and the AddIMUserMemberActivity instance close,
                // RefreshContactEvent is posted, and every activity recorded in
                // ContactFragment.myActivtyList is finished.
                mActivity.finish();

                if (AddIMUserMemberActivity.instance != null) {
                    AddIMUserMemberActivity.instance.finish();
                }
                EventBus.getDefault().post(new RefreshContactEvent());
                Toast.makeText(mActivity,"添加常用联系人成功！",Toast.LENGTH_LONG).show();

                for (Activity act : ContactFragment.myActivtyList) {
                    act.finish();
                }
            }
        });
    }

    /**
     * Rebuilds the strip from the shared store and restyles the confirm button. When the store is
     * null the previous snapshot is kept, which before any reload is the empty list created with
     * the field.
     */
    public void updataUI(){

        if(AddIMUserMemberActivity.dataHelperDao != null ){
            choiceContactBean = AddIMUserMemberActivity.dataHelperDao.selectSysMeData();

        }

        // A new adapter is created on every call instead of refreshing the old one, so the strip
        // always shows exactly the current snapshot.
        chioceadapter = new UserMemberChioceAdapter(mActivity, choiceContactBean);
        recycler_view.setAdapter(chioceadapter);

        // Both branches keep the label "确定"; only the background and text colour show whether
        // anything is selected. For example, with 0 entries the button is grey, and tapping it
        // shows the prompt from onClick.
        if (choiceContactBean.size() > 0) {
            addusermember_chioce_name.setBackgroundResource(R.drawable.button_line_normal);
            addusermember_chioce_name.setTextColor(getResources().getColor(R.color.red));
            addusermember_chioce_name.setText("确定");
        } else {
            addusermember_chioce_name.setBackgroundResource(R.drawable.button_line_disabled);
            addusermember_chioce_name.setTextColor(getResources().getColor(R.color.gray_text1));
            addusermember_chioce_name.setText("确定");

        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request and result codes are ignored, so any returning screen triggers a strip
        // reload. This keeps the strip in step with selections changed in the screens opened
        // above, which share the store.
        super.onActivityResult(requestCode, resultCode, data);
        updataUI();
    }
}
