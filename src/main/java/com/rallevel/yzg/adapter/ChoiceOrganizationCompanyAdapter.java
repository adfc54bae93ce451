/*
 * Binds a two-level expandable list of organisation units: each group is an OrganizationGroupBean
 * from `data`, and its children are the OrganizationOneBean entries that its getEmpGroup returns.
 * Group rows show a name, a child count and a head icon that differs for group 0. Child rows show
 * a count and a name, and a tap opens ChoiceDeptHomeActivity for a result, passing the three mode
 * flags set through the setters. getChildrenCount, getGroupView and getChildView all reassign the
 * shared `list` field, so it holds the children of whichever group was touched last. Rows are
 * recycled through a ViewHolder kept in the view's default tag, while R.id.tag_common and
 * R.id.tag_group carry extra per-row markers.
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
import com.rallevel.yzg.activity.ChoiceDeptHomeActivity;
import com.rallevel.yzg.bean.OrganizationGroupBean;
import com.rallevel.yzg.bean.OrganizationOneBean;

import java.util.ArrayList;
import java.util.List;

public class ChoiceOrganizationCompanyAdapter extends BaseExpandableListAdapter implements SectionIndexer {
    /**
     * Must be an Activity and not a plain Context, because it inflates rows, starts the next
     * screen for a result and has overridePendingTransition called on it.
     */
    private Activity mContext;
    /**
     * Scratch reference that each binding or count call reassigns, so its value depends on the
     * most recent call and not on any fixed group.
     */
    private List<OrganizationOneBean> list;

    /**
     * Mode flags read inside the child click handler when the tap happens, so changing them after
     * rows are bound still affects later taps.
     */
    private boolean mStartGroupChat = false;
    private boolean mStartChat = false;
    private boolean mAddMember = false;

    /**
     * A null list reports zero groups from getGroupCount, so no other method is asked for a
     * position while it is null.
     */
    private List<OrganizationGroupBean> data = null;
    private List<SweepView> mOpenedViews = new ArrayList<>();
    private onRightItemClickListener mItemListener = null;

    public ChoiceOrganizationCompanyAdapter(Activity context, List<OrganizationGroupBean> data) {
        this.mContext = context;
        this.data = data;
    }

    /**
     * Swaps in the new group list and makes the list view rebind its visible rows.
     */
    public void updateUI(List<OrganizationGroupBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void setStartGroupChat(boolean startGroupChat) {
        mStartGroupChat = startGroupChat;
    }

    public void setStartChat(boolean startChat) {
        mStartChat = startChat;
    }

    public void setAddMember(boolean addMember) {
        mAddMember = addMember;
    }

    @Override
    public Object[] getSections() {
        // An empty array means the indexer offers no sections.
        return new Object[0];
    }

    @Override
    public int getGroupCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Expects a non-null bean at groupPosition, and leaves `list` pointing at this group's
        // children as a side effect.
        OrganizationGroupBean bean = data.get(groupPosition);
        list = bean.getEmpGroup();
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        // No model object is handed out, so the row views read `data` directly instead.
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are just positions, and hasStableIds is false, so the list does not rely on them
        // across data changes.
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
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, final ViewGroup parent) {
        OrganizationGroupBean groupbean = data.get(groupPosition);
        if (groupbean != null) {
            list = groupbean.getEmpGroup();
        }
        // The count comes from the employee list, so a group with 4 entries shows "4" and a null
        // list shows "0".
        String groupCount = "0";
        if (list != null) {
            groupCount = "" + list.size();
        }
        ViewHolder holder = null;
        // Inflates only when there is no recycled view; the holder in the default tag lets a
        // reused row skip the findViewById lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_emp_group_layout, null);
            holder.companyname = (TextView) convertView.findViewById(R.id.item_emp_name);
            holder.companycount = (TextView) convertView.findViewById(R.id.item_emp_count);
            holder.companyarrow = (ImageView) convertView.findViewById(R.id.item_emp_arrow);
            holder.headimg = (CircleTextImageView) convertView.findViewById(R.id.item_emp_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Only the last group is tagged true: with 5 groups, position 4 gets true and positions 0
        // to 3 get false.
        if (groupPosition == getGroupCount() - 1) {
            convertView.setTag(R.id.tag_common, true);
        } else {
            convertView.setTag(R.id.tag_common, false);
        }
        // Group 0 gets one head icon and every later group another, reset on each bind because
        // rows are recycled.
        if (groupPosition == 0){
            holder.headimg.setBackgroundResource(R.drawable.icon_head_region);
        }else {
            holder.headimg.setBackgroundResource(R.drawable.icon_head_filiale);
        }
        // Every group row has its tag_group marker cleared.
        convertView.setTag(R.id.tag_group, null);
        holder.companycount.setText(groupCount + "");
        // When the name is empty the text is cleared, so a recycled row does not keep the name it
        // showed before.
        if (CommonUtils.isNotEmpty(groupbean.getName())) {
            holder.companyname.setText(groupbean.getName());
        } else {
            holder.companyname.setText("");
        }
        // The arrow image is the same whether or not the group is expanded.
        holder.companyarrow.setBackgroundResource(R.drawable.icon_more_group);
        return convertView;
    }


    @Override
    public View getChildView(final int groupPosition, int position, boolean isLastChild, View convertView, ViewGroup
            parent) {
        // children of the requested group, not of the last group bound
        list = data.get(groupPosition).getEmpGroup();
        // The position must lie inside this group's list, or get throws IndexOutOfBoundsException.
        final OrganizationOneBean mContent = list.get(position);
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_emp_child_layout, null);
            holder.item_emp_child_layout = (LinearLayout) convertView.findViewById(R.id.item_emp_child_layout);
            holder.empNum = (TextView) convertView.findViewById(R.id.item_emp_count);
            holder.empName = (TextView) convertView.findViewById(R.id.item_emp_name);
            holder.empArrow = (ImageView) convertView.findViewById(R.id.item_emp_arrow);
            holder.childheadimg = (CircleTextImageView) convertView.findViewById(R.id.item_emp_icon);
            // The head icon is hidden once at inflation and never shown again, so recycled child
            // rows keep it hidden even though its background is reset below.
            holder.childheadimg.setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (CommonUtils.isNotEmpty(mContent)) {
            // An empty count clears the text. The name falls back from the short department name
            // to the full name, so a bean with a blank short name shows its full name.
            if (CommonUtils.isNotEmpty(mContent.getEmpNum())) {
                holder.empNum.setText(mContent.getEmpNum());
            } else {
                holder.empNum.setText("");
            }
            if (CommonUtils.isNotEmpty(mContent.getDeptShortName())) {
                holder.empName.setText(mContent.getDeptShortName());
            } else {
                holder.empName.setText(mContent.getName());
            }
        }
        // Same split as the group rows: group 0 children get one branch icon and all other
        // children another.
        if (groupPosition == 0) {
            holder.childheadimg.setBackgroundResource(R.drawable.icon_head_region_branch);
        } else {
            holder.childheadimg.setBackgroundResource(R.drawable.icon_head_structure_branch);
        }
        holder.empArrow.setBackgroundResource(R.drawable.icon_right_arrow);
        getSectionForPosition(position);
        // A fresh listener on each bind captures this row's mContent, so a recycled view opens the
        // unit it currently shows.
        holder.item_emp_child_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                Bundle bundle = new Bundle();
                bundle.putString("id",mContent.getId());
                bundle.putString("name",mContent.getName());

                bundle.putBoolean("extra_start_group_chat", mStartGroupChat);
                bundle.putBoolean("extra_start_chat", mStartChat);
                bundle.putBoolean("extra_group_conversation_addmember", mAddMember);
                // Request code 3 lets the hosting activity recognise this result in its
                // onActivityResult.
                CommonUtils.changeActivityForResult(mContext, ChoiceDeptHomeActivity.class, bundle, 3);
                // Called right after starting the activity so that the transition applies to that
                // start.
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

    public void setOnRightItemClickListener(onRightItemClickListener listener) {
        mItemListener = listener;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are not selectable; taps are handled by the click listener on the inner child
        // layout instead.
        return false;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }

    /**
     * Callback for taps on a row's right-hand area, keyed by group position or by group and child
     * position.
     */
    public interface onRightItemClickListener {
        void onRightItemClick(View v, int groupPosition);

        void onRightItemChildClick(View v, int groupPosition, int childPosition);
    }

    /**
     * One holder type serves both row kinds: group rows fill the first four fields and child rows
     * fill the rest.
     */
    final static class ViewHolder {
        TextView companyname;
        TextView companycount;
        ImageView companyarrow;
        CircleTextImageView headimg;

        LinearLayout item_emp_child_layout;
        TextView empNum;
        TextView empName;
        ImageView empArrow;
        CircleTextImageView childheadimg;
    }

}
