/*
 * Lists video search results, highlighting each occurrence of the current query in the title and
 * uploader name. The host passes new results and the query together through setList, which stores
 * both and redraws; before that textsearchStr is null and text is shown escaped without highlight.
 * getView binds the cover, duration, title, name and creation time, building HTML with highlight
 * or TextUtils.htmlEncode and rendering it through Html.fromHtml. Escaping every part outside the
 * font tags keeps characters such as < or & in titles from being read as markup.
 */
package com.rallevel.yzg.adapter.mediaplayer;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallevel.assistproject.utils.CommonUtils;
import com.rallevel.assistproject.utils.DatePatternUtils;
import com.rallevel.assistproject.utils.ImageUtils;
import com.rallevel.assistproject.utils.LogUtils;
import com.rallevel.assistproject.utils.TimeUtils;
import com.rallevel.yzg.R;
import com.rallevel.yzg.bean.meidiaplayer.DbVedioListBean;
import com.rallevel.yzg.utils.URLConstants;

import java.util.List;

/**
 * Listview适配器
 */
public class MediaVediosearchListviewAdapter extends BaseAdapter {

    List<DbVedioListBean> dbVedioListBean;
    /**
     * 上下文
     */
    private Context mContext;
    /**
     * Query used for highlighting; null until setList is called.
     */
    private String textsearchStr;

    public MediaVediosearchListviewAdapter(Context con, List<DbVedioListBean> dbVedioListBean) {
        mContext = con;
        this.dbVedioListBean = dbVedioListBean;
    }

    @Override
    public int getCount() {
        return CommonUtils.isNotEmpty(dbVedioListBean) ? dbVedioListBean.size() : 0;
    }

    /**
     * The list must be non-null, because the log line calls size() on it.
     */
    public void setList(List<DbVedioListBean> dbVedioListBeanList, String textsearchStr) {
        dbVedioListBean = dbVedioListBeanList;
        this.textsearchStr = textsearchStr;
        LogUtils.d("刷新", "刷新====》" + dbVedioListBean.size());
        notifyDataSetChanged();
    }
    @Override
    public Object getItem(int position) {
        // getItem and getItemId carry no data here; callers must read the bean from the list by
        // position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_mediasearchlistview_adapter_layout, null);
            viewHolder.vedioIcon = (ImageView) convertView.findViewById(R.id.mediasearch_listviewadapter_img);
            // The XML scale type is saved once per row so a row that showed the centred
            // placeholder can return to it later.
            viewHolder.defaultScaleType = viewHolder.vedioIcon.getScaleType();
            viewHolder.listviewadapterTime = (TextView) convertView.findViewById(R.id.mediasearch_listviewadapter_time);
            viewHolder.listviewadapterTitle = (TextView) convertView.findViewById(R.id.mediasearch_listviewadapter_title);
            viewHolder.listviewadapterName = (TextView) convertView.findViewById(R.id.mediasearch_listviewadapter_name);
            viewHolder.updataTime = (TextView) convertView.findViewById(R.id.mediasearch_listviewadapter_updatatime);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final DbVedioListBean dbVedioBean = dbVedioListBean.get(position);
        if (CommonUtils.isNotEmpty(dbVedioBean)) {
            if (CommonUtils.isNotEmpty(dbVedioBean.getCoverImg())) {
                // Restores the saved scale type, since a recycled row may still be set to CENTER.
                viewHolder.vedioIcon.setScaleType(viewHolder.defaultScaleType);
                ImageUtils.display(URLConstants.ALIURL + dbVedioBean.getCoverImg(), viewHolder.vedioIcon, R.drawable.icon_pod_nothing);
            } else {
                // CENTER draws the placeholder at its own size instead of stretching it.
                viewHolder.vedioIcon.setScaleType(ImageView.ScaleType.CENTER);
                ImageUtils.display(null, viewHolder.vedioIcon, R.drawable.icon_pod_nothing);
            }
            if (CommonUtils.isNotEmpty(dbVedioBean.getDuration())) {
                // The duration is cast to int seconds before TimeUtils.secToTime formats it.
                int timeInt = (int) dbVedioBean.getDuration();
                Long vedioTimeLong = Long.parseLong(timeInt + "");
                String vedioTimeStr = TimeUtils.secToTime(timeInt);
                DatePatternUtils.timeParse(vedioTimeLong);
                viewHolder.listviewadapterTime.setText(vedioTimeStr);
            }
            if (CommonUtils.isNotEmpty(dbVedioBean.getTitle())) {
                String newStr2;
                if (CommonUtils.isNotEmpty(textsearchStr)) {
                    // highlight wraps every exact, case-sensitive occurrence in a font tag and
                    // escapes the rest. For example, the query "ab" in "abcab" gives two colored
                    // spans. Html.fromHtml then turns the tags into styled text.
                    newStr2 = highlight(dbVedioBean.getTitle(), textsearchStr);
                } else {
                    // Even without a query the title is escaped, because Html.fromHtml below would
                    // otherwise read tags in it.
                    newStr2 = TextUtils.htmlEncode(dbVedioBean.getTitle());
                }
                viewHolder.listviewadapterTitle.setText(Html.fromHtml(newStr2));
            } else {
                viewHolder.listviewadapterTitle.setText("");
            }

            if (CommonUtils.isNotEmpty(dbVedioBean.getUserName())) {
                String newStr2;
                if (CommonUtils.isNotEmpty(textsearchStr)) {
                    // Same highlight rule as the title, so a query matching the uploader name is
                    // colored there too.
                    newStr2 = highlight(dbVedioBean.getUserName(), textsearchStr);
                } else {
                    newStr2 = TextUtils.htmlEncode(dbVedioBean.getUserName());
                }
                viewHolder.listviewadapterName.setText(Html.fromHtml(newStr2));
            } else {
                viewHolder.listviewadapterName.setText("");
            }
            if (CommonUtils.isNotEmpty(dbVedioBean.getCreationDate())) {
                // The creation date must be a decimal long string, or Long.parseLong throws
                // NumberFormatException.
                long updataTimeLong = Long.parseLong(dbVedioBean.getCreationDate());
                String updataTimeStr = CommonUtils.formateDateLongToday(updataTimeLong);
                viewHolder.updataTime.setText(updataTimeStr);
            } else {
                viewHolder.updataTime.setText("");
            }
        }
        return convertView;
    }

    /**
     * Walks the text from start, escaping the gap before each match and wrapping the escaped match
     * in a font tag. Example: text "x&ab", query "ab" finds idx 2, appends "x&amp;" and the tagged
     * "ab", sets start to 4, finds nothing more and appends the empty tail, giving "x&amp;<font
     * color='#95B2FD'>ab</font>". The query must be non-empty: indexOf("") returns start each time
     * and start never advances, so the loop would not end.
     */
    private static String highlight(String text, String query) {
        StringBuilder sb = new StringBuilder();
        int start = 0;
        int idx;
        while ((idx = text.indexOf(query, start)) >= 0) {
            sb.append(TextUtils.htmlEncode(text.substring(start, idx)))
                    .append("<font color=\'#95B2FD\'>").append(TextUtils.htmlEncode(query)).append("</font>");
            // Jumping past the whole match means matches never overlap: "aaa" with query "aa" tags
            // the first two characters and escapes the last "a".
            start = idx + query.length();
        }
        sb.append(TextUtils.htmlEncode(text.substring(start)));
        return sb.toString();
    }

     /**
      * Holds the row's views plus the scale type read from the layout.
      */
     final class ViewHolder {
        ImageView vedioIcon;
        ImageView.ScaleType defaultScaleType;
        TextView listviewadapterTime;
        TextView listviewadapterTitle;
        TextView listviewadapterName;
        TextView updataTime;
    }
}
