/*
 * Lists the applications the user is subscribed to, taking the full app list from
 * ApplicationModel, storing every app in the AppInfoDao and keeping only entries whose isSub is 1
 * for display. initData must run before any refresh, since it creates the model and the DAO;
 * pull-down repeats the same load. When the request fails or the device is offline, the stored
 * apps are shown instead. Tapping an item opens AppSubDetailActivity for a result with request
 * code REQUEST_STATUS.
 */
package com.rallevel.yzg.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.rallevel.assistproject.utils.CommonUtils;
import com.rallevel.yzg.R;
import com.rallevel.yzg.activity.AppSubDetailActivity;
import com.rallevel.yzg.adapter.AddAppAdapter;
import com.rallevel.yzg.bean.ApplicationBean;
import com.rallevel.yzg.model.ApplicationListener;
import com.rallevel.yzg.model.ApplicationModel;
import com.rallevel.yzg.sqlite.AppInfoDao;
import com.rallevel.yzg.sqlite.SqliteDaoFactory;
import com.rallevel.yzg.view.LoadingView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 已订阅应用Fragment
 */
@NBSInstrumented
public class AleradySubscribeFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    /**
     * Request code passed to changeActivityForResult when an app detail screen is opened from this
     * list.
     */
    public static final int REQUEST_STATUS = 1;
    public static boolean needRefreshData = false;

    private ApplicationModel mApplicationModel;
    private PullToRefreshListView mPullToRefreshListView;
    private AddAppAdapter mAdapter;
    private AppInfoDao mDataHelperDao;
    /**
     * 提示加载布局
     */
    private LoadingView mLoadingView1;

    @Override
    public View setView() {
        return View.inflate(mActivity, R.layout.fragment_aleradysubscribe_layout, null);
    }

    @Override
    public void initView(View view) {
        mLoadingView1 = (LoadingView) view.findViewById(R.id.loadview_tips1);
        mPullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.aleradysubscribe_listview);
        mAdapter = new AddAppAdapter(getContext());
        mPullToRefreshListView.setAdapter(mAdapter);
    }

    @Override
    public void initListener() {
        mPullToRefreshListView.setOnItemClickListener(this);
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshData();
            }
        });
    }

    @Override
    public void initData() {
        mApplicationModel = new ApplicationModel(getContext());
        mDataHelperDao = SqliteDaoFactory.getAppInfoDao(getContext());
        refreshData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulling the DAO makes the ApplicationModel callbacks return early if they arrive after
        // the fragment is destroyed.
        mDataHelperDao = null;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View clickView, int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(clickView, position, this);
        // Position 0 is not an adapter item, so position - 1 indexes the adapter list; the chosen
        // bean is passed under "appData".
        if (position > 0) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("appData", (Serializable) mAdapter.getList().get(position - 1));
            CommonUtils.changeActivityForResult(getActivity(), AppSubDetailActivity.class, bundle, REQUEST_STATUS);
        }
        NBSEventTraceEngine.onItemClickExit();
    }

    public void refreshData() {
        // Offline, the stored apps are shown at once and the refresh indicator is closed; the
        // remote request below is still made, and its success or error callback then replaces what
        // is shown.
        if (!CommonUtils.isNetworkAvailable(getContext())) {
            setAdapterData(mDataHelperDao.selectAllSysMeData());
            mPullToRefreshListView.onRefreshComplete();
        }
        mApplicationModel.getVisibleAppList(new ApplicationListener() {
            @Override
            public void onGetAppSuccess(List<ApplicationBean> applicationBeanList) {
                if (mDataHelperDao == null) {
                    return;
                }
                // Every app, subscribed or not, is stored before filtering, so the offline path
                // can filter the same data later.
                for (ApplicationBean appbean : applicationBeanList) {
                    mDataHelperDao.insert(appbean, true);
                }
                setAdapterData(applicationBeanList);
            }

            @Override
            public void onGetAppError(VolleyError e) {
                if (mDataHelperDao == null) {
                    return;
                }
                setAdapterData(mDataHelperDao.selectAllSysMeData());
            }
        });
    }

    /**
     * A null list is treated as empty. Only isSub == 1 entries reach the adapter, so five apps
     * with two subscribed show two rows; none subscribed hides the list and shows the no-data
     * view. The refresh indicator is closed on every path.
     */
    private void setAdapterData(List<ApplicationBean> applicationBeanList) {
        if (applicationBeanList == null) {
            applicationBeanList = new ArrayList<>();
        }
        List<ApplicationBean> applicationBeenListShow = new ArrayList<>();
        for (ApplicationBean applicationBean : applicationBeanList) {
            if (applicationBean.getIsSub() == 1) {
                applicationBeenListShow.add(applicationBean);
            }
        }
        mAdapter.setList(applicationBeenListShow);
        if (applicationBeenListShow.size() == 0) {
            mPullToRefreshListView.setVisibility(View.GONE);
            mLoadingView1.setLoadingMode(LoadingView.LoadingMode.LOADING_NODATA);
        } else {
            mPullToRefreshListView.setVisibility(View.VISIBLE);
            mLoadingView1.setLoadingMode(LoadingView.LoadingMode.LOADING_SUCCESS);
        }
        mPullToRefreshListView.onRefreshComplete();
    }

}
