/*
 * Shows a bottom-anchored channel picker: a grid of the given channel beans, where tapping a cell
 * highlights it through the adapter and stores its index in a static field, and the confirm button
 * hands the bean at that index to the caller's listener and closes the dialog. Cancel closes the
 * dialog without a callback. Each call builds a new dialog and resets the stored index to 0, so
 * confirming without a tap returns the first channel. The tap and button handlers are wrapped in
 * trace-engine enter and exit calls.
 */
package com.aliyun.demo.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.rallevel.yzg.adapter.mediaplayer.ChannelGridViewAdapter;
import com.rallevel.yzg.bean.meidiaplayer.Channelsbean;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.rallevel.assistproject.R;

import java.util.ArrayList;
import java.util.List;

public class ChaannelBottomDailog {
    private static AlertDialog dialog;
    public static List<AlertDialog> list = new ArrayList();
    private LayoutInflater inflater = null;
    private Context context;
    /**
     * Index of the highlighted channel. Grid taps write it and the confirm button reads it.
     * Because it is static, every open picker shares it, and each new call resets it to 0.
     */
    static int selectpostion;


    public ChaannelBottomDailog(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }


    /**
     * Expects a non-empty list. Confirm reads index selectpostion, which is 0 until a tap, so with
     * an empty list get(0) throws IndexOutOfBoundsException. If the listener is null, confirm does
     * nothing and the dialog stays open until cancel.
     */
    public static void bottomChannelIdDailog(Context context, final List<Channelsbean> channelsbeanList, OnSureButtonClickListener sureButtonClickListener) {
        final Dialog dialog1 = new Dialog(context, R.style.ActionSheetDialogStyle);
        // Reset here so a new dialog does not start from the index picked in an earlier one.
        selectpostion = 0;
        View inflate = LayoutInflater.from(context).inflate(com.aliyun.demo.editor.R.layout.bottomchannelid_dailog_layout, null);
        GridView gridView = (GridView) inflate.findViewById(com.aliyun.demo.editor.R.id.bottomchannelid_gridview);

        final ChannelGridViewAdapter channelGridViewAdapter = new ChannelGridViewAdapter(context, channelsbeanList);


        TextView cancelBt = (TextView) inflate.findViewById(com.aliyun.demo.editor.R.id.channelid_cancel);
        TextView sureBt = (TextView) inflate.findViewById(com.aliyun.demo.editor.R.id.channelid_sure);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                Log.e("position()", "channelsbean.position()==>"+position);
                Channelsbean channelsbean = channelsbeanList.get(position);
                // The adapter records the position, and the notify makes the grid redraw so the
                // highlight moves. For example, tapping the third cell stores 2, and confirm then
                // passes channelsbeanList.get(2).
                channelGridViewAdapter.setSeclection(position);
                channelGridViewAdapter.notifyDataSetChanged();
                selectpostion = position;
                NBSEventTraceEngine.onItemClickExit();
            }

        });
        cancelBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                dialog1.dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        sureBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // The dismiss is inside the null check, so the dialog closes only after a listener
                // has received the chosen bean.
                if (sureButtonClickListener != null) {
                    sureButtonClickListener.sureButtonClick(channelsbeanList.get(selectpostion));
                    dialog1.dismiss();
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        gridView.setAdapter(channelGridViewAdapter);
        dialog1.setContentView(inflate);
        Window dialogWindow = dialog1.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);//设置window窗口底部中间显示
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // With bottom gravity, y is counted upward from the bottom edge, so the window sits 20 px
        // above it. The MATCH_PARENT width below stretches it across the screen.
        lp.y = 20;//设置y坐标
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
        dialog1.show();
    }

    public interface OnSureButtonClickListener {
        void sureButtonClick(Channelsbean channelsbean);
    }

    public interface OnSureVideoButtonClickListener {
        void sureButtonClick(String value);
    }


}
