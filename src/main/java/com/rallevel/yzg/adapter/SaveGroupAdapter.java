/*
 * Lists selected contacts with avatar, name, "[code] job" line and department. When chioceTag is
 * set, each row shows a delete button that removes that contact from the ChoiceContactBeanDAO
 * store by code and from the list. The adapter holds the caller's list and changes it in place, so
 * the caller sees the deletions. The DAO is a static field that each constructor replaces and
 * prepares, and every instance shares it.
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
import com.rallevel.yzg.bean.ContactBean;
import com.rallevel.yzg.sqlite.ChoiceContactBeanDAO;

import java.util.List;

public class SaveGroupAdapter extends BaseAdapter {
    /**
     * Static, so the DAO made by the most recently built adapter serves deletions for every
     * instance.
     */
    public static ChoiceContactBeanDAO dataHelperDao;
    Context context;
    private LayoutInflater inflater;
    List<ContactBean> selectList;
    /**
     * One holder field is reused across getView calls and points at the holder of whichever row
     * was bound last.
     */
    ViewHolder holder;
    boolean chioceTag;
    int position;

    public SaveGroupAdapter(Context con, List<ContactBean> selectList, boolean chioceTag) {
        context = con;
        inflater = LayoutInflater.from(context);
        this.selectList = selectList;
        this.chioceTag = chioceTag;
        // The database must exist before any delete button can be clicked, so it is prepared while
        // the adapter is being built.
        creatSQL();
        LogUtils.d("navigationBeans", "navigationBeans===》" + selectList);
    }

    @Override
    public int getCount() {
        return selectList != null ? selectList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the ContactBean.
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
            convertView = inflater.inflate(R.layout.item_savegroup_layout, null);
            holder.head = (CircleTextImageView) convertView.findViewById(R.id.iv_head);
            holder.name = (TextView) convertView.findViewById(R.id.title);
            holder.contact_child_del = (ImageView) convertView.findViewById(R.id.contact_child_del);
            holder.contact_child_job = (TextView) convertView.findViewById(R.id.contact_child_job);
            holder.contact_child_deptName = (TextView) convertView.findViewById(R.id.contact_child_deptName);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ContactBean contactBean = selectList.get(position);

        holder.name.setText(contactBean.getName());
        ImageUtils.display(contactBean.getUserPhoto(), holder.head, R.drawable.icon_headimg);

        // chioceTag is fixed at construction time, so either every row shows the delete button or
        // none does.
        if (chioceTag) {
            holder.contact_child_del.setVisibility(View.VISIBLE);
        } else {
            holder.contact_child_del.setVisibility(View.GONE);
        }

        //删除
        holder.contact_child_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // The code is read by index before the remove call, because removing first would
                // shift the list and delete the wrong record. notifyDataSetChanged then rebinds
                // the rows so the positions they captured match the shorter list.
                dataHelperDao.delete(selectList.get(position).getCode());
                selectList.remove(selectList.get(position));
                notifyDataSetChanged();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        // The job line needs both values. For example, code "A01" with job "Manager" gives "[A01]
        // Manager"; if either one is empty, the text is cleared so a recycled row does not keep
        // old text.
        if (CommonUtils.isNotEmpty(selectList.get(position).getCode()) && CommonUtils.isNotEmpty(selectList.get(position).getJobName())) {
            holder.contact_child_job.setText("[" + selectList.get(position).getCode() + "] " + selectList.get(position).getJobName());
        } else {
            holder.contact_child_job.setText("");
        }

        if (CommonUtils.isNotEmpty(selectList.get(position).getDeptName())) {
            holder.contact_child_deptName.setText(selectList.get(position).getDeptName());
        } else {
            holder.contact_child_deptName.setText("");
        }

        return convertView;
    }

    /**
     * Makes a new DAO for this adapter's context, stores it in the shared static field and has it
     * create its database.
     */
    public void creatSQL() {
        dataHelperDao = new ChoiceContactBeanDAO(context);
        dataHelperDao.CreateDateBase();
    }

    private class ViewHolder {
        CircleTextImageView head;
        TextView name, contact_child_job, contact_child_deptName;

        ImageView contact_child_del;
    }
}
