/*
 * Binds a flat, letter-sorted contact list to checkable rows for picking members. getView reuses
 * rows through ViewHolder and shows a letter header only on the first row of each sort letter,
 * using getSectionForPosition and getPositionForSection together. It fills the name and avatar,
 * then picks one of three check icons from the bean's enabled and checked flags. When type is
 * "commonContact", contacts already in commonContact's group are forced checked and locked.
 * Tapping an unlocked check icon flips the bean's checked flag and calls
 * titleUIListener.update(false), so setTitleUIListener must be called before any tap; the
 * selection lives on the ContactBean objects returned by getList.
 */
package com.rallevel.yzg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.rallevel.assistproject.utils.CommonUtils;
import com.rallevel.assistproject.utils.ImageUtils;
import com.rallevel.assistproject.wiget.CircleTextImageView;
import com.rallevel.yzg.R;
import com.rallevel.yzg.bean.ContactBean;
import com.rallevel.yzg.bean.ContactGroupBean;

import java.util.Collections;
import java.util.List;

public class AddMenberAdapter extends BaseAdapter implements SectionIndexer {

	private List<ContactBean> list = null;
	private Context mContext;
	private String type;
	private ContactGroupBean commonContact;
	private TitleUIListener titleUIListener;

	public AddMenberAdapter(Context mContext, List<ContactBean> list,
			String type, ContactGroupBean commonContact) {
		this.mContext = mContext;
		this.list = list;
		this.type = type;
		this.commonContact = commonContact;
	}

	public void setTitleUIListener(TitleUIListener titleUIListener) {
		this.titleUIListener = titleUIListener;
	}

	public List<ContactBean> getList() {
		// Gives an immutable empty list instead of null, so callers can iterate the selection
		// without a null check.
		return list==null?Collections.<ContactBean>emptyList():list;
	}

	/**
	 * 当ListView数据发生变化时,调用此方法来更新ListView
	 * 
	 * @param list
	 */
	public void updateUI(List<ContactBean> list) {
		// Only the reference is stored, so later check taps write their flags into the caller's
		// beans.
		this.list = list;
		notifyDataSetChanged();
	}

	public int getCount() {
		return this.list == null ? 0 : this.list.size();
	}

	public Object getItem(int position) {
		return this.list == null ? null : this.list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		final int index = position;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_member_child, null);
			viewHolder.tvTitle = convertView.findViewById(R.id.title);
			viewHolder.tvLetter = convertView.findViewById(R.id.catalog);
			viewHolder.iv_check = convertView.findViewById(R.id.iv_check);
			viewHolder.iv_head = convertView.findViewById(R.id.iv_head);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// The section is the char code of this row's first sort letter; 'B' gives 66.
		int section = getSectionForPosition(position);
		final ContactBean bean = list.get(position);
		// The header shows only on the first row carrying this letter; with sort letters A, B, B
		// the scan returns 1 for 'B', so row 1 gets a header and row 2 does not.
		if (position == getPositionForSection(section)) {
			viewHolder.tvLetter.setVisibility(View.VISIBLE);
			viewHolder.tvLetter.setText(bean.getSortLetters());
		} else {
			viewHolder.tvLetter.setVisibility(View.GONE);
		}

		if (CommonUtils.isNotEmpty(bean.getName())) {
			viewHolder.tvTitle.setText(bean.getName());
			String temp = bean.getName().trim();
			// The avatar text is the last character of the trimmed name; "Li Ming" shows "g".
			temp = temp.substring(temp.length() - 1);
			viewHolder.iv_head.setText(temp);
			viewHolder.iv_head.setTextColorResource(R.color.white);
		}
		// With a photo the placeholder text is cleared and the image is loaded with icon_headimg
		// as default. Without one the drawable is cleared so a recycled row drops the previous
		// contact's photo.
		if (CommonUtils.isNotEmpty(bean.getUserPhoto())) {
			viewHolder.iv_head.setText("");

			ImageUtils.display(bean.getUserPhoto(), viewHolder.iv_head,
					R.drawable.icon_headimg);
		} else {
			viewHolder.iv_head.setImageDrawable(null);
		}
		// Reset on every bind so that only the membership check below can lock a contact.
		bean.setEnabled(true);
		// Group members are matched by code; a match is marked checked and locked on the bean
		// itself, so it stays checked in getList.
		if ("commonContact".equals(type)) {
			List<ContactBean> userContactGroup = commonContact
					.getUserContactGroup();
			for (ContactBean contactBean : userContactGroup) {
				if (bean.getCode().equals(contactBean.getCode())) {
					bean.setChecked(true);
					bean.setEnabled(false);
					break;
				}
			}

		}

		// Three states: unlocked and checked, unlocked and unchecked, or locked (icon_check).
		if (bean.isEnabled()) {
			if (bean.isChecked()) {
				viewHolder.iv_check.setImageResource(R.drawable.icon_check_new);
			} else {
				viewHolder.iv_check.setImageResource(R.drawable.icon_uncheck);
			}
		} else {
			viewHolder.iv_check.setImageResource(R.drawable.icon_check);
		}
		final ImageView iv_check = viewHolder.iv_check;
		iv_check.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Locked rows ignore taps.
				if (!list.get(position).isEnabled()) {
					return;
				}
				if (list.get(position).isChecked()) {
					// 如果之前已经选中，则点击后取消选中
					list.get(index).setChecked(false);
					iv_check.setImageResource(R.drawable.icon_uncheck);
				} else {
					list.get(index).setChecked(true);
					iv_check.setImageResource(R.drawable.icon_check_new);
				}
				// Called after each toggle; a null listener here would throw.
				titleUIListener.update(false);
			}
		});

		return convertView;
	}

	final static class ViewHolder {
		TextView tvLetter;
		TextView tvTitle;
		ImageView iv_check;
		CircleTextImageView iv_head;
	}

	/**
	 * The char code is returned as-is because getSections gives no array, so sections here are
	 * char codes rather than indices.
	 */
	public int getSectionForPosition(int position) {
		return list.get(position).getSortLetters().charAt(0);
	}

	/**
	 * 根据分类首字母的Char ascii值获取第一次出现该首字母的位置
	 */
	public int getPositionForSection(int section) {
		// A linear scan from the top that returns the first match, or -1 when no sort letter
		// starts with that code.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = list.get(i).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}

		return -1;
	}

	/**
	 * 提取英文的首字母，非英文字母用#代替。
	 * 
	 * @param str
	 * @return
	 */
	private String getAlpha(String str) {
		// Takes the first non-space character uppercased; "  zhang" gives "Z", while a non-Latin
		// first character gives "#".
		String sortStr = str.trim().substring(0, 1).toUpperCase();
		// 正则表达式，判断首字母是否是英文字母
		if (sortStr.matches("[A-Z]")) {
			return sortStr;
		} else {
			return "#";
		}
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	/**
	 * The adapter calls update with false after every toggle of a check icon.
	 */
	public interface TitleUIListener {
		void update(boolean isFirst);
	}
}
