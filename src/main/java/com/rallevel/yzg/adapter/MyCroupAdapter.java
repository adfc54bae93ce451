/*
 * Drives an expandable list where each group row is a swipeable contact group and each child row
 * is one contact in it. The shared field list is overwritten by getChildrenCount, getGroupView and
 * getChildView, and the section methods read it. getChildView therefore sets it to its own group
 * just before it asks for section positions. Two mode flags, start chat and view another person's
 * schedule, decide what a child click opens, and they are also written into the R.id.tag_common
 * view tag. Clicks on the swipe delete and right-side actions go to an optional
 * onRightItemClickListener.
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
import com.rallevel.yzg.activity.ChoiceContactLookScuduleAndStartChatActivity;
import com.rallevel.yzg.activity.ContactDetailsActivity;
import com.rallevel.yzg.activity.EditeGroupActivity;
import com.rallevel.yzg.activity.ScuduleActivity;
import com.rallevel.yzg.bean.ContactBean;
import com.rallevel.yzg.bean.ContactGroupBean;
import com.rallevel.yzg.rongyun.RongYunUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public class MyCroupAdapter extends BaseExpandableListAdapter implements SectionIndexer {
    private Activity mContext;
    private List<ContactGroupBean> data = null;
    /**
     * Holds the contacts of whichever group was read last. getSectionForPosition and
     * getPositionForSection search this list, not a list picked by group.
     */
    private List<ContactBean> list;
    //枚举当前哪个条目处于打开状态
    private List<SweepView> mOpenedViews = new ArrayList<>();
    /**
     * 是否是查看其他人日程
     **/
    private boolean mIsLookOtherPeopleScudule = false;
    /**
     * 开始聊天
     **/
    private boolean mStartChat = false;
    /**
     * 开始聊天内容
     **/
    public String mStartChatContent = "";

    public MyCroupAdapter(Activity context, List<ContactGroupBean> data) {
        this.mContext = context;
        this.data = data;
    }

    /**
     * Replaces the group list reference and redraws; the list is not copied.
     */
    public void updateUI(List<ContactGroupBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * 改变状态--查看其他人日程
     **/
    public void setIsLookOtherPeopleScudule(Boolean isLookOtherPeopleScudule) {
        // Unboxed on assignment, so passing null throws a NullPointerException.
        this.mIsLookOtherPeopleScudule = isLookOtherPeopleScudule;
    }

    /**
     * 改变状态--开始聊天
     **/
    public void setStartChat(boolean startChat) {
        this.mStartChat = startChat;
    }

    /**
     * 改变状态--开始聊天内容
     **/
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
        // Also points the shared list at this group's contacts. A null group entry here throws.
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
        // Group ids are plain positions, and hasStableIds returns false, so ids shift when groups
        // are added or removed.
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
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        ContactGroupBean bean = data.get(groupPosition);

        if (bean != null) {
            list = bean.getUserContactGroup();
        }
        // The count shown is the contact count as text, for example 12 contacts gives "12".
        String count = "0";
        if (list != null) {
            count = list.size() + "";
        }

        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.sweep, null);
            viewHolder.tv_group_name = (TextView) view.findViewById(R.id.tv_group_name);
            viewHolder.tv_group_count = (TextView) view.findViewById(R.id.tv_group_count);
            viewHolder.tvDelete = (TextView) view.findViewById(R.id.item_tv_delete);
            //获取箭头
            viewHolder.iv_arrow = (ImageView) view.findViewById(R.id.iv_arrow);
            //根布局，点击时展开或缩回
            viewHolder.rl_content = (RelativeLayout) view.findViewById(R.id.item_left);
            // rl_content and item_left both look up item_left, so they hold the same layout.
            viewHolder.item_left = (RelativeLayout) view.findViewById(R.id.item_left);
            viewHolder.item_tv_delete = (TextView) view.findViewById(R.id.item_tv_delete);//删除
            viewHolder.item_tv_edite = (TextView) view.findViewById(R.id.item_tv_edite);//编辑
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // The tag is reset to false on every bind because a recycled view may still carry true
        // from an earlier mode. It is true when either the schedule mode or the chat mode is on.
        view.setTag(R.id.tag_common, false);
        if (mIsLookOtherPeopleScudule || mStartChat) {
            view.setTag(R.id.tag_common, true);
        }

        if (bean != null && !TextUtils.isEmpty(bean.getName())) {
            viewHolder.tv_group_name.setText(bean.getName());
        }
        viewHolder.tv_group_count.setText(count);
        //根据是否展开为箭头设置图标
        if (isExpanded) {
            viewHolder.iv_arrow.setBackgroundResource(R.drawable.icon_up);
        } else {
            viewHolder.iv_arrow.setBackgroundResource(R.drawable.icon_down);
        }

        //左滑--删除监听
        viewHolder.item_tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                if (mItemListener != null) {
                    mItemListener.onRightItemClick(view, groupPosition);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        //左滑-修改监听
        viewHolder.item_tv_edite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                Bundle bundle = new Bundle();
                // The whole group bean goes to the edit screen as a Serializable extra, with
                // request code 3 so the result comes back to the hosting activity.
                bundle.putSerializable("ContactGroupBean", bean);
                CommonUtils.changeActivityForResult(mContext, EditeGroupActivity.class, bundle, 3);
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        return view;
    }

    @Override
    public View getChildView(final int groupPosition, final int position, boolean isLastChild, View view, ViewGroup parent) {
        // The shared list must point at this group before getSectionForPosition and
        // getPositionForSection run below.
        list = data.get(groupPosition).getUserContactGroup();
        final ContactBean mContent = list.get(position);
        // Child rows use ContactAdapter's ViewHolder, not this class's, so the child layout ids
        // must fill that holder's fields.
        ContactAdapter.ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ContactAdapter.ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_contact_child_sweep, null);
            viewHolder.tvTitle = (TextView) view.findViewById(R.id.title);
            viewHolder.tvLetter = (TextView) view.findViewById(R.id.catalog);
            viewHolder.ll_contact_chid = (LinearLayout) view.findViewById(R.id.ll_contact_chid);
            viewHolder.item_right = (RelativeLayout) view.findViewById(R.id.item_right);
            viewHolder.item_right_bg = (TextView) view.findViewById(R.id.bg_catalog);
            viewHolder.iv_head = (CircleTextImageView) view.findViewById(R.id.iv_head);
            viewHolder.contact_child_job = (TextView) view.findViewById(R.id.contact_child_job);
            viewHolder.contact_child_deptName = (TextView) view.findViewById(R.id.contact_child_deptName);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ContactAdapter.ViewHolder) view.getTag();
        }

        //根据position获取分类的首字母的Char ascii值
        int section = getSectionForPosition(position);

        //如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
        if (position == getPositionForSection(section)) {
            viewHolder.tvLetter.setVisibility(View.VISIBLE);
            viewHolder.item_right_bg.setVisibility(View.VISIBLE);
            viewHolder.tvLetter.setText(mContent.getSortLetters());
        } else {
            viewHolder.tvLetter.setVisibility(View.GONE);
            viewHolder.item_right_bg.setVisibility(View.GONE);
        }

        //填充数据
        if (CommonUtils.isNotEmpty(mContent.getName())) {
            viewHolder.tvTitle.setText(mContent.getName());

            String nameStr = mContent.getName().trim();
            // The avatar text is the last character of the trimmed name, for example "张三" shows
            // "三".
            String headText = nameStr.substring(nameStr.length() - 1);
            viewHolder.iv_head.setText(headText);
            viewHolder.iv_head.setTextColorResource(R.color.white);
        }

        //填充数据
        if (CommonUtils.isNotEmpty(mContent.getCode()) && CommonUtils.isNotEmpty(mContent.getJobName())) {
            viewHolder.contact_child_job.setText("[" + mContent.getCode() + "] " + mContent.getJobName());
        } else {
            viewHolder.contact_child_job.setText("");
        }

        //填充数据
        if (CommonUtils.isNotEmpty(mContent.getDeptName())) {
            viewHolder.contact_child_deptName.setText(mContent.getDeptName());
        } else {
            viewHolder.contact_child_deptName.setText("");
        }

        // When there is a photo, the initial letter text is cleared so it does not draw over the
        // loaded image. Without a photo, the grey circle sits behind the text.
        if (CommonUtils.isNotEmpty(mContent.getUserPhoto()) ){
            viewHolder.iv_head.setText("");
            ImageUtils.display(mContent.getUserPhoto(),viewHolder.iv_head,R.drawable.icon_headimg);
        }else{
            ImageUtils.display(null,viewHolder.iv_head,R.drawable.shape_circle_grey);
        }

        viewHolder.ll_contact_chid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                // Chat mode is checked first, then schedule mode, then the contact detail screen.
                // If both flags are set, the chat action wins.
                if (mStartChat) {
                    // 判断是否是图文
                    if (!TextUtils.isEmpty(mStartChatContent)) {
                        String targetId = mContent.getCode();   //会话id
                        Uri uri = Uri
                                .parse("rong://" + mContext.getApplicationInfo().processName).buildUpon()
                                .appendPath("conversation")
                                .appendPath(Conversation.ConversationType.PRIVATE.getName().toLowerCase())
                                .appendQueryParameter("targetId", targetId).appendQueryParameter("title", mContent.getName() + "[" + targetId + "]")
                                .appendQueryParameter("StartChatContent", mStartChatContent).build();
                        RongYunUtil.startChatWithContent(mContext, uri, mContent.getName(), targetId, mStartChatContent);
                        // The exit call is made before the early return so that every enter stays
                        // paired with an exit, and so the plain conversation path below does not
                        // also run.
                        NBSEventTraceEngine.onClickEventExit();
                        return;
                    }
                    //启动私聊，其他的会话都一样的启动，只不过把参数修改下.
                    RongIM.getInstance().setMessageAttachedUserInfo(true);
                    RongIM.getInstance().startConversation(mContext, Conversation.ConversationType.PRIVATE, mContent.getCode(), mContent.getName() + "[" + mContent.getCode() + "]");
                    mContext.finish();
                    ChoiceContactLookScuduleAndStartChatActivity.finishActivity();
                } else if (mIsLookOtherPeopleScudule) {
                    //查看其他人日程
                    Bundle bundle = new Bundle();
                    // The schedule screen gets the contact's empId and a title made of the name
                    // followed by "的日程".
                    bundle.putString("EXTRA_USER_ID", mContent.getEmpId());
                    bundle.putString("EXTRA_TITLE", mContent.getName() + "的日程");
                    CommonUtils.changeActivity(mContext, ScuduleActivity.class, bundle);
                } else {
                    //跳转到联系人详情
                    String code = mContent.getCode();
                    Bundle bundle = new Bundle();
                    bundle.putString("code", code);
                    bundle.putString("empId", mContent.getEmpId());
                    // userContactId is sent as an empty string. Request code 2 routes the detail
                    // result back to the hosting activity.
                    bundle.putString("userContactId",  "");
                    LogUtils.d("我的分组联系人详情===","==getUserContactId==》"+mContent.getUserContactId());
                    CommonUtils.changeActivityForResult(mContext, ContactDetailsActivity.class, bundle, 2);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        viewHolder.ll_contact_chid.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
               LogUtils.d("======长按--","--长按");
                // Returning false leaves the long press unconsumed, so the long press only writes
                // a log line.
                return false;
            }
        });

        // Child rows follow the same tag rule as group rows: false by default, and true in
        // schedule or chat mode.
        view.setTag(R.id.tag_common, false);
        if (mIsLookOtherPeopleScudule || mStartChat) {
            view.setTag(R.id.tag_common, true);
        }

        // The right-side action reports both the group and the child position. Like the other
        // listeners, it is rebound on every bind so recycled rows report their current positions.
        viewHolder.item_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                if (mItemListener != null) {
                    mItemListener.onRightItemChildClick(view, groupPosition, position);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are not selectable, so child taps are handled only by the ll_contact_chid
        // listener set above.
        return false;
    }

    @SuppressWarnings("unused")
    @Override
    public int getSectionForPosition(int position) {
        // Reads the shared list, so it answers for the group last loaded into it. The contact's
        // sort letters must be non-empty.
        return list.get(position).getSortLetters().charAt(0);
    }

    @SuppressWarnings("unused")
    @Override
    public int getPositionForSection(int section) {
        // A linear scan that upper-cases each first letter and returns the first matching index,
        // or -1 when no contact matches.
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
     * 关闭所有已打开的条目
     **/
    public void closeAll() {
        // Each held view is closed, but none is removed from the list.
        ListIterator<SweepView> iterator = mOpenedViews.listIterator();
        while (iterator.hasNext()) {
            SweepView next = iterator.next();
            next.close();
        }
    }

    /**
     * While this is null, taps on the swipe delete and right-side actions do nothing.
     */
    private onRightItemClickListener mItemListener = null;

    //添加左滑点击事件
    public void setOnRightItemClickListener(onRightItemClickListener listener) {
        mItemListener = listener;
    }

    //左滑点击事件接口
    public interface onRightItemClickListener {
        void onRightItemClick(View v, int groupposition);

        /**
         * Despite its name, position here is the group position, and childPosition is the contact
         * index within that group.
         */
        void onRightItemChildClick(View view, int position, int childPosition);
    }

    /**
     * Only the group row fields are filled here; child rows use ContactAdapter's holder.
     */
    static final class ViewHolder {
        TextView tvDelete;
        TextView tvLetter;
        TextView tvTitle;
        LinearLayout ll_contact_chid;
        RelativeLayout item_left, item_edite;
        //组布局
        TextView tv_group_name;
        TextView tv_group_count;
        ImageView iv_arrow;
        RelativeLayout rl_content;
        TextView item_tv_delete, item_tv_edite;
        CircleTextImageView iv_head;
        TextView contact_child_job;
        TextView contact_child_deptName;
    }
}
