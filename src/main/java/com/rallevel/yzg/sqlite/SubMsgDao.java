package com.rallevel.yzg.sqlite;

import com.rallevel.yzg.bean.SubMsgBean;

import java.util.List;

/**
 * 订阅号通知详情dao
 *
 */
public interface SubMsgDao {
    /**
     * 获取某一个级别的数据
     * @param
     * @return
     */
    List<SubMsgBean> selectSysMeData(String token);
    /**
     * 插入
     * @param subMsgBean
     * @return
     */
    long insert(SubMsgBean subMsgBean,boolean isTop);

    /**
     * 更新未读数量或最新消息未读状态等数据
     * @param subMsgBean
     * @return
     */
    long updataData(SubMsgBean subMsgBean);


    /**
     * Takes msgCategory as a long, unlike selectSysMeData, which takes a String token.
     */
    boolean check(long msgCategory);
}
