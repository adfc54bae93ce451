/*
 * Shows the sub-service messages of one subscription in a pull-to-refresh list, paging through
 * SubServiceModule, which holds the subscription bean, the page index and the loaded data list.
 * initView must run before initListener and initData, because both use the views it creates.
 * initData starts the first load from the "subBean" extra. Each load that succeeds or falls back
 * to the local table goes through changeRefreshMode. A short page switches the list to
 * PULL_FROM_END and shows an extra leading row, which shifts item-click positions by one.
 */
package com.rallevel.yzg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.rallevel.assistproject.utils.CommonUtils;
import com.rallevel.assistproject.wiget.TitleView;
import com.rallevel.yzg.R;
import com.rallevel.yzg.adapter.SubServiceAdapter;
import com.rallevel.yzg.bean.MessageSubBean;
import com.rallevel.yzg.bean.SubServiceBean;
import com.rallevel.yzg.model.SubServiceModule;
import com.rallevel.yzg.utils.WebViewUtils;

import java.util.List;

/**
 * 订阅服务二级界面
 * @Title: SubServiceActivity
 * @Package com.rallevel.yzg.activity
 */
public class SubServiceActivity extends BaseActivity {
    private TitleView mTvTitle;
    private PullToRefreshListView mRefreshListView;
    /**
     * Fed only through notifyDataChange with the module's data list, so the adapter's list mirrors
     * mModule.getDataList().
     */
    private SubServiceAdapter mAdatpter;

    /**view寂静模块的业务处理*/
    private SubServiceModule mModule = new SubServiceModule();

    /**列表footview提示*/
    private View mFooterView;

    /**
     * Starts in Mode.BOTH. changeRefreshMode narrows this to PULL_FROM_END after the first page
     * that has fewer than 10 items.
     */
    @Override
    public void initView() {
        setContentView(R.layout.activity_subscription_service);
        mTvTitle = (TitleView)findViewById(R.id.titleBar);
        mRefreshListView = (PullToRefreshListView)findViewById(R.id.sub_msg_listview);
        mAdatpter = new SubServiceAdapter(this);
        mRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mRefreshListView.setAdapter(mAdatpter);
        // Inflated once and kept hidden. Its visibility doubles as the flag that it is currently
        // attached to the list, which changeRefreshMode and the item-click handler both read.
        mFooterView = View.inflate(this, R.layout.feedback_foot_layout, null);
        mFooterView.setVisibility(View.GONE);
    }

    @Override
    public void initListener() {
        mTvTitle.setOnLeftViewListener(new TitleView.OnLeftViewListener() {
            @Override
            public void onLeftViewonClick(View v) {
                finish();
            }
        });

        mTvTitle.setOnRightViewListener(new TitleView.OnRightViewListener() {
            @Override
            public void OnRightViewonClick(View v) {
                Bundle bundle = new Bundle();
                // Passes the module's current subscription bean, so this only carries data after
                // initData has set it.
                bundle.putSerializable("msgSubData", mModule.getmSubBean());
                bundle.putBoolean("EXTRA_NEED_HIDDEN_CANCEL_BUTTON",true);
                CommonUtils.changeActivity(SubServiceActivity.this, MsgSubDetailActivity.class, bundle);
            }
        });

        // Pull-down advances the page and appends (isLoadMore true). Pull-up resets the module to
        // page 1 and reloads.
        mRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                //下拉刷新--加载更多数据
                mModule.setPageIndex(mModule.getPageIndex()+1);
                refreshData(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 刷新列表
                mModule.setPageIndex(1);
                refreshData(false);
            }
        });

        mRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int realPosition, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, realPosition, this);
                // When the extra row is attached it sits before the items, so one is taken off the
                // click position. Example: with the row shown, clicking position 3 gives list
                // index 3-1-1 = 1.
                if(mFooterView.getVisibility() == View.VISIBLE){
                    realPosition -= 1;
                }
                List<SubServiceBean> list = mAdatpter.getList();
                final SubServiceBean subMsgBean = list.get(realPosition-1);
                String link = subMsgBean.getLinkUrl();
                if(link == null || link.length() <=0) {   //子服务连接地址
                    NBSEventTraceEngine.onItemClickExit();
                    return;
                }
                // The item opens only after the module reports it marked read. On failure only a
                // toast is shown and no page opens.
                mModule.markMsgRead(SubServiceActivity.this, subMsgBean, new SubServiceModule.Action() {
                    @Override
                    public void success(int count) {
                        // Refreshes from the module's list rather than from the clicked bean, so
                        // any read state the module changed is shown.
                        mAdatpter.notifyDataChange(mModule.getDataList());
                        //跳转到webView
                        WebViewUtils.goWebview(SubServiceActivity.this, subMsgBean.getLinkUrl(), subMsgBean.getTitle());
                    }

                    @Override
                    public void faild() {
                        Toast.makeText(SubServiceActivity.this,"请求失败！",Toast.LENGTH_SHORT).show();
                    }
                });
                NBSEventTraceEngine.onItemClickExit();
            }
        });
    }

    @Override
    public void initData() {
        Intent intent = this.getIntent();
        MessageSubBean messageSubBean = (MessageSubBean) intent.getSerializableExtra("subBean");
        // Without a "subBean" extra the title stays unset and no request is made, so the list
        // stays empty until the user pulls.
        if (messageSubBean != null) {
            mTvTitle.setmCenterDesc(messageSubBean.getName());
            mModule.setmSubBean(messageSubBean);
            mModule.setPageIndex(1);
            refreshData(false);
        }
    }

    /**
     * 刷新数据
     * @Title: refreshData
     * @param isLoadMore ：true为加载更多数据--false：刷新数据
     * @return: void
     */
    private void refreshData(final boolean isLoadMore){
        // Taken before the request so the size difference after a load-more can be used to restore
        // the scroll position.
        final int preLoadCount = mModule.getDataList().size();
        mModule.refreshSubServiceList(this, isLoadMore, new SubServiceModule.Action() {
            @Override
            public void success(int count) {
                // ALWAYS_SCROLL on a refresh makes the adapter change jump to the end of the list.
                // On load-more the list keeps its place instead.
                mRefreshListView.getRefreshableView().setTranscriptMode(
                        isLoadMore ? ListView.TRANSCRIPT_MODE_NORMAL: ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
                mAdatpter.notifyDataChange(mModule.getDataList());
                mRefreshListView.onRefreshComplete();
                changeRefreshMode(count);

                //保持当前显示的item数据位置
                if(isLoadMore){
                    // The 500 ms delay lets the list lay out the new rows first. Example: 20 items
                    // before and 30 after selects row 10.
                    mRefreshListView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mRefreshListView.getRefreshableView()
                                    .setSelection(mModule.getDataList().size() - preLoadCount);
                        }
                    },500);
                }

                // Posted after the data change so ALWAYS_SCROLL affects only this update and later
                // changes do not auto-scroll.
                mRefreshListView.post(new Runnable() {
                    @Override
                    public void run() {
                        mRefreshListView.getRefreshableView()
                                .setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
                    }
                });
            }

            @Override
            public void faild() {
                // The pull indicator is closed before falling back, and the local data then
                // replaces whatever the list showed.
                mRefreshListView.onRefreshComplete();
                getDataFromLocal();
            }
        });
    }

    /**
     * 服务不可用时从本地数据库获取请求数据
     */
    private void getDataFromLocal(){
        // A local read failure is ignored, leaving the list and refresh mode unchanged.
        mModule.getSubServiceFromLocalTbale(new SubServiceModule.Action() {
            @Override
            public void success(int count) {
                mRefreshListView.getRefreshableView().setTranscriptMode(
                        ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
                mAdatpter.notifyDataChange(mModule.getDataList());
                changeRefreshMode(count);
            }

            @Override
            public void faild() {

            }
        });
    }

    /**
     * 改变下拉刷新又拉加载模式
     * @Title: changeRefreshMode 
     * @param size： 每次请求返回数据的大小
     * @return: void
     */
    private void changeRefreshMode(int size){
        // Fewer than 10 rows means the last page was reached. Example: count 7 gives PULL_FROM_END
        // plus the extra row, while count 10 restores BOTH and removes it.
        if(size < 10){
            //隐藏上拉刷新
            mRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
            // Checked against visibility so the row is added or removed at most once, however many
            // short or full pages arrive.
            if(mFooterView.getVisibility() == View.GONE){
                mRefreshListView.getRefreshableView().addHeaderView(mFooterView);
                mFooterView.setVisibility(View.VISIBLE);
            }
        }else{
            //显示下拉刷新
            mRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
            if(mFooterView.getVisibility() == View.VISIBLE){
                mRefreshListView.getRefreshableView().removeHeaderView(mFooterView);
                mFooterView.setVisibility(View.GONE);
            }
        }
    }
}
