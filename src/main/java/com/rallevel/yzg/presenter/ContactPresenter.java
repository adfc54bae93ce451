/*
 * Loads the contact home data, writes team contacts and frequent-contact groups into the local
 * tables held by ContactFragment, and gives the view one group list with the team first, followed
 * by the server's groups and the employee, group and IM counts. The other methods build Bundles
 * and open the search, organization, group, add-group and add-member screens, or delete a group or
 * member on the server and update the view on success. context is cast to Activity for navigation,
 * so the presenter must be created with an Activity.
 */
package com.rallevel.yzg.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.rallevel.assistproject.utils.CommonUtils;
import com.rallevel.assistproject.utils.LogUtils;
import com.rallevel.yzg.activity.AddGroupActivity;
import com.rallevel.yzg.activity.AddMemberActivity;
import com.rallevel.yzg.activity.ContactSearchListActivity;
import com.rallevel.yzg.activity.MyGroupActivity;
import com.rallevel.yzg.activity.OrganizationActivty;
import com.rallevel.yzg.bean.ContactAllDataBean;
import com.rallevel.yzg.bean.ContactBean;
import com.rallevel.yzg.bean.ContactGroupBean;
import com.rallevel.yzg.fragment.ContactFragment;
import com.rallevel.yzg.model.ContactListener;
import com.rallevel.yzg.model.ContactModel;
import com.rallevel.yzg.model.IContactModel;
import com.rallevel.yzg.sqlite.ContactDataDAO;
import com.rallevel.yzg.view.IContactView;

import java.util.ArrayList;
import java.util.List;

public class ContactPresenter {
	private Context context;
	private IContactView contactView;
	private IContactModel contactModel;

	public ContactPresenter(Context context, IContactView contactView) {
		this.context = context;
		this.contactModel = new ContactModel(context);
		this.contactView = contactView;
	}

	/**
	 * 显示群组信息
	 */
	public void showContactGroup() {

		contactModel.getAllContactData(new ContactListener() {

			@Override
			public void oncontactAllSuccess(ContactAllDataBean rsp) {
				// rsp is dereferenced here before any null check, so the model must pass a
				// non-null bean.
				int empNum = rsp.getEmpNum();
				int groupNum = rsp.getGroupNum();
				int imNum = rsp.getImNum();
				LogUtils.d("\u901a\u8baf\u5f55\u4e3b\u9875\u6570\u636e", "getAlwaysContact==\u300b"+rsp.getAlwaysContact());
				LogUtils.d("imNum", "imNum==\u300b"+imNum);
				// An empty team still shows the groups and the counts.
				if (rsp.getMyTeam() != null) {
					List<ContactBean> contactlist = rsp.getMyTeam();
					
					// A contact is written only while the shared database is open; if it is closed
					// the write is skipped silently and the view still gets the list.
					for (ContactBean listbean : contactlist) {
						if (ContactDataDAO.database.isOpen()) {
							ContactFragment.dataHelperDao1.insert(listbean);
						}
					}
					
					LogUtils.d("onDepartmentSuccess", "ContactBean===>" + contactlist);
					String inituname = "";
					if (0 <= contactlist.size()) {
						inituname = "\u672c\u56e2\u961f\u8054\u7cfb\u4eba";
					}
					// A group built locally so the team list renders like the server's groups;
					// only its name and members are set here.
					ContactGroupBean bean = new ContactGroupBean();
					bean.setName(inituname);
					bean.setUserContactGroup(contactlist);
					List<ContactGroupBean> beanlist = new ArrayList<ContactGroupBean>();
					List <ContactGroupBean> groupbeanlist =  rsp.getAlwaysContact();
					// Each frequent group goes into dataHelperDao2 and each of its members into
					// dataHelperDao1, so a person in both the team and a group is inserted twice;
					// getAlwaysContact and each group's member list must be non-null or these
					// loops throw.
					for (ContactGroupBean listbean : groupbeanlist) {
						
						if (ContactDataDAO.database.isOpen()) {
							ContactFragment.dataHelperDao2.insert(listbean);
						}
						List<ContactBean> list = listbean.getUserContactGroup();
						for (ContactBean listbean1 : list) {
							if (ContactDataDAO.database.isOpen()) {
								ContactFragment.dataHelperDao1.insert(listbean1);
							}
						}
					}
					// The team group sits at index 0 and the server groups follow in received
					// order.
					beanlist.add(bean);
					if (rsp != null) {
						beanlist.addAll(groupbeanlist);
						contactView.showContactGroup(beanlist, empNum, groupNum, imNum);
					}
				}

			}

		});
	}

	public void getcontactData() {

	}

	/**
	 * Both search overloads send the same page type and flags; the content variant adds
	 * extra_start_chat_content for the search screen.
	 */
	public void toSearch(Boolean isLookOtherPeopleScudule, boolean startChat) {
		Bundle mBundle = new Bundle();
		mBundle.putString("pageType", "contactFragment");
		mBundle.putBoolean("EXTRA_IS_LOOK_OTHERPEOPLE_SCUDULE", isLookOtherPeopleScudule);
		mBundle.putBoolean("extra_start_chat", startChat);
		CommonUtils.changeActivity((Activity) context, ContactSearchListActivity.class, mBundle);
	}
	
	public void toSearch(Boolean isLookOtherPeopleScudule, boolean startChat, String content) {
		Bundle mBundle = new Bundle();
		mBundle.putString("pageType", "contactFragment");
		mBundle.putBoolean("EXTRA_IS_LOOK_OTHERPEOPLE_SCUDULE", isLookOtherPeopleScudule);
		mBundle.putBoolean("extra_start_chat", startChat);
		mBundle.putString("extra_start_chat_content", content);
		CommonUtils.changeActivity((Activity) context, ContactSearchListActivity.class, mBundle);
	}

	public void toOrganization(boolean isLookOtherPeopleScudule, boolean startChat) {
		Bundle mBundle = new Bundle();
		mBundle.putBoolean("EXTRA_IS_LOOK_OTHERPEOPLE_SCUDULE", isLookOtherPeopleScudule);
		mBundle.putBoolean("extra_start_chat", startChat);
		CommonUtils.changeActivity((Activity) context, OrganizationActivty.class, mBundle);
	}

	public void toOrganization(boolean isLookOtherPeopleScudule, boolean startChat, String content) {
		Bundle mBundle = new Bundle();
		mBundle.putBoolean("EXTRA_IS_LOOK_OTHERPEOPLE_SCUDULE", isLookOtherPeopleScudule);
		mBundle.putBoolean("extra_start_chat", startChat);
		mBundle.putString("extra_start_chat_content", content);
		CommonUtils.changeActivity((Activity) context, OrganizationActivty.class, mBundle);
	}

	public void toMyGroupactivity(boolean isLookOtherPeopleScudule, boolean startChat) {
		Bundle mBundle = new Bundle();
		// This screen gets the flag under EXTRA_LOOK_OTHERPEOPLE_SCUDULE, a different key from the
		// search and organization screens, so MyGroupActivity must read that exact key.
		mBundle.putBoolean("EXTRA_LOOK_OTHERPEOPLE_SCUDULE", isLookOtherPeopleScudule);
		mBundle.putBoolean("extra_start_chat", startChat);
		CommonUtils.changeActivity((Activity) context, MyGroupActivity.class, mBundle);
	}

	public void toMyGroupactivity(boolean isLookOtherPeopleScudule, boolean startChat, String content) {
		Bundle mBundle = new Bundle();
		mBundle.putBoolean("EXTRA_LOOK_OTHERPEOPLE_SCUDULE", isLookOtherPeopleScudule);
		mBundle.putBoolean("extra_start_chat", startChat);
		mBundle.putString("extra_start_chat_content", content);
		CommonUtils.changeActivity((Activity) context, MyGroupActivity.class, mBundle);
	}

	/**
	 * 跳转到添加群组页面
	 */
	public void toAddGroup() {
		// No extras are passed, so the add-group screen starts with nothing preset.
		CommonUtils.changeActivity((Activity) context, AddGroupActivity.class, null);
	}

	/**
	 * 跳转到添加常用联系人界面
	 */
	public void addCommonContact(ContactGroupBean commonContact) {
		Bundle mBundle = new Bundle();
		// The whole group travels as a Serializable alongside its id and the commonContact page
		// type, so ContactGroupBean must stay serializable.
		mBundle.putSerializable("commonContact", commonContact);
		mBundle.putString("contactGroupId", commonContact.getContactGroupId());
		mBundle.putString("pageType", "commonContact");
		CommonUtils.changeActivity((Activity) context, AddMemberActivity.class, mBundle);
	}

	/**
	 * 删除群组
	 */
	public void deleteContact(final ContactGroupBean bean) {
		// The view drops the group only after the server confirms; on failure it is left
		// unchanged.
		contactModel.deleteContact(bean, new ContactListener() {
			@Override
			public void onDeleteSuccess() {
				contactView.deleteGroup(bean);
			}
		});
	}

	/**
	 * 删除联系人
	 */
	public void deleteMember(final int groupPosition, final ContactBean bean) {
		// Deletes on the server by userContactId, then removes the bean from the view's group at
		// groupPosition.
		contactModel.deletmember(bean.getUserContactId(), new ContactListener() {
			@Override
			public void onDeleteSuccess() {
				contactView.deleteGroupUser(groupPosition, bean);
			}
		});
	}

}
