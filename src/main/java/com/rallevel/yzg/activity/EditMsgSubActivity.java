/*
 * Shows the message subscriptions in a grid that does not close on outside taps. The presenter
 * loads the list and calls back showMessageSubList, which stores it, hands it to the adapter and
 * recounts the subscribed items. Tapping an item opens its detail screen for a result; on
 * RESULT_OK the list is reloaded and, 100 ms later, a RefreshMessageEvent is posted on the
 * EventBus.
 */
package com.rallevel.yzg.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.rallevel.assistproject.utils.CommonUtils;
import com.rallevel.yzg.R;
import com.rallevel.yzg.adapter.EditMsgGridViewAdapter;
import com.rallevel.yzg.bean.MessageSubBean;
import com.rallevel.yzg.bean.RefreshMessageEvent;
import com.rallevel.yzg.presenter.EditMsgSubPresenter;
import com.rallevel.yzg.view.IEditMsgSubView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

@NBSInstrumented
public class EditMsgSubActivity extends BaseActivity implements IEditMsgSubView, View.OnClickListener {
    /**
     * Request code for the detail screen; onActivityResult acts only on this code.
     */
    private static final int REQUEST_STATUS = 1;

    GridView messageGridview;
    TextView messageTitleTxt;
    ImageView messageCancelImg;
    /**
     * Static, so the count is shared across instances; chioceItem resets and recomputes it on each
     * load.
     */
    public static int messageChioceNum = 0;
    public TextView messagesubNum;
    EditMsgGridViewAdapter messagGriAdapter;
    /**
     * The click handler indexes this list by grid position, so it must be the same list the
     * adapter holds.
     */
    private List<MessageSubBean> messageListBean = new ArrayList<>();
    Handler messageHandler;


    private EditMsgSubPresenter editMsgSubPresenter;

    @Override
    public void initView() {
        // The activity is passed as both arguments; the presenter delivers results through
        // showMessageSubList.
        editMsgSubPresenter = new EditMsgSubPresenter(this, this);
        setContentView(R.layout.activity_message_layout);

        // Outside taps do not close the window; only the cancel image finishes it.
        setFinishOnTouchOutside(false);
        messageTitleTxt = findViewById(R.id.messagedailog_tittle);
        messageCancelImg = findViewById(R.id.messagedailog_cancel);
        messageGridview = findViewById(R.id.messagedailog_gridview);
        messagesubNum = findViewById(R.id.messagesub_num);


        messagGriAdapter = new EditMsgGridViewAdapter(this);
        messageGridview.setAdapter(messagGriAdapter);
        messageGridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void initListener() {
        super.initListener();
        messageCancelImg.setOnClickListener(this);

        messageGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                Bundle bundle = new Bundle();
                // The item is cast to Serializable for the bundle, so MessageSubBean has to
                // implement it.
                bundle.putSerializable("msgSubData", (Serializable) messageListBean.get(position));
                // Started for a result so onActivityResult can reload the list when the detail
                // screen returns RESULT_OK.
                CommonUtils.changeActivityForResult(EditMsgSubActivity.this, MsgSubDetailActivity.class,bundle,REQUEST_STATUS);
                NBSEventTraceEngine.onItemClickExit();
            }
        });
    }

    @Override
    public void initData() {
        editMsgSubPresenter.showMsgSubList();
    }


    @Override
    public  void onClick(View paramView) {
        NBSEventTraceEngine.onClickEventEnter(paramView, this);
        switch (paramView.getId()) {
        case R.id.messagedailog_cancel:
            finish();
            break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * 已经消息订阅的数量
     */
    public void chioceItem() {
        // Counts the items whose isSub is 1; e.g. 5 items with 2 subscribed gives "已添加2个消息订阅", and
        // a null list gives 0.
        messageChioceNum = 0;
        if (messageListBean != null ) {
            for (int i = 0; i < messageListBean.size(); i++) {
                if (messageListBean.get(i).getIsSub() == 1) {
                    messageChioceNum++;
                }
            }
        }
        messagesubNum.setText("已添加" + messageChioceNum + "个消息订阅");
    }

    @Override
    public void showMessageSubList(List<MessageSubBean> resultData) {
        // Stored before the adapter update and the count, so clicks and the counter use the new
        // list.
        messageListBean = resultData;
        messagGriAdapter.setList(messageListBean);

        chioceItem();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any other result leaves the list as it is.
        if (resultCode == RESULT_OK) {
            switch (requestCode){
                case REQUEST_STATUS:
                    // Reloads the list; the presenter calls back showMessageSubList, which updates
                    // the grid and the count.
                    editMsgSubPresenter.showMsgSubList();

                    // The EventBus event is posted 100 ms later through a Handler created here in
                    // onActivityResult.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            EventBus.getDefault().post(new RefreshMessageEvent());
                        }
                    }, 100);
            }
        }
    }
}
