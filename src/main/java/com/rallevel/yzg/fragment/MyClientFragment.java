/*
 * Shows the signed-in member's private chat conversations in a pull-to-refresh list, where a tap
 * opens a chat and a long press deletes one. setConversationData is the one reload path. It runs
 * from initData, onResume, pull-to-refresh, RefreshMessageEvent posts and a successful delete, and
 * each run rebuilds mData and pushes it to the adapter. Each row's name and photo come from
 * mUserInfosMap, which getUserInfor fills from server replies, so a new row first shows without
 * them and is updated when the reply arrives.
 */
package com.rallevel.yzg.fragment;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.rallevel.assistproject.utils.AlertDialogUtil;
import com.rallevel.yzg.BaseApplication;
import com.rallevel.yzg.R;
import com.rallevel.yzg.adapter.PrivateApartmentListViewAdapter;
import com.rallevel.yzg.bean.PrivateApartmentBean;
import com.rallevel.yzg.bean.RefreshMessageEvent;
import com.rallevel.yzg.bean.RongyunMemberBean;
import com.rallevel.yzg.net.IRequest;
import com.rallevel.yzg.net.RequestJsonListener;
import com.rallevel.yzg.net.RequestParams;
import com.rallevel.yzg.rongyun.RongYunUtil;
import com.rallevel.yzg.utils.URLConstants;
import com.rallevel.yzg.view.LoadingView;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 我的客户Fragment
 */

@NBSInstrumented
public class MyClientFragment extends BaseFragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    private PullToRefreshListView mPullToRefreshListView;
    private PrivateApartmentListViewAdapter mAdapter;
    private LoadingView mLoadingView1;
    /**
     * Rows last given to the adapter; each reload replaces the whole list, and the click handlers
     * index it with a one-row offset.
     */
    private List<PrivateApartmentBean> mData;
    /**
     * Server user info keyed by the requested other-party id; entries are only added, so a name
     * fetched once is reused for the fragment's lifetime.
     */
    private Map<String, RongyunMemberBean> mUserInfosMap = new HashMap<String, RongyunMemberBean>();

    @Override
    public View setView() {
        return View.inflate(mActivity, R.layout.fragment_myclient_layout, null);
    }

    @Override
    public void initView(View v) {
        mPullToRefreshListView = (PullToRefreshListView) v.findViewById(R.id.myclient_listview);
        mAdapter = new PrivateApartmentListViewAdapter(getContext());
        mPullToRefreshListView.setAdapter(mAdapter);
        mLoadingView1 = (LoadingView) v.findViewById(R.id.loadview_tips1);
    }

    @Override
    public void initListener() {
        mPullToRefreshListView.setOnItemClickListener(this);
        mPullToRefreshListView.getRefreshableView().setOnItemLongClickListener(this);
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // The reload reads the local conversation list, so the spinner is closed on a
                // timer rather than by a callback: a background thread waits 500 ms, then posts
                // onRefreshComplete to the UI thread.
                setConversationData();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(500);
                            Activity activity = getActivity();
                            // The fragment may be detached during the wait, and then getActivity
                            // returns null.
                            if (activity == null) {
                                return;
                            }
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mPullToRefreshListView.onRefreshComplete();
                                }
                            });
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
        });
    }

    /**
     * Any RefreshMessageEvent posted while registered, from initData until onDestroy, triggers a
     * full reload.
     */
    @Subscribe
    public void onEventMainThread(RefreshMessageEvent msg){
        setConversationData();
    }

    @Override
    public void initData() {
        setConversationData();
        // Registration follows the first load and is undone in onDestroy, so a destroyed fragment
        // gets no events.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        setConversationData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        // Position 0 is treated as the header row and ignored; position n maps to mData index n-1,
        // so the first conversation is position 1, index 0.
        if (position > 0) {
            PrivateApartmentBean privateApartmentBean = mData.get(position-1);
            String name = privateApartmentBean.getOtherPartyName();
            String title = null;
            if (name == null || name.length() <= 0) {
                title = "匿名用户";
            } else {
                title = name;
            }
            // Title is the name, or the anonymous placeholder when the name is null or empty, then
            // the other party's id in brackets, e.g. name A and id 42 give A[42].
            title += "["+privateApartmentBean.getOtherPartyId()+"]";

            //消息中携带用户信息
            RongIM.getInstance().setMessageAttachedUserInfo(true);

            //开启单聊
            RongIM.getInstance().startConversation(getContext(), privateApartmentBean.getConversation().getConversationType(), privateApartmentBean.getOtherPartyId(), title);
        }
        NBSEventTraceEngine.onItemClickExit();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (position > 0) {
            // Uses the same one-row offset as onItemClick; the header row gets no dialog.
            final PrivateApartmentBean privateApartmentBean = mData.get(position-1);
            AlertDialogUtil.alertDialogWithClickCallBack(getContext(), "是否删除此聊天记录!", false, new AlertDialogUtil.OnSureButtonClickListener() {
                @Override
                public void sureButtonClick() {
                    RongIM.getInstance().removeConversation(privateApartmentBean.getConversation().getConversationType(), privateApartmentBean.getOtherPartyId(), new RongIMClient.ResultCallback<Boolean>() {
                        @Override
                        public void onSuccess(Boolean aBoolean) {
                            // Reloads instead of dropping the row locally, so mData and the
                            // adapter match the stored conversations.
                            setConversationData();
                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode errorCode) {
                            AlertDialogUtil.alertDialog(getContext(), "删除聊天记录失败！");
                        }
                    });
                }
            });
        }
        // Returns true for every position, header included, so the long press is consumed.
        return true;
    }

    /**
     * 获取客户端会话数据，将其赋值个给mAdapter
     */

    private void setConversationData() {
        // The current member id lets each bean work out which side of the conversation is the
        // other party.
        List<io.rong.imlib.model.Conversation> conversations = RongYunUtil.getPrivateApartmentConversationList();
        List<PrivateApartmentBean> privateApartmentBeanList = new ArrayList<>();
        String currentUserId = BaseApplication.mLoginInfo.getMemberID();

        //遍历所有单聊消息列表，为头像姓名赋值
        for(Conversation conversation: conversations) {
            PrivateApartmentBean privateApartmentBean = new PrivateApartmentBean();
            privateApartmentBean.setConversation(conversation, currentUserId);
            privateApartmentBeanList.add(privateApartmentBean);
            // Cached ids get name and photo at once. An uncached id triggers a request, and until
            // a reply is cached each reload requests it again, once per matching conversation.
            if (mUserInfosMap.containsKey(privateApartmentBean.getOtherPartyId())) {
                RongyunMemberBean rongyunMemberBean = mUserInfosMap.get(privateApartmentBean.getOtherPartyId());
                privateApartmentBean.setOtherPartyName(rongyunMemberBean.getName());
                privateApartmentBean.setImageUrl(rongyunMemberBean.getPhotoUrl());
            } else {
                //没有缓存，通过用户id从服务器获取信息
                getUserInfor(privateApartmentBean.getOtherPartyId());
            }
        }
        // mData is replaced rather than cleared, so a pending getUserInfor reply updates whichever
        // list is current when it returns.
        mData = privateApartmentBeanList;
        mAdapter.setList(mData);

        // With no conversations the list is hidden and the loading view shows no-data; otherwise
        // the list is shown again.
        if (privateApartmentBeanList.size() == 0) {
            mPullToRefreshListView.setVisibility(View.GONE);
            mLoadingView1.setLoadingMode(LoadingView.LoadingMode.LOADING_NODATA);
        } else {
            mPullToRefreshListView.setVisibility(View.VISIBLE);
            mLoadingView1.setLoadingMode(LoadingView.LoadingMode.LOADING_SUCCESS);
        }
    }


    /**
     * 从服务器获取用户信息
     */
    public void getUserInfor(final String RongyunID) {

        final RequestParams params = new RequestParams();
        params.put("id", RongyunID);
        IRequest.post(getContext(), URLConstants.GET_USERINFO, RongyunMemberBean.class, params, new RequestJsonListener<RongyunMemberBean>() {
            @Override
            public void requestSuccess(RongyunMemberBean result) {
                // The reply's id is matched against the current mData, so rows from a later reload
                // also get filled; a null id matches no row but is still cached.
                String id = result.getId();
                for (PrivateApartmentBean privateApartmentBean : mData) {
                    if (id != null && id.equals(privateApartmentBean.getOtherPartyId())) {
                        privateApartmentBean.setOtherPartyName(result.getName());
                        privateApartmentBean.setImageUrl(result.getPhotoUrl());
                        mAdapter.setList(mData);
                    }
                }
                // Stored under the requested id, which is the key setConversationData looks up.
                mUserInfosMap.put(RongyunID, result);
            }
        });
    }
}
