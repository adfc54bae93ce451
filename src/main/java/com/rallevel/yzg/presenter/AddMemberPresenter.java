/*
 * Drives the add-member screen: shows department contacts, creates a contact group and then adds
 * the selected members to it, deletes members, and opens contact search for a result. Each model
 * call takes a ContactListener subclass that overrides only the callback it needs. context must be
 * an Activity for addMember's success path and for toSearch.
 */
package com.rallevel.yzg.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.rallevel.assistproject.utils.CommonUtils;
import com.rallevel.assistproject.utils.LogUtils;
import com.rallevel.yzg.activity.ContactSearchListActivity;
import com.rallevel.yzg.bean.ContactBean;
import com.rallevel.yzg.bean.ContactGroupBean;
import com.rallevel.yzg.bean.RefreshContactEvent;
import com.rallevel.yzg.model.ContactListener;
import com.rallevel.yzg.model.ContactModel;
import com.rallevel.yzg.model.IContactModel;
import com.rallevel.yzg.view.IAddMemberView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;

public class AddMemberPresenter {
	private IContactModel contactModel;
	private Context context;
	private IAddMemberView addMemberView;
	public AddMemberPresenter(Context context,IAddMemberView addMemberView){
		this.context = context;
		this.contactModel = new ContactModel(context);
		this. addMemberView = addMemberView;
	}
	
	/**
	 * 显示获取通讯录信息
	 */
	public void showDepartContact(){
		contactModel.getDepartmentContact(new ContactListener(){
			@Override
			public void onDepartmentSuccess(List<ContactBean> contactlist)
			{
			   // A null list is ignored, leaving the view as it was.
			   if(contactlist != null){
				   addMemberView.showDepartmentContact(contactlist);
			   }
			}

		});
	}
	
	public void addGroup(String groupName,final JSONArray array){
		 // Two-step chain: members are added only after group creation returns a non-null bean,
		 // using that bean's new id; array is final so the callback can pass it on.
		 contactModel.addGroup(groupName, new ContactListener(){
			 
			 @Override
			public void onAddGroupSuccess(ContactGroupBean groupBean)
					
					{
				 if(groupBean != null){
					 String contactGroupId = groupBean.getContactGroupId();
					 addMember(contactGroupId,array);
				 }
				 
				
				
			};
		 });
	}
	//追加群成员
	public void addMember(String contactGroupId,final JSONArray array){
		LogUtils.d("addmember", "addmember===>"+ NBSJSONArrayInstrumentation.toString(array));
		contactModel.addMember(contactGroupId, array, new ContactListener(){
			@Override
			public void onAddMemberSuccess()
			 {
				// The screen returns RESULT_OK and finishes, then the refresh event is posted 200
				// ms later through a Handler on the callback's thread.
				Activity mActivity = ((Activity)context);
				Toast.makeText(mActivity, "\u201d\u5df2\u6dfb\u52a0\u4e3a\u5e38\u7528\u8054\u7cfb\u4eba!", Toast.LENGTH_LONG).show();
				 
				mActivity.setResult(Activity.RESULT_OK);
				mActivity.finish();
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
					
						EventBus.getDefault().post(new RefreshContactEvent());
					}
				}, 200);
				
			}
			
		});
	}
	public void deletmember(String userContactIds ){
		// Success only runs the base callback; nothing in the view changes here.
		contactModel.deletmember(userContactIds, new ContactListener(){
			@Override
			public void onDeleteSuccess()
			 {
				super.onDeleteSuccess();
			}
			
		});
	}
	
	
	public void toSearch(String pageType,String contactGroupId){
		Bundle mBundle = new Bundle();
		mBundle.putString("contactGroupId", contactGroupId);
		// Only the "addGroup" page type maps to a pageType extra; any other value sends only
		// contactGroupId. Request code 1 identifies the result in onActivityResult.
		if("addGroup".equals(pageType)){
			mBundle.putString("pageType", "addGroupMember");
		}
			CommonUtils.changeActivityForResult((Activity) context, ContactSearchListActivity.class, mBundle,1);
	}
	
}
