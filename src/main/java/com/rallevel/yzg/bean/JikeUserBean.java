/*
 * Holds one user's profile and device details as plain fields with no logic. Only userId is
 * numeric; every other field is a String that stays null until set.
 */
package com.rallevel.yzg.bean;

import java.io.Serializable;

/**
 * 集客用户
 */
public class JikeUserBean implements Serializable {

    /**
     * userId is a primitive long, so an unset value reads as 0 rather than null and cannot be told
     * apart from a real id of 0.
     */
    private long userId;
    private String userName;
    /**
     * userName and displayName are separate fields; nothing here falls back from one to the other
     * when one is empty.
     */
    private String displayName;
    private String mobile;
    private String iconUrl;
    private String roleName;
    /**
     * agencyAccessUrl, like iconUrl, is kept as raw text, and no URL parsing or checking happens
     * here.
     */
    private String agencyAccessUrl;
    /**
     * deviceToken, mobileInfo, dataSrc and version are free text. Compare version by its numeric
     * parts, because as text "1.10" sorts before "1.9".
     */
    private String deviceToken;
    private String mobileInfo;
    private String dataSrc;
    private String version;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getAgencyAccessUrl() {
        return agencyAccessUrl;
    }

    public void setAgencyAccessUrl(String agencyAccessUrl) {
        this.agencyAccessUrl = agencyAccessUrl;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public String getMobileInfo() {
        return mobileInfo;
    }

    public void setMobileInfo(String mobileInfo) {
        this.mobileInfo = mobileInfo;
    }

    public String getDataSrc() {
        return dataSrc;
    }

    public void setDataSrc(String dataSrc) {
        this.dataSrc = dataSrc;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
