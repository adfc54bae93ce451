/*
 * Serializable record for one new-message entry. It holds ids for the service, the message and the
 * publisher, along with title, link, icon, summary, publish time, read count, a read flag and a
 * transfer flag. Most numeric fields are boxed Long or Integer and start null until set.
 * isTransfer is a primitive int that starts at 0. Accessors neither convert nor check values.
 */
package com.rallevel.yzg.bean;

import java.io.Serializable;

/**
 * 新消息实体对象
 **/

public class SubMsgBean implements Serializable{
    /**
     * serviceId, msgId, publisherId, publishTime and readCount are boxed, so their getters return
     * null until set, and unboxing such a null into a long throws NullPointerException.
     */
    private Long serviceId;

    public Long getServiceId() {
        return serviceId;
    }

    public void setServiceId(Long serviceId) {
        this.serviceId = serviceId;
    }

    public Long getMsgId() {
        return msgId;
    }

    public void setMsgId(Long msgId) {
        this.msgId = msgId;
    }

    private Long msgId;
    private String title;
    private Long publisherId;
    private String linkUrl;
    private Long publishTime;
    private Long readCount;
    private String imageIcon;
    /**
     * getIsRead can likewise return null, so check for null or compare with equals before treating
     * it as an int.
     */
    private Integer isRead;
    private String summaryInfo;

    public int getIsTransfer() {
        return isTransfer;
    }

    public void setIsTransfer(int isTransfer) {
        this.isTransfer = isTransfer;
    }

    private int isTransfer;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Long getPublisherId() {
        return publisherId;
    }

    public void setPublisherId(Long publisherId) {
        this.publisherId = publisherId;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public Long getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(Long publishTime) {
        this.publishTime = publishTime;
    }

    public Long getReadCount() {
        return readCount;
    }

    public void setReadCount(Long readCount) {
        this.readCount = readCount;
    }

    public String getImageIcon() {
        return imageIcon;
    }

    public void setImageIcon(String imageIcon) {
        this.imageIcon = imageIcon;
    }

    public Integer getIsRead() {
        return isRead;
    }

    public void setIsRead(Integer isRead) {
        this.isRead = isRead;
    }

    public String getSummaryInfo() {
        return summaryInfo;
    }

    public void setSummaryInfo(String summaryInfo) {
        this.summaryInfo = summaryInfo;
    }
}
