/*
 * Shows a pull-to-refresh list of done messages, fetched through the message model and cached in a
 * local SQLite DAO. Each successful fetch inserts every returned item into the DAO, then reloads
 * the adapter from the DAO for the current page, so what is shown always comes from the database,
 * not straight from the response. Pull-down resets the page and asks for items newer than a saved
 * timestamp. Pull-up moves to the next page and asks for items older than the last shown one.
 * Tapping an item opens its link and, if it is unread, marks it read.
 */
package com.rallevel.yzg.fragment;

import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.rallevel.assistproject.utils.CommonUtils;
import com.rallevel.assistproject.utils.LogUtils;
import com.rallevel.assistproject.utils.SharePreferenceUtil;
import com.rallevel.yzg.R;
import com.rallevel.yzg.adapter.AgentWorkListViewAdapter;
import com.rallevel.yzg.bean.RefreshMessageEvent;
import com.rallevel.yzg.bean.ToduMsgBean;
import com.rallevel.yzg.model.IMessageModel;
import com.rallevel.yzg.model.MessageListener;
import com.rallevel.yzg.model.MessageModel;
import com.rallevel.yzg.sqlite.SqliteDaoFactory;
import com.rallevel.yzg.sqlite.WorkedDao;
import com.rallevel.yzg.utils.WebViewUtils;
import com.rallevel.yzg.view.LoadingView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 类描述:  已办联网获取消息的fragment
 */
public class DoneWorkingFragment extends BaseFragment {

    private View mFooterView;
    private PullToRefreshListView doneWorkListView;
    /**
     * Static, so one counter serves every instance; initData sets it to 0, pull-up increments it,
     * and seltSqliteData passes it to the DAO query.
     */
    public static  int pageSize=1;//当前页码
    private AgentWorkListViewAdapter donetListAdpter;
    /**
     * Reassigned on every DAO read, so after a query it holds exactly the rows the DAO returned
     * for the current page.
     */
    private List<ToduMsgBean> allDoneMsgList=new ArrayList<>();
    /**
     * Set to null in onDestroy; both network callbacks check for null and do nothing once the
     * fragment is destroyed.
     */
    private WorkedDao dataHelperDao;
    private IMessageModel messageModel;


    @Override
    public View setView() {
        return View.inflate(mActivity, R.layout.fragment_doneworking_layout,null);
    }

    @Override
    public void initView(View view) {
        dataHelperDao = SqliteDaoFactory.getWorkedDao(getContext());
        messageModel = new MessageModel(getContext());
        doneWorkListView = (PullToRefreshListView)view.findViewById(R.id.doneworking_listview);
        donetListAdpter = new AgentWorkListViewAdapter(getActivity());
        doneWorkListView.setAdapter(donetListAdpter);
        mFooterView = View.inflate(getContext(), R.layout.feedback_foot_layout, null);
        // Starts GONE, and changeRefreshMode treats its visibility as the record of whether it is
        // attached as a list footer.
        mFooterView.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dataHelperDao = null;
    }

    @Override
    public void initListener() {
        doneWorkListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                initData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Incremented before the request, so the DAO read that follows a successful
                // response asks for the next page.
                ++DoneWorkingFragment.pageSize;
                List<ToduMsgBean> list = donetListAdpter.getList();
                // The adapter list must be non-empty here; its last item's creation date becomes
                // the older-than bound of the request.
                Long creationDate = list.get(list.size() - 1).getCreationDate();
                getTodoMsgList("", CommonUtils.formateDateLongToString(creationDate), true);
            }
        });

        doneWorkListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                List<ToduMsgBean> list = donetListAdpter.getList();
                LogUtils.d("跳转到轻应用","跳转到轻应用=list.size()==>"+list.size());
                // Positions are shifted by one from adapter indexes, so position 1 maps to index
                // 0; taps outside 1..size exit early.
                if (position < 1 || position > list.size()) {
                    NBSEventTraceEngine.onItemClickExit();
                    return;
                }
                final ToduMsgBean todubean = list.get(position-1);
                WebViewUtils.goWebview(getActivity(),todubean.getLinkUrl(),todubean.getSourceAppName(),1);
                if (CommonUtils.isNotEmpty(list) ) {
                    final ToduMsgBean toduMsgBean = list.get(position-1);
                    // Items already marked read skip the status request.
                    if (toduMsgBean.getIsRead()==1) {
                        NBSEventTraceEngine.onItemClickExit();
                        return;
                    }
                    messageModel.changeTodoMsgIsRead(toduMsgBean.getId(), new MessageListener() {
                        @Override
                        public void onChangeStatusSuccess() {
                            toduMsgBean.setIsRead(1);
                            donetListAdpter.notifyDataSetChanged();
                            // After the read status changes, a RefreshMessageEvent is posted on
                            // EventBus 100 ms later.
                            Handler handle=new Handler();
                            handle.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    EventBus.getDefault().post(new RefreshMessageEvent());
                                }
                            },100);
                        }
                    });
                }
                NBSEventTraceEngine.onItemClickExit();
            }
        });
    }

    @Override
    public void initData() {
        // Resetting to 0 makes the next DAO read return the first page again.
        pageSize= 0;
        // The stored newest-time value, or an empty string if none is saved, bounds the request
        // from below.
        String  newtime = SharePreferenceUtil.getStringValue(SharePreferenceUtil.SQL_WORKED_NEWTIME, "");
        getTodoMsgList(newtime,"", false);

        // The request has already been started; when offline, cached rows are shown at once
        // instead of waiting for a callback.
        if (!CommonUtils.isNetworkAvailable(mActivity)) {
            seltSqliteData();//有网先查询网络，无网状态再查询本地
        }

    }

    /**
     * 联网获取已办消息，存入数据库后刷新列表
     */
    private void getTodoMsgList(String newtime, String oldTime, final boolean isAdd) {
        messageModel.getTodoMsgList(newtime, oldTime, 2, new MessageListener() {

            @Override
            public void onTodoMsgListSuccess(List<ToduMsgBean> list) {
                if (dataHelperDao == null) {
                    return;
                }
                // Pull-up (isAdd true) appends the new items, while a refresh replaces the list
                // with the response.
                if (isAdd){
                    allDoneMsgList.addAll(list);
                }else{
                    allDoneMsgList = list;
                }
                for (ToduMsgBean listbean : list) {
                    dataHelperDao.insert(listbean,true);
                }
                seltSqliteData();
                // Paging depends on the size of this response alone, not on the total shown.
                changeRefreshMode(list.size());
            }

            @Override
            public void onTodoMsgListErroe(VolleyError e) {
                if (dataHelperDao == null) {
                    return;
                }
                LogUtils.d("已办联网错误","已办联网错误===>"+e);
                // On a network error the list still shows whatever the DAO holds for the current
                // page.
                seltSqliteData();
            };
        });

    }

    /**
     *  查询数据库
     */
    public void seltSqliteData() {
        allDoneMsgList = new ArrayList<>();
        allDoneMsgList = dataHelperDao.selectSysMeData(pageSize);
        LogUtils.d("allDoneMsgList","allDoneMsgList的长度==>"+allDoneMsgList);
        donetListAdpter.setList(allDoneMsgList);
        // Ends the pull indicator on every path that loads data, success or failure.
        doneWorkListView.onRefreshComplete();
        // An empty result switches the loading view to its no-data state.
        if (allDoneMsgList.size() < 1) {
            mLoadingView.setLoadingMode(LoadingView.LoadingMode.LOADING_NODATA);
        } else {
            mLoadingView.setLoadingMode(LoadingView.LoadingMode.LOADING_SUCCESS);
        }
    }

    /**
     * 不足一页时只允许下拉刷新并显示底部视图，否则允许上拉加载
     */
    private void changeRefreshMode(int size) {
        // Fewer than 10 items is treated as the last page: with 7 items only pull-down stays
        // enabled and the footer is shown, while with 10 both directions are enabled.
        if (size < 10) {
            doneWorkListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            // The visibility check keeps the footer from being added twice on repeated short
            // pages.
            if (mFooterView.getVisibility() == View.GONE) {
                doneWorkListView.getRefreshableView().addFooterView(mFooterView);
                mFooterView.setVisibility(View.VISIBLE);
            }
        } else {
            doneWorkListView.setMode(PullToRefreshBase.Mode.BOTH);
            if (mFooterView.getVisibility() == View.VISIBLE) {
                doneWorkListView.getRefreshableView().removeFooterView(mFooterView);
                mFooterView.setVisibility(View.GONE);
            }
        }
    }
}
