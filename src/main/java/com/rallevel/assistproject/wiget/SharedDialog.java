/*
 * A bottom-sheet share dialog with four targets; each tap dismisses it and calls the matching
 * method on the registered listener. showDialog shows the window, inflates and binds the rows,
 * then attaches click handling. When sharing is disabled, the icons are swapped for alternate
 * drawables and no row gets a click listener, so taps on the rows do nothing and the dialog closes
 * only by back press or an outside tap.
 */
package com.rallevel.assistproject.wiget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.rallevel.assistproject.R;

/**
 * 分享的Dialog
 */

@NBSInstrumented
public class SharedDialog extends Dialog implements View.OnClickListener {
    private LinearLayout mLLSharedWXFriend, mLLSharedWXCircle, mLLSharedQQFriend, mLLSharedWeiBo;
    private ImageView mIvSharedWXFriend, mIvSharedWXCircle, mIvSharedQQFriend, mIvSharedWeiBo;

    private OnSharedOnclickListener mOnSharedOnclickListener;

    /**
     * Defaults to true; only the boolean constructor changes it.
     */
    private boolean mCanShared = true;

    public SharedDialog(Context context) {
        this(context, R.style.activity_dialog);
    }

    public SharedDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Goes through the themed constructor with the default style, then applies the flag.
     */
    public SharedDialog(Context context, boolean canShared) {
        this(context, R.style.activity_dialog);
        mCanShared = canShared;
    }

    public void showDialog() {
        show();

        initView();
        setListener();
    }

    /**
     * The window is made full width with content height and zero decor padding. Back and outside
     * taps cancel it.
     */
    private void initView() {
        Window win = getWindow();

        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);
        win.setWindowAnimations(R.style.dialogWindowAnim); // 添加动画
        setCancelable(true);//true为点击返回可以取消，false为点击返回键不能取消
        setCanceledOnTouchOutside(true);//点击Dialog外部消失

        setContentView(R.layout.dialog_shared);

        mLLSharedWXFriend = (LinearLayout) findViewById(R.id.LLSharedWXFriend);
        mLLSharedWXCircle = (LinearLayout) findViewById(R.id.LLSharedWXCircle);
        mLLSharedQQFriend = (LinearLayout) findViewById(R.id.LLSharedQQFriend);
        mLLSharedWeiBo = (LinearLayout) findViewById(R.id.LLSharedWeiBo);

        mIvSharedWXFriend = (ImageView) findViewById(R.id.ivSharedWXFriend);
        mIvSharedWXCircle = (ImageView) findViewById(R.id.ivSharedWXCircle);
        mIvSharedQQFriend = (ImageView) findViewById(R.id.ivSharedQQFriend);
        mIvSharedWeiBo = (ImageView) findViewById(R.id.ivSharedWeiBo);

        // In the disabled state the alternate drawables are set as backgrounds, not as image
        // sources.
        if (!mCanShared) {
            mIvSharedWXFriend.setBackgroundResource(R.drawable.icon_share_weixin_n);
            mIvSharedWXCircle.setBackgroundResource(R.drawable.icon_share_wechat_n);
            mIvSharedQQFriend.setBackgroundResource(R.drawable.icon_share_qq_n);
            mIvSharedWeiBo.setBackgroundResource(R.drawable.icon_share_weibo_n);
        }
    }

    /**
     * Listeners go on the row layouts, not the icons, so the whole row responds.
     */
    private void setListener() {
        if (mCanShared) {
            mLLSharedWXFriend.setOnClickListener(this);
            mLLSharedWXCircle.setOnClickListener(this);
            mLLSharedQQFriend.setOnClickListener(this);
            mLLSharedWeiBo.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // The dialog closes on every handled tap, whether or not a listener is set.
        dismiss();

        // Each branch ends the click trace, so enter and exit stay paired.
        if (mOnSharedOnclickListener == null) {
            NBSEventTraceEngine.onClickEventExit();
        } else {
            int vId = v.getId();

            if (R.id.LLSharedWXFriend == vId) {
                mOnSharedOnclickListener.sharedToWXFriend();
            } else if (R.id.LLSharedWXCircle == vId) {
                mOnSharedOnclickListener.sharedToWXCircle();
            } else if (R.id.LLSharedQQFriend == vId) {
                mOnSharedOnclickListener.sharedToQQFriend();
            } else if (R.id.LLSharedWeiBo == vId) {
                mOnSharedOnclickListener.sharedToWeiBo();
            }
            NBSEventTraceEngine.onClickEventExit();
        }
    }

    public void setOnSharedOnclickListener(OnSharedOnclickListener onSharedOnclickListener) {
        this.mOnSharedOnclickListener = onSharedOnclickListener;
    }

    public interface OnSharedOnclickListener {
        void sharedToWXFriend();

        void sharedToWXCircle();

        void sharedToQQFriend();

        void sharedToWeiBo();
    }
}
