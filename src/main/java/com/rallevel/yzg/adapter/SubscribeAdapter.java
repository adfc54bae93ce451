/*
 * Binds subscription-service rows, each with a logo, a bold name and one of two status labels. The
 * constructor creates the MessageModel used for status changes and the FirstMessageDao used to
 * store beans locally. Tapping the un_sub label asks the model to change the service's
 * subscription status; on success the bean is updated, inserted through the DAO and the list
 * redrawn, so the row's labels are recomputed from the updated bean.
 */
package com.rallevel.yzg.adapter;

import android.content.Context;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.rallevel.assistproject.utils.ImageUtils;
import com.rallevel.assistproject.utils.LogUtils;
import com.rallevel.assistproject.wiget.CircleImageView;
import com.rallevel.yzg.BaseApplication;
import com.rallevel.yzg.R;
import com.rallevel.yzg.bean.MessageSubBean;
import com.rallevel.yzg.model.MessageListener;
import com.rallevel.yzg.model.MessageModel;
import com.rallevel.yzg.sqlite.FirstMessageDao;
import com.rallevel.yzg.sqlite.SqliteDaoFactory;

public class SubscribeAdapter extends ListBaseAdapter<MessageSubBean> {
    /**
     * Sends the subscription status change for a service id and reports success through a
     * MessageListener.
     */
    private MessageModel messageModel;
    /**
     * Local store into which a bean is inserted after a successful status change.
     */
    private FirstMessageDao dataHelperDao;

    public SubscribeAdapter(Context context) {
        super(context);
        messageModel = new MessageModel(context);
        //实例化数据库对象
        dataHelperDao = SqliteDaoFactory.getFirstMessageDao(mContext);
        LogUtils.d("数据库对象", "dataHelperDao==》" + dataHelperDao);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.subscribe_listview_item_layout,
                    null);
            holder.subscribeImg = (CircleImageView) convertView
                    .findViewById(R.id.subscribelistview_item_icon);
            holder.subscribeName = (TextView) convertView
                    .findViewById(R.id.subscribelistview_item_name);
            holder.subscribeIsSub = (TextView) convertView
                    .findViewById(R.id.subscribelistview_item_sub);
            holder.subscribeUnSub = (TextView) convertView
                    .findViewById(R.id.subscribelistview_item_un_sub);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final MessageSubBean messageSubBean = mList.get(position);
        holder.subscribeName.setText(messageSubBean.getName());
        ImageUtils.display(BaseApplication.mLoginInfo.getResourceUrl()
                + messageSubBean.getLogo(), holder.subscribeImg, R.drawable.icon_app_graylogo);
        TextPaint tp = holder.subscribeName.getPaint();
        // Bold is set on the name's paint at every binding, so reused views are bold as well.
        tp.setFakeBoldText(true);
        // Only a subType of 1 depends on isSub: 0 shows the un_sub label and 1 shows the sub
        // label, while any other isSub leaves both labels as the reused view had them. Every other
        // subType shows the sub label.
        if (messageSubBean.getSubType() == 1) {
            if (messageSubBean.getIsSub() == 0) {// 0为不订阅
                holder.subscribeIsSub.setVisibility(View.GONE);
                holder.subscribeUnSub.setVisibility(View.VISIBLE);
            } else if (messageSubBean.getIsSub() == 1) {
                holder.subscribeIsSub.setVisibility(View.VISIBLE);
                holder.subscribeUnSub.setVisibility(View.GONE);
            }
        } else {
            holder.subscribeIsSub.setVisibility(View.VISIBLE);
            holder.subscribeUnSub.setVisibility(View.GONE);

        }
        // A new listener is attached on every binding, so a click acts on the bean of the row's
        // current position, captured as final.
        holder.subscribeUnSub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trace enter and exit calls bracket the click handling.
                NBSEventTraceEngine.onClickEventEnter(v, this);
                messageModel.changeSubStatus(messageSubBean.getServiceId(), 0,
                        new MessageListener() {// 改变订阅状态

                            @Override
                            public void onChangeStatusSuccess() {
                                // The in-memory bean is changed before it is stored, so the insert
                                // and the redraw both see isSub 1, and for subType 1 the row then
                                // shows the sub label.
                                messageSubBean.setIsSub(1);
                                dataHelperDao.insert(messageSubBean);
                                notifyDataSetChanged();
                            }
                        });
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        return convertView;
    }

    class ViewHolder {
        public CircleImageView subscribeImg;
        public TextView subscribeName;
        public TextView subscribeIsSub;
        public TextView subscribeUnSub;

    }

}
