package com.rallevel.yzg.bean;

import java.io.Serializable;

/**
 * 日程
 */
public class ScuduleBean implements Serializable {

    private long id;
    private String userId;
    private String title;
    private long beginTime;
    private long endTime;
    private String isAllDay;
    private int isSecret;
    private String importance;
    private long remindBefor;
    private String address;
    private String remark;
    private int isOver;
    private String relLink;
    private String relSource;
    private String creationDate;
    private String userName;
    private String code;
    private String createTrueName;
    private String createUserName;
    private String status;
    private boolean open;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getIsAllDay() {
        return isAllDay;
    }

    public void setIsAllDay(String isAllDay) {
        this.isAllDay = isAllDay;
    }

    public int getIsSecret() {
        return isSecret;
    }

    public void setIsSecret(int isSecret) {
        this.isSecret = isSecret;
    }

    public String getImportance() {
        return importance;
    }

    public void setImportance(String importance) {
        this.importance = importance;
    }

    public long getRemindBefor() {
        return remindBefor;
    }

    public void setRemindBefor(long remindBefor) {
        this.remindBefor = remindBefor;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getIsOver() {
        return isOver;
    }

    public void setIsOver(int isOver) {
        this.isOver = isOver;
    }

    public String getRelLink() {
        return relLink;
    }

    public void setRelLink(String relLink) {
        this.relLink = relLink;
    }

    public String getRelSource() {
        return relSource;
    }

    public void setRelSource(String relSource) {
        this.relSource = relSource;
    }

    public String getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(String creationDate) {
        this.creationDate = creationDate;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCreateTrueName() {
        return createTrueName;
    }

    public void setCreateTrueName(String createTrueName) {
        this.createTrueName = createTrueName;
    }

    public String getCreateUserName() {
        return createUserName;
    }

    public void setCreateUserName(String createUserName) {
        this.createUserName = createUserName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }
}
