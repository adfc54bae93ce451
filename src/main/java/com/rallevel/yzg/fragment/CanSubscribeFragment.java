/*
 * Shows the apps that can be subscribed to. initData creates the network model and the SQLite DAO,
 * then calls refreshData. refreshData fetches the list over Volley, stores each app in the DAO and
 * shows it; when offline or on error it shows the DAO's stored rows instead. Tapping a row opens
 * the detail screen for a result, and the adapter's subscribe button sets the app's status to 0
 * and reloads the list. Every load ends in setAdapterData, which switches between the list and the
 * no-data view.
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
 * 可订阅的界面
 */
@NBSInstrumented
public class CanSubscribeFragment extends BaseFragment implements AdapterView.OnItemClickListener, AddAppAdapter.OnAddAppListener {
    private PullToRefreshListView mPullToRefreshListView;
    private AddAppAdapter mAdapter;// 适配器
    private AppInfoDao mDataHelperDao;// 存储到数据库
    private ApplicationModel mApplicationModel;// Volley访问网络
    private LoadingView mLoadingView1;// 加载状态提示
    /**
     * Request code passed to changeActivityForResult when the detail screen opens, so the returned
     * result can be matched to this request.
     */
    public static final int REQUEST_STATUS = 2;// 请求状态码
    @Override
    public View setView() {
        return View.inflate(mActivity, R.layout.fragment_cansubscribe_layout, null);
    }

    @Override
    public void initView(View view) {
        mLoadingView1 = (LoadingView) view.findViewById(R.id.loadview_tips1);
        mPullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.cansubscribe_listview);
        // The adapter must exist before initListener runs, because that method registers this
        // fragment on it as the add listener.
        mAdapter = new AddAppAdapter(getContext());
        mPullToRefreshListView.setAdapter(mAdapter);
    }

    @Override
    public void initListener() {
        mPullToRefreshListView.setOnItemClickListener(this);
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-down runs the same full reload as the first load.
                refreshData();
            }
        });
        mAdapter.setOnAddAppListener(this);
    }

    @Override
    public void initData() {
        // refreshData uses both the model and the DAO, so both are created before the first call.
        mApplicationModel = new ApplicationModel(getContext());
        mDataHelperDao = SqliteDaoFactory.getAppInfoDao(getContext());
        refreshData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The Volley callbacks check for this null and return, so a reply that arrives after
        // destruction does not touch the views.
        mDataHelperDao = null;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        // 跳转界面
        Bundle bundle = new Bundle();
        // For example, tapping the first data row gives position 1, which reads list index 0.
        bundle.putSerializable("appData", (Serializable) mAdapter.getList().get(position - 1));// ListView的headView占一个位置。-1
        CommonUtils.changeActivityForResult(getActivity(), AppSubDetailActivity.class, bundle, REQUEST_STATUS);
        NBSEventTraceEngine.onItemClickExit();
    }

    /**
     * 订阅应用
     * @param position
     */
    @Override
    public void addApp(int position) {
        // status参数是点击订阅时 这个应用的状态status 将状态改为我的应用0
        mApplicationModel.changeAppStatus(mAdapter.getList().get(position).getServiceId(), 0, new ApplicationListener() {
            @Override
            public void onChangeStatusSuccess() {
                // Reloads the list after the status change and sets a static flag on the
                // subscribed-apps fragment.
                refreshData();
                // 已订阅时，需要刷新一下数据
                AleradySubscribeFragment.needRefreshData = true;
            }
        });
    }

    /**
     * 全量获取主界面数
     */
    public void refreshData() {
        // 如果没有网络就显示数据库的数据
        if (!CommonUtils.isNetworkAvailable(getContext())) {
            // Offline, the stored rows are shown at once, but the network request below is still
            // sent.
            setAdapterData(mDataHelperDao.selectAllSysMeData());
            mPullToRefreshListView.onRefreshComplete();
        }
        // 联网 获取应用市场列表数据
        mApplicationModel.getVisibleAppList(new ApplicationListener() {

            @Override
            public void onGetAppSuccess(List<ApplicationBean> list) {
                // A null DAO means the fragment was destroyed, so the reply is dropped.
                if (mDataHelperDao == null) {
                    return;
                }
                for (ApplicationBean appbean : list) {
                    // Each app is stored one at a time, before the list is shown.
                    mDataHelperDao.insert(appbean, true);// 这里应该批量插入
                }
                setAdapterData(list);
            }

            @Override
            public void onGetAppError(VolleyError e) {
                if (mDataHelperDao == null) {
                    return;
                }
                // When the request fails, the stored rows are shown in place of the network list.
                setAdapterData(mDataHelperDao.selectAllSysMeData());
            }
        });
    }

    private void setAdapterData(List<ApplicationBean> data) {
        if (data == null) {
            // A null list is treated as empty, so it leads to the no-data view rather than a
            // crash.
            data = new ArrayList<>();
        }
        mAdapter.setList(data);

        // For example, an empty list hides the ListView and shows the no-data mode, while one or
        // more apps shows the list and the success mode.
        if (data.size() == 0) {// 如果第一次没有数据，那就提示
            mPullToRefreshListView.setVisibility(View.GONE);
            mLoadingView1.setLoadingMode(LoadingView.LoadingMode.LOADING_NODATA);
        } else {
            // 说明有数据了
            mPullToRefreshListView.setVisibility(View.VISIBLE);
            mLoadingView1.setLoadingMode(LoadingView.LoadingMode.LOADING_SUCCESS);
        }
        // Every load goes through here, so the pull-to-refresh spinner stops on both the success
        // path and the error path.
        mPullToRefreshListView.onRefreshComplete();
    }
}
