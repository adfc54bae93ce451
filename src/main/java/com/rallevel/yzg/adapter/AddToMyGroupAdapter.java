/*
 * Shows the user's contact groups as an expandable list so one contact, choiceBean, can be added
 * to chosen groups. Each group header shows the group name, member count, expand arrow and a
 * checkbox. Groups that already contain choiceBean, matched by code, are locked via choiceEnable
 * and drawn with icon_no_check. Tapping an unlocked checkbox toggles the group's checked flag,
 * adjusts the static choiceInt and posts RefreshToMyGroupEvent on EventBus. Edit opens
 * EditeGroupActivity, and tapping a member opens ContactDetailsActivity. Delete and member
 * right-side taps go to mItemListener. The list field is shared state that getChildrenCount,
 * getGroupView and getChildView reassign, and the section lookups read whatever group it last
 * pointed at.
 */
package com.rallevel.yzg.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.rallevel.assistproject.utils.CommonUtils;
import com.rallevel.assistproject.utils.ImageUtils;
import com.rallevel.assistproject.utils.LogUtils;
import com.rallevel.assistproject.wiget.CircleTextImageView;
import com.rallevel.assistproject.wiget.SweepView;
import com.rallevel.yzg.R;
import com.rallevel.yzg.activity.ContactDetailsActivity;
import com.rallevel.yzg.activity.EditeGroupActivity;
import com.rallevel.yzg.bean.ContactBean;
import com.rallevel.yzg.bean.ContactGroupBean;
import com.rallevel.yzg.bean.RefreshToMyGroupEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import org.greenrobot.eventbus.EventBus;

public class AddToMyGroupAdapter extends BaseExpandableListAdapter implements SectionIndexer {

    /**
     * Kept as an Activity and passed to CommonUtils.changeActivityForResult, so results of the
     * edit and details screens return to it.
     */
    private Activity mContext;
    private List<ContactGroupBean> data = null;
    /**
     * Shared between calls: getChildrenCount, getGroupView and getChildView replace it with the
     * members of the group they handle. The section lookups read whatever it holds.
     */
    private List<ContactBean> list;




    /**
     * closeAll closes every SweepView held here.
     */
    private List<SweepView> mOpenedViews = new ArrayList<>();
    /**
     * Receives delete taps on groups and right-side taps on members; while it is null those taps
     * do nothing.
     */
    private MyCroupAdapter.onRightItemClickListener mItemListener = null;
    /**
     * The contact being added; its code is compared against each group's member codes.
     */
    ContactBean choiceBean;
    /**
     * Net count of group checks: +1 for each check and -1 for each uncheck, so checking two groups
     * and unchecking one leaves 1. It is static, so it is shared by all instances, and nothing in
     * this class resets it.
     */
    public static int choiceInt=0;

    public AddToMyGroupAdapter(Activity mContext, List<ContactGroupBean> data, ContactBean conbean  ) {
        this.mContext = mContext;
        this.data = data;
        choiceBean = conbean;
    }

    /**
     * Swaps the group list reference and redraws; checked and locked flags live on the beans
     * themselves.
     */
    public void updateUI(List<ContactGroupBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public int getGroupCount() {
        return this.data == null ? 0 : this.data.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Besides counting, this repoints the shared list at this group's members; a null member
        // list counts as 0.
        ContactGroupBean contactGroupBean = data.get(groupPosition);
        list = contactGroupBean.getUserContactGroup();
        return list == null ? 0 : this.list.size();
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

        // The count label comes from the group's member list; a null list shows "0".
        final ContactGroupBean bean = data.get(groupPosition);
        if (bean != null)
            list = bean.getUserContactGroup();
        String groupCount = "0";
        if (list != null)
            groupCount = "" + list.size();

        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_addtomygroup_layout, null);
            viewHolder.tv_group_name = convertView.findViewById(R.id.tv_group_name);
            viewHolder.tv_group_count = convertView.findViewById(R.id.tv_group_count);
            viewHolder.tvDelete = convertView.findViewById(R.id.item_tv_delete);
            viewHolder.iv_arrow = convertView.findViewById(R.id.iv_arrow);
            viewHolder.iv_choice = convertView.findViewById(R.id.iv_choice);


            viewHolder.rl_content = (RelativeLayout) convertView.findViewById(R.id.item_left);
            viewHolder.item_left = (RelativeLayout) convertView.findViewById(R.id.item_left);
            viewHolder.item_tv_delete = (TextView) convertView.findViewById(R.id.item_tv_delete);
            viewHolder.item_tv_edite = (TextView) convertView.findViewById(R.id.item_tv_edite);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        convertView.setTag(R.id.tag_common, true);
        //获取组名
        if (bean != null && !TextUtils.isEmpty(bean.getName())) {
            viewHolder.tv_group_name.setText(bean.getName());
        }
        viewHolder.tv_group_count.setText(groupCount);
        //判断展开分组以及修改箭头指向
        if (isExpanded)
            viewHolder.iv_arrow.setBackgroundResource(R.drawable.icon_up);
        else
            viewHolder.iv_arrow.setBackgroundResource(R.drawable.icon_down);


        // Delete forwards only the group position.
        viewHolder.item_tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemListener != null)
                    mItemListener.onRightItemClick(v, groupPosition);
            }
        });

        viewHolder.item_tv_edite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole group bean is passed serialized under "ContactGroupBean" with request
                // code 3.
                Bundle bundle = new Bundle();
                bundle.putSerializable("ContactGroupBean", bean);
                CommonUtils.changeActivityForResult(mContext, EditeGroupActivity.class, bundle, 3);

            }
        });

        // Initial icon from the checked flag; the member loop below overrides it, and an empty
        // group keeps it.
        viewHolder.iv_choice.setBackgroundResource(data.get(groupPosition).isChecked() ? R.drawable.icon_check_new : R.drawable.icon_uncheck);
        // If any member's code equals choiceBean's, the group is locked and drawn with
        // icon_no_check, and the loop stops there. Otherwise each pass redraws unchecked or
        // checked. Nothing here sets choiceEnable back to true.
        for (ContactBean contactbean : data.get(groupPosition).getUserContactGroup()
                ) {
            if (contactbean.getCode().equals(choiceBean.getCode())) {

                data.get(groupPosition).setChoiceEnable(false);
                LogUtils.d("置灰相等","contactbean"+contactbean.getCode());
                LogUtils.d("置灰相等","==choiceBean==》"+choiceBean.getCode());
                viewHolder.iv_choice.setBackgroundResource(R.drawable.icon_no_check);
                break;
            } else {
                viewHolder.iv_choice.setBackgroundResource(R.drawable.icon_uncheck);
                if (data.get(groupPosition).isChecked())
                    viewHolder.iv_choice.setBackgroundResource(R.drawable.icon_check_new);

            }

        }

        // Captured so the click can swap the icon without rebinding the list.
        final ImageView iv_check = viewHolder.iv_choice;
        viewHolder.iv_choice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //相等则不能点击
                if (data.get(groupPosition).isChoiceEnable()) {
                    if (data.get(groupPosition).isChecked()) {
                        choiceInt--;
                        iv_check.setBackgroundResource(R.drawable.icon_uncheck);
                        data.get(groupPosition).setChecked(false);


                    } else {
                        choiceInt++;
                        iv_check.setBackgroundResource(R.drawable.icon_check_new);
                        data.get(groupPosition).setChecked(true);
                    }
                    // Posted after each effective toggle so subscribers can reread choiceInt and
                    // the groups' checked flags.
                    EventBus.getDefault().post(new RefreshToMyGroupEvent());
                }


            }
        });

        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int position, boolean isLastChild,
                             View convertView, ViewGroup parent) {

        // Points list at this group's members, which the section lookups below also read.
        list = data.get(groupPosition).getUserContactGroup();
        final ContactBean mContent = this.list.get(position);

        // Child rows reuse ContactAdapter's ViewHolder and the sweep item layout.
        ContactAdapter.ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ContactAdapter.ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_contact_child_sweep, null);

            viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.title);
            viewHolder.tvLetter = (TextView) convertView.findViewById(R.id.catalog);
            viewHolder.ll_contact_chid = (LinearLayout) convertView.findViewById(R.id.ll_contact_chid);

            viewHolder.item_right = (RelativeLayout) convertView.findViewById(R.id.item_right);
            viewHolder.item_right_bg = (TextView) convertView.findViewById(R.id.bg_catalog);
            viewHolder.iv_head = (CircleTextImageView) convertView.findViewById(R.id.iv_head);
            viewHolder.contact_child_job = (TextView) convertView.findViewById(R.id.contact_child_job);
            viewHolder.contact_child_deptName = (TextView) convertView.findViewById(R.id.contact_child_deptName);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ContactAdapter.ViewHolder) convertView.getTag();
        }

        // A letter header and its background show only on the first member of this group with that
        // sort letter, since list was just set to this group.
        int section = getSectionForPosition(position);

        if (position == getPositionForSection(section)) {
            viewHolder.tvLetter.setVisibility(View.VISIBLE);
            viewHolder.item_right_bg.setVisibility(View.VISIBLE);
            viewHolder.tvLetter.setText(mContent.getSortLetters());
        } else {
            viewHolder.tvLetter.setVisibility(View.GONE);
            viewHolder.item_right_bg.setVisibility(View.GONE);
        }


        if (CommonUtils.isNotEmpty(mContent.getName())) {
            viewHolder.tvTitle.setText(mContent.getName());
            // The avatar text is the last character of the trimmed name.
            String temp = mContent.getName().trim();
            temp = temp.substring(temp.length() - 1);
            viewHolder.iv_head.setText(temp);
            viewHolder.iv_head.setTextColorResource(R.color.white);
        }
        // Needs both code and job, giving "[1024] Engineer" for code "1024" and job "Engineer";
        // otherwise the line is blank.
        if (CommonUtils.isNotEmpty(mContent.getCode()) && CommonUtils.isNotEmpty(mContent.getJobName())) {
            viewHolder.contact_child_job.setText("[" + mContent.getCode() + "] " + mContent.getJobName());
        } else {
            viewHolder.contact_child_job.setText("");
        }
        if (CommonUtils.isNotEmpty(mContent.getDeptName())) {
            viewHolder.contact_child_deptName.setText(mContent.getDeptName());
        } else {
            viewHolder.contact_child_deptName.setText("");
        }
        if (CommonUtils.isNotEmpty(mContent.getUserPhoto())) {
            viewHolder.iv_head.setText("");
            ImageUtils.display(mContent.getUserPhoto(), viewHolder.iv_head, R.drawable.icon_headimg);
        } else {
            // No photo shows the grey circle placeholder.
            ImageUtils.display(null, viewHolder.iv_head, R.drawable.shape_circle_grey);

        }
        // Opens the contact's details with code, empId and userContactId under request code 2.
        viewHolder.ll_contact_chid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                String code = mContent.getCode();
                Bundle bundle = new Bundle();
                bundle.putString("code", code);
                bundle.putString("empId", mContent.getEmpId());
                bundle.putString("userContactId", mContent.getUserContactId());
                CommonUtils.changeActivityForResult(mContext, ContactDetailsActivity.class, bundle, 2);
            }
        });

        viewHolder.ll_contact_chid.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                LogUtils.d("======长按--", "--长按");
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });

        convertView.setTag(R.id.tag_common, true);
        // Forwards both group and child positions.
        viewHolder.item_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemListener != null)
                    mItemListener.onRightItemChildClick(v, groupPosition, position);
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows are not selectable; their taps go through the listeners set in getChildView.
        return false;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Reads the shared list, so it refers to whichever group was bound last.
        return list.get(position).getSortLetters().charAt(0);
    }

    /**
     * 根据分类首字母的Char ascii值获取第一次出现该首字母的位置
     */
    public int getPositionForSection(int section) {
        // Compares the uppercased first sort letter and returns the first matching index, or -1.
        for (int i = 0; i < list.size(); i++) {
            String sortStr = list.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Holds only group-row views; child rows use ContactAdapter.ViewHolder.
     */
    static final class ViewHolder {
        RelativeLayout item_left;
        RelativeLayout rl_content;
        TextView tvDelete;
        TextView item_tv_delete;
        TextView item_tv_edite;
        RelativeLayout item_edite;
        TextView tvLetter;
        TextView tvTitle;
        TextView tv_group_name;
        TextView tv_group_count;
        TextView contact_child_job;
        TextView contact_child_deptName;
        LinearLayout ll_contact_chid;
        ImageView iv_arrow;
        ImageView iv_choice;
        CircleTextImageView iv_head;
    }


    /**
     * 关闭所有已打开的SweepView
     */
    public void closeAll() {
        // Closes each SweepView in mOpenedViews.
        for (ListIterator<SweepView> i = mOpenedViews.listIterator(); i.hasNext();) {
            SweepView v = i.next();
            v.close();
        }
    }

    public void setOnRightItemClickListener(MyCroupAdapter.onRightItemClickListener listener) {
        mItemListener = listener;
    }

    /**
     * Delete taps report a group position; right-side member taps report group and child
     * positions.
     */
    public interface onRightItemClickListener {
        void onRightItemClick(View v, int position);

        void onRightItemChildClick(View v, int groupPosition, int childPosition);
    }
}
