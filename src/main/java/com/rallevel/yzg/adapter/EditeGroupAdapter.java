/*
 * Binds a list of ContactBean entries to rows that show a photo, the name, a "[code] job" line and
 * the department, plus an optional delete icon. The constructor's chioceTag decides whether every
 * row shows that icon. A tap on it deletes the stored record by code through
 * EditeGroupActivity.dataHelperDao, then removes the entry from the same list object the caller
 * passed in and redraws. Because the list is held by reference, the caller's list loses the entry
 * too.
 */
package com.rallevel.yzg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.rallevel.assistproject.utils.CommonUtils;
import com.rallevel.assistproject.utils.ImageUtils;
import com.rallevel.assistproject.utils.LogUtils;
import com.rallevel.assistproject.wiget.CircleTextImageView;
import com.rallevel.yzg.R;
import com.rallevel.yzg.activity.EditeGroupActivity;
import com.rallevel.yzg.bean.ContactBean;

import java.util.List;

/**
 * 编辑群组成员适配器
 *
 */
public class EditeGroupAdapter extends BaseAdapter{
    /**
     * Built once from the constructor's context and reused for every row inflation.
     */
    private LayoutInflater inflater;
    /**
     * Shared field overwritten on every getView call, so it only refers to the row being bound
     * during that call.
     */
    ViewHolder holder;
    List<ContactBean> selectList;
    /**
     * Fixed at construction and applied to every row, so all delete icons are shown or all are
     * hidden.
     */
    boolean chioceTag;
    Context context;
    int position;

    public EditeGroupAdapter(Context con, List<ContactBean> selectList,boolean chioceTag) {
        context = con;
        this.inflater = LayoutInflater.from(context);
        this.selectList = selectList;
        this.chioceTag = chioceTag;
        LogUtils.d("navigationBeans","navigationBeans===》"+selectList);
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so getView is never asked for a position.
        return selectList != null ? selectList.size() : 0;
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
        // A new row is inflated and its views are cached in a ViewHolder tag; a recycled row reads
        // the cached holder back instead of searching the layout again.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_savegroup_layout,
                    null);
            holder.head = (CircleTextImageView) convertView.findViewById(R.id.iv_head);
            holder.name = (TextView) convertView.findViewById(R.id.title);
            holder.contact_child_del = (ImageView) convertView.findViewById(R.id.contact_child_del);
            holder.contact_child_job = (TextView) convertView.findViewById(R.id.contact_child_job);
            holder.contact_child_deptName = (TextView) convertView.findViewById(R.id.contact_child_deptName);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ContactBean contactBean = selectList.get(position);
        holder.name.setText(contactBean.getName());
        // Both code and job name must be non-empty. Code "A1" with job "Engineer" gives "[A1]
        // Engineer"; otherwise the text is cleared so a reused row does not keep the previous
        // contact's job.
        if (CommonUtils.isNotEmpty(selectList.get(position).getCode())&&CommonUtils.isNotEmpty(selectList.get(position).getJobName())){
            holder.contact_child_job.setText("["+selectList.get(position).getCode()+"] "+selectList.get(position).getJobName());
        } else {
            holder.contact_child_job.setText("");
        }
        // Cleared in the else branch for the same reason: recycled rows would otherwise show
        // another contact's department.
        if (CommonUtils.isNotEmpty(selectList.get(position).getDeptName())){
            holder.contact_child_deptName.setText(selectList.get(position).getDeptName());
        } else {
            holder.contact_child_deptName.setText("");
        }
        // The photo is loaded into the head view, with icon_headimg as the fallback image.
        ImageUtils.display(contactBean.getUserPhoto(),holder.head,R.drawable.icon_headimg);
        // Visibility is reset on every bind because a recycled row may come from either state.
        if (chioceTag){
            holder.contact_child_del.setVisibility(View.VISIBLE);
        }else {
            holder.contact_child_del.setVisibility(View.GONE);
        }
        // The listener is set again on each bind, so the captured position always matches the
        // contact now shown in this row.
        holder.contact_child_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // The stored record is deleted first, using the code of selectList.get(position),
                // while that entry is still in the list.
                EditeGroupActivity.dataHelperDao.delete(selectList.get(position).getCode());
                // List.remove(Object) drops the first element equal to this bean, which shifts
                // every later entry down by one.
                selectList.remove(selectList.get(position));
                // Redrawing rebinds all rows, so each listener captures the new positions after
                // the shift.
                notifyDataSetChanged();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        return convertView;
    }

    private class ViewHolder {
        CircleTextImageView head;
        TextView name;
        ImageView contact_child_del;
        TextView contact_child_job;
        TextView contact_child_deptName;
    }
}
