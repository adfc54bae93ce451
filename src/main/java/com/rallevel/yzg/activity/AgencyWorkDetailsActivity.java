/*
 * Shows a paged list of OA to-do items fetched from the server, where pull-down reloads page one
 * and pull-up loads the next page. mPageIndexTemp holds the page being requested and mPageIndex
 * the last page that loaded. A successful response replaces or extends mData, pushes it to the
 * adapter, then uses the page's size to decide whether pull-up stays on. BaseActivity runs
 * initView, initListener and initData in that order, so the views exist before the first request
 * starts in initData.
 */
package com.rallevel.yzg.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rallevel.assistproject.wiget.TitleView;
import com.rallevel.yzg.R;
import com.rallevel.yzg.adapter.AgencyWorkDetailsAdapter;
import com.rallevel.yzg.bean.AgencyWorkDetailsBean;
import com.rallevel.yzg.net.IRequest;
import com.rallevel.yzg.net.RequestJsonListener;
import com.rallevel.yzg.net.RequestParams;
import com.rallevel.yzg.utils.URLConstants;

import java.util.List;

public class AgencyWorkDetailsActivity extends BaseActivity {
    private PullToRefreshListView mListViewAgencyWorkDetail;
    private TitleView mMyNewAppTitle;
    private AgencyWorkDetailsAdapter mAgencyWorkDetailsAdapter;
    /**
     * Page number sent with the next request; it is copied into mPageIndex only on success, so a
     * failed pull-up is recomputed from the same mPageIndex next time.
     */
    private int mPageIndexTemp = 1;
    /**
     * Last page that loaded successfully; 0 until the first response arrives.
     */
    private int mPageIndex = 0;
    private View mFooterView;
    /**
     * Holds the list returned for page 1 itself; later pages are appended into that list.
     */
    private List<AgencyWorkDetailsBean> mData;
    private TextView mTextViewAgencyWorkMsg,mTextViewAgencyWorkNumber;
    
    @Override
    public void initView() {
        setContentView(R.layout.activity_agencywork_details);
        mMyNewAppTitle = findViewById(R.id.myNewAppTitle);
        mTextViewAgencyWorkMsg=findViewById(R.id.textViewAgencyWorkMsg);
        mTextViewAgencyWorkNumber=findViewById(R.id.textViewAgencyWorkNumber);
        mTextViewAgencyWorkNumber.setText(String.valueOf("OA待办明细（0）"));
        mListViewAgencyWorkDetail = findViewById(R.id.agentworkingdetails_listview);
        // Both directions stay enabled until a short page narrows this in changeRefreshMode.
        mListViewAgencyWorkDetail.setMode(PullToRefreshBase.Mode.BOTH);
        mAgencyWorkDetailsAdapter = new AgencyWorkDetailsAdapter(this,null);
        mListViewAgencyWorkDetail.setAdapter(mAgencyWorkDetailsAdapter);
        // The footer is inflated but not attached; its visibility doubles as the record of whether
        // it is currently added to the list.
        mFooterView = View.inflate(this, R.layout.feedback_foot_layout, null);
        mFooterView.setVisibility(View.GONE);
    }

    @Override
    public void initListener() {
        mMyNewAppTitle.setOnLeftViewListener(new TitleView.OnLeftViewListener() {
            @Override
            public void onLeftViewonClick(View v) {
                finish();
            }
        });
        mListViewAgencyWorkDetail.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting to page 1 makes the success handler replace mData instead of
                // appending.
                mPageIndexTemp = 1;
                getPCTodoAllDetails();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Requests the page after the last one that loaded: after pages 1 and 2,
                // mPageIndex is 2, so page 3 is asked for.
                mPageIndexTemp = mPageIndex + 1;
                getPCTodoAllDetails();
            }
        });

    }

    @Override
    protected void initData() {
        Bundle mBundle = getIntent().getExtras();
        // The message and the count label change only when the extra is present; otherwise the
        // zero label stays.
        if (mBundle.containsKey("todoSize")){
        int todoSize = mBundle.getInt("todoSize");
            mTextViewAgencyWorkMsg.setText("云掌柜当前版本仅支持OA系统中集团财务模块【事务申请单】、【报销申请单】的移动审批，尚未实现移动审批的单据需要在电脑端处理。您还有"+todoSize+"条OA待办消息需要在电脑端处理！");
            mTextViewAgencyWorkNumber.setText(String.valueOf("OA待办明细 （"+todoSize+"）"));
        }
        mPageIndexTemp = 1;
        getPCTodoAllDetails();
    }

    private void getPCTodoAllDetails() {
        RequestParams mRequestParams = new RequestParams();
        // The page size of 10 here is the threshold changeRefreshMode compares against.
        mRequestParams.put("pageSize",10);
        mRequestParams.put("page", mPageIndexTemp);
        IRequest.post(AgencyWorkDetailsActivity.this, URLConstants.GET_PCTODO_ALL_DETAILS, AgencyWorkDetailsBean.class,mRequestParams,new RequestJsonListener<AgencyWorkDetailsBean>(){
            @Override
            public void requestSuccess(List<AgencyWorkDetailsBean> result) {
                // The pull indicator is stopped before the list is updated.
                mListViewAgencyWorkDetail.onRefreshComplete();
                if(mPageIndexTemp == 1){
                    mData = result;
                }else{
                    mData.addAll(result);
                }
                mAgencyWorkDetailsAdapter.notifyChange(mData);
                // Commits the requested page as loaded, so the next pull-up counts from it.
                mPageIndex = mPageIndexTemp;
                changeRefreshMode(result.size());
            }
        });

    }
    /**
     * A page with fewer than 10 items is taken as the last one: pull-up is turned off and the
     * footer is added; a full page re-enables both directions and removes the footer. With 23
     * items, pages of 10, 10 and 3 arrive, and the third switches to PULL_FROM_START.
     */
    private void changeRefreshMode(int size){
        if(size < 10){
            mListViewAgencyWorkDetail.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            // The visibility check keeps the footer from being added twice, and the one at 112
            // keeps it from being removed when it was never added.
            if(mFooterView.getVisibility() == View.GONE){
                mListViewAgencyWorkDetail.getRefreshableView().addFooterView(mFooterView);
                mFooterView.setVisibility(View.VISIBLE);
            }
        }else{
            mListViewAgencyWorkDetail.setMode(PullToRefreshBase.Mode.BOTH);
            if(mFooterView.getVisibility() == View.VISIBLE){
                mListViewAgencyWorkDetail.getRefreshableView().removeFooterView(mFooterView);
                mFooterView.setVisibility(View.GONE);
            }
        }
    }
}
