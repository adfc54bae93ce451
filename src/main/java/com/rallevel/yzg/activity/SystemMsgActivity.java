/*
 * Shows the system-message list, backed by a local SQLite table that each server response is
 * written into before the list is re-read for display. Pull-down and the first load call initData,
 * which resets the page counter and asks the server for messages newer than a stored time. Pull-up
 * asks for messages older than the last row shown. Both the success and error paths end in
 * selectSqliteData, so the adapter only ever shows rows read back from the database. The page
 * counter is passed to that query. Only a successful response's size decides, through
 * changeRefreshMode, whether pull-up stays enabled.
 */
package com.rallevel.yzg.activity;

import android.view.View;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rallevel.assistproject.utils.CommonUtils;
import com.rallevel.assistproject.utils.LogUtils;
import com.rallevel.assistproject.utils.SharePreferenceUtil;
import com.rallevel.assistproject.wiget.TitleView;
import com.rallevel.yzg.R;
import com.rallevel.yzg.adapter.SystemMsgAdatpter;
import com.rallevel.yzg.bean.RefreshMessageEvent;
import com.rallevel.yzg.bean.SysMsgBean;
import com.rallevel.yzg.model.MessageListener;
import com.rallevel.yzg.model.MessageModel;
import com.rallevel.yzg.sqlite.SqliteDaoFactory;
import com.rallevel.yzg.sqlite.SysMessageDao;
import com.rallevel.yzg.view.LoadingView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

//系统消息
public class SystemMsgActivity extends BaseActivity {

    /**
     * Page count for the database query. initData sets it to 0, each pull-up adds 1, and a pull-up
     * on an empty list takes that 1 back. Because it is static, every instance of this screen
     * shares it.
     */
    public static int pageSize = 1;

    //公共的ListView控件
    private PullToRefreshListView refreshListView;
    //数据库数组
    List<SysMsgBean> allSysMsgList = new ArrayList<>();
    //网络请求工具类
    private MessageModel messageModel;
    private SystemMsgAdatpter adatpter;
    //数据库
    private SysMessageDao dataHelperDao;
    //顶部标题栏
    private TitleView mTvTitle;
    //footview
    private View mFooterView;

    @Override
    public void initView() {
        setContentView(R.layout.activity_system_msg);
        messageModel = new MessageModel(this);
        //顶部标题栏
        mTvTitle = findViewById(R.id.titleBar);
        //获取ListView控件
        refreshListView = findViewById(R.id.sys_msg_listview);
        adatpter = new SystemMsgAdatpter(this);
        // Both directions start enabled; changeRefreshMode narrows this after the first successful
        // response.
        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshListView.setAdapter(adatpter);
        //底部footview，默认隐藏
        mFooterView = View.inflate(this, R.layout.feedback_foot_layout, null);
        // The footer starts detached and GONE. From then on its visibility records whether it is
        // attached, which changeRefreshMode checks so the footer is never added or removed twice.
        mFooterView.setVisibility(View.GONE);
    }

    @Override
    public void initListener() {
        //顶部返回
        mTvTitle.setOnLeftViewListener(new TitleView.OnLeftViewListener() {
            @Override
            public void onLeftViewonClick(View v) {
                finish();
            }
        });

        //ListView刷新监听
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                //下拉刷新
                initData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                //上拉加载更多
                pageSize++;
                //获取加载更多的起始时间 取数组中最后一个的time
                List<SysMsgBean> list = adatpter.getList();
                // With no rows there is no last creation date to page from, so the increment is
                // undone and the spinner is stopped.
                if (list.isEmpty()) {
                    pageSize--;
                    refreshListView.onRefreshComplete();
                    return;
                }
                // The oldest row shown is the paging cursor. Its creation date goes out as
                // lasttime with an empty newtime, and the response is appended.
                Long creationDate = list.get(list.size() - 1).getCreationDate();
                getSysMsgList("", CommonUtils.formateDateLongToString(creationDate), true);
            }
        });
    }

    @Override
    public void initData() {
        dataHelperDao = SqliteDaoFactory.getSysMessageDao(this);
        // A pull-down starts paging over from 0.
        pageSize = 0;
        String newtime = SharePreferenceUtil.getStringValue(SharePreferenceUtil.SQL_MESSAGE_NEWTIME, "");
        // The stored newest-message time goes out as newtime with an empty lasttime, and the
        // response replaces the list rather than appending to it.
        getSysMsgList(newtime, "", false);
    }


    private void getSysMsgList(final String newtime, final String lasttime, final boolean isAdd) {
        messageModel.getSysMsgList(newtime, lasttime, new MessageListener() {
            @Override
            public void onSysMsgListSuccess(List<SysMsgBean> sysMsgBeanList) {
                if (isAdd) {
                    allSysMsgList.addAll(sysMsgBeanList);
                } else {
                    allSysMsgList = sysMsgBeanList;
                }
                // Each fetched message is written to the database first. The list shown is then
                // read back from it, so new and cached rows appear through the same query.
                for (SysMsgBean listbean : sysMsgBeanList) {
                    dataHelperDao.insert(listbean, true);
                }
                selectSqliteData();
                // Paging is decided from the size of the server response, not from the number of
                // rows read back from the database.
                changeRefreshMode(sysMsgBeanList.size());
            }

            @Override
            public void onSysMsgListErroe(VolleyError error) {
                // On a network error the cached rows are still shown and the spinner is stopped,
                // but the refresh mode is left as it was.
                selectSqliteData();
            }
        });
    }


    /**
     * 查询数据库数据
     */
    public void selectSqliteData() {
        allSysMsgList = new ArrayList<>();
        allSysMsgList = dataHelperDao.selectSysMeData(pageSize);
        LogUtils.d("allSysMsgList", "allSysMsgList的长度==>" + allSysMsgList);
        // The inherited loading view switches to its no-data state when the query returns nothing.
        if (allSysMsgList.size() == 0) {
            mLoadingView.setLoadingMode(LoadingView.LoadingMode.LOADING_NODATA);
        } else {
            mLoadingView.setLoadingMode(LoadingView.LoadingMode.LOADING_SUCCESS);
        }
        adatpter.setList(allSysMsgList);
        // Called on every path so the spinner ends for a pull in either direction.
        refreshListView.onRefreshComplete();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //发送消息重新刷新主Activity 取消红点
        EventBus.getDefault().post(new RefreshMessageEvent());
        dataHelperDao = null;
    }

    /**
     * 判断刷新模式 根据集合的元素个数
     */
    private void changeRefreshMode(int size) {
        // A page with fewer than 10 items is treated as the last one. For example, 7 items turn
        // pull-up off and attach the footer once, while 10 or more turn it back on and detach the
        // footer.
        if (size < 10) {
            refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            if (mFooterView.getVisibility() == View.GONE) {
                refreshListView.getRefreshableView().addFooterView(mFooterView);
                mFooterView.setVisibility(View.VISIBLE);
            }
        } else {
            refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
            if (mFooterView.getVisibility() == View.VISIBLE) {
                refreshListView.getRefreshableView().removeFooterView(mFooterView);
                mFooterView.setVisibility(View.GONE);
            }
        }
    }
}
