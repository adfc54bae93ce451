package com.rallevel.yzg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.rallevel.assistproject.utils.CommonUtils;
import com.rallevel.assistproject.utils.DatePatternUtils;
import com.rallevel.assistproject.utils.ImageUtils;
import com.rallevel.assistproject.wiget.CircleImageView;
import com.rallevel.yzg.BaseApplication;
import com.rallevel.yzg.R;
import com.rallevel.yzg.bean.MessageSubBean;

import java.util.Date;

/**
 * Message search results. Row 0 can carry a search bar, and a sergoneTag of 1 hides that bar on
 * every row.
 */
@NBSInstrumented
public class SearchMessageAdapter extends ListBaseAdapter<MessageSubBean> implements View.OnClickListener {

    /**
     * This is a field, reassigned on each getView. It holds only the holder of the row bound most
     * recently.
     */
    ViewHolder viewHolder = null;
    int sergoneTag;
    private Context context;
    private SearchViewClickListener mSearchViewClickListener;

    public SearchMessageAdapter(Context context, int sergoneTag) {
        super(context);
        this.context = context;
        this.sergoneTag = sergoneTag;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.search_mesage_item_layout, null);
            viewHolder.messageIcon = (CircleImageView) convertView.findViewById(R.id.messagelistview_item_icon);
            viewHolder.messageUnRead = (TextView) convertView.findViewById(R.id.messagelistview_item_iconnumber);
            viewHolder.messageName = (TextView) convertView.findViewById(R.id.messagelistview_item_tittle);
            viewHolder.messageTime = (TextView) convertView.findViewById(R.id.messagelistview_item_time);
            viewHolder.messageDescrible = (TextView) convertView.findViewById(R.id.messagelistview_item_describle);
            viewHolder.LYSearch = (LinearLayout) convertView.findViewById(R.id.LYSearch);
            viewHolder.TVSearch = (TextView) convertView.findViewById(R.id.tv_search);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        MessageSubBean messsageSubBean = mList.get(position);
        String messageDescribleStr;
        // serviceId -1 and -2 are fixed entries with a local name, icon and fallback text. A
        // non-empty rongyuntype uses the logo as given. Otherwise the logo is a path appended to
        // the login resource URL.
        if (messsageSubBean.getServiceId() == -1) {
            viewHolder.messageName.setText(R.string.message_system);
            viewHolder.messageIcon.setImageResource(R.drawable.icon_work_manager);
            messageDescribleStr = context.getString(R.string.message_system_nomessage);
        } else if (messsageSubBean.getServiceId() == -2) {
            viewHolder.messageName.setText(R.string.message_todo);
            viewHolder.messageIcon.setImageResource(R.drawable.icon_application_work_todo);
            messageDescribleStr = context.getString(R.string.message_todo_nomessage);
        } else if (CommonUtils.isNotEmpty(messsageSubBean.getRongyuntype())) {
            viewHolder.messageName.setText(messsageSubBean.getName());
            ImageUtils.display(messsageSubBean.getLogo(), viewHolder.messageIcon, R.drawable.message_icon);
            messageDescribleStr = mContext.getString(R.string.message_noconversation_message);
        } else {
            viewHolder.messageName.setText(messsageSubBean.getName());
            ImageUtils.display(BaseApplication.mLoginInfo.getResourceUrl()
                    + messsageSubBean.getLogo(), viewHolder.messageIcon, R.drawable.icon_app_graylogo);
            messageDescribleStr = context.getString(R.string.message_nomessage);
        }

        // The description prefers the last message info, then the description, then the fallback
        // text chosen above.
        String temp = "";
        if (CommonUtils.isNotEmpty(messsageSubBean.getLastMsgInfo())) {
            temp = messsageSubBean.getLastMsgInfo();
        } else if (CommonUtils.isNotEmpty(messsageSubBean.getDescription())) {
            temp = messsageSubBean.getDescription();
        } else {
            viewHolder.messageTime.setVisibility(View.GONE);
        }
        // This overrides the fallback only when one of the two sources had text.
        if (temp != null && temp.length() > 0) {
            messageDescribleStr = temp;
        }
        viewHolder.messageDescrible.setText(messageDescribleStr);

        // The badge shows only when a count is present and non-zero, and shows the bare number.
        if (CommonUtils.isNotEmpty(messsageSubBean.getUnReadCount())) {
            if (messsageSubBean.getUnReadCount() != 0) {
                viewHolder.messageUnRead.setVisibility(View.VISIBLE);
                viewHolder.messageUnRead.setText("" + messsageSubBean.getUnReadCount());
            } else {
                viewHolder.messageUnRead.setVisibility(View.GONE);
            }
        } else {
            viewHolder.messageUnRead.setVisibility(View.GONE);
        }
        // getLastMsgTime is read as epoch milliseconds. If it is empty, the text is cleared so a
        // recycled row loses its old time.
        if (CommonUtils.isNotEmpty(messsageSubBean.getLastMsgTime())) {
            String formatTimeStr = DatePatternUtils.getFormatTime(new Date(messsageSubBean.getLastMsgTime()));
            viewHolder.messageTime.setText(formatTimeStr);
        } else {
            viewHolder.messageTime.setText("");
        }
        // The search bar and its click tag exist only on row 0, and onClick checks that the tag is
        // 0.
        if (position == 0) {
            viewHolder.LYSearch.setVisibility(View.VISIBLE);
            viewHolder.TVSearch.setOnClickListener(this);
            viewHolder.TVSearch.setTag(position);
        } else {
            viewHolder.LYSearch.setVisibility(View.GONE);
        }

        // This runs after the position check on purpose. sergoneTag 1 overrides it and hides the
        // bar even on row 0.
        if (sergoneTag == 1) {
            viewHolder.LYSearch.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        try {
            int positionTag = (int) view.getTag();
            switch (view.getId()) {
                case R.id.tv_search://搜索
                    if (positionTag == 0 && mSearchViewClickListener != null) {
                        mSearchViewClickListener.searchClick();
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        NBSEventTraceEngine.onClickEventExit();
    }


    public void setSearchClickListener(SearchViewClickListener searchClickListener) {
        mSearchViewClickListener = searchClickListener;
    }


    static class ViewHolder {
        CircleImageView messageIcon;
        TextView messageUnRead;
        TextView messageName;
        TextView messageTime;
        TextView messageDescrible;
        LinearLayout LYSearch;
        TextView TVSearch;
    }

    public interface SearchViewClickListener {

        void searchClick();

    }
}
