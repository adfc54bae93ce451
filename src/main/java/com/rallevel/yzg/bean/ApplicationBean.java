/*
 * Describes one application entry with identifiers, display text, links, status values and layout
 * hints, all exposed through getters and setters. Every field except isDhBar starts as null, so
 * callers reading ftype, isSub or subType must handle null before unboxing. ApplicationListBean
 * holds lists of these entries alongside its own serviceClass and className fields, which share
 * names with the ones here; nothing in either class keeps the two in step.
 */
package com.rallevel.yzg.bean;

import java.io.Serializable;

/**
 * Class: ApplicationBean
 * Description:应用实体类
 */

public class ApplicationBean implements Serializable{

    /**
     * serviceId and ftype are boxed Long, so a missing value stays null, and unboxing it into a
     * long throws NullPointerException.
     */
    private Long serviceId;
    private String name;
    private String applyUserId;
    private String description;
    private Long ftype;
    private String logo;
    private String isApp;
    private String fkey;
    private String fstatus;
    private String appLink;
    private String fversion;
    /**
     * isSub and subType are boxed Integer and stay null until set, so compare them with equals or
     * check for null rather than unboxing.
     */
    private Integer isSub;
    private Integer subType;
    private String detailLink;
    private String serviceClass;
    private String className;
    /**
     * height is kept as a String, not a number, so any arithmetic on it needs parsing by the
     * caller first.
     */
    private String height;
    /**
     * isDhBar is the only field with a default: a fresh instance reports 0 instead of null, though
     * setIsDhBar can still store null.
     */
    private Integer isDhBar = 0;

    public Integer getIsDhBar() {
        return isDhBar;
    }

    public void setIsDhBar(Integer isDhBar) {
        this.isDhBar = isDhBar;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getServiceClass() {
        return serviceClass;
    }

    public void setServiceClass(String serviceClass) {
        this.serviceClass = serviceClass;
    }

    public Long getServiceId() {
        return serviceId;
    }

    public void setServiceId(Long serviceId) {
        this.serviceId = serviceId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getApplyUserId() {
        return applyUserId;
    }

    public void setApplyUserId(String applyUserId) {
        this.applyUserId = applyUserId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Long getFtype() {
        return ftype;
    }

    public void setFtype(Long ftype) {
        this.ftype = ftype;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getIsApp() {
        return isApp;
    }

    public void setIsApp(String isApp) {
        this.isApp = isApp;
    }

    public String getFkey() {
        return fkey;
    }

    public void setFkey(String fkey) {
        this.fkey = fkey;
    }

    public String getFstatus() {
        return fstatus;
    }

    public void setFstatus(String fstatus) {
        this.fstatus = fstatus;
    }

    public String getAppLink() {
        return appLink;
    }

    public void setAppLink(String appLink) {
        this.appLink = appLink;
    }

    public String getFversion() {
        return fversion;
    }

    public void setFversion(String fversion) {
        this.fversion = fversion;
    }

    public Integer getIsSub() {
        return isSub;
    }

    public void setIsSub(Integer isSub) {
        this.isSub = isSub;
    }

    public Integer getSubType() {
        return subType;
    }

    public void setSubType(Integer subType) {
        this.subType = subType;
    }

    public String getDetailLink() {
        return detailLink;
    }

    public void setDetailLink(String detailLink) {
        this.detailLink = detailLink;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }
}
