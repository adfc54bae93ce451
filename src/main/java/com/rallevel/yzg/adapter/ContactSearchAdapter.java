/*
 * Binds contact search results to item_contact_search rows showing "name(code)", the WuouName
 * value and a round avatar that carries either the last character of the name or the user's photo.
 * updateListView swaps the whole list and asks the ListView to redraw. getView recycles rows
 * through the ViewHolder stored in the view tag, so it resets both the avatar's text and its image
 * on every bind.
 */
package com.rallevel.yzg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rallevel.assistproject.utils.CommonUtils;
import com.rallevel.assistproject.utils.ImageUtils;
import com.rallevel.assistproject.wiget.CircleTextImageView;
import com.rallevel.yzg.R;
import com.rallevel.yzg.bean.ContactBean;

import java.util.List;

public class ContactSearchAdapter extends BaseAdapter {

	private List<ContactBean> list = null;
	private Context mContext;

	public ContactSearchAdapter(Context mContext, List<ContactBean> list) {
		this.mContext = mContext;
		this.list = list;
	}

	/**
	 * 当ListView数据发生变化时,调用此方法来更新ListView
	 * 
	 * @param list
	 */
	public void updateListView(List<ContactBean> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup arg2) {

		ViewHolder viewHolder = null;
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.item_contact_search, null);
			viewHolder.tv_name = (TextView) view.findViewById(R.id.tv_name);
			viewHolder.tv_wuouname = (TextView) view.findViewById(R.id.tv_wuouname);

			viewHolder.iv_head = (CircleTextImageView) view.findViewById(R.id.iv_head);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		ContactBean model = list.get(position);
		// String concatenation turns a missing name or code into the text "null", e.g. "Li(null)".
		viewHolder.tv_name.setText(model.getName() + "(" + model.getCode() + ")");
		if (CommonUtils.isNotEmpty(model.getWuouName())) {
			viewHolder.tv_wuouname.setText(model.getWuouName());
		} else {
			viewHolder.tv_wuouname.setText("");
		}
		if (CommonUtils.isNotEmpty(model.getName())) {
			String name = model.getName().trim();
			String lastName = name.substring(name.length() - 1);
			viewHolder.iv_head.setText(lastName);
			viewHolder.iv_head.setTextColorResource(R.color.white);
			// Drops any image left from a recycled row so the letter shows on a plain circle.
			viewHolder.iv_head.setImageDrawable(null);
		} else {
			viewHolder.iv_head.setText("");
		}
		// A photo replaces the letter: the text is cleared and the image loaded. Without a photo
		// the drawable is cleared, so no earlier contact's picture remains.
		if (CommonUtils.isNotEmpty(model.getUserPhoto())) {
			viewHolder.iv_head.setText("");
			ImageUtils.display(model.getUserPhoto(),viewHolder.iv_head,R.drawable.icon_headimg);
		} else {
			viewHolder.iv_head.setImageDrawable(null);
		}
		return view;

	}

	/**
	 * Child views found once per inflated row and kept in the row's tag.
	 */
	final static class ViewHolder {
		TextView tv_name;
		TextView tv_wuouname;
		CircleTextImageView iv_head;

	}
}
