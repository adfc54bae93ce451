/*
 * Binds a two-level organization tree to an expandable list. Each group is an
 * OrganizationGroupBean, and its children are the OrganizationOneBean entries returned by its
 * getEmpGroup(). Group rows show the group name and member count. Child rows show a count and a
 * department short name, and a tap on one opens DeptHomeActivity. The activity receives the
 * child's id and name plus three flags that the hosting screen sets through the setters. The field
 * list is shared scratch state that getChildrenCount, getGroupView and getChildView each repoint
 * at the group they are handling.
 */
package com.rallevel.yzg.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.rallevel.assistproject.utils.CommonUtils;
import com.rallevel.assistproject.wiget.CircleTextImageView;
import com.rallevel.assistproject.wiget.SweepView;
import com.rallevel.yzg.R;
import com.rallevel.yzg.activity.DeptHomeActivity;
import com.rallevel.yzg.bean.OrganizationGroupBean;
import com.rallevel.yzg.bean.OrganizationOneBean;

import java.util.ArrayList;
import java.util.List;

 /**
 * 组织架构适配器
 */
public class OrganizationCompanyAdapter extends BaseExpandableListAdapter implements SectionIndexer {
    /**
     * Top-level groups, replaced by reference in updateUI. A null value is reported as zero groups
     * by getGroupCount.
     */
    private List<OrganizationGroupBean> data = null;
    /**
     * Holds whichever group's member list was read last, not a per-group value, so it is only
     * meaningful right after a method has just assigned it.
     */
    private List<OrganizationOneBean> list;
    private Activity mContext;
    /**
     * This flag and the two chat values below are read when a child is clicked, not when it is
     * bound, so a setter call also affects rows already on screen.
     */
    private boolean mIsLookOtherPeopleScudule = false;
    private boolean mStartChat = false;
    public String mStartChatContent = "";
    private onRightItemClickListener mItemListener = null;
    private List<SweepView> mOpenedViews = new ArrayList<SweepView>();

    public OrganizationCompanyAdapter(Activity mContext, List<OrganizationGroupBean> data) {
        this.mContext = mContext;
        this.data = data;
    }

    /**
     * Swaps in the caller's list without copying it. notifyDataSetChanged makes the list re-query
     * counts and rebind visible rows.
     */
    public void updateUI(List<OrganizationGroupBean> userList) {
        data = userList;
        notifyDataSetChanged();
    }

    public void setIsLookOtherPeopleScudule (Boolean isLookOtherPeopleScudule) {
        mIsLookOtherPeopleScudule = isLookOtherPeopleScudule;
    }

    public void setStartChat(boolean startChat) {
        mStartChat = startChat;
    }

    public void setStartChatContent(String startChatContent) {
        mStartChatContent = startChatContent;
    }

    @Override
    public Object[] getSections() {
        return new Object[0];
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        return 0;
    }

    @Override
    public int getSectionForPosition(int groupPosition) {
        return 0;
    }

    @Override
    public int getGroupCount() {
        // The null check lets the adapter be built before data arrives, showing an empty list
        // until updateUI supplies one.
        return data == null ? 0 : data.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Expects data to be non-null here, which holds because the list only asks for groups
        // below getGroupCount. A group whose getEmpGroup() is null reports zero children rather
        // than throwing.
        OrganizationGroupBean bean = data.get(groupPosition);
        list = bean.getEmpGroup();
        return list == null ? 0 :list.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are just positions, which matches hasStableIds returning false. Ids are not kept
        // across updateUI.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // The member count comes from the group's child list. A group with three members shows
        // "3", and a null child list leaves the default "0".
        OrganizationGroupBean groupbean = data.get(groupPosition);
        if (groupbean != null) {// 一级
            list = groupbean.getEmpGroup();// 二级
        }
        String groupCount = "0";
        if (list != null) {
            groupCount = list.size() + "";
        }
        final ViewHolder viewHolder;
        // ViewHolder lookups run only when a new row is inflated. Recycled rows reuse the holder
        // stored in the view tag, so the view ids must match item_emp_group_layout.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_emp_group_layout, null);
            viewHolder.companyname = (TextView) convertView.findViewById(R.id.item_emp_name);
            viewHolder.companycount = (TextView) convertView.findViewById(R.id.item_emp_count);
            viewHolder.companyarrow = (ImageView) convertView.findViewById(R.id.item_emp_arrow);
            viewHolder.headimg = (CircleTextImageView) convertView.findViewById(R.id.item_emp_icon);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Group rows are marked with tag_common = true and get tag_group cleared. Child rows set
        // tag_common too.
        convertView.setTag(R.id.tag_common, true);
        // The icon depends only on position: group 0 gets the region icon and every later group
        // gets the filiale icon, so reordering data changes which group looks like the region.
        if (groupPosition == 0) {
            viewHolder.headimg.setBackgroundResource(R.drawable.icon_head_region);
        } else {
            viewHolder.headimg.setBackgroundResource(R.drawable.icon_head_filiale);
        }
        convertView.setTag(R.id.tag_group, null);
        viewHolder.companycount.setText("" + groupCount);
        if (CommonUtils.isNotEmpty(groupbean.getName())) {
            viewHolder.companyname.setText(groupbean.getName());
        }
        viewHolder.companyarrow.setBackgroundResource(R.drawable.icon_more_group);
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int position, boolean isLastChild, View convertView, ViewGroup parent) {
        // position indexes list, repointed here at this group's members.
        list = data.get(groupPosition).getEmpGroup();
        // Final so the click listener below captures this row's bean, not whatever list points to
        // when the click happens.
        final OrganizationOneBean mContent = list.get(position);
        final ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_emp_child_layout, null);
            viewHolder.item_emp_child_layout = (LinearLayout) convertView.findViewById(R.id.item_emp_child_layout);
            viewHolder.empNum = (TextView) convertView.findViewById(R.id.item_emp_count);
            viewHolder.empName = (TextView) convertView.findViewById(R.id.item_emp_name);
            viewHolder.empArrow = (ImageView) convertView.findViewById(R.id.item_emp_arrow);
            viewHolder.childheadimg = (CircleTextImageView) convertView.findViewById(R.id.item_emp_icon);
            // The child icon is hidden at inflate time. The backgrounds chosen further down apply
            // to a view that stays GONE.
            viewHolder.childheadimg.setVisibility(View.GONE);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Empty fields are written as "" so a recycled row does not keep the previous child's
        // count or name.
        if (CommonUtils.isNotEmpty(mContent)) {
            if (CommonUtils.isNotEmpty(mContent.getEmpNum())) {
                viewHolder.empNum.setText(mContent.getEmpNum());
            } else {
                viewHolder.empNum.setText("");
            }
            if (CommonUtils.isNotEmpty(mContent.getDeptShortName())) {
                viewHolder.empName.setText(mContent.getDeptShortName());
            } else {
                viewHolder.empName.setText("");
            }
        }
        if (groupPosition == 0) {
            viewHolder.childheadimg.setBackgroundResource(R.drawable.icon_head_region_branch);
        } else {
            viewHolder.childheadimg.setBackgroundResource(R.drawable.icon_head_structure_branch);
        }
        viewHolder.empArrow.setBackgroundResource(R.drawable.icon_right_arrow);
        getSectionForPosition(position);
        // A fresh listener is attached on every bind because the row view may be recycled for a
        // different child.
        viewHolder.item_emp_child_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The enter and exit calls bracket the handler so the NetworkBench agent can trace
                // the click.
                NBSEventTraceEngine.onClickEventEnter(v, this);
                Bundle bundle = new Bundle();
                // DeptHomeActivity receives these keys: id and name from the child, plus the three
                // flags held by this adapter.
                bundle.putString("id", mContent.getId());
                bundle.putString("name", mContent.getName());
                bundle.putBoolean("EXTRA_IS_LOOK_OTHERPEOPLE_SCUDULE", mIsLookOtherPeopleScudule);
                bundle.putBoolean("extra_start_chat", mStartChat);
                bundle.putString("extra_start_chat_content", mStartChatContent);
                // Started for result with request code 1, so the result comes back to mContext's
                // onActivityResult.
                CommonUtils.changeActivityForResult(mContext, DeptHomeActivity.class, bundle, 1);
                // Must follow the start call so the slide-in-from-right transition applies to the
                // new activity.
                mContext.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        if (groupPosition == 0) {
            convertView.setTag(R.id.tag_common, true);
        } else {
            convertView.setTag(R.id.tag_common, true);
        }
        return convertView;
    }

    /**
     * One holder type serves both row kinds. Group rows fill companyname, companycount,
     * companyarrow and headimg. Child rows fill the emp fields, item_emp_child_layout and
     * childheadimg.
     */
    final static class ViewHolder {
        TextView companyname, companycount;
        LinearLayout item_emp_child_layout;
        TextView empName, empNum;
        ImageView empArrow, companyarrow;
        CircleTextImageView headimg, childheadimg;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children report not selectable, so navigation relies on the click listener set on
        // item_emp_child_layout in getChildView.
        return false;
    }
    /**
     * 内部监听接口
     */
    public interface onRightItemClickListener {
        void onRightItemClick(View v, int position);
        void onRightItemChildClick(View v, int groupPosition, int childPosition);
    }

    /**
     * Stores the listener in mItemListener, replacing any earlier one.
     */
    public void setOnRightItemClickListener(onRightItemClickListener listener) {
        mItemListener = listener;
    }


}
