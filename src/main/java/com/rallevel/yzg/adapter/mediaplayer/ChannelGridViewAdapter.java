/*
 * Shows channel names in a grid and marks one chosen cell with a red-bordered background. The host
 * stores a chosen position with setSeclection, and getView compares each position to it, so the
 * highlight follows the position rather than the channel. setList swaps the backing list and
 * redraws, while setSeclection does not call notifyDataSetChanged, so a new selection appears only
 * on the next redraw. Cells are reused through a holder kept in each view's tag.
 */
package com.rallevel.yzg.adapter.mediaplayer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rallevel.assistproject.utils.CommonUtils;
import com.rallevel.assistproject.utils.LogUtils;
import com.rallevel.yzg.R;
import com.rallevel.yzg.bean.meidiaplayer.Channelsbean;

import java.util.List;

/**
 * Gridview适配器
 */

public class ChannelGridViewAdapter extends BaseAdapter {

    List<Channelsbean> channelsbeanList;
    /**
     * 上下文
     */
    private Context mContext;
    /**
     * Field rather than local, so it refers to whichever cell was bound last.
     */
    ViewHolder viewHolder;
    /** 选中的Item */
    private int clickTemp = -1;

    public ChannelGridViewAdapter(Context con, List<Channelsbean> channelsbeanList) {
        mContext = con;
        this.channelsbeanList = channelsbeanList;

    }

    /**
     * The position is not range-checked; -1 or any index past the end leaves no cell highlighted.
     */
    public void setSeclection(int position) {
        clickTemp = position;
    }

    /**
     * clickTemp is kept, so after a swap the same index stays highlighted even if a different
     * channel now sits there.
     */
    public void setList(List<Channelsbean> channelsbeanList) {
        this.channelsbeanList = channelsbeanList;
        LogUtils.d("3333()", "channelsbean.isChioceTag()==>");
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return CommonUtils.isNotEmpty(channelsbeanList) ? channelsbeanList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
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
            convertView = View.inflate(mContext, R.layout.item_channelgridview_adapter_layout, null);
            viewHolder.gridviewTitle = (TextView) convertView.findViewById(R.id.channelidgridview_title);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The position is within getCount, so the list is non-null and non-empty whenever this
        // runs.
        Channelsbean channelsbean = channelsbeanList.get(position);
        if (CommonUtils.isNotEmpty(channelsbean)) {
            if (CommonUtils.isNotEmpty(channelsbean.getName())) {
                viewHolder.gridviewTitle.setText(channelsbean.getName());
            }
            // Both branches set a background, so a recycled cell that was highlighted before loses
            // the red border.
            if (clickTemp == position) {
                viewHolder.gridviewTitle.setBackgroundResource(R.drawable.button_troke_redbg);
            } else {
                viewHolder.gridviewTitle.setBackgroundResource(R.drawable.button_troke_bg);
            }
        }
        return convertView;
    }

    private class ViewHolder {
        TextView gridviewTitle;
    }
}
