/*
 * Shows in a grid the contacts that have sent a receipt for a message, and opens a contact's
 * details when one is tapped. Data may arrive before the views exist. setData then only stores the
 * list in mContacts, and initView renders it once the adapter is built.
 */
package com.rallevel.yzg.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.rallevel.yzg.R;
import com.rallevel.yzg.activity.ContactDetailsActivity;
import com.rallevel.yzg.adapter.ConversationMessageReceiptAdapter;
import com.rallevel.yzg.bean.ConversationGroupChatContactBean;
import com.rallevel.yzg.view.LoadingView;

import java.util.List;

/**
 * 消息详情中的已回执
 */
@NBSInstrumented
public class ConversationMessageReceiptFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private GridView mGridView;
    private ConversationMessageReceiptAdapter mAdapter;
    private List<ConversationGroupChatContactBean> mContacts;

    @Override
    public View setView() {
        return View.inflate(getContext(), R.layout.fragment_conversation_message_receipt, null);
    }

    @Override
    public void initView(View view) {
        mGridView = (GridView) view.findViewById(R.id.gridview);
        mAdapter = new ConversationMessageReceiptAdapter(getContext());
        mGridView.setAdapter(mAdapter);
        // 数据先于页面到达时, 页面建好再显示
        if (mContacts != null) {
            setData(mContacts);
        }
    }

    @Override
    public void initListener() {
        mGridView.setOnItemClickListener(this);
    }

    /**
     * With a null or empty list, it switches the loading view to no-data mode and leaves the
     * adapter's previous list untouched.
     */
    public void setData(List<ConversationGroupChatContactBean> contacts) {
        mContacts = contacts;
        if (mAdapter == null) {
            return;
        }
        if (null == contacts || contacts.size() == 0) {
            mLoadingView.setLoadingMode(LoadingView.LoadingMode.LOADING_NODATA);
        } else {
            mLoadingView.setLoadingMode(LoadingView.LoadingMode.LOADING_SUCCESS);
            mAdapter.setList(contacts);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped position indexes the adapter's current list. The detail screen receives the
        // contact's code and needfinish set to true.
        ConversationGroupChatContactBean conversationGroupChatContactBean = mAdapter.getList().get(position);
        Intent intent = new Intent(getContext(), ContactDetailsActivity.class);
        intent.putExtra("code", conversationGroupChatContactBean.getCode());
        intent.putExtra("needfinish", true);
        startActivity(intent);
    }
}
