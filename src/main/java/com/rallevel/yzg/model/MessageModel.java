/*
 * Sends the message-centre POST requests and passes each parsed result or Volley error to a
 * MessageListener. Every method creates fresh RequestParams and adds the member ID from the static
 * BaseApplication.mLoginInfo under "code". It then posts through IRequest with the bean class used
 * to parse the reply. The list queries use the overload taking "" and false, while the status
 * changes use the shorter one. The login info must already be set, because getMemberID is called
 * on it without a check.
 */
package com.rallevel.yzg.model;

import android.content.Context;

import com.android.volley.VolleyError;
import com.rallevel.assistproject.utils.LogUtils;
import com.rallevel.yzg.BaseApplication;
import com.rallevel.yzg.bean.MessageSubBean;
import com.rallevel.yzg.bean.SubMsgBean;
import com.rallevel.yzg.bean.SysMsgBean;
import com.rallevel.yzg.bean.ToduMsgBean;
import com.rallevel.yzg.net.IRequest;
import com.rallevel.yzg.net.RequestJsonListener;
import com.rallevel.yzg.net.RequestParams;
import com.rallevel.yzg.utils.URLConstants;

import java.util.List;

public class MessageModel implements IMessageModel {
    private Context context;

    public MessageModel(Context context) {
        this.context = context;
    }

    /**
     * Fetches the subscription accounts visible to the member. serviceType "0" selects
     * subscriptions, where ApplicationModel sends "1" for applications.
     */
    @Override
    public void getVisibleSubList(final MessageListener listener) {
        RequestParams params = new RequestParams();
        String memIdStr = BaseApplication.mLoginInfo.getMemberID();
        params.put("code", memIdStr);
        params.put("serviceType", "0");
        IRequest.post(context, URLConstants.QUERY_VISIBLE_SUBSCRIPTION, MessageSubBean.class, params, new RequestJsonListener<MessageSubBean>() {
            @Override
            public void requestSuccess(List<MessageSubBean> result) {
                listener.onMessageSubSuccess(result);
            }

            @Override
            public void requestError(VolleyError error) {
                listener.onMessageSubError(error);
            }
        });
    }

    /**
     * Subscribes to or unsubscribes from one account, sending operate under the key "operater", as
     * ApplicationModel does. Both success and failure are forwarded.
     */
    @Override
    public void changeSubStatus(long serviceId, int operate, final MessageListener listener) {
        RequestParams params = new RequestParams();
        String memIdStr = BaseApplication.mLoginInfo.getMemberID();
        params.put("code", memIdStr);
        params.put("serviceType", "0");
        params.put("serviceId", serviceId);
        params.put("operater", operate);
        IRequest.post(context, URLConstants.UPDATE_SUBSCRIPTION_STATUS, Object.class, params, new RequestJsonListener<Object>() {
            @Override
            public void requestSuccess(Object result) {
                listener.onChangeStatusSuccess();
            }

            @Override
            public void requestError(VolleyError error) {
                listener.onChangeStatusFaile(error);
            }
        });
    }

    /**
     * Pages through one account's messages, using lastDate as the cursor and sending it unchanged.
     * The boxed serviceId is put into the params as given.
     */
    @Override
    public void getSubMsgList(Long serviceId, String lastDate, final MessageListener listener) {
        RequestParams params = new RequestParams();
        String memIdStr = BaseApplication.mLoginInfo.getMemberID();
        params.put("code", memIdStr);
        params.put("lastDate", lastDate);
        params.put("serviceId", serviceId);
        IRequest.post(context, URLConstants.QUERY_SUBSCRIPTION_MSG_LIST, SubMsgBean.class, params, "", false, new RequestJsonListener<SubMsgBean>() {
            @Override
            public void requestSuccess(List<SubMsgBean> result) {
                listener.onSubMsgListSuccess(result);
            }

            @Override
            public void requestError(VolleyError error) {
                listener.onSubMsgListError(error);
            }
        });
    }

    @Override
    public void searchMsg(String lastTime, Integer status, String searchKey, final MessageListener listener) {
        RequestParams params = new RequestParams();
        String memIdStr = BaseApplication.mLoginInfo.getMemberID();
        params.put("code", memIdStr);
        params.put("lastTime", lastTime);
        params.put("status", status);
        params.put("key", searchKey);
        // Search uses the same endpoint as getTodoMsgList, adding "key" and omitting newTime.
        // Errors are forwarded to the listener as in getTodoMsgList.
        IRequest.post(context, URLConstants.QUERY_TODO_MSG_LIST, ToduMsgBean.class, params, "", false, new RequestJsonListener<ToduMsgBean>() {
            @Override
            public void requestSuccess(List<ToduMsgBean> result) {
                listener.onTodoMsgListSuccess(result);
            }

            @Override
            public void requestError(VolleyError error) {
                listener.onTodoMsgListErroe(error);
            }
        });
    }

    /**
     * Fetches system messages between the cursors newTime and lastTime, both sent as strings
     * unchanged. newTime is logged before the request, and a failure is logged with its text
     * before onSysMsgListErroe.
     */
    @Override
    public void getSysMsgList(String newTime, String lastTime, final MessageListener listener) {
        RequestParams params = new RequestParams();

        String memIdStr = BaseApplication.mLoginInfo.getMemberID();

        params.put("newTime", newTime);
        LogUtils.d("newTime", "newTime====>" + newTime);
        params.put("code", memIdStr);
        params.put("lastTime", lastTime);

        IRequest.post(context, URLConstants.QUERY_SYS_MSG_LIST, SysMsgBean.class, params, "", false, new RequestJsonListener<SysMsgBean>() {
            @Override
            public void requestSuccess(List<SysMsgBean> result) {
                listener.onSysMsgListSuccess(result);
            }

            @Override
            public void requestError(VolleyError error) {
                LogUtils.d("MessageModel","MessageModel requestError ==>"+error.toString());
                listener.onSysMsgListErroe(error);
            }
        });

    }

    /**
     * Fetches to-do messages filtered by status, using the same time cursors as getSysMsgList.
     * Results and errors go to the to-do callbacks that searchMsg also uses.
     */
    @Override
    public void getTodoMsgList(String newTime, String lastTime, Integer status, final MessageListener listener) {
        RequestParams params = new RequestParams();
        String memIdStr = BaseApplication.mLoginInfo.getMemberID();
        params.put("newTime", newTime);
        LogUtils.d("newTime", "newTime====>" + newTime);
        params.put("code", memIdStr);
        params.put("lastTime", lastTime);
        params.put("status", status);
        IRequest.post(context, URLConstants.QUERY_TODO_MSG_LIST, ToduMsgBean.class, params, "", false, new RequestJsonListener<ToduMsgBean>() {
            @Override
            public void requestSuccess(List<ToduMsgBean> result) {
                listener.onTodoMsgListSuccess(result);
            }

            @Override
            public void requestError(VolleyError error) {
                listener.onTodoMsgListErroe(error);

            }
        });
    }

    /**
     * Marks one to-do message as read for the member. Only success is overridden, and it reports
     * through onChangeStatusSuccess with no payload.
     */
    @Override
    public void changeTodoMsgIsRead(Long msgId, final MessageListener listener) {
        RequestParams params = new RequestParams();
        String memIdStr = BaseApplication.mLoginInfo.getMemberID();
        params.put("code", memIdStr);
        params.put("msgId", msgId);
        IRequest.post(context, URLConstants.TODO_READ_MSG, Object.class, params, new RequestJsonListener<Object>() {
            @Override
            public void requestSuccess(Object result) {
                listener.onChangeStatusSuccess();
            }
        });
    }
}
