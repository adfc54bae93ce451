/*
 * Holds the contents of a group code: ids and names for the group and for the user, a member
 * count, and a creation time.
 */
package com.rallevel.yzg.bean;

import java.io.Serializable;

/**
 * 群二维码内容, time为生成时间(秒)
 */
public class ConversationGroupCodeBean implements Serializable {

    private String id;
    private String name;
    private String userCode;
    private String userName;
    /**
     * num is an Integer, so unlike a primitive int it can be null when unset.
     */
    private Integer num;
    /** 生成时间(秒), 新建时取当前时间; 扫码时超过7天视为过期 */
    private long time = System.currentTimeMillis() / 1000;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public Integer getNum() {
        return num;
    }

    public void setNum(Integer num) {
        this.num = num;
    }

    public long getTime() {
        return time;
    }

    /**
     * Replaces the default set at construction. The value is in seconds, so derive it as
     * System.currentTimeMillis() / 1000 and not from raw milliseconds; for example, 12,999 ms
     * becomes 12 s after integer division.
     */
    public void setTime(long time) {
        this.time = time;
    }
}
