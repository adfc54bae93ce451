/*
 * Shows chosen contacts and departments as a list, in the reverse of the order given. A contact
 * entry shows an avatar and the last character of the name; an entry whose ischoiceDeptsTag is
 * "true" hides both and shows the full name as a department label instead.
 */
package com.rallevel.yzg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rallevel.assistproject.utils.ImageUtils;
import com.rallevel.assistproject.utils.LogUtils;
import com.rallevel.assistproject.wiget.CircleTextImageView;
import com.rallevel.yzg.R;
import com.rallevel.yzg.bean.ContactBean;

import java.util.Collections;
import java.util.List;

public class UserMemberChioceAdapter extends BaseAdapter {

    Context context;
    List<ContactBean> selectList;
    private LayoutInflater inflater;
    int position;
    /**
     * Shared holder field, reassigned on every getView call.
     */
    ViewHolder holder;

    public UserMemberChioceAdapter(Context con, List<ContactBean> selectLista) {
        this.context = con;
        inflater = LayoutInflater.from(context);
        this.selectList = selectLista;
        // Collections.reverse works in place, so the caller's list is reordered too, and the
        // adapter reads that same list object afterwards.
        Collections.reverse(selectList);
        LogUtils.d("navigationBeans", "navigationBeans===》" + selectList);
    }

    @Override
    public int getCount() {
        // A null list gives zero rows.
        return selectList != null ? selectList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Both getItem and getItemId return the position itself, not the contact.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_use_member_chioce, null);
            holder.head = (CircleTextImageView) convertView.findViewById(R.id.iv_head);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.deptName = (TextView) convertView.findViewById(R.id.dept_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ContactBean contactBean = selectList.get(position);
        String displayName = contactBean.getName().trim();
        // The name is trimmed and only its last character shown; e.g. a three-character name shows
        // just its third character. The trimmed name needs at least one character.
        String displayname = displayName.substring(displayName.length() - 1);
        holder.name.setText(displayname);
        ImageUtils.display(contactBean.getUserPhoto(), holder.head, R.drawable.shape_circle_grey);//头像显示
        LogUtils.d("contactBean.()", " selectList.get(position)==>" + selectList.get(position).getIschoiceDeptsTag());
        LogUtils.d("contactBean.()", "contactBean.isChoiceDeptsTag()==>" + contactBean.getIschoiceDeptsTag());
        // The tag is compared as a string, so only the exact text "true" selects the department
        // layout; every other value, including null, gives the person layout.
        if ("true".equals(contactBean.getIschoiceDeptsTag())) {
            holder.name.setVisibility(View.GONE);
            holder.head.setVisibility(View.GONE);
            holder.deptName.setVisibility(View.VISIBLE);
            holder.deptName.setText(displayName);
        } else {
            holder.name.setVisibility(View.VISIBLE);
            holder.head.setVisibility(View.VISIBLE);
            holder.deptName.setVisibility(View.GONE);
        }
        return convertView;
    }

    private class ViewHolder {
        CircleTextImageView head;
        TextView name;
        TextView deptName;
    }
}
