/*
 * Shows search-matched applications in a list, reusing a work-list row layout: a logo, the name, a
 * hidden unread badge and a blank time. The row count is the size given to the constructor, not
 * the list length, and getView reads the list at each position below it.
 */
package com.rallevel.yzg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rallevel.assistproject.utils.CommonUtils;
import com.rallevel.assistproject.utils.ImageUtils;
import com.rallevel.assistproject.wiget.CircleImageView;
import com.rallevel.yzg.R;
import com.rallevel.yzg.bean.ApplicationBean;

import java.util.List;

public class SearchAppAdapter extends BaseAdapter {
    Context context;
    /**
     * Returned by getCount; it must not exceed the list length, since getView indexes the list
     * directly.
     */
    int size;
    private List<ApplicationBean> mDataBean;

    public SearchAppAdapter(Context context, List<ApplicationBean> mDataBean, int size) {
        this.context = context;
        this.mDataBean = mDataBean;
        this.size = size;
    }

    @Override
    public int getCount() {
        return size;
    }

    /**
     * No item object or distinct id is exposed, so callers work from positions into their own
     * list.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Views are recycled through the holder stored as the view's tag, so each bind resets the
     * name, badge and time.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.search_appadapter_item_layout, null);
            holder.wrokIcon = (CircleImageView) convertView.findViewById(R.id.worklistview_item_icon);
            holder.wrokUnRead = (TextView) convertView.findViewById(R.id.worklistview_item_iconnumber);
            holder.wrokName = (TextView) convertView.findViewById(R.id.worklistview_item_tittle);
            holder.wrokTime = (TextView) convertView.findViewById(R.id.worklistview_item_time);
            holder.wrokDescrible = (TextView) convertView.findViewById(R.id.worklistview_item_describle);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ApplicationBean presonAppMsgBean = mDataBean.get(position);
        // The gray app logo is passed as the fallback image for a missing or failed logo.
        ImageUtils.display(presonAppMsgBean.getLogo(), holder.wrokIcon, R.drawable.icon_app_graylogo);
        // 搜索到的应用列表无消息提示
        holder.wrokUnRead.setVisibility(View.GONE);
        // A blank name clears the text so a recycled row does not show the previous app's name.
        if (CommonUtils.isNotEmpty(presonAppMsgBean.getName())) {
            holder.wrokName.setText(presonAppMsgBean.getName());
        } else {
            holder.wrokName.setText("");
        }
        holder.wrokTime.setText("");
        return convertView;
    }


    /**
     * Static, so it holds no reference to the adapter; it only caches the row's child views.
     */
    static class ViewHolder {
        TextView wrokDescrible;
        CircleImageView wrokIcon;
        TextView wrokUnRead;
        TextView wrokName;
        TextView wrokTime;
    }
}
