/*
 * Builds a bottom sheet in code and shows it in a title-less Dialog stretched across the bottom of
 * the screen. The sheet is a white column with two option rows, a grey gap and a cancel row.
 * Callers attach click handlers through the setDialogTv methods and open or close the sheet with
 * showDialog and cancelDialog. Only the cancel row has a default action.
 */
package com.rallevel.assistproject.wiget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 底部弹出的选择框：拍照、从相册选择、取消
 */
public class TakePhotoDialog {

    private Dialog mDialog;
    private TextView mTvTakePhoto;
    private TextView mTvChooseImage;
    private TextView mTvCancel;

    public TakePhotoDialog(Context context) {
        mDialog = new Dialog(context);
        // Has to come before setContentView, which the order here keeps.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        mTvTakePhoto = addItem(context, root, "拍照");
        mTvChooseImage = addItem(context, root, "从相册选择");
        View gap = new View(context);
        gap.setBackgroundColor(Color.LTGRAY);
        root.addView(gap, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                (int) (6 * context.getResources().getDisplayMetrics().density)));
        mTvCancel = addItem(context, root, "取消");
        // 取消按钮默认关闭对话框
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelDialog();
            }
        });
        mDialog.setContentView(root);
        Window window = mDialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // Replaces the default window background so only the white column is drawn.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Set after setContentView so the window spans the full width and wraps the rows'
            // height.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    private TextView addItem(Context context, LinearLayout root, String text) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setTextColor(Color.BLACK);
        tv.setGravity(Gravity.CENTER);
        // 14dp of padding above and below each label; each row spans the full width.
        int padding = (int) (14 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(0, padding, 0, padding);
        root.addView(tv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return tv;
    }

    /**
     * These rows have no default handler, so the listener must call cancelDialog if the sheet
     * should close.
     */
    public void setDialogTvTakePhoto(View.OnClickListener listener) {
        mTvTakePhoto.setOnClickListener(listener);
    }

    public void setDialogTvChooseImage(View.OnClickListener listener) {
        mTvChooseImage.setOnClickListener(listener);
    }

    public void setDialogTvCancel(View.OnClickListener listener) {
        // Replaces the default handler set in the constructor. After this, the cancel row closes
        // the sheet only if the given listener calls cancelDialog.
        mTvCancel.setOnClickListener(listener);
    }

    public void showDialog() {
        mDialog.show();
    }

    public void cancelDialog() {
        mDialog.dismiss();
    }
}
