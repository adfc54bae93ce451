/*
 * Lets the user collect contacts into a local selection table and then, depending on intent flags
 * and ContactFragment.mygroupTag, opens a private IM chat, creates a group chat, adds members to a
 * group conversation, adds common contacts, or saves a new group. The selection lives in the
 * ChoiceContactBeanDAO table, reached through the static dataHelperDao, and updataUI rereads it to
 * rebuild the horizontal strip and the confirm button. initData relies on the DAO and adapter made
 * in initView, registers with EventBus and loads contacts from the server. showUI then groups and
 * sorts them on a worker thread before refreshing on the UI thread, and onDestroy unregisters and
 * clears the table except in edit-group mode.
 */
package com.rallevel.yzg.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rallevel.assistproject.utils.AlertDialogUtil;
import com.rallevel.assistproject.utils.CommonUtils;
import com.rallevel.assistproject.utils.LogUtils;
import com.rallevel.assistproject.wiget.SwipeExtListView;
import com.rallevel.assistproject.wiget.TitleView;
import com.rallevel.yzg.R;
import com.rallevel.yzg.adapter.ChioceGroupAdapter;
import com.rallevel.yzg.adapter.ContactAdapter;
import com.rallevel.yzg.adapter.UserMemberChioceAdapter;
import com.rallevel.yzg.bean.ContactAllDataBean;
import com.rallevel.yzg.bean.ContactBean;
import com.rallevel.yzg.bean.ContactGroupBean;
import com.rallevel.yzg.bean.RefreshAddUserMemberEvent;
import com.rallevel.yzg.bean.RefreshContactEvent;
import com.rallevel.yzg.bean.RefreshEditeGroupevent;
import com.rallevel.yzg.fragment.ContactFragment;
import com.rallevel.yzg.net.IRequest;
import com.rallevel.yzg.net.RequestJsonListener;
import com.rallevel.yzg.net.RequestParams;
import com.rallevel.yzg.sqlite.ChoiceContactBeanDAO;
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

public class AddIMUserMemberActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * 启动IM发起单聊
	 */
	private boolean mStartChat = false;

	/**
	 * 启动IM发起群聊
	 */
	private boolean mStartGroupChat = false;

	/**
	 * True when opened to add members to an existing group conversation; read from
	 * EXTRA_GROUP_CONVERSATION_ADDMEMBER and passed on to the adapter, the search screen and the
	 * organization picker.
	 */
	private boolean mAddMember = false;

	/**
	 * Static handle to the latest created screen; onDestroy clears it only if it still points to
	 * that same object, so destroying an older instance does not drop a newer one.
	 */
	public static AddIMUserMemberActivity instance = null;
	private TitleView mTvTitle;
	public static final String EXTRA_START_GROUP_CHAT = "extra_start_group_chat";
	public static final String EXTRA_START_CHAT = "extra_start_chat";
	public static final String EXTRA_GROUP_CONVERSATION_ADDMEMBER = "extra_group_conversation_addmember";
	public static final String EXTRA_NEED_CLEAN_CHOICE_CONTACT_DATA = "extra_need_clean_choice_contact_data";
	private SwipeExtListView listview;
	public static final int REQUEST_SEARCH = 1;
	private TextView tv_search;
	public Activity mActivity = this;
	/**
	 * 数据库操作方法函数
	 */
	public static ChoiceContactBeanDAO dataHelperDao;
	/**
	 * 选中的人员
	 */
	List<ContactBean> selectList = null;
	/**
	 * Groups shown in the expandable list; initContactData appends to it, and the worker in showUI
	 * replaces it with the sorted copy.
	 */
	private List<ContactGroupBean> data = new ArrayList<ContactGroupBean>();
	private ContactGroupBean commonContact = null;
	private ChioceGroupAdapter contactadapter;
	public RelativeLayout contact_organization_relay;
	TextView contact_organization_count;
	HorizontalListView recyclerView;
	TextView addusermember_chioce_name;
	LinearLayout adduser_choice_searh;
	/**
	 * Total employee count from the server response, written beside the organization entry.
	 */
	int empNum;
	UserMemberChioceAdapter chioceadapter;
	/**
	 * Copy of ContactFragment.mygroupTag taken in initView: "contactGroupIdStr" means adding
	 * common contacts, "EditeGroupActivity" means editing a group (and keeps the table in
	 * onDestroy), and any other value leads to saving a new group.
	 */
	String mycitity = "";

	@Override
	public void initView() {
		setContentView(R.layout.activity_addimusermember_layout);
		// The DAO must exist before initData, updataUI or any listener touches the selection
		// table.
		creatSQL();
		mTvTitle = (TitleView) findViewById(R.id.myNewAppTitle);
		instance = this;
		contact_organization_relay = (RelativeLayout) findViewById(R.id.contact_organization_relay);
		contact_organization_count = (TextView) findViewById(R.id.contact_organization__count);
		adduser_choice_searh = (LinearLayout) findViewById(R.id.adduser_choice_searh);
		listview = (SwipeExtListView) findViewById(R.id.country_lvcountry);
		listview.setGroupIndicator(null); // 去除默认的箭头
		mycitity = ContactFragment.mygroupTag;
		// Registered so a successful common-contact add can finish every screen in the chain;
		// onDestroy removes it again.
		ContactFragment.myActivtyList.add(mActivity);
		tv_search = (TextView) findViewById(R.id.tv_search);
		contactadapter = new ChioceGroupAdapter(mActivity, data, 2);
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
				ContactBean contactBean = userContactGroup.get(position);
			}
		});

		listview.setAdapter(contactadapter);
		recyclerView = (HorizontalListView) findViewById(R.id.recycler_view);
		addusermember_chioce_name = (TextView) findViewById(R.id.addusermember_chioce_name);

		// In common-contact mode the contact list and search box are hidden, leaving only the
		// organization entry and the selection strip.
		if ("contactGroupIdStr".equals(mycitity)) {
			mTvTitle.setmCenterDesc("添加常用联系人");
			listview.setVisibility(View.GONE);
			adduser_choice_searh.setVisibility(View.GONE);

		} else {
			mTvTitle.setmCenterDesc("选择成员");

		}

	}

	/**
	 * 展示最新联系人信息 更新UI
	 * 
	 * @param result
	 */
	private void showUI(final List<ContactGroupBean> result) {
		LogUtils.d("showUI:ContactGroupBean===>" + result);
		// Grouping and sorting run off the main thread; the worker reassigns data, and the refresh
		// is posted back with runOnUiThread because views may only be changed on the main thread.
		// If the sorted result is empty, no refresh is posted.
		new Thread(new Runnable() {
			@Override
			public void run() {
				data = ContactUtils.dealCommonContact(result);
				data = ContactUtils.sortGroup(data);

				if (data == null || data.size() == 0) {
					return;
				}
				commonContact = data.get(data.size() - 1);
				mActivity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						updataUI();
					}
				});
			}
		}).start();

		// Runs at once on the calling thread without waiting for the worker, using the empNum set
		// just before showUI was called.
		contact_organization_count.setText(empNum + "");

	}

	@Override
	protected void initData() {

		Intent intent = getIntent();
		// Each flag keeps its false default unless its extra is present.
		if (intent.hasExtra(EXTRA_START_GROUP_CHAT)) {
			mStartGroupChat = intent.getBooleanExtra(EXTRA_START_GROUP_CHAT, false);
		}
		if (intent.hasExtra(EXTRA_START_CHAT)) {
			mStartChat = intent.getBooleanExtra(EXTRA_START_CHAT, false);
		}
		contactadapter.setStartChat(mStartChat);

		if (intent.hasExtra(EXTRA_GROUP_CONVERSATION_ADDMEMBER)) {
			mAddMember = intent.getBooleanExtra(EXTRA_GROUP_CONVERSATION_ADDMEMBER, false);
		}
		contactadapter.setAddMember(mAddMember);

		if (mStartGroupChat || mStartChat) {
			mTvTitle.setmCenterDesc(getResources().getString(R.string.message_choice_contact));
		}
		// Checked after the chat flags, so when both are set the add-member title wins.
		if (mAddMember) {

			mTvTitle.setmCenterDesc(getResources().getString(R.string.message_conversation_group_addmembertitle));

		}
		// The table is wiped only when this extra is true; otherwise a selection made on an
		// earlier screen is kept and shown.
		if (intent.hasExtra(EXTRA_NEED_CLEAN_CHOICE_CONTACT_DATA)
				&& intent.getBooleanExtra(EXTRA_NEED_CLEAN_CHOICE_CONTACT_DATA, false)) {
			dataHelperDao.cleanTable();
		}
		// Subscribes so RefreshAddUserMemberEvent posts from other screens rebuild the strip;
		// onDestroy unregisters.
		EventBus.getDefault().register(this);

		initContactData();
	}

	/**
	 * 加载最近联系人列表
	 * 
	 * 
	 */
	public void initContactData() {
		// Sends no parameters; on success it builds a "本团队联系人" group from the team list, appends
		// it and then the always-contact groups to data, and passes that same list to showUI.
		RequestParams params = new RequestParams();
		IRequest.post(mActivity, URLConstants.CANTACT_ALL_MEMBER, ContactAllDataBean.class, params, "", false,
				new RequestJsonListener<ContactAllDataBean>() {
					@Override
					public void requestSuccess(final ContactAllDataBean result) {
						List<ContactBean> getMyTeam = result.getMyTeam();
						empNum = result.getEmpNum();
						String uinitName = "";
						if (getMyTeam.size() >= 0) {
							uinitName = "本团队联系人";
						}
						ContactGroupBean contactGroupBean = new ContactGroupBean();
						contactGroupBean.setName(uinitName);
						contactGroupBean.setUserContactGroup(getMyTeam);

						List<ContactGroupBean> groupbeanlist = result.getAlwaysContact();
						data.add(contactGroupBean);
						if (result != null) {

							data.addAll(groupbeanlist);
						}

						showUI(data);

					}
				});

	}

	@Override
	public void initListener() {
		mTvTitle.setOnLeftViewListener(new TitleView.OnLeftViewListener() {
			@Override
			public void onLeftViewonClick(View v) {
				// A confirm dialog appears only when at least one contact is selected; confirming
				// just finishes, and the table is then cleared by onDestroy outside edit-group
				// mode.
				if (selectList != null && !CommonUtils.isEmpty(selectList.size())
						&& !CommonUtils.isEmpty(selectList.size()) && (selectList.size() >= 1)) {
					AlertDialogUtil.alertDialogWithClickCallBack(mActivity, "是否取消本次操作", false,
							new AlertDialogUtil.OnSureButtonClickListener() {
								@Override
								public void sureButtonClick() {
									finish();

								}
							});

				} else {
					finish();
				}

			}
		});
		// Tapping a chip deletes that contact from the table by code and rebuilds the strip; the
		// position indexes selectList as last loaded by updataUI, which is the list the strip
		// adapter holds.
		recyclerView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				ContactBean conbean = selectList.get(position);
				dataHelperDao.delete(conbean.getCode());
				updataUI();
			}
		});

		contact_organization_relay.setOnClickListener(this);
		addusermember_chioce_name.setOnClickListener(this);
		tv_search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The search screen gets the same mode flags, and its picked contact returns
				// through onActivityResult under REQUEST_SEARCH.
				Bundle bundle = new Bundle();
				bundle.putString("pageType", "addGroupMember");
				bundle.putBoolean(EXTRA_START_CHAT, mStartChat);
				bundle.putBoolean(EXTRA_START_GROUP_CHAT, mStartGroupChat);
				bundle.putBoolean(EXTRA_GROUP_CONVERSATION_ADDMEMBER, mAddMember);
				CommonUtils.changeActivityForResult(mActivity, ContactIMSearchListActivity.class,
						bundle, REQUEST_SEARCH);
			}
		});
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.addusermember_chioce_name:
			// Stops with a toast when nothing is selected, so every branch below has at least one
			// contact.
			if (CommonUtils.isEmpty(selectList) || ((!CommonUtils.isEmpty(selectList)) && (selectList.size() < 1))) {
				Toast.makeText(mActivity, "请选择成员", Toast.LENGTH_LONG).show();
				return;
			}
			// Modes are tried in order: group chat, add member, private chat, then the mycitity
			// modes; the first true flag decides.
			if (mStartGroupChat) {
				startActivity(new Intent(AddIMUserMemberActivity.this, CreateGroupChatActivity.class));
			}

			else if (mAddMember) {
				GroupConversationAddMemberUtils.addMember(AddIMUserMemberActivity.this, dataHelperDao.selectSysMeData());
			}

			else if (mStartChat) {
				// A private chat uses only the first selected contact; the title is built as
				// name[code].
				ContactBean contactBean = selectList.get(0);

				RongIM.getInstance().setMessageAttachedUserInfo(true);
				RongIM.getInstance().startConversation(AddIMUserMemberActivity.this,
						Conversation.ConversationType.PRIVATE, contactBean.getCode(),
						contactBean.getName() + "[" + contactBean.getCode() + "]");

				AddIMUserMemberActivity.this.finish();

			} else {
				LogUtils.d("确定点击selectList===" + selectList);

				// Edit-group mode closes the department and organization pickers if open, finishes
				// this screen, then posts RefreshEditeGroupevent; onDestroy leaves the table in
				// place for this mode.
				if ("EditeGroupActivity".equals(mycitity)) {
					if (ChoiceIMDeptHomeActivity.instance != null) {
						ChoiceIMDeptHomeActivity.instance.finish();
					}
					if (ChioceIMOrganizationActivity.instance != null) {
						ChioceIMOrganizationActivity.instance.finish();
					}

					mActivity.finish();
					EventBus.getDefault().post(new RefreshEditeGroupevent());
				} else if ("contactGroupIdStr".equals(mycitity)) {
					addusuallymember();
				} else {
					Bundle bundle = new Bundle();
					// Request code 3; when that screen returns, onActivityResult rebuilds the
					// strip from the table.
					CommonUtils.changeActivityForResult(mActivity, SaveNewGroupActyivity.class, bundle, 3);
				}

			}

			break;
		case R.id.contact_organization_relay:

			Bundle bundle3 = new Bundle();
			bundle3.putBoolean(EXTRA_START_GROUP_CHAT, mStartGroupChat);
			bundle3.putBoolean(EXTRA_START_CHAT, mStartChat);
			bundle3.putBoolean(EXTRA_GROUP_CONVERSATION_ADDMEMBER, mAddMember);

			// Plain contact selection uses ChioceOrganizationActivity; group chat and add-member
			// use the IM variant.
			if (!mStartGroupChat && !mAddMember) {
				CommonUtils.changeActivityForResult(mActivity, ChioceOrganizationActivity.class, bundle3, 2);
			} else {
				CommonUtils.changeActivityForResult(mActivity, ChioceIMOrganizationActivity.class, bundle3, 2);

			}

		}
	}

	public void updataUI() {

		// The table is the only source of the selection, so every refresh rereads it and builds a
		// new strip adapter.
		selectList = new ArrayList<ContactBean>();
		selectList = dataHelperDao.selectSysMeData();
		chioceadapter = new UserMemberChioceAdapter(mActivity, selectList);
		recyclerView.setAdapter(chioceadapter);
		// The label stays "确定" either way; only the style shows whether anything is selected, and
		// onClick still checks for an empty selection.
		if (selectList.size() > 0) {
			addusermember_chioce_name.setBackgroundResource(R.drawable.button_line_normal);
			addusermember_chioce_name.setTextColor(getResources().getColor(R.color.red));
			addusermember_chioce_name.setText("确定");
		} else {
			addusermember_chioce_name.setBackgroundResource(R.drawable.button_line_disabled);
			addusermember_chioce_name.setTextColor(getResources().getColor(R.color.gray_text1));
			addusermember_chioce_name.setText("确定");
		}
		contactadapter.updateUI(data);
	}

	@Subscribe
	public void onEventMainThread(RefreshAddUserMemberEvent event) {
		updataUI();

	}

	/**
	 * 用于接收子Activity返回的数据
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		LogUtils.d(AddMemberActivity.class, "empId");

		// Only a search result inserts a contact; every other return just refreshes from the
		// table.
		if (resultCode == RESULT_OK && requestCode == REQUEST_SEARCH) {
			ContactBean contactBean = (ContactBean) intent.getSerializableExtra("contactBean");

			dataHelperDao.insert(contactBean);

		}
		updataUI();

	}

	/**
	 * 创建sq数据库
	 */
	public void creatSQL() {
		dataHelperDao = new ChoiceContactBeanDAO(mActivity);
		dataHelperDao.CreateDateBase();
	}

	/***
	 * 生命周期finsih是清空数据库
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		// Edit-group mode keeps the selection and the shared tag; every other mode clears the
		// table and resets ContactFragment.mygroupTag.
		if (!"EditeGroupActivity".equals(mycitity)) {
			dataHelperDao.cleanTable();
			ContactFragment.mygroupTag = "";
		}
		ContactFragment.myActivtyList.remove(this);
		if (instance == this) {
			instance = null;
		}
	}

	/***
	 * 添加常用联系人接口
	 */
	public void addusuallymember() {
		RequestParams params = new RequestParams();
		// Payload is built from the current selectList and the group id held in
		// ContactFragment.contactGroupIdStr.
		params.put("userContactGroup", ContactUtils.getAddMemberParams(selectList));
		params.put("contactGroupId", ContactFragment.contactGroupIdStr);

		IRequest.post(mActivity, URLConstants.CANTACT_ADD_MENBER, Object.class, params,
				new RequestJsonListener<Object>() {
					@Override
					public void requestSuccess(final Object result) {

						// On success the table is cleared, RefreshContactEvent is posted, and this
						// screen plus every screen registered in ContactFragment.myActivtyList is
						// finished.
						mActivity.finish();
						dataHelperDao.cleanTable();
						EventBus.getDefault().post(new RefreshContactEvent());
						Toast.makeText(mActivity, "添加常用联系人成功！", Toast.LENGTH_LONG).show();
						for (Activity act : ContactFragment.myActivtyList) {
							act.finish();
						}

					}
				});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Unlike the title back button, the back key clears the table itself before finishing,
		// with or without the dialog; it returns true to consume the key, and other keys get
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (selectList == null || (selectList != null && selectList.size() < 1)) {
				dataHelperDao.cleanTable();
				finish();

			} else {
				AlertDialogUtil.alertDialogWithClickCallBack(mActivity, "是否取消本次操作", false,
						new AlertDialogUtil.OnSureButtonClickListener() {
							@Override
							public void sureButtonClick() {
								dataHelperDao.cleanTable();
								finish();
							}
						});

			}

		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}
}
