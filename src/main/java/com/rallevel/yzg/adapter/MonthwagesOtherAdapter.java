/*
 * Shows each MonthWageBean in a list row as a name TextView next to a value TextView. Rows are
 * inflated once and reused through a ViewHolder kept in the view tag. Every bind clears both
 * fields before it fills them. Unlike a null-safe count, getCount here assumes the list passed to
 * the constructor is non-null.
 */
package com.rallevel.yzg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rallevel.assistproject.utils.CommonUtils;
import com.rallevel.yzg.R;
import com.rallevel.yzg.bean.MonthWageBean;

import java.util.List;

public class MonthwagesOtherAdapter extends BaseAdapter {
     Context context;
    private List<MonthWageBean> mDataBean;

    public MonthwagesOtherAdapter(Context context, List<MonthWageBean> dataBeans) {
        this.context = context;
        this.mDataBean = dataBeans;
    }

    @Override
    public int getCount() {
        // The list must be non-null; this method calls size() on it with no check.
        return mDataBean.size();
    }

    @Override
    public Object getItem(int position) {
        // Every row reports a null item and an id of 0, so callers cannot identify rows through
        // getItem or getItemId.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            // The layout is inflated with a null parent, and the two TextViews are cached in the
            // holder stored as the tag.
            view = LayoutInflater.from(context).inflate(R.layout.monthwage_other_item, null);
            viewHolder.other_relay_text = (TextView) view.findViewById(R.id.other_relay_text);
            viewHolder.other_relay_value = (TextView) view.findViewById(R.id.other_relay_value);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
       MonthWageBean toduMsgBean = mDataBean.get(position);
        // Both fields are cleared first because a recycled row still shows the text of whatever
        // bean it last displayed.
        viewHolder.other_relay_text.setText("");
        viewHolder.other_relay_value.setText("");
        // A null bean shows a blank row. An empty name or value leaves the matching TextView blank.
        if (CommonUtils.isNotEmpty(toduMsgBean)) {
            if (CommonUtils.isNotEmpty(toduMsgBean.getName())) {
                viewHolder.other_relay_text.setText(toduMsgBean.getName());
            }
            if (CommonUtils.isNotEmpty(toduMsgBean.getValue())) {
                viewHolder.other_relay_value.setText(toduMsgBean.getValue());
            }
        }
        return view;
    }

    static class ViewHolder {
       TextView other_relay_text;
        TextView other_relay_value;
    }
}
