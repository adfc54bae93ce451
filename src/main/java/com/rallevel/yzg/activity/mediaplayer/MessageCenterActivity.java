/*
 * Shows the logged-in user's messages ten at a time. initData loads page 1 through getMessageData,
 * pull-down restarts from page 1 and pull-up asks for the next page. The presenter answers through
 * vedioMessageSuccess or vedioMessageError. Pages accumulate in vedioMessageAllBeanList, which the
 * adapter displays, while vedioMessageBeanList holds only the latest page, used to decide whether
 * pull-up stays on. Closing the screen posts an event on the default EventBus.
 */
package com.rallevel.yzg.activity.mediaplayer;

import android.view.View;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rallevel.assistproject.bean.RefreshMyVideoFragmentEvent;
import com.rallevel.assistproject.utils.CommonUtils;
import com.rallevel.assistproject.utils.LogUtils;
import com.rallevel.assistproject.wiget.TitleView;
import com.rallevel.yzg.BaseApplication;
import com.rallevel.yzg.R;
import com.rallevel.yzg.activity.BaseActivity;
import com.rallevel.yzg.adapter.mediaplayer.VedioMessageListViewAdapter;
import com.rallevel.yzg.bean.meidiaplayer.VedioMessageBean;
import com.rallevel.yzg.model.mediapalyer.VedioMessageListenter;
import com.rallevel.yzg.net.RequestParams;
import com.rallevel.yzg.presenter.mediapalyer.MediaPlayerPresenter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 消息中心
 */

public class MessageCenterActivity extends BaseActivity implements VedioMessageListenter{

	MediaPlayerPresenter mediaPlayerPresenter;
	PullToRefreshListView pullToRefreshListView;
	VedioMessageListViewAdapter vedioMessageListViewAdapter;
	/**
	 * Latest page only, replaced on each success.
	 */
	List<VedioMessageBean> vedioMessageBeanList=new ArrayList<VedioMessageBean>();
	/**
	 * All pages loaded since the last pull-down, in arrival order.
	 */
	List<VedioMessageBean> vedioMessageAllBeanList=new ArrayList<VedioMessageBean>();
	/**
	 * One-based page number shared by both refresh directions and the error handler.
	 */
	int pageInt=1;
	private TitleView mTvTitle;
	@Override
	public void initView() {
		setContentView(R.layout.activity_messagecenter_layout);
		mediaPlayerPresenter=new MediaPlayerPresenter(this,this);
		mTvTitle= (TitleView) findViewById(R.id.titleBar);
		pullToRefreshListView= (PullToRefreshListView) findViewById(R.id.vediomessage_listview);
		vedioMessageListViewAdapter=new VedioMessageListViewAdapter(mActivity);
		pullToRefreshListView.setAdapter(vedioMessageListViewAdapter);
	}

	@Override
	protected void initData() {
		super.initData();
		getMessageData();
	}

	/**
	 * Sends the current pageInt, so callers set or advance it before calling. The page size is
	 * fixed at 10 to match the check in vedioMessageSuccess.
	 */
	public void getMessageData(){
		RequestParams paramscontent = new RequestParams();
		paramscontent.put("userId", BaseApplication.mLoginInfo.getUserId());
		paramscontent.put("page", pageInt);
		paramscontent.put("pageSize", 10);
		mediaPlayerPresenter.queryMsgCenter(mActivity,paramscontent);
	}

	@Override
	public void initListener() {
		super.initListener();
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Both lists are emptied before the request so the reply rebuilds the view from
				// page 1 alone.
				pageInt=1;
				vedioMessageBeanList.clear();
				vedioMessageAllBeanList.clear();
				getMessageData();
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				pageInt++;
				getMessageData();
			}
		});


		mTvTitle.setOnLeftViewListener(new TitleView.OnLeftViewListener() {
			@Override
			public void onLeftViewonClick(View view) {
				finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Posted on every destroy, whether or not anything was loaded, so subscribers to this
		// event learn the screen has closed.
		RefreshMyVideoFragmentEvent refreshMyVideoFragmentEvent=new RefreshMyVideoFragmentEvent();
		EventBus.getDefault().post(refreshMyVideoFragmentEvent);
	}

	@Override
	public void vedioMessageSuccess(List<VedioMessageBean> vedioMessageBeanList) {
		this.vedioMessageBeanList=vedioMessageBeanList;
		vedioMessageAllBeanList.addAll(vedioMessageBeanList);
		LogUtils.d("获取数据","获取数据===》80");
		// The adapter is always given the list, including when it holds no messages.
		if(CommonUtils.isNotEmpty(vedioMessageAllBeanList)){
			vedioMessageListViewAdapter.setList(vedioMessageAllBeanList);
		}else {
			vedioMessageListViewAdapter.setList(vedioMessageAllBeanList);
		}
		pullToRefreshListView.onRefreshComplete();
		// Fewer than ten rows means there is no further page. For example, 4 rows disables
		// pull-up, while 10 keeps it on.
		if(vedioMessageBeanList.size()< 10) {
			pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		}else {
			pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		}
	}

	@Override
	public void vedioMessageError(VolleyError e) {
		// Undoes the page advance from a failed pull-up so that retrying asks for the same page;
		// page 1 is never lowered. Only the animation is ended, and rows already loaded stay.
		if(pageInt>1){
			pageInt--;
		}
		pullToRefreshListView.onRefreshComplete();
	}
}
