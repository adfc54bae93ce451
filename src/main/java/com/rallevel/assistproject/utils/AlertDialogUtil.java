/*
 * Builds and shows dialogs from static helpers, most of which create an AlertDialog, show it, then
 * inflate a layout and set it as the window content. Most helpers store their dialog in the shared
 * static field dialog, which isShow reads and which the phone-call click handlers dismiss, so a
 * later helper call points those handlers at the newer dialog. The static list holds dialogs from
 * alertDialog, alertDialogWithClick, alertDialogWithClickCallBack, bottomChoiceDailog and
 * baiduSpeechDailog, and each of these dismisses and clears everything in it first, so only one of
 * them stays open at a time. The speech dialog keeps its own static fields so closeSpeechDailog
 * and setspeechTxt can reach it later.
 */
package com.rallevel.assistproject.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.rallevel.assistproject.BaseApplication;
import com.rallevel.assistproject.R;
import com.rallevel.assistproject.wiget.GifView;

import java.util.ArrayList;
import java.util.List;

/**
 * Instances keep a context and an inflater and act as an item-click listener, but every dialog
 * helper is static and takes its own context instead.
 */
@NBSInstrumented
public class AlertDialogUtil implements  AdapterView.OnItemClickListener {

    /**
     * Last dialog opened by most helpers; isShow and the phone-call click handlers read it at the
     * moment they run, not when their dialog was built.
     */
    private static AlertDialog dialog;
    private Context context;
    AlertDialog addMessageDialog;

    private LayoutInflater inflater = null;
    private View view = null;


    /**
     * Assigned only by baiduSpeechDailog, so closeSpeechDailog and setspeechTxt need that method
     * to have run first.
     */
    static AlertDialog baiduSpeechDailog;
    static View baiduSpeechDailoginflate;
    static TextView baiduspeechdailog_txt;




    /**
     * Builds the inflater from the given context once, for use by instance code.
     */
    public AlertDialogUtil(Context context) {
        this.context = context;
        inflater=LayoutInflater.from(context);

    }

    /**
     * Dialogs that the next list-clearing helper will dismiss; entries are added after show and
     * removed only by clearing the whole list.
     */
    public static List<AlertDialog> list=new ArrayList<>();
    /**
     * Shows a one-button message whose confirm button closes this dialog; when CommonUtils.isEmpty
     * reports the context empty, the application context from BaseApplication is used instead.
     */
    public static void alertDialog(Context context, String title) {
        Log.e("duihuakuang====>","");
        // Dismisses every tracked dialog before opening a new one; dismissing one that is already
        // closed does no harm.
        if(CommonUtils.isNotEmpty(list)&&list.size()>0){
            for (int i = 0; i <list.size() ; i++) {
                list.get(i).dismiss();
            }
            list.clear();
        }
        if (CommonUtils.isEmpty(context))
            context = BaseApplication.getContext();

        dialog = new AlertDialog.Builder(context).create();
        // Held in a final local so the confirm handler closes the dialog made here even if a later
        // call replaces the static field.
        final AlertDialog shownDialog = dialog;
        // 　　实例化对话框对象
        Window window = dialog.getWindow();
        // The dialog is shown before its content is set, because AlertDialog installs its own
        // layout when first shown; setting the view afterwards keeps the custom layout in place.
        dialog.show();

        View view = LayoutInflater.from(context).inflate(R.layout.loginerror_dailog_layout, null);
        TextView dialogTitle = (TextView) view.findViewById(R.id.txtDialogTitle);
        dialogTitle.setText(title);
        TextView dialogConfirm = (TextView) view.findViewById(R.id.txtDialogConfirm);
        dialogConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shownDialog.dismiss();
            }
        });
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        window.setAttributes(params);
        dialog.setCanceledOnTouchOutside(false); //点击外面，不关闭


        window.setContentView(view);
        // Registered so the next list-clearing helper can dismiss it.
        list.add(dialog);

    }
    /**
     * Replaces the static dialog field with a dialog showing the list layout as inflated; it is
     * not added to list, so the list-clearing helpers will not close it.
     */
    public static void listNoTitleDialog(final Context context, List<String> cityName) {
        dialog = new AlertDialog.Builder(context).create();
        // 　　实例化对话框对象
        Window window = dialog.getWindow();
        dialog.show();
        View view = LayoutInflater.from(context).inflate(R.layout.lisviewdailog_layout, null);

        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        window.setAttributes(params);
        dialog.setCanceledOnTouchOutside(false);
        window.setContentView(view);
    }

    /**
     * Shows the number as the message; confirm places a call or toasts on a blank number, then
     * dismisses. cancletrue decides whether the cancel button shows, and since it is unboxed it
     * must not be null.
     */
    public static void callphoneDialog(final Context context, final String phoneNum, Boolean cancletrue) {
        dialog = new AlertDialog.Builder(context).create();
        // 　　实例化对话框对象
        Window window = dialog.getWindow();
        dialog.show();
        View view = LayoutInflater.from(context).inflate(R.layout.loginerror_dailog_layout, null);
        TextView dialogTitle = (TextView) view.findViewById(R.id.txtDialogTitle);
        dialogTitle.setText(phoneNum);
        TextView dialogConfirm = (TextView) view.findViewById(R.id.txtDialogConfirm);
        dialogConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A number of only spaces counts as empty, e.g. " " trims to length 0 and gets the
                // toast instead of a call; a null phoneNum throws here.
                if (phoneNum.trim().length() != 0) {
                    // ACTION_CALL dials at once and needs the CALL_PHONE permission; the number is
                    // appended to the tel: scheme as given.
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
                            + phoneNum));
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "号码为空", Toast.LENGTH_SHORT).show();
                }
                // Dismisses whatever the static field holds when clicked, which is this dialog
                // unless another helper has run since.
                dialog.dismiss();
            }
        });
        View txtDialogView = view.findViewById(R.id.txtDialogview);
        txtDialogView.setVisibility(View.VISIBLE);

        TextView txtDialogCacle = (TextView) view.findViewById(R.id.txtDialogcancle);
        if (cancletrue) {
            txtDialogCacle.setVisibility(View.VISIBLE);
        } else {
            txtDialogCacle.setVisibility(View.GONE);
        }
        txtDialogCacle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                dialog.dismiss();
            }
        });

        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        window.setAttributes(params);
        dialog.setCanceledOnTouchOutside(false);
        window.setContentView(view);

    }

    /**
     * Shows a name over two numbers; tapping a number calls it, and confirm calls the first
     * number, each path toasting on a blank number and then dismissing the static dialog.
     */
    public static void calltwophoneDialog(final Context context, String name, final String phoneNum1, final String phoneNum2, Boolean cancletrue) {
        dialog = new AlertDialog.Builder(context).create();
        // 　　实例化对话框对象
        Window window = dialog.getWindow();
        dialog.show();
        View view = LayoutInflater.from(context).inflate(R.layout.twophone__dailog_layout, null);
        TextView dialogTitle = (TextView) view.findViewById(R.id.txtDialogTitle);
        dialogTitle.setText(name);
        TextView dialogTitle1 = (TextView) view.findViewById(R.id.txtDialogTitle1);
        dialogTitle1.setText(phoneNum1);
        dialogTitle1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (phoneNum1.trim().length() != 0) {
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
                            + phoneNum1));
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "号码为空", Toast.LENGTH_SHORT).show();
                }
                dialog.dismiss();
            }
        });
        TextView dialogTitle2 = (TextView) view.findViewById(R.id.txtDialogTitle2);
        dialogTitle2.setText(phoneNum2);
        dialogTitle2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (phoneNum2.trim().length() != 0) {
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
                            + phoneNum2));
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "号码为空", Toast.LENGTH_SHORT).show();
                }
                dialog.dismiss();
            }
        });
        TextView dialogConfirm = (TextView) view.findViewById(R.id.txtDialogConfirm);
        dialogConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirm repeats a tap on the first number, so phoneNum2 is reachable only by
                // tapping its own line.
                if (phoneNum1.trim().length() != 0) {
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
                            + phoneNum1));
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "号码为空", Toast.LENGTH_SHORT).show();
                }
                dialog.dismiss();
            }
        });
        View txtDialogView = view.findViewById(R.id.txtDialogview);
        txtDialogView.setVisibility(View.VISIBLE);

        TextView txtDialogCacle = (TextView) view.findViewById(R.id.txtDialogcancle);
        if (cancletrue) {
            txtDialogCacle.setVisibility(View.VISIBLE);
        } else {
            txtDialogCacle.setVisibility(View.GONE);
        }
        txtDialogCacle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                dialog.dismiss();
            }
        });

        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        window.setAttributes(params);
        dialog.setCanceledOnTouchOutside(false);
        window.setContentView(view);

    }

    /**
     * Shows only the two numbers, each calling its own number on tap; unlike the other call
     * dialogs, a touch outside closes this one.
     */
    public static void callphonedoubleDialog(final Context context, String name, final String phoneNum1, final String phoneNum2, Boolean cancletrue) {
        dialog = new AlertDialog.Builder(context).create();
        // 　　实例化对话框对象
        Window window = dialog.getWindow();
        dialog.show();
        View view = LayoutInflater.from(context).inflate(R.layout.doublephone_dailog_layout, null);


        TextView dialogTitle1 = (TextView) view.findViewById(R.id.txtDialogTitle1);
        dialogTitle1.setText(phoneNum1);

        TextView dialogTitle2 = (TextView) view.findViewById(R.id.txtDialogTitle2);
        dialogTitle2.setText(phoneNum2);

        dialogTitle1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (phoneNum1.trim().length() != 0) {
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
                            + phoneNum1));
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "号码为空", Toast.LENGTH_SHORT).show();
                }
                dialog.dismiss();
            }
        });

        dialogTitle2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (phoneNum2.trim().length() != 0) {
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
                            + phoneNum2));
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "号码为空", Toast.LENGTH_SHORT).show();
                }
                dialog.dismiss();
            }
        });

        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        window.setAttributes(params);
        dialog.setCanceledOnTouchOutside(true);
        window.setContentView(view);

    }

    /**
     * Same message dialog as alertDialog without the null-context fallback; with isFinish true the
     * confirm button also finishes the host, so context must then be an Activity because it is
     * cast on click.
     */
    public static void alertDialogWithClick(Context context, String title, final boolean isFinish) {
        if(CommonUtils.isNotEmpty(list)&&list.size()>0){
            for (int i = 0; i <list.size() ; i++) {
                list.get(i).dismiss();
            }
            list.clear();
        }
        dialog = new AlertDialog.Builder(context).create();
        final AlertDialog shownDialog = dialog;
        // 　　实例化对话框对象
        Window window = dialog.getWindow();
        dialog.show();
        View view = LayoutInflater.from(context).inflate(R.layout.loginerror_dailog_layout, null);
        TextView dialogTitle = (TextView) view.findViewById(R.id.txtDialogTitle);
        dialogTitle.setText(title);
        TextView dialogConfirm = (TextView) view.findViewById(R.id.txtDialogConfirm);
        dialogConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shownDialog.dismiss();
                if (isFinish)
                    if (CommonUtils.isNotEmpty((Activity) context))
                    ((Activity) context).finish();
            }
        });

        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        window.setAttributes(params);
        dialog.setCanceledOnTouchOutside(false);
        window.setContentView(view);
        list.add(dialog);
    }
    /**
     * Uses the layout with a cancel button; confirm dismisses, optionally finishes the activity,
     * then runs the listener, while cancel only dismisses. The listener therefore runs after
     * finish() has been requested.
     */
    public static void alertDialogWithClickCallBack(Context context, String title, final boolean isFinish,final OnSureButtonClickListener sureButtonClickListener) {
      if(CommonUtils.isNotEmpty(list)&&list.size()>0){
          for (int i = 0; i <list.size() ; i++) {
              list.get(i).dismiss();
          }
          list.clear();
      }
        dialog = new AlertDialog.Builder(context).create();
        final AlertDialog shownDialog = dialog;
        // 　　实例化对话框对象
        Window window = dialog.getWindow();
        dialog.show();
        View view = LayoutInflater.from(context).inflate(R.layout.loginerror_dailog_layout_withcancelbutton, null);
        TextView dialogTitle = (TextView) view.findViewById(R.id.txtDialogTitle);
        dialogTitle.setText(title);
        TextView dialogConfirm = (TextView) view.findViewById(R.id.txtDialogConfirm);
        dialogConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shownDialog.dismiss();
                if (isFinish)
                    if (CommonUtils.isNotEmpty((Activity) context))
                    ((Activity) context).finish();
                // A null listener is allowed and simply skipped.
                if(sureButtonClickListener!=null)
                    sureButtonClickListener.sureButtonClick();
            }
        });
        View txtDialogCancel=view.findViewById(R.id.txtDialogCancel);
        txtDialogCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shownDialog.dismiss();
            }
        });
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        window.setAttributes(params);
        dialog.setCanceledOnTouchOutside(false); //点击外面，不关闭


        window.setContentView(view);
        list.add(dialog);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);

        NBSEventTraceEngine.onItemClickExit();
    }

    /**
     * Reflects only the last dialog stored in the static field, so the speech dialog and the one
     * from bottomChannelIdDailog are not seen; false before any helper has run.
     */
    public static boolean isShow() {
        return dialog != null ? dialog.isShowing() : false;

    }
    /**
     * Docks the dialog to the bottom edge at full width; the gravity and size are set after show
     * so they apply to the window AlertDialog has set up, and a touch outside closes it.
     */
    public static void bottomChoiceDailog(final Context context) {
        if(CommonUtils.isNotEmpty(list)&&list.size()>0){
            for (int i = 0; i <list.size() ; i++) {
                list.get(i).dismiss();
            }
            list.clear();
        }
        dialog = new AlertDialog.Builder(context).create();
        Window window = dialog.getWindow();
        dialog.show();
        View view = LayoutInflater.from(context).inflate(R.layout.bottomchoide_dailog_layout, null);
        TextView dialogConfirm = (TextView) view.findViewById(R.id.txtDialogConfirm);

        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        window.setAttributes(params);
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.setCanceledOnTouchOutside(true);
        window.setContentView(view);
        list.add(dialog);

    }
    /**
     * Uses a plain Dialog with the action-sheet style, so content can be set before show; it lives
     * only in a local, so it is not tracked in list, not seen by isShow and not reachable from
     * this class afterwards.
     */
    public static void bottomChannelIdDailog(final Context context) {
        final Dialog dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        View view = LayoutInflater.from(context).inflate(R.layout.bottomchannelid_dailog_layout, null);
        dialog.setContentView(view);

        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        // With BOTTOM gravity, y is an offset from the bottom edge, lifting the sheet 20 pixels.
        lp.y = 20; //设置Y轴
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
        dialog.show();

    }

    /**
     * Clears tracked dialogs, then shows the listening dialog with an animated GIF; its text view
     * is kept static so callers can change the status with setspeechTxt and close it with
     * closeSpeechDailog. It leaves the shared dialog field alone, so isShow ignores it.
     */
    public static void baiduSpeechDailog(Context context){
        if(CommonUtils.isNotEmpty(list)&&list.size()>0){
            for (int i = 0; i <list.size() ; i++) {
                list.get(i).dismiss();
            }
            list.clear();
        }
        baiduSpeechDailog = new AlertDialog.Builder(context).create();
        Window window = baiduSpeechDailog.getWindow();
        baiduSpeechDailog.show();
        View view = LayoutInflater.from(context).inflate(R.layout.dailog_baiduspeech_layout, null);
        baiduspeechdailog_txt=(TextView)view.findViewById(R.id.baiduspeechdailog_txt);
        baiduspeechdailog_txt.setText("倾听中");

        GifView mGview=(GifView)view.findViewById(R.id.gifView);
        mGview.setMovieResource(R.drawable.baiduspeech_move);
        WindowManager.LayoutParams params = baiduSpeechDailog.getWindow().getAttributes();
        window.setAttributes(params);
        baiduSpeechDailog.setCanceledOnTouchOutside(false); //点击外面，不关闭

        window.setContentView(view);
        list.add(baiduSpeechDailog);
    }

    /**
     * Leaves an already closed dialog alone; the dialog stays in list until a list-clearing helper
     * runs.
     */
    public static void closeSpeechDailog(){
        if(baiduSpeechDailog.isShowing())
            baiduSpeechDailog.dismiss();
    }

    /**
     * Changes the status line of the most recent speech dialog only.
     */
    public static void setspeechTxt(){
        baiduspeechdailog_txt.setText("识别中");
    }
    /**
     * Callback run by alertDialogWithClickCallBack after its confirm button has dismissed the
     * dialog.
     */
    public interface OnSureButtonClickListener{
        void sureButtonClick();
    }
}
