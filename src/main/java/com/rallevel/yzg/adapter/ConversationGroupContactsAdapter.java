/*
 * Lists group chat members with avatar, name, a "[code]job" line and department. A delete mode
 * shows a check icon on each row that follows the bean's checked flag. setDeleteGroupContacts only
 * stores the flag, so it takes effect the next time rows are bound, since the setter doesn't
 * notify the list itself. Rows come from ListBaseAdapter's mList and are recycled through the
 * tagged ViewHolder.
 */
package com.rallevel.yzg.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rallevel.assistproject.wiget.CircleImageView;
import com.rallevel.yzg.R;
import com.rallevel.yzg.bean.ConversationGroupChatContactBean;

public class ConversationGroupContactsAdapter extends ListBaseAdapter<ConversationGroupChatContactBean> {

    private boolean mDeleteGroupContacts = false;

    public ConversationGroupContactsAdapter(Context context) {
        super(context);
    }

    public void setDeleteGroupContacts(boolean deleteGroupContacts) {
        this.mDeleteGroupContacts = deleteGroupContacts;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_conversation_group_contacts, null);
            viewHolder.viewTop = convertView.findViewById(R.id.view_top);
            viewHolder.civIcon = (CircleImageView) convertView.findViewById(R.id.civ_icon);
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tvJob = (TextView) convertView.findViewById(R.id.tv_job);
            viewHolder.tvDepartment = (TextView) convertView.findViewById(R.id.tv_department);
            viewHolder.ivCheck = (ImageView) convertView.findViewById(R.id.iv_check);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        ConversationGroupChatContactBean bean = mList.get(position);
        // The top spacer is shown only above the first row.
        viewHolder.viewTop.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        viewHolder.ivCheck.setVisibility(mDeleteGroupContacts ? View.VISIBLE : View.GONE);
        // Cancels any Glide request still aimed at this recycled avatar and resets it to the
        // default head, so a slow earlier load can't overwrite the new member's picture; the photo
        // load below falls back to the same head on error.
        Glide.clear(viewHolder.civIcon);
        viewHolder.civIcon.setImageResource(R.drawable.contact_headimg);
        viewHolder.ivCheck.setImageResource(bean.isChecked() ? R.drawable.icon_check : R.drawable.icon_uncheck);

        if (bean.getUserPhoto() != null && bean.getUserPhoto().length() > 0) {
            Glide.with(mContext).load(bean.getUserPhoto()).error(R.drawable.contact_headimg).into(viewHolder.civIcon);
        }

        // String.valueOf makes a missing name show as "null" instead of throwing; the job line has
        // no space after the bracket, e.g. "[A07]Clerk".
        viewHolder.tvName.setText(String.valueOf(bean.getUserName()));
        viewHolder.tvJob.setText(String.valueOf("[" + bean.getCode() + "]" + bean.getJobName()));
        viewHolder.tvDepartment.setText(String.valueOf(bean.getDeptName()));

        return convertView;
    }


    private class ViewHolder {
        View viewTop;
        CircleImageView civIcon;
        TextView tvName, tvJob, tvDepartment;
        ImageView ivCheck;
    }
}
