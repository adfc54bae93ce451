/*
 * Lists plain strings in a dialog, drawing the last entry in red and every other entry in the text
 * view's original colors. setList swaps in a new list and refreshes, while setSeclection only
 * records an index in clickTemp.
 */
package com.rallevel.yzg.adapter.mediaplayer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rallevel.assistproject.utils.CommonUtils;
import com.rallevel.yzg.R;

import java.util.List;

public class VideoListViewDailogAdapter extends BaseAdapter {
    private Context mContext;
    //标识选择的Item
    private int clickTemp = -1;

    List<String> channelsbeanList;
    ViewHolder viewHolder;

    public VideoListViewDailogAdapter(Context con, List<String> channelsbeanList) {
        mContext = con;
        this.channelsbeanList = channelsbeanList;
    }

    public void setSeclection(int position) {
        clickTemp = position;
    }

    public void setList(List<String> channelsbeanList) {
        this.channelsbeanList = channelsbeanList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return CommonUtils.isNotEmpty(channelsbeanList) ? channelsbeanList.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * convertView作用:
     * 在就ListView开发中，如果不对ListView的item进行复用，在调用adapter的
     * getView()时就会每来一行就创建一个View对象，这样数据少还不足为奇，而如果当
     * 数据成千上万时，这样的开销是非常大的，非常消耗内存而且还不流畅。而convertView
     * 的作用就在于每次在调用getView()时将上一次的View缓存下来，下次再使用时就不用
     * 再去创建新的View，而是用缓存中的。
     */
    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            viewHolder = new ViewHolder();
            view = View.inflate(mContext, R.layout.item_channellistview_adapter_layout, null);

            viewHolder.gridviewTitle = (TextView) view.findViewById(R.id.channelidgridview_title);
            // Captured once when the view is inflated, before any color change. This lets a
            // recycled view that last showed the red entry be reset to its original colors.
            viewHolder.defaultColors = viewHolder.gridviewTitle.getTextColors();
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // Last-row test: with 4 entries, longbean is 4 and only index 3 turns red.
        int longbean = channelsbeanList.size();
        String channelsbean = channelsbeanList.get(i);
        if (CommonUtils.isNotEmpty(channelsbean) && CommonUtils.isNotEmpty(channelsbean)) {
            viewHolder.gridviewTitle.setText(channelsbean);
            //最后一项标红
            if ((longbean - 1) == i) {
                viewHolder.gridviewTitle.setTextColor(mContext.getResources().getColor(R.color.red_button));
            } else {
                // Restoring the saved ColorStateList is needed because views are reused. Without
                // it, a view recycled from the last position would stay red on another row.
                viewHolder.gridviewTitle.setTextColor(viewHolder.defaultColors);
            }
        }
        return view;
    }

    /**
     * 用viewHolder存放view的结构体
     */
    private class ViewHolder {
        TextView gridviewTitle;
        ColorStateList defaultColors;
    }
}
