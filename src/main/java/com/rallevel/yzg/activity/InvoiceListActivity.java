/*
 * Shows a paged list of invoice companies with pull-to-refresh: pulling down reloads page 1, and
 * pulling up asks for the next page, both through getData. mTempPage holds the page being
 * requested and mCurrentPage the last page that loaded, so the two differ until a request
 * succeeds. changeRefreshMode turns off pull-up and shows a footer once a page returns fewer than
 * ten items. Tapping a row opens InvoiceCompanyActivity with that company, and the search button
 * opens InvoiceSearchActivity.
 */
package com.rallevel.yzg.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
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
 * 功能描述：发票助手，发票列表
 */
@NBSInstrumented
public class InvoiceListActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    /**
     * 发票列表
     */
    private PullToRefreshListView mPullToRefreshListView;
    /**
     * 当前页码
     */
    private int mCurrentPage = 1;
    /**
     * 临时页码
     */
    private int mTempPage;
    /**
     * 适配器
     */
    private InvoiceListAdapter mAdapter;
    /**
     * 列表缓存
     */
    private List<MycompanyBean> mData;
    /**
     * 列表尾部视图
     */
    private View mFooterView;

    @Override
    public void initView() {
        setContentView(R.layout.activity_invoicelist_layout);
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id
                .invoicesearch_listview);
        // Both directions are enabled at start; changeRefreshMode narrows this after each
        // successful load.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mAdapter = new InvoiceListAdapter(this);
        mPullToRefreshListView.setAdapter(mAdapter);

        mFooterView = View.inflate(this, R.layout.feedback_foot_layout, null);
        // The footer's visibility doubles as the record of whether it is attached to the ListView,
        // so it starts GONE and unattached.
        mFooterView.setVisibility(View.GONE);
    }

    @Override
    public void initListener() {
        super.initListener();
        findViewById(R.id.tv_search).setOnClickListener(this);
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mTempPage = 1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Asks for the page after the last loaded one: with page 2 loaded it requests 3,
                // and on failure mCurrentPage stays 2, so the next pull retries 3.
                mTempPage = mCurrentPage + 1;
                getData();
            }
        });
        mPullToRefreshListView.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        // The first load always starts at page 1, which replaces mData in the success callback.
        mTempPage = 1;
        getData();
    }

    @Override
    protected void onLeftClick() {
        finish();
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.tv_search:
                startActivity(new Intent(this, InvoiceSearchActivity.class));
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        // the list's header occupies position 0
        MycompanyBean bean = mAdapter.getList().get(position - 1);
        Intent intent = new Intent(this, InvoiceCompanyActivity.class);
        intent.putExtra("mycompanybean", bean);
        startActivity(intent);
        NBSEventTraceEngine.onItemClickExit();
    }

    private void getData() {
        RequestParams requestParams = new RequestParams();
        // An empty keyword lists all companies; the page size is fixed at 10, which
        // changeRefreshMode uses as its last-page threshold.
        requestParams.put("keyword", "");
        requestParams.put("page", String.valueOf(mTempPage));
        requestParams.put("pagesize", String.valueOf(10));
        IRequest.post(this, URLConstants.QUERY_INVOICELIST, MycompanyBean.class, requestParams,
                new RequestJsonListener<MycompanyBean>() {
                    @Override
                    public void requestSuccess(List<MycompanyBean> mycompanyBeans) {
                        // A null body counts as an empty page.
                        if (mycompanyBeans == null) {
                            mycompanyBeans = new ArrayList<MycompanyBean>();
                        }
                        // Page 1 replaces the cache, so a pull-down drops earlier pages; later
                        // pages are appended.
                        if (mTempPage == 1) {
                            mData = mycompanyBeans;
                        } else {
                            mData.addAll(mycompanyBeans);
                        }
                        mAdapter.setList(mData);
                        mPullToRefreshListView.onRefreshComplete();
                        // The current page advances only after a successful response.
                        mCurrentPage = mTempPage;
                        // Uses the size of this page alone, not the total loaded so far.
                        changeRefreshMode(mycompanyBeans.size());
                        mLoadingView.setLoadingMode(mData.size() == 0 ? LoadingView.LoadingMode
                                .LOADING_NODATA : LoadingView.LoadingMode.LOADING_SUCCESS);
                    }

                    @Override
                    public void requestError(VolleyError volleyError) {
                        Toast.makeText(InvoiceListActivity.this, volleyError.getMessage(), Toast
                                .LENGTH_SHORT).show();
                        // Stops the refresh spinner on failure but keeps the current list and page
                        // number.
                        mPullToRefreshListView.onRefreshComplete();
                    }
                }
        );
    }

    private void changeRefreshMode(int size) {
        // A short page is treated as the last one: 7 items disables pull-up and adds the footer
        // once, while a full page of 10 re-enables pull-up and removes the footer.
        if (size < 10) {
            mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            if (mFooterView.getVisibility() == View.GONE) {
                mPullToRefreshListView.getRefreshableView().addFooterView(mFooterView, null, false);
                mFooterView.setVisibility(View.VISIBLE);
            }
        } else {
            mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
            if (mFooterView.getVisibility() == View.VISIBLE) {
                mPullToRefreshListView.getRefreshableView().removeFooterView(mFooterView);
                mFooterView.setVisibility(View.GONE);
            }
        }
    }
}
