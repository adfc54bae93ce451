/*
 * Shows a looping, auto-advancing carousel of banner items, with a row of indicator dots and a
 * caption above them, all built in code by init(). setUrls or setImages stores the data, then
 * initGallery builds the dots, selects position 1 and starts a Handler loop that moves the
 * selection every mAutoPalyTime ms. The list is used with a padding item at each end: when the
 * selection reaches position 0 or the last position, onItemSelected jumps to the matching inner
 * item, so positions 1 to mLength-2 are the real banners and dot i stands for position i+1.
 * Touching the gallery pauses advancing, and attaching to or detaching from the window restarts or
 * stops the loop.
 */
package com.rallevel.yzg.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rallevel.assistproject.utils.CommonUtils;
import com.rallevel.assistproject.utils.LogUtils;
import com.rallevel.assistproject.utils.TimeUtils;
import com.rallevel.yzg.R;
import com.rallevel.yzg.bean.meidiaplayer.DbVedioListBean;
import com.rallevel.yzg.utils.URLConstants;

import java.util.ArrayList;
import java.util.List;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

public class BannerGalleryView extends RelativeLayout {

    /**
     * 基本属性
     */
    private GalleryView mGallery;                //画廊
    /**
     * Layout params of the dot row, kept so init can add the centring rule after the row has been
     * attached.
     */
    private LayoutParams mPointRealContainerLp;  //点容器LayoutParams
    private LinearLayout mPointRealContainerLl;      //点容器

    /**
     * Local drawable ids, read by the adapter when isNetUrl is false.
     */
    private List<Integer> mImages;               //数据源,图片资源
    /**
     * Banner beans from setUrls; the adapter reads titles, durations, jump types and picture paths
     * from them.
     */
    private List<DbVedioListBean> mUrls;         //数据源,网络图片链接
    /**
     * Size of the list last set, padding items included; the wrap-around in onItemSelected and the
     * auto-play step both depend on it.
     */
    private int mLength;                         //数据源长度
    /**
     * Gallery position that auto-play advances from; onItemSelected keeps it in step with manual
     * swipes and jumps.
     */
    private int mCurrentPositon;                 //当前位置
    ImageAdapter adapter;                        //Gallery适配器
    private Context context;                     //上下文
    private TextView textView;                    //显示图片描述文本框
    List<DbVedioListBean> bannerBeanList;                   //存放标题和位置

    /**
     * 控制变量
     */
    private boolean isNetUrl = false;             //用来标识是否使用了网络图片
    /**
     * Cleared while a finger is down; the auto-play handler keeps rescheduling but does not
     * advance while this is false.
     */
    private boolean mAutoPlayAble = true;         //是否可以自动轮播
    /**
     * Guards startAutoPlay against queuing a second chain of delayed messages; cleared again in
     * onDetachedFromWindow.
     */
    private boolean mIsAutoPlaying = false;       //是否正在自动轮播
    /**
     * When true, no dots are built and auto-play is not started.
     */
    private boolean mIsOneImg = false;            //标记传入图片张数是否是一张

    /**
     * 可外部控制的一些属性
     */
    private ColorDrawable mPointContainerBackgroundDrawable; //点容器的颜色(默认透明色)
    private int mPointDrawableResId = R.drawable.d2;        //点的资源
    /**
     * Delay in ms between auto-play steps, also used as the delay before the first step.
     */
    private int mAutoPalyTime = 3000;                      //轮播间隔(默认3000ms)

    /**
     * Message code of the auto-play loop, so onDetachedFromWindow removes exactly these pending
     * messages.
     */
    private static final int WHAT_AUTO_PLAY = 1000;


    /**
     * Every constructor ends in the three-argument one, which calls init().
     */
    public BannerGalleryView(Context context) {
        this(context, null);
    }

    public BannerGalleryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerGalleryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /**
     * Builds the children in order: the gallery filling the width, a transparent strip pinned to
     * the bottom that holds the dot row, and a white, centred caption laid out above that strip.
     */
    private void init() {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();

        /**设置点容器的背景颜色(这里设置为透明色)*/
        mPointContainerBackgroundDrawable = new ColorDrawable(Color.parseColor("#00aaaaaa"));
        /**创建Gallery*/
        mGallery = new GalleryView(context);
        /**Gallery间隔最好做成图片的比率*/
        mGallery.setSpacing(-(int) (90 * dm.density));
        mGallery.setOnTouchListener(onTouchListener);
        /**添加Gallery*/
        addView(mGallery, new LayoutParams(MATCH_PARENT, WRAP_CONTENT));
        adapter = new ImageAdapter();
        mGallery.setAdapter(adapter);


        RelativeLayout pointContainerRl = new RelativeLayout(context);
        // The caption's ABOVE rule refers to this id, so the strip must carry it.
        pointContainerRl.setId(R.id.banner_title);
        // setBackground exists from API 16; older versions fall back to the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            pointContainerRl.setBackground(mPointContainerBackgroundDrawable);
        } else {
            pointContainerRl.setBackgroundDrawable(mPointContainerBackgroundDrawable);
        }
        pointContainerRl.setPadding(0, 10, 0, 10);

        LayoutParams pointContainerLp = new LayoutParams(MATCH_PARENT,
                WRAP_CONTENT);
        pointContainerLp.addRule(ALIGN_PARENT_BOTTOM);
        addView(pointContainerRl, pointContainerLp);

          /**创建点容器*/
        mPointRealContainerLl = new LinearLayout(context);
        mPointRealContainerLl.setOrientation(LinearLayout.HORIZONTAL);
        mPointRealContainerLp = new LayoutParams(WRAP_CONTENT,
                WRAP_CONTENT);
        pointContainerRl.addView(mPointRealContainerLl, mPointRealContainerLp);
        //创建文本框
        textView = new TextView(getContext());
        textView.setText("");
        textView.setTextSize(16);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER);

        layoutParams.bottomMargin = (5);
        layoutParams.addRule(RelativeLayout.ABOVE, R.id.banner_title);
        addView(textView, layoutParams);

        if (mPointRealContainerLl != null)
            mPointRealContainerLl.setVisibility(View.VISIBLE);
        //Center the points
        mPointRealContainerLp.addRule(CENTER_HORIZONTAL);
    }

    /**
     * 设置Item点击事件
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        // Positions passed to the listener count the leading padding item, so the first real
        // banner arrives as position 1.
        mGallery.setOnItemClickListener(onItemClickListener);
    }


    /**
     * 设置网络图片链接
     */
    public void setUrls(List<DbVedioListBean> list) {
        // An empty list returns early and leaves the previous data and dots in place.
        if (CommonUtils.isEmpty(list))
            return;
        bannerBeanList = list;
        mLength = list.size();
        //设置标志位
        isNetUrl = true;
        mUrls = new ArrayList<>();
        mUrls = list;
        // Reset so a longer list re-enables dots and auto-play after an earlier single-item list.
        mIsOneImg = false;

        if (mUrls.size() <= 1) {
            //如果只传入了一张图片,则不轮播,不显示点,表明该容器只作为一个简单的ImageView使用
            mIsOneImg = true;
        }
        initGallery();
    }


    /**
     * 设置本地图片资源
     */
    public void setImages(List<Integer> list) {

        // Null or empty input returns early without changing the current state.
        if (list == null || list.size() == 0)
            return;

        //设置标志位
        isNetUrl = false;
        mLength = list.size();
        // The caller's list is kept by reference, not copied.
        mImages = list;

        if (list.size() <= 1) {
            //如果只传入了一张图片,则不轮播,不显示点,表明该容器只作为一个简单的ImageView使用
            mIsOneImg = true;
        }
        initGallery();
    }

    /**
     * Dots are added before setSelection(1) so the selection callback can mark dot 0; position 1
     * is the first real banner after the leading padding item.
     */
    private void initGallery() {
        if (!mIsOneImg)
            addPoints();
        // setList only calls notifyDataSetChanged, so the gallery reloads from mUrls or mImages
        // through getCount and getView.
        adapter.setList(bannerBeanList);
        mGallery.setOnItemSelectedListener(mOnItemSelectedListener);
        mGallery.setSelection(1);
        if (!mIsOneImg)
            /**Start AutoPlay,only when mIsOneImg == false*/
            startAutoPlay();

    }

    /**
     * AdapterView.OnTouchListener
     */
    OnTouchListener onTouchListener = new OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // DOWN pauses auto-play; UP and CANCEL both resume it, so a cancelled gesture does not
            // leave the carousel paused.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    /**touch down ,cancle auto play */
                    mAutoPlayAble = false;
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    mAutoPlayAble = true;
                default:
                    break;
            }
            // Returning false leaves the event to the gallery, so dragging and flinging still
            // work.
            return false;
        }
    };

    /**
     * AdapterView.OnItemSelectedListener
     */
    AdapterView.OnItemSelectedListener mOnItemSelectedListener = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position,
                                   long id) {
            LogUtils.d("Tag", "position =" + position);
            // Wrap-around example with mLength 5 (padding, A, B, C, padding): reaching position 0
            // jumps to 3 (C) and reaching 4 jumps to 1 (A); the new selection then comes back
            // through this listener, which updates the dot and the scaling.
            if (position == 0) {
                /**如果滑动到了第一张,则切换至到倒数第二张*/
                mGallery.setSelection(mLength - 2);
                mCurrentPositon = mLength - 2;
                return;
            }
            if (position == mLength - 1) {
                /**如果滑动到了最后一张,则切换至第二张*/
                mGallery.setSelection(1);
                mCurrentPositon = 1;
            } else {
                mCurrentPositon = position;
                // Dot index is the position minus the leading padding item, so position 1 lights
                // dot 0.
                switchToPoint(position - 1);

                //设置放大缩小动画
                AnimatorSet animatorSet = new AnimatorSet();
                ObjectAnimator imgScaleUpYAnim = ObjectAnimator.ofFloat(view, "scaleY", 0.6f, 0.8f);
                imgScaleUpYAnim.setDuration(100);
                ObjectAnimator imgScaleUpXAnim = ObjectAnimator.ofFloat(view, "scaleX", 0.6f, 0.8f);
                imgScaleUpXAnim.setDuration(100);
                animatorSet.playTogether(imgScaleUpYAnim, imgScaleUpXAnim);
                animatorSet.start();

                for (int i = 0; i < parent.getChildCount(); i++) {
                    if (parent.getChildAt(i) != view) {
                        View view2 = parent.getChildAt(i);

                        ObjectAnimator imgScaleDownYAnim = ObjectAnimator.ofFloat(view2, "scaleY", 0.8f, 0.6f);
                        imgScaleDownYAnim.setDuration(100);
                        ObjectAnimator imgScaleDownXAnim = ObjectAnimator.ofFloat(view2, "scaleX", 0.8f, 0.6f);
                        imgScaleDownXAnim.setDuration(100);
                        animatorSet.playTogether(imgScaleDownXAnim, imgScaleDownYAnim);
                        animatorSet.start();
                    }

                }

            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    /**
     * Does nothing while a finger is down or while a loop is already queued; otherwise the first
     * step comes after mAutoPalyTime ms.
     */
    public void startAutoPlay() {
        if (!mAutoPlayAble || mIsAutoPlaying)
            return;
        mIsAutoPlaying = true;
        /**开始滚动,延时mAutoPalyTime毫秒*/
        mAutoPlayHandler.sendEmptyMessageDelayed(WHAT_AUTO_PLAY, mAutoPalyTime);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the loop stopped by onDetachedFromWindow, when data is set and mIsOneImg is
        // false.
        if (mLength > 0 && !mIsOneImg)
            startAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Pending steps are removed and the flag cleared so that a later attach starts one fresh
        // loop instead of a second one.
        mAutoPlayHandler.removeMessages(WHAT_AUTO_PLAY);
        mIsAutoPlaying = false;
        super.onDetachedFromWindow();
    }

    /**
     * Created with the no-argument constructor, so its messages run on the looper of the thread
     * that constructed the view.
     */
    private Handler mAutoPlayHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (!mAutoPlayAble) {
                /**
                 * 在手指触摸的情况下,停止播放
                 * 然后再次发消息延时mAutoPalyTime毫秒
                 */
                mAutoPlayHandler.sendEmptyMessageDelayed(WHAT_AUTO_PLAY, mAutoPalyTime);
                return;
            }
            /**切换到下一张*/
            if (mCurrentPositon < mLength - 1)
                mCurrentPositon++;
            else
                mCurrentPositon = 1;
            mGallery.setSelection(mCurrentPositon);
            /**再次发消息延时mAutoPalyTime毫秒*/
            mAutoPlayHandler.sendEmptyMessageDelayed(WHAT_AUTO_PLAY, mAutoPalyTime);
        }

        ;
    };


    /**
     * 添加点
     */
    private void addPoints() {
        /**移除所有点*/
        mPointRealContainerLl.removeAllViews();

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        /**设置每个点之间的间距*/
        lp.setMargins(10, 10, 10, 10);

        int length;
        // Counts the list currently in use; the two padding items get no dot, so 5 items give 3
        // dots.
        if (isNetUrl) {
            length = mUrls.size();
        } else {
            length = mImages.size();
        }

        /**添加点*/
        for (int i = 0; i < length - 2; i++) {
            ImageView point;
            point = new ImageView(getContext());
            point.setLayoutParams(lp);
            point.setImageResource(mPointDrawableResId);
            mPointRealContainerLl.addView(point);
        }
    }

    /**
     * 选择点
     */
    private void switchToPoint(int currentPoint) {
        // Leaves just the chosen dot enabled, so the dot drawable's enabled state marks the
        // current banner; currentPoint must be a valid dot index.
        for (int i = 0; i < mPointRealContainerLl.getChildCount(); i++) {
            mPointRealContainerLl.getChildAt(i).setEnabled(false);

        }
        mPointRealContainerLl.getChildAt(currentPoint).setEnabled(true);
    }

    /**
     * Builds gallery items from the outer view's lists; the three view fields point at the
     * children of the most recently inflated item.
     */
    private class ImageAdapter extends BaseAdapter {

        TextView bannerTitle, bannerTime;
        ImageView imageView;

        public void setList(List<DbVedioListBean> list) {

            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Images set through setImages are counted from their own list. With neither list the
            // Gallery shows nothing.
            if (!isNetUrl && CommonUtils.isNotEmpty(mImages)) {
                return mImages.size();
            } else if (CommonUtils.isNotEmpty(mUrls)) {
                LogUtils.d("mUrls", "mUrls===>" + mUrls.size());
                return mUrls.size();
            } else {
                return 0;
            }
        }

        @Override
        public Object getItem(int position) {
            // Items are identified by position alone; no bean is returned.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // New item views are inflated from item_bannergallery_layout, stretch the image to its
            // bounds and start at scale 0.6, the unselected size used by onItemSelected.
            if (convertView == null) {
                LogUtils.d("mUrls", "mUrls===>" + (mUrls == null ? 0 : mUrls.size()));
                convertView = View.inflate(context, R.layout.item_bannergallery_layout, null);
                imageView = (ImageView) convertView.findViewById(R.id.bannergallery_img);
                bannerTitle = (TextView) convertView.findViewById(R.id.bannergallery_title);
                bannerTime = (TextView) convertView.findViewById(R.id.bannergallery_time);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                convertView.setLayoutParams(new Gallery.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                convertView.setScaleX(0.6f);
                convertView.setScaleY(0.6f);

            }

            // When mUrls has data it drives the item: the title and duration are set only when
            // present, and the duration in seconds is formatted by TimeUtils.secToTime.
            if (CommonUtils.isNotEmpty(mUrls)) {
                DbVedioListBean dbVedioListBean = new DbVedioListBean();
                dbVedioListBean = mUrls.get(position);
                if (CommonUtils.isNotEmpty(dbVedioListBean)) {

                    if (CommonUtils.isNotEmpty(dbVedioListBean.getTitle()))
                        bannerTitle.setText(dbVedioListBean.getTitle());
                    if (CommonUtils.isNotEmpty(dbVedioListBean.getDuration())) {
                        int speakint = (int) dbVedioListBean.getDuration();
                        String speakstr = TimeUtils.secToTime(speakint);

                        bannerTime.setText(speakstr);
                    }
                    if (CommonUtils.isNotEmpty(dbVedioListBean.getJumpType())) {
                        //jumpType为1时不显示时长
                        if ("1".equals(dbVedioListBean.getJumpType())) {
                            bannerTime.setVisibility(GONE);
                        } else {
                            bannerTime.setVisibility(View.VISIBLE);
                        }
                    }

                    if (isNetUrl) {
                        // Network images load through Glide from URLConstants.ALIURL followed by
                        // the bean's picture path.
                        Glide.with(context).load(URLConstants.ALIURL + dbVedioListBean.getPicturePath()).into(imageView);
                    } else {
                        ((ImageView) convertView.findViewById(R.id.bannergallery_img)).setImageResource(mImages.get(position));
                    }

                }

            } else if (!isNetUrl && CommonUtils.isNotEmpty(mImages)) {
                ((ImageView) convertView.findViewById(R.id.bannergallery_img)).setImageResource(mImages.get(position));
            }

            return convertView;
        }

    }


}
