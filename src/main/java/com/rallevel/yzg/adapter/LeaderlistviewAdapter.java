/*
 * Binds a list of ContactBean rows to a multi-select list in which tapping a row's check icon adds
 * or removes that contact in the selection table behind ChoiceContactBeanDAO, then posts a
 * RefreshChoiceDeptevent on the EventBus. The constructor creates the DAO and its database before
 * any row is shown. getView gives each row's icon a click listener that finds its row through the
 * icon's view tag. Checked state is kept in two places: choiceStates, keyed by list position,
 * drives the icons, while the DAO table, keyed by contact code, holds the selection itself.
 */
package com.rallevel.yzg.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.rallevel.assistproject.utils.CommonUtils;
import com.rallevel.assistproject.utils.ImageUtils;
import com.rallevel.assistproject.utils.LogUtils;
import com.rallevel.assistproject.wiget.CircleTextImageView;
import com.rallevel.yzg.R;
import com.rallevel.yzg.bean.ContactBean;
import com.rallevel.yzg.bean.RefreshChoiceDeptevent;
import com.rallevel.yzg.sqlite.ChoiceContactBeanDAO;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LeaderlistviewAdapter extends BaseAdapter {

    int position;
    boolean choiceTag = false;
    /**
     * Checked flags keyed by list position rather than contact; get returns false for a position
     * never set, so every row starts unchecked.
     */
    private final SparseBooleanArray choiceStates = new SparseBooleanArray();
    /**
     * Static, and reassigned by every constructor, so all instances use the DAO created by the
     * most recently constructed adapter.
     */
    public static ChoiceContactBeanDAO dataHelperDao;
    Context context;
    List<ContactBean> getEmps;
    private LayoutInflater inflater;
    ViewHolder holder;

    public LeaderlistviewAdapter(Context con, List<ContactBean> getEmps) {
        context = con;
        inflater = LayoutInflater.from(context);
        this.getEmps = getEmps;
        LogUtils.d("getEmps", "getEmps===》" + getEmps);
        // The DAO must exist before any click, because the click listener inserts into it and
        // deletes from it.
        creatSQL();
    }

    @Override
    public int getCount() {
        return getEmps != null ? getEmps.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the index itself rather than the ContactBean; callers must look the bean up in
        // the list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row reuses the holder stored in its tag, so views are only looked up once per
        // inflated row.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_leaderlist_layout, null);
            holder.headimg = convertView.findViewById(R.id.iv_head);

            holder.headName = convertView.findViewById(R.id.name);
            holder.organization_leader_chiceicon = convertView.findViewById(R.id.organization_leader_chiceicon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final ContactBean messageSubBean = getEmps.get(position);

        holder.headName.setText(messageSubBean.getName());
        // The listener reads the row index from this tag at click time, so a recycled icon always
        // acts on the row it currently shows.
        holder.organization_leader_chiceicon.setTag(position);
        holder.organization_leader_chiceicon.setBackgroundResource(choiceStates.get(position) ? R.drawable.icon_check_new : R.drawable.icon_uncheck);
        choiceTag = false;
        holder.organization_leader_chiceicon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                int posTag = (Integer) v.getTag();
                // Toggles from the stored flag, not from the icon: a flag that is true becomes
                // false, and the contact is deleted by its code.
                choiceTag = choiceStates.get(posTag);
                if (choiceTag) {
                    choiceTag = false;
                    choiceStates.put(posTag, false);
                    v.setBackgroundResource(R.drawable.icon_uncheck);
                    dataHelperDao.delete(getEmps.get(posTag).getCode());
                } else {
                    choiceTag = true;
                    choiceStates.put(posTag, true);
                    v.setBackgroundResource(R.drawable.icon_check_new);
                    dataHelperDao.insert(getEmps.get(posTag));
                }
                // Posted after either branch, so listeners refresh on every toggle.
                EventBus.getDefault().post(new RefreshChoiceDeptevent());
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        ImageUtils.display(messageSubBean.getUserPhoto(), holder.headimg, R.drawable.shape_circle_grey);
        // Without a photo the avatar shows the last character of the trimmed name: " Abc " becomes
        // "Abc", and the avatar shows "c". A name that is empty after trimming has no last
        // character to take.
        if (CommonUtils.isEmpty(messageSubBean.getUserPhoto())) {
            String name = messageSubBean.getName().trim();
            String lastName = name.substring(name.length() - 1);
            holder.headimg.setText(lastName);
        }
        return convertView;
    }

    private class ViewHolder {
        CircleTextImageView headimg;
        TextView headName;
        TextView organization_leader_chiceicon;
    }

    public void creatSQL() {
        // CreateDateBase runs on every construction, so the table is prepared before the first
        // insert or delete.
        dataHelperDao = new ChoiceContactBeanDAO(context);
        dataHelperDao.CreateDateBase();
    }
}
