/*
 * View callbacks for the message screen, covering unread message details, the subscription list,
 * single and group messaging accounts, and bill data. Each result arrives through its own method.
 */
package com.rallevel.yzg.view;

import com.android.volley.VolleyError;
import com.rallevel.yzg.bean.BillBean;
import com.rallevel.yzg.bean.MessageSubBean;
import com.rallevel.yzg.bean.RongyunGroupBean;
import com.rallevel.yzg.bean.RongyunMemberBean;
import com.rallevel.yzg.bean.UnReadMessageDetail;

import java.util.List;

/**
 * <p>Description:  消息界面View的接口<p>
 */
public interface IMessageView {

    //离线消息返回
    void getUnReadMessageDetailSuccess(UnReadMessageDetail unReadMessageDetailSuccess);

    //在没有缓存后返回全局的订阅数据
    void showSubMsgList(List<MessageSubBean> mMessageSubBeenList);

    //获取单条的消息账号
    void getUserMessageSuccess(RongyunMemberBean bean);

    //获取群组的消息
    void getGroupMessageSuccess(List<RongyunGroupBean> result);

    /**
     * One error callback, taking the Volley error, sits beside all of the success methods here.
     */
    void showError(VolleyError error);

    void onBillSuccess(BillBean result);
}
