/*
 * Shows all applications grouped by category in a pull-to-refresh expandable list. refreshData
 * posts serviceType "1" to the all-applications URL and hands the parsed ApplicationListBean
 * groups to the adapter; offline, it only shows an alert and closes the refresh indicator. Tapping
 * a group flips that group's isShow flag, and tapping an app opens AppSubDetailActivity for a
 * result with its open button hidden.
 */
package com.rallevel.yzg.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.rallevel.assistproject.utils.AlertDialogUtil;
import com.rallevel.assistproject.utils.CommonUtils;
import com.rallevel.assistproject.utils.NetUtils;
import com.rallevel.yzg.R;
import com.rallevel.yzg.activity.AppSubDetailActivity;
import com.rallevel.yzg.adapter.ApplicationClassficationAdapter;
import com.rallevel.yzg.bean.ApplicationListBean;
import com.rallevel.yzg.net.IRequest;
import com.rallevel.yzg.net.RequestJsonListener;
import com.rallevel.yzg.net.RequestParams;
import com.rallevel.yzg.utils.URLConstants;
import com.rallevel.yzg.view.LoadingView;

import java.io.Serializable;
import java.util.List;

/**
 * 应用-应用分类
 */
public class ApplicationClassificationFragment extends BaseFragment implements ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener {

    /**
     * Request code used when an app detail screen is opened from this fragment.
     */
    public static final int REQUEST_STATUS = 3;

    private PullToRefreshExpandableListView mPullToRefreshExpandableListView;
    private ApplicationClassficationAdapter mAdapter;
    /**
     * 提示加载布局
     */
    private LoadingView mLoadingView;

    @Override
    public View setView() {
        return View.inflate(mActivity, R.layout.fragment_application_classification_layout, null);
    }

    @Override
    public void initView(View view) {
        mLoadingView = (LoadingView) view.findViewById(R.id.loadview_tips1);
        mPullToRefreshExpandableListView = (PullToRefreshExpandableListView) view.findViewById(R.id.application_classification_swipeextlistview);
        // Removes the default expand and collapse arrow of the ExpandableListView.
        mPullToRefreshExpandableListView.getRefreshableView().setGroupIndicator(null);
        // The adapter starts with null data; upDataUI fills it once the request returns.
        mAdapter = new ApplicationClassficationAdapter(getContext(), null);
        mPullToRefreshExpandableListView.getRefreshableView().setAdapter(mAdapter);
    }

    @Override
    public void initListener() {
        mPullToRefreshExpandableListView.getRefreshableView().setOnChildClickListener(this);
        mPullToRefreshExpandableListView.getRefreshableView().setOnGroupClickListener(this);
        mPullToRefreshExpandableListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ExpandableListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
                refreshData();
            }
        });
    }

    @Override
    public void initData() {
        refreshData();
    }

    @Override
    public boolean onChildClick(ExpandableListView expandableListView, View clickView, int groupPosition, int childPosition, long l) {
        Bundle bundle = new Bundle();
        // groupPosition selects the category bean and childPosition the app within its getAppInfo
        // list; needHideOpenButton tells the detail screen to hide its open button. Returning
        // false leaves the click unconsumed.
        bundle.putSerializable("appData", (Serializable) mAdapter.getData().get(groupPosition).getAppInfo().get(childPosition));
        bundle.putBoolean("needHideOpenButton", true);
        CommonUtils.changeActivityForResult(getActivity(), AppSubDetailActivity.class, bundle, REQUEST_STATUS);
        return false;
    }

    @Override
    public boolean onGroupClick(ExpandableListView expandableListView, View clickView, int groupPosition, long l) {
        ApplicationListBean applicationListBean = mAdapter.getData().get(groupPosition);
        // Returning false lets the ExpandableListView still expand or collapse the group itself,
        // so the flag flips once per tap alongside it.
        applicationListBean.setShow(!applicationListBean.isShow());
        return false;
    }

    public void refreshData() {
        if (!NetUtils.isNetConnection(getContext())) {
            AlertDialogUtil.alertDialog(getContext(), "网络连接失败！");
            // The indicator is closed from a background thread after a 500 ms sleep, posted to the
            // UI thread because view calls must run there; if the fragment has no activity by
            // then, nothing is done.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(500);
                        Activity activity = getActivity();
                        if (activity == null) {
                            return;
                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mPullToRefreshExpandableListView.onRefreshComplete();
                            }
                        });
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        } else {
            RequestParams params = new RequestParams();
            params.put("serviceType", "1");
            // The response is parsed into a list of ApplicationListBean; a null or empty list
            // shows the no-data view and hides the list, otherwise the list is shown, and the
            // indicator is closed either way.
            IRequest.post(mActivity, URLConstants.GET_ALLAPPLICATION, ApplicationListBean.class, params, new RequestJsonListener<ApplicationListBean>() {
                @Override
                public void requestSuccess(List<ApplicationListBean> list) {
                    mAdapter.upDataUI(list);
                    if (list != null && list.size() > 0) {
                        mLoadingView.setLoadingMode(LoadingView.LoadingMode.LOADING_SUCCESS);
                        mPullToRefreshExpandableListView.setVisibility(View.VISIBLE);
                    } else {
                        mLoadingView.setLoadingMode(LoadingView.LoadingMode.LOADING_NODATA);
                        mPullToRefreshExpandableListView.setVisibility(View.GONE);
                    }
                    mPullToRefreshExpandableListView.onRefreshComplete();
                }
            });
        }
    }

}
