/*
 * Binds company invoice titles to list rows showing the name and, when present, the tax number
 * with a label.
 */
package com.rallevel.yzg.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rallevel.yzg.R;
import com.rallevel.yzg.bean.MycompanyBean;

/**
 * 发票抬头列表：公司名称和税号
 */
public class InvoiceListAdapter extends ListBaseAdapter<MycompanyBean> {

    public InvoiceListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_invoice_list, null);
        }
        MycompanyBean bean = mList.get(position);
        ((TextView) convertView.findViewById(R.id.item_invoice_name)).setText(bean.getCompName());
        ((TextView) convertView.findViewById(R.id.item_invoice_taxno)).setText(bean.getTaxpayerNo() == null ? ""
                : "税号：" + bean.getTaxpayerNo());
        return convertView;
    }
}
