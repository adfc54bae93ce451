/*
 * Adapter for a grid of group chat members with extra action cells after them: one add cell
 * always, plus a delete cell when mIsLord is true. getCount, getItem and getView share one
 * position layout, where indexes below the list size are members, index size is the add cell and
 * size + 1 is the delete cell. setData replaces the list (null becomes empty) and redraws, while
 * setIsLord only stores the flag.
 */
package com.rallevel.yzg.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rallevel.assistproject.wiget.CircleTextImageView;
import com.rallevel.yzg.R;
import com.rallevel.yzg.bean.ConversationGroupChatContactBean;

import java.util.ArrayList;
import java.util.List;

public class ConversationGroupMessageAdapter extends BaseAdapter {

    private Context mContext;
    private List<ConversationGroupChatContactBean> mDataList;
    private boolean mIsLord = false;

    public ConversationGroupMessageAdapter(Context context) {
        this.mContext = context;
        mDataList = new ArrayList<>();
    }

    public void setIsLord(boolean isLord) {
        this.mIsLord = isLord;
    }

    public void setData(List<ConversationGroupChatContactBean> mList) {
        this.mDataList = mList == null ? new ArrayList<ConversationGroupChatContactBean>() : mList;
        notifyDataSetChanged();
    }

    public List<ConversationGroupChatContactBean> getData() {
        return mDataList;
    }

    @Override
    public int getCount() {
        // E.g. 5 members give 7 cells for a lord and 6 otherwise.
        return mIsLord ? mDataList.size() + 2 : mDataList.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Action cells have no bean, so their position is returned boxed as an Integer; callers
        // must check the type.
        return position < mDataList.size() ? mDataList.get(position) : position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call and convertView is ignored, so nothing from an
        // earlier cell carries over.
        View view = View.inflate(mContext, R.layout.item_conversation_group_chat_message, null);
        CircleTextImageView civIcon = (CircleTextImageView) view.findViewById(R.id.civ_icon);
        TextView tvName = (TextView) view.findViewById(R.id.tv_name);
        TextView tvLord = (TextView) view.findViewById(R.id.tv_lord);
        civIcon.setImageResource(R.drawable.contact_headimg);
        if(position < mDataList.size()) {
            ConversationGroupChatContactBean contactBean = mDataList.get(position);
            String userName = contactBean.getUserName();
            // Names longer than three characters are cut to three plus "...", e.g. "Zhangsan"
            // becomes "Zha...".
            if(userName != null && userName.length() > 3) {
                userName = userName.substring(0, 3) + "...";
            }

            // The lord badge shows only when getIsLord equals 1.
            if(contactBean.getIsLord() == 1) {
                tvLord.setVisibility(View.VISIBLE);
            } else {
                tvLord.setVisibility(View.GONE);
            }

            tvName.setText(String.valueOf(userName));
            if(contactBean.getUserPhoto() != null && contactBean.getUserPhoto().length() > 0) {
                Glide.with(mContext).load(contactBean.getUserPhoto()).error(R.drawable.contact_headimg).into(civIcon);
            }
        } else if(position == mDataList.size()) {
            civIcon.setImageResource(R.drawable.icon_group_chat_add);
            tvLord.setVisibility(View.GONE);
        } else if(position == mDataList.size() + 1) {
            civIcon.setImageResource(R.drawable.icon_group_chat_delete);
            tvLord.setVisibility(View.GONE);
        }

        return view;
    }
}
