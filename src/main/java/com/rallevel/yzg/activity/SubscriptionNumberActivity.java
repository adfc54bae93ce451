/*
 * Lists the member's subscribed accounts in a pull-to-refresh list. Each fetch stores the server's
 * list in the local database and then shows what the database holds, sorted, so local pin and
 * delete flags shape the list. A tap opens one of two detail screens depending on the entry's
 * type. A long press offers pinning or unpinning and deleting, both stored locally and followed by
 * a redisplay. Data is fetched on first setup, on every resume and on each pull.
 */
package com.rallevel.yzg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.rallevel.assistproject.utils.CommonUtils;
import com.rallevel.assistproject.wiget.ThreeVerticalChoiceItemDailog;
import com.rallevel.yzg.BaseApplication;
import com.rallevel.yzg.R;
import com.rallevel.yzg.adapter.MessageListViewAdapter;
import com.rallevel.yzg.bean.MessageSubBean;
import com.rallevel.yzg.net.IRequest;
import com.rallevel.yzg.net.RequestJsonListener;
import com.rallevel.yzg.net.RequestParams;
import com.rallevel.yzg.sqlite.FirstMessageDao;
import com.rallevel.yzg.sqlite.SqliteDaoFactory;
import com.rallevel.yzg.utils.SortUtils;
import com.rallevel.yzg.utils.URLConstants;
import com.rallevel.yzg.view.LoadingView;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class SubscriptionNumberActivity extends BaseActivity implements AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener {
	
	private PullToRefreshListView mPullToRefreshListView;
	private MessageListViewAdapter mMessageListAdapter;
	private FirstMessageDao mDataHelperDao;
	
	@Override
	public void initView() {
		setContentView(R.layout.activity_subscription_number);
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pulltorefreshlistview);
		mMessageListAdapter = new MessageListViewAdapter(this);
		mPullToRefreshListView.setAdapter(mMessageListAdapter);
		mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				getData(false);
			}
		});
	}
	
	@Override
	public void onResume() {
		super.onResume();
		getData(false);
	}
	
	@Override
	public void initListener() {
		super.initListener();
		mPullToRefreshListView.setOnItemClickListener(this);
		mPullToRefreshListView.getRefreshableView().setOnItemLongClickListener(this);
	}
	
	@Override
	protected void initData() {
		// The first fetch passes true as needShowLoading; the later fetches from onResume and
		// pull-to-refresh pass false.
		getData(true);
		mDataHelperDao = SqliteDaoFactory.getFirstMessageDao(this);
	}
	/***
	 * 返回
	 */
	@Override
	protected void onLeftClick() {
		finish();
	}
	
	/**
	 * 跳到订阅界面
	 */
	@Override
	protected void onRightClick() {
		startActivity(new Intent(this,SubscribeActivity.class));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		NBSEventTraceEngine.onItemClickEnter(view, position, this);
		List<MessageSubBean> msgSubList = mMessageListAdapter.getList();
		if(msgSubList ==null || msgSubList.size()<1){
			NBSEventTraceEngine.onItemClickExit();
			return ;
		}
		// The list position is one greater than the adapter index, so position 1 maps to element
		// 0.
		MessageSubBean messageSubBean = msgSubList.get(position-1);
		// Type "3" opens SubServiceActivity and any other type opens SubMsgActivity. Both receive
		// the entry as the subBean extra.
		if ("3".equals(messageSubBean.getFtype())) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("subBean", messageSubBean);
			CommonUtils.changeActivity(this, SubServiceActivity.class, bundle);
		} else {
			Bundle bundle = new Bundle();
			bundle.putSerializable("subBean", messageSubBean);
			CommonUtils.changeActivity(this, SubMsgActivity.class, bundle);
		}
		NBSEventTraceEngine.onItemClickExit();
	}
	/**
	 * 置顶与删除栏目
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		List<MessageSubBean> msgSubList = mMessageListAdapter.getList();
		MessageSubBean messageSubBean = msgSubList.get(position-1);
		setServiceMsgDeleteOrTop(messageSubBean);
		// Returning true consumes the long press, so no item click follows it.
		return true;
	}
	// 拉数据
	private void getData(final boolean needShowLoading) {
		RequestParams params = new RequestParams();
		String memIdStr = BaseApplication.mLoginInfo.getMemberID();
		params.put("code", memIdStr);
		IRequest.post(this, URLConstants.QUERY_SELF_SUBLIST,MessageSubBean.class,params,needShowLoading,new RequestJsonListener<MessageSubBean>() {
			@Override
			public void requestSuccess(List<MessageSubBean> result) {
				List<MessageSubBean> list = result == null ? new ArrayList<MessageSubBean>(): result;
				// The database copy is what gets displayed. The server list is stored, then the
				// list is rebuilt from local rows, which carry the pin and delete flags.
				mDataHelperDao.insertMessageList(list);
				//要展示本地数据库的内容，而不是请求出来的数据
				showDataFromLocalDatabase();
				
			}
			public void requestError(VolleyError e) {
				// On failure the error message is toasted and the pull spinner is ended, so the
				// list can be pulled again.
				Toast.makeText(SubscriptionNumberActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
				mPullToRefreshListView.onRefreshComplete();
			}
		});
	}
	
	/**
	 * 消息置顶 还是取消置顶
	 */
	private void setServiceMsgDeleteOrTop(final MessageSubBean messageSubBean){
		// isTop is true only when the flag is the string "1". The first option's label and the
		// value it writes both come from isTop, so choosing that option flips the state.
		final boolean isTop = messageSubBean.getIsTop().equals("1");
		String topOrCancelText = isTop? "取消置顶":"置顶公众号";
		ThreeVerticalChoiceItemDailog threeVerticalChoiceItemDailog = new ThreeVerticalChoiceItemDailog(this);
		threeVerticalChoiceItemDailog.showDialog(messageSubBean.getName(), topOrCancelText, "删除该公众号");
		threeVerticalChoiceItemDailog.setOnThreeChoiceDialogInterface(new ThreeVerticalChoiceItemDailog.OnThreeChoiceDialogInterface() {
			
			@Override
			public void textViewTwoClick() {
				mDataHelperDao.setIsTop(messageSubBean.getServiceId(), !isTop);
				showDataFromLocalDatabase();
			}
			
			@Override
			public void textViewThreeClick() {
				// Deleting only sets a flag in the local database; the list is then re-read from
				// there.
				mDataHelperDao.setIsDelete(messageSubBean.getServiceId(), true);
				showDataFromLocalDatabase();
			}
		});
	}
	
	/**
	 * 展示数据
	 */
	
	private void showDataFromLocalDatabase(){
			// Rows come from the database, and a null result becomes an empty list. SortUtils
			// orders the rows before the adapter's list is replaced. The refresh spinner is then
			// ended, and the loading view shows no-data when nothing remains.
			List<MessageSubBean> list =  mDataHelperDao.electSubTypeDataZZDY();
			list = list == null ? new ArrayList<MessageSubBean>():list;
			list  = SortUtils.sortMessageSubBean(list);
			mMessageListAdapter.setList(list);
			mPullToRefreshListView.onRefreshComplete();
			if(list.size() ==0){//请求到数据为0 ，展示mLoadingView
				mLoadingView.setLoadingMode(LoadingView.LoadingMode.LOADING_NODATA);
			}else{
				mLoadingView.setLoadingMode(LoadingView.LoadingMode.LOADING_SUCCESS);
			}
	} 
	
	
}
