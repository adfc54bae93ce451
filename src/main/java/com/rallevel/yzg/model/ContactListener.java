/*
 * Callback base class for the contact requests in ContactModel. Each method has an empty body, so
 * subclasses override only what they need. onDeleteSuccess serves both group deletion and member
 * deletion.
 */
package com.rallevel.yzg.model;

import com.android.volley.VolleyError;
import com.rallevel.yzg.bean.ContactAllDataBean;
import com.rallevel.yzg.bean.ContactBean;
import com.rallevel.yzg.bean.ContactGroupBean;

import java.util.List;

public abstract class ContactListener {
    public void oncontactAllSuccess(ContactAllDataBean datas){}
    public void onGroupSuccess(List<ContactGroupBean> datas){}
    public void onGroupError(VolleyError error){}
    public void onDepartmentSuccess(List<ContactBean> datas){}
    public void onDepartmentError(VolleyError error){}
    public void onDeleteSuccess(){}
    public void onAddGroupSuccess(ContactGroupBean grContactGroupBean){}
    public void onAddMemberSuccess(){}
    public void onSearchSuccess(List<ContactBean> datas){}
}
