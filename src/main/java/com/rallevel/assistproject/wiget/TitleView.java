/*
 * Builds a title bar by inflating a fixed layout with a left image-and-text button, a center
 * title, two right-hand items and a divider line, and fills them from XML attributes. Both
 * constructors read the attributes first and then inflate, because init applies the stored texts
 * and drawables, skipping empty texts and null drawables. MyViewHolder keeps the child views, and
 * the public setters change them directly. Each child's click handler looks up its listener field
 * at click time, so listeners can be set or replaced at any point, and a click with none set does
 * nothing.
 */
package com.rallevel.assistproject.wiget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.rallevel.assistproject.R;

/**
 * 封装标题栏
 *
 */
public class TitleView extends LinearLayout {

    /**
     * Inflated bar layout, added as a child that fills the width.
     */
    private View viewAppTitle;
    private MyViewHolder mViewHolder;
    /**
     * Texts and drawables read from XML; some setters below also update these fields along with
     * the views.
     */
    private String mLeftDesc;
    private String mCenterDesc;
    private String mRightDesc;
    private String mRight2Desc;
    private Drawable mLeftDrawable;
    private Drawable mRightDrawable;


    public String getmCenterDesc() {
        return mCenterDesc;
    }

    public void setmCenterDesc(String mCenterDesc) {
        this.mCenterDesc = mCenterDesc;
        // Sets the view text directly, so an empty title is applied here, unlike in init, which
        // skips empty values.
        mViewHolder.centView.setText(mCenterDesc);
    }

    public void setLeftViewDrawable(int resid) {
        mViewHolder.leftView.setImgResource(resid);
    }

    public void setmLeftDrawable(Drawable mLeftDrawable) {
        this.mLeftDrawable = mLeftDrawable;
        mViewHolder.leftView.setImgDrawable(mLeftDrawable);
    }

    public void setRightDrawable(int resid) {
        mViewHolder.llRight.setImgResource(resid);
    }

    public void setRightDesc(String desc) {
        this.mRightDesc = desc;
        mViewHolder.llRight.setText(mRightDesc);
    }

    public void setRightTxtColor(int color) {
        mViewHolder.llRight.setTextColor(color);
        // Enables the right button only when the color exactly equals the red color resource; any
        // other color, even a close shade, disables it, so color and clickability change together.
        if (color == getContext().getResources().getColor(R.color.red)) {
            mViewHolder.llRight.setEnabled(true);
        } else {
            mViewHolder.llRight.setEnabled(false);
        }

    }

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttrs(context, attrs);
        init();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public TitleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttrs(context, attrs);
        init();
    }

    private void readAttrs(Context context, AttributeSet attrs) {
        // Reads the TitleView styleable; attributes left out of the XML come back as null, which
        // init then skips.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TitleView);
        mLeftDesc = ta.getString(R.styleable.TitleView_leftDesc);
        mCenterDesc = ta.getString(R.styleable.TitleView_centerDesc);
        mRightDesc = ta.getString(R.styleable.TitleView_rightDesc);
        mRight2Desc = ta.getString(R.styleable.TitleView_right2Desc);
        mLeftDrawable = ta.getDrawable(R.styleable.TitleView_leftImage);
        mRightDrawable = ta.getDrawable(R.styleable.TitleView_rightImage);
        // Returns the TypedArray for reuse; it must not be read after this.
        ta.recycle();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Inflated without a parent, so the layout root's own layout params are dropped and the
        // explicit MATCH_PARENT width and WRAP_CONTENT height apply instead.
        viewAppTitle = inflater.inflate(R.layout.top, null);
        addView(viewAppTitle, layoutParams);
        // Lookups start at this view and search the whole inflated layout, so this must come after
        // addView.
        mViewHolder = new MyViewHolder(this);
        if (!TextUtils.isEmpty(mLeftDesc)) {
            mViewHolder.leftView.setText(mLeftDesc);
        }
        if (!TextUtils.isEmpty(mCenterDesc)) {
            mViewHolder.centView.setText(mCenterDesc);
        }
        if (!TextUtils.isEmpty(mRightDesc)) {
            mViewHolder.llRight.setText(mRightDesc);
        }
        if (!TextUtils.isEmpty(mRight2Desc)) {
            mViewHolder.llRight2.setText(mRight2Desc);
        }
        if (mLeftDrawable != null) {
            mViewHolder.leftView.setImgDrawable(mLeftDrawable);
        }
        if (mRightDrawable != null) {
            mViewHolder.llRight.setImgDrawable(mRightDrawable);
        }
        mViewHolder.leftView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each handler wraps its work in the trace engine's enter and exit calls.
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (mLeftViewListener != null) {
                    mLeftViewListener.onLeftViewonClick(v);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        mViewHolder.centView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (mCenterViewListener != null) {
                    mCenterViewListener.OnCenterViewClick(v);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        mViewHolder.llRight.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (mRightViewListener != null) {
                    mRightViewListener.OnRightViewonClick(v);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        mViewHolder.llRight2.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (mRight2ViewListener != null) {
                    mRight2ViewListener.OnRigh2tViewonClick(v);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    /**
     * Paints the same color on this view, the layout root and each of the four items, so none of
     * them shows its own background.
     */
    public void setBackgrount(int color) {
        this.setBackgroundColor(color);
        mViewHolder.root.setBackgroundColor(color);
        mViewHolder.leftView.setBackgroundColor(color);
        mViewHolder.centView.setBackgroundColor(color);
        mViewHolder.llRight.setBackgroundColor(color);
        mViewHolder.llRight2.setBackgroundColor(color);
    }

    public void setCenterTextColor(int color) {
        mViewHolder.centView.setTextColor(color);
    }

    public void setLineVisible(boolean isVisible) {
        // Hidden means GONE, so the divider also gives up its space.
        mViewHolder.line.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Takes a View visibility constant such as View.VISIBLE or View.GONE; the same holds for the
     * second right item below.
     */
    public void setRightViewVisiable(int visiable) {
        mViewHolder.llRight.setVisibility(visiable);
    }

    public void setRight2ViewVisiable(int visiable) {
        mViewHolder.llRight2.setVisibility(visiable);
    }

    /**
     * Looks up and holds the bar's child views once; the casts require the layout ids to belong to
     * these view types, or construction fails with a ClassCastException.
     */
    static class MyViewHolder {
        ImgTxtButton leftView;
        TextView centView;
        ImgTxtButton llRight;
        TextView llRight2;
        LinearLayout root;
        View line;

        public MyViewHolder(View view) {
            root = (LinearLayout) view.findViewById(R.id.ll_root);
            leftView = (ImgTxtButton) view.findViewById(R.id.view_left);
            centView = (TextView) view.findViewById(R.id.view_center);
            llRight = (ImgTxtButton) view.findViewById(R.id.view_right);
            llRight2 = (TextView) view.findViewById(R.id.view_right2);
            line = view.findViewById(R.id.line);
        }
    }

    /**
     * Optional click listeners, null until set; the handlers built in init read them at click
     * time.
     */
    private OnLeftViewListener mLeftViewListener;
    private OnCenterViewListener mCenterViewListener;
    private OnRightViewListener mRightViewListener;
    private OnRight2ViewListener mRight2ViewListener;

    public void setOnLeftViewListener(OnLeftViewListener listen) {
        this.mLeftViewListener = listen;
    }

    public void setOnCenterViewListener(OnCenterViewListener listen) {
        this.mCenterViewListener = listen;
    }

    public void setOnRightViewListener(OnRightViewListener listen) {
        this.mRightViewListener = listen;
    }

    public void setOnRight2ViewListener(OnRight2ViewListener listen) {
        this.mRight2ViewListener = listen;
    }

    public interface OnLeftViewListener {
        public void onLeftViewonClick(View v);
    }

    public interface OnCenterViewListener {
        public void OnCenterViewClick(View v);
    }

    public interface OnRightViewListener {
        public void OnRightViewonClick(View v);
    }

    public interface OnRight2ViewListener {
        public void OnRigh2tViewonClick(View v);
    }

}
