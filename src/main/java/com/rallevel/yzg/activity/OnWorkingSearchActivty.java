/*
 * Searches to-do messages live as the user types, listing matches and showing a no-data layout
 * when none come back. Each text change sends the keyword with a status taken from the page last
 * selected on OnWorkingActivity. The model's listener then replaces the shown list and refreshes
 * the adapter. Tapping a row opens its link in a web view, and the cancel label closes the screen.
 */
package com.rallevel.yzg.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.rallevel.assistproject.utils.LogUtils;
import com.rallevel.yzg.R;
import com.rallevel.yzg.adapter.AgentWorkListViewAdapter;
import com.rallevel.yzg.bean.ToduMsgBean;
import com.rallevel.yzg.model.IMessageModel;
import com.rallevel.yzg.model.MessageListener;
import com.rallevel.yzg.model.MessageModel;
import com.rallevel.yzg.utils.WebViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述:搜索
 */
public class OnWorkingSearchActivty extends BaseActivity {
    private TextView tv_cancel; //取消
    private EditText search_et_input; // 搜索关键字
    ListView searchListview;
    private AgentWorkListViewAdapter agentListAdpter;
    /**
     * Holds the rows the adapter shows. Item clicks index into this list, so it must be the same
     * list last handed to the adapter.
     */
    List<ToduMsgBean> allToduMsgList = new ArrayList<>();
    private LinearLayout ll_nodata;
    private IMessageModel messageModel;

    @Override
    public void initView() {
        setContentView(R.layout.activity_onworkingsearch_layout);
        messageModel = new MessageModel(this);
        searchListview = (ListView) findViewById(R.id.onworkingsearch_listview);
        agentListAdpter = new AgentWorkListViewAdapter(this);
        search_et_input = (EditText) findViewById(R.id.search_et_input);
        ll_nodata = (LinearLayout) findViewById(R.id.ll_nodata);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        // The adapter starts on the empty list, so the ListView has data before the first search
        // returns.
        agentListAdpter.setList(allToduMsgList);
        searchListview.setAdapter(agentListAdpter);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        search_et_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires on every edit, including one that empties the field, and always sends an
                // empty lastTime. Page 0 maps to status 1 and page 1 maps to status 2.
                serachTodoMsgList("", OnWorkingActivity.currentIndex + 1, s.toString());
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                finish();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        searchListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                NBSEventTraceEngine.onItemClickEnter(view, i, this);
                // Position i indexes allToduMsgList. This matches the adapter because each
                // response passes this same reference to setList.
                ToduMsgBean todubean = allToduMsgList.get(i);
                WebViewUtils.goWebview(OnWorkingSearchActivty.this, todubean.getLinkUrl(), todubean.getSourceAppName());
                NBSEventTraceEngine.onItemClickExit();
            }
        });
    }

    /**
     * 根据关键字和状态搜索待办消息
     */
    public void serachTodoMsgList(String lastTime, Integer status, String keyword) {
        // Only the success callback is overridden here. Each response overwrites the shown list,
        // whichever keyword it answered.
        messageModel.searchMsg(lastTime, status, keyword, new MessageListener() {
            @Override
            public void onTodoMsgListSuccess(List<ToduMsgBean> list) {
                // Clearing first means an empty result also removes the rows shown before.
                allToduMsgList.clear();
                if (list == null || list.size() == 0) {
                    //一条数据都没有的情况
                    ll_nodata.setVisibility(View.VISIBLE);
                } else {
                    ll_nodata.setVisibility(View.GONE);
                    LogUtils.d("==list=", "list==>" + list);
                    // The response list itself becomes the field rather than being copied in, so
                    // the next clear acts on it.
                    allToduMsgList = list;
                }
                // setList runs in both branches, so the adapter always points at the current
                // field.
                agentListAdpter.setList(allToduMsgList);
                agentListAdpter.notifyDataSetChanged();
            }
        });
    }
}
