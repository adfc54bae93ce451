/*
 * Shows the user's to-do messages in a pull-to-refresh list, loading pages through MessageModel,
 * storing every received item in the WorkingDao and falling back to that store when a request
 * fails. initData loads the first page and the PC to-do count, and pulling up requests items
 * before the last one shown and appends them. Each load ends in changeRefreshMode, which enables
 * pull-up only when the latest page held ten or more items. Clicking an item opens its link in a
 * web view and, if it is unread, marks it read and posts a RefreshMessageEvent. onDestroy clears
 * the DAO so that late network callbacks do nothing.
 */
package com.rallevel.yzg.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.rallevel.assistproject.utils.CommonUtils;
import com.rallevel.assistproject.utils.LogUtils;
import com.rallevel.assistproject.utils.SharePreferenceUtil;
import com.rallevel.yzg.R;
import com.rallevel.yzg.activity.AgencyWorkDetailsActivity;
import com.rallevel.yzg.adapter.AgentWorkListViewAdapter;
import com.rallevel.yzg.bean.RefreshMessageEvent;
import com.rallevel.yzg.bean.ToduMsgBean;
import com.rallevel.yzg.model.IMessageModel;
import com.rallevel.yzg.model.MessageListener;
import com.rallevel.yzg.model.MessageModel;
import com.rallevel.yzg.net.IRequest;
import com.rallevel.yzg.net.RequestListener;
import com.rallevel.yzg.net.RequestParams;
import com.rallevel.yzg.sqlite.SqliteDaoFactory;
import com.rallevel.yzg.sqlite.WorkingDao;
import com.rallevel.yzg.utils.URLConstants;
import com.rallevel.yzg.utils.WebViewUtils;
import com.rallevel.yzg.view.LoadingView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 经纪人代办的Fragment
 */
@NBSInstrumented
public class AgentWorkingFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Static, so it is shared by every instance of this fragment; initData resets it to 0 and each
     * pull-up adds 1 (two pull-ups give 2), and the fallback passes it to selectSysMeData.
     */
    public static int pageSize = 1;
    /**
     * 布局显示 PullToRefresh
     */
    private PullToRefreshListView agentWorkListView;
    /**
     * ListView适配器
     */
    private AgentWorkListViewAdapter agentListAdpter;
    /**
     * A first-page load replaces this list and a pull-up appends to it; it is then passed to the
     * adapter, so it tracks what is on screen.
     */
    private List<ToduMsgBean> allToduMsgList = new ArrayList<>();
    /**
     * Set in initView and nulled in onDestroy; both list callbacks check it first, so results that
     * arrive after destruction are dropped.
     */
    private WorkingDao dataHelperDao;

    private IMessageModel messageModel;

    /**
     * Its visibility doubles as the record of whether it is attached to the ListView: GONE means
     * not added, VISIBLE means added.
     */
    private View mFooterView;
    /**
     * 提示加载布局
     */
    protected LoadingView mLoadingView1;

    private LinearLayout mLLAgencyWork;//OA待办提示布局
    private TextView mTextViewAgencyWork;//OA待办显示条数TextView
    private TextView mTextViewCloseNotic;//关闭OA代办提示TextView
    private int mTodoSize;

    @Override
    public View setView() {
        return View.inflate(mActivity, R.layout.fragment_agentworking_layout, null);
    }

    @Override
    public void initView(View view) {
        dataHelperDao = SqliteDaoFactory.getWorkingDao(getContext());

        messageModel = new MessageModel(getContext());
        agentWorkListView = (PullToRefreshListView) view
                .findViewById(R.id.agentworking_listview);
        agentListAdpter = new AgentWorkListViewAdapter(getActivity());
        agentWorkListView.setAdapter(agentListAdpter);
        mLLAgencyWork = (LinearLayout) view.findViewById(R.id.LLAgencyWork);
        mTextViewAgencyWork = (TextView) view.findViewById(R.id.textViewAgencyWork);
        mTextViewCloseNotic = (TextView) view.findViewById(R.id.textViewCloseNotic);
        mLoadingView1 = (LoadingView) view.findViewById(R.id.loadview_tips1);

        mFooterView = View.inflate(getContext(), R.layout.feedback_foot_layout, null);
        // Starting as GONE marks the footer as not yet attached, which changeRefreshMode relies
        // on.
        mFooterView.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dataHelperDao = null;
    }

    @Override
    public void initListener() {
        agentWorkListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                initData();
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // secondTime 往上翻页的最后一条 之前的数据
                //firstTime 下拉刷新 的开头第一条记录
                pageSize++;
                // Pull-up is only enabled after a load of ten or more items, so this list is not
                // empty here; the last item's creation date becomes secondTime and isAdd=true
                // appends the result.
                List<ToduMsgBean> list = agentListAdpter.getList();
                Long creationDate = list.get(list.size() - 1).getCreationDate();
                getTodoMsgList("", CommonUtils.formateDateLongToString(creationDate), true);
            }
        });
        agentWorkListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                List<ToduMsgBean> list = agentListAdpter.getList();
                // Positions in the pull-to-refresh list are one ahead of the adapter list, so
                // position - 1 is the item index, and a click past the last item is ignored. Every
                // return path calls onItemClickExit, keeping the trace enter and exit calls
                // paired.
                if (position - 1 >= list.size()) {
                    NBSEventTraceEngine.onItemClickExit();
                    return;
                }
                ToduMsgBean todubean = list.get(position - 1);
                WebViewUtils.goWebview(getActivity(), todubean.getLinkUrl(), todubean.getSourceAppName(), 1);
                if (CommonUtils.isNotEmpty(list)) {
                    final ToduMsgBean toduMsgBean = list.get(position - 1);
                    //该消息是否已读，1表示已读
                    if (toduMsgBean.getIsRead() == 1) {
                        NBSEventTraceEngine.onItemClickExit();
                        return;
                    }
                    // On success the same bean held by the adapter is updated in place, so
                    // notifyDataSetChanged redraws it as read without a reload; the
                    // RefreshMessageEvent goes out 100 ms later through a Handler.
                    messageModel.changeTodoMsgIsRead(toduMsgBean.getId(), new MessageListener() {
                        @Override
                        public void onChangeStatusSuccess() {
                            toduMsgBean.setIsRead(1);
                            agentListAdpter.notifyDataSetChanged();
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    EventBus.getDefault().post(new RefreshMessageEvent());//通知刷新消息
                                }
                            }, 100);
                        }
                    });
                }
                NBSEventTraceEngine.onItemClickExit();
            }
        });
        mTextViewAgencyWork.setOnClickListener(this);
        mTextViewCloseNotic.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // A pull-down starts paging again: pageSize goes back to 0, and the stored
        // SQL_WORKING_NEWTIME value (empty if none) is sent as firstTime with no secondTime, so
        // the list is replaced rather than appended.
        pageSize = 0;
        String newtime = SharePreferenceUtil.getStringValue(SharePreferenceUtil.SQL_WORKING_NEWTIME, "");
        if (CommonUtils.isEmpty(newtime)) {
            newtime = "";
        }
        getTodoMsgList(newtime, "", false);
        // 获取待办消息数量
        getTotalPCTodoNumber();
    }

    //获取待办消息列表
    private void getTodoMsgList(String firstTime, String secondTime, final boolean isAdd) {
        // On success every returned item is inserted into the DAO so seltSqliteData can show it
        // later; on error the stored data is shown instead.
        messageModel.getTodoMsgList(firstTime, secondTime, 1, new MessageListener() {
            @Override
            public void onTodoMsgListSuccess(List<ToduMsgBean> list) {
                if (dataHelperDao == null) {
                    return;
                }
                if (isAdd) {
                    allToduMsgList.addAll(list);
                } else {
                    // The callback's own list object is kept, so a later pull-up appends into that
                    // same list.
                    allToduMsgList = list;
                }
                for (ToduMsgBean listbean : list) {
                    dataHelperDao.insert(listbean, true);
                }
                LogUtils.d("allToduMsgList", "allToduMsgList的长度==>" + String.valueOf(allToduMsgList));
                agentListAdpter.setList(allToduMsgList);

                agentWorkListView.onRefreshComplete();
                // Uses the size of this page, not of the whole list: a first page of 15 enables
                // pull-up, then an appended page of 4 turns it off and adds the footer.
                changeRefreshMode(list.size());

                if (allToduMsgList.size() == 0) {
                    agentWorkListView.setVisibility(View.GONE);
                    mLoadingView1.setLoadingMode(LoadingView.LoadingMode.LOADING_NODATA);
                } else {
                    mLoadingView1.setLoadingMode(LoadingView.LoadingMode.LOADING_SUCCESS);
                }
            }

            @Override
            public void onTodoMsgListErroe(VolleyError e) {
                if (dataHelperDao == null) {
                    return;
                }
                LogUtils.d("待办联网错误", "待办联网错误===>" + e);
                seltSqliteData();
            }
        });
    }

    //获取经纪人代办消息数量
    private void getTotalPCTodoNumber() {
        RequestParams params = new RequestParams();
        IRequest.post(mActivity, URLConstants.GET_PCTOTAL_TODO, params, new RequestListener() {
            @Override
            public void requestSuccess(String result) {
                // Expects a body shaped like {"data": {"total": n}}; a missing key leaves the
                // banner untouched, and a total of 0 or less is stored but does not show it.
                JSONObject jsonObject = JSON.parseObject(result);
                if (jsonObject.containsKey("data")) {
                    jsonObject = jsonObject.getJSONObject("data");
                    if (jsonObject.containsKey("total")) {
                        mTodoSize = jsonObject.getInteger("total");
                        if (mTodoSize > 0) {
                            mTextViewAgencyWork.setText(String.valueOf("您有 " + mTodoSize + " 条OA待办消息需要在电脑端处理！"));
                            mLLAgencyWork.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });
    }

    //联网失败时查询本地数据库数据
    public void seltSqliteData() {
        allToduMsgList = new ArrayList<>();
        // The stored rows for the current pageSize are reversed before display; the same
        // refresh-mode and empty-view handling as a successful load follows.
        allToduMsgList = dataHelperDao.selectSysMeData(pageSize);
        Collections.reverse(allToduMsgList);
        LogUtils.d("allToduMsgList", "allToduMsgList的长度==>" + allToduMsgList);
        agentListAdpter.setList(allToduMsgList);

        agentWorkListView.onRefreshComplete();
        changeRefreshMode(allToduMsgList.size());

        if (allToduMsgList.size() == 0) {
            agentWorkListView.setVisibility(View.GONE);
            mLoadingView1.setLoadingMode(LoadingView.LoadingMode.LOADING_NODATA);
        } else {
            mLoadingView1.setLoadingMode(LoadingView.LoadingMode.LOADING_SUCCESS);
        }
    }

    /**
     * 动态修改刷新模式
     */
    private void changeRefreshMode(int size) {
        // Fewer than ten items means no further page is expected, so only pull-down stays enabled
        // and the footer is added. Ten or more enables both directions and removes the footer. The
        // visibility checks stop addFooterView or removeFooterView from running twice in a row.
        if (size < 10) {
            agentWorkListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            if (mFooterView.getVisibility() == View.GONE) {
                agentWorkListView.getRefreshableView().addFooterView(mFooterView);
                mFooterView.setVisibility(View.VISIBLE);
            }
        } else {
            agentWorkListView.setMode(PullToRefreshBase.Mode.BOTH);
            if (mFooterView.getVisibility() == View.VISIBLE) {
                agentWorkListView.getRefreshableView().removeFooterView(mFooterView);
                mFooterView.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.textViewAgencyWork:
                Bundle bundle = new Bundle();
                bundle.putInt("todoSize", mTodoSize);
                CommonUtils.changeActivity(mActivity, AgencyWorkDetailsActivity.class, bundle);
                break;
            case R.id.textViewCloseNotic:
                mLLAgencyWork.setVisibility(View.GONE);
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
