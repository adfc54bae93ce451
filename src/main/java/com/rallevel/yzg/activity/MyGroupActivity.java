/*
 * Lists the user's contact groups and their members in a swipeable expandable list, and lets the
 * user delete a group or a single member after confirming. initData reads three intent extras that
 * put the adapter into choosing contacts for a chat or for viewing another person's schedule. It
 * hides the add-group row in those modes, then requests the groups for the logged-in member. The
 * response passes through ContactUtils before display, and deletions go through ContactPresenter,
 * which calls back deleteGroup or deleteGroupUser. The screen registers on EventBus in initView,
 * reloads on RefreshMyGroupEvent, and posts RefreshContactEvent when a member is removed or the
 * screen closes.
 */
package com.rallevel.yzg.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.rallevel.assistproject.utils.AlertDialogUtil;
import com.rallevel.assistproject.utils.CommonUtils;
import com.rallevel.assistproject.utils.LogUtils;
import com.rallevel.assistproject.wiget.SwipeExtListView;
import com.rallevel.assistproject.wiget.TitleView;
import com.rallevel.yzg.BaseApplication;
import com.rallevel.yzg.R;
import com.rallevel.yzg.adapter.MyCroupAdapter;
import com.rallevel.yzg.bean.ContactBean;
import com.rallevel.yzg.bean.ContactGroupBean;
import com.rallevel.yzg.bean.RefreshContactEvent;
import com.rallevel.yzg.bean.RefreshMyGroupEvent;
import com.rallevel.yzg.net.IRequest;
import com.rallevel.yzg.net.RequestJsonListener;
import com.rallevel.yzg.net.RequestParams;
import com.rallevel.yzg.presenter.ContactPresenter;
import com.rallevel.yzg.utils.ContactUtils;
import com.rallevel.yzg.utils.URLConstants;
import com.rallevel.yzg.view.IContactView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 我的分组列表
 * 
 */
public class MyGroupActivity extends BaseActivity implements IContactView {

	private TitleView mTvTitle;
	private View mIncludeAddGroup;

	// 是否是查看他人日程进行选择联系人
	public static final String EXTRA_LOOK_OTHERPEOPLE_SCUDULE = "EXTRA_LOOK_OTHERPEOPLE_SCUDULE";
	private boolean mIsLookOtherPeopleScudule = false;

	public static final String EXTRA_START_CHAT = "extra_start_chat";
	private boolean mStartChat = false;

	public static final String EXTRA_START_CHAT_CONTENT = "extra_start_chat_content";
	public String mStartChatContent = "";
	/**
	 * Holds the activity so the anonymous listeners and the worker thread in showUI can refer to
	 * it.
	 */
	public Activity mactivity = this;
	SwipeExtListView mygroup_listview;
	private MyCroupAdapter adapter;
	/**
	 * Current groups. The list is replaced wholesale on each successful load and is indexed by the
	 * positions the adapter reports for deletes.
	 */
	private List<ContactGroupBean> data = new ArrayList<ContactGroupBean>();
	/**
	 * Set to the last group in data each time showUI runs with a non-empty data.
	 */
	private ContactGroupBean commonContact = null; // 常用联系人
	private ContactPresenter contactPresenter;
	LinearLayout ll_nodata;
	RelativeLayout rl_add_group;

	@Override
	public void initView() {
		setContentView(R.layout.activity_mygroup_layout);
		mTvTitle = (TitleView) findViewById(R.id.myNewAppTitle);
		rl_add_group = (RelativeLayout) findViewById(R.id.rl_add_group);
		mIncludeAddGroup = findViewById(R.id.includeAddGroup);

		mygroup_listview = (SwipeExtListView) findViewById(R.id.mygroup_listview);

		contactPresenter = new ContactPresenter(mactivity, this);
		ll_nodata = (LinearLayout) findViewById(R.id.ll_nodata);
		// Removes the default expand arrow from group rows.
		mygroup_listview.setGroupIndicator(null);
		// Registration here is undone in onDestroy, and without it onEventMainThread never runs.
		EventBus.getDefault().register(this);
		adapter = new MyCroupAdapter(mactivity, data);
		adapter.setOnRightItemClickListener(new MyCroupAdapter.onRightItemClickListener() {

			@Override
			public void onRightItemClick(View v, final int position) {
				// Closes any open swipe menu before asking. The group is looked up from data only
				// when the user confirms, so the position is applied to data as it is at that
				// moment.
				mygroup_listview.hiddenAll();
				AlertDialogUtil.alertDialogWithClickCallBack(mactivity, "是否删除分组",
						false, new AlertDialogUtil.OnSureButtonClickListener() {

							@Override
							public void sureButtonClick() {
								ContactGroupBean bean = data.get(position);
								contactPresenter.deleteContact(bean);
							}
						});
			}

			/**
			 * 删除联系人
			 */
			@Override
			public void onRightItemChildClick(View v,
											  final int groupPosition, final int position) {

				AlertDialogUtil.alertDialogWithClickCallBack(mactivity,
						"确定删除该联系人", false, new AlertDialogUtil.OnSureButtonClickListener() {

							@Override
							public void sureButtonClick() {
								// groupPosition picks the group and position picks the member
								// inside it. The presenter passes the same groupPosition back to
								// deleteGroupUser.
								mygroup_listview.hiddenAll();
								ContactGroupBean bean = data.get(groupPosition);
								List<ContactBean> userContactGroup = bean
										.getUserContactGroup();
								ContactBean contactBean = userContactGroup.get(position);
								contactPresenter.deleteMember(groupPosition,
										contactBean);
							}
						});
			}
		});
		mygroup_listview.setAdapter(adapter);
	}

	@Override
	protected void initData() {

		Intent intent = getIntent();
		// Each extra is read only when present, so absent ones keep the field defaults of false,
		// false and an empty string.
		if (intent.hasExtra(EXTRA_LOOK_OTHERPEOPLE_SCUDULE)) {
			mIsLookOtherPeopleScudule = intent.getBooleanExtra(
					EXTRA_LOOK_OTHERPEOPLE_SCUDULE, false);
		}
		adapter.setIsLookOtherPeopleScudule(mIsLookOtherPeopleScudule);

		if (intent.hasExtra(EXTRA_START_CHAT)) {
			mStartChat = intent.getBooleanExtra(EXTRA_START_CHAT, false);
		}
		if (intent.hasExtra(EXTRA_START_CHAT_CONTENT)) {
			mStartChatContent = intent.getStringExtra(EXTRA_START_CHAT_CONTENT);
		}

		adapter.setStartChat(mStartChat);
		adapter.setStartChatContent(mStartChatContent);

		// Both modes hide the add-group row. If both extras are true, the schedule title wins
		// because it is set last.
		if (mStartChat) {
			mIncludeAddGroup.setVisibility(View.GONE);
			mTvTitle.setmCenterDesc(getResources().getString(
					R.string.message_choice_contact));
		}

		if (mIsLookOtherPeopleScudule) {
			mIncludeAddGroup.setVisibility(View.GONE);
			mTvTitle.setmCenterDesc("查看他人日程");
		}
		getmpgroupData();
	}

	/**
	 * 获取分组
	 * */
	public void getmpgroupData() {

		// The member ID from the login info is sent as code.
		RequestParams params = new RequestParams();
		String memIdStr = BaseApplication.mLoginInfo.getMemberID();
		params.put("code", memIdStr);
		IRequest.post(mactivity, URLConstants.CANTACT_QUERYMYGROUPS,
				ContactGroupBean.class, params, "", false,
				new RequestJsonListener<ContactGroupBean>() {

					@Override
					public void requestSuccess(List<ContactGroupBean> result) {
						LogUtils.d("我的分组", "我的分组==result==》" + result);
						// ContactUtils handles the common-contact group and the sorting before
						// data is replaced. The adapter only sees the new list once showUI posts
						// updateUI.
						data = ContactUtils.sortGroup(ContactUtils.dealCommonContact(result));
						setdata();
					}

				});
	}

	public void setdata() {

		showUI(data);
	}

	/**
	 * List and empty-view visibility follow the passed list, while the worker thread reads the
	 * field data. The adapter update is posted back with runOnUiThread because views may only
	 * change on the UI thread, and it is skipped when data is null or empty.
	 */
	private void showUI(List<ContactGroupBean> result) {

		if (CommonUtils.isNotEmpty(result)) {
			mygroup_listview.setVisibility(View.VISIBLE);
			ll_nodata.setVisibility(View.GONE);
		} else {
			mygroup_listview.setVisibility(View.GONE);
			ll_nodata.setVisibility(View.VISIBLE);
		}
		LogUtils.d("showUI", "ContactGroupBean===>" + result);
		new Thread(new Runnable() {

			@Override
			public void run() {
				if (data == null || data.size() == 0) {
					return;
				}
				// With three groups, for example, commonContact becomes data.get(2).
				commonContact = data.get(data.size() - 1);
				mactivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {

						adapter.updateUI(data);
					}
				});
			}
		}).start();
	}

	@Override
	public void initListener() {

		mTvTitle.setOnLeftViewListener(new TitleView.OnLeftViewListener() {

			@Override
			public void onLeftViewonClick(View v) {
				finish();
			}
		});
		rl_add_group.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				// Opens AddUserMemberActivity with no extras.
				CommonUtils.changeActivity(mactivity, AddUserMemberActivity.class,
						null);
				NBSEventTraceEngine.onClickEventExit();
			}
		});
	}

	@Override
	public void showContactGroup(List<ContactGroupBean> list, int empnum,
								 int groupNum, int conversationGroupNumnber) {

		showUI(list);
	}

	@Override
	public void showContactErroro(VolleyError e) {
	}

	@Override
	public void deleteGroup(ContactGroupBean bean) {

		// Removes the group from data by equals and asks the adapter to redraw.
		data.remove(bean);
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onDestroy() {
		// Unregisters first, then posts RefreshContactEvent so other subscribers reload contacts
		// after changes made here.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
		EventBus.getDefault().post(new RefreshContactEvent());
	}

	@Override
	public void deleteGroupUser(int groupPosition, ContactBean bean) {
		ContactGroupBean contactGroupBean = data.get(groupPosition);
		// Removes the member from its group, then posts RefreshContactEvent so contact screens
		// reload.
		contactGroupBean.getUserContactGroup().remove(bean);
		EventBus.getDefault().post(new RefreshContactEvent());
		adapter.notifyDataSetChanged();
	}

	@Subscribe
	public void onEventMainThread(RefreshMyGroupEvent event) {
		// Closes any open swipe menu before reloading, since the rows under it are about to
		// change.
		mygroup_listview.hiddenAll();
		getmpgroupData();
	}

}
