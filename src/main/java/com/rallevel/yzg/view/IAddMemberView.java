/*
 * Single callback that delivers a list of ContactBean to the implementing view.
 */
package com.rallevel.yzg.view;

import com.rallevel.yzg.bean.ContactBean;

import java.util.List;

public interface IAddMemberView {
    /**
     * 添加群组成员
     */
    void showDepartmentContact(List<ContactBean> list);
}
