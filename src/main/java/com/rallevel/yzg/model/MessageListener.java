/*
 * Callback base class for message, subscription and to-do requests. All methods have empty bodies,
 * so each caller overrides only the events it handles. In MessageModel, searchMsg and
 * getTodoMsgList both report through the to-do list callbacks. changeSubStatus and
 * changeTodoMsgIsRead both report through onChangeStatusSuccess.
 */
package com.rallevel.yzg.model;

import com.android.volley.VolleyError;
import com.rallevel.yzg.bean.MessageSubBean;
import com.rallevel.yzg.bean.RongyunMemberBean;
import com.rallevel.yzg.bean.SubMsgBean;
import com.rallevel.yzg.bean.SysMsgBean;
import com.rallevel.yzg.bean.ToduMsgBean;

import java.util.List;

public abstract class MessageListener {
    public void onMessageSubSuccess(List<MessageSubBean> result){}
    public void onMyServiceSuccess(List<MessageSubBean> mSubList){}
    public void onMyServiceFaild(VolleyError error){}
    public void onMessageSubError(VolleyError error){}
    public void onChangeStatusSuccess(){}
    public void onChangeStatusFaile(VolleyError error){}
    public void onSysMsgListSuccess(List<SysMsgBean> result){}
    public void onSysMsgListErroe(VolleyError error){}
    public void onTodoMsgListSuccess(List<ToduMsgBean> result){}
    public void onTodoMsgListErroe(VolleyError error){}
    public void onTodoMsgListDoneErroe(VolleyError error){}
    public void onSubMsgListSuccess(List<SubMsgBean> result){}
    public void onSubMsgListError(VolleyError error){}
    public void getUserInfoSuccess(RongyunMemberBean bean){}
    public void onGetUserInfoError(VolleyError error){}

}
