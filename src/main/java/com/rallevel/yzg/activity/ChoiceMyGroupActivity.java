/*
 * Lets the user pick contacts from their own contact groups and then acts on the picked set.
 * initContactData posts the member ID to the group query, appends the result to data, and showUI
 * sorts it on a worker thread before calling updataUI back on the UI thread. The picked contacts
 * live in AddUserMemberActivity.dataHelperDao, which updataUI reads on every call to rebuild the
 * horizontal selection bar and the confirm button. On confirm, intent flags and mycitity decide
 * the action: open CreateGroupChatActivity, add members, start a single chat, return to group
 * editing, save common contacts, or open SaveNewGroupActyivity.
 */
package com.rallevel.yzg.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.rallevel.assistproject.utils.CommonUtils;
import com.rallevel.assistproject.utils.LogUtils;
import com.rallevel.assistproject.wiget.SwipeExtListView;
import com.rallevel.assistproject.wiget.TitleView;
import com.rallevel.yzg.BaseApplication;
import com.rallevel.yzg.R;
import com.rallevel.yzg.adapter.ChioceGroupAdapter;
import com.rallevel.yzg.adapter.ContactAdapter;
import com.rallevel.yzg.adapter.UserMemberChioceAdapter;
import com.rallevel.yzg.bean.ContactBean;
import com.rallevel.yzg.bean.ContactGroupBean;
import com.rallevel.yzg.bean.RefreshChoiceMyGroupEvent;
import com.rallevel.yzg.bean.RefreshContactEvent;
import com.rallevel.yzg.bean.RefreshEditeGroupevent;
import com.rallevel.yzg.fragment.ContactFragment;
import com.rallevel.yzg.net.IRequest;
import com.rallevel.yzg.net.RequestJsonListener;
import com.rallevel.yzg.net.RequestParams;
import com.rallevel.yzg.utils.ContactUtils;
import com.rallevel.yzg.utils.GroupConversationAddMemberUtils;
import com.rallevel.yzg.utils.URLConstants;
import com.rallevel.yzg.view.HorizontalListView;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@NBSInstrumented
public class ChoiceMyGroupActivity extends BaseActivity implements
		View.OnClickListener {
	private TitleView mTvTitle;
	private SwipeExtListView listview;
	public static final String EXTRA_START_GROUP_CHAT = "extra_start_group_chat";
	public static final String EXTRA_START_CHAT = "extra_start_chat";
	public static final String EXTRA_GROUP_CONVERSATION_ADDMEMBER = "extra_group_conversation_addmember";
	/**
	 * Mode flags read from the intent in initData; onClick tests them in the order group chat, add
	 * member, single chat, so the first true one wins.
	 */
	private boolean mStartGroupChat = false;
	private boolean mStartChat = false;
	private boolean mAddMember = false;
	private ChioceGroupAdapter contactadapter;
	LinearLayout ll_nodata;
	// 已选成员的横向列表
	HorizontalListView recyclerView;
	UserMemberChioceAdapter chioceadapter;
	/**
	 * Static handle to the live screen so other screens can reach it; set in initView.
	 */
	public static ChoiceMyGroupActivity instance = null;
	public Activity mActivity = ChoiceMyGroupActivity.this;
	/**
	 * Group list shown by contactadapter; initContactData appends to it, and showUI replaces it
	 * with the sorted list built on a worker thread.
	 */
	private List<ContactGroupBean> data = new ArrayList<ContactGroupBean>();
	/**
	 * Last group of the sorted list, captured in showUI.
	 */
	private ContactGroupBean commonContact = null;
	/**
	 * Copied from ContactFragment.mygroupTag; the values "contactGroupIdStr" and
	 * "EditeGroupActivity" choose the title here and the confirm action in onClick.
	 */
	String mycitity="";
	@Override
	public void initView() {
		setContentView(R.layout.activity_choicemygroup);
		instance = this;
		mycitity=ContactFragment.mygroupTag;
		mTvTitle = (TitleView) findViewById(R.id.myNewAppTitle);
		listview = (SwipeExtListView) findViewById(R.id.mygroup_listview);
		listview.setGroupIndicator(null);
		contactadapter = new ChioceGroupAdapter(mActivity,
				data, 1);
		contactadapter.setOnRightItemClickListener(new ContactAdapter.onRightItemClickListener() {
			@Override
			public void onRightItemClick(View v, int position) {
				listview.hiddenAll();
				ContactGroupBean bean = data.get(position);

			}

			@Override
			public void onRightItemChildClick(View v, int groupPosition, int position) {
				listview.hiddenAll();
				ContactGroupBean bean = data.get(groupPosition);
				List<ContactBean> userContactGroup = bean.getUserContactGroup();
				ContactBean bean1 = userContactGroup.get(position);

			}
		});
		listview.setAdapter(contactadapter);
		ll_nodata = (LinearLayout) findViewById(R.id.ll_nodata);

		recyclerView = (HorizontalListView) findViewById(R.id.recycler_view);
		addusermember_chioce_name = (TextView) findViewById(R.id.addusermember_chioce_name);
		addusermember_chioce_name = (TextView) findViewById(R.id.addusermember_chioce_name);
		// Common-contact mode starts with the group list hidden; showUI makes it visible again
		// once a non-empty result arrives.
		if("contactGroupIdStr".equals(mycitity)){
			mTvTitle.setmCenterDesc("添加常用联系人");
			listview.setVisibility(View.GONE);
		}else{
			mTvTitle.setmCenterDesc("选择成员");
		}

	}
	// 根据数据切换列表和无数据提示，并在后台整理分组后刷新界面
	private void showUI(final List<ContactGroupBean> result) {

		// A null or empty result shows the no-data panel instead of the list.
		if (CommonUtils.isNotEmpty(result)) {
			listview.setVisibility(View.VISIBLE);
			ll_nodata.setVisibility(View.GONE);
		} else {
			listview.setVisibility(View.GONE);
			ll_nodata.setVisibility(View.VISIBLE);
		}
		LogUtils.d("showUI","ContactGroupBean===>"+ result);

		// Sorting runs off the UI thread, and views are touched only inside runOnUiThread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				data = ContactUtils.sortGroup(ContactUtils
						.dealCommonContact(result));
				// With no groups nothing further runs, so updataUI is skipped and the selection
				// bar keeps its earlier state.
				if (data == null || data.size() == 0) {
					return;
				}
				commonContact = data.get(data.size() - 1);
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ChoiceMyGroupActivity.this.updataUI();
					}
				});
			}
		}).start();
	}

	@Override
	protected void initData() {

		Intent intent = getIntent();
		// Each flag is read only when its extra is present, so a missing extra keeps the false
		// default.
		if (intent.hasExtra(EXTRA_START_GROUP_CHAT)) {
			mStartGroupChat = intent.getBooleanExtra(EXTRA_START_GROUP_CHAT,
					false);
		}
		if (intent.hasExtra(EXTRA_START_CHAT)) {
			mStartChat = intent.getBooleanExtra(EXTRA_START_CHAT, false);
		}
		// contactadapter must already exist here, so initView has to run before initData.
		contactadapter.setStartChat(mStartChat);

		if (intent.hasExtra(EXTRA_GROUP_CONVERSATION_ADDMEMBER)) {
			mAddMember = intent.getBooleanExtra(
					EXTRA_GROUP_CONVERSATION_ADDMEMBER, false);
		}
		contactadapter.setAddMember(mAddMember);

		// These titles replace the one set in initView; when both flags apply, the add-member
		// title wins because it is set last.
		if (mStartGroupChat || mStartChat) {
			mTvTitle.setmCenterDesc(getResources().getString(
					R.string.message_choice_contact));

		}
		if (mAddMember) {
			mTvTitle.setmCenterDesc(getResources().getString(
					R.string.message_conversation_group_addmembertitle));
		}
		// Registered here and unregistered in onDestroy, so onEventMainThread receives
		// RefreshChoiceMyGroupEvent only while this screen exists.
		EventBus.getDefault().register(this);

		initContactData();
	}

	@Override
	public void initListener() {
		// Tapping a picked contact deletes it from the shared store by its code, then updataUI
		// redraws from the store; positions match because selectList is the list the bar shows.
		recyclerView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				ContactBean conbean = selectList.get(position);
				AddUserMemberActivity.dataHelperDao.delete(conbean.getCode());
				ChoiceMyGroupActivity.this.updataUI();
			}
		});
		mTvTitle.setOnLeftViewListener(new TitleView.OnLeftViewListener() {

			@Override
			public void onLeftViewonClick(View v) {

				finish();

			}
		});
		addusermember_chioce_name.setOnClickListener(this);
	}

	TextView addusermember_chioce_name;
	List<ContactBean> selectList;

	/**
	 * Rebuilds the bar from the store on each call instead of editing it, so changes made by other
	 * screens show up. For example, three picked contacts give the normal button style in red
	 * reading 确定(3); none gives the disabled style and plain 确定.
	 */
	public void updataUI() {
		selectList = new ArrayList<ContactBean>();
		selectList = AddUserMemberActivity.dataHelperDao.selectSysMeData();
		chioceadapter = new UserMemberChioceAdapter(mActivity, selectList);
		recyclerView.setAdapter(chioceadapter);
		if (selectList.size() > 0) {
			addusermember_chioce_name
					.setBackgroundResource(R.drawable.button_line_normal);
			addusermember_chioce_name.setTextColor(getResources().getColor(
					R.color.red));
			addusermember_chioce_name.setText("确定(" + selectList.size() + ")");
		} else {
			addusermember_chioce_name
					.setBackgroundResource(R.drawable.button_line_disabled);
			addusermember_chioce_name.setTextColor(getResources().getColor(
					R.color.gray_text1));
			addusermember_chioce_name.setText("确定");
		}
		// Also pushes the current group list to the group adapter.
		contactadapter.updateUI(data);

	}

	/**
	 * The logged-in member ID is sent as code; a null result leaves data unchanged but still calls
	 * showUI.
	 */
	public void initContactData() {
		RequestParams params = new RequestParams();
		String memIdStr = BaseApplication.mLoginInfo.getMemberID();
		params.put("code", memIdStr);
		IRequest.post(
				mActivity,
				URLConstants.CANTACT_QUERYMYGROUPS,
				ContactGroupBean.class,
				params,
				"", false,
				new RequestJsonListener<ContactGroupBean>() {
					@Override
					public void requestSuccess(
							List<ContactGroupBean> result) {
						LogUtils.d("我的分组","我的分组==result==》"+ result);
						if (result != null) {
							data.addAll(result);
						}
						showUI(data);
					}

				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.addusermember_chioce_name:
			// Only a toast appears until at least one contact is picked; selectList stays null
			// until the first updataUI.
			if (selectList == null || selectList.size() < 1) {
				Toast.makeText(mActivity, "请选择成员", Toast.LENGTH_LONG).show();
				return;
			}
			if (mStartGroupChat) {
				startActivity(new Intent(this, CreateGroupChatActivity.class));
			} else if (mAddMember) {
				GroupConversationAddMemberUtils.addMember(this, selectList);
			} else if (mStartChat) {
				// 启动单聊
				ContactBean contactBean = selectList.get(0);
				RongIM.getInstance().setMessageAttachedUserInfo(true);
				RongIM.getInstance().startConversation(this,
						Conversation.ConversationType.PRIVATE, contactBean.getCode(),
						contactBean.getName() + "[" + contactBean.getCode() + "]");
				// Closes the other picker screens through their static handles; each handle is
				// null when that screen is not open.
				if (AddUserMemberActivity.instance != null) {
					AddUserMemberActivity.instance.finish();
				}
				if (ChioceOrganizationActivity.instance != null)
					ChioceOrganizationActivity.instance.finish();
				if (ChoiceDeptHomeActivity.instance != null) {
					ChoiceDeptHomeActivity.instance.finish();
				}
				finish();
			} else if ("EditeGroupActivity".equals(mycitity)){
				// 回到编辑分组
				mActivity.finish();
				// The edit screen is told to refresh through EventBus after this screen finishes.
				EventBus.getDefault().post(new RefreshEditeGroupevent());
				if (AddUserMemberActivity.instance != null) {
					AddUserMemberActivity.instance.finish();
				}
				if (ChioceOrganizationActivity.instance != null)
					ChioceOrganizationActivity.instance.finish();
				if (ChoiceDeptHomeActivity.instance != null) {
					ChoiceDeptHomeActivity.instance.finish();
				}
			}else if("contactGroupIdStr".equals(mycitity)){
				addusuallymember();
			} else {
				// An empty bundle is passed, and request code 3 marks the result coming back from
				// SaveNewGroupActyivity.
				Bundle bundle = new Bundle();
				CommonUtils.changeActivityForResult(mActivity,
						SaveNewGroupActyivity.class, bundle, 3);
			}
			break;
		}
	}

	/**
	 * 刷新已选成员界面
	 * **/
	@Subscribe
	public void onEventMainThread(RefreshChoiceMyGroupEvent event) {

		LogUtils.d("RefreshChoiceMyGroupEve", "刷新界面=>");
		ChoiceMyGroupActivity.this.updataUI();
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	//保存常用联系人
	public void addusuallymember(){
		RequestParams params = new RequestParams();
		// Picked contacts are converted by ContactUtils and sent together with the group ID held
		// in ContactFragment.contactGroupIdStr.
		params.put("userContactGroup", ContactUtils.getAddMemberParams(selectList));
		params.put("contactGroupId", ContactFragment.contactGroupIdStr);

		IRequest.post(
				mActivity,
				URLConstants.CANTACT_ADD_MENBER,
				Object.class,
				params,
				new RequestJsonListener<Object>() {
					@Override
					public void requestSuccess(Object result) {
						// On success, every activity recorded in ContactFragment.myActivtyList is
						// finished along with this one, and then the contact list is told to
						// refresh.
						for (Activity act:ContactFragment.myActivtyList) {
							act.finish();
						}

						mActivity.finish();
						EventBus.getDefault().post(new RefreshContactEvent());
						Toast.makeText(mActivity, "添加常用联系人成功！", Toast.LENGTH_LONG).show();
						if (AddUserMemberActivity.instance != null) {
							AddUserMemberActivity.instance.finish();
						}
					}
				});
	}
}
