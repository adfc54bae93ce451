/*
 * Shows a confirmation dialog with confirm and cancel buttons, tracking it in a static list so a
 * later call closes dialogs opened by earlier calls. Each call builds an AlertDialog, shows it,
 * then installs an inflated layout as its window content and records it. Confirm dismisses,
 * optionally finishes the hosting Activity, then notifies the caller's listener; cancel only
 * dismisses. Click handlers are wrapped in the monitoring agent's trace hooks.
 */
package com.aliyun.demo.recorder.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.TextView;

import com.aliyun.demo.R;
import com.rallevel.assistproject.utils.CommonUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class AlertDialogUtil implements AdapterView.OnItemClickListener {
    private Context context;
    private LayoutInflater inflater = null;
    private View view = null;
    AlertDialog addMessageDialog;
/**
 * Shared across calls; both button handlers read it at click time, so they act on the dialog most
 * recently created here.
 */
private static AlertDialog dialog = null;
    /**
     * Public and static, so it holds dialogs from every instance and call; emptied whenever a new
     * dialog opens.
     */
    public static List<AlertDialog> list = new ArrayList<AlertDialog>();

    public AlertDialogUtil(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
    }


    /**
     *@param context
     * @param title
     * @param isFinish 是否用包含finish方法
     * @param sureButtonClickListener 点击按钮事件
     */
    public static void alertDialogWithClickCallBack(final Context context,
                                        String title,
                                        boolean isFinish,
                                        AlertDialogUtil.OnSureButtonClickListener sureButtonClickListener) {
            // Dismisses every previously shown dialog before the new one opens, then empties the
            // list so it only holds the dialog shown last.
            if (CommonUtils.isNotEmpty(list)&&list.size()>0) {
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).dismiss();
                }
                list.clear();
            }
            dialog = new AlertDialog.Builder(context).create();
            Window window = dialog.getWindow();
            // Shown first, with the inflated layout installed on its window afterwards.
            dialog.show();
            View view = LayoutInflater.from(context).inflate(
                    R.layout.loginerror_dailog_layout_withcancelbutton, null);
            ((TextView) view.findViewById(R.id.txtDialogTitle)).setText(title);
            TextView txtDialogConfirm = (TextView) view
                    .findViewById(R.id.txtDialogConfirm);
            txtDialogConfirm
                    .setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            NBSEventTraceEngine.onClickEventEnter(v, this);
                            dialog.dismiss();
                            // Finishing casts context to Activity, so with isFinish true the
                            // caller must pass an Activity context or the cast throws.
                            if (isFinish&&CommonUtils.isNotEmpty((Activity)context)) {
                                ((Activity) context).finish();
                            }
                            // The listener runs after dismissal and any finish, and may be null to
                            // skip notification.
                            if (sureButtonClickListener != null)
                                sureButtonClickListener.sureButtonClick();
                            NBSEventTraceEngine.onClickEventExit();
                        }
                    });
            // Cancel dismisses without calling the listener or finishing.
            view.findViewById(R.id.txtDialogCancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    dialog.dismiss();
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            // The window's own attributes are read and set back unchanged.
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            window.setAttributes(params);
            // Outside touches do not close the dialog.
            dialog.setCanceledOnTouchOutside(false);
            window.setContentView(view);
            // Recorded so the next call can dismiss it.
            list.add(dialog);
    }

    public interface OnSureButtonClickListener {
        void sureButtonClick();
    }


    /**
     * Item clicks only pass through the trace hooks; no other action is taken.
     */
    @Override
    public void onItemClick(AdapterView<?> parent,View view,int position,long id){
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        NBSEventTraceEngine.onItemClickExit();
    }

}
