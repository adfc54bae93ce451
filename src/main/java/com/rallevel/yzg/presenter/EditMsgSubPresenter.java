/*
 * Asks the message model for the visible subscription list and hands it to the edit view.
 */
package com.rallevel.yzg.presenter;

import android.content.Context;

import com.rallevel.yzg.bean.MessageSubBean;
import com.rallevel.yzg.model.IMessageModel;
import com.rallevel.yzg.model.MessageListener;
import com.rallevel.yzg.model.MessageModel;
import com.rallevel.yzg.view.IEditMsgSubView;

import java.util.ArrayList;
import java.util.List;

/**
 * 编辑订阅号：取可见订阅号列表交给界面
 */
public class EditMsgSubPresenter {
    private IEditMsgSubView mEditMsgSubView;
    private IMessageModel mMessageModel;

    public EditMsgSubPresenter(Context context, IEditMsgSubView editMsgSubView) {
        mEditMsgSubView = editMsgSubView;
        // Each presenter builds its own model from the given Context.
        mMessageModel = new MessageModel(context);
    }

    public void showMsgSubList() {
        mMessageModel.getVisibleSubList(new MessageListener() {
            @Override
            public void onMessageSubSuccess(List<MessageSubBean> result) {
                // A null result becomes an empty list, so the view always receives a non-null
                // list.
                mEditMsgSubView.showMessageSubList(result == null ? new ArrayList<MessageSubBean>() : result);
            }
        });
    }
}
