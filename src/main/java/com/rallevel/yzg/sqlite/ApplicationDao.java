/*
 * Declares data access for ApplicationListBean records: insert, update, listing all of them, and a
 * presence check by module code.
 */
package com.rallevel.yzg.sqlite;

import com.rallevel.yzg.bean.ApplicationListBean;

import java.util.List;

public interface ApplicationDao {


    long updata(ApplicationListBean  applicationBean);


    List<ApplicationListBean> selectAppListData();


    boolean check(String moduleCode);


    long insert(ApplicationListBean applicationBean, boolean b);
}
