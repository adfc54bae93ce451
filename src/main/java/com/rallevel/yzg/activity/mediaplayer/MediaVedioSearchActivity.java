/*
 * Searches videos by name or initiator and shows the results in pages. The keyboard search key,
 * the cancel/search label and the history grid each start a page-1 query through
 * MediaPlayerPresenter. The presenter answers through DbVedioListSuccess or DbVedioListError, and
 * both end in setPullToRefreshListView. Pages accumulate in dbVedioListallBeans, which the adapter
 * shows and item clicks index, while dbVedioListBean holds only the latest page. Every handler
 * shares pageInt and searchStr, so a new search resets the page to 1 and clears both lists first.
 * Searches are added to a history saved in shared preferences.
 */
package com.rallevel.yzg.activity.mediaplayer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.rallevel.assistproject.utils.AlertDialogUtil;
import com.rallevel.assistproject.utils.CommonUtils;
import com.rallevel.assistproject.utils.LogUtils;
import com.rallevel.assistproject.utils.SharePreferenceUtil;
import com.rallevel.assistproject.utils.ToastUtil;
import com.rallevel.assistproject.wiget.ClearableEditText;
import com.rallevel.yzg.R;
import com.rallevel.yzg.activity.BaseActivity;
import com.rallevel.yzg.adapter.mediaplayer.MediaVediosearchListviewAdapter;
import com.rallevel.yzg.adapter.mediaplayer.SearchhistoryGridViewAdapter;
import com.rallevel.yzg.bean.meidiaplayer.DbVedioListBean;
import com.rallevel.yzg.bean.meidiaplayer.SearchHistoryBean;
import com.rallevel.yzg.model.mediapalyer.SquareViewPagerListenter;
import com.rallevel.yzg.presenter.mediapalyer.MediaPlayerPresenter;
import com.rallevel.yzg.tools.NoScroolGridView;
import com.rallevel.yzg.view.LoadingView;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频搜索页
 */
@NBSInstrumented
public class MediaVedioSearchActivity extends BaseActivity implements SquareViewPagerListenter,View.OnClickListener{

	Activity mActivity=this;
	private ClearableEditText mClearableEditText;
	MediaPlayerPresenter mediaPlayerPresenter;
	MediaVediosearchListviewAdapter mediaVediosearchListviewAdapter;
	PullToRefreshListView pullToRefreshListView;
	NoScroolGridView historyGridview;
	LinearLayout historyLay;
	ImageView historyDel;
	TextView tv_cancel;
	SearchhistoryGridViewAdapter searchhistoryGridViewAdapter;

	/**
	 * Only the most recent page returned by the presenter; its size decides whether pull-up stays
	 * enabled.
	 */
	List<DbVedioListBean> dbVedioListBean=new ArrayList<DbVedioListBean>();
	/**
	 * Every page loaded for the current query, in order. The adapter shows it and item clicks
	 * index into it, so it must be cleared whenever the query changes.
	 */
	List<DbVedioListBean> dbVedioListallBeans=new ArrayList<DbVedioListBean>();

	/**
	 * One-based page number sent with each query, ten rows per page.
	 */
	public int pageInt=1;
	private String searchStr;
	/**
	 * Search history in insertion order, oldest first. It is loaded in initView and rewritten to
	 * shared preferences after every change.
	 */
	List<String> hitoryStrs=new ArrayList<String>();
	SearchHistoryBean searchHistoryBean=new SearchHistoryBean();

	@Override
	public void initView() {
		setContentView(R.layout.activity_mediavedio_search_layout);
		mClearableEditText=(ClearableEditText) findViewById(R.id.search_et_input);
		mediaPlayerPresenter=new MediaPlayerPresenter(this,this);
		pullToRefreshListView= (PullToRefreshListView) findViewById(R.id.mediavediosearch_listview);
		historyGridview= (NoScroolGridView) findViewById(R.id.search_history_gridview);
		historyLay= (LinearLayout) findViewById(R.id.search_history_lay);
		historyDel= (ImageView) findViewById(R.id.search_history_del);
		tv_cancel= (TextView) findViewById(R.id.tv_cancel);
		searchhistoryGridViewAdapter=new SearchhistoryGridViewAdapter(mActivity);
		historyGridview.setAdapter(searchhistoryGridViewAdapter);

		mediaVediosearchListviewAdapter=new MediaVediosearchListviewAdapter(mActivity,dbVedioListallBeans);
		pullToRefreshListView.setAdapter(mediaVediosearchListviewAdapter);
		// Restores the saved history so the grid is filled before any search is made.
		hitoryStrs=SharePreferenceUtil.getStringArray(mActivity,SharePreferenceUtil.SEARCH_HISTORY);
		LogUtils.d("hitoryStrs","hitoryStrs89===>"+hitoryStrs.size());
		searchhistoryGridViewAdapter.setList(hitoryStrs);
		// getData only installs the hint and the keyboard search action; it sends no request.
		getData();
	}

	@Override
	public void initListener() {
		super.initListener();
		historyDel.setOnClickListener(this);
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down restarts the current query from page 1 and empties the adapter first,
				// so stale rows vanish. With no query it just ends the refresh animation.
				pageInt=1;
				dbVedioListBean.clear();
				dbVedioListallBeans.clear();
				mediaVediosearchListviewAdapter.setList(dbVedioListallBeans,searchStr);
				if(CommonUtils.isNotEmpty(searchStr)&&searchStr.toString().trim().length()>0){
					mediaPlayerPresenter.queryDbVedioList("",searchStr,pageInt,10);
				}else{
					pullToRefreshListView.onRefreshComplete();
				}
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-up requests the next page and appends it. The page counter is rolled back
				// if the request fails.
				pageInt++;
				mediaPlayerPresenter.queryDbVedioList("",searchStr,pageInt,10);
			}
		});

		pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				NBSEventTraceEngine.onItemClickEnter(view, position, this);
				// The row position is offset by one from the list index, so position 1 maps to the
				// first loaded video. A row without a channel id does nothing; any other opens the
				// player with request code 6666.
				DbVedioListBean dbVedioBean=dbVedioListallBeans.get(position-1);
				if(CommonUtils.isNotEmpty(dbVedioBean) && CommonUtils.isNotEmpty(dbVedioBean.getChannelId())) {
					Bundle bundle=new Bundle();
					bundle.putSerializable("dbVedioListBean",dbVedioBean);
					CommonUtils.changeActivityForResult(mActivity, PlayMedioPlayerActivity.class, bundle,
							6666);
				}
				NBSEventTraceEngine.onItemClickExit();
			}
		});

		historyGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				NBSEventTraceEngine.onItemClickEnter(view, position, this);
				pageInt=1;
				dbVedioListBean.clear();
				dbVedioListallBeans.clear();
				// Picking a history entry runs that search from page 1 and also writes it into the
				// field. The grid shows the history newest first.
				searchStr=hitoryStrs.get(hitoryStrs.size()-1-position);
				mediaPlayerPresenter.queryDbVedioList("",searchStr,pageInt,10);
				// setText fires the text watcher, whose afterTextChanged clears the result lists
				// again and resets searchStr to the trimmed text after the request has already
				// been sent.
				mClearableEditText.setText(searchStr);
				NBSEventTraceEngine.onItemClickExit();
			}
		});
		tv_cancel.setOnClickListener(this);


		mClearableEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@SuppressLint("ResourceAsColor")
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				// The label doubles as the search button while the field holds non-blank text and
				// as cancel when it is blank; onClick makes the matching choice.
				if(s.toString().trim().length()>0){
					tv_cancel.setText("搜索");
					tv_cancel.setTextColor(getResources().getColor(R.color.red));
				}else{
					tv_cancel.setText("取消");
					tv_cancel.setTextColor(getResources().getColor(R.color.gray_text3));
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Every edit drops the loaded results, so the next search starts from empty lists.
				// Clearing the field brings the history back into view.
				dbVedioListBean.clear();
				dbVedioListallBeans.clear();
				searchStr=s.toString().trim();
				if (searchStr.length()<1){
					historyLay.setVisibility(View.VISIBLE);
					pullToRefreshListView.setVisibility(View.VISIBLE);
					mLoadingView.setLoadingMode(LoadingView.LoadingMode.LOADING_SUCCESS);
				}
			}
		});
	}

	public void getData(){
		mClearableEditText.setHint(String.valueOf("输入视频名称或发起人姓名搜索"));
		mClearableEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// searchStr is only set by the text watcher, so before the first edit it is null
				// and this check still passes; onstartsearch rereads the field anyway. Returning
				// true consumes the key, while false leaves it to the default action.
				if (actionId == EditorInfo.IME_ACTION_SEARCH && !"".equals(searchStr)) {
					dbVedioListBean.clear();
					dbVedioListallBeans.clear();
					onstartsearch();
					return true;
				}
				return false;
			}
		});

	}

	public void onstartsearch(){
		// Apostrophes are removed and whitespace trimmed, so "'a b'" becomes "a b". An empty
		// result shows a toast instead of querying.
		searchStr = mClearableEditText.getText().toString().trim().replace("'","");
		if(CommonUtils.isNotEmpty(searchStr)&&searchStr.toString().trim().length()>0){
			addHistory();
			// a new search starts again from the first page
			pageInt=1;
			mediaPlayerPresenter.queryDbVedioList("",searchStr,pageInt,10);
		}else{
			ToastUtil.showToast(mActivity, "请输入搜索内容");
		}
	}

	/**
	 * Appends searchStr to the history only if no entry equals it exactly, so a repeated query
	 * keeps its old place. The caller must set searchStr first. The whole list is then saved and
	 * pushed to the grid.
	 */
	public void addHistory(){
			if(CommonUtils.isNotEmpty(hitoryStrs)){
				boolean add_allowed=true;
				for(int i=0;i<hitoryStrs.size();i++){
					if(searchStr.equals(hitoryStrs.get(i))){
						add_allowed=false;
					}
				}
				if(add_allowed==true)
					hitoryStrs.add(searchStr);
				}else {
					hitoryStrs.add(searchStr);
				}
			LogUtils.d("hitoryStrs","hitoryStrs159===>"+hitoryStrs.size());
			SharePreferenceUtil.saveStringArray(mActivity,hitoryStrs,SharePreferenceUtil.SEARCH_HISTORY);
			searchhistoryGridViewAdapter.setList(hitoryStrs);
		}

	@Override
	public void DbVedioListSuccess(List<DbVedioListBean> dbVedioListBean) {
		this.dbVedioListBean=new ArrayList<DbVedioListBean>();
		LogUtils.d("dbVedioListBean","dbVedioListBean===>"+dbVedioListBean.size());
		// Keeps the new page on its own for the size test in setPullToRefreshListView and appends
		// it to the running list.
		this.dbVedioListBean=dbVedioListBean;
		dbVedioListallBeans.addAll(dbVedioListBean);
		setPullToRefreshListView();
	}

	public void setPullToRefreshListView()
	{
		// Ends the refresh animation first, since both the success and the error callbacks land
		// here.
		pullToRefreshListView.onRefreshComplete();
		LogUtils.d("dbVedioListallBeans","dbVedioListallBeans===>"+dbVedioListallBeans);
		if(CommonUtils.isNotEmpty(dbVedioListallBeans))
		{
			mediaVediosearchListviewAdapter.setList(dbVedioListallBeans,searchStr);

			// A page shorter than ten means the last page was reached. For example, 7 rows leaves
			// only pull-down, while exactly 10 keeps pull-up on in case another page exists.
			if(dbVedioListBean.size()< 10){
				pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			}else{
				pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
			}
			// Results replace the history panel.
			historyLay.setVisibility(View.GONE);
			pullToRefreshListView.setVisibility(View.VISIBLE);
			mLoadingView.setLoadingMode(LoadingView.LoadingMode.LOADING_SUCCESS);
		}
		else
		{
			// With nothing loaded, both the list and the history are hidden and the no-data state
			// is shown. This also happens after a failed first-page request.
			pullToRefreshListView.setVisibility(View.GONE);
			historyLay.setVisibility(View.GONE);
			mLoadingView.setLoadingMode(LoadingView.LoadingMode.LOADING_NODATA);
		}
	}

	@Override
	public void DbVedioListError(VolleyError e) {
		// The page is rolled back only past page 1, so a failed page-3 load leaves pageInt at 2
		// for the next pull-up. The view is then rebuilt from what was already loaded.
		if(pageInt>1){
			pageInt--;
		}
		ToastUtil.showToast(mActivity, "加载失败，请检查网络");
		setPullToRefreshListView();
	}

	/**
	 * The banner and like callbacks belong to the listener interface and have no effect on this
	 * screen.
	 */
	@Override
	public void BannerListSuccess(List<DbVedioListBean> bannerBeanList) {

	}

	@Override
	public void BannerListError(VolleyError e) {

	}

	@Override
	public void isLikeSuccess(String reSult) {

	}

	@Override
	public void isLikeError(VolleyError e) {

	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()){
			case R.id.search_history_del:

				// History is cleared only after the user confirms. The empty list is saved so the
				// clearing persists.
				AlertDialogUtil.alertDialogWithClickCallBack(this, "确定清空搜索历史记录吗", false, new AlertDialogUtil.OnSureButtonClickListener() {
					@Override
					public void sureButtonClick() {
						hitoryStrs.clear();
						SharePreferenceUtil.saveStringArray(mActivity,hitoryStrs,SharePreferenceUtil.SEARCH_HISTORY);
						searchhistoryGridViewAdapter.setList(hitoryStrs);
					}
				});

				break;
			case R.id.tv_cancel:
				// Does the same cleanup as onstartsearch. A non-empty query records the query and
				// runs a page-1 search, while an empty one closes the screen.
				searchStr = mClearableEditText.getText().toString().trim().replace("'","");
				if(CommonUtils.isNotEmpty(searchStr)) {
					dbVedioListBean.clear();
					dbVedioListallBeans.clear();
					addHistory();
					if (CommonUtils.isNotEmpty(searchStr) && searchStr.toString().trim().length() > 0) {
						pageInt=1;
						mediaPlayerPresenter.queryDbVedioList("", searchStr, pageInt, 10);
					}
				}else {
					mActivity.finish();
				}
				break;
			default:
				break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}
}
