/*
 * Feeds an expandable list with organization groups, where each group row shows the group name and
 * its child count and each child row shows an employee count, short name and check icon. Group 0
 * uses region icons and the other groups use branch icons. A child's check icon comes from
 * AddIMUserMemberActivity.dataHelperDao, and taps on the check icon or middle layout reach the
 * onRightItemClickListener with group and child positions. A tap on the child layout opens
 * ChoiceIMDeptHomeActivity for result, passing the id, name and the three flags set through the
 * setters. The list field is shared scratch state, reloaded from the current group by
 * getChildrenCount, getGroupView and getChildView before each use.
 */
package com.rallevel.yzg.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.rallevel.assistproject.utils.CommonUtils;
import com.rallevel.assistproject.wiget.CircleTextImageView;
import com.rallevel.assistproject.wiget.SweepView;
import com.rallevel.yzg.R;
import com.rallevel.yzg.activity.AddIMUserMemberActivity;
import com.rallevel.yzg.activity.ChoiceIMDeptHomeActivity;
import com.rallevel.yzg.bean.OrganizationGroupBean;
import com.rallevel.yzg.bean.OrganizationOneBean;

import java.util.ArrayList;
import java.util.List;

/**
 *    描    述：增加人时，选择组织架构公司Adapter
 */
public class ChoiceIMOrganizationCompanyAdapter extends BaseExpandableListAdapter implements SectionIndexer {

    private Activity mContext;
    /**
     * Holds whichever group's children were loaded last; each caller overwrites it, so it has no
     * meaning between calls.
     */
    private List<OrganizationOneBean> list;
    /**
     * One holder type serves both row kinds: group rows fill the company fields, child rows fill
     * the emp fields and the child layout.
     */
    static final class ViewHolder {
        LinearLayout item_emp_child_layout; //单个子条目
        TextView companyname; //部门名称，公司名称
        TextView companycount; //部门数，公司数
        ImageView companyarrow; //更多图标
        CircleTextImageView headimg; //区，公司头像
        TextView empNum;
        TextView empName; //部门简称
        ImageView empArrow; //右箭头
        ImageView empCheck; //勾选图标
        CircleTextImageView childheadimg;

        RelativeLayout empMidlay; //中间布局
    }
    /**
     * These flags are read inside the child click listener when the tap happens, so a setter call
     * made after binding still affects the next launch.
     */
    private boolean mStartGroupChat = false;
    private boolean mStartChat = false;
    private boolean mAddMember = false;
    private List<OrganizationGroupBean> data = null;
    private List<SweepView> mOpenedViews = new ArrayList<SweepView>();

    private onRightItemClickListener mItemListener = null;
    /**
     * data may be null; getGroupCount then reports no groups.
     */
    public ChoiceIMOrganizationCompanyAdapter(Activity mContext, List<OrganizationGroupBean> data) {
        this.mContext = mContext;
        this.data = data;
    }

    /**
     * Adapter刷新方法
     * @param data 数据
     */
    public void updateUI(List<OrganizationGroupBean> data) {
        // Replaces the group list reference and redraws all group and child rows.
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

    /**
     * Reports no sections and maps every position to section 0, so fast-scroll sectioning has
     * nothing to index.
     */
    @Override
    public Object[] getSections() {
        return new Object[0];
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }

    @Override
    public int getGroupCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Also stores this group's children in the shared list as a side effect; a null child list
        // counts as zero children.
        OrganizationGroupBean bean = data.get(groupPosition);
        list = bean.getEmpGroup();
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Returns null; rows are built straight from data in getGroupView and getChildView.
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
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
    public View getGroupView(final int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
        ChoiceIMOrganizationCompanyAdapter.ViewHolder viewHolder = null;
        // The count shown is the size of this group's child list as a string, e.g. 5 children
        // gives "5", and "0" when the list is null.
        final OrganizationGroupBean groupbean = data.get(groupPosition);
        if (groupbean != null) {
            list = groupbean.getEmpGroup();
        }
        String groupCount = "0";
        if (list != null) {
            groupCount = list.size() + "";
        }
        if (view == null) {
            viewHolder = new ChoiceIMOrganizationCompanyAdapter.ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_emp_group_layout, null);
            viewHolder.companyname = (TextView) view.findViewById(R.id.item_emp_name);
            viewHolder.companycount = (TextView) view.findViewById(R.id.item_emp_count);
            viewHolder.companyarrow = (ImageView) view.findViewById(R.id.item_emp_arrow);
            viewHolder.headimg = (CircleTextImageView) view.findViewById(R.id.item_emp_icon);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ChoiceIMOrganizationCompanyAdapter.ViewHolder) view.getTag();
        }
        // Only the last group row is tagged true under tag_common, marking it for the code that
        // reads that tag to draw the final divider.
        if (groupPosition == getGroupCount() - 1) { //判断还是否为最后一组 为了设置最后一组的分割线
            view.setTag(R.id.tag_common, true);
        } else {
            view.setTag(R.id.tag_common, false);
        }
        // The first group gets the region icon and every later group the branch-company icon.
        if (groupPosition == 0) { //替换第一条图标
            viewHolder.headimg.setBackgroundResource(R.drawable.icon_head_region);
        } else { //替换分公司图标
            viewHolder.headimg.setBackgroundResource(R.drawable.icon_head_filiale);
        }

        // Group rows always carry a null tag_group.
        view.setTag(R.id.tag_group, null);
        viewHolder.companycount.setText("" + groupCount);
        if (CommonUtils.isNotEmpty(groupbean.getName())) {
            viewHolder.companyname.setText(groupbean.getName());
        }

        viewHolder.companyarrow.setBackgroundResource(R.drawable.icon_more_group);

        return view;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getChildView(final int groupPosition, final int position, boolean isLastChild, View view, ViewGroup parent) {
        ChoiceIMOrganizationCompanyAdapter.ViewHolder viewHolder = null;
        // the shared list may still hold another group's children
        list = data.get(groupPosition).getEmpGroup();
        final OrganizationOneBean mContent = list.get(position);
        if (view == null) {
            viewHolder = new ChoiceIMOrganizationCompanyAdapter.ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_emp_imchild_layout, null);
            viewHolder.item_emp_child_layout = (LinearLayout) view.findViewById(R.id.item_emp_child_layout);
            viewHolder.empNum = (TextView) view.findViewById(R.id.item_emp_count);
            viewHolder.empName = (TextView) view.findViewById(R.id.item_emp_name);
            viewHolder.empArrow = (ImageView) view.findViewById(R.id.item_emp_arrow);
            viewHolder.empCheck = (ImageView) view.findViewById(R.id.item_emp_check);
            viewHolder.empMidlay = (RelativeLayout) view.findViewById(R.id.item_emp_midlay);
            viewHolder.childheadimg = (CircleTextImageView) view.findViewById(R.id.item_emp_icon);
            // The child head image is hidden as soon as the row is inflated, though its background
            // is still set on every bind.
            viewHolder.childheadimg.setVisibility(View.GONE);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ChoiceIMOrganizationCompanyAdapter.ViewHolder) view.getTag();
        }
        if (CommonUtils.isNotEmpty(mContent)) {
            if (CommonUtils.isNotEmpty(mContent.getEmpNum())) {
                viewHolder.empNum.setText(mContent.getEmpNum());
            } else {
                viewHolder.empNum.setText("");
            }
            // The row shows the short name, but only when getName is non-empty; otherwise the text
            // is cleared so a recycled row does not keep an old name.
            if (CommonUtils.isNotEmpty(mContent.getName())) {
                viewHolder.empName.setText(mContent.getDeptShortName());
            } else {
                viewHolder.empName.setText("");
            }

        }
        if (groupPosition == 0) {
            viewHolder.childheadimg.setBackgroundResource(R.drawable.icon_head_region_branch); //区图标
        } else {
            viewHolder.childheadimg.setBackgroundResource(R.drawable.icon_head_structure_branch); //结构，组图标
        }

        if (mContent.isCheckTag()) {
            viewHolder.empCheck.setImageResource(R.drawable.icon_check_new);
        } else {
            viewHolder.empCheck.setImageResource(R.drawable.icon_uncheck);
        }

        // This lookup runs after the isCheckTag branch and sets the icon in both outcomes, so the
        // stored selection decides the final icon and the name colour.
        boolean choiceTag = AddIMUserMemberActivity.dataHelperDao.selectSysoneMember(mContent.getId());
        if (choiceTag){
            viewHolder.empCheck.setImageResource(R.drawable.icon_check_new);
            viewHolder.empName.setTextColor(mContext.getResources().getColor(R.color.gray_text3));
        }else {
            viewHolder.empCheck.setImageResource(R.drawable.icon_uncheck);
            viewHolder.empName.setTextColor(mContext.getResources().getColor(R.color.little_black));
        }

        // Rebound on each bind with the final group and child positions, so a recycled view
        // reports the row it now shows.
        viewHolder.empCheck.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (mItemListener != null) {
                    mItemListener.oncheckItemClick(v, groupPosition, position);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        viewHolder.empMidlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (mItemListener != null) {
                    mItemListener.onArrowItemClick(v, groupPosition, position);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        viewHolder.empArrow.setBackgroundResource(R.drawable.icon_right_arrow);

        getSectionForPosition(position);

        // Tapping the whole child row opens the department home screen for that child instead of
        // toggling selection.
        viewHolder.item_emp_child_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                Bundle bundle = new Bundle();
                bundle.putString("id", mContent.getId());
                bundle.putString("name", mContent.getName());
                bundle.putBoolean("extra_start_group_chat", mStartGroupChat);
                bundle.putBoolean("extra_start_chat", mStartChat);
                bundle.putBoolean("extra_group_conversation_addmember", mAddMember);
                // Launched for result with request code 3, carrying the child's id and name plus
                // the three chat and add-member flags.
                CommonUtils.changeActivityForResult(mContext, ChoiceIMDeptHomeActivity.class, bundle,3);
                // Slides the new screen in from the right while the current one leaves to the
                // left.
                mContext.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        // Both branches set tag_common to true, so every child row is tagged the same whatever its
        // group.
        if (groupPosition == 0) {
            view.setTag(R.id.tag_common, true);
        } else {
            view.setTag(R.id.tag_common, true);
        }
        return view;
    }

    public void setOnRightItemClickListener(ChoiceIMOrganizationCompanyAdapter.onRightItemClickListener listener) {
        mItemListener = listener;
    }

    /**
     * Both callbacks receive the group index into data and the child index into that group's
     * getEmpGroup list.
     */
    public interface onRightItemClickListener {
        void oncheckItemClick(View v, int groupPosition, int position);

        void onArrowItemClick(View v, int groupPosition, int position);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }
}
