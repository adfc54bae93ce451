/*
 * Fills a grid cell with a member's avatar and name for the message receipt details. The avatar is
 * loaded through Glide, with a built-in drawable shown when no photo exists or loading fails.
 */
package com.rallevel.yzg.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rallevel.yzg.R;
import com.rallevel.yzg.bean.ConversationGroupChatContactBean;

/**
 * 消息回执详情的成员宫格：头像加姓名
 */
public class ConversationMessageReceiptAdapter extends ListBaseAdapter<ConversationGroupChatContactBean> {

    public ConversationMessageReceiptAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_conversation_receipt, null);
        }
        ConversationGroupChatContactBean bean = mList.get(position);
        ImageView icon = (ImageView) convertView.findViewById(R.id.item_receipt_icon);
        // 先复位默认头像，避免复用的行留着别人的头像
        icon.setImageResource(android.R.drawable.ic_menu_myplaces);
        // Both branches call into(icon), so Glide replaces any load still pending on this reused
        // view. An empty photo goes through the null branch and ends on the error drawable.
        if (bean.getUserPhoto() != null && bean.getUserPhoto().length() > 0) {
            Glide.with(mContext).load(bean.getUserPhoto()).error(android.R.drawable.ic_menu_myplaces).into(icon);
        } else {
            Glide.with(mContext).load((String) null).error(android.R.drawable.ic_menu_myplaces).into(icon);
        }
        ((TextView) convertView.findViewById(R.id.item_receipt_name)).setText(bean.getUserName());
        return convertView;
    }
}
