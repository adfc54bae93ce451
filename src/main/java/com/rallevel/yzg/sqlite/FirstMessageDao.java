package com.rallevel.yzg.sqlite;

import com.rallevel.yzg.bean.MessageSubBean;

import java.util.List;

/**
 * setIsTop and setIsDelete key rows by msgCategory as a long. selectMessageKeyData takes a String
 * code instead.
 */
public interface FirstMessageDao {

    /**
     * 获取全部消息List
     *
     * @return list
     */
    List<MessageSubBean> selectSubTypeData();

    /**
     * 获取未删除的消息List
     *
     * @return list
     */
    List<MessageSubBean> electSubTypeDataZZDY();

    /**
     * 根据msgCategory获取消息list
     *
     * @return
     */
    List<MessageSubBean> selectSysMeData();

    /**
     * 根据msgCategory获取未设置置顶和未删除的list
     *
     * @return
     */
    List<MessageSubBean> selecthaveMeData();


    long insert(MessageSubBean subMsgBean);

    /**
     * Batch form of insert. It returns nothing, so callers cannot see which rows failed.
     */
    void insertMessageList(List<MessageSubBean> subMsgBean);

    List<MessageSubBean> selectMessageKeyData(String msgCategoryCode);

    /**
     * 更新未读数量或最新消息未读状态等数据
     *
     * @param subMsgBean
     * @return
     */
    long updataData(MessageSubBean subMsgBean);


    void cleanTable();

    /**
     * 设置是否置顶
     *
     * @param msgCategory
     * @param isSet
     * @return
     */
    boolean setIsTop(long msgCategory, boolean isSet);

    /**
     * 设置是否删除
     *
     * @param msgCategory
     * @param isDelete
     * @return
     */
    boolean setIsDelete(long msgCategory, boolean isDelete);
}
