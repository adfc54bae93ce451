/*
 * Models one comment with its author details, its like state and a nested list of replies. Every
 * scalar value here is kept as a String, including counts and flags.
 */
package com.rallevel.yzg.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 视频评论
 */
public class CommentBean implements Serializable {

    private String id;
    private String userId;
    private String userName;
    private String userPhoto;
    private String jobName;
    private String deviceInfo;
    private String comment;
    private String creationDate;
    /**
     * likeCount is text, so changing it means parsing and formatting, for example "4" becomes 4,
     * then 5 after a like, then is stored back as "5".
     */
    private String likeCount;
    /**
     * isLiked is a String rather than a boolean, so a check on it must compare against the exact
     * string that was set.
     */
    private String isLiked;
    /**
     * likeId, isLiked and likeCount are separate fields that the bean does not keep in step, so
     * code that toggles a like must update each of them.
     */
    private String likeId;
    /**
     * The replies list is null when none was set and is returned by reference, so edits made
     * through the getter change this bean. Serializing the bean also serializes this list and its
     * elements.
     */
    private List<ReplysBean> replys;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPhoto() {
        return userPhoto;
    }

    public void setUserPhoto(String userPhoto) {
        this.userPhoto = userPhoto;
    }

    public String getJobName() {
        return jobName;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
    }

    public String getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(String creationDate) {
        this.creationDate = creationDate;
    }

    public String getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(String likeCount) {
        this.likeCount = likeCount;
    }

    public String getIsLiked() {
        return isLiked;
    }

    public void setIsLiked(String isLiked) {
        this.isLiked = isLiked;
    }

    public String getLikeId() {
        return likeId;
    }

    public void setLikeId(String likeId) {
        this.likeId = likeId;
    }

    public List<ReplysBean> getReplys() {
        return replys;
    }

    public void setReplys(List<ReplysBean> replys) {
        this.replys = replys;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
