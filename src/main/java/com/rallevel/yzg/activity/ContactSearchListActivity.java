/*
 * Runs a contact search screen: the query goes to SearchContactPresenter, and the employee, job
 * and department matches that come back fill three stacked list sections. A search starts from the
 * keyboard search action, from the cancel/search button or from a speech result, and each of these
 * calls getSearchListData. The presenter answers through the ISearchContactView callbacks, mainly
 * getSearchlistDataSuccess, which builds the adapters and sets which sections show. The launch
 * flags read in initData are passed on to every screen opened from here: contact rows (through the
 * presenter), department pages, "more" lists and the four search-type entries. An OK result from a
 * "more" screen is handed back to this screen's caller.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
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
import com.rallevel.yzg.tools.HttpUtil;
import com.rallevel.yzg.tools.SpeechRecognizerTool;
import com.rallevel.yzg.view.ISearchContactView;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人搜索列表界面
 */
@NBSInstrumented
public class ContactSearchListActivity extends BaseActivity implements ISearchContactView, View.OnClickListener, SpeechRecognizerTool.ResultsCallback {

  /**
   * Created in every onStart and destroyed in every onStop, so speech input works only while the
   * screen is visible.
   */
  private SpeechRecognizerTool mSpeechRecognizerTool;

  private EditText search_et_input;

  private int page;
  /**
   * The current query, written by the text watcher, the search button, the keyboard action,
   * onClick and the voice callback. After a search returns, each section adapter's updateListView
   * also receives it.
   */
  private String searchText;

  /**
   * 点击进入IM的条目所在页面的类型
   */
  private String pageType;
  /**
   * 是否是查看其他人的日程
   */
  public static final String EXTRA_IS_LOOK_OTHERPEOPLE_SCUDULE = "EXTRA_IS_LOOK_OTHERPEOPLE_SCUDULE";
  /**
   * Copied from the launch intent in initData. Like mStartChat and mStartChatContent, it goes to
   * the presenter on contact clicks and into every bundle for child screens.
   */
  private boolean mIsLookOtherPeopleScudule = false;

  /**
   * 是否是点击答复
   */
  public static final String EXTRA_START_CHAT = "extra_start_chat";
  private boolean mStartChat = false;

  public static final String EXTRA_START_CHAT_CONTENT = "extra_start_chat_content";
  public String mStartChatContent = "";

  ListView contactListview;
  ContactListviewAdapter emplistAdapter;
  /**
   * Filled by showSearchContact. The item click handlers only log it and read their rows from
   * empListBean and jobempListBean instead.
   */
  private List<ContactBean> data;
  ContactSearchListBean contactSearchListBean;
  /**
   * Replaced with a new empty list on every getSearchlistDataSuccess, then with the server list
   * when that list is non-empty. A click position therefore indexes the same list the adapter was
   * built on.
   */
  List<ContactBean> empListBean;
  LinearLayout emplistLay;
  LinearLayout jobempListLay;
  LinearLayout deptlistLay;
  RelativeLayout emplistMoreLay;
  RelativeLayout jobEmplistMoreLay;
  RelativeLayout deptListMoreLay;
  ContactListviewAdapter jobEmplistAdapter;
  ListView jobempListListview;
  List<ContactBean> jobempListBean;
  ListView deptlistListview;
  List<ContactSearchDeptListBean> deptListBeen;
  DeptListviewAdapter deptListviewAdapter;
  LinearLayout empnameLay;
  LinearLayout jobempnameLay;
  LinearLayout deptnameLay;
  LinearLayout phonenameLay;
  private TextView tv_cancel;
  private ImageView speechImgview;
  private LinearLayout ll_nodata;
  private LinearLayout searchlist_havedata;
  private SearchContactPresenter searchContactPresenter;
  /**
   * 点击横条目的activity
   */
  public Activity mActivity = this;

  @Override
  public void initView() {
    // The layout must be set before any findViewById lookup below, or each lookup returns null.
    setContentView(R.layout.activity_contact_searchlist_layout);
    mSpeechRecognizerTool = new SpeechRecognizerTool(this);
    search_et_input = (EditText) findViewById(R.id.search_et_input);
    searchlist_havedata = (LinearLayout) findViewById(R.id.searchlist_havedata);
    ll_nodata = (LinearLayout) findViewById(R.id.ll_searchnodata);
    tv_cancel = (TextView) findViewById(R.id.tv_cancel);
    // Null when the caller passed no pageType. It is forwarded as is to the presenter and to the
    // "more" bundles.
    pageType = getIntent().getStringExtra("pageType");
    //通讯录
    emplistLay = (LinearLayout) findViewById(R.id.emplist_lay);
    contactListview = (ListView) findViewById(R.id.emplist_listview);
    emplistMoreLay = (RelativeLayout) findViewById(R.id.emplist_more);
    //岗位搜索
    jobempListLay = (LinearLayout) findViewById(R.id.jobempList_lay);
    jobempListListview = (ListView) findViewById(R.id.jobempList_listview);
    jobEmplistMoreLay = (RelativeLayout) findViewById(R.id.jobempList_more);
    //部门
    deptlistLay = (LinearLayout) findViewById(R.id.deptlist_lay);
    deptlistListview = (ListView) findViewById(R.id.deptlist_listview);
    deptListMoreLay = (RelativeLayout) findViewById(R.id.deptlist_more);
    //四个入口
    empnameLay = (LinearLayout) findViewById(R.id.type_empname_lay);
    jobempnameLay = (LinearLayout) findViewById(R.id.type_jobempname_lay);
    deptnameLay = (LinearLayout) findViewById(R.id.type_deptname_lay);
    phonenameLay = (LinearLayout) findViewById(R.id.type_phonename_lay);

    speechImgview = (ImageView) findViewById(R.id.search_et_speech);
  }

  @Override
  public void initData() {
    Intent intent = getIntent();
    // Each flag is overwritten only when its extra is present, so a missing extra keeps the
    // field's initial value.
    if (intent.hasExtra(EXTRA_IS_LOOK_OTHERPEOPLE_SCUDULE)) {
      mIsLookOtherPeopleScudule = getIntent().getBooleanExtra(
          EXTRA_IS_LOOK_OTHERPEOPLE_SCUDULE, false);
    }

    if (intent.hasExtra(EXTRA_START_CHAT)) {
      mStartChat = getIntent().getBooleanExtra(EXTRA_START_CHAT, false);
    }
    if (intent.hasExtra(EXTRA_START_CHAT_CONTENT)) {
      mStartChatContent = getIntent().getStringExtra(EXTRA_START_CHAT_CONTENT);
    }

    // Created before any search can run, because showSearchContact clears and appends to this
    // list.
    data = new ArrayList<ContactBean>();
    searchContactPresenter = new SearchContactPresenter(this, (ISearchContactView) this);
  }

  @Override
  protected void onStart() {
    super.onStart();
    mSpeechRecognizerTool.createTool();
  }

  @Override
  protected void onStop() {
    super.onStop();
    mSpeechRecognizerTool.destroyTool();
  }

  @Override
  public void initListener() {
    search_et_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {

          // Trims the text and removes single quotes. For example, input made only of spaces and
          // quotes becomes empty, no search is sent, and the method returns false so the action is
          // not consumed.
          searchText = search_et_input.getText().toString().trim().replace("'", "");
          if (!"".equals(searchText)) {
            // Uses the same arguments as the button and voice paths, so all three ways of
            // searching ask the presenter for the same kind of result.
            searchContactPresenter.getSearchListData(searchText, "1", "3");
            return true;
          } else {
            return false;
          }
        }
        return false;
      }
    });

    tv_cancel.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        // tv_cancel doubles as the search button: with text present it repeats the search,
        // otherwise it closes the screen. searchText here comes from the text watcher, so it is
        // trimmed and quote-stripped before searching, as on the keyboard path.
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

    contactListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ContactBean model = new ContactBean();
        model = empListBean.get(position);
        LogUtils.d("parent", "data===>" + data);
        // The position indexes empListBean, the list the employee adapter was built on. The
        // presenter decides what to open from the contact and the forwarded flags.
        searchContactPresenter.searchContactIMItemClick(model, pageType,
            mIsLookOtherPeopleScudule, mStartChat, mStartChatContent);
      }
    });

    jobempListListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ContactBean model = new ContactBean();
        // Same as the employee list, but indexing jobempListBean, which backs the job section's
        // adapter.
        model = jobempListBean.get(position);
        LogUtils.d("parent", "data===>" + data);
        searchContactPresenter.searchContactIMItemClick(model, pageType,
            mIsLookOtherPeopleScudule, mStartChat, mStartChatContent);
      }
    });

    deptlistListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Opens the department home page with the department's id, its short name and the three
        // forwarded flags, with a slide-in-from-right animation.
        ContactSearchDeptListBean onebean = deptListBeen.get(position);
        Bundle bundle = new Bundle();
        bundle.putString("id", onebean.getId());
        bundle.putString("name", onebean.getDeptShortName());
        bundle.putBoolean(EXTRA_IS_LOOK_OTHERPEOPLE_SCUDULE, mIsLookOtherPeopleScudule);
        bundle.putBoolean(EXTRA_START_CHAT, mStartChat);
        bundle.putString(EXTRA_START_CHAT_CONTENT, mStartChatContent);

        CommonUtils.changeActivity(ContactSearchListActivity.this, DeptHomeActivity.class, bundle);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
      }
    });

    search_et_input.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      @SuppressLint("ResourceAsColor")
      public void afterTextChanged(Editable s) {
        // Stores the raw, untrimmed text; the click paths trim it again. The label flips so
        // tv_cancel's click handler and the user agree on its role. For example, typing "a" gives
        // red 搜索, and clearing the field gives gray 取消.
        searchText = s.toString();
        if (CommonUtils.isNotEmpty(s) && s.length() > 0) {
          tv_cancel.setText("搜索");
          tv_cancel.setTextColor(getResources().getColor(R.color.red));
        } else {
          tv_cancel.setText("取消");
          tv_cancel.setTextColor(getResources().getColor(R.color.gray_text3));
        }
      }
    });

    // All of these route to this activity's onClick(View), which switches on the view id.
    emplistMoreLay.setOnClickListener(this);
    jobEmplistMoreLay.setOnClickListener(this);
    deptListMoreLay.setOnClickListener(this);
    empnameLay.setOnClickListener(this);
    jobempnameLay.setOnClickListener(this);
    deptnameLay.setOnClickListener(this);
    phonenameLay.setOnClickListener(this);

    speechImgview.setOnClickListener(this);
  }


  @Override
  public void showSearchContact(List<ContactBean> result) {
    // On page 1 the result replaces data and sets both result containers. Any other page value
    // appends, and that branch expects result to be non-null.
    if (page == 1) {
      if (result == null || result.size() == 0) {
        ll_nodata.setVisibility(View.VISIBLE);
        searchlist_havedata.setVisibility(View.VISIBLE);
        data.clear();
      } else {
        data.clear();
        data.addAll(result);
        LogUtils.d("result---", "result====>" + result);
        ll_nodata.setVisibility(View.GONE);
        searchlist_havedata.setVisibility(View.GONE);
      }
    } else {
      data.addAll(result);
    }
  }

  @Override
  public void getSearchlistDataSuccess(ContactSearchListBean contactSearchList) {
    contactSearchListBean = contactSearchList;
    if (contactSearchListBean != null) {
      // Each log line reports the size of one list, with a null list counted as 0.
      LogUtils.d("", "getDeptList==>" + (contactSearchListBean.getDeptList() == null ? 0 : contactSearchListBean.getDeptList().size()));
      LogUtils.d("", "getEmpList==>" + (contactSearchListBean.getEmpList() == null ? 0 : contactSearchListBean.getEmpList().size()));
      LogUtils.d("", "getJobEmpList==>" + (contactSearchListBean.getJobEmpList() == null ? 0 : contactSearchListBean.getJobEmpList().size()));
    }
    // Fresh empty lists stop a section that is empty this time from keeping rows from an earlier
    // search.
    empListBean = new ArrayList<>();
    jobempListBean = new ArrayList<>();
    deptListBeen = new ArrayList<>();
    if (CommonUtils.isNotEmpty(contactSearchListBean)) {
      ll_nodata.setVisibility(View.GONE);
      searchlist_havedata.setVisibility(View.VISIBLE);
      //搜索无数据标志
      int visbilityOrGone = 0;
      if (CommonUtils.isNotEmpty(contactSearchListBean.getEmpList())) {
        emplistLay.setVisibility(View.VISIBLE);
        empListBean = contactSearchListBean.getEmpList();
        emplistAdapter = new ContactListviewAdapter(this, empListBean);
        contactListview.setAdapter(emplistAdapter);
        // Passes the query to the adapter after setAdapter, so the rows use the text that produced
        // this result.
        emplistAdapter.updateListView(searchText);
        HttpUtil.setListViewHeightBasedOnChildren(contactListview);

        // The "more" row shows only when the section has three or more rows. With 2 employees it
        // is hidden, and with 5 departments it is shown.
        if (empListBean.size() >= 3) {
          emplistMoreLay.setVisibility(View.VISIBLE);
        } else {
          emplistMoreLay.setVisibility(View.GONE);
        }
      } else {
        emplistLay.setVisibility(View.GONE);
        visbilityOrGone++;
      }
      if (CommonUtils.isNotEmpty(contactSearchListBean.getJobEmpList())) {
        jobempListLay.setVisibility(View.VISIBLE);
        jobempListBean = contactSearchListBean.getJobEmpList();
        jobEmplistAdapter = new ContactListviewAdapter(this, jobempListBean);
        jobempListListview.setAdapter(jobEmplistAdapter);
        jobEmplistAdapter.updateListView(searchText);
        HttpUtil.setListViewHeightBasedOnChildren(jobempListListview);
        if (jobempListBean.size() >= 3) {
          jobEmplistMoreLay.setVisibility(View.VISIBLE);
        } else {
          jobEmplistMoreLay.setVisibility(View.GONE);
        }
      } else {
        jobempListLay.setVisibility(View.GONE);
        visbilityOrGone++;
      }
      if (CommonUtils.isNotEmpty(contactSearchListBean.getDeptList())) {
        deptlistLay.setVisibility(View.VISIBLE);
        deptListBeen = contactSearchListBean.getDeptList();
        deptListviewAdapter = new DeptListviewAdapter(this, deptListBeen);
        deptlistListview.setAdapter(deptListviewAdapter);
        deptListviewAdapter.updateListView(searchText);
        HttpUtil.setListViewHeightBasedOnChildren(deptlistListview);
        // Same threshold as the other two sections: a size of 3 or more shows the department
        // "more" row.
        if (deptListBeen.size() >= 3) {
          deptListMoreLay.setVisibility(View.VISIBLE);
        } else {
          deptListMoreLay.setVisibility(View.GONE);
        }
      } else {
        deptlistLay.setVisibility(View.GONE);
        visbilityOrGone++;
      }
      LogUtils.d("visbilityOrGone==>", "visbilityOrGone==>" + visbilityOrGone);
      // All three sections were empty, so the no-data view is shown instead of blank space.
      if (visbilityOrGone == 3) {
        ll_nodata.setVisibility(View.VISIBLE);
        searchlist_havedata.setVisibility(View.VISIBLE);
      }
    } else {
      // A null or empty bean is treated like a search with no matches.
      ll_nodata.setVisibility(View.VISIBLE);
      searchlist_havedata.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void getSearchlistDataErorr(VolleyError e) {
    // A network error shows the same no-data view as an empty result.
    ll_nodata.setVisibility(View.VISIBLE);
    searchlist_havedata.setVisibility(View.VISIBLE);
  }

  /**
   * Required by ISearchContactView; this screen takes no action on department, employee or error
   * callbacks other than the combined search ones.
   */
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

    // Reads and cleans the input again on every click, including the entry and speech buttons,
    // which do not use it.
    searchText = search_et_input.getText().toString().trim().replace("'", "");

    switch (v.getId()) {
      // The three "more" cases start ContactSearchListMoreActivity for a result with request code
      // 1. They pass searchType "1", "2" and "3" for the employee, job and department sections,
      // and onActivityResult handles the returned result.
      case R.id.emplist_more:
        Bundle empbundle = new Bundle();
        empbundle.putString("searchText", searchText);
        empbundle.putString("searchType", "1");
        empbundle.putString("pageType", pageType);
        empbundle.putBoolean(EXTRA_IS_LOOK_OTHERPEOPLE_SCUDULE, mIsLookOtherPeopleScudule);
        empbundle.putBoolean(EXTRA_START_CHAT, mStartChat);
        empbundle.putString(EXTRA_START_CHAT_CONTENT, mStartChatContent);
        CommonUtils.changeActivityForResult(ContactSearchListActivity.this, ContactSearchListMoreActivity.class, empbundle, 1);
        break;
      case R.id.jobempList_more:
        Bundle jobbundle = new Bundle();
        jobbundle.putString("searchText", searchText);
        jobbundle.putString("searchType", "2");
        jobbundle.putString("pageType", pageType);
        jobbundle.putBoolean(EXTRA_IS_LOOK_OTHERPEOPLE_SCUDULE, mIsLookOtherPeopleScudule);
        jobbundle.putBoolean(EXTRA_START_CHAT, mStartChat);
        jobbundle.putString(EXTRA_START_CHAT_CONTENT, mStartChatContent);
        CommonUtils.changeActivityForResult(ContactSearchListActivity.this, ContactSearchListMoreActivity.class, jobbundle, 1);
        break;
      case R.id.deptlist_more:
        Bundle deptbundle = new Bundle();
        deptbundle.putString("searchText", searchText);
        deptbundle.putString("searchType", "3");
        deptbundle.putString("pageType", pageType);
        deptbundle.putBoolean(EXTRA_IS_LOOK_OTHERPEOPLE_SCUDULE, mIsLookOtherPeopleScudule);
        deptbundle.putBoolean(EXTRA_START_CHAT, mStartChat);
        deptbundle.putString(EXTRA_START_CHAT_CONTENT, mStartChatContent);
        CommonUtils.changeActivityForResult(ContactSearchListActivity.this, ContactSearchListMoreActivity.class, deptbundle, 1);
        break;
      // The four entry cases open ContactSearchActivity without searchText and with pageType fixed
      // to "contactFragment". Here the department entry sends "4" and the phone entry sends "3",
      // unlike the "more" lists, where "3" is the department section.
      case R.id.type_empname_lay:
        Bundle empnamebundle = new Bundle();
        empnamebundle.putString("searchType", "1");
        empnamebundle.putString("pageType", "contactFragment");
        empnamebundle.putBoolean(EXTRA_IS_LOOK_OTHERPEOPLE_SCUDULE, mIsLookOtherPeopleScudule);
        empnamebundle.putBoolean(EXTRA_START_CHAT, mStartChat);
        empnamebundle.putString(EXTRA_START_CHAT_CONTENT, mStartChatContent);
        CommonUtils.changeActivity(mActivity, ContactSearchActivity.class, empnamebundle);
        break;
      case R.id.type_jobempname_lay:
        Bundle jobempnamebundle = new Bundle();
        jobempnamebundle.putString("searchType", "2");
        jobempnamebundle.putString("pageType", "contactFragment");
        jobempnamebundle.putBoolean(EXTRA_IS_LOOK_OTHERPEOPLE_SCUDULE, mIsLookOtherPeopleScudule);
        jobempnamebundle.putBoolean(EXTRA_START_CHAT, mStartChat);
        jobempnamebundle.putString(EXTRA_START_CHAT_CONTENT, mStartChatContent);
        CommonUtils.changeActivity(mActivity, ContactSearchActivity.class, jobempnamebundle);
        break;
      case R.id.type_deptname_lay:
        Bundle deptnamebundle = new Bundle();
        deptnamebundle.putString("searchType", "4");
        deptnamebundle.putString("pageType", "contactFragment");
        deptnamebundle.putBoolean(EXTRA_IS_LOOK_OTHERPEOPLE_SCUDULE, mIsLookOtherPeopleScudule);
        deptnamebundle.putBoolean(EXTRA_START_CHAT, mStartChat);
        deptnamebundle.putString(EXTRA_START_CHAT_CONTENT, mStartChatContent);
        CommonUtils.changeActivity(mActivity, ContactSearchActivity.class, deptnamebundle);
        break;
      case R.id.type_phonename_lay:
        Bundle phonenamebundle = new Bundle();
        phonenamebundle.putString("searchType", "3");
        phonenamebundle.putString("pageType", "contactFragment");
        phonenamebundle.putBoolean(EXTRA_IS_LOOK_OTHERPEOPLE_SCUDULE, mIsLookOtherPeopleScudule);
        phonenamebundle.putBoolean(EXTRA_START_CHAT, mStartChat);
        phonenamebundle.putString(EXTRA_START_CHAT_CONTENT, mStartChatContent);
        CommonUtils.changeActivity(mActivity, ContactSearchActivity.class, phonenamebundle);
        break;
      case R.id.search_et_speech:
        // Passes this activity as the ResultsCallback, so recognized text comes back through
        // onResults.
        mSpeechRecognizerTool.startASR(this);
        break;
      default:
        break;
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // A contact picked on a "more" list goes back to this screen's caller.
    if (resultCode == RESULT_OK && data != null) {
      // The request code is not checked, so any child that returns RESULT_OK with a non-null
      // intent also closes this screen and passes that intent up.
      setResult(RESULT_OK, data);
      finish();
    }
  }

  @Override
  public void onResults(String result) {
    // setText fires the text watcher, which stores the same text and switches the button to its
    // search role. The spoken result is searched without the trim and quote removal that the typed
    // paths apply.
    search_et_input.setText(result);
    searchText = result;
    searchContactPresenter.getSearchListData(searchText, "1", "3");
  }
}
