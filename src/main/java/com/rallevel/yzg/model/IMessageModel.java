package com.rallevel.yzg.model;

/**
 * Subscription and message queries. Results come back through MessageListener callbacks, not
 * return values.
 */
public interface IMessageModel {
    /**
     * 获取可见订阅号列表
     * @param listener
     */
    void getVisibleSubList(MessageListener listener);

    /**
     * 变更订阅号状态
     * @param serviceId
     * @param operate
     * @param listener
     */
    void changeSubStatus(long serviceId, int operate, MessageListener listener);

    /**
     * 获取订阅号消息列表
     * @param serviceId
     * @param lastDate
     * @param listener
     */
    void getSubMsgList(Long serviceId,String lastDate, MessageListener listener);

    /**
     * 搜索待办消息
     * @param lastTime
     * @param status
     * @param searchKey
     * @param listener
     */
    void searchMsg(String lastTime,Integer status,String searchKey, MessageListener listener);

    /**
     * 获取系统消息列表
     * @param newTime
     * @param lastTime
     * @param listener
     */
    void getSysMsgList(String newTime, String lastTime, MessageListener listener);

    /**
     * 获取代办消息列表
     * @param newTime
     * @param lastTime
     * @param status
     * @param listener
     */
    void getTodoMsgList(String newTime, String lastTime,Integer status, MessageListener listener);

    /**
     * Marks one to-do message as read. Success is reported through onChangeStatusSuccess, the same
     * callback changeSubStatus uses.
     */
    void changeTodoMsgIsRead(Long msgId, MessageListener listener);
}
