/*
 * Runs a contact search screen whose mode comes from the intent's searchType: "4" searches
 * departments and any other value searches employees. A typed IME search action, the cancel/search
 * button, a speech result and a pull-up all lead to getsearchDeptData, which asks
 * SearchContactPresenter for one page of results. The presenter calls back into the
 * ISearchContactView methods, which replace or extend the shared list, refresh the adapter, toggle
 * the no-data panel and switch pull-up paging on or off from the batch size. The fields page,
 * searchText and searchedText carry the paging state between these callbacks. initData relies on
 * initView having already set listview and searchType.
 */
package com.rallevel.yzg.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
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
import com.rallevel.yzg.adapter.ContactListviewAdapter;
import com.rallevel.yzg.adapter.DeptListviewAdapter;
import com.rallevel.yzg.bean.ContactBean;
import com.rallevel.yzg.bean.ContactSearchDeptListBean;
import com.rallevel.yzg.bean.ContactSearchListBean;
import com.rallevel.yzg.presenter.SearchContactPresenter;
import com.rallevel.yzg.tools.SpeechRecognizerTool;
import com.rallevel.yzg.view.ISearchContactView;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索页面
 */
@NBSInstrumented
public class ContactSearchActivity extends BaseActivity implements ISearchContactView, SpeechRecognizerTool.ResultsCallback, View.OnClickListener {

    /**
     * Single list view used by both modes; initData attaches either the department or the employee
     * adapter to it.
     */
    private PullToRefreshListView listview;
    private List<ContactBean> emplistData;
    private ContactListviewAdapter emplistAdapter;

    public static final String EXTRA_START_CHAT_CONTENT = "extra_start_chat_content";
    private LinearLayout ll_nodata;
    /**
     * Latest query text; the TextWatcher stores it raw, while the search paths store a trimmed,
     * quote-stripped copy.
     */
    private String searchText;
    /**
     * Query of the last first-page request, so a pull-up keeps paging that query even if the box
     * has been edited since.
     */
    private String searchedText;
    private String searchType;
    private EditText search_et_input;
    private ImageView nodataImg;
    private TextView nodataTxt;
    /**
     * One-based page of the latest request; raised before a pull-up request and lowered again when
     * that request fails.
     */
    private int page;
    /**
     * Read from the intent and only forwarded to the presenter when an employee row is clicked.
     */
    private String pageType;
    private SearchContactPresenter searchContactPresenter;
    private SpeechRecognizerTool mSpeechRecognizerTool;
    private ImageView speechImgview;
    public static final String EXTRA_IS_LOOK_OTHERPEOPLE_SCUDULE = "EXTRA_IS_LOOK_OTHERPEOPLE_SCUDULE";
    public static final String EXTRA_START_CHAT = "extra_start_chat";
    /**
     * These three values are read from the intent and forwarded unchanged to the next screen or to
     * the presenter.
     */
    private boolean mIsLookOtherPeopleScudule = false;
    private boolean mStartChat = false;
    public String mStartChatContent = "";
    private TextView tv_cancel;
    /**
     * Holds the activity for the anonymous listeners, where this refers to the listener instead.
     */
    public Activity mActivity = this;

    @Override
    public void initView() {
        setContentView(R.layout.activity_contact_search);
        mSpeechRecognizerTool = new SpeechRecognizerTool(this);
        listview = (PullToRefreshListView) findViewById(R.id.listview);
        search_et_input = (EditText) findViewById(R.id.search_et_input);
        ll_nodata = (LinearLayout) findViewById(R.id.ll_nodata);
        nodataImg = (ImageView) findViewById(R.id.contact_search_img);
        nodataTxt = (TextView) findViewById(R.id.contact_search_txt);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        pageType = getIntent().getStringExtra("pageType");
        searchType = getIntent().getStringExtra("searchType");
        speechImgview = (ImageView) findViewById(R.id.search_et_speech);
        LogUtils.d("pageType", "pageType===>" + pageType);
        // searchType picks the hint image and text on the no-data panel; a missing or other value
        // leaves the layout's defaults.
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

    /**
     * Backing list for the department adapter; only filled when searchType is "4".
     */
    List<ContactSearchDeptListBean> deptListData;
    DeptListviewAdapter deptListviewAdapter;

    @Override
    public void initData() {
        Intent intent = getIntent();
        // hasExtra guards keep the field defaults (false or empty) when the caller omits an extra.
        if (intent.hasExtra(EXTRA_IS_LOOK_OTHERPEOPLE_SCUDULE)) {
            mIsLookOtherPeopleScudule = intent.getBooleanExtra(EXTRA_IS_LOOK_OTHERPEOPLE_SCUDULE, false);
            LogUtils.d("mIsLookOther", "pageType===>" + mIsLookOtherPeopleScudule);
        }
        if (intent.hasExtra(EXTRA_START_CHAT)) {
            mStartChat = intent.getBooleanExtra(EXTRA_START_CHAT, false);
            LogUtils.d("mStartChat", "mStartChat===>" + mStartChat);
        }
        if (intent.hasExtra(EXTRA_START_CHAT_CONTENT)) {
            mStartChatContent = intent.getStringExtra(EXTRA_START_CHAT_CONTENT);
        }

        // Both lists are created, but only the adapter matching searchType is built, so each
        // result handler serves only its own mode.
        emplistData = new ArrayList<>();
        deptListData = new ArrayList<>();
        if ("4".equals(searchType)) {
            deptListviewAdapter = new DeptListviewAdapter(this, deptListData);
            listview.setAdapter(deptListviewAdapter);
            // Paging stays off until changeRefreshMode sees a full enough batch.
            listview.setMode(PullToRefreshBase.Mode.DISABLED);
            deptListviewAdapter.updateListView(searchText);
        } else {
            emplistAdapter = new ContactListviewAdapter(this, emplistData);
            listview.setAdapter(emplistAdapter);
            emplistAdapter.updateListView(searchText);
            listview.setMode(PullToRefreshBase.Mode.DISABLED);
        }
        // The activity is passed twice; it also receives the ISearchContactView result callbacks.
        searchContactPresenter = new SearchContactPresenter(this, this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The recognizer lives from onStart to onStop, so startASR is only used while the screen
        // is visible.
        mSpeechRecognizerTool.createTool();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mSpeechRecognizerTool.destroyTool();
    }

    @Override
    public void initListener() {
        speechImgview.setOnClickListener(this);
        //上拉加载
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pre-increment means page 1 becomes 2 before the request, and it pages
                // searchedText rather than the box's current text.
                getsearchDeptData(searchedText, ++page);
            }
        });
        //输入框点击搜索事件监听
        search_et_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    // Trims and removes single quotes, e.g. " O'Neil " becomes "ONeil"; text that
                    // ends up empty returns false so the keyboard handles the action itself.
                    searchText = search_et_input.getText().toString().trim().replace("'", "");
                    if (!"".equals(searchText)){
                        page = 1;
                        getsearchDeptData(searchText, page);
                        return true;
                    }
                    return false;
                }
                return false;
            }
        });
        //输入框文本监听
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
                // This keeps the raw text; the cancel button trims and quote-strips it before searching.
                searchText = editable.toString();
                // Non-empty text turns the button into a red search action; empty text turns it
                // back into a gray cancel.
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
            public void onClick(View v) {
                // Trace enter and exit calls bracket the handler body.
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // The check uses the raw stored text, then the box is re-read and cleaned; if only
                // spaces or quotes were typed, the cleaned text is empty and the tap neither
                // searches nor closes.
                if (CommonUtils.isNotEmpty(searchText) && searchText.length() > 0) {
                    String text = search_et_input.getText().toString().trim().replace("'", "");
                    if (!"".equals(text)) {
                        searchText = text;
                        page = 1;
                        getsearchDeptData(searchText, page);
                    }
                } else {
                    // With nothing typed, the button acts as cancel and closes the screen.
                    finish();
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        //item点击事件处理
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                if ("4".equals(searchType)) {
                    // Positions from the pull-to-refresh list count its header row, so row data
                    // sits at position - 1.
                    ContactSearchDeptListBean onebean = deptListData.get(position - 1);
                    Bundle bundle = new Bundle();
                    bundle.putString("id", onebean.getId());
                    bundle.putString("name", onebean.getDeptShortName());
                    bundle.putBoolean(EXTRA_IS_LOOK_OTHERPEOPLE_SCUDULE, mIsLookOtherPeopleScudule);
                    bundle.putBoolean(EXTRA_START_CHAT, mStartChat);
                    bundle.putString(EXTRA_START_CHAT_CONTENT, mStartChatContent);
                    // The bundle passes the department's id and short name plus the three
                    // forwarded flags to the department screen.
                    CommonUtils.changeActivity(mActivity, DeptHomeActivity.class, bundle);
                    overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                } else {
                    ContactBean model = new ContactBean();
                    model = emplistData.get(position - 1);
                    LogUtils.d("parent", "data===>" + emplistData);
                    // The presenter decides what a tapped employee leads to, using pageType and
                    // the forwarded flags.
                    searchContactPresenter.searchContactIMItemClick(model, pageType, mIsLookOtherPeopleScudule, mStartChat, mStartChatContent);
                }
                NBSEventTraceEngine.onItemClickExit();
            }
        });

    }

    /**
     * Serves both modes: page 1 records the query for later pull-ups, departments get the page as
     * a string, and employees get the search type and an int page.
     */
    public void getsearchDeptData(String searchText, int page) {
        if (page == 1) {
            searchedText = searchText;
        }

        Log.e("searchText", "searchText===>" + searchText);
        Log.e("page", "page===>" + page);
        Log.e("searchType", "searchType===>" + searchType);
        if ("4".equals(searchType)) {
            searchContactPresenter.getSearchDeptListData(searchText, "" + page);
        } else {
            searchContactPresenter.getSearchEmpListData(searchType, searchText, page);
        }
    }

    @Override
    public void showSearchContact(List<ContactBean> result) {

        // The first page replaces the list and shows or hides the no-data panel; later pages end
        // the refresh spinner and append.
        if (page == 1) {
            if (result == null || result.size() == 0) {
                ll_nodata.setVisibility(View.VISIBLE);
                emplistData.clear();
            } else {
                emplistData.clear();
                emplistData.addAll(result);
                LogUtils.d("result---", "result====>" + result);
                ll_nodata.setVisibility(View.GONE);
            }
        } else {
            listview.onRefreshComplete();
            emplistData.addAll(result);
        }
        emplistAdapter.notifyDataSetChanged();
        // The size of this batch alone decides whether more pages can be pulled.
        changeRefreshMode(result.size());
    }

    @Override
    public void getSearchlistDataSuccess(ContactSearchListBean contactSearchListBean) {
    }

    @Override
    public void getSearchlistDataErorr(VolleyError e) {
    }

    List<ContactSearchDeptListBean> deptListBeen;

    @Override
    public void getDeptlistDataSuccess(List<ContactSearchDeptListBean> deptListBeens) {
        // Stores the batch in a field so setDeptlistBeanData can read it alongside page.
        deptListBeen = deptListBeens;
        ll_nodata.setVisibility(View.GONE);
        setDeptlistBeanData();
    }

    @Override
    public void getDeptlistDataErorr(VolleyError e) {
        // Ends the spinner and rolls back the page raised by the pull-up, e.g. a failed page 3
        // resets page to 2, so the next pull-up asks for 3 again.
        listview.onRefreshComplete();
        if (page > 1) {
            page--;
        }
        Toast.makeText(this, "加载失败", Toast.LENGTH_SHORT).show();
    }

    List<ContactBean> empListBean;

    @Override
    public void getEmplistDataSuccess(List<ContactBean> deptListBeens) {
        // Stored for setEmpListBeanData, which reads it together with the current page.
        empListBean = deptListBeens;
        Log.e("getEmplistDataSuccess", "getEmplistDataSuccess==>" + empListBean);
        ll_nodata.setVisibility(View.GONE);
        setEmpListBeanData();
    }

    @Override
    public void getEmplistDataErorr(VolleyError e) {
        listview.onRefreshComplete();
        // Same rollback as the department error path, so a failed page can be requested again.
        if (page > 1) {
            page--;
        }
        Toast.makeText(this, "加载失败", Toast.LENGTH_SHORT).show();
    }

    public void setEmpListBeanData() {
        // A non-empty batch replaces the list on page 1 or is appended on later pages, then the
        // adapter gets the merged list with the current searchText.
        if (CommonUtils.isNotEmpty(empListBean)) {
            if (page == 1) {
                if (empListBean == null || empListBean.size() == 0) {
                    emplistData.clear();
                    ll_nodata.setVisibility(View.VISIBLE);
                } else {
                    emplistData.clear();
                    emplistData.addAll(empListBean);
                    LogUtils.d("result---", "result====>" + empListBean);
                    ll_nodata.setVisibility(View.GONE);
                }
            } else {
                listview.onRefreshComplete();
                emplistData.addAll(empListBean);
            }
            emplistAdapter.updataUI(emplistData, searchText);
            changeRefreshMode(empListBean.size());
        } else {
            // An empty first page clears the list and shows the no-data panel; an empty later page
            // only ends the spinner.
            if (page == 1) {
                emplistData.clear();
                emplistAdapter.updataUI(emplistData, searchText);
                ll_nodata.setVisibility(View.VISIBLE);
            } else {
                listview.onRefreshComplete();
            }
            // An empty batch means nothing more to load, so pull-up paging is switched off.
            listview.setMode(PullToRefreshBase.Mode.DISABLED);
        }
    }

    public void setDeptlistBeanData() {
        // Calls size() before the emptiness check, so this method expects deptListBeen to be
        // non-null.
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
            // Merged department rows and the current searchText go to the adapter together.
            deptListviewAdapter.updataUI(deptListData, searchText);
            changeRefreshMode(deptListBeen.size());
        } else {
            if (page == 1) {
                deptListData.clear();
                deptListviewAdapter.updataUI(deptListData, searchText);
                ll_nodata.setVisibility(View.VISIBLE);
            } else {
                listview.onRefreshComplete();
            }
            // Like the employee path, an empty department batch switches pull-up paging off.
            listview.setMode(PullToRefreshBase.Mode.DISABLED);
        }
    }

    private void changeRefreshMode(int size) {
        // A batch of fewer than 20 rows is treated as the last page: 13 rows turn paging off,
        // while 20 rows allow a pull-up for the next page.
        if (size < 20) {
            listview.setMode(PullToRefreshBase.Mode.DISABLED);
        } else {
            listview.setMode(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
        }
    }

    @Override
    public void onResults(String result) {
        // setText fires the TextWatcher, which updates searchText and the button; searchText is
        // then set to the recognized text, which is not trimmed or stripped of quotes like typed
        // input is.
        search_et_input.setText(result);
        searchText = result;
        // A speech result always starts a new search from the first page.
        page = 1;
        getsearchDeptData(searchText, page);
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {

            // Only the speech icon is registered with this listener; the cancel button and list
            // rows have their own listeners.
            case R.id.search_et_speech:
                mSpeechRecognizerTool.startASR(this);
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
