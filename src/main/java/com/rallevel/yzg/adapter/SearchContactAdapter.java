/*
 * Shows search-matched contacts in the same row layout as app search results: the user's photo,
 * the name, a hidden unread badge and a blank time. The row count comes from the size given to the
 * constructor, and getView indexes the list at each position below it, so that size must not
 * exceed the list length. Each bind also logs the contact's name at debug level.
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
import com.rallevel.assistproject.utils.LogUtils;
import com.rallevel.assistproject.wiget.CircleImageView;
import com.rallevel.yzg.R;
import com.rallevel.yzg.bean.ContactBean;

import java.util.List;

public class SearchContactAdapter extends BaseAdapter {
    Context context;
    /**
     * Returned by getCount; it is independent of the list, so it must be kept at or below the list
     * length.
     */
    int size;
    private List<ContactBean> mDataBean;

    public SearchContactAdapter(Context context, List<ContactBean> mDataBean, int size) {
        this.context = context;
        this.mDataBean = mDataBean;
        this.size = size;
    }

    @Override
    public int getCount() {
        return size;
    }

    /**
     * Callers get neither an item nor a distinct id, so clicks have to be resolved by position.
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
     * The holder is created once per inflated row and read back from the tag on reuse, so every
     * field shown is reset on each bind.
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

        ContactBean contactBean = mDataBean.get(position);
        // A missing photo falls back to the gray app logo drawable, the same one app search rows
        // use.
        ImageUtils.display(contactBean.getUserPhoto(), holder.wrokIcon, R.drawable.icon_app_graylogo);

        LogUtils.d("搜索通讯录", "适配名称==》" + contactBean.getName());

        // A blank name sets empty text instead of leaving a recycled row's old name in place.
        if (CommonUtils.isNotEmpty(contactBean.getName())) {
            holder.wrokName.setText(contactBean.getName());
        } else {
            holder.wrokName.setText("");
        }
        holder.wrokUnRead.setVisibility(View.GONE);
        holder.wrokTime.setText("");
        return convertView;
    }


    /**
     * Static holder that caches the row's child views, so rebinding skips the lookups.
     */
    static class ViewHolder {
        TextView wrokDescrible;
        CircleImageView wrokIcon;
        TextView wrokUnRead;
        TextView wrokName;
        TextView wrokTime;
    }
}
