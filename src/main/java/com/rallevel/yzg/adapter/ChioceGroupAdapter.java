/*
 * Backs an expandable list of contact groups in which each child row is a contact with a check
 * icon, and tapping the icon adds or removes that contact in the selection store held in
 * AddUserMemberActivity.dataHelperDao, which the constructor creates through creatSQL. Group rows
 * show the group name, member count and an up or down arrow, and pass clicks on their right-hand
 * area to the listener from setOnRightItemClickListener. Child rows read their checked state from
 * the store on every bind, so the store decides what a row shows after a rebind. The field list is
 * reassigned to the group being counted or bound, and the section methods read whatever group it
 * holds at that moment. After each toggle an EventBus event chosen by ActivityTag tells the host
 * screen to refresh.
 */
package com.rallevel.yzg.adapter;

import android.app.Activity;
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
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.rallevel.assistproject.utils.CommonUtils;
import com.rallevel.assistproject.utils.ImageUtils;
import com.rallevel.assistproject.utils.LogUtils;
import com.rallevel.assistproject.wiget.CircleTextImageView;
import com.rallevel.assistproject.wiget.SweepView;
import com.rallevel.yzg.R;
import com.rallevel.yzg.activity.AddUserMemberActivity;
import com.rallevel.yzg.bean.ContactBean;
import com.rallevel.yzg.bean.ContactGroupBean;
import com.rallevel.yzg.bean.RefreshAddUserMemberEvent;
import com.rallevel.yzg.bean.RefreshChoiceMyGroupEvent;
import com.rallevel.yzg.fragment.ContactFragment;
import com.rallevel.yzg.sqlite.ChoiceContactBeanDAO;
import com.rallevel.yzg.utils.GroupConversationAddMemberUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;

import org.greenrobot.eventbus.EventBus;

public class ChioceGroupAdapter extends BaseExpandableListAdapter implements SectionIndexer {
    /**
     * Holds the contact list of whichever group was last counted or bound; getChildrenCount,
     * getGroupView and getChildView each overwrite it, so its content depends on the most recent
     * of those calls.
     */
    public List<ContactBean> list;
    //记录是否点击过与我开启聊天
    private boolean mStartChat = false;
    //记录是否是在群组聊天中添加新成员而进入联系人列表
    private boolean mAddMember = false;

    /**
     * Set by the constructor or updateUI; getGroupCount treats null as zero groups, while the
     * other accessors index it directly.
     */
    private List<ContactGroupBean> data = null;// 返回接口类型的数据
    private List<SweepView> mOpenedViews = new ArrayList<SweepView>();
    private ContactAdapter.onRightItemClickListener mItemListener = null;
    private Activity mContext;
    private List<ContactBean> chicedatabean;
    private GetChioceData titleUIListener;
    /**
     * Selection state of the child being bound, read from the store in getChildView; it is only
     * meaningful during that call.
     */
    boolean choiceTag;
    /**
     * When 1, each toggle posts RefreshChoiceMyGroupEvent; any other value posts
     * RefreshAddUserMemberEvent.
     */
    int ActivityTag;

    public ChioceGroupAdapter(Activity context, List<ContactGroupBean> departments, int tag) {
        this.mContext = context;
        this.data = departments;
        chicedatabean = new ArrayList();
        ActivityTag = tag;
        // The store must exist before any child row is bound, because getChildView reads it on
        // every bind.
        creatSQL();

    }

    /**
     * Swaps in a new group list and asks the list view to rebind all rows, which also rereads each
     * child's checked state from the store.
     */
    public void updateUI(List<ContactGroupBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * Turns on the single-pick mode: while set, a new check is allowed only when the store holds
     * no selection yet.
     */
    public void setStartChat(boolean startChat) {
        this.mStartChat = startChat;
    }

    /**
     * While set, contacts that GroupConversationAddMemberUtils reports as already in the
     * conversation get the no-check icon and a disabled check icon.
     */
    public void setAddMember(boolean addMember) {
        mAddMember = addMember;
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
        ContactGroupBean contactGroupBean = data.get(groupPosition);
        list = contactGroupBean.getUserContactGroup();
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

    /**
     * One holder type serves both layouts: group rows fill the name, count, arrow, delete and
     * left/right area fields, while child rows fill the title, letter, check, head, job and
     * department fields.
     */
    static final class ViewHolder {
        RelativeLayout item_left;
        RelativeLayout item_right;
        TextView tvDelete;
        ImageView iv_arrow;
        RelativeLayout rl_content;

        ImageView iv_check;
        TextView contact_child_job;
        TextView contact_child_deptName;
        TextView item_right_bg;

        // 常用联系人
        TextView tv_group_name;
        TextView tv_group_count;
        TextView tvTitle;
        TextView tvLetter;
        CircleTextImageView iv_head;
        LinearLayout ll_contact_chid;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView,
                             final ViewGroup parent) {
        ViewHolder holder;
        ContactGroupBean contactGroupBean = data.get(groupPosition);
        // If the bean is null, list is not updated here, and the name text is cleared.
        if (contactGroupBean != null) {
            list = contactGroupBean.getUserContactGroup();
        }
        // The count text is the list size, so a group of 12 contacts shows "12", and a null list
        // shows "0".
        String count = "0";
        if (list != null) {
            count = list.size() + "";
        }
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
        convertView.setTag(R.id.tag_common, true);
        if (contactGroupBean != null && !TextUtils.isEmpty(contactGroupBean.getName())) {
            holder.tv_group_name.setText(contactGroupBean.getName());
        } else {
            holder.tv_group_name.setText("");
        }
        holder.tv_group_count.setText(count);
        // The arrow follows the expanded state: icon_up when open, icon_down when closed.
        if (isExpanded) {
            holder.iv_arrow.setBackgroundResource(R.drawable.icon_up);
        } else {
            holder.iv_arrow.setBackgroundResource(R.drawable.icon_down);
        }
        // A new listener is attached on every bind so the captured groupPosition matches this row
        // even after the view is recycled; the click is ignored when no listener is set.
        holder.item_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Enter and exit calls bracket each handler for the tracing engine, so every
                // return path must reach onClickEventExit, as the early return in the child
                // handler does.
                NBSEventTraceEngine.onClickEventEnter(view, this);
                if (mItemListener != null)
                    mItemListener.onRightItemClick(view, groupPosition);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_member_child,
                    null);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.title);
            holder.tvLetter = (TextView) convertView.findViewById(R.id.catalog);
            holder.iv_check = (ImageView) convertView.findViewById(R.id.iv_check);
            holder.iv_head = (CircleTextImageView) convertView
                    .findViewById(R.id.iv_head);
            holder.contact_child_job = (TextView) convertView
                    .findViewById(R.id.contact_child_job);
            holder.contact_child_deptName = (TextView) convertView
                    .findViewById(R.id.contact_child_deptName);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        convertView.setTag(R.id.tag_common, true);

        // list 可能仍指向其他分组，先切换到当前分组
        list = data.get(groupPosition).getUserContactGroup();
        final int section = getSectionForPosition(childPosition);
        // Every contact needs a non-empty sort letter string, because both section methods read
        // its first character.
        ContactBean contactBean = list.get(childPosition);

        // 判断是是否被选中
        choiceTag = AddUserMemberActivity.dataHelperDao.selectSysoneMember(contactBean.getCode());

        // The letter header shows only on the first child of its letter: with sort letters A, A,
        // B, child 0 gives 65 and the first index 0, so it is shown; child 1 also finds index 0,
        // so it is hidden; child 2 gives 66 and finds index 2, so it is shown.
        if (childPosition == getPositionForSection(section)) {
            holder.tvLetter.setVisibility(View.VISIBLE);
            holder.tvLetter.setText(contactBean.getSortLetters());
        } else {
            holder.tvLetter.setVisibility(View.GONE);
        }
        if (CommonUtils.isNotEmpty(contactBean.getName())) {
            holder.tvTitle.setText(contactBean.getName());
            // The avatar text is the last character of the trimmed name, so "Alex" shows "x".
            String nameStr = contactBean.getName().trim();
            String lastName = nameStr.substring(nameStr.length() - 1);
            holder.iv_head.setText(lastName);
            holder.iv_head.setTextColorResource(R.color.white);
        }

        // The job line reads "[code] job" only when both values are present, so code 1024 and job
        // Engineer give "[1024] Engineer"; otherwise it is cleared so a recycled row does not keep
        // old text.
        if (CommonUtils.isNotEmpty(contactBean.getCode())
                && CommonUtils.isNotEmpty(contactBean.getJobName())) {
            holder.contact_child_job.setText("[" + contactBean.getCode() + "] " + contactBean.getJobName());
        } else {
            holder.contact_child_job.setText("");
        }
        if (CommonUtils.isNotEmpty(contactBean.getDeptName())) {
            holder.contact_child_deptName.setText(contactBean.getDeptName());
        } else {
            holder.contact_child_deptName.setText("");
        }
        // A photo URL replaces the initial with a loaded image, with icon_headimg as the fallback;
        // without a URL the drawable is cleared so a recycled row shows only the initial.
        if (CommonUtils.isNotEmpty(contactBean.getUserPhoto())) {
            holder.iv_head.setText("");
            ImageUtils.display(contactBean.getUserPhoto(),
                    holder.iv_head, R.drawable.icon_headimg);
        } else {
            holder.iv_head.setImageDrawable(null);
        }
        /** 勾选框设置为可用 **/
        contactBean.setEnabled(true);

        // The bean's checked flag is synced to the store on each bind, so the click handler's
        // isChecked test matches what the row shows.
        if (choiceTag) {
            data.get(groupPosition).getUserContactGroup().get(childPosition).setChecked(true);
            holder.iv_check.setImageResource(R.drawable.icon_check_new);
        } else {
            data.get(groupPosition).getUserContactGroup().get(childPosition).setChecked(false);
            holder.iv_check.setImageResource(R
                    .drawable.icon_uncheck);
        }
        LogUtils.d("\u5e38\u7528\u8054\u7cfb\u4eba", "--getUserContactGroupId-" + contactBean.getUserContactGroupId());
        // In the my-group mode, contacts whose group id is "1" are drawn with the no-check icon,
        // and the click handler below ignores taps on them.
        if ("contactGroupIdStr".equals(ContactFragment.mygroupTag)) {
            LogUtils.d("\u5e38\u7528\u8054\u7cfb\u4eba", "--getUserContactGroupId-" + contactBean.getUserContactGroupId());
            if ("1".equals(contactBean.getUserContactGroupId())) {
                holder.iv_check.setImageResource(R.drawable.icon_no_check);
            }
        }

        //对 群组聊天信息中添加新成员不可选择功能的补救
        if (mAddMember && GroupConversationAddMemberUtils.contactInGroupConversation(contactBean)) {
            holder.iv_check.setImageResource(R.drawable.icon_no_check);
            holder.iv_check.setEnabled(false);
        } else {
            // Re-enabled on every other bind because the view may have been recycled from a
            // disabled row.
            holder.iv_check.setEnabled(true);
        }
        final ImageView iv_check = holder.iv_check;
        holder.iv_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);

                // Both branches toggle the same way: a checked contact is unmarked and deleted
                // from the store by its code, and an unchecked one is inserted and marked. Only
                // the other branch applies the single-pick limit.
                if ("contactGroupIdStr".equals(ContactFragment.mygroupTag)) {
                    // Group id "1" rows cannot change in this mode; the handler returns early,
                    // closing the trace bracket first.
                    if ("1".equals(data.get(groupPosition).getUserContactGroup().get(childPosition).getUserContactGroupId())) {
                        NBSEventTraceEngine.onClickEventExit();
                        return;
                    }

                    ContactBean conbean = data.get(groupPosition).getUserContactGroup().get(childPosition);

                    if (data.get(groupPosition).getUserContactGroup().get(childPosition).isChecked()) {
                        data.get(groupPosition).getUserContactGroup().get(childPosition).setChecked(false);
                        AddUserMemberActivity.dataHelperDao.delete(conbean.getCode());

                    } else {

                        AddUserMemberActivity.dataHelperDao.insert(conbean);
                        data.get(groupPosition).getUserContactGroup().get(childPosition).setChecked(true);
                    }
                    // The host screen listens for one of these events to reread the store, so a
                    // toggle that posted nothing would leave its summary out of date.
                    if (ActivityTag == 1) {
                        EventBus.getDefault().post(new RefreshChoiceMyGroupEvent());
                    } else {
                        EventBus.getDefault().post(new RefreshAddUserMemberEvent());
                    }

                } else {

                    ContactBean conbean = data.get(groupPosition).getUserContactGroup().get(childPosition);

                    if (data.get(groupPosition).getUserContactGroup().get(childPosition).isChecked()) {
                        data.get(groupPosition).getUserContactGroup().get(childPosition).setChecked(false);
                        AddUserMemberActivity.dataHelperDao.delete(conbean.getCode());
                    } else {
                        // In start-chat mode the store may hold one contact at most: if
                        // selectSysMeData returns one or more rows, the insert is skipped and the
                        // message_please_cancel_current_choice_contact toast is shown instead.
                        if (mStartChat) {
                            List<ContactBean> mlistData = AddUserMemberActivity.dataHelperDao.selectSysMeData();
                            if (mlistData.size() < 1) {
                                AddUserMemberActivity.dataHelperDao.insert(conbean);
                                data.get(groupPosition).getUserContactGroup().get(childPosition).setChecked(true);
                            } else {
                                Toast.makeText(mContext, mContext.getResources().getString(R.string.message_please_cancel_current_choice_contact), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            AddUserMemberActivity.dataHelperDao.insert(conbean);
                            data.get(groupPosition).getUserContactGroup().get(childPosition).setChecked(true);
                        }
                    }
                    if (ActivityTag == 1) {
                        EventBus.getDefault().post(new RefreshChoiceMyGroupEvent());
                    } else {
                        EventBus.getDefault().post(new RefreshAddUserMemberEvent());
                    }

                }

                NBSEventTraceEngine.onClickEventExit();
            }
        });

        return convertView;
    }

    public static interface onRightItemClickListener {

        void onRightItemClick(View v, int position);

        void onRightItemChildClick(View v, int groupPosition, int childPosition);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows are not selectable, so a selection changes only through the check icon's own
        // listener and never through a row click.
        return false;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns the first sort character as an int code, read from the shared list, so it
        // answers for whichever group was bound last.
        return list.get(position).getSortLetters().charAt(0);
    }

    @Override
    public int getPositionForSection(int section) {
        // A linear scan returns the first index whose upper-cased first sort letter equals the
        // section code, or -1 if none matches; with sort letters a, B and section 66 it returns 1.
        for (int i = 0; i < list.size(); i++) {
            String sortStr = list.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    public void closeAll() {
        // Calls close on each SweepView held in mOpenedViews.
        for (ListIterator<SweepView> iterator = mOpenedViews.listIterator(); iterator.hasNext(); ) {
            SweepView v = iterator.next();
            v.close();
        }
    }

    public void setOnRightItemClickListener(ContactAdapter.onRightItemClickListener listener) {
        mItemListener = listener;
    }

    public void setTitleUIListener(GetChioceData listener) {
        titleUIListener = listener;
    }

    public List<ContactBean> getList() {
        // Never returns null: it gives an empty list when no group's contacts have been read yet.
        return list == null ? Collections.<ContactBean>emptyList() : list;
    }

    public interface GetChioceData {
        void getchicebean(List<ContactBean> mlist);
    }

    // 生成数据库
    public void creatSQL() {
        // Replaces the static DAO that AddUserMemberActivity exposes, so from then on every user
        // of that field works with the store built from this adapter's context. CreateDateBase
        // runs right after the DAO is created.
        AddUserMemberActivity.dataHelperDao = new ChoiceContactBeanDAO(mContext);
        AddUserMemberActivity.dataHelperDao.CreateDateBase();

    }
}
