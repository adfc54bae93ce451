/*
 * Declares data access for ApplicationBean records: inserting, updating, selecting all of them or
 * by id or key name, and checking whether an appid is present.
 */
package com.rallevel.yzg.sqlite;

import com.rallevel.yzg.bean.ApplicationBean;

import java.util.List;

public interface AppInfoDao {


    long insert(ApplicationBean applicationBean, boolean u);

    List<ApplicationBean> selectAllSysMeData();

    List<ApplicationBean> selectSysMeData(String id);

    long updataData(ApplicationBean applicationBean);

    boolean check(long appid);


    List<ApplicationBean> selectMessageKeyData(String key_name);
}
