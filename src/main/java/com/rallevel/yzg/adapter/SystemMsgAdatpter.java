/*
 * Binds system-message rows from the inherited mList, showing each message's content and formatted
 * creation date. Read state decides the text colour: read messages use gray_text3 and others
 * black_little, and both branches set both views because row views are reused.
 */
package com.rallevel.yzg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallevel.assistproject.utils.CommonUtils;
import com.rallevel.assistproject.utils.LogUtils;
import com.rallevel.yzg.R;
import com.rallevel.yzg.bean.SysMsgBean;

/**
 * 收件箱-系统消息
 */
public class SystemMsgAdatpter extends ListBaseAdapter<SysMsgBean> {

    public SystemMsgAdatpter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.system_msg_list_item, null);
            viewHolder.sysMsgContent = (TextView) view.findViewById(R.id.sys_msg_item_content);
            viewHolder.sysMsgDate = (TextView) view.findViewById(R.id.sys_msg_item_date);
            viewHolder.sysMsgShow = (ImageView) view.findViewById(R.id.sys_msg_item_show);
            // Keeping the holder as the tag lets a recycled view skip the findViewById lookups.
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        SysMsgBean sysMsgBean = mList.get(position);
        viewHolder.sysMsgContent.setText(sysMsgBean.getContent());
        viewHolder.sysMsgDate.setText(CommonUtils.formateDateLongToString(sysMsgBean.getCreationDate()));
        LogUtils.d("未读已读====》", "未读====》" + sysMsgBean.getIsRead());

        // isRead is turned into a string and trimmed before comparing, so any value whose trimmed
        // text is "1" counts as read; anything else, such as 0, uses black_little.
        if (sysMsgBean.getIsRead().toString().trim().equals("1")) {
            viewHolder.sysMsgDate.setTextColor(mContext.getResources().getColor(
                    R.color.gray_text3));
            viewHolder.sysMsgContent.setTextColor(mContext.getResources().getColor(
                    R.color.gray_text3));
            LogUtils.d("未读已读====》", "未读====》" + sysMsgBean.getIsRead());
        } else {
            viewHolder.sysMsgDate.setTextColor(mContext.getResources().getColor(
                    R.color.black_little));
            viewHolder.sysMsgContent.setTextColor(mContext.getResources().getColor(
                    R.color.black_little));
        }


        return view;
    }

    static class ViewHolder {
        TextView sysMsgDate;
        TextView sysMsgContent;
        ImageView sysMsgShow;
    }
}
