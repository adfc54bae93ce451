package com.rallevel.yzg.sqlite;

import com.rallevel.yzg.bean.ToduMsgBean;

import java.util.List;

/**
 * 系统待办详情dao
 *
 */
public interface WorkingDao {
    /**
     * 获取某一个级别的数据
     *
     * @param
     * @return
     */
    List<ToduMsgBean> selectSysMeData(int type);

    /**
     * 插入
     *
     * @param subMsgBean
     * @return
     */
    long insert(ToduMsgBean subMsgBean, boolean isTop);

    /**
     * 更新未读数量或最新消息未读状态等数据
     *
     * @param subMsgBean
     * @return
     */
    long updataData(ToduMsgBean subMsgBean);

    /**
     * 根据token判断msg是否存在数据库
     *
     * @param msgId
     * @return
     */
    boolean check(long msgId);

    //根据msgId删除存在数据库的代办
    long delete(long msgId);
}
