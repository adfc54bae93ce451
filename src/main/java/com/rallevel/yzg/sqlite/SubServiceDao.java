package com.rallevel.yzg.sqlite;

import com.rallevel.yzg.bean.SubServiceBean;

import java.util.List;

/**
 * 订阅号通知详情dao
 *
 */
public interface SubServiceDao {
    /**
     * 获取某一个级别的数据
     * @param msgId
     * @return
     */
    List<SubServiceBean> selectSysMeData(int serviceId, long msgId);
    /**
     * 插入
     * @param subMsgBean
     * @return
     */
    long insert(SubServiceBean subMsgBean,boolean isTop);

    /**
     * 更新未读数量或最新消息未读状态等数据
     * @param subMsgBean
     * @return
     */
    long updataData(SubServiceBean subMsgBean);


    /**
     * Keyed by msgId alone, whereas selectSysMeData also needs serviceId.
     */
    boolean check(long msgId);

    /**
     * Count of local rows, returned as a long.
     */
    long getLocalDataSize();
}
