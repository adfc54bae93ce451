/*
 * Fills a grid of AddApplicationBean cells, each with a name, an icon taken from a fixed drawable
 * array and a check badge. A newly inflated cell first plays the open look: the add badge and an
 * icon fading to 35% alpha. Items whose isClick is set then get the badge and icon animated to
 * match isChiocetrue: true gives the plain check badge and a full-alpha icon, false the add badge
 * and a faded icon. The list passed to the constructor is stored as given, so changes to it appear
 * when the grid is next refreshed.
 */
package com.rallevel.yzg.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.BounceInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallevel.assistproject.utils.CommonUtils;
import com.rallevel.assistproject.utils.LogUtils;
import com.rallevel.yzg.R;
import com.rallevel.yzg.bean.AddApplicationBean;

import java.util.List;

public class AddAppGridViewAdapter extends BaseAdapter {

    private Context mContext;
    private List<AddApplicationBean> mData; //Bean列表
    private static final String TAG = "AddAppGridViewAdapter";
    /**
     * Passed as isOpen to both animation helpers: open means the add badge and a fading icon,
     * close means the check badge and a brightening icon.
     */
    private final boolean open = true; //开开关
    private final boolean close = false;//关开关
    /**
     * Indexed by list position, repeating from the start of the array for items past the
     * ninth.
     */
    int[] imgs = new int[]{R.drawable.icon_application_work_notice,
            R.drawable.icon_application_work_todo,
            R.drawable.message_logo,
            R.drawable.icon_application_work_todo,
            R.drawable.message_logo,
            R.drawable.message_logo,
            R.drawable.icon_application_work_todo,
            R.drawable.message_logo,
            R.drawable.icon_application_work_todo};



    public AddAppGridViewAdapter(Context mContext, List<AddApplicationBean> mDataBean) {
        this.mContext = mContext;
        this.mData = mDataBean;
    }

    @Override
    public int getCount() {
        // A null list gives an empty grid instead of an exception.
        return mData != null ? mData.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mData != null ? mData.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder mHolder;
        if (convertView == null) {
            //将xml中的布局加载到view中
            mHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.message_grid_item, null);
            mHolder.mTvDescribe = (TextView) convertView.findViewById(R.id.tvDescribe);
            mHolder.mIvIconOn = (ImageView) convertView.findViewById(R.id.ivIconOn);
            mHolder.mTvChoice = (TextView) convertView.findViewById(R.id.messagegrid_item_choiceimg);
            mHolder.mRlContainer = (RelativeLayout) convertView.findViewById(R.id.rlContainer);
            // Runs once for each inflated cell, so a new cell always starts with the open
            // animations unless the isClick block below replaces them.
            doChoiceAnim(mHolder.mTvChoice, open);
            doIconAnim(mHolder.mIvIconOn, open);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        //给GridItem赋值
        mHolder.mIvIconOn.setBackgroundResource(imgs[position % imgs.length]);
        if (CommonUtils.isNotEmpty(mData) && CommonUtils.isNotEmpty(mData.get(position).getName())) {
            mHolder.mTvDescribe.setText(mData.get(position).getName());
        }
        mHolder.mTvDescribe.setText(mData.get(position).getName());
        // Items with isClick false skip this block, so a recycled cell keeps whatever badge and
        // alpha it last showed.
        if (mData.get(position).isClick()) {
            if (mData.get(position).isChiocetrue()) {
                doChoiceAnim(mHolder.mTvChoice, close);
                doIconAnim(mHolder.mIvIconOn, close);
            } else {
                doChoiceAnim(mHolder.mTvChoice, open);
                doIconAnim(mHolder.mIvIconOn, open);
            }
        }
        return convertView;
    }

    class ViewHolder {
        TextView mTvDescribe;
        ImageView mIvIconOn;
        TextView mTvChoice;
        RelativeLayout mRlContainer;
    }

    /**
     * Sets the badge drawable for the state, then plays a 300 ms scale from 80% to 120% around the
     * view's centre. Without fillAfter, the view returns to its normal size when the animation
     * ends.
     */
    private void doChoiceAnim(View v, boolean isOpen) {
        v.setBackgroundDrawable(mContext.getResources().getDrawable(isOpen ? R.drawable.icon_check_add : R.drawable.icon_check));
        AnimationSet animationSets = new AnimationSet(true);
        ScaleAnimation scal = new ScaleAnimation(0.8f, 1.2f, 0.8f, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scal.setDuration(300);
        scal.setInterpolator(new BounceInterpolator());
        animationSets.addAnimation(scal);
        v.startAnimation(animationSets);
    }

    private void doIconAnim(View v, boolean isOpen) {
        LogUtils.d("AddAppGridViewAdapter", "flag = " + isOpen);
        AlphaAnimation animation;
        // Open fades from 1.0 to 0.35 and close from 0.35 to 1.0. setFillAfter keeps the final
        // alpha, which is how a faded icon stays faded after the animation.
        animation = new AlphaAnimation(isOpen ? 1.0f : 0.35f, isOpen ? 0.35f : 1.0f);
        animation.setDuration(300);
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

        });
        v.startAnimation(animation);
    }
}
