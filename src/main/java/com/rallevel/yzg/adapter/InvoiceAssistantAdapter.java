/*
 * Lists company names from MycompanyBean entries, one TextView per row, using a list given at
 * construction. A null list gives zero rows.
 */
package com.rallevel.yzg.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rallevel.assistproject.utils.CommonUtils;
import com.rallevel.yzg.R;
import com.rallevel.yzg.bean.MycompanyBean;

import java.util.List;

/**
 * 发票助手公司列表
 */
public class InvoiceAssistantAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Held by reference; getCount guards against null, but the list is never replaced after
     * construction.
     */
    private List<MycompanyBean> favors;
    private class ViewHolder {
        TextView company_name;
    }
    public InvoiceAssistantAdapter(Context context, List<MycompanyBean> favors) {
        this.mContext = context;
        this.favors = favors;
    }

    @Override
    public int getCount() {
        return favors != null ? favors.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // getItem and getItemId return constants, so rows are read only by position inside
        // getView.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder ;
        // A new row caches its TextView in a ViewHolder tag; a recycled row reads it back instead
        // of searching the layout again.
        if (convertView==null){
            viewHolder= new ViewHolder();
            convertView = View.inflate(mContext, R.layout.invioceiassitant_item_layout,null);
            viewHolder.company_name = (TextView) convertView.findViewById(R.id.company_name);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        MycompanyBean favorsbean = favors.get(position);
        // The name is set only when the bean and its name are non-empty. Otherwise the row's text
        // is cleared.
        if (CommonUtils.isNotEmpty(favorsbean) && CommonUtils.isNotEmpty(favorsbean.getCompName())){
            viewHolder.company_name.setText(favorsbean.getCompName());
        } else {
            viewHolder.company_name.setText("");
        }
        return convertView;
    }

}
