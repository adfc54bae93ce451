/*
 * Each public method posts one request through IRequest with the current activity. Its callback
 * forwards the parsed result to IMessageView, or the Volley error to showError. The methods share
 * only the activity and the view, so they can be called in any order. A null result is dropped
 * without any callback, except in the subscription list, where it becomes an empty list.
 */
package com.rallevel.yzg.presenter;

import android.app.Activity;

import com.android.volley.VolleyError;
import com.rallevel.yzg.BaseApplication;
import com.rallevel.yzg.bean.BillBean;
import com.rallevel.yzg.bean.MessageSubBean;
import com.rallevel.yzg.bean.RongyunGroupBean;
import com.rallevel.yzg.bean.RongyunMemberBean;
import com.rallevel.yzg.bean.UnReadMessageDetail;
import com.rallevel.yzg.net.IRequest;
import com.rallevel.yzg.net.RequestJsonListener;
import com.rallevel.yzg.net.RequestParams;
import com.rallevel.yzg.utils.URLConstants;
import com.rallevel.yzg.view.IMessageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心的数据：订阅号/服务列表、系统消息未读数、年度账单、单聊人员和群聊信息。
 * 结果和失败都交给 IMessageView
 */
public class MessagePresenter {
    private Activity mActivity;
    private IMessageView mMessageView;

    public MessagePresenter(Activity activity, IMessageView messageView) {
        mActivity = activity;
        mMessageView = messageView;
    }

    /**
     * Reads the member id from the global login info. mLoginInfo must therefore be set before any
     * code-based request, or this throws NullPointerException.
     */
    private RequestParams codeParams() {
        RequestParams params = new RequestParams();
        params.put("code", BaseApplication.mLoginInfo.getMemberID());
        return params;
    }

    /**
     * 所属的列表+订阅的列表+系统消息
     *
     * @param isLoading 是否显示加载框
     */
    public void getSubAndServiceList(boolean isLoading) {
        // This is the only request here whose loading flag the caller chooses; the others always
        // pass false.
        IRequest.post(mActivity, URLConstants.QUERY_SUBLIST_AND_SERVICE, MessageSubBean.class, codeParams(), isLoading,
                new RequestJsonListener<MessageSubBean>() {
                    @Override
                    public void requestSuccess(List<MessageSubBean> result) {
                        mMessageView.showSubMsgList(result == null ? new ArrayList<MessageSubBean>() : result);
                    }

                    @Override
                    public void requestError(VolleyError error) {
                        mMessageView.showError(error);
                    }
                });
    }

    /**
     * 系统消息的未读数和最后一条
     */
    public void getUnReadMessageDetail() {
        IRequest.post(mActivity, URLConstants.QUERY_UNREAD_MESSAGE_DETAIL, UnReadMessageDetail.class, codeParams(), false,
                new RequestJsonListener<UnReadMessageDetail>() {
                    @Override
                    public void requestSuccess(UnReadMessageDetail result) {
                        // A null result sends nothing to the view, neither success nor error.
                        if (result != null) {
                            mMessageView.getUnReadMessageDetailSuccess(result);
                        }
                    }

                    @Override
                    public void requestError(VolleyError error) {
                        mMessageView.showError(error);
                    }
                });
    }

    /**
     * 年度账单/周年庆典卡片的配置
     */
    public void getBillInfo() {
        IRequest.post(mActivity, URLConstants.QUERY_ZDIN, BillBean.class, codeParams(), false,
                new RequestJsonListener<BillBean>() {
                    @Override
                    public void requestSuccess(BillBean result) {
                        if (result != null) {
                            mMessageView.onBillSuccess(result);
                        }
                    }

                    @Override
                    public void requestError(VolleyError error) {
                        mMessageView.showError(error);
                    }
                });
    }

    /**
     * 单聊对象的名称和头像
     */
    public void getUserInfo(String id) {
        RequestParams params = new RequestParams();
        // Sends only the given id, not the logged-in member code.
        params.put("id", id);
        IRequest.post(mActivity, URLConstants.GET_USERINFO, RongyunMemberBean.class, params, false,
                new RequestJsonListener<RongyunMemberBean>() {
                    @Override
                    public void requestSuccess(RongyunMemberBean result) {
                        if (result != null) {
                            mMessageView.getUserMessageSuccess(result);
                        }
                    }

                    @Override
                    public void requestError(VolleyError error) {
                        mMessageView.showError(error);
                    }
                });
    }

    /**
     * 一次查询多个群的名称和头像
     *
     * @param groupIds 逗号分隔的群 id，为空时不请求
     */
    public void getGroupConversationInfo(String groupIds) {
        // Blank input returns before any request, and the view gets no callback at all.
        if (groupIds == null || groupIds.trim().length() == 0) {
            return;
        }
        RequestParams params = new RequestParams();
        // The ids go as one comma-separated value, so a single request covers every listed group.
        params.put("groupIds", groupIds);
        IRequest.post(mActivity, URLConstants.GET_GROUPS_SIMPLE_MESSAGE, RongyunGroupBean.class, params, false,
                new RequestJsonListener<RongyunGroupBean>() {
                    // Overrides the list form of requestSuccess, since several groups come back.
                    @Override
                    public void requestSuccess(List<RongyunGroupBean> result) {
                        if (result != null) {
                            mMessageView.getGroupMessageSuccess(result);
                        }
                    }

                    @Override
                    public void requestError(VolleyError error) {
                        mMessageView.showError(error);
                    }
                });
    }
}
