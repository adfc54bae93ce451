/*
 * Binds subscription-message rows from the inherited list mList, each showing the formatted
 * publish time, the title, the summary and an icon. Row views are reused through a ViewHolder kept
 * as the view's tag.
 */
package com.rallevel.yzg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallevel.assistproject.utils.CommonUtils;
import com.rallevel.assistproject.utils.ImageUtils;
import com.rallevel.yzg.BaseApplication;
import com.rallevel.yzg.R;
import com.rallevel.yzg.bean.SubMsgBean;

/**
 * 收件箱订阅消息
 */
public class SubMsgAdatpter extends ListBaseAdapter<SubMsgBean> {

    public SubMsgAdatpter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.sub_msg_list_item, null);
            viewHolder.subMsgDate = (TextView) view.findViewById(R.id.sub_msg_item_date);
            viewHolder.subMsgImg = (ImageView) view.findViewById(R.id.sub_msg_item_img);
            viewHolder.subMsgTitle = (TextView) view.findViewById(R.id.sub_msg_item_title);
            viewHolder.subMsgContent = (TextView) view.findViewById(R.id.sub_msg_item_content);
            // Keeping the holder as the tag lets a recycled view skip the findViewById lookups.
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        SubMsgBean subMsgBean = mList.get(position);

        String date = CommonUtils.formateDateLongToString(subMsgBean.getPublishTime());
        viewHolder.subMsgDate.setText(date);
        viewHolder.subMsgTitle.setText(subMsgBean.getTitle());
        // An empty summary sets an empty string, so a reused row does not keep the previous
        // message's summary.
        if (CommonUtils.isNotEmpty(subMsgBean.getSummaryInfo())) {
            viewHolder.subMsgContent.setText(subMsgBean.getSummaryInfo());
        } else {
            viewHolder.subMsgContent.setText("");
        }

        // The icon URL is the logged-in account's resource URL followed by the bean's icon path,
        // with icon_sub_default as the fallback image.
        ImageUtils.display(BaseApplication.mLoginInfo.getResourceUrl() + subMsgBean.getImageIcon(), viewHolder.subMsgImg, R.drawable.icon_sub_default);
        return view;
    }

    static class ViewHolder {
        TextView subMsgTitle;
        ImageView subMsgImg;
        TextView subMsgDate;
        TextView subMsgContent;
    }

}
