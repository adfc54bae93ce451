/*
 * Renders a department navigation path of OrganizationOneBean entries, one cell per level, each
 * showing a short name and an arrow. Long names are truncated, and the last entry is marked as the
 * current one: it is selected, shown in full and has no arrow.
 */
package com.rallevel.yzg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rallevel.assistproject.utils.LogUtils;
import com.rallevel.yzg.R;
import com.rallevel.yzg.bean.OrganizationOneBean;

import java.util.List;

public class DepthomeRecyAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	Context context;
	List<OrganizationOneBean> navigationBeans;

	int position;
	/**
	 * The holder is reassigned on every getView call, so it refers only to the row being bound at
	 * that moment.
	 */
	ViewHolder holder;

	public DepthomeRecyAdapter(Context con, List<OrganizationOneBean> navigationBeans) {
		this.context = con;
		inflater = LayoutInflater.from(context);
		this.navigationBeans = navigationBeans;
	}

	public int getCount() {
		return this.navigationBeans != null ? this.navigationBeans.size() : 0;
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}
	private class ViewHolder{
		TextView tvLetter, dept_arrow;
	}
	public 	View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_depthome_recy_layout, null);
			holder.tvLetter = (TextView) convertView.findViewById(R.id.deptadapter_name);
			holder.dept_arrow = (TextView) convertView.findViewById(R.id.dept_arrow);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		OrganizationOneBean messageSubBean = navigationBeans.get(position);

		// Names longer than 6 characters are cut to their first 6 characters plus "...", e.g. an
		// 8-character name shows 6 characters and the ellipsis.
		if (messageSubBean.getDeptShortName().length() > 6) {
			String nameStr = messageSubBean.getDeptShortName().substring(0, 6);

			holder.tvLetter.setText(nameStr + "...");
		} else {
			holder.tvLetter.setText("" + messageSubBean.getDeptShortName());
		}
		// The last entry overrides the truncation above: it is shown selected, with its full name
		// padded by spaces and with the arrow hidden.
		if (position == navigationBeans.size() - 1) {
			convertView.setSelected(true);
			holder.tvLetter.setText(messageSubBean.getDeptShortName() + "      ");
			holder.dept_arrow.setVisibility(View.GONE);
		}

		LogUtils.d("navigationBeans", "messageSubBean.getDeptShortName()===》"+messageSubBean.getDeptShortName());
		return convertView;
	}
	

}
