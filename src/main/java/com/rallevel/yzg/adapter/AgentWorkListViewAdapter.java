/*
 * Renders to-do messages from the inherited mList into list rows showing source app icon, unread
 * badge, message type, description and creation time. Views are cached in ViewHolder. Each field
 * is set or cleared on every bind, so a recycled row never keeps another message's text.
 */
package com.rallevel.yzg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rallevel.assistproject.utils.CommonUtils;
import com.rallevel.assistproject.utils.DatePatternUtils;
import com.rallevel.assistproject.utils.ImageUtils;
import com.rallevel.assistproject.wiget.CircleImageView;
import com.rallevel.yzg.BaseApplication;
import com.rallevel.yzg.R;
import com.rallevel.yzg.bean.ToduMsgBean;

import java.util.Date;

/**
 * @Description: 代办页面的adapter
 */
public class AgentWorkListViewAdapter extends ListBaseAdapter<ToduMsgBean> {

    Context context;
    public AgentWorkListViewAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.agentwork_listview_item, null);
            viewHolder.wrokIcon = convertView.findViewById(R.id.worklistview_item_icon);
            viewHolder.wrokUnRead = convertView.findViewById(R.id.worklistview_item_iconnumber);
            viewHolder.wrokName = convertView.findViewById(R.id.worklistview_item_tittle);
            viewHolder.wrokTime = convertView.findViewById(R.id.worklistview_item_time);
            viewHolder.wrokDescrible = convertView.findViewById(R.id.worklistview_item_describle);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The icon URL is the logged-in resource URL joined with the source app logo path, with a
        // grey logo as fallback; BaseApplication.mLoginInfo must be set before rows are drawn.
        ToduMsgBean toduMsgBean = mList.get(position);
        ImageUtils.display(BaseApplication.mLoginInfo.getResourceUrl() + toduMsgBean.getSourceAppLogo(), viewHolder.wrokIcon, R.drawable.icon_app_graylogo);
        // Only isRead equal to 1 hides the badge; any other value shows it.
        if (toduMsgBean.getIsRead() == 1) {
            viewHolder.wrokUnRead.setVisibility(View.GONE);
        } else {
            viewHolder.wrokUnRead.setVisibility(View.VISIBLE);
        }
        if (CommonUtils.isNotEmpty(toduMsgBean.getMsgType()))
            viewHolder.wrokName.setText(toduMsgBean.getMsgType());
        else
            viewHolder.wrokName.setText("");
        // Only a non-empty summary enables the description. Status 1 then shows the title, other
        // statuses show the summary, and an empty summary leaves it blank even when a title
        // exists.
        if (CommonUtils.isNotEmpty(toduMsgBean.getSummaryInfo())){
            if (toduMsgBean.getStatus() == 1) {
                viewHolder.wrokDescrible.setText(toduMsgBean.getTitle());
            }else {
                viewHolder.wrokDescrible.setText(toduMsgBean.getSummaryInfo());
            }

        }

        else
            viewHolder.wrokDescrible.setText("");
        if (CommonUtils.isNotEmpty(toduMsgBean.getCreationDate())) {
            // The creation date string is parsed with the Date(String) constructor and then
            // formatted by DatePatternUtils.getFormatTime.
            String time = DatePatternUtils.getFormatTime(new Date(toduMsgBean.getCreationDate()));
            viewHolder.wrokTime.setText(time);
        } else
            viewHolder.wrokTime.setText("");

        return convertView;
    }

    static class ViewHolder {
        CircleImageView wrokIcon;
        TextView wrokName;
        TextView wrokUnRead;
        TextView wrokTime;
        TextView wrokDescrible;
    }


}
