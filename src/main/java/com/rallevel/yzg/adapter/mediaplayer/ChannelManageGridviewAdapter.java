/*
 * Shows channel names in a grid where every cell has an icon whose visibility follows one flag for
 * the whole grid. The flag comes from the constructor and can be changed with setImageVisible,
 * which redraws the grid; setList swaps the backing list and also redraws. getView reuses cells
 * through a holder stored in each view's tag, writes the name when present, and shows or hides the
 * icon on every cell it binds.
 */
package com.rallevel.yzg.adapter.mediaplayer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallevel.assistproject.utils.CommonUtils;
import com.rallevel.assistproject.utils.LogUtils;
import com.rallevel.yzg.R;
import com.rallevel.yzg.bean.meidiaplayer.Channelsbean;

import java.util.List;

/**
 * Gridview适配器
 */

public class ChannelManageGridviewAdapter extends BaseAdapter {

    List<Channelsbean> channelsbeanList;
    /**
     * 上下文
     */
    private Context mContext;
    /**
     * Field rather than local, so it refers to whichever cell was bound last.
     */
    ViewHolder viewHolder;

    /**
     * One flag for all cells: true shows the icon on every cell, false removes every icon from
     * layout.
     */
    boolean isSubTag = false;

    public ChannelManageGridviewAdapter(Context con, List<Channelsbean> channelsbeanList, boolean isSubTag) {
        mContext = con;
        this.channelsbeanList = channelsbeanList;
        this.isSubTag = isSubTag;
    }

    public void setList(List<Channelsbean> channelsbeanList) {
        this.channelsbeanList = channelsbeanList;
        LogUtils.d("3333()", "channelsbean.isChioceTag()==>");
        notifyDataSetChanged();
    }

    /**
     * Redraws right away, so each visible cell picks up the new icon state on its next bind.
     */
    public void setImageVisible(boolean isSubTag) {
        this.isSubTag = isSubTag;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return CommonUtils.isNotEmpty(channelsbeanList) ? channelsbeanList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position boxed, not the Channelsbean; callers index channelsbeanList
        // themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_channelmanagegridview_adapter_layout, null);
            viewHolder.gridviewTitle = (TextView) convertView.findViewById(R.id.channelidgridview_title);
            viewHolder.titleIcon = (ImageView) convertView.findViewById(R.id.channelidgridview_img);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The position is within getCount, so the list is non-null and non-empty here.
        Channelsbean channelsbean = channelsbeanList.get(position);
        if (CommonUtils.isNotEmpty(channelsbean)) {
            if (CommonUtils.isNotEmpty(channelsbean.getName())) {
                viewHolder.gridviewTitle.setText(channelsbean.getName());
            }
            // GONE rather than INVISIBLE, so a hidden icon takes no space in the cell.
            if (isSubTag) {
                viewHolder.titleIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.titleIcon.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    private class ViewHolder {
        TextView gridviewTitle;
        ImageView titleIcon;
    }
}
