/*
 * Lets the user pick contacts from an organization chart for one of several purposes: starting a
 * group chat, a single chat, adding members to a group conversation, adding frequent contacts, or
 * building a group. getOrganizationData fetches the chart and its success callback runs setData,
 * which fills in the user's own department, the leader row, two company sections and the other
 * departments. The chosen contacts live in a SQLite table behind the static dataHelperDao, which
 * other selection screens can also write to. setAdapetchoicemember re-reads that table to redraw
 * the selected strip, the leader checkbox and the confirm button. The confirm handler then acts
 * according to the mode flags and the mycitity tag.
 */
package com.rallevel.yzg.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rallevel.assistproject.utils.AlertDialogUtil;
import com.rallevel.assistproject.utils.CommonUtils;
import com.rallevel.assistproject.utils.ImageUtils;
import com.rallevel.assistproject.utils.LogUtils;
import com.rallevel.assistproject.wiget.CircleTextImageView;
import com.rallevel.assistproject.wiget.SwipeExtListView;
import com.rallevel.assistproject.wiget.TitleView;
import com.rallevel.yzg.BaseApplication;
import com.rallevel.yzg.R;
import com.rallevel.yzg.adapter.ChoiceOrganizationCompanyAdapter;
import com.rallevel.yzg.adapter.OrganizationSecondCompanyAdapter;
import com.rallevel.yzg.adapter.UserMemberChioceAdapter;
import com.rallevel.yzg.bean.ContactBean;
import com.rallevel.yzg.bean.OrganizationAllBean;
import com.rallevel.yzg.bean.OrganizationGroupBean;
import com.rallevel.yzg.bean.OrganizationOneBean;
import com.rallevel.yzg.bean.RefreshChoiceDeptevent;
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
 * 主屏幕 我的通讯录 选择 成员公共页面
 * 1.需要判断是 选择 依然是选择群成员 
 */
@SuppressLint("ResourceAsColor")
public class ChioceOrganizationActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Its height is fixed by setListViewHeightBasedOnChildren so every department row is laid out
	 * at once.
	 */
	ListView otherDeptsListview;
	/**
	 * Horizontal strip of the contacts currently chosen; tapping one removes it from the
	 * selection.
	 */
	HorizontalListView recycler_view;
	OrganizationSecondCompanyAdapter otherDeptsAdapter;
	ChoiceOrganizationCompanyAdapter orgCompanyAdapter;
	UserMemberChioceAdapter chioceadapter;
	TextView addusermember_chioce_name,contact_organization__count;
	CircleTextImageView contact_leader_icon;
	TextView organization_leader_chiceicon; 
	TextView organization_mydeps;
	TextView leaderNameText;
	RelativeLayout organization_allmyclass_relay;
	CircleTextImageView contact_organization_icon;
	RelativeLayout organization_mygroup_relay;
	private List<OrganizationGroupBean> data = new ArrayList<OrganizationGroupBean>();
	private List<OrganizationOneBean> otherDeptsdata = new ArrayList<OrganizationOneBean>();
	private SwipeExtListView listview;
	OrganizationAllBean orgAllBean = new OrganizationAllBean();
	/**
	 * Static handle to the live screen; onDestroy clears it only while it still points at this
	 * activity.
	 */
	public static ChioceOrganizationActivity instance = null;
	public Activity mActivity = this;
	OrganizationOneBean mydeptesbean;
	ContactBean leaderbean= new ContactBean();
	/**
	 * Static DAO over the chosen-contacts table, which holds the real selection; choiceContactBean
	 * is only the latest copy read from it.
	 */
	public static ChoiceContactBeanDAO dataHelperDao;
	boolean chiceTag =false;
	/**
	 * Snapshot of the table taken in setAdapetchoicemember; the confirm button, strip clicks and
	 * back handling all read this list.
	 */
	List<ContactBean> choiceContactBean= new ArrayList<ContactBean>();
	/**
	 * Copied from ContactFragment.mygroupTag in initView; "contactGroupIdStr" means adding
	 * frequent contacts and "EditeGroupActivity" means editing a group, and other values fall
	 * through to saving a new group.
	 */
	String mycitity = "";
	private TitleView mTvTitle;
	
	/**
	 * These three keys are read from the launching intent and passed on unchanged to each
	 * department screen opened from here, so the mode holds on deeper screens.
	 */
	public static final String EXTRA_START_GROUP_CHAT = "extra_start_group_chat";
	public static final String EXTRA_START_CHAT = "extra_start_chat";
	public static final String EXTRA_GROUP_CONVERSATION_ADDMEMBER = "extra_group_conversation_addmember";
	private boolean mStartGroupChat = false;
	private boolean mStartChat = false;
	private boolean mAddMember = false;
	
	@Override
	public void initView() {
		setContentView(R.layout.activity_chioceorgnization_layout);
		mTvTitle = (TitleView) findViewById(R.id.titleBar);
		// Creates the DAO and its table before anything reads the selection.
		creatSQL();
		instance=this;
		mycitity= ContactFragment.mygroupTag;
		// Registered so a successful frequent-contact add can finish every screen in this list at
		// once.
		ContactFragment.myActivtyList.add(mActivity);
		organization_mydeps=(TextView) findViewById(R.id.contact_organization_name);
		contact_organization__count=(TextView) findViewById(R.id.contact_organization__count);
		contact_organization_icon = (CircleTextImageView) findViewById(R.id.contact_organization_icon);
		organization_allmyclass_relay=(RelativeLayout) findViewById(R.id.organization_allmyclass_relay);
		organization_leader_chiceicon=(TextView) findViewById(R.id.organization_leader_chiceicon);
		contact_leader_icon = (CircleTextImageView) findViewById(R.id.organization_leader_icon);
		leaderNameText = (TextView) findViewById(R.id.organization_leader_name);
		organization_mygroup_relay=(RelativeLayout) findViewById(R.id.organization_mygroup_relay);
		listview =(SwipeExtListView) findViewById(R.id.organization_company_listview);
		listview.setGroupIndicator(null);
		
		otherDeptsListview = (ListView) findViewById(R.id.organization_otherDepts_listview);
		// Opening another department forwards its id, name and the mode flags with request code 3;
		// onActivityResult refreshes the selection whatever code comes back.
		otherDeptsListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				OrganizationOneBean onebean=	otherDeptsdata.get(position);
				Bundle bundle = new Bundle();
				bundle.putString("id",onebean.getId());
				bundle.putString("name",onebean.getDeptShortName());
				bundle.putBoolean(EXTRA_START_GROUP_CHAT, mStartGroupChat);
				bundle.putBoolean(EXTRA_START_CHAT, mStartChat);
				bundle.putBoolean(EXTRA_GROUP_CONVERSATION_ADDMEMBER, mAddMember);
				CommonUtils.changeActivityForResult(mActivity,
						ChoiceDeptHomeActivity.class, bundle, 3);

				overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			}
		});
		
		recycler_view= (HorizontalListView) findViewById(R.id.recycler_view);
		addusermember_chioce_name= (TextView) findViewById(R.id.addusermember_chioce_name);
		
		//mycitity ="contactGroupIdStr"; 标记为添加常用联系人操作
		if("contactGroupIdStr".equals(mycitity)){
			mTvTitle.setmCenterDesc("添加常用联系人");
		} else {
			mTvTitle.setmCenterDesc("选择成员");
		}
	}


	@Override
	protected void initData() {
		// A flag is read only when its extra is present, otherwise it stays false; when adding
		// members, that title is set last and so overrides the chat title.
		Intent intent = getIntent();
		if (intent.hasExtra(EXTRA_START_GROUP_CHAT)) {
			mStartGroupChat = intent.getBooleanExtra(EXTRA_START_GROUP_CHAT, false);
		}
		if (intent.hasExtra(EXTRA_START_CHAT)) {
			mStartChat = intent.getBooleanExtra(EXTRA_START_CHAT, false);
		}
		if (intent.hasExtra(EXTRA_GROUP_CONVERSATION_ADDMEMBER)) {
			mAddMember = intent.getBooleanExtra(EXTRA_GROUP_CONVERSATION_ADDMEMBER, false);
		}
		if (mStartGroupChat || mStartChat){
			mTvTitle.setmCenterDesc(getResources().getString(R.string.message_choice_contact));
		}
		if (mAddMember){
			mTvTitle.setmCenterDesc(getResources().getString(R.string.message_conversation_group_addmembertitle));
		}

		getOrganizationData();
	}

	/**
	 * 获取组织架构数据
	 */
	public void getOrganizationData(){
		RequestParams params = new RequestParams();
		String memIdStr = BaseApplication.mLoginInfo.getMemberID();
		// The logged-in member's ID is sent as "code" so the server returns the chart seen from
		// that member.
		params.put("code",memIdStr);

		IRequest.post(mActivity, URLConstants.CANTACT_ORGANHOME, OrganizationAllBean.class, params, "",false,
				new RequestJsonListener<OrganizationAllBean>() {

					@Override
					public void requestSuccess(OrganizationAllBean result) {
						orgAllBean = result;
						// A null leader is swapped for an empty bean so later getCode/getName
						// calls on leaderbean never hit null.
						leaderbean = result.getLeader() != null ? result.getLeader() : new ContactBean();
						LogUtils.d("组织架构","resultgetLeader===》"+result.getLeader());
						LogUtils.d("组织架构","getAreaCompanys===》"+result.getAreaCompanys());
						LogUtils.d("组织架构","getMergerCompanys===》"+result.getMergerCompanys());
						LogUtils.d("组织架构","getMyDepts===》"+result.getMyDepts());
						LogUtils.d("组织架构","getOtherDepts===》"+result.getOtherDepts());
						setData();
					}

				});
	}

	public void setData() {
		if (CommonUtils.isNotEmpty(orgAllBean)) {
			// Only the first of my departments is shown; if the list is empty mydeptesbean stays
			// null and the my-department row does nothing when tapped.
			if (CommonUtils.isNotEmpty(orgAllBean.getMyDepts())) {
				 mydeptesbean = new OrganizationOneBean();
				 mydeptesbean=orgAllBean.getMyDepts().get(0);
				 organization_mydeps.setText(mydeptesbean.getDeptShortName());
				 // A missing employee count is shown as "0".
				 if (CommonUtils.isNotEmpty(mydeptesbean.getEmpNum())) {
					 contact_organization__count.setText(mydeptesbean.getEmpNum());	
				} else {
					 contact_organization__count.setText("0");
				}
			}
		}
		if(CommonUtils.isNotEmpty(leaderbean)){
			ImageUtils.display(leaderbean.getUserPhoto(), contact_leader_icon,R.drawable.shape_circle_grey);
			if(CommonUtils.isNotEmpty(leaderbean.getName())){
				leaderNameText.setText(leaderbean.getName());
			}
		}
		
		// With no photo, the avatar shows the last character of the trimmed name, e.g. " Lee "
		// gives "e".
		if(CommonUtils.isEmpty(leaderbean.getUserPhoto()) && leaderbean.getName() != null && leaderbean.getName().trim().length() > 0){
			String name = leaderbean.getName().trim();
			  String lastName = name.substring(name.length() - 1);
			  contact_leader_icon.setText(lastName); 
		}

		// When adding members, a leader already in the conversation is shown as unselectable and
		// the checkbox is disabled.
		if (mAddMember && GroupConversationAddMemberUtils.contactInGroupConversation(leaderbean)){
			organization_leader_chiceicon.setBackgroundResource(R.drawable.icon_no_check);
			organization_leader_chiceicon.setEnabled(false);
		}else{
			organization_leader_chiceicon.setEnabled(true);
		}
		// The company list always has two sections, area companies then merger companies, each
		// wrapping the server's list; the adapter gets the mode flags so rows behave the same way
		// as this screen.
		OrganizationGroupBean areaCompanysbean = new OrganizationGroupBean();
		areaCompanysbean.setEmpGroup(orgAllBean.getAreaCompanys());
		areaCompanysbean.setName("地区公司");
		OrganizationGroupBean mergerCompanysbean = new OrganizationGroupBean();
		mergerCompanysbean.setEmpGroup(orgAllBean.getMergerCompanys());
		mergerCompanysbean.setName("并购公司");
		data.add(areaCompanysbean);
		data.add(mergerCompanysbean);

		orgCompanyAdapter = new ChoiceOrganizationCompanyAdapter(mActivity, data);
		orgCompanyAdapter.setStartGroupChat(mStartGroupChat);
		orgCompanyAdapter.setStartChat(mStartChat);
		orgCompanyAdapter.setAddMember(mAddMember);
		listview.setAdapter(orgCompanyAdapter);
		
		// The server list replaces the field, so positions in the other-departments click handler
		// index this list.
		otherDeptsdata =orgAllBean.getOtherDepts();
		otherDeptsAdapter = new OrganizationSecondCompanyAdapter(mActivity, otherDeptsdata);
		otherDeptsListview.setAdapter(otherDeptsAdapter);
		
		// Called only after the adapter is set, since the height is measured from the adapter's
		// rows.
		setListViewHeightBasedOnChildren(otherDeptsListview);
		
		setAdapetchoicemember();
	}
	
	@Override
	public void initListener() {
		organization_mygroup_relay.setOnClickListener(this);
		organization_leader_chiceicon.setOnClickListener(this);
		
		recycler_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				// Deletes the tapped contact from the table by code, then rebuilds everything from
				// the table so the leader checkbox and the count stay in step.
				ContactBean conbean =choiceContactBean.get(position);
				dataHelperDao.delete(conbean.getCode());
				setAdapetchoicemember();
			}

		});
		
		addusermember_chioce_name.setOnClickListener(this);

		mTvTitle.setOnLeftViewListener(new TitleView.OnLeftViewListener() {

			@Override
			public void onLeftViewonClick(View v) {
				// With at least one contact chosen, cancelling asks for confirmation; on either
				// path the table is cleared before finishing so the choice does not carry into the
				// next selection.
				if(!CommonUtils.isEmpty(choiceContactBean.size()) && !CommonUtils.isEmpty(choiceContactBean.size()) && choiceContactBean.size()>=1){
					AlertDialogUtil.alertDialogWithClickCallBack(mActivity, "是否取消本次操作",false,new AlertDialogUtil.OnSureButtonClickListener() {

						@Override
						public void sureButtonClick() {
							dataHelperDao.cleanTable();
							finish();
						}
					});
				}else{
					dataHelperDao.cleanTable();
					finish();
				}
			}

		});

		
	}
	
	
	/**
	 * Measures every row unconstrained and sums their heights plus the dividers between rows, e.g.
	 * 3 rows of 50px with 2px dividers give 150 + 2×2 = 154.
	 */
	public void setListViewHeightBasedOnChildren(ListView listView) { 
        ListAdapter listAdapter = listView.getAdapter();   
        // A list with no adapter is left as it is.
        if (listAdapter == null) { 
            return; 
        } 
  
        int totalHeight = 0; 
        for (int i = 0; i < listAdapter.getCount(); i++) {//listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView); 
            listItem.measure(0, 0);  //计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight();  //统计所有子项的总高度
        } 
  
        ViewGroup.LayoutParams params = listView.getLayoutParams(); 
        params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
        ((ViewGroup.MarginLayoutParams) params).setMargins(10, 10, 10, 10);
        listView.setLayoutParams(params); 
    } 
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.addusermember_chioce_name:
			// Confirm acts only with at least one contact chosen; the checks run in order: group
			// chat, add member, single chat, then the mycitity values.
			if(choiceContactBean!=null && choiceContactBean.size()>= 1){
				LogUtils.d("确定点击", "确定点击==="+mycitity);
				if (mStartGroupChat){
					// The selection is left in the table here for the group-creation screen.
					startActivity(new Intent(ChioceOrganizationActivity.this, CreateGroupChatActivity.class));
				} else if (mAddMember){
					GroupConversationAddMemberUtils.addMember(this, choiceContactBean);
				} else if (mStartChat){
					// A single chat always opens with the first chosen contact, titled as
					// name[code].
					ContactBean contactBean = choiceContactBean.get(0);
					RongIM.getInstance().setMessageAttachedUserInfo(true);
					RongIM.getInstance().startConversation(ChioceOrganizationActivity.this, Conversation.ConversationType.PRIVATE, contactBean.getCode(), contactBean.getName()+"["+contactBean.getCode()+"]");
					// Finishes the other selection screens through their static instances so the
					// chat is shown without them behind it.
					if ( null != AddUserMemberActivity.instance )
						AddUserMemberActivity.instance.finish();
					if(null != ChoiceDeptHomeActivity.instance)
						ChoiceDeptHomeActivity.instance.finish();
					if(null != ChoiceMyGroupActivity.instance)
						ChoiceMyGroupActivity.instance.finish();
					finish();
				} else if ("EditeGroupActivity".equals(mycitity)){
					mActivity.finish();
					// The edit-group screen is told to refresh by event, not by a result, after
					// the selection screens close.
					EventBus.getDefault().post(new RefreshEditeGroupevent());
					if ( null != AddUserMemberActivity.instance )
						AddUserMemberActivity.instance.finish();
					if(null != ChoiceDeptHomeActivity.instance)
						ChoiceDeptHomeActivity.instance.finish();
					if(null != ChoiceMyGroupActivity.instance)
						ChoiceMyGroupActivity.instance.finish();
			   }else if("contactGroupIdStr".equals(mycitity)){
					addusuallymember();	
				} else {
					// Default path: opens the save-new-group screen with an empty bundle and
					// request code 3.
					Bundle ssaveBundle = new Bundle();
					CommonUtils.changeActivityForResult(mActivity,
							SaveNewGroupActyivity.class, ssaveBundle, 3);
					overridePendingTransition(R.anim.in_from_right,
							R.anim.out_to_left);
				}
			}else{
				Toast.makeText(mActivity, "请选择成员", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.organization_leader_chiceicon:
			// A leader with no code (e.g. the empty placeholder bean) cannot be toggled.
			if (leaderbean.getCode() == null) {
				break;
			}
			//mycitity ="contactGroupIdStr"; 标记为添加常用联系人操作
			if ("contactGroupIdStr".equals(ContactFragment.mygroupTag)&&"1".equals(leaderbean.getUserContactGroupId())) {
				break;
			}
			// The toggle follows the table, not the previous chiceTag, so a change made on another
			// screen is respected.
			chiceTag = dataHelperDao.selectSysoneMember(leaderbean.getCode());
			if(chiceTag){
				chiceTag=false;
				organization_leader_chiceicon.setBackgroundResource(R.drawable.icon_uncheck);
				dataHelperDao.delete(leaderbean.getCode());
			}else{
				// A single chat allows one contact only; if any is already chosen the leader is
				// not added and a toast asks the user to cancel the current choice.
				if (mStartChat) {
					if(choiceContactBean!=null && choiceContactBean.size()>0){
						Toast.makeText(this, getResources().getString(R.string.message_please_cancel_current_choice_contact), Toast.LENGTH_SHORT).show();
					}else{
						dataHelperDao.insert(leaderbean);
						chiceTag=true;
						organization_leader_chiceicon.setBackgroundResource(R.drawable.icon_check_new);
					}
				}else{
					dataHelperDao.insert(leaderbean);
					chiceTag=true;
					organization_leader_chiceicon.setBackgroundResource(R.drawable.icon_check_new);
				}

			}
			// Redraws from the table so the strip and the confirm count show the toggle.
			setAdapetchoicemember();
			break;
		case R.id.organization_mygroup_relay:
			// Null when the server returned no department of the user's own.
			if (mydeptesbean == null) {
				break;
			}
			Bundle bundle = new Bundle();
			bundle.putString("id",mydeptesbean.getId());
			bundle.putString("name",mydeptesbean.getDeptShortName());

			bundle.putBoolean(EXTRA_START_GROUP_CHAT, mStartGroupChat);
			bundle.putBoolean(EXTRA_START_CHAT, mStartChat);
			bundle.putBoolean(EXTRA_GROUP_CONVERSATION_ADDMEMBER, mAddMember);

			// Request code 1; as with the other codes, onActivityResult just refreshes the
			// selection.
			CommonUtils.changeActivityForResult(mActivity, ChoiceDeptHomeActivity.class,
					bundle, 1);
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			break;
		default:
			break;
	}

	}
	
	/**
	 * 动态填充 联系人布局 数据
	 */
	public void setAdapetchoicemember(){
		//查询数据库数据
		if(dataHelperDao!=null){
			// If the DAO is null, the previous snapshot is kept.
			choiceContactBean = dataHelperDao.selectSysMeData();	
		}
		chioceadapter = new UserMemberChioceAdapter(mActivity,choiceContactBean );
		recycler_view.setAdapter(chioceadapter);
		
		// Leader icon rules in order: blocked in frequent-contact mode, checked if in the table,
		// disabled if already in the conversation when adding members, otherwise unchecked.
		if ("contactGroupIdStr".equals(ContactFragment.mygroupTag)&&"1".equals(leaderbean.getUserContactGroupId())) {
			organization_leader_chiceicon.setBackgroundResource(R.drawable.icon_no_check);
		} else {
			boolean choiceleadTag = leaderbean.getCode() != null && dataHelperDao.selectSysoneMember(leaderbean.getCode());
			if(choiceleadTag){
				organization_leader_chiceicon.setBackgroundResource(R.drawable.icon_check_new);	
			}else{
				if (mAddMember && GroupConversationAddMemberUtils.contactInGroupConversation(leaderbean)){
					organization_leader_chiceicon.setBackgroundResource(R.drawable.icon_no_check);
					organization_leader_chiceicon.setEnabled(false);
				}else{
					organization_leader_chiceicon.setBackgroundResource(R.drawable.icon_uncheck);
				}
			}
		}
		
		// The confirm button turns red and shows the count, e.g. 3 chosen gives "确定(3)"; with none
		// it shows greyed "确定".
		if(choiceContactBean.size()>0){
			addusermember_chioce_name.setBackgroundResource(R.drawable.button_line_normal);
			addusermember_chioce_name.setTextColor(getResources().getColor(R.color.red));
			addusermember_chioce_name.setText("确定("+choiceContactBean.size()+")");
		}else{
			addusermember_chioce_name.setBackgroundResource(R.drawable.button_line_disabled);
			addusermember_chioce_name.setTextColor(getResources().getColor(R.color.gray_text1));
			addusermember_chioce_name.setText("确定");
		}
	}
	
	/**
	 *    创建已选联系人数据库
	 */
	
	public void creatSQL(){
		// Replaces the static DAO each time this screen is built, so other screens using
		// dataHelperDao see this instance.
		dataHelperDao = new ChoiceContactBeanDAO(mActivity);
		dataHelperDao.CreateDateBase();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters from the shared activity list so a later mass finish skips this destroyed
		// screen.
		ContactFragment.myActivtyList.remove(this);
		if (instance == this) {
			instance = null;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A returning child screen may have changed the table, so the selection is redrawn
		// whatever the request and result codes are.
		setAdapetchoicemember();
	}

	/**
	 * 添加常用联系人
	 */
	public void  addusuallymember(){
		// Sends the chosen contacts, turned into request form by ContactUtils, together with the
		// target group id held in ContactFragment.contactGroupIdStr.
		RequestParams params = new RequestParams();
		params.put("userContactGroup", ContactUtils.getAddMemberParams(choiceContactBean));
		params.put("contactGroupId",ContactFragment.contactGroupIdStr);

		IRequest.post(mActivity, URLConstants.CANTACT_ADD_MENBER, Object.class, params, 
				new RequestJsonListener<Object>() {

					@Override
					public void requestSuccess(Object result) {
					// On success the code closes this screen and the add-member screen, clears the
					// selection table, tells the contacts list to refresh, and finishes every
					// screen registered in myActivtyList.
					ChioceOrganizationActivity.this.mActivity.finish();
					if ( null != AddUserMemberActivity.instance )
						AddUserMemberActivity.instance.finish();
					dataHelperDao.cleanTable();
					EventBus.getDefault().post(new RefreshContactEvent());
					Toast.makeText(ChioceOrganizationActivity.this.mActivity, "添加常用联系人成功！", Toast.LENGTH_LONG).show();
					for(Activity act:ContactFragment.myActivtyList){
						act.finish();
					}
					}
				});
	}
	
	@Subscribe
	  public void onEventMainThread(RefreshChoiceDeptevent event) {
		// Redraws from the table when a RefreshChoiceDeptevent is delivered, keeping this screen
		// in line with choices made elsewhere.
		setAdapetchoicemember();
	}

	// onKeyDown方法用来接收按键事件，其参数keyCode为接收到的键的代码，event为键事件对象。

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back works like the title's left button: it confirms if anything is chosen, and clears
		// the table before finishing; it returns true to consume the key, while other keys go to
		// the superclass.
		if(keyCode== KeyEvent.KEYCODE_BACK){
			if(choiceContactBean!=null && choiceContactBean.size()>=1){
				AlertDialogUtil.alertDialogWithClickCallBack(mActivity, "是否取消本次操作",false ,new AlertDialogUtil.OnSureButtonClickListener() {

					@Override
					public void sureButtonClick() {
						dataHelperDao.cleanTable();
						finish();
					}
				});
			}else{
				dataHelperDao.cleanTable();
				finish();
			}
		}else{
			return super.onKeyDown(keyCode, event);// 将事件继续传播
		}
		return true;
	}

}
