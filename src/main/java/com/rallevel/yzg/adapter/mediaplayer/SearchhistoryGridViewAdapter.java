/*
 * Backs a grid of recent search strings. setList copies and reverses the list it is given,
 * getCount caps the rows at six, and getView fills one reused text cell per row from that reversed
 * copy.
 */
package com.rallevel.yzg.adapter.mediaplayer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rallevel.assistproject.utils.CommonUtils;
import com.rallevel.yzg.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SearchhistoryGridViewAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Starts empty, so getCount returns 0 before any setList. setList replaces it with its own
     * copy, so later edits to the caller's list do not show until setList is called again.
     */
    List<String>  historyStrs=new ArrayList<>();
    public SearchhistoryGridViewAdapter(Context context){
        mContext=context;
    }
    /**
     * Shows a reversed copy (the caller's list keeps its order). getCount then shows only its
     * first six, which are the last six of the list as given. Example: [a,b,c,d,e,f,g,h] displays
     * h,g,f,e,d,c.
     */
    public void setList(List<String> list){
        historyStrs=new ArrayList<String>(list);
        // 反转集合，然后取前六个元素显示
        Collections.reverse(historyStrs);
        notifyDataSetChanged();
    }

    /**
     * Example: 4 entries give 4 rows and 9 entries give 6. When CommonUtils.isNotEmpty rejects the
     * list, the count is 0.
     */
    @Override
    public int getCount() {
        //最多显示6条
        return CommonUtils.isNotEmpty(historyStrs)?(historyStrs.size()<=6 ?historyStrs.size():6):0;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }
    /**
     *  convertView作用:
     *  在就ListView开发中，如果不对ListView的item进行复用，在调用adapter的
     *  getView()时就会每来一行就创建一个View对象，这样数据少还不足为奇，而如果当
     *  数据成千上万时，这样的开销是非常大的，非常消耗内存而且还不流畅。而convertView
     *  的作用就在于每次在调用getView()时将上一次的View缓存下来，下次再使用时就不用
     *  再去创建新的View，而是用缓存中的。
     */
    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // The holder is built and stored in the view's tag only for a freshly inflated view. A
        // recycled view already carries its holder, and the else branch reads it back.
        if(convertView ==null){
            viewHolder=new ViewHolder();
            convertView= LayoutInflater.from(mContext).inflate(R.layout.item_searchhistorygridview_adapter,null);

            viewHolder.historyName = (TextView) convertView.findViewById(R.id.searchhistory_name);
            convertView.setTag(viewHolder);
        }else{
            viewHolder= (ViewHolder) convertView.getTag();
        }

        // The index here is always below getCount, so it stays inside the reversed copy.
        if (CommonUtils.isNotEmpty(historyStrs)){
            viewHolder.historyName.setText(historyStrs.get(i));
        }
        return convertView;
    }
    /**
     * 用viewHolder存放view的结构体
     */

    static final class ViewHolder {
        TextView historyName;
    }
}
