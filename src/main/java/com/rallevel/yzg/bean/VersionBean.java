/*
 * Describes one published app version: type, integer version, version number and name, publish
 * time, update URL, description, remark and a forced-update flag. The getters for appType,
 * versionNum, versionName, updateUrl and remark pass through checkEmpty, so they return an empty
 * string whenever CommonUtils.isEmpty flags the stored value. describe and isForecdUpdate are
 * returned raw and can be null.
 */
package com.rallevel.yzg.bean;

import com.rallevel.assistproject.utils.CommonUtils;

public class VersionBean {
    private String appType;
    private int version;
    private String versionNum;
    private String versionName;
    private long publishTime;
    private String updateUrl;
    private String describe;
    private String remark;

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getRemark() {
        return checkEmpty(remark);
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getVersionNum() {
        return checkEmpty(versionNum);
    }

    public void setVersionNum(String versionNum) {
        this.versionNum = versionNum;
    }

    public String getVersionName() {
        return checkEmpty(versionName);
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getAppType() {
        return checkEmpty(appType);
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    public String getUpdateUrl() {
        return checkEmpty(updateUrl);
    }

    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }

    /**
     * Returns msg unchanged unless CommonUtils.isEmpty judges it empty, in which case it returns
     * an empty string, so the wrapped getters never hand back a value isEmpty flags.
     */
    public String checkEmpty(String msg) {
        return CommonUtils.isEmpty(msg) ? "" : msg;
    }

    public String getIsForecdUpdate() {
        return isForecdUpdate;
    }

    public void setIsForecdUpdate(String isForecdUpdate) {
        this.isForecdUpdate = isForecdUpdate;
    }

    private String isForecdUpdate;//  强制升级标识 0：不强制，1：强制

    @Override
    public String toString() {
        // Leaves out version, describe and remark, and prints the raw fields rather than the
        // checkEmpty results, so fields that were never set appear as null here even though their
        // getters return an empty string.
        return "VersionBean{" + "appType='" + appType + '\'' + ", versionNum='" + versionNum +
                '\'' + ", versionName='" + versionName + '\'' + ", publishTime=" + publishTime +
                ", updateUrl='" + updateUrl + '\'' + ", isForecdUpdate='" + isForecdUpdate + '\'' +
                '}';
    }
}
