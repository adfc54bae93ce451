package com.rallevel.yzg.sqlite;

import com.rallevel.yzg.bean.SysMsgBean;

import java.util.List;

/**
 * 系统通知详情dao
 *
 */
public interface SysMessageDao {
    /**
     * 获取全部消息List
     *
     * @return list
     */
    List<SysMsgBean> selectSysMeData(int type);

    /**
     * 插入
     *
     * @param infoBean
     * @return
     */
    long insert(SysMsgBean infoBean, boolean isTop);

    /**
     * 更新未读数量或最新消息未读状态等数据
     *
     * @return
     */
    long updataData(SysMsgBean subMsgBean);

    /**
     * 根据token判断msg是否存在数据库
     *
     * @param msgCategory
     * @return
     */
    boolean checkInTable(long msgCategory);

    /**
     * 清空本地消息msgID
     */
    void deleteAll();

    /**
     * 删除数据库数据
     */
    long delete(String msgCategory);

    /**
     * 更新消息为不重要
     *
     * @param isImportant
     */
    long update(int msgId, String colum, String isImportant);
}
