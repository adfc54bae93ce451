/*
 * Contract for the contact-directory requests implemented by ContactModel. Each method returns
 * nothing and delivers its result only through the ContactListener it receives.
 */
package com.rallevel.yzg.model;

import com.rallevel.yzg.bean.ContactGroupBean;

import org.json.JSONArray;

public interface IContactModel {

    void getAllContactData(ContactListener listener);
    void getDepartmentContact(ContactListener listener);
    void getGroupContact(ContactListener listener);
    void deleteContact(ContactGroupBean bean, ContactListener listener);
    void addGroup(String groupName, ContactListener listener);
    void addMember(String contactGroupId,JSONArray array, ContactListener listener);
    void searchContact(String searchKey,int page, ContactListener listener);
    void deletmember(String userContactIds, ContactListener listener);

}
