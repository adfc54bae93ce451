/*
 * Renders a list of CaculateListBean rows. Each row shows qs and the yg, ygbj, yglx and sy amounts
 * at two decimals, plus a "第N年" header only on rows whose yeartag is 1. The row count is taken
 * from data.size() once, in the constructor. setTwoNumber does the rounding for every amount
 * shown.
 */
package com.rallevel.yzg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rallevel.assistproject.utils.LogUtils;
import com.rallevel.yzg.R;
import com.rallevel.yzg.bean.CaculateListBean;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

public class CaculateListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<CaculateListBean> data;
    /**
     * Fixed at construction, so later changes to the list do not change getCount. data must be
     * non-null.
     */
    private int size = 0;

    public CaculateListAdapter(Context context, List<CaculateListBean> data) {
        inflater = LayoutInflater.from(context);
        this.data = data;
        this.size = data.size();
    }

    @Override
    public int getCount() {
        return size;
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final CaculateListBean caculatelistbean = data.get(position);
        ViewHolder viewholder;
        if (convertView == null) {
            viewholder = new ViewHolder();
            convertView = inflater.inflate(
                    R.layout.caculatelistadapter_item_layout, null);
            viewholder.caculatelist_qs = (TextView) convertView
                    .findViewById(R.id.caculatelist_qs);
            viewholder.caculatelist_yg = (TextView) convertView
                    .findViewById(R.id.caculatelist_yg);
            viewholder.caculatelist_ygbj = (TextView) convertView
                    .findViewById(R.id.caculatelist_ygbj);
            viewholder.caculatelist_yglx = (TextView) convertView
                    .findViewById(R.id.caculatelist_yglx);
            viewholder.caculatelist_ygsy = (TextView) convertView
                    .findViewById(R.id.caculatelist_ygsy);
            viewholder.caculatelist_yearslayout = (LinearLayout) convertView
                    .findViewById(R.id.caculatelist_yearslayout);
            viewholder.caculatelist_years = (TextView) convertView.findViewById(R.id.caculatelist_years);

            convertView.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) convertView.getTag();
        }

        LogUtils.d("setTwoNumber", "setTwoNumber===>" + setTwoNumber(caculatelistbean.getYglx()));
        // Locale.US symbols keep '.' as the separator whatever the device locale. With "#.00", 0.5
        // formats as ".50".
        DecimalFormat decimalFormat = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));//构造方法的字符格式这里如果小数不足2位,会以0补足.
        String p = decimalFormat.format(caculatelistbean.getYglx());//format 返回的是字符串
        Double.valueOf(p).doubleValue();
        viewholder.caculatelist_qs.setText("" + caculatelistbean.getQs());
        viewholder.caculatelist_yg.setText(setTwoNumber(caculatelistbean.getYg()));
        viewholder.caculatelist_ygbj.setText(setTwoNumber(caculatelistbean.getYgbj()));
        viewholder.caculatelist_yglx.setText(setTwoNumber(caculatelistbean.getYglx()));
        // A sy value below 10, including any negative value, shows as 0.00. For example, 9.99
        // shows 0.00, and 10 shows 10.00.
        double sysetTwo = caculatelistbean.getSy();
        if (sysetTwo < 10) {
            sysetTwo = 0;
        }
        viewholder.caculatelist_ygsy.setText("" + setTwoNumber(sysetTwo));


        int caculateYearInt = caculatelistbean.getYearInt();
        viewholder.caculatelist_years.setText("第" + caculateYearInt + "年");

        // A yeartag of 1 gives 0 and shows the year header. Any other value hides it. Both
        // branches run because rows are recycled.
        int caculateTag = (caculatelistbean.getYeartag() - 1);

        if (caculateTag == 0) {
            viewholder.caculatelist_yearslayout.setVisibility(View.VISIBLE);
        } else {
            viewholder.caculatelist_yearslayout.setVisibility(View.GONE);
        }


        return convertView;
    }

    /**
     * new BigDecimal(double) keeps the exact binary value, so 2.675 (stored just below) rounds
     * HALF_UP to 2.67, while 1.005 likewise gives 1.00. The "0.00" pattern then uses the default
     * locale's symbols and always prints two decimals, for example 3 becomes "3.00".
     */
    public String setTwoNumber(double sl) {
        double n = new BigDecimal(sl).setScale(2, BigDecimal.ROUND_HALF_UP)
                .doubleValue();
        DecimalFormat df = new DecimalFormat("0.00");
        String st = df.format(n);
        return st;
    }


    /**
     * Caches a row's views in the convertView tag.
     */
    class ViewHolder {
        public TextView caculatelist_qs;
        public TextView caculatelist_yg;
        public TextView caculatelist_ygbj;
        public TextView caculatelist_yglx;
        public TextView caculatelist_ygsy;
        public TextView caculatelist_years;
        public LinearLayout caculatelist_yearslayout;
    }

}
