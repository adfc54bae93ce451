/*
 * Recycler adapter listing group members, each row showing an avatar, name, "[code]", job and
 * department, and filling each holder in convert for BaseRecyclerViewAdapter.
 */
package com.rallevel.yzg.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rallevel.assistproject.wiget.CircleImageView;
import com.rallevel.yzg.R;
import com.rallevel.yzg.bean.ConversationGroupChatContactBean;

public class ConversationGroupTransAdapter extends BaseRecyclerViewAdapter<ConversationGroupChatContactBean> {

    public ConversationGroupTransAdapter(@NonNull Context mContext, @NonNull int mHeadersSize) {
        super(mContext, mHeadersSize);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_conversation_trans;
    }

    @Override
    public void convert(ViewHolder holder, ConversationGroupChatContactBean data, int position) {
        CircleImageView civIcon  =(CircleImageView) holder.getView(R.id.civ_icon);
        TextView tvName =(TextView) holder.getView(R.id.tv_name);
        TextView tvCode =(TextView) holder.getView(R.id.tv_code);
        TextView tvJob =(TextView) holder.getView(R.id.tv_job);
        TextView tvDetails =(TextView) holder.getView(R.id.tv_details);
        View bottomLine = holder.getView(R.id.bottom_line);

        if(data.getUserPhoto() != null && data.getUserPhoto().length() > 0) {
           Glide.with(mContext).load(data.getUserPhoto()).into(civIcon);
        } else {
           // A null model still goes through Glide, so the recycled view's earlier photo request
           // is replaced instead of left showing.
           Glide.with(mContext).load((String) null).into(civIcon);
        }
        tvName.setText(data.getUserName());
        tvCode.setText("["+ data.getCode()+"]");
        tvJob.setText(data.getJobName());
        tvDetails.setText(data.getDeptName());
        // The separator is hidden only on the row whose position equals getItemCount() - 1.
        bottomLine.setVisibility(position == (getItemCount() - 1) ? View.GONE : View.VISIBLE);
    }
}
