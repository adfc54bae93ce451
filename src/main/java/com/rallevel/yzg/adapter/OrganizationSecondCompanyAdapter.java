/*
 * Binds a list of OrganizationOneBean departments into item_emp_child_layout rows. Each row shows
 * the member count and short name next to a right arrow. The adapter has no click handling of its
 * own, and the list is fixed at construction.
 */
package com.rallevel.yzg.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallevel.assistproject.utils.CommonUtils;
import com.rallevel.yzg.R;
import com.rallevel.yzg.bean.OrganizationOneBean;

import java.util.List;

public class OrganizationSecondCompanyAdapter extends BaseAdapter {

    private Context mContext;

    /**
     * Passed in by the constructor with no later setter. A null list makes getCount report zero
     * rows.
     */
    private List<OrganizationOneBean> otherDepts;

    public OrganizationSecondCompanyAdapter(Context context, List<OrganizationOneBean> OtherDepts) {
        super();
        mContext = context;
        otherDepts = OtherDepts;
    }

    @Override
    public int getCount() {
        return otherDepts != null ? otherDepts.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not the department bean.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        // Only new rows are inflated and looked up. Recycled rows get their holder back from the
        // view tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_emp_child_layout, null);
            viewHolder.empNum = (TextView) convertView.findViewById(R.id.item_emp_count);
            viewHolder.empName = (TextView) convertView.findViewById(R.id.item_emp_name);
            viewHolder.empArrow = (ImageView) convertView.findViewById(R.id.item_emp_arrow);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        OrganizationOneBean mContent = otherDepts.get(position);
        // Count and name are written only when non-empty. Empty values leave the TextView with
        // whatever text it already had.
        if (CommonUtils.isNotEmpty(mContent)) {
            if (CommonUtils.isNotEmpty(mContent.getEmpNum())) {
                viewHolder.empNum.setText(mContent.getEmpNum());
            }
            if (CommonUtils.isNotEmpty(mContent.getDeptShortName())) {
                viewHolder.empName.setText((mContent.getDeptShortName()));
            }
        }
        viewHolder.empArrow.setBackgroundResource(R.drawable.icon_right_arrow);
        return convertView;
    }

    private class ViewHolder {
        ImageView empArrow;
        TextView empName, empNum;
    }

}
