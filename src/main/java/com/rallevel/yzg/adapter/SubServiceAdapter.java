/*
 * Binds service-message rows from the inherited mList, which notifyDataChange replaces. Each row
 * shows a formatted publish time, the content, an unread marker, an optional title and a detail
 * area that appears only when the item has a link.
 */
package com.rallevel.yzg.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallevel.assistproject.utils.CommonUtils;
import com.rallevel.yzg.R;
import com.rallevel.yzg.bean.SubServiceBean;

import java.util.ArrayList;
import java.util.List;

public class SubServiceAdapter extends ListBaseAdapter<SubServiceBean> {

    public SubServiceAdapter(Context context) {
        super(context);
    }

    public void notifyDataChange(List<SubServiceBean> list) {
        // A null list becomes an empty one, so later reads of mList find an empty list rather than
        // null.
        mList = list == null ? new ArrayList<SubServiceBean>() : list;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.sub_service_list_item, null);
            holder.textViewServiceTime = (TextView) convertView.findViewById(R.id.textViewServiceTime);
            holder.textViewTitle = (TextView) convertView.findViewById(R.id.textViewTitle);
            holder.textViewContent = (TextView) convertView.findViewById(R.id.textViewContent);
            holder.viewLine = convertView.findViewById(R.id.viewLine);
            holder.rlShowDetail = (RelativeLayout) convertView.findViewById(R.id.rlShowDetail);
            holder.viewUnRead = convertView.findViewById(R.id.viewUnRead);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        SubServiceBean serviceBean = mList.get(position);
        holder.textViewServiceTime.setText(CommonUtils.formateDateLongToString(serviceBean.getPublishTime()));
        // Appending an empty string turns a null content into the text "null" rather than passing
        // null to setText.
        holder.textViewContent.setText(serviceBean.getContent()+"");
        // Only an isRead of 0 shows the unread marker; any other value hides it.
        holder.viewUnRead.setVisibility(serviceBean.getIsRead() == 0 ? View.VISIBLE : View.GONE);
        String linkUrl = serviceBean.getLinkUrl();
        // The separator line and detail area are shown together only for a non-empty link; both
        // branches set visibility because row views are reused.
        if (linkUrl!=null&&linkUrl.length()>0){
            holder.viewLine.setVisibility(View.VISIBLE);
            holder.rlShowDetail.setVisibility(View.VISIBLE);
        }else {
            holder.viewLine.setVisibility(View.GONE);
            holder.rlShowDetail.setVisibility(View.GONE);
        }
        String title = serviceBean.getTitle();
        // The title is trimmed first, so a title of only spaces counts as empty and hides the
        // title view, e.g. "  " hides it while " News " shows "News".
        if (title!=null){
            title = title.trim();
        }
        if (title!=null&&title.length()>0){
            holder.textViewTitle.setVisibility(View.VISIBLE);
            holder.textViewTitle.setText(title);
        }else{
            holder.textViewTitle.setVisibility(View.GONE);
        }

        return convertView;

    }

    private class ViewHolder{
        //时间
        TextView textViewServiceTime;
        //全部内容
        TextView textViewContent;
        //简介
        TextView textViewTitle;
        //横开线
        View viewLine;
        //详情的区域
        RelativeLayout rlShowDetail;
        //未读
        View viewUnRead;
    }
}
