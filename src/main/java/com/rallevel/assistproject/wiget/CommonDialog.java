/*
 * Builds a confirmation dialog in code and wires its buttons. init must run before show, because
 * show sets listeners on the buttons that init creates. Each init builds a new Dialog and new
 * views. The layout is a white card with rounded corners holding an optional title, the message, a
 * one-pixel separator and a row of equal-width buttons.
 */
package com.rallevel.assistproject.wiget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 通用的确认对话框：标题（可为空）、内容、取消按钮（为null时不显示）、确定按钮
 */
public class CommonDialog {

    private Dialog mDialog;
    private TextView mTvCancel;
    private TextView mTvOk;

    /**
     * @param title      标题，null或空串时不显示
     * @param msg        内容
     * @param cancelText 取消按钮文字，null时只有确定按钮
     * @param okText     确定按钮文字
     * @param cancelable 返回键和点击外部能否关闭
     */
    public void init(Context context, String title, String msg, String cancelText, String okText, boolean cancelable) {
        float density = context.getResources().getDisplayMetrics().density;
        // Sizes in dp are scaled by density, e.g. 16 dp is 48 px at density 3.
        int padding = (int) (16 * density);
        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setCancelable(cancelable);
        mDialog.setCanceledOnTouchOutside(cancelable);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(8 * density);
        root.setBackgroundDrawable(bg);

        if (title != null && title.length() > 0) {
            TextView tvTitle = newText(context, title, 18, Color.BLACK, padding);
            // No bottom padding on the title, so the message's top padding alone spaces the two.
            tvTitle.setPadding(padding, padding, padding, 0);
            root.addView(tvTitle);
        }
        root.addView(newText(context, msg, 16, Color.DKGRAY, padding));

        View line = new View(context);
        line.setBackgroundColor(Color.LTGRAY);
        // Height 1 is in pixels, not dp, so the line stays one pixel on every screen.
        root.addView(line, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));

        LinearLayout buttons = new LinearLayout(context);
        // Zero width with weight 1 splits the row evenly between the buttons; both share this one
        // params object.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        if (cancelText != null) {
            mTvCancel = newText(context, cancelText, 16, Color.GRAY, padding);
            buttons.addView(mTvCancel, lp);
            View divider = new View(context);
            divider.setBackgroundColor(Color.LTGRAY);
            buttons.addView(divider, new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT));
        } else {
            // Cleared so that show wires no cancel button left from an earlier init.
            mTvCancel = null;
        }
        mTvOk = newText(context, okText, 16, Color.RED, padding);
        buttons.addView(mTvOk, lp);
        root.addView(buttons);
        mDialog.setContentView(root);
    }

    /**
     * Makes the title, the message and each button: centred text with the given sp size, colour
     * and equal padding on all sides.
     */
    private TextView newText(Context context, String text, int sp, int color, int padding) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setTextColor(color);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(padding, padding, padding, padding);
        return tv;
    }

    /**
     * 显示对话框。确定按钮回调okListener（由调用方关闭对话框）；取消按钮回调cancelListener，为null时直接关闭
     */
    public void show(View.OnClickListener okListener, final View.OnClickListener cancelListener) {
        mTvOk.setOnClickListener(okListener);
        if (mTvCancel != null) {
            mTvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cancelListener != null) {
                        cancelListener.onClick(v);
                    } else {
                        dismiss();
                    }
                }
            });
        }
        mDialog.show();
    }

    public void dismiss() {
        // Does nothing before init or when the dialog is already hidden, so it can be called more
        // than once.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
