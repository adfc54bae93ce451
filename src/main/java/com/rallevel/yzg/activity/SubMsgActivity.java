/*
 * Shows the message list of one subscription service passed in as subBean, backed by a server
 * request and a local SQLite copy. initData requests the newest page. On success every item is
 * cached through SubMsgDao; a request error, or no network at start, fills the list from cached
 * rows for the same service id. Pulling down prepends messages fetched from the first item's
 * publish time, pulling up reloads from scratch, and each load adjusts pull modes through
 * changeRefreshMode and posts RefreshMessageEvent on EventBus. Tapping an item sets static share
 * fields on WebViewActivity and opens the message page; the detail screen's result can close this
 * one.
 */
package com.rallevel.yzg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rallevel.assistproject.utils.CommonUtils;
import com.rallevel.assistproject.utils.LogUtils;
import com.rallevel.assistproject.wiget.TitleView;
import com.rallevel.yzg.BaseApplication;
import com.rallevel.yzg.R;
import com.rallevel.yzg.adapter.SubMsgAdatpter;
import com.rallevel.yzg.bean.MessageSubBean;
import com.rallevel.yzg.bean.RefreshMessageEvent;
import com.rallevel.yzg.bean.SubMsgBean;
import com.rallevel.yzg.model.MessageListener;
import com.rallevel.yzg.model.MessageModel;
import com.rallevel.yzg.sqlite.SqliteDaoFactory;
import com.rallevel.yzg.sqlite.SubMsgDao;
import com.rallevel.yzg.utils.URLConstants;
import com.rallevel.yzg.utils.WebViewUtils;
import com.rallevel.yzg.view.LoadingView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SubMsgActivity extends BaseActivity {

    private TitleView mTvTitle;
    private MessageModel messageModel;
    private PullToRefreshListView refreshListView;
    private SubMsgAdatpter adatpter;

    /**
     * Messages from the server: replaced on a full load and prepended to on pull-down. The adapter
     * is handed this same list.
     */
    List<SubMsgBean> allSubMsgList = new ArrayList<SubMsgBean>();
    private MessageSubBean subBean;
    private SubMsgDao dataHelperDao;

    /**
     * Request code for the subscription detail screen, checked again in onActivityResult.
     */
    private static final int REQUEST_STATUS = 1;
    private static final int REFRESH_RED = 2;
    /**
     * Hidden view that changeRefreshMode attaches as a list header when a page is short. Its
     * visibility doubles as the attached flag, and onItemClick uses it to shift positions.
     */
    private View mFooterView;

    public void initView() {
        setContentView(R.layout.activity_subscription_msg);
        messageModel = new MessageModel(this);
        subBean = (MessageSubBean) getIntent().getSerializableExtra("subBean");
        
        // Views are bound only when the intent carries subBean; initListener and initData use them
        // and subBean directly, so this screen expects that extra.
        if(subBean!=null){
        	mTvTitle = (TitleView) findViewById(R.id.titleBar);
            mTvTitle.setmCenterDesc(subBean.getName());
            refreshListView = (PullToRefreshListView) findViewById(R.id.sub_msg_listview);
            adatpter = new SubMsgAdatpter(this);
            refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
            refreshListView.setAdapter(adatpter);
            mFooterView = View.inflate(this, R.layout.feedback_foot_layout, null);
            mFooterView.setVisibility(View.GONE);
        }
    }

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
                bundle.putSerializable("msgSubData", subBean);
                CommonUtils.changeActivityForResult(SubMsgActivity.this, MsgSubDetailActivity.class, bundle, REQUEST_STATUS);
            }
        });
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                List<SubMsgBean> messageList = adatpter.getList();
                // With nothing loaded there is no timestamp to fetch from, so the refresh simply
                // ends.
                if (messageList.isEmpty()) {
                    refreshListView.onRefreshComplete();
                    return;
                }
                // If the first item or its publish time is null, creationDate stays null and is
                // passed on to the formatter as is.
                Long creationDate = null;
                if (CommonUtils.isNotEmpty(messageList.get(0)) && CommonUtils.isNotEmpty(messageList.get(0).getPublishTime())) {
                    creationDate = messageList.get(0).getPublishTime();
                }
                // isAdd true puts the result in front of the current list instead of replacing it.
                getSubMsgList(CommonUtils.formateDateLongToString(creationDate), true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up repeats the initial load, replacing the list rather than paging in older
                // items.
                initData();
            }
        });
        refreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions count header rows: the index is position minus one, and minus one
                // more while mFooterView is attached, so with it shown position 2 maps to item 0.
                int dataPosition = position;
                if (mFooterView.getVisibility() == View.VISIBLE) {
                    dataPosition = position - 1;
                }
                List<SubMsgBean> messageList = adatpter.getList();
                SubMsgBean listData = messageList.get(dataPosition - 1);

                Long msgId = listData.getMsgId();
                // Requires mLoginInfo to be non-null; the member id fills the code parameter of
                // the display URL.
                String linkUrl = BaseApplication.mDomain + URLConstants.GET_MSG_DISPLAY + "?id=" + msgId + "&code=" + BaseApplication.mLoginInfo.getMemberID();

                WebViewActivity.mNeedShowSharedPicture = true;
                // 允许转发的消息才可分享
                if (listData.getIsTransfer() ==1){
                    // mCanShared is only ever set to true in this method, never back to false.
                    WebViewActivity.mCanShared = true;
                }
                WebViewActivity.msgId = listData.getMsgId().toString();
                // 传值到WebViewActivity,供分享时使用
                WebViewActivity.mSharedTitle = listData.getTitle();
                WebViewActivity.mSharedMessage = listData.getSummaryInfo();
                // The icon URL is the login's resource base joined directly with the item's image
                // path.
                WebViewActivity.mSharedIconUrl = BaseApplication.mLoginInfo.getResourceUrl()+listData.getImageIcon();
                WebViewActivity.mFromSubscription =true;

                WebViewUtils.goWebview(SubMsgActivity.this, linkUrl, listData.getTitle(), 2);
            }
        });
    }

    public void initData() {
        // 通过订阅id查询
        dataHelperDao = SqliteDaoFactory.getSubMsgDao(this);
        // Starts a full load with an empty lastTime; the offline check below may fill the list
        // from SQLite before the request answers.
        getSubMsgList("", false);
        // 判断无网络的情况
        if (!CommonUtils.isNetworkAvailable(this)) {
            selectSQLData(false);
        }
    }

    private void getSubMsgList(String lastTime, final boolean isAdd) {
        messageModel.getSubMsgList(subBean.getServiceId(), lastTime, new MessageListener() {
            @Override
            public void onSubMsgListSuccess(List<SubMsgBean> messageList) {
                if (isAdd) {
                    // New messages go to index 0 so they appear above the loaded ones; normal
                    // transcript mode keeps the scroll position instead of jumping to the bottom.
                    allSubMsgList.addAll(0, messageList);
                    refreshListView.getRefreshableView().setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
                } else {
                    // A full load takes over the returned list itself and always scrolls to the
                    // bottom as items are added.
                    allSubMsgList = messageList;
                    refreshListView.getRefreshableView().setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
                }
                if (allSubMsgList.size() == 0) {
                    mLoadingView.setLoadingMode(LoadingView.LoadingMode.LOADING_NODATA);
                } else {
                    mLoadingView.setLoadingMode(LoadingView.LoadingMode.LOADING_SUCCESS);
                }
                adatpter.setList(allSubMsgList);
                for (SubMsgBean list : allSubMsgList) {
                    // Every item in the combined list is inserted, not only the new page, with the
                    // second argument set to true for each row.
                    dataHelperDao.insert(list, true);
                }
                refreshListView.onRefreshComplete();
                // The mode depends on this page's size only: a pull-down returning 3 messages
                // switches to end-only pulling even if 30 are shown.
                changeRefreshMode(messageList.size());
                EventBus.getDefault().post(new RefreshMessageEvent());
            }

            @Override
            public void onSubMsgListError(VolleyError volleyError) {
                // On a request error the cached rows are shown, and isAdd picks only the scroll
                // behaviour.
                selectSQLData(isAdd);
            }
        });
    }

    List<SubMsgBean> nonetyallSubMsgList = new ArrayList<SubMsgBean>();

    /**
     * Both branches end with all cached rows for this service. listTag only decides whether the
     * existing list object is refilled or replaced, and which transcript mode is set.
     */
    public void selectSQLData(boolean listTag) {
        List<SubMsgBean> list = dataHelperDao.selectSysMeData("" + subBean.getServiceId());
        LogUtils.d("无网络", "无网络=====》" + list);
        LogUtils.d("无网络", "listTag=====》" + listTag);
        if (listTag) {
            nonetyallSubMsgList.clear();
            nonetyallSubMsgList.addAll(0, list);
            refreshListView.getRefreshableView().setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
        } else {
            nonetyallSubMsgList = list;
            refreshListView.getRefreshableView().setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        }
        if (nonetyallSubMsgList.size() == 0) {
            mLoadingView.setLoadingMode(LoadingView.LoadingMode.LOADING_NODATA);
        } else {
            mLoadingView.setLoadingMode(LoadingView.LoadingMode.LOADING_SUCCESS);
        }
        adatpter.setList(nonetyallSubMsgList);
        refreshListView.onRefreshComplete();
        changeRefreshMode(list.size());
        EventBus.getDefault().post(new RefreshMessageEvent());
    }

    private void changeRefreshMode(int listSize) {
        // Fewer than 10 items, for example 7, allows only pulling from the end and shows
        // mFooterView as a header; 10 or more enables both directions and removes it.
        if (listSize < 10) {
            refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
            // The visibility check keeps the same header from being added twice or removed when it
            // is not attached.
            if (mFooterView.getVisibility() == View.GONE) {
                refreshListView.getRefreshableView().addHeaderView(mFooterView);
                mFooterView.setVisibility(View.VISIBLE);
            }
        } else {
            refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
            if (mFooterView.getVisibility() == View.VISIBLE) {
                refreshListView.getRefreshableView().removeHeaderView(mFooterView);
                mFooterView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == REQUEST_STATUS) {
            // An isSub of 0 from the detail screen posts a refresh and closes this list; a missing
            // extra defaults to 1 and keeps it open.
            int isSub = data.getIntExtra("isSub", 1);
            if (isSub == 0) {
                EventBus.getDefault().post(new RefreshMessageEvent());
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dataHelperDao = null;
    }
}
