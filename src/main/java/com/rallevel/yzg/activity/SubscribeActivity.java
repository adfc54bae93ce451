/*
 * Lists the user's message subscriptions and opens a detail or message screen for each. The list
 * is fetched through MessageModel and saved with FirstMessageDao after every success. When the
 * request fails, the last saved list is read back. Every screen opened from here uses the same
 * request code, so returning to this activity reloads the list. Leaving this activity posts a
 * RefreshMessageEvent on the default EventBus.
 */
package com.rallevel.yzg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.rallevel.assistproject.utils.CommonUtils;
import com.rallevel.assistproject.utils.LogUtils;
import com.rallevel.assistproject.wiget.TitleView;
import com.rallevel.yzg.R;
import com.rallevel.yzg.adapter.SubscribeAdapter;
import com.rallevel.yzg.bean.MessageSubBean;
import com.rallevel.yzg.bean.RefreshMessageEvent;
import com.rallevel.yzg.model.MessageListener;
import com.rallevel.yzg.model.MessageModel;
import com.rallevel.yzg.sqlite.FirstMessageDao;
import com.rallevel.yzg.sqlite.SqliteDaoFactory;
import com.rallevel.yzg.view.LoadingView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 消息订阅list
 */
public class SubscribeActivity extends BaseActivity {
	/**
	 * Every target screen uses this request code, so returning from any of them reloads the list.
	 */
	private static final int REQUEST_STATUS = 1;
	/** 处理该数据实体 */
	private MessageModel messageModel;
	/**
	 * Static and reassigned on every initData call, so it holds the DAO from the latest load.
	 */
	public static FirstMessageDao dataHelperDaomessage;

	private TitleView mTvTitle;
	private ListView subListView;
	private SubscribeAdapter adapter;
	
	@Override
	public void initView() {
		setContentView(R.layout.activity_subscribe_layout);
		messageModel = new MessageModel(this);
		mTvTitle = (TitleView) findViewById(R.id.titleBar);
		subListView = (ListView) findViewById(R.id.subscribe_listview);
		adapter = new SubscribeAdapter(this);
		subListView.setAdapter(adapter);
	}

	@Override
	public void initListener() {
		mTvTitle.setOnLeftViewListener(new TitleView.OnLeftViewListener() {
			@Override
			public void onLeftViewonClick(View v) {
				SubscribeActivity.this.finish();
			}
		});
		// 编辑消息订阅：宫格里订阅或取消，返回后刷新列表
		mTvTitle.setOnRightViewListener(new TitleView.OnRightViewListener() {
			@Override
			public void OnRightViewonClick(View v) {
				// Null bundle, because the edit screen is opened without data.
				CommonUtils.changeActivityForResult(SubscribeActivity.this, EditMsgSubActivity.class, null, REQUEST_STATUS);
			}
		});
		subListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				NBSEventTraceEngine.onItemClickEnter(view, position, this);
				MessageSubBean subBean = adapter.getList().get(position);
				// An isSub of 0 opens MsgSubDetailActivity under the "msgSubData" key. Any other
				// value opens SubMsgActivity under "subBean".
				if(subBean.getIsSub() == 0){
					Bundle bundle = new Bundle();
					bundle.putSerializable("msgSubData", subBean);
					CommonUtils.changeActivityForResult(SubscribeActivity.this, MsgSubDetailActivity.class, bundle,REQUEST_STATUS);
				}else{
					Bundle bundle = new Bundle();
					bundle.putSerializable("subBean", subBean);
					CommonUtils.changeActivityForResult(SubscribeActivity.this, SubMsgActivity.class, bundle,REQUEST_STATUS);
				}
				NBSEventTraceEngine.onItemClickExit();
			}
		});
	}

	@Override
	public void initData() {
		dataHelperDaomessage = SqliteDaoFactory.getFirstMessageDao(SubscribeActivity.this);
		LogUtils.d("数据库对象", "dataHelperDao==》"+dataHelperDaomessage);
		messageModel.getVisibleSubList(new MessageListener() {
			@Override
			public void onMessageSubSuccess(List<MessageSubBean> list) {
				// Stored before display, including when the list is empty, so the error path shows
				// the result of the last successful fetch.
				dataHelperDaomessage.insertMessageList(list);	
				if (list.size() == 0) {
					mLoadingView.setLoadingMode(LoadingView.LoadingMode.LOADING_NODATA);
				}else {
					mLoadingView.setLoadingMode(LoadingView.LoadingMode.LOADING_SUCCESS);
				}
				adapter.setList(list);
			}
			@Override
			public void onMessageSubError(VolleyError e) {
				// On error, the list stored locally by the last success is shown.
				List<MessageSubBean> list = dataHelperDaomessage.selectSysMeData();
				mLoadingView.setLoadingMode(list.size() == 0 ? LoadingView.LoadingMode.LOADING_NODATA : LoadingView.LoadingMode.LOADING_SUCCESS);
				adapter.setList(list);
			}
		});
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode and data are not checked, so returning from any of these screens, even a
		// cancelled one, fetches the list again.
		if(requestCode == REQUEST_STATUS){
			initData();
			
		}
	}

	@Override
	protected void onDestroy() {
		// Posted before super.onDestroy, so subscribers receive the event while this activity is
		// being torn down.
		EventBus.getDefault().post(new RefreshMessageEvent());
		super.onDestroy();
	}


}
