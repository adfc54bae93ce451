/*
 * Shows contacts with check icons and keeps the selection only in the ChoiceContactBeanDAO table,
 * so each row's checked state is read back by contact code whenever it is bound. setStartChat and
 * setAddMember only affect rows bound after the call, since neither setter redraws the list. In
 * start-chat mode at most one contact can be selected. In add-member mode, contacts already in the
 * group conversation are shown as not selectable and their icons are disabled. Rows in contact
 * group "1" are also locked while ContactFragment.mygroupTag is "contactGroupIdStr", and each
 * handled click posts RefreshChoiceDeptevent on the EventBus.
 */
package com.rallevel.yzg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.rallevel.assistproject.utils.CommonUtils;
import com.rallevel.assistproject.utils.ImageUtils;
import com.rallevel.assistproject.utils.LogUtils;
import com.rallevel.assistproject.wiget.CircleTextImageView;
import com.rallevel.yzg.R;
import com.rallevel.yzg.bean.ContactBean;
import com.rallevel.yzg.bean.RefreshChoiceDeptevent;
import com.rallevel.yzg.fragment.ContactFragment;
import com.rallevel.yzg.sqlite.ChoiceContactBeanDAO;
import com.rallevel.yzg.utils.GroupConversationAddMemberUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LeaderlistviewChoiceAdapter extends BaseAdapter {

    int position;
    boolean choiceTag = false;
    /**
     * Static and replaced by each constructor, so every instance reads and writes the table of the
     * last DAO created.
     */
    public static ChoiceContactBeanDAO dataHelperDao;
    Context context;
    List<ContactBean> getEmps;
    private LayoutInflater inflater;
    ViewHolder holder;
    private boolean mStartChat = false;
    private boolean mAddMember = false;

    public LeaderlistviewChoiceAdapter(Context con, List<ContactBean> getEmps) {
        context = con;
        inflater = LayoutInflater.from(context);
        this.getEmps = getEmps;
        LogUtils.d("getEmps", "getEmps===》" + getEmps);
        creatSQL();
    }

    public void setStartChat(boolean StartChat) {
        mStartChat = StartChat;
    }

    public void setAddMember(boolean StartChat) {
        mAddMember = StartChat;
    }

    @Override
    public int getCount() {
        return getEmps != null ? getEmps.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_leaderlist_choice_layout, null);
            holder.headimg = convertView.findViewById(R.id.iv_head);

            holder.headName = convertView.findViewById(R.id.name);
            holder.organization_leader_chiceicon = convertView.findViewById(R.id.organization_leader_chiceicon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The click listener recovers the row index from this tag.
        holder.organization_leader_chiceicon.setTag(position);

        final ContactBean messageSubBean = getEmps.get(position);

        holder.headName.setText(messageSubBean.getName());
        choiceTag = false;
        // Selection is read from the DAO for each bind, so icons follow the stored table even when
        // the list is rebuilt or reordered.
        choiceTag = dataHelperDao.selectSysoneMember(messageSubBean.getCode());
        if (choiceTag) {
            holder.organization_leader_chiceicon.setBackgroundResource(R.drawable.icon_check_new);
        } else {
            holder.organization_leader_chiceicon.setBackgroundResource(R.drawable.icon_uncheck);
        }
        // Locked rows get the no-check icon, and any click listener is removed in this branch.
        if ("contactGroupIdStr".equals(ContactFragment.mygroupTag)
                && "1".equals(messageSubBean.getUserContactGroupId())) {
            holder.organization_leader_chiceicon.setBackgroundResource(R.drawable.icon_no_check);
            holder.organization_leader_chiceicon.setOnClickListener(null);
        } else {
            // A new listener is set on every bind, replacing any listener the recycled view
            // carried from an earlier row.
            holder.organization_leader_chiceicon.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    int posTag = (Integer) v.getTag();
                    // Re-read at click time because the table may have changed since the row was
                    // bound.
                    choiceTag = dataHelperDao.selectSysoneMember(getEmps.get(posTag).getCode());
                    if(!("contactGroupIdStr".equals(ContactFragment.mygroupTag)
                            && "1".equals(getEmps.get(position).getUserContactGroupId()))) {
                        if (choiceTag) {
                            choiceTag = false;
                            v.setBackgroundResource(R.drawable.icon_uncheck);
                            dataHelperDao.delete(getEmps.get(posTag).getCode());
                        } else if (mStartChat) {
                            List<ContactBean> beanList = dataHelperDao.selectSysMeData();
                            if (beanList != null && beanList.size() > 0) {
                                Toast.makeText(context, context.getResources().getString(R.string.message_please_cancel_current_choice_contact), Toast.LENGTH_SHORT).show();
                            } else {
                                choiceTag = true;
                                v.setBackgroundResource(R.drawable.icon_check_new);
                                dataHelperDao.insert(getEmps.get(posTag));
                            }
                        } else {
                            choiceTag = true;
                            v.setBackgroundResource(R.drawable.icon_check_new);
                            dataHelperDao.insert(getEmps.get(posTag));
                        }
                    }
                        // Posted whether the click checked, unchecked or was refused with the
                        // toast.
                        EventBus.getDefault().post(new RefreshChoiceDeptevent());
                        NBSEventTraceEngine.onClickEventExit();

                }
            });
        }

        ImageUtils.display(messageSubBean.getUserPhoto(), holder.headimg, R.drawable.shape_circle_grey);
        // Without a photo, the avatar shows the last character of the trimmed name, for example
        // "c" for " Abc ".
        if (CommonUtils.isEmpty(messageSubBean.getUserPhoto())) {
            String name = messageSubBean.getName().trim();
            String lastName = name.substring(name.length() - 1);
            holder.headimg.setText(lastName);
        }
        //群添加好友时该人员不能选择
        if(mAddMember && GroupConversationAddMemberUtils.contactInGroupConversation(messageSubBean)){
            // Runs after the other icon choices, so an existing group member's icon overrides both
            // the checked icon and the locked icon.
            holder.organization_leader_chiceicon.setBackgroundResource(R.drawable.icon_no_check);
            holder.organization_leader_chiceicon.setEnabled(false);
        }else{
            // Re-enables the icon because a recycled view may have been disabled for an earlier
            // row.
            holder.organization_leader_chiceicon.setEnabled(true);
        }
        return convertView;
    }

    private class ViewHolder {
        CircleTextImageView headimg;
        TextView headName;
        TextView organization_leader_chiceicon;
    }

    public void creatSQL() {
        // Creating the DAO and its database here means the lookups in getView have a table to
        // query.
        dataHelperDao = new ChoiceContactBeanDAO(context);
        dataHelperDao.CreateDateBase();
    }
}
