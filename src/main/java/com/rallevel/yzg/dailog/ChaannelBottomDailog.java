/*
 * Shows two bottom-anchored sheets built fresh on each call: a grid of channel beans with cancel
 * and sure buttons, and a list of strings where a tap reports the item at once. In both, a tap
 * marks the row through the adapter's setSeclection plus notifyDataSetChanged and stores the index
 * in the shared static selectpostion. Both windows are set the same way: bottom gravity, full
 * width, lifted 20 pixels from the bottom edge, then shown.
 */
package com.rallevel.yzg.dailog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.rallevel.assistproject.utils.LogUtils;
import com.rallevel.yzg.R;
import com.rallevel.yzg.adapter.mediaplayer.ChannelGridViewAdapter;
import com.rallevel.yzg.adapter.mediaplayer.VideoListViewDailogAdapter;
import com.rallevel.yzg.bean.meidiaplayer.Channelsbean;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部弹出的类型选择dailog
 *
 */
public class ChaannelBottomDailog {
	private Context context;
	private LayoutInflater inflater = null;
	private static AlertDialog dialog = null;
	public static List<AlertDialog> list = new ArrayList<AlertDialog>();
	/**
	 * Static, so both dialogs write it; the channel sheet resets it to 0 when shown, and its sure
	 * button uses the last stored index, which is 0 until some item is tapped.
	 */
	static int selectpostion;
	public ChaannelBottomDailog(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}
    /**
     * Receives the bean at the index last stored in selectpostion when the sure button is pressed.
     */
    public interface OnSureButtonClickListener{
		void sureButtonClick(Channelsbean channelsbean);
	}

	/**
	 * Builds and shows the channel grid sheet; nothing is returned, and the choice reaches the
	 * caller only through the listener on the sure button.
	 */
	public static void bottomChannelIdDailog(Context context, final List<Channelsbean> channelsbeanList, OnSureButtonClickListener onSureButtonClickListener) {
		final Dialog dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
		// Resets the shared index so an earlier sheet's choice is not reused; the sure button then
		// reads index 0, so it needs a non-empty list.
		selectpostion = 0;
		View view1 = LayoutInflater.from(context).inflate(R.layout.bottomchannelid_dailog_layout, null);
		GridView gridView = (GridView) view1.findViewById(R.id.bottomchannelid_gridview);
		final ChannelGridViewAdapter channelGridViewAdapter = new ChannelGridViewAdapter(context, channelsbeanList);
		final TextView cancelBt = (TextView) view1.findViewById(R.id.channelid_cancel);
		final TextView sureBt = (TextView) view1.findViewById(R.id.channelid_sure);
		// Copied into a final local so the anonymous click listeners below can capture it.
		final OnSureButtonClickListener sureButtonClickListener = onSureButtonClickListener;
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				NBSEventTraceEngine.onItemClickEnter(view, position, this);
				LogUtils.d("position()","channelsbean.position()==>"+position);
				Channelsbean channelsbean = channelsbeanList.get(position);
				// Marks the tapped cell, and the redraw shows the new highlight; nothing is
				// reported until sure is pressed.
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
				dialog.dismiss();
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		sureBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				// With a null listener the sure button does nothing and the sheet stays open; only
				// cancel closes it.
				if(sureButtonClickListener!=null){
					sureButtonClickListener.sureButtonClick(channelsbeanList.get(selectpostion));
					dialog.dismiss();
				}
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		gridView.setAdapter(channelGridViewAdapter);
		dialog.setContentView(view1);
        // With BOTTOM gravity, lp.y counts from the bottom edge, so 20 lifts the sheet that far
        // above it; MATCH_PARENT lets it span the screen width.
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.y = 20;// 新位置Y坐标
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
        dialog.show();
	}



    public interface OnSureVideoButtonClickListener{
		void sureButtonClick(String name);
	}

	/**
	 * Builds and shows a list sheet with no confirm step: one tap reports that string and closes
	 * the sheet.
	 */
	public static void bottomChoicedVideoDailog(Context context, int beanPosution, final List<String> channelsbeanList, OnSureVideoButtonClickListener onSureButtonClickListener) {
		final Dialog dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
		View view1 = LayoutInflater.from(context).inflate(R.layout.bottomchoice_video_dailog_layout, null);
		ListView listView = (ListView) view1.findViewById(R.id.videodailog_listview);
		final VideoListViewDailogAdapter channelGridViewAdapter = new VideoListViewDailogAdapter(context, channelsbeanList);
		final OnSureVideoButtonClickListener sureButtonClickListener = onSureButtonClickListener;
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				NBSEventTraceEngine.onItemClickEnter(view, position, this);
				LogUtils.d("position()","channelsbean.position()==>"+position);
				String videolisBean = channelsbeanList.get(position);
				channelGridViewAdapter.setSeclection(position);
				channelGridViewAdapter.notifyDataSetChanged();
				// Also overwrites the static index used by the channel sheet, which resets it when
				// that sheet opens.
				selectpostion = position;
				// With a null listener a tap only highlights the row and the sheet stays open.
				if(sureButtonClickListener!=null){
					sureButtonClickListener.sureButtonClick(channelsbeanList.get(selectpostion));
					dialog.dismiss();
				}
				NBSEventTraceEngine.onItemClickExit();
			}
		});
		listView.setAdapter(channelGridViewAdapter);
		dialog.setContentView(view1);
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.y = 20;// 新位置Y坐标
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		dialogWindow.setAttributes(lp);
		dialog.show();
	}
}
