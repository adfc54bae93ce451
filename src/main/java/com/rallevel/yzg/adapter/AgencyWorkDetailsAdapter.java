/*
 * Binds pending-work detail beans to list rows showing the subject and a formatted creation time.
 * The constructor keeps the caller's list itself when it is not null, so later changes to that
 * list show up after a refresh.
 */
package com.rallevel.yzg.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rallevel.assistproject.utils.DatePatternUtils;
import com.rallevel.yzg.R;
import com.rallevel.yzg.bean.AgencyWorkDetailsBean;

import java.util.List;

/**
 * OA待办明细列表：每行显示单据主题和创建时间
 */
public class AgencyWorkDetailsAdapter extends ListBaseAdapter<AgencyWorkDetailsBean> {

    public AgencyWorkDetailsAdapter(Context context, List<AgencyWorkDetailsBean> list) {
        super(context);
        if (list != null) {
            mList = list;
        }
    }

    /**
     * Goes through setList, so it replaces the held list instead of copying, and a null list
     * becomes empty.
     */
    public void notifyChange(List<AgencyWorkDetailsBean> list) {
        setList(list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row view is inflated once and reused afterwards; every field is set on each call, so
        // reuse leaves no stale text.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_agencywork_details, null);
        }
        AgencyWorkDetailsBean bean = mList.get(position);
        ((TextView) convertView.findViewById(R.id.item_agencywork_subject)).setText(bean.getFldsubject());
        // createdTime 为 0 表示没有时间
        ((TextView) convertView.findViewById(R.id.item_agencywork_time)).setText(bean.getCreatedTime() == 0 ? ""
                : DatePatternUtils.milliseconds2String(bean.getCreatedTime(), "yyyy-MM-dd HH:mm"));
        return convertView;
    }
}
