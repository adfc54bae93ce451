/*
 * Binds an expandable contact list: groups are ContactGroupBean entries, and their children are
 * the ContactBean lists returned by getUserContactGroup. Child rows show a sort-letter header only
 * on the first contact of each letter, which is found through getSectionForPosition and
 * getPositionForSection; both read the shared `list` field, and getChildView points that field at
 * the group being bound just before calling them. A child tap does one of three things depending
 * on the mode flags: it starts a private RongIM conversation (optionally with preset text), opens
 * that person's schedule, or opens contact details for a result. Taps on the right-hand area of
 * group and child rows go to the registered onRightItemClickListener.
 */
package com.rallevel.yzg.adapter;

import android.app.Activity;
import android.net.Uri;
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

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.rallevel.assistproject.utils.CommonUtils;
import com.rallevel.assistproject.utils.ImageUtils;
import com.rallevel.assistproject.utils.LogUtils;
import com.rallevel.assistproject.wiget.CircleTextImageView;
import com.rallevel.assistproject.wiget.SweepView;
import com.rallevel.yzg.R;
import com.rallevel.yzg.activity.ContactDetailsActivity;
import com.rallevel.yzg.activity.ScuduleActivity;
import com.rallevel.yzg.bean.ContactBean;
import com.rallevel.yzg.bean.ContactGroupBean;
import com.rallevel.yzg.rongyun.RongYunUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public class ContactAdapter extends BaseExpandableListAdapter implements SectionIndexer {
    private Activity mContext;
    /**
     * Cursor over one group's contacts. The section methods read it, so it must point at the right
     * group before they run, as getChildView ensures.
     */
    private List<ContactBean> list;
    private List<ContactGroupBean> data = null;
    /**
     * Sweep rows that closeAll iterates over and closes.
     */
    private List<SweepView> mOpenedViews = new ArrayList<>();
    /**
     * In the child click handler mStartChat is checked first, so schedule mode only applies while
     * chat mode is off.
     */
    private boolean mIsLookOtherPeopleScudule = false;
    private boolean mStartChat = false;// 是否发起聊天
    //是否带有发送内容
    public String mStartChatContent = "";
    private onRightItemClickListener mItemListener = null;

    public ContactAdapter(Activity context, List<ContactGroupBean> data) {
        this.mContext = context;
        this.data = data;
    }

    public void updateUI(List<ContactGroupBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * The argument must not be null, because unboxing it into the boolean field would throw
     * NullPointerException.
     */
    public void setIsLookOtherPeopleScudule(Boolean isLookOtherPeopleScudule) {
        mIsLookOtherPeopleScudule = isLookOtherPeopleScudule;
    }

    public void setStartChat(boolean startChat) {
        mStartChat = startChat;
    }

    public void setStartChatContent(String startChatContent) {
        this.mStartChatContent = startChatContent;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public int getGroupCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Expects a non-null bean at groupPosition, and leaves `list` on this group's contacts.
        ContactGroupBean bean = data.get(groupPosition);
        list = bean.getUserContactGroup();
        return list == null ? 0 : list.size();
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
        ContactGroupBean bean = data.get(groupPosition);
        if (bean != null) {
            list = bean.getUserContactGroup();
        }
        String groupCount = "0";
        // The count shown is the size of this group's contact list, for example "3" for three
        // contacts, or "0" when the list is null.
        if (list != null) {
            groupCount = "" + list.size();
        }
        ViewHolder holder = null;
        // Group rows inflate the sweep layout, which has a left content area and a right action
        // area; the holder is kept in the default tag for reuse.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.sweep, null);
            holder.tv_group_name = (TextView) convertView.findViewById(R.id.tv_group_name);
            holder.tv_group_count = (TextView) convertView.findViewById(R.id.tv_group_count);
            holder.tvDelete = (TextView) convertView.findViewById(R.id.item_tv_delete);
            holder.iv_arrow = (ImageView) convertView.findViewById(R.id.iv_arrow);
            holder.rl_content = (RelativeLayout) convertView.findViewById(R.id.item_left);
            holder.item_left = (RelativeLayout) convertView.findViewById(R.id.item_left);
            holder.item_right = (RelativeLayout) convertView.findViewById(R.id.item_right);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (groupPosition == getGroupCount() - 1) {
            convertView.setTag(R.id.tag_common, true);
        } else {
            convertView.setTag(R.id.tag_common, true);
        }
        // Only the middle groups carry their bean in tag_group. With 4 groups, positions 1 and 2
        // hold their bean and positions 0 and 3 hold null.
        if (groupPosition == 0 || groupPosition == (data.size() - 1)) {
            convertView.setTag(R.id.tag_group, null);
        } else {
            convertView.setTag(R.id.tag_group, bean);//传递group对象
        }
        // An empty name gets a default label only on group 0. Other groups show an empty name.
        if (bean != null) {
            if (!TextUtils.isEmpty(bean.getName())) {
                holder.tv_group_name.setText(bean.getName());
            } else {
                if (groupPosition == 0) {
                    holder.tv_group_name.setText("本团队联系人");
                } else {
                    holder.tv_group_name.setText("");
                }
            }
        }
        holder.tv_group_count.setText(groupCount);
        // The arrow follows the expansion state, so a collapsed group shows the down icon.
        if (isExpanded) {
            holder.iv_arrow.setBackgroundResource(R.drawable.icon_up);
        } else {
            holder.iv_arrow.setBackgroundResource(R.drawable.icon_down);
        }
        // Rebound on each bind so the listener captures this row's groupPosition; with no listener
        // registered the tap does nothing.
        holder.item_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (mItemListener != null) {
                    mItemListener.onRightItemClick(v, groupPosition);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int position, boolean isLastChild, View convertView, ViewGroup
            parent) {
        // children of the requested group, not of the last group bound
        list = data.get(groupPosition).getUserContactGroup();
        // The position must be inside this group's contact list, or get throws
        // IndexOutOfBoundsException.
        final ContactBean mContent = list.get(position);
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_contact_child_sweep, null);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.title);
            holder.tvLetter = (TextView) convertView.findViewById(R.id.catalog);
            holder.ll_contact_chid = (LinearLayout) convertView.findViewById(R.id.ll_contact_chid);
            holder.item_right = (RelativeLayout) convertView.findViewById(R.id.item_right);
            holder.item_right_bg = (TextView) convertView.findViewById(R.id.bg_catalog);
            holder.item_tv_edite = (TextView) convertView.findViewById(R.id.item_tv_edite);
            // The edit action is hidden once at inflation and never made visible in this adapter.
            holder.item_tv_edite.setVisibility(View.GONE);
            holder.iv_head = (CircleTextImageView) convertView.findViewById(R.id.iv_head);
            holder.contact_child_job = (TextView) convertView.findViewById(R.id.contact_child_job);
            holder.contact_child_deptName = (TextView) convertView.findViewById(R.id.contact_child_deptName);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The section is the character code of this contact's first sort letter, and the header
        // shows only when that contact is the first in the list with that letter. With sort
        // letters A, B, B, position 1 gives 66 and matches index 1, so its header shows; position
        // 2 also gives 66 but matches index 1, not 2, so its header is hidden.
        int section = getSectionForPosition(position);
        convertView.setTag(R.id.tag_common, true);
        if (position == getPositionForSection(section)) {
            holder.tvLetter.setVisibility(View.VISIBLE);
            holder.item_right_bg.setVisibility(View.VISIBLE);
            holder.tvLetter.setText(mContent.getSortLetters());
        } else {
            holder.tvLetter.setVisibility(View.GONE);
            holder.item_right_bg.setVisibility(View.GONE);
        }
        if (CommonUtils.isNotEmpty(mContent.getName())) {
            holder.tvTitle.setText(mContent.getName());
            // The head text is the last character of the trimmed name, so "Wang Li" shows "i".
            String name = mContent.getName().trim();
            String lastName = name.substring(name.length() - 1);
            holder.iv_head.setText(lastName);
            holder.iv_head.setTextColorResource(R.color.white);
        }
        // The job line needs both code and job name: code "1024" with job "Engineer" gives "[1024]
        // Engineer", and if either is missing the line is cleared.
        if (CommonUtils.isNotEmpty(mContent.getCode()) && CommonUtils.isNotEmpty(mContent.getJobName())) {
            holder.contact_child_job.setText("[" + mContent.getCode() + "] " + mContent.getJobName());
        } else {
            holder.contact_child_job.setText("");
        }
        if (CommonUtils.isNotEmpty(mContent.getDeptName())) {
            holder.contact_child_deptName.setText(mContent.getDeptName());
        } else {
            holder.contact_child_deptName.setText("");
        }
        // With a photo, the letter text is cleared and the image is loaded with a placeholder;
        // without one, a grey circle is drawn behind the letter.
        if (CommonUtils.isNotEmpty(mContent.getUserPhoto())) {
            holder.iv_head.setText("");
            ImageUtils.display(mContent.getUserPhoto(), holder.iv_head, R.drawable.icon_headimg);
        } else {
            ImageUtils.display(null, holder.iv_head, R.drawable.shape_circle_grey);
        }
        holder.ll_contact_chid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (mStartChat) {
                    if (!TextUtils.isEmpty(mStartChatContent)) {
                        // The URI uses the app's process name after the rong scheme, a
                        // conversation/private path, and the contact code, a title of the form
                        // Name[code] and the preset text as query parameters.
                        Uri uri = Uri.parse(
                                "rong://" + mContext.getApplicationInfo().processName).buildUpon()
                                .appendPath("conversation")
                                .appendPath(Conversation.ConversationType.PRIVATE.getName().toLowerCase())
                                .appendQueryParameter("targetId", mContent.getCode())
                                .appendQueryParameter("title", mContent.getName() + "[" + mContent.getCode() + "]")
                                .appendQueryParameter("StartChatContent", mStartChatContent)
                                .build();
                        RongYunUtil.startChatWithContent(mContext, uri, mContent.getName(), mContent.getCode(), mStartChatContent);
                        // Ends the trace before the early return so that every enter call is
                        // paired with an exit.
                        NBSEventTraceEngine.onClickEventExit();
                        return;
                    }
                    // Without preset text the conversation opens through RongIM, and the current
                    // activity finishes so that going back does not return to this list.
                    RongIM.getInstance().setMessageAttachedUserInfo(true);
                    RongIM.getInstance().startConversation(mContext, Conversation.ConversationType.PRIVATE, mContent
                            .getCode(), mContent.getName() + "[" + mContent.getCode() + "]");
                    mContext.finish();
                } else if (mIsLookOtherPeopleScudule) {
                    // Schedule mode passes the employee id and a title made of the contact's name
                    // plus a fixed suffix.
                    Bundle bundle = new Bundle();
                    bundle.putString("EXTRA_USER_ID", mContent.getEmpId());
                    bundle.putString("EXTRA_TITLE", mContent.getName() + "的日程");
                    CommonUtils.changeActivity(mContext, ScuduleActivity.class, bundle);
                } else {
                    String code = mContent.getCode();
                    Bundle bundle = new Bundle();
                    bundle.putString("code", code);
                    bundle.putString("empId", mContent.getEmpId());
                    bundle.putString("userContactId", mContent.getUserContactId());
                    // Request code 2 lets the caller recognise the result returned from the
                    // details screen.
                    CommonUtils.changeActivityForResult(mContext, ContactDetailsActivity.class, bundle, 2);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        holder.ll_contact_chid.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                LogUtils.d("======长按--", "--长按");
                // Returning false leaves the long press unconsumed, so other handlers can still
                // react to it.
                return false;
            }
        });
        // This final marking replaces the one set earlier in the method: group 0 rows get true and
        // the rest get false, unless schedule mode forces true on every child row.
        if (groupPosition == 0) {
            convertView.setTag(R.id.tag_common, true);
        } else {
            convertView.setTag(R.id.tag_common, false);
        }
        if (mIsLookOtherPeopleScudule) {
            convertView.setTag(R.id.tag_common, true);
        }
        // Reports both positions captured at bind time, so the listener learns which contact's
        // right area was tapped.
        holder.item_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (mItemListener != null) {
                    mItemListener.onRightItemChildClick(v, groupPosition, position);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns the first character of the sort letters as an int, e.g. 'C' gives 67. It reads
        // `list`, so it needs the current group's list and non-empty sort letters.
        return list.get(position).getSortLetters().charAt(0);
    }

    @Override
    public int getPositionForSection(int section) {
        // A linear scan over the current group that compares the upper-cased first letter and
        // returns the first match, or -1 when no contact has that letter.
        for (int i = 0; i < list.size(); i++) {
            String sortStr = list.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    final static class ViewHolder {
        TextView tv_group_name;
        TextView tv_group_count;
        TextView tvDelete;
        ImageView iv_arrow;
        RelativeLayout rl_content;

        //头像
        CircleTextImageView iv_head;
        //联系人姓名
        TextView tvTitle;
        TextView contact_child_job;
        //部门
        TextView contact_child_deptName;
        //联系人分类首字母
        TextView tvLetter;
        RelativeLayout item_left;
        RelativeLayout item_right;
        TextView item_tv_edite;
        LinearLayout ll_contact_chid;
        TextView item_right_bg;
    }

    public void closeAll() {
        // Closes every tracked sweep view but leaves them in the list.
        ListIterator<SweepView> iterator = mOpenedViews.listIterator();
        while (iterator.hasNext()) {
            SweepView view = iterator.next();
            view.close();
        }
    }

    public void setOnRightItemClickListener(onRightItemClickListener listener) {
        mItemListener = listener;
    }

    /**
     * Callback for the right-hand action area of group rows, with the group position, and of child
     * rows, with both positions.
     */
    public interface onRightItemClickListener {
        void onRightItemClick(View v, int groupPosition);

        void onRightItemChildClick(View v, int groupPosition, int childPosition);
    }

}
