/*
 * Lists group members so the current owner can transfer ownership. toActivity starts the screen
 * with the group id. initData loads page 1, and an idle scroll that leaves the last row fully
 * visible loads the next page, with page, isLoading and hadMore shared across these calls. setData
 * drops the logged-in user from each page before it reaches the adapter. Tapping a member opens a
 * confirm dialog. Confirming posts the old and new owner codes, then sends a group notification
 * and closes once that send reports success or error.
 */
package com.rallevel.yzg.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.rallevel.assistproject.wiget.CommonDialog;
import com.rallevel.yzg.BaseApplication;
import com.rallevel.yzg.R;
import com.rallevel.yzg.adapter.BaseRecyclerViewAdapter;
import com.rallevel.yzg.adapter.ConversationGroupTransAdapter;
import com.rallevel.yzg.bean.ConversationGroupChatContactBean;
import com.rallevel.yzg.net.IRequest;
import com.rallevel.yzg.net.RequestJsonListener;
import com.rallevel.yzg.net.RequestListener;
import com.rallevel.yzg.net.RequestParams;
import com.rallevel.yzg.utils.GroupConversationAddMemberUtils;
import com.rallevel.yzg.utils.URLConstants;

import io.rong.eventbus.EventBus;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * 间管理权转移
 */

public class ConversationGroupTransActivity extends BaseActivity {
    private ConversationGroupTransAdapter mAdapter;
    private RecyclerView myRecycleview;
    private String mTargetId;
    /**
     * Rows requested per page; a reply shorter than this is taken to be the last page.
     */
    private final int PAGESIZE = 20;
    /**
     * The 1-based page that the next request will ask for; getData advances it only after a full
     * page arrives.
     */
    private int page = 1;
    /**
     * Set while a member request is in flight, so scrolling cannot start a second one.
     */
    private boolean isLoading = false;
    /**
     * Starts false and is set only by getData's success path, so no load-more happens before the
     * first reply.
     */
    private boolean hadMore = false;
    /**
     * Extra key shared by toActivity and initData; it is private, so other classes start this
     * screen through toActivity.
     */
    private static final String TARGETID = "mTargetId";

    /**
     * Puts the group id under TARGETID and starts the activity from the given context.
     */
    public static void toActivity(Context context, String mTargetId) {
        Intent intent = new Intent(context, ConversationGroupTransActivity.class);
        intent.putExtra(TARGETID, mTargetId);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_conversation_group_trans);

        myRecycleview = (RecyclerView) findViewById(R.id.my_recycleview);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        myRecycleview.setLayoutManager(layoutManager);
        mAdapter = new ConversationGroupTransAdapter(this, 0);
        myRecycleview.setAdapter(mAdapter);
    }

    @Override
    public void initListener() {
        super.initListener();
        // The adapter's data items are cast to ConversationGroupChatContactBean to get the name
        // shown in the prompt and the code sent to the server.
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, RecyclerView.ViewHolder holder, final Object data, int position) {

                final CommonDialog commonDialog = new CommonDialog();

                commonDialog.init(ConversationGroupTransActivity.this,
                        "", "确定将群主管理权转让给" + ((ConversationGroupChatContactBean) data).getUserName() + "吗?",
                        "取消", "确定", false);

                // The first listener starts the transfer and closes the dialog; the second only
                // closes it.
                commonDialog.show(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        trans((((ConversationGroupChatContactBean) data).getCode()), ((ConversationGroupChatContactBean) data).getUserName());
                        commonDialog.dismiss();
                        NBSEventTraceEngine.onClickEventExit();
                    }
                }, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        commonDialog.dismiss();
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });

            }
        });


        myRecycleview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Checking only when scrolling stops avoids firing a request on every scroll
                // frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    //获取最后一个完全显示的itemPosition
                    int lastItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                    int itemCount = layoutManager.getItemCount();

                    // 判断是否滚动到底部
                    if (lastItemPosition == (itemCount - 1) && !isLoading && hadMore) {

                        getData(true);
                    }
                }
            }
        });

    }

    @Override
    protected void initData() {
        if (getIntent().hasExtra(TARGETID)) {
            mTargetId = getIntent().getStringExtra(TARGETID);

        }
        // The first load always resets to page 1.
        getData(false);

    }

    @Override
    protected void onLeftClick() {
        finish();
    }

    /**
     * Removes at most one entry, the first whose code equals the logged-in user's, and then either
     * appends or replaces the adapter data. hadMore is decided on the unfiltered size, so a full
     * page of 20 that contains the user still counts as full even though 19 rows are shown.
     */
    private void setData(List<ConversationGroupChatContactBean> result, boolean isLoadMore) {

        for (int i = 0; i < result.size(); i++) {

            if (result.get(i).getCode() != null && result.get(i).getCode().equals(BaseApplication.mLoginInfo.getCode())) {

                // The break stops the loop right after the removal, so the shifted indexes are
                // never visited.
                result.remove(i);
                break;
            }

        }
        if (isLoadMore) {
            mAdapter.addAll(result);
        } else {
            mAdapter.setDatas(result);
        }
        mAdapter.notifyDataSetChanged();
    }


    private void trans(String code, final String name) {
        RequestParams params = new RequestParams();

        params.put("groupId", mTargetId);
        params.put("oldLord", BaseApplication.mLoginInfo.getCode());
        params.put("newLord", code);
        // Uses the plain string listener; the response body is not read.
        IRequest.post(this, URLConstants.TRANS_GROUP_LORD, params, new RequestListener() {
            @Override
            public void requestSuccess(String result) {
                Toast.makeText(ConversationGroupTransActivity.this, "转让成功", Toast.LENGTH_SHORT).show();
                StringBuilder content = new StringBuilder();
                // name is used only to build this notification text.
                content.append(BaseApplication.mLoginInfo.getUserName())
                        .append("将群主管理权转让给")
                        .append(name);
                // Sends the notification through GroupConversationAddMemberUtils, with a callback
                // that decides when the screen closes.
                GroupConversationAddMemberUtils.sendAddContactsMessage(content.toString(), mTargetId, new IRongCallback.ISendMediaMessageCallback() {
                    @Override
                    public void onAttached(Message message) {

                    }

                    @Override
                    public void onSuccess(Message message) {
                        // Posts the sent message on the io.rong EventBus, a different bus from the
                        // greenrobot one used by the rename screen.
                        EventBus.getDefault().post(message);
                        ConversationGroupMessageActivity.needRefresh = true;
                        // The screen closes once the announcement send completes, whether it is
                        // sent or fails, since the transfer already succeeded.
                        finish();
                    }

                    @Override
                    public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                        // The transfer already succeeded on the server, so a failed notification
                        // still refreshes and closes.
                        ConversationGroupMessageActivity.needRefresh = true;
                        finish();
                    }

                    @Override
                    public void onProgress(Message message, int i) {

                    }

                    @Override
                    public void onCanceled(Message message) {

                    }
                });


            }

            @Override
            public void requestError(VolleyError e) {
                // On failure the screen stays open, so the user can pick a member and try again.
                Toast.makeText(ConversationGroupTransActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();

            }
        });
    }


    /**
     * A fresh load resets page to 1; a load-more reuses the current page. For example, a first
     * reply of 20 gives hadMore true and page 2, and a second reply of 7 gives hadMore false with
     * page still 2.
     */
    private void getData(final boolean isloadMore) {

        RequestParams params = new RequestParams();

        params.put("groupId", mTargetId);
        if (!isloadMore) {
            page = 1;
        }
        params.put("page", page);
        params.put("pageSize", PAGESIZE);
        // Cleared in both callbacks; the scroll listener relies on it to skip overlapping
        // requests.
        isLoading = true;
        IRequest.post(this, URLConstants.GET_GROUP_MEMBERSLIST, ConversationGroupChatContactBean.class, params, true, new RequestJsonListener<ConversationGroupChatContactBean>() {
            @Override
            public void requestSuccess(List<ConversationGroupChatContactBean> result) {
                // A null result is treated as an empty page, so hadMore becomes false and the
                // adapter is cleared or left as it is.
                if (result == null) {
                    result = new ArrayList<>();
                }
                if (result.size() < PAGESIZE) {
                    hadMore = false;
                } else {
                    hadMore = true;
                    page++;
                }
                setData(result, isloadMore);
                isLoading = false;

            }

            @Override
            public void requestError(VolleyError e) {
                // page is not advanced on error, so the next scroll to the bottom retries the same
                // page if hadMore is true.
                isLoading = false;
                Toast.makeText(ConversationGroupTransActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();

            }
        });

    }

}
