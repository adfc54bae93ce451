/*
 * Binds a list of video beans to a gallery-style widget, one inflated row per bean showing a cover
 * picture, a title and a formatted creation time. The constructor keeps the caller's list
 * reference itself rather than a copy, and the class offers no method to replace it. getView
 * reuses recycled rows through the ViewHolder stored in each view's tag and fills its three views
 * from the bean at that position.
 */
package com.rallevel.yzg.adapter.mediaplayer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallevel.assistproject.utils.CommonUtils;
import com.rallevel.assistproject.utils.ImageUtils;
import com.rallevel.assistproject.utils.LogUtils;
import com.rallevel.yzg.R;
import com.rallevel.yzg.bean.meidiaplayer.DbVedioListBean;
import com.rallevel.yzg.utils.URLConstants;

import java.util.ArrayList;
import java.util.List;

public class BannerGalleryAdapter extends BaseAdapter {

    /**
     * The empty list is only a starting value; the constructor overwrites it with its argument.
     */
    List<DbVedioListBean> bannerBeanList = new ArrayList<>();

    Context context;

    /**
     * The holder is kept in a field rather than a local, so it refers to whichever row getView
     * bound last.
     */
    ViewHolder viewHolder;

    public BannerGalleryAdapter(Context mcontext, List<DbVedioListBean> bannerBeanList) {
        // The list passed in must be non-null, because size() is called here before any emptiness
        // check.
        LogUtils.d("35", "URLConstants.ALIURL+dbVedioListBean.getPicturePath()==>" + URLConstants.ALIURL+bannerBeanList.size());
        context = mcontext;
        this.bannerBeanList = bannerBeanList;
    }

    @Override
    public int getCount() {
        // When the check fails the gallery shows no rows.
        return CommonUtils.isNotEmpty(bannerBeanList) ? bannerBeanList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position boxed as an Integer, not the bean, so callers needing the bean must
        // index the list themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflation and view lookups happen once per new row; a recycled row gets its holder back
        // from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_bannergallery_layout, null);
            viewHolder.bannerTitle = (TextView) convertView.findViewById(R.id.bannergallery_title);
            viewHolder.bannerImg = (ImageView) convertView.findViewById(R.id.bannergallery_img);
            viewHolder.bannerTime = (TextView) convertView.findViewById(R.id.bannergallery_time);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        DbVedioListBean dbVedioListBean = bannerBeanList.get(position);
        if (CommonUtils.isNotEmpty(dbVedioListBean)) {
            if (CommonUtils.isNotEmpty(dbVedioListBean.getPicturePath())) {
                LogUtils.d("","dbVedioListBean.getPicturePath()==>" + dbVedioListBean.getPicturePath());
                ImageUtils.display(URLConstants.ALIURL+dbVedioListBean.getPicturePath(),viewHolder.bannerImg, R.drawable.shape_circle_grey);
            } else {
                // Passing null still calls display, so the grey placeholder replaces any picture a
                // recycled row still shows.
                ImageUtils.display(null, viewHolder.bannerImg, R.drawable.shape_circle_grey);
            }
            if (CommonUtils.isNotEmpty(dbVedioListBean.getTitle())) {
                viewHolder.bannerTitle.setText(dbVedioListBean.getTitle());
            } else {
                // Cleared explicitly so a recycled row does not keep another item's title.
                viewHolder.bannerTitle.setText("");
            }
            if (CommonUtils.isNotEmpty(dbVedioListBean.getCreationDate())) {
                // The creation date must be a decimal long string, or Long.parseLong throws
                // NumberFormatException.
                viewHolder.bannerTime.setText(CommonUtils.formateDateLongTosenmin(Long.parseLong(dbVedioListBean.getCreationDate())));
            } else {
                viewHolder.bannerTime.setText("");
            }
        }
        return convertView;
    }

    private class ViewHolder {
        TextView bannerTitle;
        ImageView bannerImg;
        TextView bannerTime;
    }
}
