/*
 * Holds the signed-in user's identity, profile and session values as Strings with no logic. Every
 * field is null until set.
 */
package com.rallevel.yzg.bean;

import java.io.Serializable;

/**
 * 登录信息
 */
public class LoginInfoBean implements Serializable {

    /**
     * userId, memberID and code are separate identifiers that the bean does not keep in step.
     */
    private String userId;
    private String memberID;
    private String code;
    private String userName;
    private String mobile;
    private String userPhoto;
    /**
     * token and imToken are two distinct values stored side by side, and setting one leaves the
     * other untouched.
     */
    private String token;
    private String imToken;
    /**
     * resourceUrl and bucketName are stored as given; nothing here joins them into a path or URL.
     */
    private String resourceUrl;
    private String bucketName;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getMemberID() {
        return memberID;
    }

    public void setMemberID(String memberID) {
        this.memberID = memberID;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getUserPhoto() {
        return userPhoto;
    }

    public void setUserPhoto(String userPhoto) {
        this.userPhoto = userPhoto;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getImToken() {
        return imToken;
    }

    public void setImToken(String imToken) {
        this.imToken = imToken;
    }

    public String getResourceUrl() {
        return resourceUrl;
    }

    public void setResourceUrl(String resourceUrl) {
        this.resourceUrl = resourceUrl;
    }

    public String getBucketName() {
        return bucketName;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }
}
