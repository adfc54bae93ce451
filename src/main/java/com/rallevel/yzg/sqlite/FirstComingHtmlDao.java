/*
 * Contract for looking up and storing IsFreshUserBean records; insert reports success as a
 * boolean.
 */
package com.rallevel.yzg.sqlite;

import com.rallevel.yzg.bean.IsFreshUserBean;

public interface FirstComingHtmlDao {

     IsFreshUserBean selectIsFreshUserData(IsFreshUserBean bean);

     boolean insert(IsFreshUserBean bean);
}
