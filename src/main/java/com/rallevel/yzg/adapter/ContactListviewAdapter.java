/*
 * Binds a list of ContactBean rows to the contact list layout, showing the name, a "[code] job"
 * line, the department and a round avatar, and colours the current search text wherever it appears
 * in those texts. Callers pass a new list and search term through updataUI, or only a new term
 * through updateListView; both store state that getView reads and then call notifyDataSetChanged
 * so the ListView redraws. Rows are recycled through the ViewHolder kept in each view's tag, so
 * each text is set again or cleared on every bind.
 */
package com.rallevel.yzg.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallevel.assistproject.utils.CommonUtils;
import com.rallevel.assistproject.utils.ImageUtils;
import com.rallevel.assistproject.utils.LogUtils;
import com.rallevel.assistproject.wiget.CircleTextImageView;
import com.rallevel.yzg.R;
import com.rallevel.yzg.bean.ContactBean;

import java.util.List;

public class ContactListviewAdapter extends BaseAdapter {

	/**
	 * Backing rows read directly by getCount and getView, so it has to hold a list before the
	 * ListView asks for items.
	 */
	private List<ContactBean> list = null;
	private Context mContext;

	/**
	 * Term to highlight; while it is empty, rows show plain text. It stays unset until one of the
	 * two update methods runs.
	 */
	private String textsearchStr;


	public ContactListviewAdapter(Context mContext, List<ContactBean> list) {
		this.mContext = mContext;
		this.list = list;
	}

	/**
	 * 当ListView数据发生变化时,调用此方法来更新ListView
	 * 
	 * @param list
	 * @param textsearchStr
	 */
	public void updataUI(List<ContactBean> list, String textsearchStr) {
		this.list = list;
		this.textsearchStr = textsearchStr;
		notifyDataSetChanged();
	}
	/**
	 * Keeps the current list and only changes the highlight term, so the visible rows rebind with
	 * the new match.
	 */
	public void updateListView(String textsearchStr) {
		this.textsearchStr = textsearchStr;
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
		// The position doubles as the id, so ids follow order and not the contact.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup arg2) {
		ViewHolder viewHolder = null;
		final ContactBean mContent = list.get(position);
		Log.e("getView", "getView==>");
		// Only a freshly inflated row looks up its children; a recycled row gets the holder back
		// from its tag.
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.item_contactlist_layout, null);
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

		if (CommonUtils.isNotEmpty(mContent.getName())) {
			//名字处过滤电话、号码
			String newStr1 = mContent.getName().replace("+", "").replace("=", "").replace("-", "");
			// Strips "+", "=", "-" and every run of digits, so a name such as "Li-138" becomes
			// "Li"; this cleaned form is used only when a search term is set.
			newStr1 = newStr1.replaceAll("\\d+", "");
			viewHolder.tvTitle.setText(mContent.getName());
			//搜索高亮显示
			if (CommonUtils.isNotEmpty(textsearchStr)) {
				// Both the text and the term are HTML-escaped before replace, so characters like
				// "<" or "&" match each other literally and aren't read as markup; every
				// occurrence is wrapped in a coloured font tag, and Html.fromHtml turns the result
				// into styled text.
				String newStr2 = TextUtils.htmlEncode(newStr1).replace(TextUtils.htmlEncode(textsearchStr), "<font color='#95B2FD'>" + TextUtils.htmlEncode(textsearchStr) + "</font>");
				viewHolder.tvTitle.setText(Html.fromHtml(newStr2));
			}
			String name = mContent.getName().trim();
			// The avatar shows the last character of the trimmed name, e.g. "Zhang San " gives
			// "n".
			String lastName = name.substring(name.length() - 1);
			viewHolder.iv_head.setText(lastName);
			viewHolder.iv_head.setTextColorResource(R.color.white);
		} else {
			// Cleared explicitly because the row may be recycled from another contact.
			viewHolder.tvTitle.setText("");
			viewHolder.iv_head.setText("");
		}
		//判断岗位code和岗位名称是否显示
        if (CommonUtils.isNotEmpty(mContent.getCode()) && CommonUtils.isNotEmpty(mContent.getJobName())) {
            //职务去掉号码、电话
            String jobnamen = mContent.getJobName().replace("+","").replace("=","").replace("-","").replaceAll("\\d+", "");
            // The job line needs both code and job name. Digits are stripped from the job name but
            // not from the code, so searching "07" in "[A07] Clerk" still colours the "07" inside
            // the brackets.
            viewHolder.contact_child_job.setText("[" + mContent.getCode() + "] " + jobnamen);
            String newStr1 = "[" + mContent.getCode()+ "] " + jobnamen;
			if (CommonUtils.isNotEmpty(textsearchStr)) {
				String newStr2 = TextUtils.htmlEncode(newStr1).replace(TextUtils.htmlEncode(textsearchStr), "<font color='#95B2FD'>" + TextUtils.htmlEncode(textsearchStr) + "</font>");
				LogUtils.d("Html.fromHtml(newStr1)","Html.fromHtml(newStr1)==>"+Html.fromHtml(newStr1));
				viewHolder.contact_child_job.setText(Html.fromHtml(newStr2));
			}
		} else {
			viewHolder.contact_child_job.setText("");
		}
        //是否显示部门
		if (CommonUtils.isNotEmpty(mContent.getDeptName())) {
			viewHolder.contact_child_deptName.setText(mContent.getDeptName());
			//高亮分割
			String newStr1 = mContent.getDeptName();
			if (CommonUtils.isNotEmpty(textsearchStr)) {
				// Unlike the name and job, the department is highlighted as it stands, with no
				// characters removed.
				String newStr2 = TextUtils.htmlEncode(newStr1).replace(TextUtils.htmlEncode(textsearchStr), "<font color='#95B2FD'>" + TextUtils.htmlEncode(textsearchStr) + "</font>");
				viewHolder.contact_child_deptName.setText( Html.fromHtml(  newStr2));
			}
		} else {
			viewHolder.contact_child_deptName.setText("");
		}
		//判断用户头像是否显示
		if(CommonUtils.isNotEmpty(mContent.getUserPhoto())){
			// A photo URL takes over the circle: its letter is cleared and ImageUtils is given
			// icon_headimg as the resource argument; without a URL the grey circle shape is used
			// and the letter set above stays.
			viewHolder.iv_head.setText("");
			ImageUtils.display(mContent.getUserPhoto(),viewHolder.iv_head,R.drawable.icon_headimg);
		}else{
			ImageUtils.display(null,viewHolder.iv_head,R.drawable.shape_circle_grey);
		}
		return view;

	}

	/**
	 * Caches the row's child views so recycled rows skip repeated findViewById calls.
	 */
	private class ViewHolder {
		TextView tvLetter;
		TextView tvTitle;
		TextView contact_child_job;
		TextView contact_child_deptName;
		CircleTextImageView iv_head;
		LinearLayout ll_contact_chid;
		RelativeLayout rl_content;
		RelativeLayout item_right, item_left;
		TextView item_right_bg;
	}

}
