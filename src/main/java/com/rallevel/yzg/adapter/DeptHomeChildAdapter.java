/*
 * Renders a list of ContactBean rows for a department, each with an optional letter header, a
 * name, a letter or photo avatar, a job line and a department name, and decides what a tap on a
 * row does. Callers set the chat flag, the schedule flag and the preset chat text, and the click
 * handlers read these fields at click time, so a change applies to rows already shown. getView
 * asks getSectionForPosition and getPositionForSection whether a row is the first of its letter
 * group, and shows the header only then. The right-hand swipe area passes only the row position to
 * an external listener. Every click path casts the context to Activity, so the adapter needs an
 * Activity context.
 */
package com.rallevel.yzg.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.rallevel.assistproject.utils.CommonUtils;
import com.rallevel.assistproject.utils.ImageUtils;
import com.rallevel.assistproject.utils.LogUtils;
import com.rallevel.assistproject.wiget.CircleTextImageView;
import com.rallevel.yzg.R;
import com.rallevel.yzg.activity.ChoiceContactLookScuduleAndStartChatActivity;
import com.rallevel.yzg.activity.ContactDetailsActivity;
import com.rallevel.yzg.activity.DeptHomeActivity;
import com.rallevel.yzg.activity.OrganizationActivty;
import com.rallevel.yzg.activity.ScuduleActivity;
import com.rallevel.yzg.bean.ContactBean;
import com.rallevel.yzg.rongyun.RongYunUtil;
import com.rallevel.yzg.utils.AppManager;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.List;

public class DeptHomeChildAdapter extends BaseAdapter implements SectionIndexer{
	private Context mContext;
	private List<ContactBean> list = null;

	/**
	 * When true and mStartChat is false, tapping a row opens that contact's schedule instead of
	 * the details page.
	 */
	private boolean mIsLookOtherPeopleScudule = false;
	/**
	 * Takes priority over the schedule flag: when true, tapping a row opens a private chat with
	 * the contact.
	 */
	private boolean mStartChat = false;

    /**
     * Preset message text for chat mode; when non-empty, the chat is opened through RongYunUtil
     * with this text instead of as a plain conversation.
     */
    public String mStartChatContent = "";

	public DeptHomeChildAdapter(Context con,List<ContactBean> list){
		this.mContext = con;
		this.list = list;
	}

	public void setIsLookOtherPeopleScudule(Boolean isLookOtherPeopleScudule) {
		this.mIsLookOtherPeopleScudule = isLookOtherPeopleScudule;
	}

	public void setStartChat(boolean startChat) {
		this.mStartChat = startChat;
	}

	public void setStartChatContent(String startChatContent) {
		this.mStartChatContent = startChatContent;
	}

	public int getCount() {
		// A null list reports zero rows, so no row is ever requested from it.
		return this.list != null ? this.list.size() : 0;
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	private ContactAdapter.onRightItemClickListener mItemListener = null;//滑动菜单监听事件

	public void setOnRightItemClickListener(ContactAdapter.onRightItemClickListener listener){
	   mItemListener = listener;
	}
	private class ViewHolder {
		TextView tvLetter, tvTitle,item_right_bg,contact_child_job,contact_child_deptName;
		CircleTextImageView iv_head;
		RelativeLayout item_right,item_left,rl_content;
		LinearLayout ll_contact_chid;
	}
	public View getView(final int position, View view, ViewGroup arg2) {
		ViewHolder viewHolder = null;
		final ContactBean mContent = list.get(position);
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(this.mContext).inflate(R.layout.item_contact_child_sweep, null);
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
			viewHolder = (ViewHolder) view.getTag();
		}

		// The section is the raw first character of the sort letters as an int, e.g. 'B' gives 66.
		int section = getSectionForPosition(position);
		//如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
		if(position == getPositionForSection(section)){
			// With sort letters A, A, B the header appears on rows 0 and 2 only; the else branch
			// hides both the letter and its background, because a recycled view may still show a
			// header.
			viewHolder.tvLetter.setVisibility(View.VISIBLE);
			viewHolder.item_right_bg.setVisibility(View.VISIBLE);
			viewHolder.tvLetter.setText(mContent.getSortLetters());
		}else{
			viewHolder.tvLetter.setVisibility(View.GONE);
			viewHolder.item_right_bg.setVisibility(View.GONE);
		}

		//联系人名字
		if (CommonUtils.isNotEmpty(mContent.getName())) {
			viewHolder.tvTitle.setText(mContent.getName());
			//设置头像名称
			String name = mContent.getName().trim();
			// The avatar shows the last character of the trimmed name, e.g. "Alice" gives "e".
			String lastName = name.substring(name.length() - 1);
			viewHolder.iv_head.setText(lastName);
			viewHolder.iv_head.setTextColorResource(R.color.white);
		}
		
		//联系人工号
		if (CommonUtils.isNotEmpty(mContent.getCode()) && CommonUtils.isNotEmpty(mContent.getJobName())) {
			// Shown only when both the code and the job are present, e.g. code 1024 and job
			// Engineer give "[1024] Engineer"; otherwise the text is cleared so a recycled row
			// keeps no old text.
			viewHolder.contact_child_job.setText("["+mContent.getCode()+"] "+mContent.getJobName());
		} else {
			viewHolder.contact_child_job.setText("");
		}
		
		//部门名称
		if (CommonUtils.isNotEmpty(mContent.getDeptName())) {
			viewHolder.contact_child_deptName.setText(mContent.getDeptName());
		} else {
			viewHolder.contact_child_deptName.setText("");
		}
		
		//联系人头像
		if (CommonUtils.isNotEmpty(mContent.getUserPhoto())) {
			// A photo replaces the letter avatar, so the letter set above is cleared first;
			// without a photo the grey circle is drawn behind the letter.
			viewHolder.iv_head.setText("");
			ImageUtils.display(mContent.getUserPhoto(),viewHolder.iv_head,R.drawable.icon_headimg);
		}else{
			ImageUtils.display(null,viewHolder.iv_head,R.drawable.shape_circle_grey);
		}
		
		viewHolder.ll_contact_chid.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Every path through this handler must reach onClickEventExit to balance this
				// call, including the early return in the preset-text branch.
				NBSEventTraceEngine.onClickEventEnter(v, this);

				//跳转聊天
				if (mStartChat) {

					//带预设消息内容发起聊天
                    if ( !TextUtils.isEmpty(mStartChatContent)) {
                        Uri uri = Uri.parse("rong://" +
                                mContext.getApplicationInfo().processName).buildUpon()
                                .appendPath("conversation")
                                .appendPath(Conversation.ConversationType.PRIVATE.getName().toLowerCase())
                                .appendQueryParameter("targetId", mContent.getCode())
                                .appendQueryParameter("title", mContent.getName() + "[" + mContent.getCode() + "]")
                                .appendQueryParameter("StartChatContent", mStartChatContent)
                                .build();

                        RongYunUtil.startChatWithContent((Activity) mContext,uri,mContent.getName(),mContent.getCode(),mStartChatContent);
						NBSEventTraceEngine.onClickEventExit();
						return;
                    }

					// Without preset text, a plain private conversation is opened with the contact
					// code as target and "name[code]" as title. The current activity, the contact
					// chooser and every open OrganizationActivty and DeptHomeActivity are then
					// finished, so none of them stays behind the chat.
					RongIM.getInstance().setMessageAttachedUserInfo(true);
					RongIM.getInstance().startConversation(mContext, Conversation.ConversationType.PRIVATE, mContent.getCode(), mContent.getName() + "[" + mContent.getCode() + "]");
					((Activity) mContext).finish();
					//关闭页面
					ChoiceContactLookScuduleAndStartChatActivity.finishActivity();
					AppManager.getAppManager().finishAllEqualActivity(OrganizationActivty.class);
					AppManager.getAppManager().finishAllEqualActivity(DeptHomeActivity.class);
				} else if (mIsLookOtherPeopleScudule) {
					//跳转到个人日程
					Bundle bundle = new Bundle();
					// The schedule screen is keyed by empId, not by the contact code that chat
					// uses.
					bundle.putString("EXTRA_USER_ID", mContent.getEmpId());
					bundle.putString("EXTRA_TITLE", mContent.getName() + "的日程");
					CommonUtils.changeActivity((Activity) mContext, ScuduleActivity.class, bundle);
				} else {
					//通讯录,跳转详情页面
					String code = mContent.getCode();
					Bundle bundle = new Bundle();
					bundle.putString("code", code);
                    bundle.putString("empId", mContent.getEmpId());
                    bundle.putString("userContactId", mContent.getUserContactId());
					// Request code 2 lets the calling activity recognise the details page's result
					// in onActivityResult; the slide transition is set right after the start so
					// that it applies to this launch.
					CommonUtils.changeActivityForResult((Activity)mContext,ContactDetailsActivity.class,bundle,2);
					((Activity) mContext).overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
				}
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		
		viewHolder.ll_contact_chid.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				LogUtils.d("======长按--", "--长按");
				// Returning false leaves the long press unconsumed, so the view's normal
				// long-click handling still runs.
				return false;
			}
		});
		
		viewHolder.item_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				if(mItemListener!=null){
					// The position is the final parameter captured when this view was last bound,
					// so the listener gets that row.
					mItemListener.onRightItemClick(v, position);
				}
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		
		return view;
		
	}

	@Override
	public Object[] getSections() {
		// No section labels are provided; the two methods below work on character codes instead.
		return new Object[0];
	}

	@Override
	public int getPositionForSection(int section) {
		// A linear scan that returns the first row whose upper-cased first sort letter equals the
		// section, or -1 if none matches; getView pays this cost once per row bound.
		for (int i = 0; i < list.size(); i++) {
			String sortStr = list.get(i).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		// A contact with empty sort letters makes charAt(0) throw StringIndexOutOfBoundsException.
		return list.get(position).getSortLetters().charAt(0);
	}

	public interface onRightItemClickListener {
		void onRightItemClick(View v, int position);
	}
}
