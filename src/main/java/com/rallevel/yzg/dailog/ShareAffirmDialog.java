package com.rallevel.yzg.dailog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.rallevel.assistproject.utils.CommonUtils;
import com.rallevel.yzg.R;

/**
 * A confirm dialog showing a name, a bracketed code, a "[链接]"-prefixed description and an optional
 * image. init must run first: it builds the dialog, shows it, fills and sizes it, then hides it.
 * show attaches the button listeners and displays it again. hide keeps the dialog for reuse, and
 * dismiss releases it.
 */
public class ShareAffirmDialog {
    private Dialog mDialog;
    private TextView mTvName;
    private TextView mTvCode;
    private TextView mTvDesc;
    private TextView mTvConfirm;
    private TextView mTvCancel;
    private ImageView mdescImg;

    /**
     * isQuanziShare decides whether back presses and outside touches close the dialog.
     */
    public void init(Context context, String name,String code,String desc, Bitmap bitmap,boolean isQuanziShare) {
        mDialog = new Dialog(context, R.style.MyDialog);
        mDialog.show();
        View view = View.inflate(context, R.layout.dialog_share_affirm_layout, null);
        mTvName = (TextView) view.findViewById(R.id.name_tv);
        mTvCode = (TextView) view.findViewById(R.id.code_tv);
        mTvDesc = (TextView) view.findViewById(R.id.desc_tv);
        // mTvConfirm is bound to R.id.cancle_tv and mTvCancel to R.id.confirm_tv, so the confirm
        // listener goes to the view with the cancle_tv id.
        mTvConfirm = (TextView) view.findViewById(R.id.cancle_tv);
        mTvCancel = (TextView) view.findViewById(R.id.confirm_tv);
        mdescImg = (ImageView) view.findViewById(R.id.desc_img);
        if (bitmap != null){
            mdescImg.setImageBitmap(bitmap);
            mdescImg.setVisibility(View.VISIBLE);
        }else {
            mdescImg.setVisibility(View.GONE);
        }

            // A null description hides the row; an empty one still shows "[链接]" on its own.
            if (desc != null){
                mTvDesc.setVisibility(View.VISIBLE);
                mTvDesc.setText("[链接]"+desc);
            }else {
                mTvDesc.setVisibility(View.GONE);
            }

        mTvName.setText(name);

        // When code is empty the view keeps whatever text the layout gives it.
        if (!TextUtils.isEmpty(code))
        mTvCode.setText("["+code+"]");
        mDialog.setCanceledOnTouchOutside(isQuanziShare);
        mDialog.setCancelable(isQuanziShare);
        WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
        // 73.3% of the screen width: for example, 1080 gives 791.
        params.width = (int) (CommonUtils.getScreenWidth(context) * 0.733);
        Window window = mDialog.getWindow();
        window.setContentView(view);
        window.setAttributes(params);
        // Hidden rather than dismissed, so show can display the same dialog later.
        mDialog.hide();
    }

    /**
     * A null listener is replaced by one that just hides the dialog.
     */
    public void show(View.OnClickListener confirmListener, View.OnClickListener cancelListener) {
        if (mDialog.isShowing()) {
            mDialog.hide();
        }

        if (mTvConfirm != null && confirmListener != null) {
            mTvConfirm.setOnClickListener(confirmListener);
        } else {
            mTvConfirm.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    hide();
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
        if (mTvCancel != null && cancelListener != null) {
            mTvCancel.setOnClickListener(cancelListener);
        } else {
            mTvCancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    hide();
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
        mDialog.show();
    }

    public void hide() {
        if (mDialog.isShowing()) {
            mDialog.hide();
        }
    }

    public void dismiss(){
        if (mDialog != null){
            mDialog.dismiss();
        }
    }

    /**
     * Hides the view held in mTvCancel (R.id.confirm_tv), leaving one button.
     */
    public void setForceUpdate() {
        mTvCancel.setVisibility(View.GONE);
    }


}
