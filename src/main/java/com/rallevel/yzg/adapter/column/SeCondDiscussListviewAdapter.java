/*
 * Renders a list of second-level replies as rows showing the author's name, a formatted creation
 * time, the reply text and an "@name" line for the user being answered. getView inflates the row
 * layout only when no recycled view is passed in, and caches its four TextViews in a ViewHolder
 * kept as the view's tag. It then fills them from the reply at that position.
 */
package com.rallevel.yzg.adapter.column;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rallevel.assistproject.utils.CommonUtils;
import com.rallevel.yzg.R;
import com.rallevel.yzg.bean.ReplysBean;

import java.util.List;

/**二级回复
 */
public class SeCondDiscussListviewAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Kept by reference, not copied; getCount reads its size, so it must be non-null before the
     * list view asks for rows.
     */
    private List<ReplysBean> replys;

    public SeCondDiscussListviewAdapter(Context context, List<ReplysBean> replys) {
        this.mContext = context;
        this.replys = replys;
    }

    @Override
    public int getCount() {
        return replys.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem returns null and getItemId returns 0 for every row; getView reads the data
        // straight from replys by position instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View itemView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null itemView means no recycled row is available, so one is inflated and its views are
        // looked up once; on reuse the holder comes back from the tag.
        if (itemView == null) {
            viewHolder = new ViewHolder();
            itemView = View.inflate(mContext, R.layout.item_columnsecond_listviewadapter_layout, null);
            viewHolder.textViewTitle = (TextView) itemView.findViewById(R.id.allcomment_item_name);
            viewHolder.allcomment_item_time = (TextView) itemView.findViewById(R.id.allcomment_item_time);
            viewHolder.allcomment_item_detail = (TextView) itemView.findViewById(R.id.allcomment_item_detail);
            viewHolder.item_rerurnname = (TextView) itemView.findViewById(R.id.allcomment_item_rerurnname);
            itemView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) itemView.getTag();
        }

        ReplysBean agencyWorkDetailsBean = replys.get(position);

        // Each field is written in both branches, with "" for empty values, because a recycled row
        // still shows the previous reply's text.
        if (CommonUtils.isNotEmpty(agencyWorkDetailsBean.getUserName())) {
            viewHolder.textViewTitle.setText(agencyWorkDetailsBean.getUserName());
        } else {
            viewHolder.textViewTitle.setText("");
        }


        // The creation date is held as a string of epoch milliseconds; it is parsed with
        // Long.parseLong before formatting, so a non-numeric value throws NumberFormatException.
        if (CommonUtils.isNotEmpty(agencyWorkDetailsBean.getCreationDate())) {
            viewHolder.allcomment_item_time.setText(CommonUtils.formateDateLongToString(Long.parseLong(agencyWorkDetailsBean.getCreationDate())));
        } else {
            viewHolder.allcomment_item_time.setText("");
        }
        if (CommonUtils.isNotEmpty(agencyWorkDetailsBean.getComment())) {
            viewHolder.allcomment_item_detail.setText(agencyWorkDetailsBean.getComment());

        } else {
            viewHolder.allcomment_item_detail.setText("");
        }
        // When a target user exists, VISIBLE is set again because a recycled row may have been
        // hidden earlier; with no target, GONE removes the line so it takes no space.
        if (CommonUtils.isNotEmpty(agencyWorkDetailsBean.getToUserName())) {
            viewHolder.item_rerurnname.setText("@" + agencyWorkDetailsBean.getToUserName());
            viewHolder.item_rerurnname.setVisibility(View.VISIBLE);
        } else {
            viewHolder.item_rerurnname.setVisibility(View.GONE);
        }

        return itemView;
    }


    /**
     * Caches the row's views so findViewById runs only when a row is first inflated.
     */
    private class ViewHolder {
        TextView textViewTitle, allcomment_item_time, allcomment_item_detail, item_rerurnname;
    }

}
