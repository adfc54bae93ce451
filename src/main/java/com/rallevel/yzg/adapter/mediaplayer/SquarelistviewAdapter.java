/*
 * Lists channels by name and marks one selected row with a red tag view. setList stores the
 * channel list, setSelectedPosition records the marked index, and getView shows the tag only on
 * the row whose position matches it.
 */
package com.rallevel.yzg.adapter.mediaplayer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rallevel.assistproject.utils.CommonUtils;
import com.rallevel.yzg.R;
import com.rallevel.yzg.bean.meidiaplayer.Channelsbean;

import java.util.List;

public class SquarelistviewAdapter extends BaseAdapter {
    Context context;
    List<Channelsbean> channels;
    /**
     * Starts at 0, so the first row carries the red tag until another index is set.
     */
    private int selectedPosition = 0;
    private LayoutInflater inflater;
    ViewHolder holder;

    public SquarelistviewAdapter(Context con){
        this.context=con;
        inflater=LayoutInflater.from(context);
    }
    public void setList(List<Channelsbean> channels) {
        this.channels = channels;
        notifyDataSetChanged();
    }
    public void setSelectedPosition(int position) {
        // Only stores the index, with no refresh. The tag moves when the list next redraws, so
        // callers follow this with notifyDataSetChanged or setList.
        selectedPosition = position;
    }

    @Override
    public int getCount() {
        return channels!=null?channels.size():0;
    }

    @Override
    public Object getItem(int i) {
        // Both item and id are the position itself; row 3 returns Integer 3 and id 3.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        if (convertView==null){
           holder=new ViewHolder();
            convertView=inflater.inflate(R.layout.item_squarelistview_layout,null);
            holder.squareName= (TextView) convertView.findViewById(R.id.squarelistview_name);
            holder.Redtag= (TextView) convertView.findViewById(R.id.squarelistview_redtag);

            convertView.setTag(holder);
        }else {
            holder= (ViewHolder) convertView.getTag();
        }
        Channelsbean channelsbean=channels.get(position);
        if (CommonUtils.isNotEmpty(channelsbean)){
            holder.squareName.setText(channelsbean.getName());
        }
        if (selectedPosition==position) {
            holder.Redtag.setVisibility(View.VISIBLE);
        }
        else {
            // INVISIBLE rather than GONE keeps the tag's space, so channel names stay aligned
            // whether a row is marked or not.
            holder.Redtag.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }
    private class ViewHolder{
        TextView squareName;
        TextView Redtag;
    }
}
