/*
 * Binds a list of MonthWageBean entries to rows that each show a name and a value. getCount reads
 * the list size, and getView fills one row per position. Inflated rows are reused through a
 * ViewHolder kept in the row's tag. A null list gives zero rows.
 */
package com.rallevel.yzg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rallevel.assistproject.utils.CommonUtils;
import com.rallevel.yzg.R;
import com.rallevel.yzg.bean.MonthWageBean;

import java.util.List;

/**
 * 每月工资adapter
 *
 */
public class MonthwagesAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * The holder field is overwritten on each getView call, so it only means something during a
	 * single bind.
	 */
	ViewHolder holder;
	Context context;
	int position;
	List<MonthWageBean> others;

	public MonthwagesAdapter(Context con, List<MonthWageBean> others) {
		context = con;
		inflater = LayoutInflater.from(context);
        this.others = others;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so getView is never called for it.
		return others != null ? others.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the index rather than the bean, so callers of getItem get an Integer.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflating with a null parent means the layout's root layout params are not applied
			// against the list.
			convertView = inflater.inflate(R.layout.item_monthadapter_layout, null);
			holder.name = (TextView) convertView.findViewById(R.id.monthadapter_text);
			holder.value = (TextView) convertView.findViewById(R.id.monthadapter_value);
			convertView.setTag(holder);
		} else {
			// A recycled row already holds its TextViews in the tag, so findViewById runs only
			// once per inflated row.
			holder = (ViewHolder) convertView.getTag();
		}
		MonthWageBean monthWageBean = new MonthWageBean();
		MonthWageBean childBean = others.get(position);
		// A null bean or an empty name or value leaves that TextView empty.
		holder.name.setText("");
		holder.value.setText("");
		if (CommonUtils.isNotEmpty(childBean)){
			if (CommonUtils.isNotEmpty(childBean.getName())){
				holder.name.setText(childBean.getName());
			}
			if (CommonUtils.isNotEmpty(childBean.getValue())){
				holder.value.setText(childBean.getValue());
			}
		}
		return convertView;
	}

	private class ViewHolder {
		TextView name;
		TextView value;
	}
}
