/*
 * Renders contact rows with an optional letter header, avatar, "[code] job" line, department and a
 * check icon, and lets the check icon add or remove the contact from a selection store. getView
 * reads each row's checked state from the static AddIMUserMemberActivity.dataHelperDao, while
 * clicks insert into or delete from the static AddUserMemberActivity.dataHelperDao. After a change
 * that goes through, a RefreshChoiceDeptevent is posted on the default EventBus for any
 * subscriber. Row behaviour also depends on the static ContactFragment.mygroupTag and on the flags
 * from setStartChat and setAddMember, which getView reads on every bind.
 */
package com.rallevel.yzg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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
import com.rallevel.yzg.R;
import com.rallevel.yzg.activity.AddIMUserMemberActivity;
import com.rallevel.yzg.activity.AddUserMemberActivity;
import com.rallevel.yzg.bean.ContactBean;
import com.rallevel.yzg.bean.RefreshChoiceDeptevent;
import com.rallevel.yzg.fragment.ContactFragment;
import com.rallevel.yzg.utils.GroupConversationAddMemberUtils;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ChoiceDeptHomeChildAdapter extends BaseAdapter implements SectionIndexer {
	private Context mContext;
	private List<ContactBean> list;
	/**
	 * When true, a click may add a contact only while the selection store is empty, so at most one
	 * contact can be picked.
	 */
	private boolean mStartChat = false;
	/**
	 * When true, contacts for which GroupConversationAddMemberUtils.contactInGroupConversation
	 * returns true get a grey check icon that cannot be clicked.
	 */
	private boolean mAddMember = false;

	/**
	 * Typed with ContactAdapter's listener interface, not the onRightItemClickListener nested in
	 * this class.
	 */
	private ContactAdapter.onRightItemClickListener mItemListener = null;

	public ChoiceDeptHomeChildAdapter(Context context, List<ContactBean> OtherDepts) {
		this.mContext = context;
		this.list = OtherDepts;
	}

	public void setStartChat(boolean start) {
		mStartChat = start;
	}

	public void setAddMember(boolean addMember) {
		mAddMember = addMember;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position rather than the ContactBean; use getList() to reach the
		// beans.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public List<ContactBean> getList() {
		// Returns the adapter's own list object when one is set, otherwise an immutable empty
		// list.
		return list == null ? Collections.<ContactBean>emptyList() : list;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ContactBean mContent = list.get(position);
		final int index = position;
		ViewHolder viewHolder = null;

		// Views are inflated and their children looked up only for new rows; recycled rows reuse
		// the ViewHolder kept in the view's tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_choicedept_child_layout, null);
			viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.title);
			viewHolder.tvLetter = (TextView) convertView.findViewById(R.id.catalog);
			viewHolder.ll_contact_chid = (LinearLayout) convertView.findViewById(R.id.ll_contact_chid);
			viewHolder.iv_head = (CircleTextImageView) convertView.findViewById(R.id.iv_head);
			viewHolder.contact_child_job = (TextView) convertView.findViewById(R.id.contact_child_job);
			viewHolder.contact_child_deptName = (TextView) convertView.findViewById(R.id.contact_child_deptName);
			viewHolder.iv_check = (ImageView) convertView.findViewById(R.id.iv_check);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// The section is the char code of the first sort letter, e.g. "B" gives 66, and the header
		// shows only on the first row with that letter. getPositionForSection uppercases before
		// comparing and this value is not uppercased, so a row whose sort letters begin in
		// lowercase never shows the header.
		int section = getSectionForPosition(position);

		//如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
		if (position == getPositionForSection(section)) {
			viewHolder.tvLetter.setVisibility(View.VISIBLE);
			viewHolder.tvLetter.setText(mContent.getSortLetters());
		} else {
			viewHolder.tvLetter.setVisibility(View.GONE);
		}

		if (CommonUtils.isNotEmpty(mContent.getName())) {
			viewHolder.tvTitle.setText(mContent.getName());

			// The avatar shows the last character of the trimmed name, e.g. "Li Na " gives "a".
			// Trimming keeps a trailing space from becoming that character.
			String name = mContent.getName().trim();
			String lastName = name.substring(name.length() - 1);

			viewHolder.iv_head.setText(lastName);
			viewHolder.iv_head.setTextColorResource(R.color.white);
		}

		// The job line is filled only when both code and job name are present, e.g. "A12" and
		// "Engineer" give "[A12] Engineer". Otherwise it is cleared so a recycled row does not
		// keep the old text.
		if (CommonUtils.isNotEmpty(mContent.getCode()) && CommonUtils.isNotEmpty(mContent
				.getJobName())) {
			viewHolder.contact_child_job.setText("[" + mContent.getCode() + "] " + mContent
					.getJobName());
		} else {
			viewHolder.contact_child_job.setText("");
		}

		if (CommonUtils.isNotEmpty(mContent.getDeptName())) {
			viewHolder.contact_child_deptName.setText(mContent.getDeptName());
		} else {
			viewHolder.contact_child_deptName.setText("");
		}

		// A photo replaces the letter avatar, so the text is cleared first and the letter is not
		// drawn over the image.
		if (CommonUtils.isNotEmpty(mContent.getUserPhoto())) {
			viewHolder.iv_head.setText("");
			ImageUtils.display(mContent.getUserPhoto(), viewHolder.iv_head, R.drawable.icon_headimg);
		} else {
			ImageUtils.display(null, viewHolder.iv_head, R.drawable.shape_circle_grey);
		}

		// Enabled is reset to true and checked is overwritten from the store on every bind, so the
		// bean's flags follow the store rather than earlier clicks.
		mContent.setEnabled(true);
		boolean choiceTag = AddIMUserMemberActivity.dataHelperDao.selectSysoneMember(mContent.getCode()) ;
		mContent.setChecked(choiceTag);
		if (mContent.isEnabled()) {
			if(choiceTag){

				viewHolder.iv_check.setImageResource(R.drawable.icon_check_new);
			}else{
				viewHolder.iv_check.setImageResource(R.drawable.icon_uncheck);
			}
		} else {
			viewHolder.iv_check.setImageResource(R.drawable.icon_check);
		}

		//判断是否是 常用联系人 来添加 打钩显示
		LogUtils.d("常用联系人","--getUserContactGroupId-"+mContent.getUserContactGroupId());
		// In common-contacts mode (mygroupTag equals "contactGroupIdStr"), a contact whose group
		// id is "1" is already in the group and gets the grey icon, replacing the icon chosen
		// above.
		if(("contactGroupIdStr").equals(ContactFragment.mygroupTag)){
			LogUtils.d("常用联系人","--getUserContactGroupId-"+mContent.getUserContactGroupId());
			//已经常用联系人中的人 默认选择(灰色选中 类似选中不能操作)
			if(("1").equals(mContent.getUserContactGroupId())){
				viewHolder.iv_check.setImageResource(R.drawable.icon_no_check);
			}

		}

		// The else branch re-enables the icon because a recycled row may still be disabled from an
		// earlier contact.
		if(mAddMember && GroupConversationAddMemberUtils.contactInGroupConversation(mContent)){
			//创建群聊 添加成员功能下，处于群聊中的人选择 打钩显示 但不可操作
			viewHolder.iv_check.setImageResource(R.drawable.icon_no_check);
			viewHolder.iv_check.setEnabled(false);
		}else{
			viewHolder.iv_check.setEnabled(true);
		}
		// The listener is replaced on every bind, so it updates this row's icon and uses this
		// row's position.
		final ImageView iv_check = viewHolder.iv_check;
		viewHolder.iv_check.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);

				if (!list.get(position).isEnabled()) {
					NBSEventTraceEngine.onClickEventExit();
					return;
				}

				//如果选择的是常用组件.. 选择的点击事件调整
				if(("contactGroupIdStr").equals(ContactFragment.mygroupTag)){
					//不是常用联系人里面的，则可以选择
					if(!("1").equals(list.get(position).getUserContactGroupId())){
						LogUtils.d("list.get(position)","list.get(position)==>"+list.get(position));

						// Toggle: a checked contact is deleted from the store by code, but only if
						// the code is non-empty. An unchecked contact is inserted. The bean flag
						// and icon change at once, without notifyDataSetChanged.
						if (list.get(position).isChecked()) {//已经选中了. 就删除
							if(CommonUtils.isNotEmpty(list.get(position).getCode())){
								AddUserMemberActivity.dataHelperDao.delete(list.get(position).getCode());
								list.get(index).setChecked(false);
								iv_check.setImageResource(R.drawable.icon_uncheck);
							}
						}else{//没有选中就添加
							ContactBean conbean = list.get(position);

							//添加到系统一汇总表
							AddUserMemberActivity.dataHelperDao.insert(conbean);
							list.get(position).setChecked(true);
							iv_check.setImageResource(R.drawable.icon_check_new);

						}


						// Posted after either branch, including when the delete was skipped
						// because the code was empty.
						EventBus.getDefault().post(new RefreshChoiceDeptevent());

					}
				}else{

					//添加人员以点击选中组装

					if (list.get(position).isChecked()) {//已经选中了. 就删除
						if(CommonUtils.isNotEmpty(list.get(position).getCode())){
							AddUserMemberActivity.dataHelperDao.delete(list.get(position).getCode());
							list.get(index).setChecked(false);
							iv_check.setImageResource(R.drawable.icon_uncheck);
						}
					}else{//没有选中就添加
						// 如果是发起会话. 则只能选中一个人
						if (mStartChat) {
							// The contact is inserted only when selectSysMeData returns null or an
							// empty list; otherwise a toast asks the user to cancel the current
							// choice first.
							List<ContactBean> beanList = AddUserMemberActivity.dataHelperDao.selectSysMeData();
							if (beanList != null && beanList.size() > 0) {
								Toast.makeText(mContext, mContext.getResources().getString
										(R.string.message_please_cancel_current_choice_contact), Toast.LENGTH_SHORT).show();
							} else {
								ContactBean conbean = list.get(position);
								//添加到系统一汇总表
								AddUserMemberActivity.dataHelperDao.insert(conbean);
								list.get(position).setChecked(true);
								iv_check.setImageResource(R.drawable.icon_check_new);
							}
						} else {
							ContactBean conbean = list.get(position);
							AddUserMemberActivity.dataHelperDao.insert(conbean);
							list.get(position).setChecked(true);
							iv_check.setImageResource(R.drawable.icon_check_new);
						}
					}

					EventBus.getDefault().post(new RefreshChoiceDeptevent());
				}

				NBSEventTraceEngine.onClickEventExit();
			}
		});

		// Long press only logs and returns false, so the event is not consumed and still reaches
		// other handlers.
		viewHolder.ll_contact_chid.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {

				LogUtils.d("======长按--", "--长按");
				return false;
			}
		});
		// Marks the row view with true under the tag_common key.
		convertView.setTag(R.id.tag_common, true);

		return convertView;
	}

	private class ViewHolder {
		RelativeLayout item_left;
		TextView tvLetter;
		TextView tvTitle;
		RelativeLayout rl_content;

		LinearLayout ll_contact_chid;
		CircleTextImageView iv_head;
		TextView contact_child_job;      //职务
		TextView contact_child_deptName; //部门
		ImageView iv_check;

	}


	@Override
	public Object[] getSections() {
		// No section labels are given; this adapter uses character codes as section numbers
		// instead.
		return new Object[0];
	}

	@Override
	public int getPositionForSection(int sectionIndex) {
		// Linear scan that returns the first index whose uppercased first sort letter equals
		// sectionIndex, or -1. E.g. sort letters ["A","B","B"] and section 66 give 1. Every
		// sort-letter string must be non-empty, or charAt(0) throws.
		for (int i = 0; i < list.size(); i++) {
			String sortStr = list.get(i).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == sectionIndex) {
				return i;
			}
		}

		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		// Returns the char code of the first sort letter as given, without uppercasing.
		return list.get( position ).getSortLetters().charAt( 0 );
	}

	public void setOnRightItemClickListener(ContactAdapter.onRightItemClickListener listener) {
		mItemListener = listener;

	}

	public interface onRightItemClickListener {
		void onRightItemClick(View v, int position);
	}


}
