package com.rallevel.yzg.bean.meidiaplayer;

import java.io.Serializable;

/**
 * 视频消息中心
 */
public class VedioMessageBean implements Serializable {

    private String userName;
    private String toUserName;
    private String comment;
    private String orgComment;
    private String coverImg;
    private String title;
    private String creationDate;
    private String publishTime;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getToUserName() {
        return toUserName;
    }

    public void setToUserName(String toUserName) {
        this.toUserName = toUserName;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getOrgComment() {
        return orgComment;
    }

    public void setOrgComment(String orgComment) {
        this.orgComment = orgComment;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(String creationDate) {
        this.creationDate = creationDate;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }
}
