/*
 * Lists the signed-in member's subscribed report applications in a pull-to-refresh list and opens
 * the one tapped. refreshData is the only loader. It runs from initData, on pull-to-refresh, and
 * on resume when the static needRefreshData flag is set. It posts the member id to the server,
 * flattens the grouped reply into one list and hands it to the adapter. The top-right button opens
 * the subscription screen.
 */
package com.rallevel.yzg.fragment;

import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.rallevel.assistproject.utils.AlertDialogUtil;
import com.rallevel.assistproject.utils.CommonUtils;
import com.rallevel.assistproject.utils.LogUtils;
import com.rallevel.assistproject.utils.NetUtils;
import com.rallevel.assistproject.wiget.ImgTxtButton;
import com.rallevel.yzg.BaseApplication;
import com.rallevel.yzg.R;
import com.rallevel.yzg.activity.SubscribeReportformActivity;
import com.rallevel.yzg.adapter.ReportFormAdapter;
import com.rallevel.yzg.bean.ApplicationBean;
import com.rallevel.yzg.bean.ApplicationListBean;
import com.rallevel.yzg.model.ApplicationListener;
import com.rallevel.yzg.model.ApplicationModel;
import com.rallevel.yzg.net.IRequest;
import com.rallevel.yzg.net.RequestJsonListener;
import com.rallevel.yzg.net.RequestParams;
import com.rallevel.yzg.utils.JikeUtils;
import com.rallevel.yzg.utils.URLConstants;
import com.rallevel.yzg.utils.WebViewUtils;
import com.rallevel.yzg.view.LoadingView;

import java.util.ArrayList;
import java.util.List;

/**
 * 报表
 */
@NBSInstrumented
public class ReportFormFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Static, so it can be set without a reference to the fragment; onResume consumes it by
     * reloading once and setting it back to false.
     */
    public static boolean needRefreshData = false;
    private PullToRefreshListView mPullToRefreshListView;
    private ReportFormAdapter mAdapter;
    private ImgTxtButton mImgTxtButtonRight;
    private LoadingView mLoadingView;

    @Override
    public View setView() {
        return View.inflate(mActivity, R.layout.fragment_reportform, null);
    }

    @Override
    public void initView(View v) {
        mImgTxtButtonRight = (ImgTxtButton) v.findViewById(R.id.view_right);
        mImgTxtButtonRight.setImgResource(R.drawable.icon_navigation_add_w);
        mPullToRefreshListView = (PullToRefreshListView) v.findViewById(R.id.reportform_list);
        mAdapter = new ReportFormAdapter(getContext());
        mPullToRefreshListView.setAdapter(mAdapter);
        mLoadingView = (LoadingView) v.findViewById(R.id.loadview_tips);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads only when the flag is set, so a plain resume keeps the current list.
        if (needRefreshData){
            refreshData();
            needRefreshData = false;
        }
    }

    @Override
    public void initListener() {
        mImgTxtButtonRight.setOnClickListener(this);
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshData();
            }
        });

        mAdapter.setMyOnItemClickListener(new ReportFormAdapter.MyOnItemClickListener() {
            @Override
            public void onItemClcik(int position) {
                // Position comes from the adapter callback and indexes the adapter's list
                // directly.
                ApplicationBean reportformBean = mAdapter.getList().get(position);
                // Only a non-empty fkey equal to jkplus takes the JikeUtils branch; every other
                // row, including one with a null fkey, logs a visit and opens its detail link in a
                // web view.
                if (CommonUtils.isNotEmpty(reportformBean.getFkey()) && reportformBean.getFkey().equals("jkplus")) {
                    JikeUtils.openJikePlus(getContext());
                } else {
                    //添加应用访问日志
                    ApplicationModel applicationModel = new ApplicationModel(getContext());
                    // The visit log runs alongside opening the page; its success is only logged,
                    // and the page opens whatever the outcome.
                    applicationModel.updateVisitLog(reportformBean.getServiceId(), new ApplicationListener() {
                        @Override
                        public void onChangeStatusSuccess() {
                            LogUtils.d("添加应用访问日志成功");
                        }
                    });
                    WebViewUtils.goWebview(getActivity(), reportformBean.getDetailLink(), reportformBean.getName(), 1);
                }
            }
        });
    }

    @Override
    public void initData() {
        refreshData();
    }

    @Override
    public void onClick(View v) {
        // The trace enter and exit calls bracket the switch, so new cases belong between them.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.view_right:
                CommonUtils.changeActivity(mActivity, SubscribeReportformActivity.class, null);
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * 刷新数据
     */
    private void refreshData() {
        // Offline: an alert is shown and the spinner is closed 500 ms later from a background
        // thread, while the adapter and loading view keep their previous contents.
        if (!NetUtils.isNetConnection(getContext())) {
            AlertDialogUtil.alertDialog(getContext(), "网络连接失败！");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(500);
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mPullToRefreshListView.onRefreshComplete();
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }else {
            RequestParams params = new RequestParams();
            // The member id is sent as code, with serviceType fixed to 2.
            params.put("code", BaseApplication.mLoginInfo.getMemberID());
            params.put("serviceType", "2");
            IRequest.post(getContext(), URLConstants.GET_MYSUBSCRIBLE_REPORTFORM, ApplicationListBean.class, params, new RequestJsonListener<ApplicationListBean>() {
                @Override
                public void requestSuccess(List<ApplicationListBean> result) {
                    // A null reply counts as an empty list, which leads to the no-data state
                    // below.
                    if (result == null){
                        result = new ArrayList<>();
                    }
                    List<ApplicationBean> reportformBeans = new ArrayList<ApplicationBean>();
                    // Each group's appInfo is appended in order and null lists are skipped, e.g.
                    // groups holding 2, null and 3 apps give 5 rows.
                    for (ApplicationListBean appListBean : result) {
                        List<ApplicationBean> appBeans = appListBean.getAppInfo();
                        if (appBeans != null) {
                            reportformBeans.addAll(appBeans);
                        }
                    }

                    mAdapter.setList(reportformBeans);
                    // On the online path the spinner closes only after the reply has been applied.
                    mPullToRefreshListView.onRefreshComplete();

                    // An empty result hides the list and shows no-data; any rows show the list
                    // again and mark loading as succeeded.
                    if (reportformBeans.size() == 0){
                        mPullToRefreshListView.setVisibility(View.GONE);
                        mLoadingView.setLoadingMode(LoadingView.LoadingMode.LOADING_NODATA);
                    }else {
                        mPullToRefreshListView.setVisibility(View.VISIBLE);
                        mLoadingView.setLoadingMode(LoadingView.LoadingMode.LOADING_SUCCESS);
                    }
                }
            });
        }
    }
}
