/*
 * Shows department search results, each with a breadcrumb of its parent departments and its short
 * name, and highlights the current search text in both. updataUI swaps in a new list and search
 * string, while updateListView changes only the search string; both call notifyDataSetChanged so
 * the visible rows rebind with the new highlight.
 */
package com.rallevel.yzg.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rallevel.assistproject.utils.CommonUtils;
import com.rallevel.assistproject.utils.LogUtils;
import com.rallevel.assistproject.wiget.CircleTextImageView;
import com.rallevel.yzg.R;
import com.rallevel.yzg.bean.ContactSearchDeptBean;
import com.rallevel.yzg.bean.ContactSearchDeptListBean;

import java.util.List;

public class DeptListviewAdapter extends BaseAdapter {

	private List<ContactSearchDeptListBean> list = null;
	private Context mContext;
	
	/**
	 * Search text to highlight; null or empty turns highlighting off.
	 */
	private String textsearchStr;

	public DeptListviewAdapter(Context mContext,List<ContactSearchDeptListBean> list) {
		this.mContext = mContext;
		this.list = list;
	}

	public void updataUI(List<ContactSearchDeptListBean> list,String textStr){
		this.list = list;
		this.textsearchStr = textStr;
		notifyDataSetChanged();
	}
	
	public void updateListView(String str){
       this.textsearchStr = str;
       notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		// The list must be non-null, because size() is called on it directly.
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

	private class ViewHolder{
		CircleTextImageView head;
		TextView title,deptName;
	}
	@Override
	public View getView(int position, View view, ViewGroup arg2) {
		ContactSearchDeptListBean mContent = list.get(position);
		ViewHolder viewHolder;
		if(view == null){
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.item_deptlist_layout, null);
			viewHolder.head = (CircleTextImageView)view.findViewById(R.id.deptlist_head);
			viewHolder.title = (TextView)view.findViewById(R.id.deptlist_title);
			viewHolder.deptName = (TextView)view.findViewById(R.id.deptlist_deptName);
			view.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) view.getTag();
		}
		
		//组织架构title头
		if(CommonUtils.isNotEmpty(mContent)){
			List<ContactSearchDeptBean> navigation = mContent.getNavigation();
			if (CommonUtils.isNotEmpty(navigation)) {
				String deptStr = "";
				// Joins the short names of the navigation entries with ">", e.g. entries A, B and
				// C give "A>B>C".
				for (ContactSearchDeptBean contactSearchDeptBean : navigation) {
					if (CommonUtils.isEmpty(deptStr)) {
						deptStr = contactSearchDeptBean.getDeptShortName();
					} else {
						deptStr += ">"+contactSearchDeptBean.getDeptShortName();
					}
				}
				LogUtils.d("deptStr","deptStr===>"+deptStr);
				LogUtils.d("textsearchStr","textsearchStr===>"+textsearchStr);
				
				//高亮显示
				if (CommonUtils.isNotEmpty(textsearchStr)) {
					// String.replace wraps every literal occurrence of the search text in a font
					// tag, e.g. "Sales" in "HQ>Sales" becomes "HQ><font
					// color='#95B2FD'>Sales</font>", which Html.fromHtml renders in colour. The
					// title is set only when search text is present.
					String newStr2 =  deptStr.replace(textsearchStr, "<font color='#95B2FD'>"+textsearchStr+"</font>");
					viewHolder.title.setText(Html.fromHtml(newStr2));
				}
			}

			// The plain name is set first and then replaced by the highlighted version when there
			// is search text; an empty name clears the field.
			if (CommonUtils.isNotEmpty(mContent.getDeptShortName())) {
				viewHolder.deptName.setText(mContent.getDeptShortName());
				String newStr1 = mContent.getDeptShortName();
				if (CommonUtils.isNotEmpty(textsearchStr)) {
					String newStr2 =  newStr1.replace(textsearchStr, "<font color='#95B2FD'>"+textsearchStr+"</font>");
					viewHolder.deptName.setText(Html.fromHtml(newStr2));
				}
			} else {
				viewHolder.deptName.setText("");
			}
		}
		
		return view;
	}


}
