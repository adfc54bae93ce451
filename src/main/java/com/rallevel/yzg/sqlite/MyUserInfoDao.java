/*
 * Contract for the locally stored UserDetailBean: read it, insert or update it, and check presence
 * by a String key.
 */
package com.rallevel.yzg.sqlite;

import com.rallevel.yzg.bean.UserDetailBean;

public interface MyUserInfoDao {
    UserDetailBean selectSysMeData();

    long insert(UserDetailBean subMsgBean, boolean flag);

    long updataUserDetailBean(UserDetailBean subMsgBean);

    boolean checkUserDetailBeanInLocal(String varietyCode);
}
