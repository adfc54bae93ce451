/*
 * Shows a modal loading dialog built in code: a progress spinner over one line of text in a
 * translucent rounded box. createDialog builds that dialog, and LoadingDialogUtils also calls it
 * directly. The fragment wraps it and keeps the text view so setMsg can change the message after
 * creation. It shows and dismisses through transactions that tolerate state loss.
 */
package com.rallevel.assistproject.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 网络请求时的加载对话框
 */
public class LoadingFragment extends DialogFragment {

    private static final String DEFAULT_MSG = "加载中...";

    private String mMsg;
    /**
     * Set in onCreateDialog and null until then, so setMsg before showing only stores the text,
     * which onCreateDialog later passes to createDialog.
     */
    private TextView mTvMsg;

    public void setMsg(String msg) {
        mMsg = msg;
        if (mTvMsg != null) {
            mTvMsg.setText(msg == null || msg.length() == 0 ? DEFAULT_MSG : msg);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = createDialog(getActivity(), mMsg);
        // Found by the android.R.id.message id that createDialog gives the text view.
        mTvMsg = (TextView) dialog.findViewById(android.R.id.message);
        return dialog;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // 页面状态已保存时也能显示
        manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
    }

    @Override
    public void dismiss() {
        // 没有显示过（没有FragmentManager）时什么也不做
        if (getFragmentManager() != null) {
            dismissAllowingStateLoss();
        }
    }

    /**
     * 圆形进度加一行文字的对话框，点外面不关闭
     */
    public static Dialog createDialog(Context context, String msg) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // 20dp converted to pixels; at density 2.0 this is 40px, which gives a 20px corner radius
        // and a 20px gap above the text.
        int padding = (int) (20 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        GradientDrawable bg = new GradientDrawable();
        // Black with alpha 0xCC, about 80% opaque.
        bg.setColor(0xCC000000);
        bg.setCornerRadius(padding / 2);
        layout.setBackgroundDrawable(bg);
        layout.addView(new ProgressBar(context));
        TextView tvMsg = new TextView(context);
        tvMsg.setId(android.R.id.message);
        tvMsg.setTextColor(Color.WHITE);
        // A null or empty message falls back to the default text, the same rule setMsg applies.
        tvMsg.setText(msg == null || msg.length() == 0 ? DEFAULT_MSG : msg);
        tvMsg.setPadding(0, padding / 2, 0, 0);
        layout.addView(tvMsg);
        dialog.setContentView(layout);
        if (dialog.getWindow() != null) {
            // Clears the window's own background so only the rounded box is visible.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Only outside touches are ignored; the back key can still cancel the dialog.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
