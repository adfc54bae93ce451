package com.rallevel.yzg.sqlite;

import com.rallevel.yzg.bean.ToduMsgBean;

import java.util.List;

/**
 * 系统通知详情dao  已办
 *
 */
public interface WorkedDao {
    /**
     * 获取某一个级别的数据
     *
     * @param
     * @return
     */
    List<ToduMsgBean> selectSysMeData(int isTop);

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
    long updata(ToduMsgBean subMsgBean);

    /**
     * 根据token判断msg是否存在数据库
     *
     * @param msgId
     * @return
     */
    boolean check(long msgId);

    /**
     * Keyed by the same long msgId that check tests. The update method here is updata, not
     * updataData as in WorkingDao.
     */
    long delete(long msgId);
}
