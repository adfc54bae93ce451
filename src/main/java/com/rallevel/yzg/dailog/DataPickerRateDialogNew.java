/*
 * Adds a free-text rate box below the inherited list picker. On confirm, any non-blank typed text
 * wins over the list choice and is reported with the fixed custom position; otherwise the parent's
 * own confirm runs with the list selection.
 */
package com.rallevel.yzg.dailog;

import android.content.Context;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * 利率选择框：可从列表选，也可手动输入利率。
 * 手动输入时回调的位置为 {@link #CUSTOM_POSITION}，值为输入的数字（不带%）
 */
public class DataPickerRateDialogNew {
    public static final int CUSTOM_POSITION = 999;

    /**
     * Adds no methods, so any implementation is also a parent-dialog listener and can be stored in
     * the inherited mListener.
     */
    public interface OnDataSelectedListener extends DataPickerDialogNew.OnDataSelectedListener {
    }

    public static class Builder extends DataPickerDialogNew.Builder {
        private EditText mRateInput;

        public Builder(Context context, int selection) {
            super(context, selection);
        }

        public Builder setOnDataSelectedListener(OnDataSelectedListener listener) {
            mListener = listener;
            return this;
        }

        @Override
        protected void addExtraView(LinearLayout layout) {
            mRateInput = new EditText(mContext);
            mRateInput.setHint("或输入利率（%）");
            mRateInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            layout.addView(mRateInput);
        }

        @Override
        protected void confirm(String value, int position) {
            // Trimming first means a box holding only spaces falls back to the list. For example,
            // "3.85" is sent as-is with position 999, while "  " goes to super.confirm.
            String input = mRateInput.getText().toString().trim();
            if (input.length() > 0) {
                if (mListener != null) {
                    mListener.onDataSelected(input, CUSTOM_POSITION);
                }
            } else {
                super.confirm(value, position);
            }
        }
    }
}
