/*
 * Fills conversation rows for a list of PrivateApartmentBean items held in the inherited mList.
 * Each row shows an avatar loaded by Glide, an unread badge, a title built from the other party's
 * name and id, the conversation's sent time, and a message summary. The count, time and summary
 * all come from the bean's getConversation() object, and the summary is produced by RongYunUtil.
 */
package com.rallevel.yzg.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rallevel.assistproject.utils.DatePatternUtils;
import com.rallevel.assistproject.wiget.CircleImageView;
import com.rallevel.yzg.R;
import com.rallevel.yzg.bean.PrivateApartmentBean;
import com.rallevel.yzg.rongyun.RongYunUtil;

import java.util.Date;

//私密公寓新适配器
public class PrivateApartmentListViewAdapter extends ListBaseAdapter<PrivateApartmentBean> {
    private Context mContext;

    /**
     * The context is passed up to ListBaseAdapter and also kept here for inflating rows and for
     * Glide.
     */
    public PrivateApartmentListViewAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_myclientfratment_listview, null);
            // No casts are needed because findViewById is generic and infers the holder field's
            // type.
            viewHolder.imageHead =  convertView.findViewById(R.id.myclient_listview_item_icon);
            viewHolder.textViewUnReadCount =  convertView.findViewById(R.id.myclient_listview_item_iconnumber);
            viewHolder.textViewTitle =  convertView.findViewById(R.id.myclient_listview_item_tittle);
            viewHolder.textViewTime =  convertView.findViewById(R.id.myclient_listview_item_time);
            viewHolder.textViewDescrible =  convertView.findViewById(R.id.myclient_listview_item_describle);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
       // Items come from the inherited mList, indexed by the list position.
       PrivateApartmentBean bean =mList.get(position);
        //设置头像
        String imgUrl = bean.getImageUrl();
        // A null or empty URL goes straight to the default head image. Otherwise Glide decodes the
        // image at 80x80 and falls back to the same drawable if loading fails.
        if (imgUrl != null && imgUrl.length() > 0) {
            Glide.with(mContext).load( imgUrl).error(R.drawable.contact_headimg).override(80,80).into(viewHolder.imageHead);
        } else{
            viewHolder.imageHead.setImageResource(R.drawable.contact_headimg);
        }
        //设置未读通知数
        int unReadCount = bean.getConversation().getUnreadMessageCount();
        // The badge is shown only for a positive count and hidden otherwise, so a recycled row
        // does not keep an earlier conversation's number.
        if (unReadCount > 0) {
            viewHolder.textViewUnReadCount.setText(String.valueOf(unReadCount));
            viewHolder.textViewUnReadCount.setVisibility(View.VISIBLE);
        }else {
            viewHolder.textViewUnReadCount.setVisibility(View.GONE);
        }
        //设置头衔name【id】
        String title = bean.getOtherPartyName() + "[" + bean.getOtherPartyId() + "]";
        viewHolder.textViewTitle.setText(title);
        //设置时间
        long sentTime = bean.getConversation().getSentTime();
        viewHolder.textViewTime .setText(DatePatternUtils.getFormatTime(new Date(sentTime)));

        String descirble = RongYunUtil.getMessageDescByConversation(bean.getConversation());
        viewHolder.textViewDescrible.setText(descirble);

        return convertView;
    }

    private class ViewHolder {
        CircleImageView imageHead;
        TextView textViewUnReadCount;
        TextView textViewTitle;
        TextView textViewTime;
        TextView textViewDescrible;
    }

}
