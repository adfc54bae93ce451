/*
 * Feeds a scrolling list of video cards, each with cover, title, duration, play count, comment and
 * like counts, creation time and a like icon. The host supplies data with setList and registers
 * one onRightItemClickListener. The four tap areas bound in getView call back with the row
 * position; the cover area and the comment area both go to onRightItemClick. Handlers are attached
 * again on every bind, so a recycled row reports its current position. An item that fails the
 * non-empty check, or whose isVisebleTag is true, has its content section hidden.
 */
package com.rallevel.yzg.adapter.mediaplayer;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.rallevel.assistproject.utils.CommonUtils;
import com.rallevel.assistproject.utils.DatePatternUtils;
import com.rallevel.assistproject.utils.ImageUtils;
import com.rallevel.assistproject.utils.TimeUtils;
import com.rallevel.yzg.R;
import com.rallevel.yzg.bean.meidiaplayer.DbVedioListBean;
import com.rallevel.yzg.utils.URLConstants;

import java.util.Date;
import java.util.List;

/**
 * Media Listview适配器
 */
public class MyMediasurfListViewAdapter extends BaseAdapter {

    /**
     * Null until setList is called, and getCount then reports zero rows.
     */
    List<DbVedioListBean> dbVedioListBeanList;
    /**
     * Shared field overwritten on every getView, so it holds the last bound bean, not any
     * particular row's bean.
     */
    DbVedioListBean dbVedioListBean = new DbVedioListBean();
    //判断所有的隐藏是否隐藏
    boolean visebleTag = false;
    /**
     * The Activity is the context used to inflate rows.
     */
    Activity context;

    public MyMediasurfListViewAdapter(Activity context) {
        this.context = context;
    }

    /**
     * Also resets visebleTag to false before the redraw.
     */
    public void setList(List<DbVedioListBean> dbVedioListBeanList) {
        this.dbVedioListBeanList = dbVedioListBeanList;
        this.visebleTag = false;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return CommonUtils.isNotEmpty(dbVedioListBeanList) ? dbVedioListBeanList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // getItem and getItemId carry no data; the listener callbacks supply positions instead.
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
            // Inflation and lookups run once per new row; recycled rows take their holder from the
            // tag.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_mymediasurflistview_adapter, null);
            viewHolder.vedioIcon = (ImageView) convertView.findViewById(R.id.squarefralistvieadapter_vedioicon);
            viewHolder.vedioTitle = (TextView) convertView.findViewById(R.id.squarefralistvieadapter_vedioname);
            viewHolder.vedioTime = (TextView) convertView.findViewById(R.id.squarefralistvieadapter_vediotime);
            viewHolder.vedioTimes = (TextView) convertView.findViewById(R.id.squarefralistvieadapter_vediotimes);
            viewHolder.discussNum = (TextView) convertView.findViewById(R.id.squarefralistvieadapter_discuss_num);
            viewHolder.likeImg = (ImageView) convertView.findViewById(R.id.squarefralistvieadapter_likeimg);
            viewHolder.likeImglay = (LinearLayout) convertView.findViewById(R.id.squarefralistvieadapter_praiselay);
            viewHolder.squarefralistvieadapter_lay = (LinearLayout) convertView.findViewById(R.id.squarefralistvieadapter_lay);
            viewHolder.updataTime = (TextView) convertView.findViewById(R.id.squarefralistvieadapter_data);
            viewHolder.leavemessagelay = (LinearLayout) convertView.findViewById(R.id.squarefralistvieadapter_leavemessagelay);
            viewHolder.likeCount = (TextView) convertView.findViewById(R.id.squarefralistvieadapter_likenum);
            viewHolder.squarefralistvieadapter_vedioiconrelay = (RelativeLayout) convertView.findViewById(R.id.squarefralistvieadapter_vedioiconrelay);
            viewHolder.shareIcon = (ImageView) convertView.findViewById(R.id.squarefralistvieadapter_shareicon);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The listeners below capture the final position, not this bean, so they stay correct
        // after the field is overwritten by later binds.
        dbVedioListBean = dbVedioListBeanList.get(position);
        // A new listener replaces the old one on each bind, so a recycled view never reports a
        // stale position.
        viewHolder.squarefralistvieadapter_vedioiconrelay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each handler brackets its body between the trace engine's enter and exit calls,
                // and reads mItemListener at tap time, so a listener set after binding still
                // receives taps.
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (mItemListener != null) {
                    mItemListener.onRightItemClick(v, position);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        viewHolder.shareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (mItemListener != null) {
                    // Taps on the share icon reach onRightShareClick.
                    mItemListener.onRightShareClick(v, position);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        viewHolder.likeImglay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (mItemListener != null) {
                    // Taps on the like area reach onRightLikeClick; this adapter does not change
                    // the icon or count itself.
                    mItemListener.onRightLikeClick(v, position);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        viewHolder.leavemessagelay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (mItemListener != null) {
                    // The comment area shares onRightItemClick with the cover, so the listener can
                    // tell them apart only by the view v.
                    mItemListener.onRightItemClick(v, position);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        // Rows whose bean is flagged by isVisebleTag go to the else branch and have their content
        // section hidden.
        if (CommonUtils.isNotEmpty(dbVedioListBean) && !dbVedioListBean.isVisebleTag()) {
            if (CommonUtils.isNotEmpty(dbVedioListBean.getCoverImg())) {
                ImageUtils.display(URLConstants.ALIURL + dbVedioListBean.getCoverImg(), viewHolder.vedioIcon, R.drawable.icon_pod_nothing);
            } else {
                // Passing null shows the placeholder, replacing a cover a recycled row may still
                // hold.
                ImageUtils.display(null, viewHolder.vedioIcon, R.drawable.icon_pod_nothing);
            }
            if (CommonUtils.isNotEmpty(dbVedioListBean.getTitle())) {
                viewHolder.vedioTitle.setText(dbVedioListBean.getTitle());
            } else {
                viewHolder.vedioTitle.setText("");
            }
            if (CommonUtils.isNotEmpty(dbVedioListBean.getDuration())) {
                // The duration is cast to int seconds before TimeUtils.secToTime formats it.
                int durationInt = (int) dbVedioListBean.getDuration();
                String durationstr = TimeUtils.secToTime(durationInt);
                viewHolder.vedioTime.setText(durationstr);
            }
            if (CommonUtils.isNotEmpty(dbVedioListBean.getVisitCount())) {
                // The count is followed by a fixed play-count suffix.
                viewHolder.vedioTimes.setText(dbVedioListBean.getVisitCount() + "次播放");
            }
            if (CommonUtils.isNotEmpty(dbVedioListBean.getCommentCount())) {
                viewHolder.discussNum.setText("" + dbVedioListBean.getCommentCount());
                // A count of zero shows as blank instead of "0"; for example 12 shows "12", 0
                // shows nothing.
                if (dbVedioListBean.getCommentCount() == 0) {
                    viewHolder.discussNum.setText("");
                }
            }
            if (CommonUtils.isNotEmpty(dbVedioListBean.getLikeCount())) {
                viewHolder.likeCount.setText("" + dbVedioListBean.getLikeCount());
                if (dbVedioListBean.getLikeCount() == 0) {
                    viewHolder.likeCount.setText("");
                }
            }
            if (CommonUtils.isNotEmpty(dbVedioListBean.getCreationDate())) {
                // The creation date must be a decimal long string of epoch milliseconds, since it
                // builds a Date; otherwise Long.parseLong throws NumberFormatException.
                long creaDataLong = Long.parseLong(dbVedioListBean.getCreationDate());
                String formatTime = DatePatternUtils.getFormatTodayTime(new Date(creaDataLong));
                viewHolder.updataTime.setText(formatTime);
            } else {
                viewHolder.updataTime.setText("");
            }
            // Only the exact string "0" selects icon_pod_like; any other value, null included,
            // selects icon_pod_like_down.
            if ("0".equals(dbVedioListBean.getIsLiked())) {
                viewHolder.likeImg.setBackgroundResource(R.drawable.icon_pod_like);
            } else {
                viewHolder.likeImg.setBackgroundResource(R.drawable.icon_pod_like_down);
            }
            if (visebleTag) {
                viewHolder.squarefralistvieadapter_lay.setVisibility(View.GONE);
            } else {
                viewHolder.squarefralistvieadapter_lay.setVisibility(View.VISIBLE);
            }
            viewHolder.squarefralistvieadapter_lay.setVisibility(View.VISIBLE);
        } else {
            // Hides the content section for rows that fail the check above.
            viewHolder.squarefralistvieadapter_lay.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Loads url into imageView with Glide: a half-resolution thumbnail first, no crossfade, and
     * icon_pod_nothing while loading.
     */
    public static void show(Context context, String url, ImageView imageView) {
        Glide.with(context)
                .load(url)
                .thumbnail(0.5f)
                .dontAnimate()
                .placeholder(R.drawable.icon_pod_nothing)
                .into(imageView);
    }
    /**
     * 右边item事件监听
     */
    private onRightItemClickListener mItemListener = null;

    /**
     * 自定义接口，用于回调按钮点击事件
     */
    public interface onRightItemClickListener {
        /**
         * Each index is the position that getView captured for the tapped row.
         */
        public void onRightItemClick(View v, int index);

        public void onRightLikeClick(View v, int index);

        public void onRightShareClick(View v, int index);
    }

    /**
     * Only one listener is held; a new call replaces it, and null stops all callbacks.
     */
    public void setOnRightItemClickListener(onRightItemClickListener listener) {
        mItemListener = listener;
    }

    /**
     * Caches the row's views so getView looks them up only once per inflated row.
     */
    public static final class ViewHolder {
        ImageView vedioIcon;
        TextView vedioTitle;
        LinearLayout leavemessagelay;
        TextView vedioTime;
        TextView vedioTimes;
        TextView discussNum;
        TextView likeCount;
        TextView updataTime;
        ImageView likeImg;
        ImageView shareIcon;
        LinearLayout squarefralistvieadapter_lay;
        LinearLayout likeImglay;
        RelativeLayout squarefralistvieadapter_vedioiconrelay;
    }
}
