/*
 * Represents one contact group with its id, name, user id, photo and member list, plus two
 * selection flags. The type field is a String, so the type codes in its comment are compared as
 * text. Members are held as ContactBean entries in userContactGroup, which stays null until set.
 */
package com.rallevel.yzg.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 通讯录-联系人-分组
 */

public class ContactGroupBean implements Serializable{

    private String contactGroupId;
    private String name;    //姓名
    private String userId;
    private List<ContactBean> userContactGroup;
    private String type;//类型：1 -> 好友，2 -> 群组，3 -> 公众号
    private String userPhoto;//群用户头像
    /**
     * isChecked starts false and ChoiceEnable starts true, so a fresh group is unselected but
     * selectable; the capitalised field name still yields the bean property choiceEnable through
     * isChoiceEnable and setChoiceEnable.
     */
    private boolean isChecked = false;
    private boolean ChoiceEnable = true;//圈子发消息选择联系人时，不可点击此群


    public boolean isChoiceEnable() {
        return ChoiceEnable;
    }

    public void setChoiceEnable(boolean choiceEnable) {
        ChoiceEnable = choiceEnable;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public String getUserPhoto() {
        return userPhoto;
    }

    public void setUserPhoto(String userPhoto) {
        this.userPhoto = userPhoto;
    }

    public String getContactGroupId() {
        return contactGroupId;
    }

    public void setContactGroupId(String contactGroupId) {
        this.contactGroupId = contactGroupId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public List<ContactBean> getUserContactGroup() {
        return userContactGroup;
    }

    public void setUserContactGroup(List<ContactBean> userContactGroup) {
        this.userContactGroup = userContactGroup;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
