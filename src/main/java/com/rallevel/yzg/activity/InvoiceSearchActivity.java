/*
 * Searches companies by keyword for invoicing, lists them ten per page in a pull-to-refresh list,
 * and opens InvoiceCompanyActivity for a tapped row. A keyboard search or a pull-down asks for
 * page 1, and a pull-up asks for the page after the last one loaded. Each request goes through
 * getDataByKey, whose success handler replaces or appends the list, records the page and lets
 * changeRefreshMode decide whether more pages can be pulled. That method also attaches and
 * detaches the footer shown under a short final page.
 */
package com.rallevel.yzg.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.rallevel.assistproject.wiget.ClearableEditText;
import com.rallevel.yzg.R;
import com.rallevel.yzg.adapter.InvoiceListAdapter;
import com.rallevel.yzg.bean.MycompanyBean;
import com.rallevel.yzg.net.IRequest;
import com.rallevel.yzg.net.RequestJsonListener;
import com.rallevel.yzg.net.RequestParams;
import com.rallevel.yzg.utils.URLConstants;
import com.rallevel.yzg.view.LoadingView;

import java.util.ArrayList;
import java.util.List;

/**
 * 发票搜索公司页面
 *
 */
@NBSInstrumented
public class InvoiceSearchActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

	private ClearableEditText mCETInput;
	private PullToRefreshListView mPullToRefreshListView;
	private View mFooterView;

	private InvoiceListAdapter mAdapter;

	private String mSearchKey; // 搜索关键字
	/**
	 * Last page that loaded successfully. mTempPage holds the page being requested and is copied
	 * here only on success, so a failed pull-up asks for the same page again next time.
	 */
	private int mCurrentPage = 1; // 当前页码数
	private int mTempPage; // 临时页码数
	private List<MycompanyBean> mData;

	@Override
	public void initView() {

		setContentView(R.layout.activity_invoicesearch_layout);

		mCETInput = (ClearableEditText) findViewById(R.id.search_et_input); // 搜索框
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.listview); // 列表控件
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);

		mAdapter = new InvoiceListAdapter(this);
		mPullToRefreshListView.setAdapter(mAdapter);

		// Not added to the list yet. Its visibility doubles as the record of whether
		// changeRefreshMode has attached it, which keeps it from being added twice.
		mFooterView = View.inflate(this, R.layout.feedback_foot_layout, null);
		mFooterView.setVisibility(View.GONE);

	}

	@Override
	protected void initData() {
		super.initData();

	}

	@Override
	public void initListener() {
		super.initListener();

		mCETInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					String data = mCETInput.getText().toString().trim();
					// A blank keyword clears the list locally without any request and leaves
					// mSearchKey as it was.
					if (data.length() == 0) {
						mAdapter.setList(new ArrayList<MycompanyBean>());
					} else {
						mSearchKey = data;
						mTempPage = 1;
						getDataByKey();
					}
				} else {
					return false;
				}
				return true;

			}
		});

		mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				mTempPage = 1;
				getDataByKey();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				mTempPage = mCurrentPage + 1;
				getDataByKey();
			}
		});

		mPullToRefreshListView.setOnItemClickListener(this);

		findViewById(R.id.tv_cancel).setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.tv_cancel:
			finish();
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		NBSEventTraceEngine.onItemClickEnter(view, position, this);
		if (view == mFooterView) {
			NBSEventTraceEngine.onItemClickExit();
			return;
		}
		// Positions here run one ahead of the adapter, so the first company row arrives as
		// position 1.
		MycompanyBean bean = mAdapter.getList().get(position - 1);
		Intent intent = new Intent(this, InvoiceCompanyActivity.class);
		intent.putExtra("mycompanybean", bean);
		startActivity(intent);
		NBSEventTraceEngine.onItemClickExit();
	}

	@Override
	protected void onLeftClick() {
		finish();
	}

	public void getDataByKey() {

		RequestParams requestParams = new RequestParams();
		requestParams.put("keyword", String.valueOf(mSearchKey)); // 搜索关键字
		requestParams.put("page", String.valueOf(mTempPage)); // 查询第几页
		requestParams.put("pagesize", "10"); // 每页的数目

		IRequest.post(this, URLConstants.QUERY_INVOICELIST, MycompanyBean.class, requestParams,
				new RequestJsonListener<MycompanyBean>() {

					@Override
					public void requestSuccess(List<MycompanyBean> result) {

						if (result == null) {
							result = new ArrayList<MycompanyBean>();
						}
						// Page 1, or a first result, replaces the list; later pages append to the
						// same list, so 10 rows and then 4 gives 14.
						if (mTempPage == 1 || mData == null) {
							mData = result;
						} else {
							mData.addAll(result);
						}
						mAdapter.setList(mData);
						mPullToRefreshListView.onRefreshComplete();
						// Committed only after a successful load; requestError leaves it
						// untouched.
						mCurrentPage = mTempPage;
						changeRefreshMode(result.size());
						// The empty state depends on the total rows held, not on this page's size,
						// so an empty later page still counts as success.
						mLoadingView.setLoadingMode(mData.size() == 0 ? LoadingView.LoadingMode.LOADING_NODATA
								: LoadingView.LoadingMode.LOADING_SUCCESS);

					}

					@Override
					public void requestError(VolleyError error) {
						Toast.makeText(InvoiceSearchActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
						mPullToRefreshListView.onRefreshComplete();
					}
				});
	}

	private void changeRefreshMode(int size) {

		// A page shorter than the pagesize of 10 is taken as the last one: after 10 rows and then
		// 4, pull-up is turned off and the footer appears. A final page of exactly 10 keeps
		// pull-up on until the next request comes back empty.
		if (size < 10) {
			// 如果不足一页数据，无需上拉加载更多，同时显示列表底部文字
			mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			if (mFooterView.getVisibility() == View.GONE) {
				mPullToRefreshListView.getRefreshableView().addFooterView(mFooterView);
				mFooterView.setVisibility(View.VISIBLE);
			}

		} else {
			// 如果等于一页数据，需要上拉加载更多，同时不显示列表底部文字
			mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
			if (mFooterView.getVisibility() == View.VISIBLE) {
				mPullToRefreshListView.getRefreshableView().removeFooterView(mFooterView);
				mFooterView.setVisibility(View.GONE);
			}
		}
	}

}
