/*
 * Shows a one-column dialog for choosing one string from a list. The Builder only stores its
 * settings; create() reads them once into a NumberPicker inside an AlertDialog, so later setter
 * calls change nothing already built. The positive button sends the chosen string and index
 * through confirm(); the negative button and a cancel such as Back each call onCancel, which comes
 * only once since a button click dismisses rather than cancels.
 */
package com.rallevel.yzg.dailog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.List;

/**
 * 单列选择框（年限、比例、城市等）：从列表中选一项，确定时回调选中的文字和位置
 */
public class DataPickerDialogNew {

    public interface OnDataSelectedListener {
        void onDataSelected(String itemValue, int position);

        void onCancel();
    }

    public static class Builder {
        protected Context mContext;
        private int mSelection;
        private String mTitle;
        private List<String> mData;
        protected OnDataSelectedListener mListener;

        /**
         * @param selection 初始选中的位置，超出范围时取最近的一项
         */
        public Builder(Context context, int selection) {
            mContext = context;
            mSelection = selection;
        }

        public Builder setOnDataSelectedListener(OnDataSelectedListener listener) {
            mListener = listener;
            return this;
        }

        public Builder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public Builder setData(List<String> data) {
            mData = data;
            return this;
        }

        public Dialog create() {
            LinearLayout layout = new LinearLayout(mContext);
            layout.setOrientation(LinearLayout.VERTICAL);
            final NumberPicker picker = new NumberPicker(mContext);
            // Keeps the picker's inner text field from taking focus, so the value can only be
            // scrolled, not typed, and no keyboard opens.
            picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            // toArray copies the list, so changes to it after create() do not reach the dialog; a
            // null list is treated as empty.
            final String[] values = mData == null ? new String[0] : mData.toArray(new String[mData.size()]);
            if (values.length > 0) {
                picker.setMinValue(0);
                picker.setMaxValue(values.length - 1);
                picker.setDisplayedValues(values);
                picker.setWrapSelectorWheel(false);
                // Clamps the start position into range: with 5 items, 7 becomes min(7, 4) = 4 and
                // -2 becomes max(0, -2) = 0.
                picker.setValue(Math.max(0, Math.min(mSelection, values.length - 1)));
            }
            layout.addView(picker);
            // Runs after the picker is added, so anything a subclass adds sits below it.
            addExtraView(layout);
            AlertDialog dialog = new AlertDialog.Builder(mContext)
                    .setTitle(mTitle)
                    .setView(layout)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            int position = picker.getValue();
                            // With an empty list the picker has no displayed values, so null is
                            // passed and confirm() sends nothing.
                            confirm(values.length > 0 ? values[position] : null, position);
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (mListener != null) {
                                mListener.onCancel();
                            }
                        }
                    })
                    .create();
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (mListener != null) {
                        mListener.onCancel();
                    }
                }
            });
            return dialog;
        }

        /**
         * 选择框下方的附加输入，子类使用
         */
        protected void addExtraView(LinearLayout layout) {
        }

        /**
         * 点确定：列表为空时没有可选项，不回调
         */
        protected void confirm(String value, int position) {
            // A subclass overriding this takes over both checks: no listener, or a null string,
            // means no callback.
            if (mListener != null && value != null) {
                mListener.onDataSelected(value, position);
            }
        }
    }
}
