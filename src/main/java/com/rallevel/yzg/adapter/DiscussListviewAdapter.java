/*
 * Lists the replies to an item, each row showing the commenter's name, the formatted time, the
 * comment text and, if present, the "@name" of the user being replied to. Every field is cleared
 * or hidden when its value is empty, so a recycled row keeps no data from an earlier reply.
 */
package com.rallevel.yzg.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rallevel.assistproject.utils.CommonUtils;
import com.rallevel.yzg.R;
import com.rallevel.yzg.bean.ReplysBean;

import java.util.List;

public class DiscussListviewAdapter extends BaseAdapter{
	private List<ReplysBean> replys;
	private Context mContext;
	public DiscussListviewAdapter(Context context,List<ReplysBean> replys){
		mContext = context;
		this.replys = replys;
	}

	@Override
	public int getCount() {
		// replys must be non-null, because size() is called on it directly.
		return replys.size();
	}

	@Override
	public Object getItem(int i) {
		return null;
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		ViewHolder viewHolder = null;
		if (view == null) {
			viewHolder = new ViewHolder();
			view = View.inflate(mContext, R.layout.item_allcomment_listviewadapter_layout, null);
			viewHolder.textViewTitle = (TextView) view.findViewById(R.id.allcomment_item_name);
			viewHolder.allcomment_item_time = (TextView) view.findViewById(R.id.allcomment_item_time);
			viewHolder.allcomment_item_detail = (TextView) view.findViewById(R.id.allcomment_item_detail);
			viewHolder.item_rerurnname = (TextView) view.findViewById(R.id.allcomment_item_rerurnname);
			view.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) view.getTag();
		}

		final ReplysBean agencyWorkDetailsBean = replys.get(i);

		//评论人昵称
		if (CommonUtils.isNotEmpty(agencyWorkDetailsBean.getUserName())){
			viewHolder.textViewTitle.setText(agencyWorkDetailsBean.getUserName());
		} else {
			// Clearing the empty case matters because the view may be recycled from a row that had
			// a name.
			viewHolder.textViewTitle.setText("");
		}

		//评论时间
		if (CommonUtils.isNotEmpty(agencyWorkDetailsBean.getCreationDate())) {
			// The creation date is stored as a string and parsed as a long before CommonUtils
			// formats it; a non-numeric value makes Long.parseLong throw NumberFormatException.
			viewHolder.allcomment_item_time.setText((CommonUtils.formateDateLongToString(Long.parseLong(agencyWorkDetailsBean.getCreationDate()))));
		} else {
			viewHolder.allcomment_item_time.setText("");
		}

		//评论内容
		if (CommonUtils.isNotEmpty(agencyWorkDetailsBean.getComment())) {
			viewHolder.allcomment_item_detail.setText((agencyWorkDetailsBean.getComment()));
		} else {
			viewHolder.allcomment_item_detail.setText("");
		}

		//回复人昵称
		if (CommonUtils.isNotEmpty(agencyWorkDetailsBean.getToUserName())) {
			// Shown only when present and prefixed with "@", e.g. toUserName Admin gives "@Admin";
			// otherwise the view is hidden rather than cleared.
			viewHolder.item_rerurnname.setText("@"+agencyWorkDetailsBean.getToUserName());
			viewHolder.item_rerurnname.setVisibility(View.VISIBLE);
		} else {
			viewHolder.item_rerurnname.setVisibility(View.GONE);
		}

		return view;
	}

	private class ViewHolder{
		TextView textViewTitle;//评论人昵称
		TextView allcomment_item_time;//评论时间
		TextView allcomment_item_detail;//评论内容
		TextView item_rerurnname;
	}
}
