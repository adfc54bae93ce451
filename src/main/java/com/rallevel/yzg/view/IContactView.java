/*
 * View callbacks for contact groups: delivering the group list with three int arguments, reporting
 * a Volley error, and removing a group or a contact at a position.
 */
package com.rallevel.yzg.view;

import com.android.volley.VolleyError;
import com.rallevel.yzg.bean.ContactBean;
import com.rallevel.yzg.bean.ContactGroupBean;

import java.util.List;

public interface IContactView {
    void showContactGroup(List<ContactGroupBean> groupList, int code, int update, int position);

    void showContactErroro(VolleyError error);

    void deleteGroup(ContactGroupBean groupBean);

    void deleteGroupUser(int position, ContactBean contactBeanList);

}
