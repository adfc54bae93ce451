/*
 * Feeds a list of shared videos. setList keeps the caller's list by reference, getCount reports
 * its size, and getView binds one row's cover, title, duration, play count, uploader, comment and
 * like counts, and like state. Five tappable areas in each row forward a tap with the row position
 * to the single onRightItemClickListener set through setOnRightItemClickListener. That listener is
 * read when the tap happens, so it may be set before or after the list. The dbVedioListBean field
 * is overwritten with the current row on every getView call instead of being held per row.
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
import com.rallevel.assistproject.utils.ImageUtils;
import com.rallevel.assistproject.utils.TimeUtils;
import com.rallevel.assistproject.wiget.CircleImageView;
import com.rallevel.yzg.R;
import com.rallevel.yzg.bean.meidiaplayer.DbVedioListBean;
import com.rallevel.yzg.utils.URLConstants;

import java.util.List;

public class SquarefragListViewAdapter extends BaseAdapter {
    Activity context;
    List<DbVedioListBean> dbVedioListBeanList;
    /**
     * Holds only the bean of the row most recently bound in getView. The click listeners use the
     * captured position, not this field.
     */
    DbVedioListBean dbVedioListBean = new DbVedioListBean();

    public SquarefragListViewAdapter(Activity context) {
        this.context = context;
    }

    public void setList(List<DbVedioListBean> list) {
        // The list is kept by reference, not copied, so changes made to it by the caller appear on
        // the next redraw after notifyDataSetChanged.
        this.dbVedioListBeanList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // getView is asked only for positions below this count, so dbVedioListBeanList.get is not
        // reached while this returns 0.
        return CommonUtils.isNotEmpty(dbVedioListBeanList) ? dbVedioListBeanList.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // The row layout is inflated and its thirteen child views are looked up once per new view.
        // The holder then rides in the tag so recycled views skip the findViewById calls.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_squarefralistviewadapter_layout, null);

            viewHolder.vedioIcon = (ImageView) view.findViewById(R.id.squarefralistvieadapter_vedioicon);
            viewHolder.vedioTitle = (TextView) view.findViewById(R.id.squarefralistvieadapter_vedioname);
            viewHolder.vedioTime = (TextView) view.findViewById(R.id.squarefralistvieadapter_vediotime);
            viewHolder.vedioTimes = (TextView) view.findViewById(R.id.squarefralistvieadapter_vediotimes);
            viewHolder.vedioSharemembericon = (CircleImageView) view.findViewById(R.id.squarefralistvieadapter_headimg);
            viewHolder.userName = (TextView) view.findViewById(R.id.squarefralistvieadapter_name);
            viewHolder.discussNum = (TextView) view.findViewById(R.id.squarefralistvieadapter_discuss_num);
            viewHolder.likeImg = (ImageView) view.findViewById(R.id.squarefralistvieadapter_likeimg);
            viewHolder.likeImglay = (RelativeLayout) view.findViewById(R.id.squarefralistvieadapter_vedioiconrelay);//视频列表icon的relay
            viewHolder.likeCount = (TextView) view.findViewById(R.id.squarefralistvieadapter_likenum);
            viewHolder.userInfoRelay = (RelativeLayout) view.findViewById(R.id.squarefralistvieadapter_userinfo_relay);//跳转到个人空间界面的按钮
            viewHolder.shareIcon = (ImageView) view.findViewById(R.id.squarefralistvieadapter_shareicon);
            viewHolder.leavemessagelay = (LinearLayout) view.findViewById(R.id.squarefralistvieadapter_leavemessagelay);//显示留言的行

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Binding runs on every call, including for recycled views, so the listeners and fields
        // below overwrite whatever the view showed for its previous row.
        dbVedioListBean = dbVedioListBeanList.get(position);
        // A new listener is attached on every bind with the final position captured, so a recycled
        // view reports the row it now shows. The cover area and the message row both go to
        // onVideoItemClick, while the user area, share icon and like icon each have their own
        // callback.
        viewHolder.likeImglay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each click body sits between NBSEventTraceEngine enter and exit calls. A new
                // click handler added here should keep that pair around its work.
                NBSEventTraceEngine.onClickEventEnter(view, this);
                if (mItemListener != null) {
                    mItemListener.onVideoItemClick(view, position);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        //留言行点击
        viewHolder.leavemessagelay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                if (mItemListener != null) {
                    mItemListener.onVideoItemClick(view, position);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        //用户个人空间按钮
        viewHolder.userInfoRelay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                if (mItemListener != null) {
                    mItemListener.onRightItemClick(view, position);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        //分享按钮
        viewHolder.shareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                if (mItemListener != null) {
                    mItemListener.onRightShareClick(view, position);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        //点赞
        viewHolder.likeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                if (mItemListener != null) {
                    mItemListener.onRightLikeClick(view, position);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        if (CommonUtils.isNotEmpty(dbVedioListBean)) {
            //cover
            if (CommonUtils.isNotEmpty(dbVedioListBean.getCoverImg())) {
                // The cover path is joined to URLConstants.ALIURL, while the user photo below is
                // passed as given. With no cover, null is passed so only the icon_pod_nothing
                // drawable shows.
                ImageUtils.display(URLConstants.ALIURL + dbVedioListBean.getCoverImg(),
                        viewHolder.vedioIcon, R.drawable.icon_pod_nothing);
            } else {
                ImageUtils.display(null, viewHolder.vedioIcon, R.drawable.icon_pod_nothing);
            }
            //title
            if (CommonUtils.isNotEmpty(dbVedioListBean.getTitle())) {
                viewHolder.vedioTitle.setText(dbVedioListBean.getTitle());
            } else {
                viewHolder.vedioTitle.setText("");
            }

            //Duration
            if (CommonUtils.isNotEmpty(dbVedioListBean.getDuration())) {
                // The (int) cast narrows whatever numeric type getDuration returns before
                // TimeUtils.secToTime turns it into the displayed string.
                int durationInt = (int) dbVedioListBean.getDuration();
                String durationstr = TimeUtils.secToTime(durationInt);
                viewHolder.vedioTime.setText(durationstr);
            }

            //VisitCount
            if (CommonUtils.isNotEmpty(dbVedioListBean.getVisitCount())) {
                // The play count is shown as the number followed by 次播放; a count of 120 becomes
                // 120次播放.
                viewHolder.vedioTimes.setText(dbVedioListBean.getVisitCount()+"次播放");
            }

            //UserName
            if (CommonUtils.isNotEmpty(dbVedioListBean.getUserName())) {
                viewHolder.userName.setText(dbVedioListBean.getUserName());
            } else {
                viewHolder.userName.setText("");
            }

            //userphoto
            if (CommonUtils.isNotEmpty(dbVedioListBean.getUserPhoto())) {
                ImageUtils.display( dbVedioListBean.getUserPhoto(), viewHolder.vedioSharemembericon, R.drawable.contact_headimg);
            } else {
                //没有头像，显示默认图
                ImageUtils.display(null, viewHolder.vedioSharemembericon, R.drawable.contact_headimg);
            }

            //discussNum
            if (CommonUtils.isNotEmpty(dbVedioListBean.getCommentCount())) {
                // The count is written first and then blanked when it is zero, so 0 shows nothing
                // and 7 shows 7.
                viewHolder.discussNum.setText(""+dbVedioListBean.getCommentCount());
                //如果条数为0，显示空
                if (dbVedioListBean.getCommentCount() == 0) {
                    viewHolder.discussNum.setText("");
                }
            }

            //likeCount
            if (CommonUtils.isNotEmpty(dbVedioListBean.getLikeCount())) {
                // Same rule as the comment count: a like count of 0 shows an empty label, and any
                // other number shows as text.
                viewHolder.likeCount.setText(""+dbVedioListBean.getLikeCount());
                //如果条数为0，显示空
                if (dbVedioListBean.getLikeCount() == 0) {
                    viewHolder.likeCount.setText("");
                }
            }

            //判断点赞状态
            if ("0".equals(dbVedioListBean.getIsLiked())) {
                // Only the exact string "0" reaches this branch. Any other value, null included,
                // takes the else branch and gets icon_pod_like_down. Both icons are set as the
                // background, not as the image source.
                viewHolder.likeImg.setBackgroundResource(R.drawable.icon_pod_like);
            } else {
                viewHolder.likeImg.setBackgroundResource(R.drawable.icon_pod_like_down);
            }

        }
        return view;
    }

    static final class ViewHolder {
        ImageView vedioIcon;
        TextView vedioTitle;
        //时间
        TextView vedioTime;
        //播放次数
        TextView vedioTimes;
        CircleImageView vedioSharemembericon;
        TextView userName;
        TextView discussNum;//评论
        ImageView likeImg;//点赞的按钮
        RelativeLayout likeImglay;// 视频列表icon的relay
        TextView likeCount;//点赞的数量
        RelativeLayout userInfoRelay;//用户个人空间按钮
        ImageView shareIcon;//分享按钮
        LinearLayout leavemessagelay;//显示评论的行
    }

    /**
     * Loads url into imageView through Glide. It requests a thumbnail at half size first, turns
     * off the transition animation and shows icon_pod_nothing while loading. It is static and does
     * not touch the adapter's rows or fields.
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
     * Stays null until setOnRightItemClickListener is called. Every click handler checks it first,
     * so taps made before then are dropped.
     */
    private onRightItemClickListener mItemListener = null;

    //UI 回调
    public interface onRightItemClickListener {
        //视频点击
        void onVideoItemClick(View v, int position);
        //Right view
        void onRightItemClick(View v, int position);
        //Right like
        void onRightLikeClick(View v, int position);
        //Right share
        void onRightShareClick(View v, int position);
    }

    /**
     * 设置右侧菜单监听
     */
    public void setOnRightItemClickListener(onRightItemClickListener listener) {
        // Replaces any earlier listener. Passing null stops taps from being forwarded, because
        // each handler checks for null.
        mItemListener = listener;
    }
}
