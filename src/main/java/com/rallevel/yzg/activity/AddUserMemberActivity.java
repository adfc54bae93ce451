/*
 * Lets the user pick contacts for several flows (start a group chat, start a private chat, add
 * members to a group conversation, edit a group, add frequent contacts, save a new group), with
 * the picks stored in a table shared through the static dataHelperDao. initView builds the views
 * and the DAO, and initData then reads the intent flags and loads the contact list from the
 * server. showUI sorts that list on a worker thread, and updataUI then redraws the selection strip
 * and confirm button from the table. Child pickers and the search screen write to the same table,
 * so every return path re-reads it. The confirm button picks a flow from the intent flags and
 * ContactFragment.mygroupTag.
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

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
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

/**
 * The static instance and dataHelperDao let other screens reach this activity and its selection
 * table while it is alive.
 */
@NBSInstrumented
public class AddUserMemberActivity extends BaseActivity implements View.OnClickListener {
    private TitleView mTvTitle;
    /**
     * These three flags come from the intent, and onClick checks them in the order group chat, add
     * member, private chat.
     */
    private boolean mStartGroupChat = false;
    private boolean mStartChat = false;
    private boolean mAddMember = false;
    /**
     * Kept as an explicit context for use inside the anonymous listeners and runnables below.
     */
    public Activity mActivity = this;
    public static final String EXTRA_START_GROUP_CHAT = "extra_start_group_chat";
    public static final String EXTRA_NEED_CLEAN_CHOICE_CONTACT_DATA = "extra_need_clean_choice_contact_data";
    public static final String EXTRA_START_CHAT = "extra_start_chat";
    public static final String EXTRA_GROUP_CONVERSATION_ADDMEMBER = "extra_group_conversation_addmember";
    public static final int REQUEST_SEARCH = 1;
    /**
     * Stays null until the first updataUI, then mirrors the rows of the DAO table, so the back
     * handlers treat null as no selection.
     */
    List<ContactBean> selectList = null;
    /**
     * Holds the own-team group first, followed by the frequent-contact groups, and showUI replaces
     * it with the sorted list.
     */
    private List<ContactGroupBean> data = new ArrayList<>();
    LinearLayout adduser_choice_searh;
    HorizontalListView recyclerView;
    private SwipeExtListView listview;
    TextView contact_organization_count;
    TextView contact_mygroup_group_count;
    TextView addusermember_chioce_name;
    private TextView tv_search;
    /**
     * Cleared in onDestroy only while it still points to this object, so a newer instance is not
     * wiped.
     */
    public static AddUserMemberActivity instance = null;

    UserMemberChioceAdapter chioceadapter;
    public static ChoiceContactBeanDAO dataHelperDao;
    public RelativeLayout contact_organization_relay, contact_mygroup_relay;
    /**
     * After sorting, set to the last group of data.
     */
    private ContactGroupBean commonContact = null;
    int empNum, groupNum;
    private ChioceGroupAdapter contactadapter;
    /**
     * Copied from ContactFragment.mygroupTag. The values "contactGroupIdStr" and
     * "EditeGroupActivity" switch the title, the confirm action and the cleanup in onDestroy.
     */
    String mycitity = "";

    @Override
    public void initView() {
        setContentView(R.layout.activity_addusermember_layout);
        // Must run before anything touches dataHelperDao, including initData, which may clean the
        // table.
        creatSQL();
        mTvTitle = (TitleView) findViewById(R.id.myNewAppTitle);

        instance = this;

        contact_organization_relay = (RelativeLayout) findViewById(R.id.contact_organization_relay);
        contact_mygroup_relay = (RelativeLayout) findViewById(R.id.contact_mygroup_relay);

        contact_organization_count = (TextView) findViewById(R.id.contact_organization__count);
        contact_mygroup_group_count = (TextView) findViewById(R.id.contact_mygroup_group_count);
        adduser_choice_searh = (LinearLayout) findViewById(R.id.adduser_choice_searh);

        //通讯录的ListView的创建
        listview = (SwipeExtListView) findViewById(R.id.country_lvcountry);
        listview.setGroupIndicator(null); // 去掉列表当中自带的向下箭头
        mycitity = ContactFragment.mygroupTag;
        // Registered so a successful addusuallymember can finish every screen in this list;
        // onDestroy removes it again.
        ContactFragment.myActivtyList.add(mActivity);
        tv_search = (TextView) findViewById(R.id.tv_search);
        // The adapter starts on the same list object as data, but showUI later replaces data, so
        // updataUI passes the current list back through updateUI.
        contactadapter = new ChioceGroupAdapter(mActivity, data, 2);
        //监听条目的点击事件
        contactadapter.setOnRightItemClickListener(new ContactAdapter.onRightItemClickListener() {
            @Override
            public void onRightItemClick(View v, int position) {
                // Both handlers only collapse open swipe rows; the beans they look up are not used
                // further.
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

        recyclerView = (HorizontalListView) findViewById(R.id.recycler_view);
        addusermember_chioce_name = (TextView) findViewById(R.id.addusermember_chioce_name);
        // In frequent-contact mode the contact list and search box are hidden, so only the
        // organization and group entries remain. initData may still override this title.
        if ("contactGroupIdStr".equals(mycitity)) {
            mTvTitle.setmCenterDesc("添加常用联系人");
            listview.setVisibility(View.GONE);
            adduser_choice_searh.setVisibility(View.GONE);
        } else {
            mTvTitle.setmCenterDesc("选择成员");
        }
    }

    //使用eventbus接收其他页面发出的刷新事件
    @Subscribe
    public void onEventMainThread(RefreshAddUserMemberEvent event) {
        // Other screens post this event after changing the shared table, and updataUI re-reads it.
        updataUI();
    }

    private void showUI(final List<ContactGroupBean> result) {
        LogUtils.d("showUI:ContactGroupBean===>" + result);
        // Sorting and merging run off the UI thread, and the redraw is posted back with
        // runOnUiThread because updataUI touches views. An empty or null result skips the redraw.
        new Thread(new Runnable() {
            @Override
            public void run() {
                data = ContactUtils.sortGroup(ContactUtils.dealCommonContact(result));

                if (data != null && data.size() != 0) {
                    commonContact = data.get(data.size() - 1);

                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            updataUI();
                        }
                    });
                }
            }
        }).start();


        // Set right away on the calling thread from the counts stored in requestSuccess, without
        // waiting for the worker thread.
        contact_organization_count.setText(empNum + "");
        contact_mygroup_group_count.setText(groupNum + "");
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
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
        if (mAddMember) {
            mTvTitle.setmCenterDesc(getResources().getString(R.string.message_conversation_group_addmembertitle));
        }
        /**清空保存选中联系人的表*/
        if (intent.hasExtra(EXTRA_NEED_CLEAN_CHOICE_CONTACT_DATA)) {
            boolean result = intent.getBooleanExtra(EXTRA_NEED_CLEAN_CHOICE_CONTACT_DATA, false);
            if (result) {
                // The table is cleared only when the extra is present and true; otherwise picks
                // from an earlier screen stay selected.
                dataHelperDao.cleanTable();
            }
        }
        // Registered before loading so refresh events are received, and unregistered in onDestroy.
        EventBus.getDefault().register(this);
        initContactData();
    }

    /**
     * Appends to data without clearing it, so each call adds the team group and the
     * frequent-contact groups again. The team group gets its label for any non-null team list,
     * since a size is never negative.
     */
    public void initContactData() {
        RequestParams params = new RequestParams();
        IRequest.post(mActivity, URLConstants.CANTACT_ALL_MEMBER, ContactAllDataBean.class, params, "", false, new RequestJsonListener<ContactAllDataBean>() {
            @Override
            public void requestSuccess(ContactAllDataBean result) {
                List<ContactBean> getMyTeam = result.getMyTeam();
                empNum = result.getEmpNum();
                groupNum = result.getGroupNum();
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
                // With nothing selected the table is cleared and the screen closes at once.
                // Otherwise a confirmation dialog appears, and the table is cleared only if the
                // user confirms.
                if (selectList == null || CommonUtils.isEmpty(selectList.size())) {
                    dataHelperDao.cleanTable();
                    mActivity.finish();
                } else if (!CommonUtils.isEmpty(selectList.size()) && selectList.size() >= 1) {
                    AlertDialogUtil.alertDialogWithClickCallBack(mActivity, "是否取消本次操作", false, new AlertDialogUtil.OnSureButtonClickListener() {
                        @Override
                        public void sureButtonClick() {
                            dataHelperDao.cleanTable();
                            mActivity.finish();
                        }
                    });
                } else {
                    dataHelperDao.cleanTable();
                    mActivity.finish();
                }

            }
        });

        //点击横向列表中的成员，取消对其的选择
        recyclerView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions line up because the strip adapter was built from this same selectList
                // in updataUI. The row is deleted by its code, then the strip and list are
                // rebuilt.
                ContactBean conbean = selectList.get(position);
                dataHelperDao.delete(conbean.getCode());
                updataUI();
            }
        });



        contact_organization_relay.setOnClickListener(this);//两个布局的点击事件相同
        contact_mygroup_relay.setOnClickListener(this);

        addusermember_chioce_name.setOnClickListener(this);
        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("pageType", "addGroupMember");
                // The picked contact comes back in onActivityResult under REQUEST_SEARCH.
                CommonUtils.changeActivityForResult(mActivity, ContactSearchListActivity.class, bundle, REQUEST_SEARCH);

            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.contact_organization_relay://联系组织
                Bundle b = new Bundle();
                b.putBoolean(EXTRA_START_GROUP_CHAT, mStartGroupChat);
                b.putBoolean(EXTRA_START_CHAT, mStartChat);
                b.putBoolean(EXTRA_GROUP_CONVERSATION_ADDMEMBER, mAddMember);
                CommonUtils.changeActivityForResult(mActivity, ChioceOrganizationActivity.class, b, 2);
                break;
            case R.id.contact_mygroup_relay://我的群组
                Bundle b2 = new Bundle();
                b2.putBoolean(EXTRA_START_GROUP_CHAT, mStartGroupChat);
                b2.putBoolean(EXTRA_START_CHAT, mStartChat);
                b2.putBoolean(EXTRA_GROUP_CONVERSATION_ADDMEMBER, mAddMember);
                CommonUtils.changeActivityForResult(mActivity, ChoiceMyGroupActivity.class, b2, 2);
                break;
            case R.id.addusermember_chioce_name:
                // Confirming needs at least one selected member; otherwise only a toast is shown.
                if (CommonUtils.isEmpty(selectList) || selectList.size() < 1) {
                    Toast.makeText(mActivity, "请选择成员", Toast.LENGTH_LONG).show();
                } else {
                    if (mStartGroupChat) {
                        startActivity(new Intent(this, CreateGroupChatActivity.class));

                    } else if (mAddMember) {
                        // Passes a fresh read of the table rather than selectList.
                        GroupConversationAddMemberUtils.addMember(this, dataHelperDao.selectSysMeData());
                    } else if (mStartChat) {
                        // A private chat uses only the first selected contact, with the title
                        // built as name[code], for example Li[1001].
                        ContactBean contactBean = selectList.get(0);
                        RongIM.getInstance().setMessageAttachedUserInfo(true);
                        RongIM.getInstance().startConversation(this, Conversation.ConversationType.PRIVATE, contactBean.getCode(), contactBean.getName() + "[" + contactBean.getCode() + "]");
                        finish();
                    } else {
                        LogUtils.d("确定点击selectList===" + selectList);

                        // In edit-group mode any open picker screens are finished through their
                        // static instances, then this one. onDestroy leaves the table alone in
                        // this mode, so the edit screen can read the picks after the refresh
                        // event.
                        if ("EditeGroupActivity".equals(mycitity)) {
                            if (ChoiceDeptHomeActivity.instance != null) {
                                ChoiceDeptHomeActivity.instance.finish();
                            }
                            if (ChioceOrganizationActivity.instance != null) {
                                ChioceOrganizationActivity.instance.finish();
                            }
                            if (ChoiceMyGroupActivity.instance != null) {
                                ChoiceMyGroupActivity.instance.finish();
                            }

                            mActivity.finish();
                            EventBus.getDefault().post(new RefreshEditeGroupevent());
                            return;
                        } else if ("contactGroupIdStr".equals(mycitity)) {
                            addusuallymember();
                            return;
                        } else {
                            Bundle bundle = new Bundle();
                            // Otherwise the new-group screen opens with request code 3, and its
                            // return passes through onActivityResult, which refreshes the strip.
                            CommonUtils.changeActivityForResult(mActivity, SaveNewGroupActyivity.class, bundle, 3);

                        }
                    }
                }

                break;
        }
    }


    /**
     * Rebuilds the selection strip from the table on every call. For example, three stored rows
     * give the label 确定(3), the normal background and red text, while zero rows give the disabled
     * style and plain 确定.
     */
    public void updataUI() {
        selectList = new ArrayList<>();
        // The empty list made on the line above is replaced at once by the table read.
        selectList = dataHelperDao.selectSysMeData();
        chioceadapter = new UserMemberChioceAdapter(mActivity, selectList);
        recyclerView.setAdapter(chioceadapter);

        if (selectList.size() > 0) {
            addusermember_chioce_name.setBackgroundResource(R.drawable.button_line_normal);
            addusermember_chioce_name.setTextColor(getResources().getColor(R.color.red));
            addusermember_chioce_name.setText("确定(" + selectList.size() + ")");
        } else {
            addusermember_chioce_name.setBackgroundResource(R.drawable.button_line_disabled);
            addusermember_chioce_name.setTextColor(getResources().getColor(R.color.gray_text1));
            addusermember_chioce_name.setText("确定");
        }
        //刷新通讯录列表的选中状态
        contactadapter.updateUI(data);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.d(AddMemberActivity.class, "empId");
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_SEARCH) {
                // Here data is the result intent parameter, which hides the field of the same
                // name.
                ContactBean contactBean = (ContactBean) data.getSerializableExtra("contactBean");
                dataHelperDao.insert(contactBean);

            }
        }
        updataUI();
    }

    //创建数据库
    public void creatSQL() {
        // Assigns the static DAO, so a second instance replaces the one the first was using.
        dataHelperDao = new ChoiceContactBeanDAO(mActivity);
        dataHelperDao.CreateDateBase();//开启创建数据库
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!"EditeGroupActivity".equals(mycitity)) {
            dataHelperDao.cleanTable();
            ContactFragment.mygroupTag = "";
        }

        EventBus.getDefault().unregister(this);
        ContactFragment.myActivtyList.remove(this);
        if (instance == this) {
            instance = null;
        }
    }

    /**
     * 常用联系人添加成员
     */
    public void addusuallymember() {
        RequestParams params = new RequestParams();
        params.put("userContactGroup", ContactUtils.getAddMemberParams(selectList));
        params.put("contactGroupId", ContactFragment.contactGroupIdStr);
        IRequest.post(mActivity, URLConstants.CANTACT_ADD_MENBER, Object.class, params, new RequestJsonListener<Object>() {
            @Override
            public void requestSuccess(Object result) {
                mActivity.finish();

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
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (selectList == null || selectList.size() < 1) {

                dataHelperDao.cleanTable();
                finish();
            } else {
                AlertDialogUtil.alertDialogWithClickCallBack(mActivity, "是否取消本次操作", false, new AlertDialogUtil.OnSureButtonClickListener() {
                    @Override
                    public void sureButtonClick() {
                        dataHelperDao.cleanTable();
                        finish();
                    }
                });
            }

            return true;
        }

        return super.onKeyDown(keyCode, event);
    }


}
